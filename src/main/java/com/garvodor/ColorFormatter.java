package com.garvodor;

import com.garvodor.model.SwingColor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

/**
 * Property editor for Color values: plain colors and look-and-feel colors (SwingColor).
 */
public class ColorFormatter
	extends FormPropertyEditorSupport
{
	/** The java.awt.Color constants, as swatch triples (name, color, unused). */
	static final Object[] derivedColors = {
		"black", Color.black, null,
		"blue", Color.blue, null,
		"cyan", Color.cyan, null,
		"darkGray", Color.darkGray, null,
		"gray", Color.gray, null,
		"green", Color.green, null,
		"lightGray", Color.lightGray, null,
		"magenta", Color.magenta, null,
		"orange", Color.orange, null,
		"pink", Color.pink, null,
		"red", Color.red, null,
		"white", Color.white, null,
		"yellow", Color.yellow, null,
	};

	/**
	 * Java code creating the color: a UIManager lookup for look-and-feel colors.
	 */
	static String toJavaCode( Color color ) {
		if( color == null )
			return "null";
		if( color instanceof SwingColor )
			return "UIManager.getColor(\"" + ((SwingColor)color).getKey() + "\")"; //NON-NLS
		return (color.getAlpha() != 255)
			? "new Color(" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + ", " + color.getAlpha() + ")" //NON-NLS
			: "new Color(" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + ")"; //NON-NLS
	}

	/** The classes the code of toJavaCode refers to. */
	static String[] importsFor( Color color ) {
		return new String[] { (color instanceof SwingColor) ? UIManager.class.getName() : Color.class.getName() };
	}

	/**
	 * The color as the form shows it: a look-and-feel color takes its value from the form's look
	 * and feel, if that has the key.
	 */
	static Color formatColor( Color color, ComponentContext context ) {
		if( color instanceof SwingColor && context != null ) {
			Color c = LafThemeManager.getLookAndFeelDefaults( context.getDesigner().getLookAndFeel() )
				.getColor( ((SwingColor)color).getKey() );
			if( c != null )
				return c;
		}
		return color;
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		return toJavaCode( (value instanceof Color) ? (Color) value : null );
	}

	/** "r,g,b" (",a" if translucent), or the key of a look-and-feel color. */
	@Override
	public String getAsText() {
		Object value = getValue();
		if( !(value instanceof Color) )
			return "";
		if( value instanceof SwingColor )
			return ((SwingColor)value).getKey();
		Color c = (Color) value;
		String text = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
		return (c.getAlpha() != 255) ? text + "," + c.getAlpha() : text;
	}

	/** Parses the text of getAsText. */
	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( parseText( text ) )
			return;
		if( UIManager.getColor( text ) != null ) {
			setValue( new SwingColor( text ) );
			return;
		}
		String[] words = NumberStringUtils.splitWords( text );
		int[] rgba = NumberStringUtils.parseInts( words, null, (words.length == 4) ? 4 : 3, null,
			new String[] { "red", "green", "blue", "alpha" } ); //NON-NLS
		setValue( new Color( rgba[0], rgba[1], rgba[2], (rgba.length == 4) ? rgba[3] : 255 ) );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		Object value = getValue();
		// tells apart colors of equal RGB (UIManager and system colors)
		SwingColorSelectionModel model = new SwingColorSelectionModel();
		model.setSelectedColor( (value instanceof Color) ? (Color) value : Color.white );
		ColorChooserPanel chooser = new ColorChooserPanel( this, model );
		chooser.addChooserPanel( new SwatchChooserPanel( "Colors", derivedColors ) );
		model.addChangeListener( e -> setValue( model.getSelectedColor() ) );
		return chooser;
	}
}
