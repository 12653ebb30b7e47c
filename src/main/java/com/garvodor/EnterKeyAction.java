package com.garvodor;

import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;

/**
 * ENTER in a spinner's text field: commits the typed value (an invalid text is reverted) and
 * notifies the field's action listeners.
 */
class EnterKeyAction
	extends AbstractAction
{
	private final JFormattedTextField field;

	EnterKeyAction( JFormattedTextField field ) {
		this.field = field;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		try {
			field.commitEdit();
		} catch( ParseException ex ) {
			// revert to the last valid value
			field.setValue( field.getValue() );
		}
		field.postActionEvent();
	}
}
