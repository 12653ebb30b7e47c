/*
 * Maps a flat array of triples to combo entries. The element at 3k is the display string of entry
 * k and the element at 3k+1 is its value; the third element of each triple is never read here.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box whose values are given as triples:
 * the first element of each triple is displayed, the second is the value.
 *
 */
public class StepSizeField
	extends FormComboBox<String>
{
	private Object[] values;

	public void setValues( Object[] values ) {
		this.values = values;

		// create model
		String[] strs = new String[values.length / 3];
		// values.length must be a multiple of 3; for example, 6 elements give entries 0 and 1 from
		// indices 0 and 3.
		for( int i = 0, j = 0; i < values.length; i += 3, j++ )
			strs[j] = (String) values[i];

		setModel( new DefaultComboBoxModel<String>( strs ) );
	}

	public Object getValue() {
		if( isEditable() ) {
			Object obj = getSelectedItem();
			if( obj == null )
				return null;

			// Typed text equal to a display string maps to that triple's value, and any other text
			// is returned as it is.
			for( int i = 0; i < values.length; i += 3 )
				if( obj.equals( values[i] ) )
					return values[i + 1];

			return obj;
		} else {
			int i = getSelectedIndex();
			if( i < 0 )
				return null;

			// Index k maps to values[3k+1]; for example, index 2 maps to values[7].
			return values[(i * 3) + 1];
		}
	}

	public void setValue( Object value ) {
		for( int i = 0; i < values.length; i += 3 )
			if( value.equals( values[i + 1] ) ) {
				setSelectedIndex( i / 3 );
				return;
			}

		if( isEditable() )
			setSelectedItem( value );
		else
			setSelectedIndex( -1 );
	}

	public int getIntValue() {
		Object value = getValue();
		return (value instanceof Integer)
			? ((Integer)value).intValue()
			: -1;
	}

	public void setIntValue( int value ) {
		setValue( value );
	}
}
