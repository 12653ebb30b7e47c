/*
 * Action that accepts only bean property nodes that have a message, and shows that node's message
 * when performed; perform relies on accepts having passed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class ExpandToggleAction
	extends CheckableAction
{
	ExpandToggleAction() {
		PropertiesViewStrings.applyLabels( this, 5120 );
	}

	@Override
	protected boolean accepts( PropertyTableNode node ) {
		return (node instanceof BeanPropertyNode)
			? ((BeanPropertyNode)node).hasMessage()
			: false;
	}

	@Override
	protected void perform( PropertyTableNode node, ActionEvent e ) {
		((BeanPropertyNode)node).showMessage();
	}
}
