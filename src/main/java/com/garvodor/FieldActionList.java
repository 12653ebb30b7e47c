/*
 * Turns a flat array of description/value/hint triples into actions that each put one fixed text
 * into the field.
 */
package com.garvodor;

import javax.swing.JTextField;

/**
 * A list of actions for a text field, built from description/value/hint triples.
 */
public class FieldActionList
	extends ActionGroup
{
	public FieldActionList( JTextField field, Object[] valuesWithDescriptionAndHint ) {
		// A null value becomes an empty string; a null hint leaves the description unchanged.
		for( int i = 0; i < valuesWithDescriptionAndHint.length; i += 3 ) {
			String description = (String) valuesWithDescriptionAndHint[i+0];
			Object value = valuesWithDescriptionAndHint[i+1];
			Object hint = valuesWithDescriptionAndHint[i+2];

			if( hint != null ) {
				description = LookAndFeelUtils.formatLabelWithHint( description, hint.toString() );
			}

			addAction( new TextFieldSetAction( field,
				description,
				(value != null) ? value.toString() : "" ) );
		}
	}
}
