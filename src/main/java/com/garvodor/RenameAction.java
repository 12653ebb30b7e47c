/*
 * Action named rename whose texts come from the RENAME menu strings entry.
 */
package com.garvodor;

public class RenameAction
	extends ActionBaseWithName
{
	public RenameAction() {
		super( "rename" );

		MenuStrings.configureAction( this, MenuStrings.RENAME );
	}
}
