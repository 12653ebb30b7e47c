/*
 * Constraint property for the span of a MigLayout component constraint. It reads and writes the x
 * and y span as an int pair, with null meaning the default 1 by 1. It converts that pair to and
 * from two string tags, where a special value is shown as "eol". After a constraint is applied,
 * any stored grid bounds get matching width and height.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.util.Arrays;

class SpanHandler
	extends ConstraintProperty
{

SpanHandler() {
	super("span", "Span", null, null, null, null);
}

protected int[] getSpan( final net.miginfocom.layout.CC cc, final FormComponent fc ) {

	int spanX = cc.getSpanX();
	int spanY = cc.getSpanY();
	// A 1 by 1 span is reported as null, for example spans 2 and 1 give {2, 1} while 1 and 1 give
	// null.
	return (spanX == 1 && spanY == 1) ? null : new int[] { spanX, spanY };
}

protected void setSpan( final net.miginfocom.layout.CC cc, final int[] span ) {

	// A null span sets both values back to 1.
	cc.setSpanX(span != null ? span[ 0 ] : 1);
	cc.setSpanY(span != null ? span[ 1 ] : 1);
}

@Override
protected void applyCC( final FormComponent fc, final net.miginfocom.layout.CC cc ) {

	super.applyCC(fc, cc);

	// update gridBounds
	FormLayoutConstraints constraints = fc.getConstraints();
	// Grid bounds are updated only when the client property exists. A copy is changed and stored
	// through GapModel, so the old bounds object is left as it was.
	FormBounds gridBounds = (FormBounds) constraints.getClientProperty("gridBounds");
	if( gridBounds != null ) {
		FormBounds newGridBounds = new FormBounds(gridBounds);
		newGridBounds.width = cc.getSpanX();
		newGridBounds.height = cc.getSpanY();
		GapModel.storeGridBounds(constraints, newGridBounds);
	}
}

protected boolean spanEquals( final int[] s1, final int[] s2 ) {

	return Arrays.equals(s1, s2);
}

@Override
protected String[] getTags() {

	return new String[] { "x", "y" };
}

@Override
protected String[] getTagNames() {

	return new String[] { "span x", "span y" };
}

protected String[] spanToStrings( final int[] span ) {

	if( span == null )
		return null;

	return new String[] {
		spanValueToString(span[ 0 ]),
		spanValueToString(span[ 1 ])
	};
}

protected int[] stringsToSpan( final String[] strings ) {

	if( strings == null )
		return null;

	// Only number format errors are turned into an IllegalArgumentException with a generic
	// message.
	try {
		return new int[] {
			parseSpanValue(strings[ 0 ]),
			parseSpanValue(strings[ 1 ])
		};
	} catch( NumberFormatException ex ) {
		throw new IllegalArgumentException("Invalid syntax.");
	}
}

// 2097051 is the span value written as "eol"
private static String spanValueToString( int span ) {

	// Both "eol" and "EOL" parse to this value, which always prints back as lowercase "eol".
	return (span == 2097051) ? "eol" : Integer.toString(span);
}

private static int parseSpanValue( String span ) {

	// A null tag becomes 1, the default span.
	return (span != null)
		? ("eol".equalsIgnoreCase(span)) ? 2097051 : NumberStringUtils.parseIntValue(span)
		: 1;
}

@Override
protected Object fromTags( final String[] tags ) {

	return stringsToSpan(tags);
}

@Override
protected String[] getTagsFor( final Object value ) {

	return spanToStrings((int[]) value);
}

@Override
protected boolean valuesEqual( final Object v1, final Object v2 ) {

	return spanEquals((int[]) v1, (int[]) v2);
}

@Override
protected void writeValue( final Object view, final Object value ) {

	setSpan((net.miginfocom.layout.CC) view, (int[]) value);
}

@Override
protected Object readValue( final Object view, final Object fc ) {

	return getSpan((net.miginfocom.layout.CC) view, (FormComponent) fc);
}

@Override
protected void bindComponent( final Object view, final Object cc ) {

	// The first argument is cast to the component and the second to the constraint, and the pair
	// is handed to applyCC so that the grid bounds follow the span.
	applyCC((FormComponent) view, (net.miginfocom.layout.CC) cc);
}

}
