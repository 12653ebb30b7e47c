/*
 * Sets up the cut-to-clipboard action with the CUT strings from MenuStrings.
 */
package com.garvodor;

/**
 * "Cut" action.
 */
public class StructureViewAction
	extends ActionBaseWithName
{
	public StructureViewAction() {
		super( "cut-to-clipboard" );
		MenuStrings.configureAction( this, MenuStrings.CUT );
	}
}
