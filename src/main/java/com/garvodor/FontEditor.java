/*
 * Property editor for Font values of three kinds: plain fonts, SwingFont values named by a
 * look-and-feel key, and SwingDerivedFont values that change the name, style or size of a base
 * font. getJavaInitializationString turns each kind into a Java expression, and getImports names
 * the classes that expression refers to. getAsText, getToolTipText and paintValue show the value
 * in the property sheet. For these, resolveFont turns key and derived fonts into real fonts
 * through the designer's look and feel or the property's default value. An in-place editor is
 * cached by weak reference and reused for the same key and look and feel.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import javax.swing.UIManager;

public class FontEditor
	extends FormPropertyEditorSupport
{
	/**
	 * Any value that is not a Font counts as no value, so every caller sees null.
	 */
	final Font getFontValue() {
		Object value = getValue();
		return (value instanceof Font) ? (Font)value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Font value = getFontValue();
		if( value == null )
			return "null";

		// Derived fonts become an expression on the value model's current value. In styleChange, BOLD
		// and ITALIC mean "set", 0x10000 means "bold cleared" and 0x20000 means "italic cleared".
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont derived = (SwingDerivedFont) value;
			String nameChange = derived.getNameChange();
			int styleChange = derived.getStyleChange();
			int sizeChange = derived.getSizeChange();
			boolean absoluteSize = derived.isAbsoluteSize();

			// Expression for the property's current value; every derived expression below is built
			// on it, written here as <value>.
			String varName = getComponentContext().getValueExpression();

			String styleString = null;
			String sizeString = null;

			// style
			if( styleChange != 0 ) {
				// Complete combinations become constants: both bits set, bold with italic cleared,
				// italic with bold cleared, and 0x30000 clearing both to PLAIN.
				if( styleChange == (Font.BOLD|Font.ITALIC) )
					styleString = "Font.BOLD|Font.ITALIC";
				else if( styleChange == (Font.BOLD|0x20000) )
					styleString = "Font.BOLD";
				else if( styleChange == (Font.ITALIC|0x10000) )
					styleString = "Font.ITALIC";
				else if( styleChange == 0x30000 )
					styleString = "Font.PLAIN";
				else {
					// Partial changes keep the current style and set or clear single bits;
					// styleChange Font.BOLD gives <value>.getStyle() | Font.BOLD, and 0x10000
					// alone gives <value>.getStyle() & ~Font.BOLD.
					StringBuilder buf = new StringBuilder( 128 );
					buf.append( varName ).append( ".getStyle()" );
					if( (styleChange & Font.BOLD) != 0 )
						buf.append( " | Font.BOLD" );
					else if( (styleChange & 0x10000) != 0 )
						buf.append( " & ~Font.BOLD" );
					if( (styleChange & Font.ITALIC) != 0 )
						buf.append( " | Font.ITALIC" );
					else if( (styleChange & 0x20000) != 0 )
						buf.append( " & ~Font.ITALIC" );
					styleString = buf.toString();
				}
			}

			// size
			if( sizeChange != 0 ) {
				StringBuilder buf = new StringBuilder( 64 );
				// Relative sizes add to or subtract from the current size: sizeChange -2 gives
				// <value>.getSize() - 2, while an absolute 14 gives just 14.
				if( !absoluteSize ) {
					buf.append( varName ).append( ".getSize()" );
					buf.append( (sizeChange > 0) ? " + " : " - " );
				}
				buf.append( Math.abs( sizeChange ) );
				// The f suffix makes a size-only call pick deriveFont(float) rather than
				// deriveFont(int style); the new Font constructor takes an int size, so no suffix
				// there.
				if( nameChange == null )
					buf.append( 'f' );
				sizeString = buf.toString();
			}

			// deriveFont has no name parameter, so a name change builds a new Font and fills in
			// the current style or size for each unchanged part.
			if( nameChange != null ) {
				StringBuilder buf = new StringBuilder( 128 );
				buf.append( "new Font(" ).append( toJavaFontName(nameChange) ).append( ", " );
				if( styleString != null )
					buf.append( styleString );
				else
					buf.append( varName ).append( ".getStyle()" );
				buf.append( ", " );
				if( sizeString != null )
					buf.append( sizeString );
				else
					buf.append( varName ).append( ".getSize()" );
				buf.append( ')' );
				return buf.toString();
			}
			// A derived font with no changes is written as the current value itself.
			if( styleString == null && sizeString == null )
				return varName;

			// Example: bold set and size +2 gives <value>.deriveFont(<value>.getStyle() |
			// Font.BOLD, <value>.getSize() + 2f); a single change gives the one-argument form.
			StringBuilder buf = new StringBuilder( 128 );
			buf.append( varName ).append( ".deriveFont(" );
			if( styleString != null )
				buf.append( styleString );
			if( sizeString != null ) {
				// styleString is set exactly when styleChange is nonzero, so this tells whether a
				// style argument comes before the size.
				if( styleChange != 0 )
					buf.append( ", " );
				buf.append( sizeString );
			}
			buf.append( ')' );
			return buf.toString();
		}
		if( value instanceof SwingFont )
			return "UIManager.getFont(\"" + ((SwingFont)value).getKey() + "\")";

		String styleName = "???";
		// Known styles print as Font constants; any other style prints as its number.
		switch( value.getStyle() ) {
			case Font.PLAIN:		styleName = "Font.PLAIN"; break;
			case Font.BOLD:			styleName = "Font.BOLD"; break;
			case Font.ITALIC:		styleName = "Font.ITALIC"; break;
			case (Font.BOLD|Font.ITALIC):	styleName = "Font.BOLD | Font.ITALIC"; break;
			default:			styleName = Integer.toString( value.getStyle() );
		}
		return "new Font(" + toJavaFontName(value.getName()) + ", " + styleName + ", " + value.getSize() + ")";
	}

	/**
	 * Converts logical font names ("Dialog", "SansSerif", ...) to Java font constants
	 * ("Font.DIALOG", "Font.SANS_SERIF", ...) if supported.
	 */
	private String toJavaFontName( String name ) {
		// Logical names become Font constants only when FormCodeUtils.isVersion6OrLater holds for
		// the form element; otherwise every name becomes a string literal.
		if( FormCodeUtils.isVersion6OrLater( getComponentContext().getFormElement() ) ) {
			switch( name ) {
				case Font.DIALOG:		return "Font.DIALOG";
				case Font.DIALOG_INPUT:		return "Font.DIALOG_INPUT";
				case Font.SANS_SERIF:		return "Font.SANS_SERIF";
				case Font.SERIF:		return "Font.SERIF";
				case Font.MONOSPACED:		return "Font.MONOSPACED";
			}
		}

		return IdentifierUtil.toStringLiteral( name );
	}

	@Override
	public String[] getImports() {
		return getRelatedClassNames( getFontValue() );
	}

	static String[] getRelatedClassNames( Font value ) {
		// A size-only derivation calls deriveFont on the existing value and needs no import; a
		// name or style change refers to Font, and key fonts refer to UIManager.
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont f = (SwingDerivedFont) value;
			return (f.getNameChange() != null || f.getStyleChange() != 0)
				? new String [] { Font.class.getName() }
				: null;
		} else if( value instanceof SwingFont )
			return new String [] { UIManager.class.getName() };
		else if( value != null )
			return new String [] { value.getClass().getName() };
		else
			return null;
	}

	/**
	 * Returns a string describing the font.
	 *
	 * @see java.awt.Font#toString()
	 */
	@Override
	public String getAsText() {
		Font value = getFontValue();
		// Null shows as an empty string rather than null.
		if( value == null )
			return "";

		if( value instanceof SwingDerivedFont )
			return describeDerivedFont( (SwingDerivedFont) value );
		if( value instanceof SwingFont )
			return ((SwingFont)value).getKey();

		return describeFont( value );
	}

	@Override
	public String getToolTipText() {
		Font value = getFontValue();
		if( value == null ) {
			// null value -> no tool tip
			return null;
		}

		String text = getAsText();
		// Only key and derived fonts get the resolved font appended, as in "+Bold (Dialog 12
		// Bold)"; if resolveFont returns the same object, such as for a key missing from the
		// defaults, the text stays unchanged.
		if( (value instanceof SwingFont) || (value instanceof SwingDerivedFont) ) {
			Font resolvedValue = resolveFont( value );
			if( resolvedValue != value )
				text = appendFontDescription( text, resolvedValue );
		}
		return text;
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue( Graphics g, Rectangle r ) {
		int x = r.x + ScaleUtils.scale( 1 );

		Font value = getFontValue();
		if( value != null ) {
			Font resolvedValue = resolveFont( value );

			// avoid very large fonts
			int maxFontSize = ScaleUtils.scale( 14 );
			// Only the drawn font is capped at 14 scaled pixels; the drawn text still names the
			// real size.
			if( resolvedValue.getSize() > maxFontSize )
				resolvedValue = resolvedValue.deriveFont( (float) maxFontSize );

			g.setFont( resolvedValue );
			int y = r.y + LookAndFeelUtils.baselineOffset( r.height, g.getFontMetrics() );
			g.drawString( getAsText(), x, y );
		} else if( isNullAllowed() ) {
			int y = r.y + LookAndFeelUtils.baselineOffset( r.height, g.getFontMetrics() );
			g.drawString( FormObject.NULL_VALUE.toString(), x, y );
		}
	}

	/**
	 * Returns a string describing the given font.
	 *
	 * @see java.awt.Font#toString()
	 */
	static String describeFont( Font value ) {
		if( value == null )
			return "unknown";

		// Example: a bold italic Dialog font at 12 gives "Dialog 12 Bold Italic".
		int style = value.getStyle();
		String styleStr = "";
		if( (style & Font.BOLD) != 0 )
			styleStr += " Bold";
		if( (style & Font.ITALIC) != 0 )
			styleStr += " Italic";
		return value.getName() + ' ' + value.getSize() + styleStr;
	}

	/**
	 * Returns a description of the given derived font.
	 */
	private static String describeDerivedFont( SwingDerivedFont value ) {
		String nameChange = value.getNameChange();
		int styleChange = value.getStyleChange();
		int sizeChange = value.getSizeChange();
		boolean absoluteSize = value.isAbsoluteSize();

		// Example: name Serif, styleChange BOLD|0x20000 and relative size -2 give "Serif +Bold
		// -Italic -2"; a negative number carries its own sign.
		StringBuilder buf = new StringBuilder();
		if( nameChange != null )
			buf.append( nameChange ).append( ' ' );
		if( (styleChange & Font.BOLD) != 0 )
			buf.append( "+Bold " );
		else if( (styleChange & 0x10000) != 0 )
			buf.append( "-Bold " );
		if( (styleChange & Font.ITALIC) != 0 )
			buf.append( "+Italic " );
		else if( (styleChange & 0x20000) != 0 )
			buf.append( "-Italic " );
		if( sizeChange != 0 ) {
			if( absoluteSize )
				buf.append( sizeChange );
			else {
				if( sizeChange > 0 )
					buf.append( '+' );
				buf.append( sizeChange );
			}
		}

		// delete last space
		int len = buf.length();
		// A trailing space is left when the last part written is a name or style change with no
		// size after it.
		if( len > 0 && buf.charAt( len - 1 ) == ' ' )
			buf.deleteCharAt( len - 1 );

		return buf.toString();
	}

	/**
	 * Appends an additional description of the real font.
	 */
	private static String appendFontDescription( String s, Font fontAsText ) {
		return s + " (" + describeFont( fontAsText ) + ')';
	}

	/**
	 * Resolves L&F fonts and derived fonts to real fonts.
	 */
	final Font resolveFont( Font value ) {
		// A key missing from the look-and-feel defaults falls back to the SwingFont itself; a
		// derived font applies its changes to the property's default value, which must be a Font.
		if( value instanceof SwingFont ) {
			Font f = LafThemeManager.getLookAndFeelDefaults( getComponentContext().getDesigner().getLookAndFeel() ).getFont( ((SwingFont)value).getKey() );
			if( f != null )
				return f;
		} else if( value instanceof SwingDerivedFont ) {
			return ((SwingDerivedFont)value).derive( (Font) getComponentContext().getDefaultValue() );
		}
		return value;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new FontEditorPanel( this );
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	////////////////////////////////////////////////////////////////////////////
	// in-place editor
	////////////////////////////////////////////////////////////////////////////

	private WeakReference<Component> cachedEditor;
	/**
	 * Together with the key, the look-and-feel class name recorded at creation decides reuse, so
	 * switching the look and feel yields a new editor.
	 */
	private String cachedLookAndFeelName;
	private int cachedEditorKey;

	/**
	 * Returns an in-place editor, or null for L&F fonts.
	 */
	@Override
	public Component createEditorComponent( int key, Runnable stopCellEditing ) {
		Font value = getFontValue();
		if( value == null || (value instanceof SwingFont) )
			return null;

		// re-use last editor, if available
		if( cachedEditor != null && cachedEditorKey == key &&
		    StringUtil.safeEquals( cachedLookAndFeelName, UIManager.getLookAndFeel().getClass().getName() ) )
		{
			// The weak reference may already be cleared, in which case a new editor is created
			// below.
			FontInPlaceEditor editor = (FontInPlaceEditor) cachedEditor.get();
			if( editor != null ) {
				editor.refresh();
				return editor;
			}
		}

		// create new editor
		FontInPlaceEditor editor = new FontInPlaceEditor( this, key, stopCellEditing );
		// Each new editor replaces the cache, so only the most recent one can be reused.
		cachedEditor = new WeakReference<>( editor );
		cachedLookAndFeelName = UIManager.getLookAndFeel().getClass().getName();
		cachedEditorKey = key;
		return editor;
	}
}
