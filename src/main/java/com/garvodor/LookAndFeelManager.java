package com.garvodor;

import java.io.File;
import java.lang.reflect.Method;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Look and feels of the designer: the one of the designer's own windows and
 * the active one, in which the designer shows the forms.
 * Custom look and feels are loaded from the JAR files given in {@link LafSettings}.
 */
public class LookAndFeelManager
{
	private static final String ACTIVE_KEY = "lookandfeel.active"; //NON-NLS
	private static final String ALLOY_LAF = "com.incors.plaf.alloy.AlloyLookAndFeel"; //NON-NLS

	private static final EventListenerList listenerList = new EventListenerList();
	private static PluginClassLoader lafLoader;
	private static LookAndFeel activeLaf;

	private LookAndFeelManager() {}

	/**
	 * Installs the platform look and feel for the designer's own windows.
	 * If it can not be installed, the default look and feel stays.
	 */
	public static void applySystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Restores the look and feel last chosen for the forms.
	 */
	public static void initialize() {
		String className = LafSettings.getPrefs().get( ACTIVE_KEY, null );
		if( className == null || !isCustomLafAvailable() )
			return;

		try {
			activeLaf = createLaf( className );
		} catch( Exception ex ) {
			// e.g. JAR file removed: use the designer's look and feel
			LafSettings.getPrefs().remove( ACTIVE_KEY );
		}
	}

	/**
	 * Whether the designer can show forms in other look and feels than its own.
	 */
	public static boolean isCustomLoaderEnabled() {
		return LafThemeManager.isEnabled() && LafThemeManager.isLafStateReady();
	}

	/**
	 * Whether look and feel switching is possible and enabled in the preferences.
	 */
	public static boolean isCustomLafAvailable() {
		return isCustomLoaderEnabled() && LafSettings.isLookAndFeelEnabled();
	}

	public static NamedValue2[] getInstalledLafs() {
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		NamedValue2[] lafs = new NamedValue2[infos.length];
		for( int i = 0; i < infos.length; i++ )
			lafs[i] = new NamedValue2( infos[i].getName(), infos[i].getClassName() );
		return lafs;
	}

	/**
	 * The look and feels the user added in the preferences; none if switching is disabled.
	 */
	public static NamedValue2[] getCustomLafs() {
		if( !LafSettings.isLookAndFeelEnabled() )
			return new NamedValue2[0];

		LafDescriptor[] descs = LafSettings.getLookAndFeels();
		NamedValue2[] lafs = new NamedValue2[descs.length];
		for( int i = 0; i < descs.length; i++ )
			lafs[i] = new NamedValue2( descs[i].name, descs[i].className );
		return lafs;
	}

	/**
	 * Whether the class is an installed look and feel or one on the designer's class path.
	 */
	public static boolean isLafAvailable( String className ) {
		for( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels() ) {
			if( info.getClassName().equals( className ) )
				return true;
		}
		try {
			return LookAndFeel.class.isAssignableFrom( Class.forName( className, false, LookAndFeelManager.class.getClassLoader() ) );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return false;
		}
	}

	public static LookAndFeel getActiveLaf() {
		return (activeLaf != null) ? activeLaf : UIManager.getLookAndFeel();
	}

	public static String getActiveLafClassName() {
		return getActiveLaf().getClass().getName();
	}

	/**
	 * Makes the look and feel with the given class name the active one and notifies the listeners.
	 */
	public static void setLafByClassName( String className ) {
		if( className.equals( getActiveLafClassName() ) )
			return;

		LookAndFeel laf = UIManager.getLookAndFeel();
		if( !className.equals( laf.getClass().getName() ) ) {
			try {
				laf = createLaf( className );
			} catch( Exception ex ) {
				ex.printStackTrace();
				return;
			}
		}

		activeLaf = laf;
		LafSettings.getPrefs().put( ACTIVE_KEY, className );

		ChangeEvent e = new ChangeEvent( LookAndFeelManager.class );
		for( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}

	private static LookAndFeel createLaf( String className ) throws Exception {
		ClassLoader loader = LookAndFeelManager.class.getClassLoader();
		String licenseCode = null;
		for( LafDescriptor desc : LafSettings.getLookAndFeels() ) {
			if( className.equals( desc.className ) ) {
				loader = getLoader( desc.jarPath );
				licenseCode = desc.licenseCode;
				break;
			}
		}

		Class<?> cls = Class.forName( className, true, loader );
		if( licenseCode != null && ALLOY_LAF.equals( className ) ) {
			// the only look and feel with a license code (see LookAndFeelPanel) takes it as property
			Method setProperty = cls.getMethod( "setProperty", String.class, String.class ); //NON-NLS
			setProperty.invoke( null, "alloy.licenseCode", licenseCode ); //NON-NLS
		}

		// the JDK's look and feels in packages that java.desktop does not export (CDE/Motif, GTK+)
		// can only be created by UIManager
		if( !cls.getModule().isExported( cls.getPackageName() ) ) {
			for( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels() ) {
				if( info.getClassName().equals( className ) )
					return UIManager.createLookAndFeel( info.getName() );
			}
		}

		LookAndFeel laf = (LookAndFeel) cls.getDeclaredConstructor().newInstance();
		if( !laf.isSupportedLookAndFeel() )
			throw new UnsupportedLookAndFeelException( laf.getName() );
		return laf;
	}

	/**
	 * One loader holds all look and feel jars; LafThemeManager gives it to UIDefaults for the
	 * UI delegates.
	 */
	private static ClassLoader getLoader( String jarPath ) throws Exception {
		if( lafLoader == null )
			lafLoader = new PluginClassLoader();
		lafLoader.addURL( new File( jarPath ).toURI().toURL() );
		return lafLoader;
	}

	public static void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	public static void removeChangeListener( ChangeListener l ) {
		listenerList.remove( ChangeListener.class, l );
	}
}
