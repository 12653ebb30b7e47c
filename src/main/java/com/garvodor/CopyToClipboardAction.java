package com.garvodor;

/**
 * Action that copies to the clipboard.
 */
public class CopyToClipboardAction
	extends ActionBaseWithName
{
	/**
	 * Has no behavior of its own beyond its name and menu items.
	 */
	public CopyToClipboardAction() {
		super( "copy-to-clipboard" );
		MenuStrings.configureAction( this, MenuStrings.COPY );
	}
}
