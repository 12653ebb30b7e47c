package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

public class LookAndFeelUtils
{
	private static final String desktopHintsKey = "awt.font.desktophints";

	public static final char mnemonicMarker = '&';

	private static final Color errorBackground = new ThemeColor( 255, 215, 216, 92, 64, 65 );
	public static final Color accentOrange = new Color( 244, 120, 6 );
	public static final Color accentBlue = new ThemeColor( 69, 118, 212, 103, 158, 212 );
	public static final Color defaultForeground = Color.black;
	public static final Color buttonHoverBackground = new ThemeColor( -103, -3554924 );
	public static final Color linkColor = new ThemeColor( -16683839, -10969610 );
	public static final Color borderColor = new ThemeColor( -35, -10724286 );
	public static final Color disabledBorderColor = new ThemeColor( -69, -10724286 );
	/** Top and bottom of the background gradient of balloon borders (ArrowBorder). */
	public static final Color gradientTopColor = new ThemeColor( 255, 255, 255, 75, 78, 80 );
	public static final Color gradientBottomColor = new ThemeColor( 228, 232, 238, 60, 63, 65 );

	private static final Color lightForeground = Color.white;
	private static final Color inactiveSelectionBackground = new Color( 153, 153, 153 );
	private static final Color darculaBackground = new Color( 13, 41, 62 );
	private static final Color intelliJInactiveSelectionBackground = new Color( 212, 212, 212 );

	private static boolean listenersRegistered;
	private static boolean darkTheme;
	private static Boolean intelliJDetected;
	private static boolean desktopHintsInitialized;
	private static Map<?,?> desktopHints;
	private static Font monospacedFont;
	private static final double dimFactor = 0.85;

	//---- mnemonic -----------------------------------------------------------

	/**
	 * Parses a string with mnemonic marker ('&amp;') and extracts the mnemonic
	 * character, its index and the string without the mnemonic marker character.
	 */
	public static MnemonicText parseMnemonic( String str ) {
		MnemonicText result = new MnemonicText();
		result.text = str;
		result.mnemonic = 0;
		result.index = -1;

		if( str == null )
			return result;

		int index = str.indexOf( mnemonicMarker );
		if( index >= 0 && index < (str.length() - 1) ) {
			if( index == 0 )
				result.text = str.substring( index + 1 );
			else
				result.text = str.substring( 0, index ).concat( str.substring( index + 1 ) );
			result.mnemonic = str.charAt( index + 1 );
			result.index = index;
		}

		return result;
	}

	/**
	 * Unlike parseMnemonic, a doubled marker stands for one literal marker, and only the first
	 * single marker sets the mnemonic. A lowercase ASCII mnemonic is upper-cased, and a marker at
	 * the very end is dropped. With '&', "&&A &b" gives text "&A b", mnemonic 'B', index 3 and
	 * unambiguous true. "Back &b" gives "Back b" with index 5 but stays ambiguous, because 'B'
	 * already occurs at 0.
	 */
	public static MnemonicText parseMnemonicWith( String str, char mnemonicMarker ) {
		MnemonicText result = new MnemonicText();
		result.text = str;
		result.mnemonic = 0;
		result.index = -1;

		if( str == null || str.length() == 0 )
			return result;

		int len = str.length();
		StringBuilder txt = new StringBuilder( len );
		for( int i = 0; i < len; i++ ) {
			char ch = str.charAt( i );
			if( ch == mnemonicMarker ) {
				// The increment consumes the character after the marker, so that character is
				// appended literally and is never treated as a marker itself.
				if( ++i < len ) {
					ch = str.charAt( i );
					if( ch != mnemonicMarker && result.index < 0 ) {
						result.mnemonic = (ch >= 'a' && ch <= 'z') ? (char) (ch - ('a' - 'A')) : ch;
						// The index refers to the output text, because skipped markers shift later
						// characters left.
						result.index = txt.length();
					}
					txt.append( ch );
				} else
					break;
			} else
				txt.append( ch );
		}
		result.text = txt.toString();

		// the mnemonic is unambiguous if its first occurrence (ignoring case)
		// in the processed string is at the mnemonic index
		if( result.index != -1 && indexOfAnyCase( result.text, result.mnemonic ) == result.index )
			result.unambiguous = true;

		return result;
	}

	/**
	 * Inserts a mnemonic marker before the mnemonic character and doubles
	 * existing mnemonic marker characters.
	 * <p>
	 * The character at <code>mnemonicIndex</code> is used if the index is valid
	 * and the character matches <code>mnemonic</code> (ignoring case) or
	 * <code>mnemonic</code> is zero. Otherwise the first occurrence of
	 * <code>mnemonic</code> (ignoring case) in <code>str</code> is used.
	 *
	 * @return string with mnemonic marker characters inserted
	 */
	public static String insertMnemonic( String str, char mnemonic, int mnemonicIndex, char mnemonicMarker ) {
		int len = str.length();
		if( mnemonicIndex >= len )
			mnemonicIndex = -1;

		if( mnemonicIndex >= 0 ) {
			// mnemonic index is valid
			char ch = str.charAt( mnemonicIndex );
			if( mnemonic != 0 ) {
				if( ch != Character.toLowerCase( mnemonic ) && ch != Character.toUpperCase( mnemonic ) )
					mnemonicIndex = indexOfAnyCase( str, mnemonic );
			} else {
				mnemonic = ch;
			}
		} else {
			// mnemonic index is invalid
			if( mnemonic != 0 )
				mnemonicIndex = indexOfAnyCase( str, mnemonic );
		}

		StringBuilder buf = new StringBuilder( len + 5 );
		for( int i = 0; i < len; i++ ) {
			char ch = str.charAt( i );
			// insert marker before the mnemonic character or before a marker character
			if( i == mnemonicIndex || ch == mnemonicMarker )
				buf.append( mnemonicMarker );
			buf.append( ch );
		}
		return buf.toString();
	}

	/**
	 * Returns the earlier of the lower- and upper-case occurrences, or -1 if neither occurs. For
	 * "xAa" and 'a' it returns 1.
	 */
	public static int indexOfAnyCase( String str, char ch ) {
		char lowerCh = Character.toLowerCase( ch );
		char upperCh = Character.toUpperCase( ch );
		int lowerIndex = str.indexOf( lowerCh );
		int upperIndex = str.indexOf( upperCh );
		if( upperIndex == -1 )
			return lowerIndex;
		if( lowerIndex == -1 )
			return upperIndex;
		return Math.min( lowerIndex, upperIndex );
	}

	//---- theme --------------------------------------------------------------

	public static Color getErrorBackground() {
		return errorBackground;
	}

	public static Color getSelectionForeground() {
		return isDarcula()
			? UIManager.getColor( "Tree.selectionForeground" )
			: (isIntelliJLaf()
				? Color.BLACK
				: lightForeground);
	}

	public static Color getInactiveSelectionBackground() {
		return isDarcula()
			? darculaBackground
			: (isIntelliJLaf()
				? intelliJInactiveSelectionBackground
				: inactiveSelectionBackground);
	}

	public static boolean isDarkTheme() {
		ensureInitialized();
		return darkTheme;
	}

	private static void updateDarkTheme() {
		darkTheme = isDark( UIManager.getColor( "control" ) );
		LafCache.refresh();
	}

	//---- brightness ---------------------------------------------------------

	/**
	 * Returns whether the given color is dark.
	 */
	public static boolean isDark( Color color ) {
		// Without a color, e.g. when "control" is not defined, the theme counts as light.
		if( color == null )
			return false;
		return brightness( color ) < 128;
	}

	/**
	 * Computes the brightness for a color passed in.
	 */
	public static int brightness( Color color ) {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();

		int min = Math.min( r, Math.min( g, b ) );
		int max = Math.max( r, Math.max( g, b ) );
		return (max + min) / 2;
	}

	public static Color adjustBrightness( Color color, int value ) {
		return adjustLightnessRelative( color, value, true );
	}

	public static Color darken( Color color, int value ) {
		return adjustLightnessRelative( color, -value, true );
	}

	/**
	 * Adjusts the lightness based on whether the passed color is light or dark.
	 */
	public static Color adjustBrightnessForTheme( Color color, float valueForLight, float valueForDark ) {
		// The shift is chosen from the color's own brightness, not from the current theme.
		float shift = isDark( color ) ? valueForDark : valueForLight;
		return adjustLightness( color, shift );
	}

	public static Color adjustLightness( Color color, float value ) {
		return adjustLightnessRelative( color, value, true );
	}

	/**
	 * If {@code value} is positive, the color is lighter,
	 * if negative, then the color is darker.
	 */
	public static Color adjustLightnessRelative( Color c, float value, boolean relative ) {
		float[] hsb = ColorHsb.toHsb( c );
		float a = c.getAlpha() / 255f;
		float lum = hsb[2];
		if( relative )
			value = (value >= 0f ? (100f - lum) : lum) * value / 100f;
		lum = Math.max( 0, Math.min( 100, lum + value ) );
		return ColorHsb.fromHsb( hsb[0], hsb[1], lum, a );
	}

	public static Color brightenColor( Color color ) {
		return brightenColor( color, dimFactor );
	}

	public static Color brightenColor( Color color, double factor ) {
		// A factor of 1 or more would not brighten, so the color is returned unchanged. The factor
		// works as a divisor: 0.85 lifts a channel of 100 to 117. The result is always opaque.
		if( factor >= 1 )
			return color;

		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		// minColor is the smallest channel that still grows when divided by the factor. With the
		// default 0.85 it is (int) (1 / 0.15) = 6, and 6 / 0.85 truncates to 7. A channel of 1
		// would truncate back to 1 and never brighten.
		int minColor = (int) (1 / (1 - factor));

		// special case for black
		if( r == 0 && g == 0 && b == 0 )
			return new Color( minColor, minColor, minColor );

		// raise too dark colors to minColor
		if( r > 0 && r < minColor )
			r = minColor;
		if( g > 0 && g < minColor )
			g = minColor;
		if( b > 0 && b < minColor )
			b = minColor;

		// divide
		return new Color( Math.min( (int) (r / factor), 255 ),
			Math.min( (int) (g / factor), 255 ),
			Math.min( (int) (b / factor), 255 ) );
	}

	public static Color shadeColor( Color color ) {
		return scaleColor( color, dimFactor );
	}

	/**
	 * Channels are truncated and alpha is dropped. A factor above 1 must not push any channel past
	 * 255, which Color rejects.
	 */
	public static Color scaleColor( Color color, double factor ) {
		return new Color( Math.max( (int)(color.getRed() * factor), 0 ),
						  Math.max( (int)(color.getGreen() * factor), 0 ),
						  Math.max( (int)(color.getBlue() * factor), 0 ) );
	}

	/**
	 * Set a color's alpha.
	 */
	public static Color withAlpha( Color c, int alpha ) {
		return new Color( c.getRed(), c.getGreen(), c.getBlue(), alpha );
	}

	/**
	 * Get a color by key(s), returning the default color if all key lookups fail.
	 */
	public static Color getColorOrDefault( String key, String fallbackKey, Color DEFAULT ) {
		Color color = UIManager.getColor( key );
		if( color == null && fallbackKey != null )
			color = UIManager.getColor( fallbackKey );
		if( color == null )
			color = DEFAULT;

		return color;
	}

	public static Color getInputBackgroundColor( String key, String componentKey, Color DEFAULT ) {
		// first try key
		Color color = UIManager.getColor( key );
		// key must contain a '.', because its prefix up to the first dot names the component. If
		// the key's color merely repeats the component's normal background (e.g.
		// "ComboBox.disabledBackground" equal to "ComboBox.background"), the text field inactive
		// background is used instead. That key is excluded so it is never replaced by itself. If
		// the replacement lookup yields null, componentKey and then DEFAULT apply.
		if( color != null &&
			!key.equals( "TextField.inactiveBackground" ) &&
			color.equals( UIManager.getColor( key.substring( 0, key.indexOf( '.' ) ).concat(".background") ) ) )
			color = UIManager.getColor( "TextField.inactiveBackground" );

		// second try componentKey
		if( color == null )
			color = getColorOrDefault( componentKey, null, DEFAULT );

		return color;
	}

	//---- utils --------------------------------------------------------------

	/**
	 * Computes the theme state once and registers a listener that
	 * recomputes it when the UI manager properties change.
	 */
	private static void ensureInitialized() {
		if( listenersRegistered )
			return;
		// The flag is set before refreshing, so a reentrant call during refreshTheme returns at
		// once and the listener is added only once.
		listenersRegistered = true;

		refreshTheme();

		// Any UIManager property change, including a look and feel switch, recomputes the dark
		// state and refreshes LafCache.
		UIManager.addPropertyChangeListener( e -> refreshTheme() );
	}

	private static void refreshTheme() {
		updateDarkTheme();
	}

	public static boolean isFlatLaf() {
		return UIManager.getLookAndFeel().getID().startsWith( "FlatLaf" );
	}

	public static boolean isWindowsModern() {
		if( !VersionUtil.WINDOWS_VISTA_OR_LATER )
			return false;

		LookAndFeel laf = UIManager.getLookAndFeel();
		// The classic Windows look and feel also has a name starting with "Windows", so it is
		// excluded by class name.
		return laf.getName().startsWith( "Windows" )
				&& !laf.getClass().getName().endsWith( ".WindowsClassicLookAndFeel" );
	}

	public static boolean isWindowsLaf() {
		return UIManager.getLookAndFeel().getName().startsWith( "Windows" );
	}

	public static boolean isNimbus() {
		return UIManager.getLookAndFeel().getID().equals( "Nimbus" );
	}

	public static boolean isGtk() {
		return UIManager.getLookAndFeel().getID().equals( "GTK" );
	}

	public static boolean isAqua() {
		return UIManager.getLookAndFeel().getID().equals( "Aqua" );
	}

	public static boolean isMacAqua() {
		String lafClassName = UIManager.getLookAndFeel().getClass().getName();
		return "com.apple.laf.AquaLookAndFeel".equals( lafClassName )
				|| "apple.laf.AquaLookAndFeel".equals( lafClassName );
	}

	public static boolean isIntelliJEnhanced() {
		return VersionUtil.WINDOWS_10_OR_LATER
			&& isIntelliJLaf();
	}

	public static boolean isIntelliJLaf() {
		if( !isRunningInIntelliJ() )
			return false;

		// FlatLaf never counts as an IntelliJ look and feel, even when running inside IntelliJ.
		if( isFlatLaf() )
			return false;

		LookAndFeel laf = UIManager.getLookAndFeel();
		String lafClassName = laf.getClass().getName();
		return laf.getName().contains( "IntelliJ" )
			|| lafClassName.equals( "com.intellij.laf.win10.WinIntelliJLaf" )
			|| lafClassName.equals( "com.intellij.laf.macos.MacIntelliJLaf" );
	}

	public static boolean isDarcula() {
		if( !isRunningInIntelliJ() )
			return false;
		if( isFlatLaf() )
			return false;
		return UIManager.getLookAndFeel().getName().contains( "Darcula" );
	}

	public static boolean isIntelliJLike() {
		return isIntelliJLaf() || isDarcula();
	}

	/**
	 * Detects whether Swing is executed in IntelliJ IDEA.
	 */
	public static boolean isRunningInIntelliJ() {
		// The answer is decided once, from the stack of the first calling thread, and cached. If
		// that first call has no com.intellij frame, every later call returns false.
		if( intelliJDetected == null ) {
			intelliJDetected = false;

			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			for( StackTraceElement e : elements ) {
				if( e.getClassName().startsWith( "com.intellij." ) ) {
					intelliJDetected = true;
					break;
				}
			}
		}
		return intelliJDetected;
	}

	/**
	 * Returns the usable screen bounds (without the screen insets).
	 */
	public static Rectangle getUsableScreenBounds( Component component ) {
		return getUsableScreenBounds(
			component.getGraphicsConfiguration(),
			component.getToolkit() );
	}

	/**
	 * Returns the usable screen bounds (without the screen insets).
	 */
	public static Rectangle getUsableScreenBounds( GraphicsConfiguration gc, Toolkit toolkit ) {
		Rectangle screenBounds = gc.getBounds();
		Insets screenInsets = toolkit.getScreenInsets( gc );
		double scaleFactor = ScaleUtils.getScaleFactor( gc );
		int top = ScaleUtils.scale( screenInsets.top, scaleFactor );
		int left = ScaleUtils.scale( screenInsets.left, scaleFactor );
		int bottom = ScaleUtils.scale( screenInsets.bottom, scaleFactor );
		int right = ScaleUtils.scale( screenInsets.right, scaleFactor );
		return new Rectangle( screenBounds.x + left, screenBounds.y + top,
			screenBounds.width - left - right, screenBounds.height - top - bottom );
	}

	/**
	 * If a rectangle does not fit inside another rectangle completely, this method
	 * shrinks and moves the rectangle so that it fits inside the other rectangle.
	 */
	public static Rectangle fitInside( Rectangle rect, Rectangle outerBounds ) {
		int x = rect.x;
		int y = rect.y;
		int width = Math.min( rect.width, outerBounds.width );
		int height = Math.min( rect.height, outerBounds.height );

		if( x < outerBounds.x )
			x = outerBounds.x;
		else if( x + width > outerBounds.x + outerBounds.width )
			x = outerBounds.x + outerBounds.width - width;

		if( y < outerBounds.y )
			y = outerBounds.y;
		else if( y + height > outerBounds.y + outerBounds.height )
			y = outerBounds.y + outerBounds.height - height;

		return new Rectangle( x, y, width, height );
	}

	public static boolean isInFocusTraversalPolicy() {
		// Only the innermost 11 frames are checked, because n counts down from 10 and the loop
		// stops below zero. These frames include getStackTrace and this method.
		int n = 10;
		for( StackTraceElement e : Thread.currentThread().getStackTrace() ) {
			if( "accept".equals( e.getMethodName() )
				&& e.getClassName().endsWith( "FocusTraversalPolicy" ) )
			  return true;
			if( --n < 0 )
				break;
		}
		return false;
	}

	public static boolean isOpacityFixNeeded() {
		return (VersionUtil.WINDOWS_VISTA_OR_LATER || VersionUtil.IS_MAC_OS_X)
			&& !isIntelliJLike();
	}

	public static void fixOpaqueness( Component c ) {
		// isOpacityFixNeeded also covers macOS, but changes happen only on Windows Vista or later.
		// Only buttons, check boxes and radio buttons become non-opaque, and containers are walked
		// recursively.
		if( !isOpacityFixNeeded() || !VersionUtil.WINDOWS_VISTA_OR_LATER )
			return;

		// fix opaqueness for some components only
		if( c instanceof JButton || c instanceof JCheckBox || c instanceof JRadioButton )
			((JComponent)c).setOpaque( false );

		// check children
		if( c instanceof Container ) {
			for( Component child : ((Container)c).getComponents() )
				fixOpaqueness( child );
		}
	}

    public static String getKeyStrokeText( KeyStroke ks ) {
		int modifiers = ks.getModifiers();

		int keyCode = ks.getKeyCode();
		// Key-typed keystrokes have key code 0, so their character is shown instead.
		String keyText = (keyCode != 0)
			? KeyEvent.getKeyText( keyCode )
			: new String( new char[] { ks.getKeyChar() } );

		if( modifiers > 0 ) {
			String delimiter = UIManager.getString( "MenuItem.acceleratorDelimiter" );
			return KeyEvent.getKeyModifiersText( modifiers ) + delimiter + keyText;
		} else {
			return keyText;
		}
	}

	public static void applyDesktopHints( Graphics g ) {
		// The hints are read lazily once, and the listener then keeps them current. Where the
		// toolkit has no desktop hints they stay null and nothing is applied.
		if( !desktopHintsInitialized ) {
			desktopHintsInitialized = true;

			Toolkit toolkit = Toolkit.getDefaultToolkit();
			desktopHints = (Map<?,?>) toolkit.getDesktopProperty( desktopHintsKey );

			// register desktop hints change listener
			toolkit.addPropertyChangeListener( desktopHintsKey,
					e -> desktopHints = (Map<?,?>) e.getNewValue() );
		}

		if( desktopHints != null && (g instanceof Graphics2D) )
			((Graphics2D)g).addRenderingHints( desktopHints );
	}

	/**
	 * Returns the baseline y that centers one text line in height. Height 20, ascent 12 and
	 * descent 4 give 20 - (20 - 16) / 2 - 4 = 14. With an odd leftover, the spare pixel goes above
	 * the text.
	 */
	public static int baselineOffset( int height, FontMetrics fontMetrics ) {
		return height - (height - (fontMetrics.getAscent() + fontMetrics.getDescent())) / 2
				- fontMetrics.getDescent();
	}

	public static void enlargeBoldFont( JLabel label ) {
		Font font = label.getFont();
		label.setFont( font.deriveFont( Font.BOLD, font.getSize() + 2 ) );
	}

	public static Font getTextFieldFont() {
		return UIManager.getFont( "TextField.font" );
	}

	public static Font getMonospacedFont() {
		int size = getTextFieldFont().getSize();
		// The font is cached but rebuilt whenever the text field font size changes, e.g. after a
		// look and feel switch.
		if( monospacedFont == null || monospacedFont.getSize() != size ) {
			// create monospaced font with size of text field font
			monospacedFont = new Font( Font.MONOSPACED, Font.PLAIN, size );
		}
		return monospacedFont;
	}

	/**
	 * Sets the size of the label's HTML view to the laid-out text bounds of the {@link JLabel}.
	 */
	public static void updateHtmlLabelSize( JLabel label ) {
		View view = (View) label.getClientProperty( BasicHTML.propertyKey );
		if( view == null )
			return;

		int lw = label.getWidth();
		int lh = label.getHeight();
		if( lw <= 0 || lh <= 0 )
			return;

		String text = label.getText();
		if( text == null )
			return;

		Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();
		FontMetrics fm = label.getFontMetrics( label.getFont() );

		Insets insets = label.getInsets();
		Rectangle iconBounds = new Rectangle();
		Rectangle textBounds = new Rectangle();
		Rectangle availableSpace = new Rectangle( insets.left, insets.top,
                                                  lw - (insets.left + insets.right),
                                                  lh - (insets.top + insets.bottom) );

		// Laying out the label with its icon and gap sizes the HTML view to the area the text
		// actually gets.
		SwingUtilities.layoutCompoundLabel( label, fm, text, icon,
			label.getVerticalAlignment(), label.getHorizontalAlignment(),
			label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
			availableSpace, iconBounds, textBounds,
			label.getIconTextGap() );

		view.setSize( textBounds.width, textBounds.height );
	}

	/**
	 * Check if we're called from {@link javax.swing.plaf.synth.SynthLookAndFeel#getComponentState(javax.swing.JComponent)}
	 * when GTK is active; otherwise returns the passed value.
	 */
	public static boolean isSynthComponentStateCall( boolean enabled ) {
		if( isGtk() ) {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			// Frames 0 to 2 are normally getStackTrace, this method and its caller, so the search
			// starts at 3 and stops before 10. A getComponentState frame deeper than that is not
			// found.
			for( int i = 3; i < 10 && i < stack.length; i++ ) {
				if( "javax.swing.plaf.synth.SynthLookAndFeel".equals( stack[i].getClassName() ) &&
					"getComponentState".equals( stack[i].getMethodName() ) )
					return true;
			}
		}
		return enabled;
	}

	/**
	 * Enables or disables all passed components.
	 */
	public static void setEnabledAll( boolean enabled, Component... components ) {
		for( Component c : components )
			c.setEnabled( enabled );
	}

	/**
	 * Requests focus in window for the passed component later on the event dispatch thread.
	 */
	public static void requestFocusLater( final Component c ) {
		EventQueue.invokeLater( () -> c.requestFocusInWindow() );
	}

	/**
	 * Adds hint to the passed label as parentheses (IntelliJ LaF only)
	 * or as (gray) secondary label (other LaFs).
	 */
	public static String formatLabelWithHint( String label, String hint ) {
		if( hint == null )
			return label;

		// Only the HTML form escapes label and hint; the IntelliJ form uses them as given.
		if( isIntelliJLike() )
			return label + " (" + hint + ')';
		else
			return "<html>" + StringUtil.escapeXml( label ) + " <span style=\"color: gray\">(" + StringUtil.escapeXml( hint ) + ")</span></html>";
	}

    /**
     * Alpha is ignored. Each channel becomes two hex digits, high nibble first, so 128 yields the
     * digits for 8 and 0.
     */
    public static String toHexString( Color c ) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();

        return new String( new char[] {
            '#',
            StringUtil.HEX_DIGITS[(r >> 4) & 0x0f],
            StringUtil.HEX_DIGITS[r & 0x0f],
            StringUtil.HEX_DIGITS[(g >> 4) & 0x0f],
            StringUtil.HEX_DIGITS[g & 0x0f],
            StringUtil.HEX_DIGITS[(b >> 4) & 0x0f],
            StringUtil.HEX_DIGITS[b & 0x0f]
        } );
    }

	//---- miscellaneous ------------------------------------------------------

	/**
	 * Joins strings to a HTML text.
	 * Consecutive non-null parts are separated by line breaks;
	 * a null part starts a new paragraph with small vertical space.
	 * If there is only one non-null part, it is returned unchanged.
	 */
	public static String toHtmlParagraphs( String... strs ) {
		if( strs.length == 0 )
			return null;
        if( strs.length == 1 )
            return strs[0];

        // check whether we have more than one non-null part
        boolean multiNonNull = false;
        String oneNonNull = null;
        for( String str : strs ) {
            if( str == null )
                continue;

            if( oneNonNull != null ) {
                multiNonNull = true;
                break;
            }

            oneNonNull = str;
        }
        if( !multiNonNull )
            return oneNonNull;

		StringBuilder buf = new StringBuilder( 50 );
		buf.append( "<html><p>" );
		boolean newPara = true;
		for( int i = 0; i < strs.length; i++ ) {
			if( strs[i] == null )
				continue;

			if( !newPara ) {
				// strs[i - 1] exists here: newPara is false only after a part was written, so i is
				// at least 1.
				buf.append( (strs[i - 1] == null)
					? "</p><p style=\"margin-top: 5px\">"
					: "<br>" );
			}

			buf.append( StringUtil.escapeXml( strs[i] ) );
			newPara = false;
		}
		buf.append( "</p></html>" );
		return buf.toString();
	}

	/**
	 * Converts name/value pairs-array into a HTML table.
	 */
	public static String toHtmlTableOfEntries( NamedValue2[] entries ) {
		StringBuilder buf = new StringBuilder( 100 * entries.length );
		buf.append( "<html>" );
		appendHtmlEntries( buf, entries );
		buf.append( "</html>" );
		return buf.toString();
	}

	/**
	 * Appends name/value pairs to a HTML table.
	 */
	public static void appendHtmlEntries( StringBuilder buf, NamedValue2[] entries ) {
		Object[] pairs = new Object[entries.length * 2];
		int index = 0;
		// A null entry becomes a null/null pair, which appendHtmlTable turns into extra space
		// above the next row.
		for( NamedValue2 entry : entries ) {
			pairs[index++] = (entry != null) ? entry.name : null;
			pairs[index++] = (entry != null) ? entry.value : null;
		}
		appendHtmlTable( buf, pairs );
	}

	/**
	 * Converts names-array/values-array into a HTML table.
	 */
	public static String toHtmlTableFromArrays( String[] names, Object[] values ) {
		assert names.length == values.length;

		Object[] pairs = new Object[names.length + values.length];
		int index = 0;
		for( int i = 0; i < names.length; i++ ) {
			pairs[index++] = names[i];
			pairs[index++] = values[i];
		}
		return toHtmlTableFromPairs( pairs );
	}

	/**
	 * Converts name/value pairs into a HTML table.
	 */
	public static String toHtmlTableFromPairs( Object... pairs ) {
		StringBuilder buf = new StringBuilder( 50 * pairs.length );
		buf.append( "<html>" );
		appendHtmlTable( buf, pairs );
		buf.append( "</html>" );
		return buf.toString();
	}

	/**
	 * Appends name/value pairs to a HTML table.
	 */
	public static void appendHtmlTable( StringBuilder buf, Object... pairs ) {
		String extraStyle = "";
		buf.append( "<table cellpadding=\"0\" cellspacing=\"0\">" );

		for( int i = 0; i < pairs.length; i += 2 ) {
			Object name = pairs[i];
			Object value = pairs[i + 1];

			if( name == null && value == null ) {
				// newline
				extraStyle = " style=\"margin-top: 5px\"";
				continue;
			}

			if( value == null )
				continue;

			// nicify value...
			value = (value instanceof TextBuilder)
				? toHtmlStyled( (TextBuilder) value )
				: StringUtil.escapeXml( String.valueOf( value ) );
			// ...and handle tabs and newlines in the value
			String svalue = toHtmlText( (String) value );

			if( name != null ) {
				// regular entry: <tr><td><b>{name}:</b>&nbsp;&nbsp;</td><td>{value}</td></tr>
				String sname = String.valueOf( name );
				buf.append( "<tr><td valign=\"top\"" ).append( extraStyle ).append( "><b>" )
				   .append( StringUtil.escapeXml( sname ) )
				   .append( !sname.isEmpty() ? ":" : "" ).append( "</b>&nbsp;&nbsp;</td>" )
				   .append( "<td valign=\"top\"" ).append( extraStyle ).append( '>' )
			       .append( svalue )
			       .append( "</td></tr>" );
			} else {
				// row without name: <tr><td colspan="2">{value}</td></tr>
				buf.append( "<tr><td colspan=\"2\"" ).append( extraStyle ).append( '>' )
				   .append( svalue )
				   .append( "</td></tr>" );
			}
			extraStyle = "";
		}

		buf.append( "</table>" );
	}

	/**
	 * Converts tabs and newlines into a HTML table.
	 * If there are no tabs, then a single &lt;br&gt; is generated for newlines.
	 */
	public static String toHtmlText( String str ) {
		if( str.indexOf( '\t' ) < 0 )
			// replace newlines by <br>
			return StringUtil.replaceAll( str, "\n", "<br>" );

		// replace tabs and newlines by table cells/rows
		return "<table cellpadding=\"0\" cellspacing=\"0\"><tr><td>"
				+ StringUtil.replaceAll( StringUtil.replaceAll( str,
					"\t", "&nbsp;</td><td>&nbsp;" ),
					"\n", "</td></tr><tr><td>" )
				+ "</td></tr></table>";
	}

	/**
	 * Converts styled text to HTML.
	 */
	public static String toHtmlStyled( TextBuilder styledText ) {
		// Runs are clamped to the text length, and the loop stops at the first run that starts
		// beyond the text; an empty run is skipped. Text between and after runs is written
		// unstyled, and all text goes through escapeXml.
		String text = styledText.toString();
		StyleRun[] runs = styledText.getRuns();
		if( runs == null || runs.length == 0 )
			return StringUtil.escapeXml( text );

		StyleRun[] styles = StyleRunUtils.splitRuns( runs );

		int textLength = text.length();
		int tooltipFontSize = -1;
		int lastEnd = 0;
		StringBuilder buf = new StringBuilder( text.length() + 200 );
		for( StyleRun styleRun : styles ) {
			int start = styleRun.getStart();
			int end = styleRun.getEnd();
			if( start >= textLength )
				break;
			end = (end > textLength) ? textLength : end;
			int runLen = end - start;
			if( runLen <= 0 )
				continue;

			// print text that has no style
			if( start > lastEnd )
				buf.append( StringUtil.escapeXml( text.substring( lastEnd, start ) ) );

			Color background = styleRun.getBackground();
			Color foreground = styleRun.getForeground();
			int style = styleRun.getStyle();
			float sizeDelta = styleRun.getSizeDelta();

			// open style span
			buf.append( "<span style=\"" );

			// font style
			if( style != 0 ) {
				if( (style & 2) != 0 )
					buf.append( "font-weight:bold;" );
				if( (style & 4) != 0 )
					buf.append( "font-style:italic;" );
				if( (style & 8) != 0 )
					buf.append( "text-decoration:underline;" );
				if( (style & 0x10) != 0 )
					buf.append( "text-decoration:line-through;" );
			}

			// font size
			if( sizeDelta != 0 ) {
				// The base size is looked up once per call, from ToolTip.font, else Label.font,
				// else 16. It is then rounded: base 12 with delta 1.5 gives (int) 14.0 = 14 pt,
				// and delta -1.5 gives 11.
				if( tooltipFontSize < 0 ) {
					Font font = UIManager.getFont( "ToolTip.font" );
					if( font == null ) font = UIManager.getFont( "Label.font" );
					tooltipFontSize = (font != null) ? font.getSize() : 16;
				}
				buf.append( "font-size:" ).append( (int) (tooltipFontSize + sizeDelta + 0.5) ).append( "pt;" );
			}

			// colors
			if( background != null )
				buf.append( "background:" ).append( toHexString( background ) ).append( ';' );
			if( foreground != null )
				buf.append( "color:" ).append( toHexString( foreground ) ).append( ';' );

			// close style attribute
			buf.append( "\">" );
			// print styled text
			buf.append( StringUtil.escapeXml( text.substring( start, end ) ) );
			// close style span
			buf.append( "</span>" );

			lastEnd = end;
		}

		// print text that has no style at the end
		buf.append( StringUtil.escapeXml( text.substring( lastEnd ) ) );

		return buf.toString();
	}

	/**
	 * Applies styled text to the passed document.
	 */
	public static void applyStyledText( StyledDocument doc, TextBuilder styledText ) {
		String text = styledText.toString();

		try {
			doc.remove( 0, doc.getLength() );

			StyleRun[] runs = styledText.getRuns();
			if( runs == null || runs.length == 0 ) {
				doc.insertString( 0, text, null );
				return;
			}

			StyleRun[] styles = StyleRunUtils.splitRuns( runs );

			int textLength = text.length();
			int sizeBase = -1;
			int lastEnd = 0;
			for( StyleRun styleRun : styles ) {
				int start = styleRun.getStart();
				int end = styleRun.getEnd();
				if( start >= textLength )
					break;
				end = (end > textLength) ? textLength : end;
				int runLen = end - start;
				if( runLen <= 0 )
					continue;

				// print text that has no style
				if( start > lastEnd )
					doc.insertString( doc.getLength(), text.substring( lastEnd, start ), null );

				Color background = styleRun.getBackground();
				Color foreground = styleRun.getForeground();
				int style = styleRun.getStyle();
				float sizeDelta = styleRun.getSizeDelta();

				// create attributes
				SimpleAttributeSet attrs = new SimpleAttributeSet();

				// font style
				if( style != 0 ) {
					if( (style & 2) != 0 )
						StyleConstants.setBold( attrs, true );
					if( (style & 4) != 0 )
						StyleConstants.setItalic( attrs, true );
					if( (style & 8) != 0 )
						StyleConstants.setUnderline( attrs, true );
					if( (style & 0x10) != 0 )
						StyleConstants.setStrikeThrough( attrs, true );
				}

				// font size
				if( sizeDelta != 0 ) {
					if( sizeBase < 0 ) {
						Font font = UIManager.getFont( "ToolTip.font" );
						if( font == null ) font = UIManager.getFont( "Label.font" );
						sizeBase = (font != null) ? font.getSize() : 16;
					}
					StyleConstants.setFontSize( attrs, (int) (sizeBase + sizeDelta + 0.5) );
				}

				// colors
				if( background != null )
					StyleConstants.setBackground( attrs, background );
				if( foreground != null )
					StyleConstants.setForeground( attrs, foreground );

				// insert styled text
				doc.insertString( doc.getLength(), text.substring( start, end ), attrs );

				lastEnd = end;
			}

			// print text that has no style at the end
			doc.insertString( doc.getLength(), text.substring( lastEnd ), null );
		} catch( BadLocationException ex ) {
			// fall back to plain text
			try {
				doc.remove( 0, doc.getLength() );
				doc.insertString( 0, text, null );
			} catch( BadLocationException ex2 ) {
				UIManager.getLookAndFeel().provideErrorFeedback( null );
			}
		}
	}
}
