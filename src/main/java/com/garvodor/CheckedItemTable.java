/*
 * Shows a table of strings backed by a CheckedStringsTableModel that initialize creates; before
 * initialize runs, only setKeyPrefix copes with the missing model. The constructor installs
 * renderers and binds the space key to a ToggleSelectedAction. initialize fixes column 0 to a
 * narrow width and gives column 1 a CheckCellRenderer and a header whose text sits left of a sort
 * icon. checkAll and uncheckAll write the model's selected array directly and then fire one full
 * data change.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CheckedItemTable
	extends BaseTable
{
	FormDesignerPanel context;
	CheckedStringsTableModel model;

	public CheckedItemTable() {
		FormTableCellRenderer tableCellRenderer = new FormTableCellRenderer( true );
		setDefaultRenderer( Object.class, tableCellRenderer );

		getTableHeader().setDefaultRenderer( new HeaderCellRenderer() );

		// The binding goes into the default, focused-only input map, so space acts only while the
		// table has focus.
		getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), "toggleChecked" );
		getActionMap().put( "toggleChecked", new ToggleSelectedAction( this ) );
	}

	void initialize( boolean useKeys,
		FormDesignerPanel context, String keyPrefix, Locale initialLocale )
	{
		this.context = context;

		// create model
		model = new CheckedStringsTableModel(
			useKeys, context, keyPrefix, initialLocale );
		setModel( model );

		TableColumnModel columnModel = getColumnModel();

		// Min, max and preferred widths are all the same scaled 25, and resizing is off, so this
		// column never changes width.
		TableColumn column0 = columnModel.getColumn( 0 );
		column0.setPreferredWidth( ScaleUtils.scale( 25 ) );
		column0.setMinWidth( ScaleUtils.scale( 25 ) );
		column0.setMaxWidth( ScaleUtils.scale( 25 ) );
		column0.setResizable( false );

		TableColumn column1 = columnModel.getColumn( 1 );
		column1.setCellRenderer( new CheckCellRenderer( this ) );

		HeaderCellRenderer headerCellRenderer = new HeaderCellRenderer();
		headerCellRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		headerCellRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		headerCellRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		column1.setHeaderRenderer( headerCellRenderer );
	}

	FormDesignerPanel getContext() {
		return context;
	}

	void checkAll() {
		// Filling the array fires no events by itself; the single fireTableDataChanged is what
		// makes the view repaint every row.
		Arrays.fill( model.selected, true );
		model.fireTableDataChanged();
	}

	void uncheckAll() {
		Arrays.fill( model.selected, false );
		model.fireTableDataChanged();
	}

	/**
	 * Unlike the other model calls, setKeyPrefix does nothing before initialize.
	 */
	void setKeyPrefix( String keyPrefix ) {
		if( model == null )
			return;

		model.setKeyPrefix( keyPrefix );
	}

	/**
	 * There is no null check here, so initialize must run first.
	 */
	void applyLocale( Locale locale ) {
		model.setLocale( locale );
	}

	void applyChanges() {
		model.applyChanges();
	}
}
