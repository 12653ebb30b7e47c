package com.garvodor;

import java.awt.event.ActionEvent;

public class ActionHandler
	extends CheckableAction
{
	public ActionHandler() {
		super();
		
		// Registers this action as a menu entry.
		DesignerStrings.addMenuEntry( this, DesignerStrings.setNullBase);
	}
	
	@Override
	protected boolean accepts( PropertyTableNode handles) {
		// Enabled only while the property may be set to null.
		return handles.isNullable();
	}
	
	@Override
	protected void perform( PropertyTableNode handles, ActionEvent e) {
		handles.setNullValue();
	}
}
