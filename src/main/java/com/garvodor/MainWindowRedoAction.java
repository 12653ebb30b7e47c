/*
 * Redo action, registered in the edit-menu action group.
 */
package com.garvodor;

public class MainWindowRedoAction extends ActionBaseWithName {

	public MainWindowRedoAction() {
		super("redo");
		FormResources.addActions(this, FormResources.ACTION_GROUP_EDIT_MENU);
	}

}
