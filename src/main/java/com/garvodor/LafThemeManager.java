package com.garvodor;

import com.jgoodies.forms.util.FormUtils;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;

/**
 * Manages Look and Feels and Themes and their states.
 */
public class LafThemeManager
{
	/**
	 * When false, every apply, restore, save and refresh method below returns without touching
	 * UIManager.
	 */
	private static boolean enabled = true;

	// themes per LookAndFeel instance, weakly keyed
	private static WeakHashMap<LookAndFeel,MetalTheme> themesByLaf = new WeakHashMap<>();

	/**
	 * Non-null from the first applyLookAndFeel until restoreLookAndFeel. Only the first apply sets
	 * it, so repeated applies restore to the outermost LAF. isLafActive reports this.
	 */
	private static LookAndFeel savedLookAndFeel;
	private static UIDefaults savedLookAndFeelDefaults;

	/**
	 * Filled by applyLookAndFeel and read by saveState. Entries go away only when their
	 * LookAndFeel instance is no longer reachable.
	 */
	private static WeakHashMap<LookAndFeel,UIDefaults> defaultsCache = new WeakHashMap<>();

	/**
	 * Non-null while the listeners are detached between applyLookAndFeel and restoreLookAndFeel.
	 */
	private static PropertyChangeListener[] savedListeners;

	/**
	 * Set by installLookAndFeel. It is null after success and after an
	 * UnsupportedLookAndFeelException.
	 */
	public static Throwable lastError;

	private LafThemeManager() {}

	static {
		// remember initial theme
		LookAndFeel initialLaf = UIManager.getLookAndFeel();
		// Records the theme of a Metal LAF that is already installed before this class loads.
		if( initialLaf instanceof MetalLookAndFeel )
			setTheme( initialLaf, currentTheme() );

		// remember themes when they are changed
		UIManager.addPropertyChangeListener( (PropertyListener) evt -> {
			// The lambda is a PropertyListener, so applyLookAndFeel leaves it registered and
			// themes are still recorded while the other listeners are detached.
			if( !"lookAndFeel".equals( evt.getPropertyName() ) )
				return;

			LookAndFeel lookAndFeel = (LookAndFeel) evt.getNewValue();
			if( lookAndFeel instanceof MetalLookAndFeel )
				setTheme( lookAndFeel, currentTheme() );
		});
	}

	//---- enabled --------------------------------------------------------------------------------

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled( boolean enabled ) {
		LafThemeManager.enabled = enabled;
	}

	//---- themes ---------------------------------------------------------------------------------

	public static MetalTheme getTheme( LookAndFeel laf ) {
		return themesByLaf.get( laf );
	}

	public static void setTheme( LookAndFeel laf, MetalTheme theme ) {
		themesByLaf.put( laf, theme );
	}

	//---- applyLookAndFeel -----------------------------------------------------------------------

	/** must call restoreLookAndFeel() afterwards */
	public static void applyLookAndFeel( LookAndFeel laf )
	{
		// Without reflective LAFState access nothing is switched, and the caller keeps the current
		// LAF.
		if( !enabled || !isLafStateReady()  )
			return;

		// Undoes the gradient values that restoreLookAndFeel may have put in, before another LAF
		// is installed.
		removeOceanOverrides();

		LookAndFeel currentLaf = UIManager.getLookAndFeel();
		// Nothing is saved here, so the matching restoreLookAndFeel only clears state.
		if( laf.getClass() == currentLaf.getClass() ) {
			// same LAF
			refreshDefaults();
			FontDefaultsValue.uninstall();
			return;
		}

		// remember LAF before changing it because this is the one to undo
		if( savedLookAndFeel == null ) {
			savedLookAndFeel = currentLaf;
			savedLookAndFeelDefaults = UIManager.getLookAndFeelDefaults();
		}

		// remove and remember listeners
		if( savedListeners == null ) {
			// Detached so that switching LAF does not notify application listeners.
			// PropertyListener instances stay attached and are skipped again on re-add.
			savedListeners = UIManager.getPropertyChangeListeners();

			// remove listeners
			for( PropertyChangeListener listener : savedListeners )
				if( !(listener instanceof PropertyListener) )
					UIManager.removePropertyChangeListener( listener );
		}

		// apply theme to LAF
		applyTheme( laf, getTheme( laf ) );

		if( supportsLafState() ) {
			// A cache hit swaps the LAFState fields directly. There is no initialize and no event.
			UIDefaults laDefaults = defaultsCache.get( laf );
			if( laDefaults != null ) {
				swapLookAndFeel( laf );

				swapDefaults( laDefaults );
			} else {
				// install LAF
				swapLookAndFeel( laf );
				// A cache miss initializes the LAF once, resolves all of its defaults, then
				// uninitializes it and caches the result.
				laf.initialize();

				laDefaults = laf.getDefaults();
				// the UI classes of a look and feel from a JAR are created already while the defaults are touched below
				if( laf.getClass().getClassLoader() instanceof PluginClassLoader )
					laDefaults.put( "ClassLoader", laf.getClass().getClassLoader() );

				// swap defaults
				swapDefaults( laDefaults );

				//  - fire PropertyChangeEvent(s) when LAF changed
				PropertyChangeEvent pce = new PropertyChangeEvent(
					UIManager.class, "lookAndFeel", currentLaf, laf );
				// Swapping LAFState fields fires no event, so it is fired by hand. Proxies get it
				// only if they are registered for "lookAndFeel". Listeners detached above do not
				// get it.
				for( PropertyChangeListener x : UIManager.getPropertyChangeListeners() )
					if( !(x instanceof PropertyChangeListenerProxy) ||
						pce.getPropertyName().equals( ((PropertyChangeListenerProxy)x).getPropertyName() ) )
						x.propertyChange( pce );

				// access defaults to make sure they are loaded
				touchDefaults( laDefaults );

				// uninitialize LAF
				laf.uninitialize();

				defaultsCache.put( laf, laDefaults );
			}
		} else {
			installLookAndFeel( laf );
			defaultsCache.put( laf, UIManager.getLookAndFeelDefaults() );
		}

		// make sure that lookAndFeelDefaults contains the class loader
		UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults();
		// UIDefaults loads UI classes through the "ClassLoader" entry. It is set only for loaders
		// whose class is in the com.garvodor package.
		ClassLoader classLoader = laf.getClass().getClassLoader();
		if( classLoader != null && classLoader.getClass().getName().startsWith( "com.garvodor." ) )
			lookAndFeelDefaults.put( "ClassLoader", classLoader );

		// install font defaults value that changes font size when LAF changes
		Font defaultFont = lookAndFeelDefaults.getFont( "defaultFont" );
		if( defaultFont != null )
			FontDefaultsValue.install( laf, defaultFont );
		else
			FontDefaultsValue.uninstall();

		// swap defaults
		swapDefaults( copyDefaults( lookAndFeelDefaults ) );

		refreshDefaults();

		if( LookAndFeelUtils.isRunningInIntelliJ() ) {
			// access JBColor values; iterate over a copy of the values
			for( Object value : new ArrayList<>( UIManager.getDefaults().values() ) ) {
				if( value instanceof Color && value.getClass().getName().startsWith( "com.intellij.ui.JBColor" ) )
					value.hashCode();
			}
		}
	}

	/**
	 * Undoes applyLookAndFeel. If no different LAF was applied, it only clears the saved LAF and
	 * defaults and re-adds detached listeners.
	 */
	public static void restoreLookAndFeel()
	{
		if( !enabled || !isLafStateReady()  )
			return;

		LookAndFeel currentLaf = UIManager.getLookAndFeel();
		if(  savedLookAndFeel == null ||
			savedLookAndFeel.getClass() == currentLaf.getClass() )
		{
			// same LAF --> nothing to restore
			if( savedListeners != null ) {
				for( PropertyChangeListener listener : savedListeners )
					if( !(listener instanceof PropertyListener) )
						UIManager.addPropertyChangeListener( listener );
				savedListeners = null;
			}
			savedLookAndFeel = null;
			savedLookAndFeelDefaults = null;
			return;
		}

		// apply saved theme to LAF
		applyTheme( savedLookAndFeel, getTheme( savedLookAndFeel ) );

		// swap LAF/defaults
		if( supportsLafState() ) {
			swapLookAndFeel( savedLookAndFeel );
			// Puts back the defaults captured by the first applyLookAndFeel.
			swapDefaults( savedLookAndFeelDefaults );
		} else {
			installLookAndFeel( savedLookAndFeel );
		}

		// currentLaf is the LAF being left. If its theme is an OceanTheme, its gradient entries
		// are copied into the current defaults, and the next applyLookAndFeel removes them again.
		if( currentLaf instanceof MetalLookAndFeel ) {
			MetalTheme theme = getTheme( currentLaf );
			if( theme != null && "javax.swing.plaf.metal.OceanTheme".equals( theme.getClass().getName() ) )
				applyOceanOverrides();
		}

		// re-add listeners
		if( savedListeners != null ) {
			for( PropertyChangeListener listener : savedListeners )
				if( !(listener instanceof PropertyListener) )
					UIManager.addPropertyChangeListener( listener );
			savedListeners = null;
		}

		savedLookAndFeel = null;
		savedLookAndFeelDefaults = null;
	}

	/**
	 * Only used when LAFState is not swapped directly.
	 */
	private static void installLookAndFeel( LookAndFeel laf ) {
		try {
			lastError = null;
			UIManager.setLookAndFeel( laf );
		} catch( UnsupportedLookAndFeelException ex ) {
			// ignore
		} catch( Throwable ex ) {
			lastError = ex;
		}
	}

	/** accessing all values forces loading them */
	private static void touchDefaults( UIDefaults defs ) {
		// iterate over a copy of the key set
		for( Object e : new HashSet<>( defs.keySet() ) )
			defs.get( e );
	}

	//---- getState() -----------------------------------------------------------------------------

	private static boolean supportsLafState() {
		return true;
	}

	/**
	 * Saves the LAF state for a given LookAndFeel.
	 * <p>
	 * IMPORTANT: must call {@link #restoreState(Object)} afterwards.
	 */
	public static Object saveState( LookAndFeel laf )
	{
		if( !enabled || !isLafStateReady() )
			return null;

		// skip if laf is the same as the current one
		LookAndFeel currentLaf = UIManager.getLookAndFeel();
		if( laf.getClass() == currentLaf.getClass() )
			return null;

		UIDefaults laDefaults = defaultsCache.get( laf );
		if( laDefaults == null )
			return null;

		// A copy, so puts made during the saved state never reach the cached defaults.
		UIDefaults laDefaultsTmp = swapDefaults( copyDefaults( laDefaults ) );
		if( laDefaultsTmp == null )
			return null;

		LookAndFeel laTmp = swapLookAndFeel( laf );

		// monitor changed keys in defaults to restore only these keys later
		HashSet<String> changedDefaultKeys = new HashSet<>();
		// Records keys put into UIManager.getDefaults() while the state is active. restoreState
		// removes exactly these keys.
		PropertyChangeListener l = evt -> changedDefaultKeys.add( evt.getPropertyName() );
		UIManager.getDefaults().addPropertyChangeListener( l );

		// These caches depend on the LAF, so they are cleared both on entering and on leaving the
		// state.
		FormUtils.clearLookAndFeelBasedCaches();

		return new Object[] { laDefaultsTmp, laTmp, changedDefaultKeys, l };
	}

	/**
	 * Restores the previous state of UIDefaults and LAF in UIManager.
	 */
	public static void restoreState( Object state )
	{
		if( !enabled || !isLafStateReady() )
			return;

		if( state == null )
			return;

		UIDefaults   laDefaultsTmp     = (UIDefaults)((Object[])state)[0];
		LookAndFeel  laTmp             = (LookAndFeel)((Object[])state)[1];
		Set<String> changedDefaultKeys = (Set<String>)((Object[])state)[2];
		PropertyChangeListener l       = (PropertyChangeListener)((Object[])state)[3];

		// Removed first so that the removals below are not recorded.
		UIManager.getDefaults().removePropertyChangeListener( l );

		swapDefaults( new UIDefaults() ); // change defaults to avoid iterating over temporary defaults

		// restore values of changed defaults keys
		for( String key : changedDefaultKeys )
			UIManager.put( key, null );

		// restore previous defaults and LAF
		swapDefaults( laDefaultsTmp );

		// laTmp is null when the reflective swap failed in saveState.
		if( laTmp != null )
			swapLookAndFeel( laTmp );

		FormUtils.clearLookAndFeelBasedCaches();
	}

	//---- swapDefaults() -------------------------------------------------------------------------

	// reflective access to package private javax.swing.UIManager.LAFState
	private static Method getLafStateMethod;
	private static Method getDefaultsMethod;
	private static Method setDefaultsMethod;
	private static Field lookAndFeelField;

	private static Boolean lafStateReady;

	/**
	 * A plain UIDefaults is cloned. A subclass is copied into a plain UIDefaults sized 1.5 times
	 * larger, e.g. 200 entries give capacity 300.
	 */
	private static UIDefaults copyDefaults( UIDefaults defaults ) {
		if( defaults.getClass() == UIDefaults.class )
			return (UIDefaults) defaults.clone();

		int defaultsSize = defaults.size();
		int extraSize = defaultsSize + (defaultsSize / 2); // times 1.5
		UIDefaults copy = new UIDefaults( extraSize, 0.75f );
		copy.putAll( defaults );
		return copy;
	}

	/**
	 * Returns the replaced defaults, or null if any reflective call fails.
	 */
	private static UIDefaults swapDefaults( UIDefaults defaults )
	{
		initialize();

		try {
			Object laState = getLafState();
			UIDefaults oldDefs = (UIDefaults) getDefaultsMethod.invoke( laState );
			setDefaultsMethod.invoke( laState, defaults );
			return oldDefs;
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * Returns the replaced LAF, or null after printing the failure.
	 */
	private static LookAndFeel swapLookAndFeel( LookAndFeel laf )
	{
		initialize();

		try {
			Object laState = getLafState();
			LookAndFeel oldLaf = (LookAndFeel) lookAndFeelField.get( laState );
			lookAndFeelField.set( laState, laf );
			return oldLaf;
		} catch( Exception ex ) {
			ex.printStackTrace();
			return null;
		}
	}

	private static Object getLafState() {
		initialize();

		try {
			return getLafStateMethod.invoke( null );
		} catch( Exception ex ) {
			return null;
		}
	}

	//---- other ----------------------------------------------------------------------------------

	public static boolean isLafStateReady() {
		initialize();
		return lafStateReady;
	}

	/**
	 * Runs once. lafStateReady is set false first, so a failure is remembered and never retried.
	 * It becomes true only when all four members were found and made accessible.
	 */
	private static void initialize()
	{
		if( lafStateReady != null )
			return;

		lafStateReady = false;

		try {
			// prepare fields for LAFState
			getLafStateMethod = UIManager.class.getDeclaredMethod( "getLAFState" );
			getLafStateMethod.setAccessible( true );

			Class<?> laStateClass = Class.forName( "javax.swing.UIManager$LAFState" );
			getDefaultsMethod = laStateClass.getDeclaredMethod( "getLookAndFeelDefaults" );
			getDefaultsMethod.setAccessible( true );
			setDefaultsMethod = laStateClass.getDeclaredMethod( "setLookAndFeelDefaults", UIDefaults.class );
			setDefaultsMethod.setAccessible( true );
			lookAndFeelField = laStateClass.getDeclaredField( "lookAndFeel" );
			lookAndFeelField.setAccessible( true );

			lafStateReady = true;
		} catch( Exception ex ) {
			// ignore
		}
	}

	//---- theme ----------------------------------------------------------------------------------

	public static void refreshTheme( LookAndFeel laf )
	{
		if( !enabled || !isLafStateReady() )
			return;

		applyTheme( laf, getTheme( laf ) );
	}

	public static void refreshCurrentTheme()
	{
		if( !enabled || !isLafStateReady() )
			return;

		LookAndFeel laf = UIManager.getLookAndFeel();
		applyTheme( laf, getTheme( laf ) );
	}

	public static MetalTheme currentTheme() {
		return MetalLookAndFeel.getCurrentTheme();
	}

	/**
	 * The Metal theme is global to all Metal LAFs, so it is set again on every switch. Non-Metal
	 * LAFs are left alone. A null theme gets the default for that LAF.
	 */
	private static void applyTheme( LookAndFeel laf, MetalTheme theme )
	{
		if( !(laf instanceof MetalLookAndFeel ) )
			return;

		if( theme == null ) {
			theme = (laf instanceof PlasticLookAndFeel)
				? PlasticLookAndFeel.createMyDefaultTheme()
				: createDefaultTheme();
		}

		if( theme instanceof PlasticTheme )
			PlasticLookAndFeel.setPlasticTheme( (PlasticTheme) theme );
		else
			MetalLookAndFeel.setCurrentTheme( theme );
	}

	/**
	 * swing.metalTheme=steel selects DefaultMetalTheme. Every other case builds a new OceanTheme
	 * and replaces customEntries with its entries.
	 */
	private static MetalTheme createDefaultTheme()
	{
		if( "steel".equals( System.getProperty( "swing.metalTheme" ) ) )
			return new DefaultMetalTheme();

		OceanTheme oceanTheme = new OceanTheme();
		addCustomEntries( oceanTheme );
		return oceanTheme;
	}

	/** custom entries of the OceanTheme */
	private static UIDefaults customEntries;
	/**
	 * Non-null while gradient overrides are applied. The saved values are null for keys that were
	 * absent, and putting null back removes those keys.
	 */
	private static UIDefaults oceanOverrideDefaults;
	private static HashMap<String,Object> savedGradientValues;

	private static final String[] gradientKeys = {
		"Button.gradient",
		"CheckBox.gradient",
		"CheckBoxMenuItem.gradient",
		"MenuBar.gradient",
		"InternalFrame.activeTitleGradient",
		"RadioButton.gradient",
		"RadioButtonMenuItem.gradient",
		"ScrollBar.gradient",
		"Slider.gradient",
		"Slider.focusGradient",
		"ToggleButton.gradient",
	};

	private static void addCustomEntries( MetalTheme metalTheme ) {
		customEntries = new UIDefaults();
		metalTheme.addCustomEntriesToTable( customEntries );
	}

	/**
	 * Only called from restoreLookAndFeel, after a new OceanTheme has supplied customEntries.
	 */
	private static void applyOceanOverrides() {
		if( customEntries == null )
			return;

		oceanOverrideDefaults = UIManager.getDefaults();

		savedGradientValues = new HashMap<>();
		for( String key : gradientKeys )
			savedGradientValues.put( key, oceanOverrideDefaults.put( key, customEntries.get( key ) ) );
	}

	private static void removeOceanOverrides() {
		if( oceanOverrideDefaults == null )
			return;

		for( String key : gradientKeys )
			oceanOverrideDefaults.put( key, savedGradientValues.get( key ) );

		oceanOverrideDefaults = null;
		savedGradientValues = null;
	}

	//---- Look and Feels -------------------------------------------------------------------------

	public static boolean isLafActive() {
		return (savedLookAndFeel != null);
	}

	//---- component ------------------------------------------------------------------------------

	/**
	 * Forces a refresh of all UI delegates and revalidates container.
	 */
	public static void refreshComponent( Component comp ) {
		updateUiTree( comp );

		comp.invalidate();
		comp.validate();
		comp.repaint();
	}

	/**
	 * Force updateUI() of component itself and all childs.
	 */
	private static void updateUiTree( Component comp ) {
		if( comp instanceof JComponent )
			((JComponent)comp).updateUI();

		// do not recurse into JSpinner
		if( comp instanceof JSpinner )
			return;

		// do not recurse into JToolBar
		if( comp instanceof JToolBar )
			return;


		// A JMenu's items live in its popup, so getMenuComponents is used instead of
		// getComponents.
		Component[] childs = null;
		if( comp instanceof JMenu )
			childs = ((JMenu)comp).getMenuComponents();
		else if( comp instanceof Container )
			childs = ((Container)comp).getComponents();

		if( childs != null )
			for( Component titem : childs )
				updateUiTree( titem );
	}

	//---- defaults -------------------------------------------------------------------------------

	public static void refreshDefaults() {
		// Removes ComponentUI classes loaded by project class loaders, so they are looked up
		// again. Removing through the values iterator removes the whole entry.
		removeComponentUiClasses( UIManager.getDefaults() );
		removeComponentUiClasses( UIManager.getLookAndFeelDefaults() );
	}

	private static void removeComponentUiClasses( UIDefaults defaults ) {
		// remove values of type Class that are component UI's
		Iterator<Object> i = defaults.values().iterator();
		while( i.hasNext() ) {
			Object v = i.next();
			if( !(v instanceof Class<?>) )
				continue;

			if( ProjectClassLoaders.isProjectLoader( ((Class<?>)v).getClassLoader() )
				&& ComponentUI.class.isAssignableFrom( (Class<?>) v ) )
			  i.remove();
		}
	}

	//---- themes ---------------------------------------------------------------------------------

	/**
	 * Returns the look and feel defaults for the given LookAndFeel.
	 */
	public static UIDefaults getLookAndFeelDefaults( LookAndFeel laf )
	{
		// cache hit?
		UIDefaults cached = defaultsCache.get( laf );
		// Checks the cache first, then the current LAF. Only then does it do an apply/restore
		// round trip, which restores even if apply throws.
		if( cached != null )
			return cached;

		// same LAF as the current one?
		final LookAndFeel current = UIManager.getLookAndFeel();
		if( laf.getClass() == current.getClass() )
		  return UIManager.getLookAndFeelDefaults();

		// apply and restore LAF to fill the defaults cache
		try {
			applyLookAndFeel( laf );
		} finally {
			restoreLookAndFeel();
		}

		cached = defaultsCache.get( laf );
		// Falls back to laf.getDefaults() when apply did nothing, e.g. when disabled or when
		// LAFState is unavailable.
		if( cached == null )
			cached = laf.getDefaults();

		return cached;
	}

	//---- various component calculations ---------------------------------------------------------

	public static Insets getInsetsWith( Container cont, LookAndFeel laf ) {
		// If saveState returns null, the insets come from the current LAF.
		Object state = saveState( laf );
		try {
			return cont.getInsets();
		} finally {
			restoreState( state );
		}
	}

	public static void validateWith( Container cont, LookAndFeel laf )
	{
		// A valid container needs no LAF switch.
		if( cont.isValid() )
			return;

		Object state = saveState( laf );
		try {
			cont.validate();
		} finally {
			restoreState( state );
		}
	}
}
