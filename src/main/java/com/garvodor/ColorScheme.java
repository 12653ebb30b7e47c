/*
 * Designer settings as static accessors over one Preferences node, plus fixed colors for the
 * design view, headers and cells. Preference getters pass the default beside each key, so a
 * missing key reads as the default. The boolean and int setters go through putBoolean and putInt,
 * the format setter through its own code; each fires a PropertyChangeEvent named by its key to
 * listeners on the shared changeSupport. Many getters are aliases of the same value or constant.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The designer's preferences (buffering, animation, undo history size, form file format,
 * feedback options) and the colors of the design view's feedback and headers.
 * Setters fire property change events named like the preference keys.
 */
public class ColorScheme
{
	/**
	 * Keys in the preferences node, also used as event property names. Only the buffered,
	 * animated, speed, undo limit and format keys have setters here.
	 */
	static final String KEY_BUFFERED = "designer.buffered"; //NON-NLS
	static final String KEY_ANIMATED = "designer.animated"; //NON-NLS
	static final String KEY_SPEED = "designer.animationSpeed"; //NON-NLS
	static final String KEY_UNDO_LIMIT = "undoLimit"; //NON-NLS
	static final String KEY_FORMAT = "designer.format"; //NON-NLS
	static final String KEY_PARENT_FEEDBACK = "designer.parentFeedback"; //NON-NLS
	static final String KEY_CONTAINER_FEEDBACK = "designer.containerFeedback"; //NON-NLS
	static final String KEY_CONTAINER_FRAME = "designer.containerFrame"; //NON-NLS
	static final String KEY_HOVER_FRAME = "designer.hoverFrame"; //NON-NLS
	static final String KEY_SCROLL_TO_SELECTION = "designer.scrollToSelection"; //NON-NLS
	static final String KEY_PREFERRED_PROPERTIES = "designer.inplaceEditProperties"; //NON-NLS

	/**
	 * The preferred-properties default is one comma-separated string with a blank after the comma.
	 */
	static final int DEFAULT_UNDO_LIMIT = 1000;
	static final String DEFAULT_FORMAT = "JFDML"; //NON-NLS
	static final String DEFAULT_PREFERRED_PROPERTIES = "text, title"; //NON-NLS

	/** Set when another repaint manager than the designer's is installed. */
	private static boolean repaintManagerUnavailable;

	/**
	 * The event source is the ColorScheme class object, since every member is static; a listener
	 * added here hears changes from any caller.
	 */
	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport( ColorScheme.class );

	//---- selection and feedback colors ----
	private static final Color SELECTION = new Color( 0x3a7ee6 );
	private static final Color SELECTED_CONTAINER = new Color( 0x2eb82e );
	private static final Color CONTAINER = new Color( 0x8cd98c );
	private static final Color HOVER = new Color( 0xff9900 );
	private static final Color PARENT_FEEDBACK = new Color( 0x9999ff );
	private static final Color CONTAINER_FEEDBACK = new Color( 0x66cc66 );
	private static final Color FOCUSED = new Color( 0xe04040 );
	private static final Color CURSOR = new Color( 0x2060c0 );
	/**
	 * The fourth argument is alpha, so this gray is translucent; FILL and OVERFLOW are translucent
	 * too, the other constants opaque.
	 */
	private static final Color DESIGN_VIEW = new Color( 0x80, 0x80, 0x80, 0x40 );
	private static final Color FILL = new Color( 0x40, 0x80, 0xff, 0x40 );
	private static final Color OUTLINE = new Color( 0x4080ff );
	private static final Color OVERFLOW = new Color( 0xff, 0x40, 0x40, 0x60 );
	private static final Color LINE = new Color( 0x6060c0 );
	private static final Color GROUP_LINE = new Color( 0x9090d0 );
	private static final Color GRID = new Color( 0xc0c0e0 );
	private static final Color BORDER = new Color( 0xd8d8d8 );
	private static final Color CANVAS = new Color( 0xf4f4f4 );

	//---- header and cell colors ----
	private static final Color HEADER = new Color( 0xe8e8e8 );
	private static final Color HEADER_FOREGROUND = new Color( 0x404040 );
	private static final Color NUMBER_FOREGROUND = new Color( 0x808080 );
	private static final Color SELECTED_BACKGROUND = new Color( 0x3a7ee6 );
	private static final Color SELECTED_FOREGROUND = Color.white;
	private static final Color HOVER_BACKGROUND = new Color( 0xd0e0f8 );
	private static final Color HIGHLIGHT_BACKGROUND = new Color( 0xffe080 );
	private static final Color PLACEHOLDER_BACKGROUND = new Color( 0xf0f0f0 );
	private static final Color LIGHT = new Color( 0xb8d0f0 );
	private static final Color DARK = new Color( 0xf0b8b8 );

	//---- preferences ----

	public static Preferences getPreferences() {
		return PreferenceStore.getPrefs();
	}

	public static Preferences getPrefs() {
		return getPreferences();
	}

	public static void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	public static void removePropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.removePropertyChangeListener( l );
	}

	/**
	 * The old value is read with the same default, so a missing key counts as the default.
	 * PropertyChangeSupport fires nothing when old and new are equal, so setting the default on an
	 * empty store sends no event.
	 */
	private static void putBoolean( String key, boolean value, boolean def ) {
		boolean oldValue = getPreferences().getBoolean( key, def );
		PreferencesUtil.putBooleanOrRemove( getPreferences(), key, value, def );
		changeSupport.firePropertyChange( key, oldValue, value );
	}

	/**
	 * Same pattern for ints: storing the value already in effect fires nothing.
	 */
	private static void putInt( String key, int value, int def ) {
		int oldValue = getPreferences().getInt( key, def );
		PreferencesUtil.putIntOrRemove( getPreferences(), key, value, def );
		changeSupport.firePropertyChange( key, oldValue, value );
	}

	/**
	 * Whether painting the design view through a volatile image buffer is possible.
	 */
	public static boolean isBufferSupported() {
		// The headless test must come before the screen device query, which throws in a headless
		// environment. The result also needs accelerated image capabilities and no foreign repaint
		// manager.
		return !repaintManagerUnavailable && !GraphicsEnvironment.isHeadless() &&
			GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration().getImageCapabilities().isAccelerated();
	}

	/**
	 * Called when another repaint manager than the designer's is installed: buffered painting
	 * then is not available.
	 */
	public static void markRepaintManagerUnavailable() {
		// Nothing in this class clears the flag, so buffering stays off for the rest of the run.
		repaintManagerUnavailable = true;
	}

	public static boolean isBuffered() {
		// On an unsupported machine this is false even when the stored preference is true.
		return isBufferSupported() && getPreferences().getBoolean( KEY_BUFFERED, true );
	}

	public static void setBuffered( boolean buffered ) {
		putBoolean( KEY_BUFFERED, buffered, true );
	}

	/**
	 * Caching follows buffering exactly, including the support check.
	 */
	public static boolean isCacheEnabled() {
		return isBuffered();
	}

	public static boolean isAnimated() {
		return getPreferences().getBoolean( KEY_ANIMATED, true );
	}

	public static void setAnimated( boolean animated ) {
		putBoolean( KEY_ANIMATED, animated, true );
	}

	/**
	 * 0 = slow, 1 = default, 2 = fast.
	 */
	public static int getSpeedIndex() {
		// Not range-checked: a stored value outside 0 to 2 is returned as is.
		return getPreferences().getInt( KEY_SPEED, 1 );
	}

	public static void setSpeedIndex( int speedIndex ) {
		putInt( KEY_SPEED, speedIndex, 1 );
	}

	public static int getUndoHistorySize() {
		// 1000 when unset; no bound is applied to stored values here.
		return getPreferences().getInt( KEY_UNDO_LIMIT, DEFAULT_UNDO_LIMIT );
	}

	public static int getUndoLimit() {
		return getUndoHistorySize();
	}

	public static void setUndoHistorySize( int size ) {
		putInt( KEY_UNDO_LIMIT, size, DEFAULT_UNDO_LIMIT );
	}

	/**
	 * The file format of new forms: "JFDML" or "XML".
	 */
	public static String getFormatName() {
		return getPreferences().get( KEY_FORMAT, DEFAULT_FORMAT );
	}

	/**
	 * The effective old value is read first, so the event compares against the default when
	 * nothing is stored. Any string is accepted as a name.
	 */
	public static void setFormatName( String formatName ) {
		String oldValue = getFormatName();
		PreferencesUtil.putStringOrRemove( getPreferences(), KEY_FORMAT, formatName, DEFAULT_FORMAT );
		changeSupport.firePropertyChange( KEY_FORMAT, oldValue, formatName );
	}

	/**
	 * getFormat, formatVersion and getDefaultFormat all return the stored format, not
	 * DEFAULT_FORMAT.
	 */
	public static String getFormat() {
		return getFormatName();
	}

	public static String formatVersion() {
		return getFormatName();
	}

	public static String getDefaultFormat() {
		return getFormatName();
	}

	/**
	 * The feedback and frame flags default to on and have no setters here; they change only
	 * through the node that getPreferences returns.
	 */
	public static boolean showParentFeedback() {
		return getPreferences().getBoolean( KEY_PARENT_FEEDBACK, true );
	}

	public static boolean showContainerFeedback() {
		return getPreferences().getBoolean( KEY_CONTAINER_FEEDBACK, true );
	}

	public static boolean isShowContainerFrame() {
		return getPreferences().getBoolean( KEY_CONTAINER_FRAME, true );
	}

	public static boolean isShowHoverFrame() {
		return getPreferences().getBoolean( KEY_HOVER_FRAME, true );
	}

	/**
	 * Whether the structure view scrolls (delayed) to the component selected in the design view.
	 */
	public static boolean isScrollToSelection() {
		return getPreferences().getBoolean( KEY_SCROLL_TO_SELECTION, true );
	}

	/**
	 * The properties that in-place editing of a component tries, in order (comma separated).
	 */
	public static String getPreferredPropertyNames() {
		// Returned as one raw string, blanks included.
		return getPreferences().get( KEY_PREFERRED_PROPERTIES, DEFAULT_PREFERRED_PROPERTIES );
	}

	public static Font getDefaultFont() {
		// Follows the look and feel installed at call time; UIManager returns null if Label.font
		// is undefined.
		return UIManager.getFont( "Label.font" ); //NON-NLS
	}

	/**
	 * The icon of a property group in the properties view.
	 */
	public static Icon getGroupIcon() {
		return IconLoader.getIcon( "com/garvodor/designer/resources/objects/package_folder.png" ); //NON-NLS
	}

	//---- design view colors ----

	public static Color getSelectionColor()			{ return SELECTION; }
	/**
	 * Alias of getSelectionColor. SELECTED_BACKGROUND has the same RGB in a separate Color object,
	 * so the two are equal by equals but not by ==.
	 */
	public static Color getSelectedColor()			{ return SELECTION; }
	public static Color getFocusedColor()			{ return FOCUSED; }
	public static Color getSelectedContainerColor()	{ return SELECTED_CONTAINER; }
	public static Color getContainerColor()			{ return CONTAINER; }
	public static Color getHoverColor()				{ return HOVER; }
	public static Color getParentFeedbackColor()	{ return PARENT_FEEDBACK; }
	public static Color getContainerFeedbackColor()	{ return CONTAINER_FEEDBACK; }
	public static Color getCursorColor()			{ return CURSOR; }
	public static Color getDesignViewColor()		{ return DESIGN_VIEW; }
	public static Color getFillColor()				{ return FILL; }
	public static Color getOutlineColor()			{ return OUTLINE; }
	public static Color getOverflowColor()			{ return OVERFLOW; }
	public static Color getLineColor()				{ return LINE; }
	public static Color getGroupLineColor()			{ return GROUP_LINE; }
	public static Color getGridColor()				{ return GRID; }
	public static Color getBorderColor()			{ return BORDER; }
	public static Color getCanvasBackground()		{ return CANVAS; }
	public static Color getPrimaryColor()			{ return OUTLINE; }
	public static Color getSecondaryColor()			{ return FILL; }
	/** Outline and fill of the swatches that mark button group members. */
	public static Color getSwatchOutlineColor()			{ return LINE; }
	/**
	 * The swatch fill reuses the hover background of header cells.
	 */
	public static Color getSwatchFillColor()			{ return HOVER_BACKGROUND; }

	//---- header and cell colors ----

	public static Color getHeaderColor()			{ return HEADER; }
	/**
	 * Every background and cell getter here returns the one HEADER constant; giving one of them
	 * its own color needs a new constant.
	 */
	public static Color getHeaderBackground()		{ return HEADER; }
	public static Color getBackground()				{ return HEADER; }
	public static Color getBackgroundColor()		{ return HEADER; }
	public static Color getBaseColor()				{ return HEADER; }
	public static Color getCellColor()				{ return HEADER; }
	public static Color getCellBackground()			{ return HEADER; }
	public static Color getForeground()				{ return HEADER_FOREGROUND; }
	public static Color getNumberForeground()		{ return NUMBER_FOREGROUND; }
	public static Color getSelectedBackground()		{ return SELECTED_BACKGROUND; }
	/**
	 * The accent is the selected background, which matches SELECTION in RGB.
	 */
	public static Color getAccentColor()			{ return SELECTED_BACKGROUND; }
	public static Color getSelectedForeground()		{ return SELECTED_FOREGROUND; }
	public static Color getHoverBackground()		{ return HOVER_BACKGROUND; }
	public static Color getHighlightBackground()	{ return HIGHLIGHT_BACKGROUND; }
	public static Color getPlaceholderBackground()	{ return PLACEHOLDER_BACKGROUND; }
	public static Color getLightColor()				{ return LIGHT; }
	public static Color getDarkColor()				{ return DARK; }
}
