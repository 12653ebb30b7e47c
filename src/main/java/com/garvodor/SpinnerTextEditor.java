/*
 * Spinner editor with an editable, right-aligned text field. The field parses and formats numbers
 * through a SpinnerNumberFormatter bound to the spinner's number model.
 */
package com.garvodor;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

class SpinnerTextEditor
	extends JSpinner
		.DefaultEditor
{
    public SpinnerTextEditor(
		JSpinner spinner
	) {
		// Uses a new DecimalFormat, which follows the default locale.
		this(
			spinner,
			new DecimalFormat()
		);
    }

    public SpinnerTextEditor(
		JSpinner spinner, DecimalFormat format
	) {
		super(spinner);
		JFormattedTextField textField =
			getTextField();
		// The spinner's model must be a SpinnerNumberModel, or the cast throws ClassCastException.
		SpinnerNumberFormatter formatter =
			new SpinnerNumberFormatter(
				(SpinnerNumberModel)
					spinner.getModel(),
				format
			);
		textField.setFormatterFactory(
			new DefaultFormatterFactory(formatter)
		);
		textField.setEditable(true);
		textField
			.setHorizontalAlignment(
                SwingConstants.RIGHT
			);
    }
}
