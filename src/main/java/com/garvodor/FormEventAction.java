/*
 * Handles one selected event-handler node in the property table by passing its form event and that
 * event's component to EventBindingMenu.bindEvent, with the window found from the action event.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class FormEventAction
	extends CheckableAction
{
	//---- constructor --------------------------------------------

	public FormEventAction()
	{
		PropertiesViewStrings.applyLabels( this, 2058 );
		putValue( "DefaultAction", Boolean.TRUE );
	}

	//---- CheckableAction ----------------------------------------

	@Override
	protected Boolean getSelectionState( PropertyTableNode[] selectedNodes )
	{
		// Gives TRUE only when exactly one node is selected and it is an EventHandlerValidator; an
		// empty or multiple selection gives FALSE, never null.
		return (selectedNodes.length == 1 && accepts( selectedNodes[0] ));
	}

	@Override
	protected boolean accepts( PropertyTableNode node )
	{
		return (node instanceof EventHandlerValidator);
	}

	@Override
	protected void perform( PropertyTableNode node, ActionEvent e )
	{
		// The cast relies on accepts having accepted this node.
		FormEvent formEvent = ((EventHandlerValidator)node).formEvent;
		// bindEvent takes an array of components, so the event's single component is wrapped in a
		// one-element array.
		EventBindingMenu.bindEvent( findWindow( e ), designer, new FormComponent[] {
			formEvent.getComponent() }, formEvent );
	}
}
