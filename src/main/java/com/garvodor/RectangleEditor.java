/*
 * Edits a Rectangle property value as text, as four named tag fields or through a custom panel,
 * and renders it as a Java constructor expression. A value of any other type is treated as null.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Editor for property of type {@link java.awt.Rectangle}.
 */
public class RectangleEditor
	extends FormPropertyEditorSupport
{
	private static final String[] shortNames = { "x", "y", "w", "h" };
	private static final String[] longNames = { "x", "y", "width", "height" };

	final Rectangle getRectangle() {
		Object value = getValue();
		return (value instanceof Rectangle) ? (Rectangle) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Rectangle r = getRectangle();
		if( r == null )
			return "null";

		return "new Rectangle(" + r.x + ", " + r.y + ", " + r.width + ", " + r.height + ")";
	}

	@Override
	public String[] getImports() {
		Rectangle r = getRectangle();
		// Imports the runtime class name of the value, and nothing when the value is null.
		return (r != null) ? new String[] { r.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Rectangle r = getRectangle();
		if( r == null )
			return getNullText();

		return NumberStringUtils.joinCommaSeparated( NumberStringUtils.intsToStrings( r.x, r.y, r.width, r.height ) );
	}
	
	@Override
	public void setAsText( String text ) {
		text = text.trim();
		// When parseText reports that it handled the text, no rectangle parsing happens.
		if( parseText( text ) )
			return;

		// Splits on spaces and commas and needs exactly four ints, e.g. "1, 2, 30, 40" gives x 1,
		// y 2, width 30 and height 40; null entries fail, since nullValue is null.
		String[] parts = NumberStringUtils.splitWords( text );
		int[] ints = NumberStringUtils.parseInts( parts, null, 4, MessageTable.getMessage( MessageTable.rectangleWideSegmentStart ), longNames );
		setValue( new Rectangle( ints[0], ints[1], ints[2], ints[3] ) );
	}

	@Override
	public String[] getTagNames() {
		return shortNames;
	}

	@Override
	public String[] getTagValues() {
		return longNames;
	}

	@Override
	public String[] getCurrentValues() {
		Rectangle r = getRectangle();
		if( r == null )
			return getNullAsArray();

		return NumberStringUtils.intsToStrings( r.x, r.y, r.width, r.height );
	}
	
    @Override
	public void setTags( String[] text ) {
		if( parseTextArray( text ) )
			return;

        // With no count message, a wrong count fails with the default syntax message built from
        // longNames.
        int[] ints = NumberStringUtils.parseInts( text, null, 4, null, longNames );
        setValue( new Rectangle( ints[0], ints[1], ints[2], ints[3] ) );
    }

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new RectangleEditorPanel( this );
	}
}
