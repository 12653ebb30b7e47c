/*
 * Supplies the layout manager choices offered to users as display-name and class-name pairs, and
 * recognizes container classes that bring their own layout. Both tables are static and filled once
 * when the class loads. getOptions copies the layout table and may add one more entry. mapClass
 * walks a bean class's superclass chain and checks each class against the container set.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * This class provides a list of known layout managers
 * you could use inside your applications.
 */
public class LayoutManagerRegistry
	implements ChoiceProvider
{
	/**
	 * Static initializers run in textual order, so this instance is created before the tables
	 * below are assigned. Its constructor must therefore not touch them.
	 */
	public static final LayoutManagerRegistry INSTANCE = new LayoutManagerRegistry();

	/**
	 * Maps display name to fully qualified class name. As a HashMap, its iteration order, and so
	 * the order returned by getOptions, need not follow the order of the put calls.
	 */
	private static HashMap<String, String> layoutClassNames = new HashMap<>();
	private static HashSet<String> containerClassNames = new HashSet<>();

	static {
		layoutClassNames.put( "BorderLayout", "java.awt.BorderLayout" );
		layoutClassNames.put( "BoxLayout", "javax.swing.BoxLayout" );
		layoutClassNames.put( "CardLayout", "java.awt.CardLayout" );
		layoutClassNames.put( "FlowLayout", "java.awt.FlowLayout" );
		layoutClassNames.put( "FormLayout (JGoodies)", "com.jgoodies.forms.layout.FormLayout" );
		layoutClassNames.put( "GridBagLayout", "java.awt.GridBagLayout" );
		layoutClassNames.put( "GridLayout", "java.awt.GridLayout" );
		layoutClassNames.put( "GroupLayout (Free Design)", "org.jdesktop.layout.GroupLayout" );
		layoutClassNames.put( "MigLayout", "net.miginfocom.swing.MigLayout" );
		layoutClassNames.put( "TableLayout", "info.clearthought.layout.TableLayout" );
		layoutClassNames.put( "null Layout", "com.garvodor.runtime.NullLayout" );
		// This entry is offered only when its class can be loaded through this class's own loader.
		if( isClassAvailable( "com.intellij.uiDesigner.core.GridLayoutManager" ) )
			layoutClassNames.put( "IntelliJ IDEA GridLayout", "com.intellij.uiDesigner.core.GridLayoutManager" );
		layoutClassNames.put( "HorizontalLayout (SwingX)", "org.jdesktop.swingx.HorizontalLayout" );
		layoutClassNames.put( "VerticalLayout (SwingX)", "org.jdesktop.swingx.VerticalLayout" );

		// create set of container components that use a special layout
		containerClassNames.add( "javax.swing.JDesktopPane" );
		containerClassNames.add( "javax.swing.JLayeredPane" );
		containerClassNames.add( "javax.swing.JMenu" );
		containerClassNames.add( "javax.swing.JMenuBar" );
		containerClassNames.add( "javax.swing.JPopupMenu" );
		containerClassNames.add( "javax.swing.JScrollPane" );
		containerClassNames.add( "javax.swing.JSplitPane" );
		containerClassNames.add( "javax.swing.JTabbedPane" );
		containerClassNames.add( "javax.swing.JToolBar" );
	}

	private LayoutManagerRegistry() {
	}

	@Override
	public NamedValue2[] getOptions( boolean forPropertiesProvider ) {
		ArrayList<NamedValue2> options = new ArrayList<>( layoutClassNames.size() );
		for( Map.Entry<String, String> e : layoutClassNames.entrySet() )
			options.add( new NamedValue2( e.getKey(), e.getValue() ) );
		// The generic-index entry appears only for the properties provider and is never stored in
		// the shared table.
		if( forPropertiesProvider )
			options.add( new NamedValue2( "no Layout (GenericIndexLayout)", "com.garvodor.runtime.GenericIndexLayout" ) );
		return options.toArray( new NamedValue2[options.size()] );
	}

	@Override
	public String getDefaultLayoutClassName() {
		return "net.miginfocom.swing.MigLayout";
	}

	private static boolean isClassAvailable( String className ) {
		try {
			// loadClass resolves the class without initializing it. A ClassNotFoundException means
			// the class is absent.
			LayoutManagerRegistry.class.getClassLoader().loadClass( className );
			return true;
		} catch( ClassNotFoundException ex ) {
			return false;
		}
	}

	@Override
	public Class<?> mapClass( Class<?> beanClass ) {
		// Returns the nearest class in the chain that is listed, so a subclass of JScrollPane
		// yields JScrollPane. A chain with no listed class, or a null argument, yields null.
		for( Class<?> cls = beanClass; cls != null; cls = cls.getSuperclass() ) {
			if( containerClassNames.contains( cls.getName() ) )
				return cls;
		}
		return null;
	}
}
