/*
 * A spinner for a combo-box property editor that keeps its owner and cell editor and left-aligns
 * its text field.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;

class CenteredSpinnerEditor extends FormSpinner {
	final ComboBoxPropertyEditor owner;
	final AlternateValueField cellEditor;

	CenteredSpinnerEditor( ComboBoxPropertyEditor owner, AlternateValueField cellEditor ) {
		this.owner = owner;
		this.cellEditor = cellEditor;
	}

	@Override
	protected JComponent createEditor( SpinnerModel model ) {
		// The cast requires the superclass to return a JSpinner.DefaultEditor; any other editor
		// throws ClassCastException.
		JComponent l_editor = super.createEditor( model );
		((JSpinner.DefaultEditor) l_editor).getTextField().setHorizontalAlignment( SwingConstants.LEFT );
		return l_editor;
	}
}
