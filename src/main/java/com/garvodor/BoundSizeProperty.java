/*
 * Reads and writes the min, preferred and max sizes of a MigLayout component constraint as one
 * property value, shown as three string tags. readValue gets the BoundSize from the DimConstraint
 * that the subclass picks out of the CC and turns BoundSize.NULL_SIZE into null. writeValue turns
 * null back into NULL_SIZE before storing it. getTagsFor and fromTags convert between a BoundSize
 * and a three-string array through BoundSizeCodec, always in min, pref, max order.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;

abstract class BoundSizeProperty
	extends ConstraintProperty
{
	/**
	 * Passed unchanged to each parseUnitValueOrDefault call in fromStringArray.
	 */
	private final boolean allowAbsolute;

	BoundSizeProperty( String key, String propertyName, boolean allowAbsolute ) {
		super( key, propertyName, null, "minimum preferred maximum", null, null );
		this.allowAbsolute = allowAbsolute;
	}

	protected abstract DimConstraint getDimConstraint( net.miginfocom.layout.CC cc );

	protected BoundSize getBoundSize( net.miginfocom.layout.CC cc, FormComponent fcomp ) {
		BoundSize boundSize = getDimConstraint( cc ).getSize();
		// NULL_SIZE becomes null, so callers test for absence with null; setBoundSize does the
		// reverse, and the constraint itself never holds null.
		return (boundSize != BoundSize.NULL_SIZE) ? boundSize : null;
	}

	protected void setBoundSize( net.miginfocom.layout.CC cc, BoundSize boundSize ) {
		getDimConstraint( cc ).setSize( (boundSize != null) ? boundSize : BoundSize.NULL_SIZE );
	}

	protected boolean equalBoundSizes( BoundSize b1, BoundSize b2 ) {
		return BoundSizeCodec.boundSizeEqual( b1, b2 );
	}

	@Override
	protected String[] getTags() {
		return new String[] {
			"min",
			"pref",
			"max"
		};
	}

	@Override
	protected String[] getTagNames() {
		return new String[] {
			"minimum",
			"preferred",
			"maximum"
		};
	}

	protected String[] toStringArray( BoundSize boundSize ) {
		if( boundSize == null)
			return null;

		// Index order must match getTags: 0 is min, 1 is pref, 2 is max.
		return new String[] {
			BoundSizeCodec.unitValueToString( boundSize.getMin() ),
			BoundSizeCodec.unitValueToString( boundSize.getPreferred() ),
			BoundSizeCodec.unitValueToString( boundSize.getMax() ),
		};
	}

	protected BoundSize fromStringArray( String[] strings )
	{
		if( strings == null)
			return null;

		// Expects at least three strings; a shorter array throws ArrayIndexOutOfBoundsException.
		// Each string is parsed with a null default.
		return new BoundSize(
			BoundSizeCodec.parseUnitValueOrDefault( strings[0], null, allowAbsolute ),
			BoundSizeCodec.parseUnitValueOrDefault( strings[1], null, allowAbsolute ),
			BoundSizeCodec.parseUnitValueOrDefault( strings[2], null, allowAbsolute ),
			null );
	}

	@Override
	protected Object fromTags( String[] strings ) {
		return fromStringArray( strings );
	}

	@Override
	protected String[] getTagsFor( Object value ) {
		return toStringArray( (BoundSize) value );
	}

	@Override
	protected boolean valuesEqual( Object value1, Object value2 ) {
		return equalBoundSizes( (BoundSize) value1, (BoundSize) value2 );
	}

	@Override
	protected void writeValue( Object layoutConstraints, Object value ) {
		setBoundSize( (net.miginfocom.layout.CC) layoutConstraints, (BoundSize) value );
	}

	@Override
	protected Object readValue( Object layoutConstraints, Object component ) {
		return getBoundSize( (net.miginfocom.layout.CC) layoutConstraints, (FormComponent) component );
	}
}
