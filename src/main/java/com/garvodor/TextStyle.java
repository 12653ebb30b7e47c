package com.garvodor;

import java.awt.Color;
import java.util.Objects;

/**
 * The style of a piece of text: font style bits, size delta and colors.
 *
 * Style bits: 1 plain (resets bold and italic), 2 bold, 4 italic, 8 underline, 0x10 strike-through,
 * 0x20 keep the foreground color also where the painter is told to use the current (selection or
 * disabled) color.
 */
public class TextStyle
{
	public static final int KEEP_FOREGROUND = 0x20;

	private static final Color GRAY = new Color( 0x808080 );
	private static final Color MATCH = new Color( 0x0050C0 );

	public static final TextStyle PLAIN = new TextStyle( 0, 0f, null, null, null );
	public static final TextStyle DEFAULT_STYLE = PLAIN;
	public static final TextStyle MUTED = new TextStyle( 0, 0f, GRAY, null, null );
	public static final TextStyle SECONDARY = MUTED;
	public static final TextStyle ANNOTATION = MUTED;
	public static final TextStyle DETAIL = MUTED;
	public static final TextStyle LABEL = MUTED;
	public static final TextStyle SEPARATOR = MUTED;
	public static final TextStyle MARKED = MUTED;
	public static final TextStyle HINT = MUTED;
	public static final TextStyle Lz = MUTED;
	public static final TextStyle PLACEHOLDER = new TextStyle( 4, 0f, GRAY, null, null );
	public static final TextStyle NOTE = new TextStyle( 4, 0f, null, null, null );
	public static final TextStyle HEADER = new TextStyle( 2, 0f, null, null, null );
	public static final TextStyle VALUE = HEADER;
	public static final TextStyle PATH = HEADER;
	public static final TextStyle SMALL = new TextStyle( 0, -2f, null, null, null );
	/** Matched characters in a selected row. */
	public static final TextStyle SELECTED_MATCH = new TextStyle( 2 | 8, 0f, null, null, null );
	/** Matched characters in an unselected row. */
	public static final TextStyle UNSELECTED_MATCH = new TextStyle( 2 | KEEP_FOREGROUND, 0f, MATCH, null, null );

	private final int style;
	private final float sizeDelta;
	private final Color background;
	private final Color foreground;
	private final Color decorationColor;

	public TextStyle( int style, float sizeDelta, Color foreground, Color background, Color decorationColor ) {
		this.style = style;
		this.sizeDelta = sizeDelta;
		this.background = background;
		this.foreground = foreground;
		this.decorationColor = decorationColor;
	}

	public TextStyle( TextStyle style ) {
		this( style.style, style.sizeDelta, style.foreground, style.background, style.decorationColor );
	}

	/**
	 * diffStyle laid over baseStyle: its font style bits replace the base's, decorations add up,
	 * size deltas add up, and its colors win where set.
	 */
	public TextStyle( TextStyle baseStyle, TextStyle diffStyle ) {
		this( combineStyle( baseStyle.style, diffStyle.style ),
			baseStyle.sizeDelta + diffStyle.sizeDelta,
			diffStyle.foreground != null ? diffStyle.foreground : baseStyle.foreground,
			diffStyle.background != null ? diffStyle.background : baseStyle.background,
			diffStyle.decorationColor != null ? diffStyle.decorationColor : baseStyle.decorationColor );
	}

	private static int combineStyle( int base, int diff ) {
		int fontBits = ((diff & 7) != 0) ? (diff & 7) : (base & 7);
		return fontBits | ((base | diff) & ~7);
	}

	public int getStyle() { return style; }
	public float getSizeDelta() { return sizeDelta; }
	public Color getBackground() { return background; }
	public Color getForeground() { return foreground; }
	public Color getDecorationColor() { return decorationColor; }
	public boolean isKeepForeground() { return (style & KEEP_FOREGROUND) != 0; }

	/**
	 * Compares the style only (not the position of a StyleRun).
	 */
	@Override
	public boolean equals( Object obj ) {
		if( this == obj )
			return true;
		if( !(obj instanceof TextStyle) )
			return false;
		TextStyle s = (TextStyle) obj;
		return style == s.style && sizeDelta == s.sizeDelta
			&& Objects.equals( background, s.background )
			&& Objects.equals( foreground, s.foreground )
			&& Objects.equals( decorationColor, s.decorationColor );
	}

	@Override
	public int hashCode() {
		return Objects.hash( style, sizeDelta, background, foreground, decorationColor );
	}
}
