/*
 * Sorts a component's event sets into preferred, expert and normal groups by listener type, then
 * lets callers pick out each group. applyPreferences builds the static lookup tables on first use.
 * It then flags each descriptor by checking the component's class and superclasses against those
 * tables. The three filter methods select descriptors by those flags afterwards, so
 * applyPreferences must run first for the tables to have any effect. Because the tables hold class
 * names, a subclass such as JButton takes on the preferred listeners listed for its ancestor
 * AbstractButton.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class EventSetFilter
{
	private static final String ACTION_LISTENER = "java.awt.event.ActionListener";
	private static final String ADJUSTMENT_LISTENER = "java.awt.event.AdjustmentListener";
	private static final String ANCESTOR_LISTENER = "javax.swing.event.AncestorListener";
	private static final String CARET_LISTENER = "javax.swing.event.CaretListener";
	private static final String CHANGE_LISTENER = "javax.swing.event.ChangeListener";
	private static final String COMPONENT_LISTENER = "java.awt.event.ComponentListener";
	private static final String CONTAINER_LISTENER = "java.awt.event.ContainerListener";
	private static final String FOCUS_LISTENER = "java.awt.event.FocusListener";
	private static final String HIERARCHY_LISTENER = "java.awt.event.HierarchyListener";
	private static final String HIERARCHY_BOUNDS_LISTENER = "java.awt.event.HierarchyBoundsListener";
	private static final String HYPERLINK_LISTENER = "javax.swing.event.HyperlinkListener";
	private static final String INPUT_METHOD_LISTENER = "java.awt.event.InputMethodListener";
	private static final String INTERNAL_FRAME_LISTENER = "javax.swing.event.InternalFrameListener";
	private static final String ITEM_LISTENER = "java.awt.event.ItemListener";
	private static final String KEY_LISTENER = "java.awt.event.KeyListener";
	private static final String LIST_SELECTION_LISTENER = "javax.swing.event.ListSelectionListener";
	private static final String MOUSE_LISTENER = "java.awt.event.MouseListener";
	private static final String MOUSE_MOTION_LISTENER = "java.awt.event.MouseMotionListener";
	private static final String MOUSE_WHEEL_LISTENER = "java.awt.event.MouseWheelListener";
	private static final String TREE_EXPANSION_LISTENER = "javax.swing.event.TreeExpansionListener";
	private static final String TREE_SELECTION_LISTENER = "javax.swing.event.TreeSelectionListener";
	private static final String TREE_WILL_EXPAND_LISTENER = "javax.swing.event.TreeWillExpandListener";
	private static final String VETOABLE_CHANGE_LISTENER = "java.beans.VetoableChangeListener";

	/**
	 * Each row names a component class, followed by the listener types that are preferred for it
	 * and for every subclass of it. A class may appear with several listeners, as JTree does with
	 * three.
	 */
	private static final String[][] PREFERRED_TABLE = {
		{ "javax.swing.AbstractButton", ACTION_LISTENER },
		{ "javax.swing.JComboBox", ACTION_LISTENER, ITEM_LISTENER },
		{ "javax.swing.JEditorPane", HYPERLINK_LISTENER },
		{ "javax.swing.JFileChooser", ACTION_LISTENER },
		{ "javax.swing.JInternalFrame", INTERNAL_FRAME_LISTENER },
		{ "javax.swing.JList", LIST_SELECTION_LISTENER },
		{ "javax.swing.JProgressBar", CHANGE_LISTENER },
		{ "javax.swing.JScrollBar", ADJUSTMENT_LISTENER },
		{ "javax.swing.JSlider", CHANGE_LISTENER },
		{ "javax.swing.JSpinner", CHANGE_LISTENER },
		{ "javax.swing.JTabbedPane", CHANGE_LISTENER },
		{ "javax.swing.text.JTextComponent", CARET_LISTENER },
		{ "javax.swing.JTextField", ACTION_LISTENER },
		{ "javax.swing.JToggleButton", CHANGE_LISTENER, ITEM_LISTENER },
		{ "javax.swing.JTree", TREE_EXPANSION_LISTENER, TREE_SELECTION_LISTENER, TREE_WILL_EXPAND_LISTENER },
	};

	/**
	 * Components listed here keep the input method listener out of the expert group, even though
	 * that listener is in the expert set.
	 */
	private static final String[][] INPUT_METHOD_TABLE = {
		{ "javax.swing.text.JTextComponent", INPUT_METHOD_LISTENER },
	};

	/**
	 * Lookup tables keyed by listener class name, each giving the set of component class names
	 * that list that listener; they stay null until initTables runs.
	 */
	private static HashMap<String,HashSet<String>> preferredMap = null;
	private static HashMap<String,HashSet<String>> inputMethodMap = null;
	/**
	 * Listener types that are marked expert for any component, unless a table above claims them
	 * first.
	 */
	private static HashSet<String> expertListeners = null;

	private static void initTables() {
		// A non-null preferredMap means all three tables were already built, so later calls return
		// at once.
		if( preferredMap != null )
			return;

		preferredMap = buildListenerMap( PREFERRED_TABLE );
		inputMethodMap = buildListenerMap( INPUT_METHOD_TABLE );

		expertListeners = new HashSet<>();
		expertListeners.add( ANCESTOR_LISTENER );
		expertListeners.add( COMPONENT_LISTENER );
		expertListeners.add( CONTAINER_LISTENER );
		expertListeners.add( FOCUS_LISTENER );
		expertListeners.add( HIERARCHY_BOUNDS_LISTENER );
		expertListeners.add( HIERARCHY_LISTENER );
		expertListeners.add( INPUT_METHOD_LISTENER );
		expertListeners.add( KEY_LISTENER );
		expertListeners.add( MOUSE_LISTENER );
		expertListeners.add( MOUSE_MOTION_LISTENER );
		expertListeners.add( MOUSE_WHEEL_LISTENER );
		expertListeners.add( VETOABLE_CHANGE_LISTENER );
	}

	/**
	 * Inverts the row-per-component table into a map from listener to components. For example, the
	 * JComboBox row adds JComboBox to the sets for both ActionListener and ItemListener.
	 */
	private static HashMap<String, HashSet<String>> buildListenerMap( String[][] table ) {
		HashMap<String, HashSet<String>> map = new HashMap<>();
		for( String[] entry : table ) {
			String componentClass = entry[0];
			for( int i = 1; i < entry.length; i++ ) {
				String listener = entry[i];
				HashSet<String> componentClasses = map.computeIfAbsent(listener, k -> new HashSet<>());
				componentClasses.add( componentClass );
			}
		}
		return map;
	}

	private static boolean isPreferredListener( Class<?> componentClass, String listenerClass ) {
		return matchesListener( preferredMap, componentClass, listenerClass );
	}

	private static boolean isInputMethodListener( Class<?> componentClass, String listenerClass ) {
		return matchesListener( inputMethodMap, componentClass, listenerClass );
	}

	/**
	 * Gets the components registered for the listener, then walks the superclass chain from
	 * componentClass upward. It returns true as soon as any class name matches. Only superclasses
	 * are checked, not interfaces, so a table entry must name a class.
	 */
	private static boolean matchesListener( HashMap<String,HashSet<String>> map,
			Class<?> componentClass, String listenerClass )
	{
		HashSet<String> componentClasses = map.get( listenerClass );
		if( componentClasses == null )
			return false;

		// A JTextField walks through JTextField, JTextComponent, JComponent and on up to Object,
		// so the JTextComponent entries also apply to it.
		for( Class<?> cls = componentClass; cls != null; cls = cls.getSuperclass() ) {
			if( componentClasses.contains( cls.getName() ) )
				return true;
		}

		return false;
	}

	/**
	 * Flags each descriptor at most once per call: preferred wins over expert. For a JTextField,
	 * ActionListener and CaretListener become preferred and KeyListener becomes expert.
	 * InputMethodListener stays normal, because the input method table excludes it for text
	 * components. Flags are only ever set to true here, never cleared.
	 */
	static void applyPreferences( Class<?> componentClass, EventSetDescriptor[] eventSets )
	{
		// The tables must exist before the lookups below.
		initTables();

		for( EventSetDescriptor esd : eventSets ) {
			String listenerClass = esd.getListenerType().getName();
			if( isPreferredListener( componentClass, listenerClass ) )
				esd.setPreferred( true );
			else if( expertListeners.contains( listenerClass ) &&
				!isInputMethodListener( componentClass, listenerClass ) )
			{
				esd.setExpert( true );
			}
		}
	}

	/**
	 * Returns a new array holding only the flagged descriptors, in input order; it is empty when
	 * none match.
	 */
	static EventSetDescriptor[] filterPreferred( EventSetDescriptor[] eventSets ) {
		ArrayList<EventSetDescriptor> filtered = new ArrayList<>();
		for( EventSetDescriptor esd : eventSets ) {
			if( esd.isPreferred() )
				filtered.add( esd );
		}
		return filtered.toArray( new EventSetDescriptor[filtered.size()] );
	}

	/**
	 * Normal means neither flag is set, so together the three filters cover each descriptor that
	 * does not carry both flags.
	 */
	static EventSetDescriptor[] filterNormal( EventSetDescriptor[] eventSets ) {
		ArrayList<EventSetDescriptor> filtered = new ArrayList<>();
		for( EventSetDescriptor esd : eventSets ) {
			if( !esd.isPreferred() && !esd.isExpert() )
				filtered.add( esd );
		}
		return filtered.toArray( new EventSetDescriptor[filtered.size()] );
	}

	static EventSetDescriptor[] filterExpert( EventSetDescriptor[] eventSets ) {
		ArrayList<EventSetDescriptor> filtered = new ArrayList<>();
		for( EventSetDescriptor esd : eventSets ) {
			if( esd.isExpert() )
				filtered.add( esd );
		}
		return filtered.toArray( new EventSetDescriptor[filtered.size()] );
	}
}
