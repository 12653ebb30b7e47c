package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

/**
 * Small utilities: int list, text styles, icon loading (placeholder resources and sprite frames).
 */
class UtilitiesTest
{
	@Test
	void intList() {
		IntList list = new IntList( 1 );
		list.add( 5 );
		list.add( 3 );
		list.add( 9 );
		assertEquals( 3, list.size() );
		assertEquals( 1, list.indexOf( 3 ) );
		assertEquals( 3, list.removeAt( 1 ) );
		assertArrayEquals( new int[] { 5, 9 }, list.toArray() );

		IntList copy = new IntList( new int[] { 4, 1, 2 } );
		copy.sort();
		assertArrayEquals( new int[] { 1, 2, 4 }, copy.toArray() );
		assertThrows( IndexOutOfBoundsException.class, () -> copy.get( 3 ) );
	}

	@Test
	void textStyleCombine() {
		TextStyle bold = new TextStyle( 2, 1f, null, Color.red, null );
		TextStyle italicUnderline = new TextStyle( 4 | 8, 1f, Color.yellow, null, null );
		TextStyle combined = new TextStyle( bold, italicUnderline );
		// font bits of the overlay replace, decorations add up
		assertEquals( 4 | 8, combined.getStyle() );
		assertEquals( 2f, combined.getSizeDelta() );
		assertEquals( Color.red, combined.getForeground() );
		assertEquals( Color.yellow, combined.getBackground() );
		assertEquals( new TextStyle( combined ), combined );
		assertTrue( TextStyle.VERTICAL.isKeepForeground() );
		assertFalse( TextStyle.HORIZONTAL.isKeepForeground() );
	}

	@Test
	void iconLoader() {
		Icon icon = IconLoader.getIcon( "com/garvodor/designer/resources/editors/dotdotdot.png" );
		assertNotNull( icon );
		assertSame( icon, IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dotdotdot.png" ) );
		assertNull( IconLoader.load( "com/garvodor/designer/resources/no-such-icon.png" ) );

		// sprite frame with explicit size
		Icon frame = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#2_9x10" );
		assertNotNull( frame );
		assertEquals( 9, frame.getIconWidth() );
		assertEquals( 10, frame.getIconHeight() );

		BufferedImage image = IconLoader.toBufferedImage( frame );
		BufferedImage scaled = IconLoader.scaleImage( image, 2f );
		assertEquals( 18, scaled.getWidth() );
		assertEquals( 20, scaled.getHeight() );
	}
}
