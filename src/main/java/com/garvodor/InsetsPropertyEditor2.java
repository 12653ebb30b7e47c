/*
 * Property editor for java.awt.Insets. It converts between an Insets value, comma-joined text, a
 * four-element tag array and a Java constructor expression, always in top, left, bottom, right
 * order. setAsText and setTags first offer the input to the inherited parseText or parseTextArray
 * and build an Insets only when that call returns false. getCustomEditor returns an
 * InsetsEditorPanel bound to this editor.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Insets;

/**
 * PropertyEditor for Insets properties.
 *
 */
public class InsetsPropertyEditor2
	extends FormPropertyEditorSupport
{
	/**
	 * Same order as the Insets constructor arguments, so parsed value i goes to argument i.
	 */
	private final static String[] shortNames = new String[] {  "t", "l", "b", "r" };
	private final static String[] longNames = new String[] { "top", "left", "bottom", "right" };

	/**
	 * Returns current Insets object or null.
	 */
	final Insets getInsetsValue() {
		Object value = getValue();
		// Any non-Insets value is treated like null by every caller.
		return (value instanceof Insets) ? (Insets) value : null;
	}

	/**
	 * Returns an initialization string for this object.
	 * Examples: "new Insets(1,2,3,4)" or "null"
	 */
	@Override
	public String getJavaInitializationString() {
		Insets value = getInsetsValue();
		if( value == null )
			return "null";

		return "new Insets(" + IdentifierUtil.toArgs( value ) + ")";
	}

	/**
	 * Returns the class name of the current Insets or null.
	 */
	@Override
	public String[] getImports() {
		Insets value = getInsetsValue();
		// Uses the value's runtime class name, which can be a subclass of Insets.
		return (value != null) ? new String[] { value.getClass().getName() } : null;
	}

	/**
	 * Returns a string representation of the Insets.
	 */
	@Override
	public String getAsText() {
		Insets value = getInsetsValue();
		if( value == null )
			return getNullText();

		// Uses the constructor's field order, so text from getAsText parses back to the same
		// Insets in setAsText.
		return NumberStringUtils.joinCommaSeparated( NumberStringUtils.intsToStrings(
			value.top, value.left, value.bottom, value.right ) );
	}

	/**
	 * Sets the current Insets from a string representation.
	 */
	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( parseText( text ) )
			return;

		String[] tokens = NumberStringUtils.splitWords( text );
		// Requires four integers; longNames lets parseInts name the side, and the
		// rectangle-segment message is passed for error text.
		int[] values = NumberStringUtils.parseInts( tokens, (Integer) null, 4, MessageTable.getMessage( MessageTable.rectangleSegmentAlias ), longNames );

		setValue( new Insets( values[0], values[1], values[2], values[3] ) );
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
		Insets value = getInsetsValue();
		if( value == null )
			return getNullAsArray();

		return NumberStringUtils.intsToStrings( value.top, value.left, value.bottom, value.right );
	}

	@Override
	public void setTags( String[] tags ) {
		if( parseTextArray( tags ) )
			return;

		// The same four-value parse as setAsText, without the message text.
		int[] values = NumberStringUtils.parseInts( tags, (Integer) null, 4, (String) null, longNames );
		setValue( new Insets( values[0], values[1], values[2], values[3] ) );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new InsetsEditorPanel( this );
	}
}
