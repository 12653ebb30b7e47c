/*
 * Finds a layout handler for a class by checking the class itself and then each superclass in turn
 * against a fixed table of known class names. It returns a new handler instance on the first hit,
 * or null if none matches. The lookup method routes the generic lookup call to this search.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

/**
 * Returns the layout handler appropriate for a given layout
 */
public class LayoutLookup
	extends Lookup
{
	public static final LayoutLookup INSTANCE = new LayoutLookup();

	private LayoutLookup() {
	}

	/**
	 * Returns the layout handler appropriate for a given layout
	 */
	public LayoutController findLayoutHandler( Class<? extends Object> c ) {
		LayoutController handler = matchLayoutHandler( c );
		if( handler != null )
			return handler;

		// super classes
		Class<?> superClass = c.getSuperclass();
		// Walking up the superclass chain lets subclasses reuse their parent's handler; for
		// example, a subclass of java.awt.FlowLayout gets a FlowLayoutSupport on the first step.
		// Interfaces are not checked, and the loop ends after java.lang.Object, whose
		// getSuperclass returns null.
		while( superClass != null ) {
			handler = matchLayoutHandler( superClass );
			if( handler != null )
				return handler;

			superClass = superClass.getSuperclass();
		}

		return null;
	}

	private LayoutController matchLayoutHandler( Class<? extends Object> c ) {
		// Interning the name lets the comparisons below use ==, because string literals are
		// interned too; without intern() these identity checks would fail for names built at
		// runtime.
		String layoutName = c.getName().intern();

		// Each match creates a fresh handler, so callers never share a handler instance through
		// this method.
		if( layoutName == "java.awt.BorderLayout" )
			return new BorderLayoutSupport();

		if( layoutName == "javax.swing.BoxLayout" )
			return new LayoutSupport();

		if( layoutName == "java.awt.CardLayout" )
			return new CardLayoutSupport();

		if( layoutName == "java.awt.FlowLayout" )
			return new FlowLayoutSupport();

		if( layoutName == "java.awt.GridBagLayout" )
			return new FormGridModel();

		if( layoutName == "java.awt.GridLayout" )
			return new GridLayoutSupport();

		if( layoutName == "com.garvodor.runtime.NullLayout" )
			return new NullLayoutSupport();

		if( layoutName == "org.jdesktop.layout.GroupLayout" )
			return new DesignView();

		if( layoutName == "com.jgoodies.forms.layout.FormLayout" )
			return new FormLayoutSupport();

		if( layoutName == "info.clearthought.layout.TableLayout" )
			return new FormTableLayoutSupport();

		if( layoutName == "com.intellij.uiDesigner.core.GridLayoutManager" )
			return new IntelliJGridLayoutSupport();

		if( layoutName == "net.miginfocom.swing.MigLayout" )
			return new MigLayoutFormContainer();

		if( layoutName == "org.jdesktop.swingx.HorizontalLayout" )
			return new HorizontalLayoutSupport();

		if( layoutName == "org.jdesktop.swingx.VerticalLayout" )
			return new VerticalLayoutSupport();

		// Both pane classes map to the same handler type.
		if( layoutName == "javax.swing.JDesktopPane" )
			return new LayeredPaneSupport();

		if( layoutName == "javax.swing.JLayeredPane" )
			return new LayeredPaneSupport();

		if( layoutName == "javax.swing.JMenu" )
			return new PopupMenuHandler();

		if( layoutName == "javax.swing.JMenuBar" )
			return new MenuContainerDelegate();

		if( layoutName == "javax.swing.JPopupMenu" )
			return new MenuLayoutSupport();

		if( layoutName == "javax.swing.JScrollPane" )
			return new ScrollPaneLayout();

		if( layoutName == "javax.swing.JSplitPane" )
			return new Host();

		if( layoutName == "javax.swing.JTabbedPane" )
			return new TabbedPaneLayout();

		if( layoutName == "javax.swing.JToolBar" )
			return new DesignerContext();

		if( layoutName == "javax.swing.JViewport" )
			return new ViewportContainerLayout();

		if( layoutName == "com.garvodor.runtime.GenericIndexLayout" )
			return new MaxComponentCountHandler();

		// layouts for second level components
		if( layoutName == "javax.swing.ScrollPaneLayout" )
			return new ScrollPaneLayout();
		// The nested UI layout class is named in its binary form with $, as Class.getName returns
		// it for nested classes.
		if( layoutName == "javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout" )
			return new TabbedPaneLayout();

		return null;
	}

	@Override
	public Object lookup( Class layoutClass ) {
		return findLayoutHandler( layoutClass );
	}
}
