package com.garvodor;

import com.jgoodies.forms.layout.PrototypeSize;

/**
 * Text field for a prototype size.
 * Text containing ',', ':' or '\'' is reported as an error.
 */
public class PrototypeTextField
	extends HintTextField
	implements ValueValidator
{
	public PrototypeTextField() {
		setDelegateFlag( true );
		setHintModel( this );
	}

	public PrototypeSize getPrototypeSize() {
		return new PrototypeSize( getText() );
	}

	public void setPrototypeSize( PrototypeSize size ) {
		setText( size.getPrototype() );
	}

	/**
	 * null means no error; any one of the three characters yields Status.ERROR.
	 */
	public ValidationResult validateText( String string ) {
		return (string.indexOf( ',' ) < 0 &&
			string.indexOf( ':' ) < 0 &&
			string.indexOf( '\'' ) < 0)
				? null
				: Status.ERROR;
	}

	@Override
	public ValidationResult validate( Object value ) {
		// A non-String value fails the cast, and null fails in validateText.
		return validateText( (String) value );
	}
}
