package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that delegates to a {@link ComponentHandles2}.
 */
public class ActionWrapper
	extends CheckableAction
{
	public ActionWrapper() {
		DesignerStrings.addMenuEntry( this, 6656 );
	}

	@Override
	protected boolean isEnabledFor( ComponentHandles2 handles ) {
		return handles.canRestoreDefault();
	}

	@Override
	protected void performFor( ComponentHandles2 handles, ActionEvent e ) {
		handles.restoreDefault();
	}
}
