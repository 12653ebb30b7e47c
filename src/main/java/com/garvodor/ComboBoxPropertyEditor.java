package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * Inline editor of an alternate value field for property editors that have an inline custom
 * editor (FormPropertyEditor.hasCustomEditor): a spinner over the editor's spinner model.
 */
class ComboBoxPropertyEditor
	extends BaseEditor
{
	private final FormSpinner spinner;

	ComboBoxPropertyEditor( AlternateValueField context, PropertyEditor editor ) {
		super( context, editor );

		spinner = new CenteredSpinnerEditor( this, context );
		spinner.setModel( ((FormPropertyEditor) editor).getSpinnerModel() );
		spinner.addChangeListener( e -> setEditorValue( spinner.getValue() ) );
		if( spinner.getEditor() instanceof JSpinner.DefaultEditor )
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().addFocusListener( this );
	}

	@Override
	JComponent getComponent() {
		return spinner;
	}

	@Override
	Object getValue() {
		return editor.getValue();
	}

	@Override
	void setValue( Object value ) {
		setEditorValue( value );
		// the model of the editor starts at its current value
		spinner.setModel( ((FormPropertyEditor) editor).getSpinnerModel() );
	}
}
