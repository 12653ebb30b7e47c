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
	protected boolean accepts( ComponentHandles2 handles ) {
		return handles.canRestoreDefault();
	}

	@Override
	protected void perform( ComponentHandles2 handles, ActionEvent e ) {
		handles.restoreDefault();
	}
}
