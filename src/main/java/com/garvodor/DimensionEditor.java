/*
 * Edits a Dimension property as text, as two tags or through a custom panel, and produces the Java
 * code and imports that recreate it. Every getter reads through getDimension, which yields null
 * for any value that is not a Dimension, and then falls back to the base editor's null forms.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A property editor for <code>java.awt.Dimension</code>.
 *
 */
public class DimensionEditor extends FormPropertyEditorSupport
{
	private static final String[] shortNames = new String[] { "w", "h" };
	private static final String[] longNames  = new String[] { "width", "height" };

	final Dimension getDimension() {
		Object v = getValue();
		if( v instanceof Dimension )
			return (Dimension) v;
		else
			return null;
	}

	/**
	 * Get a string that creates the value in Java code
	 */
	@Override
	public String getJavaInitializationString() {
		Dimension value = getDimension();
		if( value == null )
			return "null";
		else
			return "new Dimension(" + value.width + ", " + value.height + ")";
	}

	@Override
	public String[] getImports() {
		Dimension value = getDimension();
		// The import is the runtime class name of the value; there is none for null.
		return (value != null) ? new String[] { value.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Dimension value = getDimension();
		if( value == null )
			return getNullText();
		else
			return NumberStringUtils.joinCommaSeparated( NumberStringUtils.intsToStrings( value.width, value.height ) );
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		// When the base editor handles the text itself, no Dimension is parsed.
		if( parseText( text ) )
			return;

		// Two integers are parsed, the first becoming the width and the second the height; the
		// long names are passed along with them.
		int[] values = NumberStringUtils.parseInts( NumberStringUtils.splitWords( text ), (Integer) null, 2,
			MessageTable.getMessage( MessageTable.dimensionSegmentAlias ), longNames );

		setValue( new Dimension( values[0], values[1] ) );
	}

	@Override
	public String[] getTagNames() {
		// The short labels w and h name the two tags whose values come from getCurrentValues.
		return shortNames;
	}

	@Override
	public String[] getTagValues() {
		return longNames;
	}

	@Override
	public String[] getCurrentValues() {
		Dimension value = getDimension();
		if( value == null )
			return getNullAsArray();
		else
			return NumberStringUtils.intsToStrings( value.width, value.height );
	}

	@Override
	public void setTags( String[] values ) {
		if( parseTextArray( values ) )
			return;

		int[] nums = NumberStringUtils.parseInts( values, (Integer) null, 2, (String) null, longNames );

		setValue( new Dimension( nums[0], nums[1] ) );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new DimensionEditorPanel( this );
	}
}
