/*
 * Builds the read-only table of actions and key strokes for the key bindings editor. On
 * construction it gathers, by action key, the key strokes of the designed component's input maps,
 * then has KeyBindingsEditor pair them with the entries of the editor's action map into one sorted
 * list. The inner table model reads its rows straight from that list, so the list must be complete
 * before the table is created.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Custom editor of KeyBindingsEditor: a read-only table of the actions of the action map (and
 * its parents) with the key strokes bound to them in the component's input maps.
 */
class ActionMapPanel
	extends JPanel
{
	/**
	 * Column order must match the cases in BindingsModel.getValueAt.
	 */
	private static final String[] COLUMN_NAMES = { "Keys", "Action", "Class" };

	final KeyBindingsEditor editor;
	private final ArrayList<SortableEntry> bindings = new ArrayList<>();

	ActionMapPanel( KeyBindingsEditor editor ) {
		super( new BorderLayout() );
		this.editor = editor;

		// Must run before the table is built, because the model reads the bindings list directly
		// and the list is not changed afterwards.
		collectBindings();

		JTable table = new JTable( new BindingsModel() );
		table.setDefaultRenderer( Object.class, new DisabledCellRenderer( this, editor ) );
		JScrollPane scrollPane = new JScrollPane( table );
		scrollPane.setPreferredSize( new Dimension( ScaleUtils.scale( 600 ), ScaleUtils.scale( 350 ) ) );
		add( scrollPane, BorderLayout.CENTER );
	}

	private void collectBindings() {
		// key strokes of the designed component's input maps, by action key
		HashMap<Object, ArrayList<String>> allKeysMap = new HashMap<>();
		ComponentContext context = editor.getComponentContext();
		FormObject formObject = (context != null) ? context.getFormObject() : null;
		// Key strokes are collected only when the edited object is a form component shown in a
		// designer whose view unwraps to a JComponent; otherwise the map stays empty when the
		// actions are collected.
		if( formObject instanceof FormComponent && context.getDesigner() != null ) {
			Component c = ComponentWrappers.unwrapComponent( context.getDesigner().getView( (FormComponent) formObject ) );
			if( c instanceof JComponent ) {
				JComponent jc = (JComponent) c;
				// The three input map conditions are merged into the one map keyed by action key.
				KeyBindingsEditor.collectKeys( jc.getInputMap( JComponent.WHEN_FOCUSED ), allKeysMap );
				KeyBindingsEditor.collectKeys( jc.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ), allKeysMap );
				KeyBindingsEditor.collectKeys( jc.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ), allKeysMap );
			}
		}

		ActionMap actionMap = editor.getActionMap();
		KeyBindingsEditor.collectActions( actionMap, allKeysMap, bindings );
		// SortableEntry's natural order fixes the row order of the table.
		Collections.sort( bindings );
	}

	private class BindingsModel
		extends AbstractTableModel
	{
		@Override
		public int getRowCount() {
			return bindings.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		@Override
		public String getColumnName( int column ) {
			return COLUMN_NAMES[column];
		}

		@Override
		public Object getValueAt( int row, int column ) {
			SortableEntry entry = bindings.get( row );
			switch( column ) {
				// Columns 0 to 2 read category, name and description; any other index also falls
				// to description.
				case 0:		return entry.category;
				case 1:		return entry.name;
				default:	return entry.description;
			}
		}
	}
}
