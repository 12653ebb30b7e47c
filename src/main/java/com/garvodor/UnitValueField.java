/*
 * Edits a MigLayout unit value as text and validates it with MigLayout's parser, serving as its
 * own hint model and validator. The orientation stored by setUnitValue is used by later checks,
 * and alignment mode also accepts alignment keywords.
 */
package com.garvodor;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.UnitValue;

/**
 * Text field for entering MigLayout unit values.
 */
class UnitValueField
	extends HintTextField
	implements ValueValidator
{
	/**
	 * Set by setUnitValue and used by checkText to parse in the right orientation.
	 */
	private boolean horizontal;
	/** Whether alignment keywords (e.g. "left", "center") are accepted too. */
	private boolean alignmentMode;

	UnitValueField() {
		setHintModel( this );
		setHintSmall( true );
		setHintText( "UnitValue" );
	}

	public ValidationResult checkText( String text ) {
		String valueStr = text.trim();

		// Blank text is a mandatory error only while isDelegateActive is true; otherwise it counts
		// as valid.
		if ( valueStr.isEmpty() )
			return isDelegateActive() ? Status.MANDATORY_ERROR : null;

		try {
			// check for valid unit value
			if( alignmentMode )
				ConstraintParser.parseUnitValueOrAlign( valueStr, horizontal, null );
			else
				ConstraintParser.parseUnitValue( valueStr, horizontal );
		} catch( RuntimeException ex ) {
			// Any parser exception becomes an error status whose text is the exception's message.
			return new Status( ex.getMessage(), null );
		}

		return null;
	}

	/**
	 * Uses the orientation passed in, not the stored one; outside alignment mode, the codec's null
	 * default is used.
	 */
	UnitValue getUnitValue( boolean horizontal ) {
		return alignmentMode
			? ConstraintParser.parseUnitValueOrAlign( getText().trim(), horizontal, null )
			: BoundSizeCodec.parseUnitValueOrDefault( getText().trim(), null, horizontal );
	}

	void setAlignmentMode( boolean alignmentMode ) {
		this.alignmentMode = alignmentMode;
	}

	void setUnitValue( UnitValue unitValue, boolean horizontal ) {
		this.horizontal = horizontal;

		setText( BoundSizeCodec.unitValueToString( unitValue ) );
	}

	@Override
	public ValidationResult validate( Object value ) {
		// The value is expected to be a String.
		return checkText( (String) value );
	}
}
