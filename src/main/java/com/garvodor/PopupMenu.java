package com.garvodor;

import java.awt.Font;
import java.awt.Point;

/**
 * The in-place editor of a component in the design view (e.g. the title of a selected tab or
 * a label's text): the value edited, its text, and how the text is painted over the component.
 */
public interface PopupMenu
{
	Object getValue();
	void setValue( Object value );

	/**
	 * The text to edit, or null if the editor does not apply.
	 */
	String getAsText();
	void setAsText( String text );

	/** The font of the edited text, or null for the component's font. */
	Font getFont();
	/** The baseline of the text in a field of the given height at the anchor. */
	int getTextBaseline( int height, Point anchor );

	boolean isPaintable();
	void paintValue();
}
