/*
 * Exposes the padding of a MigLayout component constraint (CC) as an editable property with the
 * four tags t, l, b and r. Values move between CC and the editor through readValue and writeValue,
 * and between UnitValue arrays and tag strings through toStrings and fromStrings, both keeping the
 * order top, left, bottom, right.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.UnitValue;

class PaddingConstraint
	extends ConstraintProperty
{
	PaddingConstraint() {
		super( "padding",
			"Padding",
			null,
			"top left bottom right",
			null,
			null );
	}

	protected UnitValue[] readPadding( net.miginfocom.layout.CC cc, FormComponent liveComponent ) {
		return cc.getPadding();
	}

	protected void writePadding( net.miginfocom.layout.CC cc, UnitValue[] value ) {
		cc.setPadding( value );
	}

	@Override
	protected String[] getTags() {
		return new String[] { "t", "l", "b", "r" };
	}

	@Override
	protected String[] getTagNames() {
		return new String[] { "top", "left", "bottom", "right" };
	}

	protected String[] toStrings( UnitValue[] value ) {
		// Null padding maps to null tags and back again in fromStrings; otherwise exactly four
		// entries are expected.
		if( value == null )
			return null;

		return new String[] {
			BoundSizeCodec.unitValueToString( value[0] ),
			BoundSizeCodec.unitValueToString( value[1] ),
			BoundSizeCodec.unitValueToString( value[2] ),
			BoundSizeCodec.unitValueToString( value[3] ),
		};
	}

	protected UnitValue[] fromStrings( String[] s) {
		if( s == null )
			return null;

		// Each entry is parsed with "0" as the default; the flag is true only for the left and
		// right entries.
		return new UnitValue[] {
			BoundSizeCodec.parseUnitValueOrDefault( s[0], "0", false ),
			BoundSizeCodec.parseUnitValueOrDefault( s[1], "0", true ),
			BoundSizeCodec.parseUnitValueOrDefault( s[2], "0", false ),
			BoundSizeCodec.parseUnitValueOrDefault( s[3], "0", true ),
		};
	}

	@Override
	protected Object fromTags( String[] tags ) {
		return fromStrings( tags );
	}

	@Override
	protected String[] getTagsFor( Object value ) {
		return toStrings( (UnitValue[]) value );
	}

	@Override
	protected void writeValue( Object intoObj, Object value ) {
		writePadding( (net.miginfocom.layout.CC) intoObj, (UnitValue[]) value );
	}

	@Override
	protected Object readValue( Object fromObj, Object liveComponent ) {
		return readPadding( (net.miginfocom.layout.CC) fromObj, (FormComponent) liveComponent );
	}
}
