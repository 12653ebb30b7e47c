/*
 * Paste action whose name and menu settings come from MenuStrings.PASTE.
 */
package com.garvodor;

/**
 * "Paste" action.
 */
public class SizeViewAction
	extends ActionBaseWithName
{
	public SizeViewAction() {
		super( "paste-from-clipboard" ); //NON-NLS
		MenuStrings.configureAction( this, MenuStrings.PASTE );
	}
}
