package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.beans.Introspector;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Puts the designer's BeanInfo packages and the user's BeanInfo search path (EditorSettings)
 * in front of the Introspector's search path, and keeps the user's part up to date.
 */
public class BeanInfoSetup
{
	/** The designer's BeanInfo packages: Swing (in two parts), AWT and the palette's JGoodies components. */
	static final String[] BEANINFO_PACKAGES = {
		"com.garvodor.designer.beaninfo.swing", //NON-NLS
		"com.garvodor.swing.beaninfo.swing", //NON-NLS
		"com.garvodor.swing.beaninfo.awt", //NON-NLS
		"com.garvodor.swing.beaninfo.jgoodies", //NON-NLS
	};

	private static boolean initialized;

	public static synchronized void initialize() {
		if( initialized )
			return;
		initialized = true;

		IntrospectorEx.setBeanInfoProcessor( BeanInfoHelper::wrapBeanInfo );
		updateSearchPath( new String[0], EditorSettings.getBeanInfoSearchPath() );

		EditorSettings.addPropertyChangeListener( e -> {
			if( EditorSettings.PROP_BEANINFO_SEARCH_PATH.equals( e.getPropertyName() ) )
				updateSearchPath( (String[]) e.getOldValue(), (String[]) e.getNewValue() );
		} );
	}

	/**
	 * Removes the old user entries and puts the new ones first, followed by the designer's
	 * packages and the rest.
	 */
	private static synchronized void updateSearchPath( String[] oldValue, String[] newValue ) {
		ArrayList<String> path = new ArrayList<>( Arrays.asList( Introspector.getBeanInfoSearchPath() ) );
		for( String p : oldValue )
			path.remove( p );
		path.removeAll( Arrays.asList( BEANINFO_PACKAGES ) );

		path.addAll( 0, Arrays.asList( BEANINFO_PACKAGES ) );
		for( int i = 0; i < newValue.length; i++ )
			path.add( i, newValue[i] );

		Introspector.setBeanInfoSearchPath( path.toArray( new String[path.size()] ) );
		Introspector.flushCaches();
	}
}
