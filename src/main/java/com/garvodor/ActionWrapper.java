/*
 * Registers itself as a menu entry under the restore-default string key, accepts a node only when
 * canRestoreDefault() is true, and performs by calling restoreDefault() on it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that delegates to a {@link PropertyTableNode}.
 */
public class ActionWrapper
	extends CheckableAction
{
	public ActionWrapper() {
		DesignerStrings.addMenuEntry( this, DesignerStrings.restoreDefaultBase );
	}

	@Override
	protected boolean accepts( PropertyTableNode handles ) {
		return handles.canRestoreDefault();
	}

	@Override
	protected void perform( PropertyTableNode handles, ActionEvent e ) {
		handles.restoreDefault();
	}
}
