package com.garvodor;

public class RenameAction
	extends ActionBaseWithName
{
	public RenameAction() {
		super( "rename" );

		// Menu items are registered only after the base action is initialized.
		MenuStrings.addMenuItems( this, MenuStrings.RENAME );
	}
}
