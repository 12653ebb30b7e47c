/*
 * Edits the four gaps of a component constraint as a single tagged property. Values are BoundSize
 * arrays ordered top, left, bottom, right, read from and written to the CC's vertical and
 * horizontal gap-before and gap-after fields. Tag strings t, l, b, r convert to and from those
 * arrays through BoundSizeCodec.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.CC;

class GapsProperty
	extends ConstraintProperty
{
	GapsProperty() {
		super( "gaps", "Gaps", null, "top left bottom right", null, null );
	}

	protected BoundSize[] getGapValues( CC cc, FormComponent comp ) {
		// Top and bottom come from the vertical dimension and left and right from the horizontal
		// one, matching the tag order t, l, b, r.
		BoundSize gap1 = cc.getVertical().getGapBefore();
		BoundSize gap2 = cc.getHorizontal().getGapBefore();
		BoundSize gap3 = cc.getVertical().getGapAfter();
		BoundSize gap4 = cc.getHorizontal().getGapAfter();

		// All four unset yields null rather than an array of nulls.
		return (gap1 == null && gap2 == null && gap3 == null && gap4 == null)
			? null
			: new BoundSize[] { gap1, gap2, gap3, gap4 };
	}

	protected void setGapValues( CC cc, BoundSize[] values ) {
		// Null clears all four gaps; a non-null array needs at least four entries.
		cc.getVertical().setGapBefore( (values != null) ? values[0] : null);
		cc.getHorizontal().setGapBefore( (values != null) ? values[1] :null );
		cc.getVertical().setGapAfter( (values != null) ? values[2] : null );
		cc.getHorizontal().setGapAfter( (values != null) ? values[3] : null );
	}

	protected boolean equalGaps( BoundSize[] left, BoundSize[] right ) {
		return BoundSizeCodec.boundSizesEqual( left, right );
	}

	@Override
	protected String[] getTags() {
		return new String[] { "t", "l", "b", "r" };
	}

	@Override
	protected String[] getTagNames() {
		return new String[] { "top", "left", "bottom", "right" };
	}

	protected String[] gapsToStrings( BoundSize[] values ) {
		return (values == null)
			? null
			: new String[] {
				BoundSizeCodec.boundSizeToString( values[0] ),
				BoundSizeCodec.boundSizeToString( values[1] ),
				BoundSizeCodec.boundSizeToString( values[2] ),
				BoundSizeCodec.boundSizeToString( values[3] )
			};
	}

	protected BoundSize[] stringsToGaps( String[] strings ) {
		// The third parse argument is true only for indexes 1 and 3, the horizontal left and right
		// gaps.
		return (strings == null)
			? null
			: new BoundSize[] {
				BoundSizeCodec.parseBoundSize( strings[0], true, false ),
				BoundSizeCodec.parseBoundSize( strings[1], true, true ),
				BoundSizeCodec.parseBoundSize( strings[2], true, false ),
				BoundSizeCodec.parseBoundSize( strings[3], true, true ) };
	}

	@Override
	protected Object fromTags( String[] tags ) {
		return stringsToGaps( tags );
	}

	@Override
	protected String[] getTagsFor( Object value ) {
		return gapsToStrings( (BoundSize[]) value );
	}

	@Override
	protected boolean valuesEqual( Object lhs, Object rhs ) {
		return equalGaps( (BoundSize[]) lhs, (BoundSize[]) rhs );
	}

	@Override
	protected void writeValue( Object component, Object value ) {
		setGapValues( (CC) component, (BoundSize[]) value );
	}

	@Override
	protected Object readValue( Object component, Object constraints ) {
		// The constraints object is cast and passed along, but getGapValues does not use it.
		return getGapValues( (CC) component, (FormComponent) constraints );
	}
}
