package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Keyed access to stored values.
 */
public interface TextResourceAccessor
	extends LayoutConstants
{
	Rectangle getBounds( String id );

	Rectangle getContentBounds( String id );

	Dimension getSize( String id );

	Dimension getContentSize( String id );

	boolean contains( String id );

	/**
	 * The getInt overloads differ only in whether key and owner are supplied.
	 */
	int getInt( String id, String key,
		int defaultValue, int limit, PaddingType owner );

	int getInt( String id, String key,
		int defaultValue, int limit );

	int getInt( String id, int defaultValue, int limit );

	boolean[] getBooleans( String id, boolean[] value );

	void remove( String id );

	void setBoolean( String id, boolean entry );

	void reset( String id );

	/**
	 * Unlike the other lookups, shapes are looked up by key rather than id.
	 */
	Shape getShape( String key );

	String[] getStrings( String id );
}
