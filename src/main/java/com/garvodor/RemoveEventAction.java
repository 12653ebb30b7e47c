/*
 * An action for event-handler nodes in the properties table that removes the node's event from its
 * component.
 */
package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;

class RemoveEventAction extends CheckableAction
{
	//---- constructor --------------------------------------------------------
	
	public RemoveEventAction()
	{
		PropertiesViewStrings.applyLabels(this,2063);
	}

	//---- CheckableAction ----------------------------------------------------
	
	@Override
	protected boolean accepts(PropertyTableNode handles)
	{
		return handles instanceof EventHandlerValidator;
	}
	
	@Override
	protected void perform(PropertyTableNode handles,ActionEvent e)
	{
		// Does nothing when the designer does not allow changes.
		if(!designer.canModify())
			return;
			
		FormEvent formEvent=((EventHandlerValidator)handles).formEvent;
		// An event with no component is left untouched.
		if(formEvent.getComponent()!=null)
			formEvent.getComponent().removeEvent(formEvent);
	}
}
