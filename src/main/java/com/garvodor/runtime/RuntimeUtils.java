package com.garvodor.runtime;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Helpers that read border values as they were set, before Swing fills in its defaults.
 */
public class RuntimeUtils
{
	/** The justification Swing uses for TitledBorder.DEFAULT_JUSTIFICATION. */
	public static final int defaultTitleJustification = TitledBorder.LEADING;
	/** The position Swing uses for TitledBorder.DEFAULT_POSITION. */
	public static final int defaultTitlePosition = TitledBorder.TOP;

	private RuntimeUtils() {
	}

	/**
	 * Returns a copy of the titled border with another title.
	 */
	public static TitledBorder cloneTitledBorder( TitledBorder border, String title ) {
		return new TitledBorder( getRawTitledBorderBorder( border ), title,
			border.getTitleJustification(), border.getTitlePosition(),
			getRawTitledBorderFont( border ), getRawTitledBorderColor( border ) );
	}

	/**
	 * Returns the inner border as set, or {@code null} where the look and feel's default is used.
	 */
	public static Border getRawTitledBorderBorder( TitledBorder border ) {
		Object value = getField( TitledBorder.class, "border", border );
		if( value != NO_VALUE )
			return (Border) value;

		Border b = border.getBorder();
		return (b == UIManager.getBorder( "TitledBorder.border" )) ? null : b; //NON-NLS
	}

	/**
	 * Returns the title font as set, or {@code null} where the look and feel's default is used.
	 */
	public static Font getRawTitledBorderFont( TitledBorder border ) {
		Object value = getField( TitledBorder.class, "titleFont", border );
		if( value != NO_VALUE )
			return (Font) value;

		Font f = border.getTitleFont();
		return (f == UIManager.getFont( "TitledBorder.font" )) ? null : f; //NON-NLS
	}

	/**
	 * Returns the title color as set, or {@code null} where the look and feel's default is used.
	 */
	public static Color getRawTitledBorderColor( TitledBorder border ) {
		Object value = getField( TitledBorder.class, "titleColor", border );
		if( value != NO_VALUE )
			return (Color) value;

		Color c = border.getTitleColor();
		return (c == UIManager.getColor( "TitledBorder.titleColor" )) ? null : c; //NON-NLS
	}

	/**
	 * Returns the insets as set. A matte border made from a tile icon alone has -1 insets,
	 * which getBorderInsets() replaces with the icon size.
	 */
	public static Insets getRawMatteBorderInsets( MatteBorder border ) {
		Object top = getField( EmptyBorder.class, "top", border );
		if( top != NO_VALUE ) {
			return new Insets( (Integer) top,
				(Integer) getField( EmptyBorder.class, "left", border ),
				(Integer) getField( EmptyBorder.class, "bottom", border ),
				(Integer) getField( EmptyBorder.class, "right", border ) );
		}

		Insets insets = border.getBorderInsets();
		Icon icon = border.getTileIcon();
		if( icon != null && border.getMatteColor() == null &&
			insets.top == icon.getIconHeight() && insets.bottom == icon.getIconHeight() &&
			insets.left == icon.getIconWidth() && insets.right == icon.getIconWidth() )
		  return new Insets( -1, -1, -1, -1 );
		return insets;
	}

	private static final Object NO_VALUE = new Object();

	/**
	 * Reads a protected field, where the module system allows it.
	 */
	private static Object getField( Class<?> cls, String name, Object obj ) {
		try {
			Field field = cls.getDeclaredField( name );
			field.setAccessible( true );
			return field.get( obj );
		} catch( Exception ex ) {
			return NO_VALUE;
		}
	}
}
