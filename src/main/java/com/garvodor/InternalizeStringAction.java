package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Internalize String" of the properties view: the localized text of a property becomes a
 * plain string again (the counterpart of ExpandToggleAction).
 */
@SuppressWarnings("serial")
class InternalizeStringAction
	extends CheckableAction
{
	InternalizeStringAction() {
		LocalizationStrings.applyTexts( this, 4096 );
	}

	@Override
	protected boolean accepts( PropertyTableNode node ) {
		return (node instanceof BeanPropertyNode)
			? ((BeanPropertyNode)node).hasMessageInfo()
			: false;
	}

	@Override
	protected void perform( PropertyTableNode node, ActionEvent e ) {
		((BeanPropertyNode)node).showMessageInfo();
	}
}
