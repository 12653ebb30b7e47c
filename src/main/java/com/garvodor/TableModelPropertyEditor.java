/*
 * Provides a panel for editing a table model as a grid of cells, with spinners and buttons to
 * resize, insert, delete and move columns and rows, and a properties area for the selected column
 * (title, type, editable, resizable, values, widths). Every edit changes the SwingTableModel held
 * by the table in place and fires a table event. onTableModelChanged or syncModel then hands
 * context a new model built from the current one. Selection listeners refresh which buttons are
 * enabled and what the properties area shows. selectedColumnIndex names the column the properties
 * area shows and is the column the commit methods write to. updatingUi blocks listener callbacks
 * while that area is filled in code, and each setSelectionAdjusting(true) is ended by the
 * setSelectionAdjusting(false) at the end of selectCell.
 */
package com.garvodor;

import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Property editor panel for table models.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
class TableModelPropertyEditor
	extends JPanel implements HelpIdProvider, ActionListener, ChangeListener
{
	// Index of the column whose properties are shown, or -1 for none. updateColumnControls refills
	// the properties area only when the selected column differs from this value, and every commit
	// method writes to this column. Setting it to -1 forces a refill.
	private int selectedColumnIndex = -1;
	// True only while updateColumnControls writes into the property controls. stateChanged and
	// actionPerformed return early meanwhile, so values set in code are not committed back into
	// the model.
	private boolean updatingUi;

	// Source of the initial table model and target of every model copy made by syncModel.
	final TableModelEditor context;

	// Listeners are added only after the model is installed and the first cell is selected.
	// Because of this order, the setup steps themselves do not trigger commits or syncs.
	TableModelPropertyEditor(TableModelEditor context) {
		this.context = context;

		initComponents();

		// Makes sure context holds a value before its table model is read below.
		if (context.getValue() == null)
			context.setValue(FormPropertyEditor.DEFAULT_VALUE);

		// alignment for numeric values
		RightAlignedLabel rightAlignCellRenderer = new RightAlignedLabel();

		// replace default renderer for Object.class
		table.setDefaultRenderer(Object.class, new FormTableCellRenderer());
		// JTable looks up default renderers by walking up the class hierarchy, so Integer, Long,
		// Short and Byte columns also resolve to this right-aligned renderer through Number.
		table.setDefaultRenderer(Number.class, rightAlignCellRenderer);
		table.setDefaultRenderer(Float.class, rightAlignCellRenderer);
		table.setDefaultRenderer(Double.class, rightAlignCellRenderer);
		table.setDefaultRenderer(Date.class, new DateCellRenderer());
		table.setDefaultEditor(Date.class, new DateCellEditor());

		// allow only single selection
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Single selection on both the row model and the column model means the selection is one
		// cell. All insert, delete and move actions read that cell through getSelectedRow and
		// getSelectedColumn.
		table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// create table model
		TableModel tableModel = context.getTableModel();
		// Without a model, the table starts as 2 x 2, which matches the initial value of 2 in both
		// count spinners.
		if(tableModel == null) {
			tableModel = new SwingTableModel();
			((SwingTableModel)tableModel).setColumnCount( 2 );
			((SwingTableModel)tableModel).setRowCount( 2 );
		} else if (!(tableModel instanceof SwingTableModel)) {
			// This branch casts any other model to DefaultTableModel, so it requires a
			// DefaultTableModel instance; any other type makes the cast throw.
			tableModel = TableModelEditor.toSwingTableModel(
				(DefaultTableModel) tableModel);
		}

		// create always editable table model
		tableModel = new AlwaysEditableTableModel(this, (SwingTableModel) tableModel, context);

		// initialize table with model
		applyModel(tableModel);
		// getTableModel casts the table's model back to SwingTableModel, so the wrapper installed
		// above must itself be one.
		ButtonGroups.applyColumnInfos( table, (SwingTableModel) tableModel );

		// Selecting the first cell makes the properties area show column 0 once
		// updateColumnControls runs below.
		if( tableModel.getRowCount() > 0 )
			table.setRowSelectionInterval( 0, 0 );
		if( tableModel.getColumnCount() > 0 )
			table.setColumnSelectionInterval( 0, 0 );

		// column reordering is disabled
		table.getTableHeader().setReorderingAllowed( false );

		// add listeners
		table.getSelectionModel()        .addListSelectionListener( this::onSelectionChanged );
		// Row and column selection changes both go to onSelectionChanged, which tells them apart
		// by their source.
		table.getColumnModel().getSelectionModel().addListSelectionListener( this::onSelectionChanged );
		// Each event from the model, including events that the edit actions here fire themselves,
		// ends in onTableModelChanged and therefore in a sync to context.
		table.getModel()                 .addTableModelListener( this::onTableModelChanged );
		// Spinners, text-field delegates, buttons, the combo box and the check boxes all route to
		// stateChanged or actionPerformed. Those methods dispatch on the event source.
		columnCountSpinner	  .addChangeListener( this );
		insertColumnButton	     .addActionListener( this );
		deleteColumnButton	     .addActionListener( this );
		moveColumnLeftButton     .addActionListener( this );
		moveColumnRightButton    .addActionListener( this );
		rowCountSpinner		  .addChangeListener( this );
		insertRowButton	     .addActionListener( this );
		deleteRowButton	     .addActionListener( this );
		moveRowUpButton	     .addActionListener( this );
		moveRowDownButton	     .addActionListener( this );
		titleField		.addActionListener( this );
		titleField		.addDelegateChangeListener( this );
		valuesField		.addDelegateChangeListener( this );
		typeComboBox		.addActionListener( this );
		editableCheckBox	     .addActionListener( this );
		resizableCheckBox	     .addActionListener( this );
		editValuesButton	     .addActionListener( this );
		prefWidthSpinner	  .addChangeListener( this );
		minWidthSpinner	  .addChangeListener( this );
		maxWidthSpinner	  .addChangeListener( this );

		// update UI
		updateColumnControls();
		// The listeners were not registered when the first cell was selected, so the controls are
		// refreshed here explicitly.
		updateRowControls();
	}

	// Only the constructor calls this, before listeners exist, so setting the spinners here does
	// not trigger resizeColumns or resizeRows.
	private void applyModel( TableModel tableModel )
	{
		table.setModel( tableModel );
		columnCountSpinner.setIntValue( tableModel.getColumnCount() );
		rowCountSpinner.setIntValue( tableModel.getRowCount() );
	}

	private TableModel createModelCopy()
	{
		// Each call builds a new SwingTableModel object from the table's current model, so context
		// receives a separate instance on each sync.
		return new SwingTableModel((SwingTableModel) table.getModel());
	}

	private SwingTableModel getTableModel() {
		return (SwingTableModel) table.getModel();
	}

	//---- listeners ----------------------------------------------------------

	private void onColumnCountChanged() {
		resizeColumns( columnCountSpinner.getIntValue() );
	}
	// Negative counts are ignored. The count changes only when it differs from the current one,
	// but column infos are always re-applied and the selected cell is always restored. selectCell
	// clamps the old cell, for example column 4 of 5 becomes column 2 after shrinking to 3.
	private void resizeColumns( int newColumnCount )
	{
		// return if invalid value (e.g. while typing)
		if( newColumnCount < 0 )
			return;

		// remember selected cell to be able to restore it later
		int ci = table.getSelectedColumn();
		int ri = table.getSelectedRow();

		SwingTableModel model = getTableModel();

		// Setting the same count again would fire a needless model event and a sync.
		if( newColumnCount != model.getColumnCount() )
		{
			// change column count
			model.setColumnCount( newColumnCount );
		}

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );

		// restore selected cell
		selectCell( ri, ci );

		// The selection may stay the same, so no selection event would arrive; the controls are
		// refreshed directly instead.
		updateColumnControls();
		updateRowControls();
	}

	private void onRowCountChanged() {
		resizeRows( rowCountSpinner.getIntValue() );
	}
	// Same flow as resizeColumns, but only the row is restored; passing -1 as the column makes
	// selectCell keep the current column.
	private void resizeRows( int newRowCount )
	{
		// return if invalid value (e.g. while typing)
		if( newRowCount < 0 )
			return;

		// remember selected cell to be able to restore it later
		int ri = table.getSelectedRow();

		SwingTableModel model = getTableModel();

		if( newRowCount != model.getRowCount() )
		{
			// change row count
			model.setRowCount( newRowCount );
		}

		// Clamped by selectCell, for example row 3 of 4 becomes row 1 after shrinking to 2 rows.
		selectCell( ri, -1 );

		updateColumnControls();
		updateRowControls();
	}

	// With no selected column, a column is appended through resizeColumns. Otherwise an empty
	// column is inserted at the selected index and the old columns from there on shift right.
	private void insertColumn() {
		int ci = table.getSelectedColumn();
		if( ci < 0 ) {
			resizeColumns( table.getColumnCount() + 1 );
			return;
		}

		SwingTableModel model = getTableModel();
		// A null cell is inserted into every row so each row vector keeps one entry per column.
		for( Vector v : model.getDataVector() )
			v.add( ci, null );

		// The four per-column lists run parallel to the columns, so each gets a null entry at the
		// same index to stay aligned with the data.
		model.getColumnNames()   .add( ci, null );
		model.getColumnTypes()   .add( ci, null );
		model.getColumnEditables(). add( ci, null );
		model.getColumnInfos()   .add( ci, null );

		int ri = table.getSelectedRow();

		// Selection events raised while the table rebuilds its columns are marked as adjusting, so
		// onSelectionChanged ignores them until selectCell ends the adjusting state.
		setSelectionAdjusting( true );
		// A structure change makes the table rebuild its columns, which is why the column infos
		// are applied again afterwards.
		model.fireTableStructureChanged();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );

		// After an insert the same index denotes a different column, so the cached index must not
		// match.
		selectedColumnIndex = -1; // force recreating of UI
		selectCell( ri, ci );
	}

	// With no selected column, the last column is removed through resizeColumns. With zero columns
	// that asks for -1, which resizeColumns ignores.
	private void deleteColumn() {
		int ci = table.getSelectedColumn();
		if( ci < 0 ) {
			resizeColumns( table.getColumnCount() - 1 );
			return;
		}

		SwingTableModel model = getTableModel();
		// The cell at the index is removed from every row and from each parallel per-column list,
		// so all of them stay aligned.
		for( Vector v : model.getDataVector() )
			v.remove( ci );

		model.getColumnNames()   .remove( ci );
		model.getColumnTypes()   .remove( ci );
		model.getColumnEditables(). remove( ci );
		model.getColumnInfos()   .remove( ci );

		int ri = table.getSelectedRow();

		setSelectionAdjusting( true );
		model.fireTableStructureChanged();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );

		selectedColumnIndex = -1; // force recreating of UI
		// selectCell clamps the index, so deleting the last column selects the new last column.
		// Deleting the only column leaves no column selected.
		selectCell( ri, ci );
	}

	private void moveColumnLeft() {
		int ci = table.getSelectedColumn();
		// Column 0 cannot move left, and -1 means nothing is selected.
		if( ci <= 0 )
			return;

		swapColumns( ci, ci - 1 );
	}

	private void moveColumnRight() {
		int ci = table.getSelectedColumn();
		// The last column cannot move right.
		if( ci < 0 || ci == table.getColumnCount() - 1 )
			return;

		swapColumns( ci, ci + 1 );
	}

	// The two columns are exchanged in every row and in every per-column list, then the selection
	// follows the moved column to ci2. Since the selected index changes, updateColumnControls
	// refreshes the properties area without resetting selectedColumnIndex.
	private void swapColumns( int ci1, int ci2 )
	{
		SwingTableModel model = getTableModel();
		for( Vector v : model.getDataVector() )
			swapElements( v, ci1, ci2 );

		swapElements( model.getColumnNames(), ci1, ci2 );
		swapElements( model.getColumnTypes(), ci1, ci2 );
		swapElements( model.getColumnEditables(), ci1, ci2 );
		swapElements( model.getColumnInfos(), ci1, ci2 );

		int ri = table.getSelectedRow();

		setSelectionAdjusting( true );
		model.fireTableStructureChanged();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );

		selectCell( ri, ci2 );
	}

	// With no selected row, a row is appended through resizeRows. Otherwise the new row takes the
	// selected index and the selection stays on that index, which is now the new row.
	private void insertRow() {
		int ri = table.getSelectedRow();
		if( ri < 0 ) {
			resizeRows( table.getRowCount() + 1 );
			return;
		}

		setSelectionAdjusting( true );
		getTableModel().insertRow( ri, (Vector) null );

		selectCell( ri, -1 );
	}

	// The selection stays on the same index after removal, clamped by selectCell. For example,
	// deleting row 4 of 5 selects row 3.
	private void deleteRow() {
		int ri = table.getSelectedRow();
		if( ri < 0 ) {
			resizeRows( table.getRowCount() - 1 );
			return;
		}

		setSelectionAdjusting( true );
		getTableModel().removeRow( ri );

		selectCell( ri, -1 );
	}

	private void moveRowUp() {
		int ri = table.getSelectedRow();
		// Row 0 cannot move up, and -1 means nothing is selected.
		if( ri <= 0 )
			return;

		swapRows( ri, ri - 1 );
	}

	private void moveRowDown() {
		int ri = table.getSelectedRow();
		// The last row cannot move down.
		if( ri < 0 || ri == table.getRowCount() - 1 )
			return;

		swapRows( ri, ri + 1 );
	}

	// Only the two row vectors change places and the row count stays the same, so an update event
	// for each of the two rows is enough to repaint them.
	private void swapRows( int ri1, int ri2 )
	{
		SwingTableModel model = getTableModel();
		Vector rows = model.getDataVector();

		// swap rows
		swapElements( rows, ri1, ri2 );

		setSelectionAdjusting( true );
		model.fireTableRowsUpdated( ri1, ri1 );
		model.fireTableRowsUpdated( ri2, ri2 );

		// restore selected cell
		selectCell( ri2, -1 );
	}

	// Exchanges two entries through a temporary variable; i and j may be in either order.
	private void swapElements( Vector list, int i, int j ) {
		Object t = list.get( j );
		list.set( j, list.get( i ) );
		list.set( i, t );
	}

	// Each index is clamped to the last valid one, for example row 7 becomes row 4 in a 5-row
	// table. A negative index keeps the current selection on that axis. The cell is then scrolled
	// into view, and the adjusting state begun by the caller is ended.
	private void selectCell( int ri, int ci )
	{
		ri = Math.min( ri, table.getRowCount() - 1 );
		ci = Math.min( ci, table.getColumnCount() - 1 );

		// restore selected cell
		if( ri >= 0 )
			table.setRowSelectionInterval( ri, ri );
		else
			ri = table.getSelectedRow();

		if( ci >= 0 )
			table.setColumnSelectionInterval( ci, ci );
		else
			ci = table.getSelectedColumn();

		// scroll to this cell
		table.scrollRectToVisible( table.getCellRect( ri, ci, true ) );

		// Ending the adjusting state lets the selection model report its pending change as one
		// final event, which then refreshes the controls.
		setSelectionAdjusting( false );
	}

	// onSelectionChanged skips events flagged as adjusting, so the controls are not refreshed
	// during intermediate model states.
	private void setSelectionAdjusting( boolean b )
	{
		// set to true to disable updateColumnControls() and updateRowControls()
		table.getSelectionModel() .setValueIsAdjusting( b );
		table.getColumnModel().getSelectionModel() .setValueIsAdjusting( b );
	}

	// The move and delete buttons are updated on every call. The properties area is reloaded only
	// when the selected column differs from selectedColumnIndex.
	private void updateColumnControls()
	{
		int columnCount = table.getColumnCount();
		int ci = table.getSelectedColumn();
		boolean enable = (ci >= 0);

		// Delete stays enabled whenever columns exist, even with no selection, because
		// deleteColumn then falls back to removing the last column.
		deleteColumnButton	  .setEnabled( columnCount > 0 );
		moveColumnLeftButton  .setEnabled( enable && ci > 0 );
		moveColumnRightButton.setEnabled( enable && ci < columnCount - 1 );

		// Skipping an unchanged column keeps half-typed values in the property fields from being
		// overwritten.
		if( ci != selectedColumnIndex )
		{
			// update column properties UI
			selectedColumnIndex = ci;

			titleLabel	                .setEnabled( enable );
			titleField	                .setEditable( enable );
			typeLabel	                .setEnabled( enable );
			typeComboBox	              .setEnabled( enable );
			editableCheckBox	          .setEnabled( enable );
			resizableCheckBox	          .setEnabled( enable );
			valuesLabel	                .setEnabled( enable );
			editValuesButton	            .setEnabled( enable );
			prefWidthLabel	              .setEnabled( enable );
			prefWidthSpinner	          .setEnabled( enable );
			minWidthLabel	                .setEnabled( enable );
			minWidthSpinner	            .setEnabled( enable );
			maxWidthLabel	                .setEnabled( enable );
			maxWidthSpinner	            .setEnabled( enable );

			// Setting the combo box, check boxes and spinners below fires events; this flag makes
			// the listeners ignore them.
			updatingUi = true;

			if( enable )
			{
				SwingTableModel model = getTableModel();

				columnNumberField.setText( Integer.toString( ci ) );
				titleField	        .setText( model.getColumnNames().get( ci ) );
				// The combo entry is chosen by the column class's unqualified name, so the name
				// has to be one of the combo box entries.
				typeComboBox.setSelectedItem( StringUtil.unqualifiedClassName( model.getColumnClass( ci ) ) );
				editableCheckBox    .setSelected( model.isColumnEditable( ci ) );
				// A missing column info means the same defaults that isDefaultColumn checks for:
				// no values, widths 0, resizable.
				SwingTableColumn columnInfo = model.getColumnInfo( ci );
				if( columnInfo == null )
					columnInfo = new SwingTableColumn( null, 0, 0, 0, true );
				resizableCheckBox   .setSelected( columnInfo.getResizable() );
				setValuesText( columnInfo.getValues() );
				prefWidthSpinner.setIntValue( columnInfo.getPreferredWidth() );
				minWidthSpinner .setIntValue( columnInfo.getMinWidth() );
				maxWidthSpinner .setIntValue( columnInfo.getMaxWidth() );

				// disable values controls if column type does not use values
				Class type = model.getColumnClass( ci );
				// Only Object and String columns use a list of values, so the values controls are
				// turned off for every other type.
				if( type != Object.class && type != String.class )
				{
					valuesLabel	.setEnabled( false );
					editValuesButton.setEnabled( false );
				}
			}
			else
			{
				// no column selected or no columns at all for selection
				columnNumberField	.setText( null );
				titleField	        .setText( null );
				// Index 0 is the first entry of the type list set up in initComponents.
				typeComboBox.setSelectedIndex( 0 );	// "Object"
				editableCheckBox    .setSelected( false );
				resizableCheckBox   .setSelected( false );
				valuesField         .setText( null );
				prefWidthSpinner.setIntValue( 0 );
				minWidthSpinner .setIntValue( 0 );
				maxWidthSpinner .setIntValue( 0 );
			}

			updatingUi = false;
		}
	}

	private void updateRowControls()
	{
		int rowCount = table.getRowCount();
		int ri = table.getSelectedRow();
		boolean enable = (ri >= 0);

		// Delete stays enabled whenever rows exist, because deleteRow then falls back to removing
		// the last row.
		deleteRowButton   .setEnabled( rowCount > 0 );
		moveRowUpButton.setEnabled( enable && ri > 0 );
		moveRowDownButton	.setEnabled( enable && ri < rowCount - 1 );
	}

	// An empty title is stored as null. Nothing happens if the title is unchanged. No model event
	// is fired, so the header value is set and repainted here directly, and the sync happens
	// afterwards in stateChanged.
	private void commitColumnTitle() {
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		String newTitle = titleField.getText();
		if( newTitle.length() == 0 )
			newTitle = null;

		SwingTableModel model = getTableModel();

		// return if title does not change
		if( StringUtil.safeEquals( model.getColumnNames().get( selectedColumnIndex ), newTitle ) )
			return;

		// update table model data
		model.getColumnNames().set( selectedColumnIndex, newTitle );

		// repaint table header
		table.getColumnModel().getColumn( selectedColumnIndex ).setHeaderValue( model.getColumnName( selectedColumnIndex ) );
		table.getTableHeader().repaint();
	}

	// Turns the combo entry into a class, stores it as the column type, and converts every cell in
	// the column to that type.
	private void commitColumnType()
	{
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		Object typeName = typeComboBox.getSelectedItem();

		String prefix = "java.lang.";
		// Date lives in java.util, while every other entry resolves under java.lang, for example
		// "Integer" becomes java.lang.Integer.
		if( "Date".equals( typeName ) )
			prefix = "java.util.";

		Class newType;
		try {
			// A name that cannot be resolved leaves the column unchanged.
			newType = Class.forName( prefix + typeName );
		} catch( ClassNotFoundException ex ) {
			return;
		}

		SwingTableModel model = getTableModel();

		// return if type does not change
		if( model.getColumnClass( selectedColumnIndex ) == newType )
			return;

		// update table model data
		model.getColumnTypes().set( selectedColumnIndex, newType );

		// convert cell values
		int rowCount = model.getRowCount();
		Vector data = model.getDataVector();
		// Each cell goes through convertValue; cells that cannot be converted become null.
		for( int r = 0; r < rowCount; r++ ) {
			Vector row = (Vector) data.get( r );
			Object v = row.get( selectedColumnIndex );
			row.set( selectedColumnIndex, convertValue( v, newType ) );
		}

		// The selected cell is captured here so it can be restored after the data change event.
		int ri = table.getSelectedRow();
		int ci = table.getSelectedColumn();

		// render table
		setSelectionAdjusting( true );
		// The data change event repaints every cell with the renderer for the new type, and it
		// also reaches onTableModelChanged, which syncs the model.
		model.fireTableDataChanged();

		// enable/disable values controls depending on column type
		boolean useValues = ((newType == Object.class) || (newType == String.class));
		valuesLabel	  .setEnabled( useValues );
		editValuesButton  .setEnabled( useValues );

		// restore selected cell
		selectCell( ri, ci );

		// give focus back to type combo box
		typeComboBox.requestFocusInWindow();
	}

	// Null stays null, and any conversion to or from Boolean gives null. String and Object targets
	// take toString(). Numeric targets parse the text, and a parse failure or an unhandled target
	// such as Date gives null. For example, "abc" converted to Long gives null.
	private Object convertValue( Object value, Class<?> toClass )
	{
		if( value == null )
			return null;

		// A check box value cannot be derived from other types, and a Boolean cannot become a
		// number, so the cell is cleared.
		if( (toClass == Boolean.class ) || (value instanceof Boolean) )
			return null;

		if( (toClass == String.class) || (toClass == Object.class) )
			return value.toString();

		try
		{
			String s = value.toString();

			// numbers: cut fractional digits if target type is not float or double
			if( (toClass != Float.class) && (toClass != Double.class) )
			{
				// Only the text before the first dot is kept, for example 3.7 becomes "3" and then
				// Integer 3. A Double 1.0E10 prints as "1.0E10", which is cut to "1", so
				// converting it to Long gives 1.
				int dot = s.indexOf( '.' );
				if( (dot >= 0) )
					s = s.substring( 0, dot );
			}

			if     ( toClass == Integer.class) return Integer.valueOf( s );
			else if( toClass == Byte    .class) return Byte.valueOf   ( s );
			else if( toClass == Short   .class) return Short.valueOf  ( s );
			else if( toClass == Long    .class) return Long.valueOf   ( s );
			else if( toClass == Float   .class) return Float.valueOf  ( s );
			else if( toClass == Double  .class) return Double.valueOf ( s );
		}
		catch( NumberFormatException ex ) {}

		// Reached when parsing fails or the target class matches none of the branches above.
		return null;
	}

	// Stores the check box state in the column's entry of the per-column editable flags.
	private void commitEditable() {
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		getTableModel().getColumnEditables()
			.set( selectedColumnIndex, editableCheckBox.isSelected() );
		syncModel();
	}

	// The column info is rebuilt with only the resizable flag replaced. If the result equals the
	// defaults, null is stored instead, so unset columns carry no info.
	private void commitResizable() {
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		boolean newResizable = resizableCheckBox.isSelected();

		SwingTableModel model = getTableModel();
		SwingTableColumn columnInfo = model.getColumnInfo( selectedColumnIndex );

		// update column info in table model about changed column resizable flag
		if( columnInfo != null ) {
			columnInfo = new SwingTableColumn(
				columnInfo.getValues(),
				columnInfo.getPreferredWidth(),
				columnInfo.getMinWidth(),
				columnInfo.getMaxWidth(),
				newResizable );
		} else
			columnInfo = new SwingTableColumn( null, 0, 0, 0, newResizable );

		// For example, a column with no info and resizable checked rebuilds to (null, 0, 0, 0,
		// true), which counts as default, so null is stored.
		model.getColumnInfos().set( selectedColumnIndex, isDefaultColumn( columnInfo ) ? null : columnInfo );
		syncModel();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );
	}

	// Same rebuild pattern as commitResizable, replacing only the preferred width. Setting the
	// width back to 0 on a column with no other settings stores null again.
	private void commitPrefWidth() {
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		int newPrefWidth = prefWidthSpinner.getIntValue();

		SwingTableModel model = getTableModel();
		SwingTableColumn columnInfo = model.getColumnInfo( selectedColumnIndex );

		// update column info in table model about changed column preferred width
		if( columnInfo != null ) {
			columnInfo = new SwingTableColumn(
				columnInfo.getValues(),
				newPrefWidth,
				columnInfo.getMinWidth(),
				columnInfo.getMaxWidth(),
				columnInfo.getResizable() );
		} else
			columnInfo = new SwingTableColumn( null, newPrefWidth, 0, 0, true );

		model.getColumnInfos().set( selectedColumnIndex, isDefaultColumn( columnInfo ) ? null : columnInfo );
		syncModel();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );
	}

	// Same rebuild pattern, replacing only the minimum width.
	private void commitMinWidth() {
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		int newMinWidth = minWidthSpinner.getIntValue();

		SwingTableModel model = getTableModel();
		SwingTableColumn columnInfo = model.getColumnInfo( selectedColumnIndex );

		// update column info in table model about changed column minimum width
		if( columnInfo != null ) {
			columnInfo = new SwingTableColumn(
				columnInfo.getValues(),
				columnInfo.getPreferredWidth(),
				newMinWidth,
				columnInfo.getMaxWidth(),
				columnInfo.getResizable() );
		} else {
			columnInfo = new SwingTableColumn( null, 0, newMinWidth, 0, true );
		}

		model.getColumnInfos().set( selectedColumnIndex, isDefaultColumn( columnInfo ) ? null : columnInfo );
		syncModel();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );
	}

	// Same rebuild pattern, replacing only the maximum width.
	private void commitMaxWidth() {
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		int newMaxWidth = maxWidthSpinner.getIntValue();

		SwingTableModel model = getTableModel();
		SwingTableColumn columnInfo = model.getColumnInfo( selectedColumnIndex );

		// update column info in table model about changed column maximum width
		if( columnInfo != null ) {
			columnInfo = new SwingTableColumn(
				columnInfo.getValues(),
				columnInfo.getPreferredWidth(),
				columnInfo.getMinWidth(),
				newMaxWidth,
				columnInfo.getResizable() );
		} else {
			columnInfo = new SwingTableColumn( null, 0, 0, newMaxWidth, true );
		}

		model.getColumnInfos().set( selectedColumnIndex, isDefaultColumn( columnInfo ) ? null : columnInfo );
		syncModel();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );
	}

	// Matches the defaults that updateColumnControls assumes for a null column info, so storing
	// null keeps the displayed values the same.
	private boolean isDefaultColumn( SwingTableColumn c ) {
		return c.getValues() == null && c.getPreferredWidth() == 0 &&
			c.getMinWidth() == 0 && c.getMaxWidth() == 0 &&
			c.getResizable();
	}

	// Joins the values with ", ", for example {"a", null} becomes "a, null". A null or empty array
	// clears the field.
	private void setValuesText( Object[] values )
	{
		String s = null;
		if( values != null && values.length > 0 )
		{
			StringBuilder buf = new StringBuilder();
			for( int i = 0; i < values.length; i++ )
			{
				if( i > 0 )
					buf.append( ", " );
				buf.append( String.valueOf( values[i] ) );
			}
			s = buf.toString();
		}
		valuesField.setText( s );
	}

	private void editValues()
	{
		// return if no column selected
		if( selectedColumnIndex < 0 )
			return;

		SwingTableModel model = getTableModel();
		SwingTableColumn columnInfo = model.getColumnInfo( selectedColumnIndex );
		// A column without info has no values; the dialog then starts with an empty list.
		Object[] values = (columnInfo != null) ? columnInfo.getValues() : null;

		// use combo box editor to edit values
		ComboBoxModelEditor editor = new ComboBoxModelEditor();
		editor.setValue( (values != null)
			? new DefaultComboBoxModel<>(values)
			: new DefaultComboBoxModel<>());

		// The dialog edits a combo box model. The lambda runs with the edited model, and when it
		// does not run the values are set to null.
		if( !NumberStringUtils.confirmAndRun( this, "Column Cell Editor Values", editor.getCustomEditor(), true, () ->
		{
			// use values from combo box
			Object value = editor.getValue();
			Object[] newValues = null;
			// An empty list leaves newValues as null, so the column ends up with no values.
			if (value instanceof DefaultComboBoxModel) {
				DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)value;
				int count = comboBoxModel.getSize();
				if (count > 0) {
					newValues = new Object[count];
					for( int i = 0; i < count; i++ )
						newValues[i] = comboBoxModel.getElementAt( i );
				}
			}

			applyValues( model, columnInfo, newValues );
		} ) )
		{
			// use null values if not confirmed
			applyValues( model, columnInfo, null );
		}
	}

	// columnInfo is the info read before the dialog opened; the new info is built from it with
	// only the values replaced, and null is stored when the result equals the defaults.
	private void applyValues( SwingTableModel model, SwingTableColumn columnInfo, Object[] newValues )
	{
		if( columnInfo != null )
		{
			columnInfo = new SwingTableColumn(
				newValues,
				columnInfo.getPreferredWidth(),
				columnInfo.getMinWidth(),
				columnInfo.getMaxWidth(),
				columnInfo.getResizable() );
		} else
			columnInfo = new SwingTableColumn( newValues, 0, 0, 0, true );

		model.getColumnInfos().set( selectedColumnIndex, isDefaultColumn( columnInfo ) ? null : columnInfo );

		// The values field is read-only, so it is refreshed here to show the new list.
		setValuesText( newValues );
		syncModel();

		// re-apply column infos
		ButtonGroups.applyColumnInfos( table, model );
	}

	//---- ChangeListener -----------------------------

	@Override
	public void stateChanged(ChangeEvent e) {
		// skip if UI is updated
		if( updatingUi )
			return;

		// Count spinners resize the model; the title and width controls commit to the selected
		// column.
		Object source = e.getSource();
		if     ( source == columnCountSpinner ) onColumnCountChanged();
		else if( source == rowCountSpinner )	  onRowCountChanged();
		else if( source == titleField || source == valuesField ) commitColumnTitle();
		else if( source == prefWidthSpinner ) commitPrefWidth();
		else if( source == minWidthSpinner ) commitMinWidth();
		else if( source == maxWidthSpinner ) commitMaxWidth();

		// Every change event that is not blocked pushes a copy to context, including title edits,
		// which do not sync on their own.
		syncModel();
	}

	//---- ActionListener -----------------------------

	@Override
	public void actionPerformed(ActionEvent e) {
		// skip if UI is updated
		if( updatingUi )
			return;

		// buttons
		Object source = e.getSource();
		// The structural actions do not sync directly; the model events they fire reach
		// onTableModelChanged, which syncs.
		if     ( source == insertColumnButton ) insertColumn();
		else if( source == deleteColumnButton ) deleteColumn();
		else if( source == moveColumnLeftButton ) moveColumnLeft();
		else if( source == moveColumnRightButton ) moveColumnRight();
		else if( source == insertRowButton ) insertRow();
		else if( source == deleteRowButton ) deleteRow();
		else if( source == moveRowUpButton ) moveRowUp();
		else if( source == moveRowDownButton ) moveRowDown();

		// components in properties panel
		else if( source == typeComboBox ) commitColumnType();
		else if( source == editableCheckBox ) commitEditable();
		else if( source == resizableCheckBox ) commitResizable();
		else if( source == editValuesButton ) editValues();
	}

	//---- ListSelectionListener ----------------------

	private void onSelectionChanged(ListSelectionEvent e) {
		// skip if message is not final
		if( e.getValueIsAdjusting() )
			return;

		// selection change for cell or row
		Object source = e.getSource();
		// Events from the row selection model refresh the row buttons, and events from the column
		// selection model refresh the column controls. Adjusting events never get this far, which
		// is how setSelectionAdjusting defers these refreshes.
		if( source == table.getSelectionModel() )
			updateRowControls();

		// selection change for column
		else if( source == table.getColumnModel().getSelectionModel() )
			updateColumnControls();
	}

	//---- TableModelListener ------------------------

	private void onTableModelChanged(TableModelEvent e)
	{
		// Each model change, whether from cell edits or from the actions here, brings the count
		// spinners in line with the model.
		SwingTableModel model = getTableModel();

		// update column count spinner
		columnCountSpinner.removeChangeListener( this );
		columnCountSpinner.setIntValue( model.getColumnCount() );
		columnCountSpinner.addChangeListener( this );

		// update row count spinner
		rowCountSpinner.removeChangeListener( this );
		rowCountSpinner.setIntValue( model.getRowCount() );
		rowCountSpinner.addChangeListener( this );

		// Cell edits made directly in the grid reach context through this call.
		syncModel();
	}

	private void syncModel() {
		// Runs after each committed change; context always receives a new model object rather than
		// the table's live one.
		context.setValue( createModelCopy() );
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.tablemodel";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel tableLabel = new MnemonicLabel();
		CustomScrollPane scrollPane1 = new CustomScrollPane();
		table = new ModelTable(this);
		JPanel buttonsPanel = new JPanel();
		LabeledSeparator columnsLabel = new LabeledSeparator();
		MnemonicLabel columnCountLabel = new MnemonicLabel();
		columnCountSpinner = new FormSpinner();
		insertColumnButton = new MnemonicButton();
		deleteColumnButton = new MnemonicButton();
		moveColumnLeftButton = new MnemonicButton();
		moveColumnRightButton = new MnemonicButton();
		LabeledSeparator rowsLabel = new LabeledSeparator();
		MnemonicLabel rowCountLabel = new MnemonicLabel();
		rowCountSpinner = new FormSpinner();
		insertRowButton = new MnemonicButton();
		deleteRowButton = new MnemonicButton();
		moveRowUpButton = new MnemonicButton();
		moveRowDownButton = new MnemonicButton();
		LabelTextArea editInfoLabel = new LabelTextArea();
		LabeledSeparator columnPropertiesLabel = new LabeledSeparator();
		propertiesPanel = new JPanel();
		JLabel infoLabel = new JLabel();
		MnemonicLabel numberLabel = new MnemonicLabel();
		columnNumberField = new HintTextField();
		titleLabel = new MnemonicLabel();
		titleField = new HintTextField();
		prefWidthLabel = new MnemonicLabel();
		prefWidthSpinner = new FormSpinner();
		typeLabel = new MnemonicLabel();
		typeComboBox = new FormComboBox<>();
		valuesLabel = new MnemonicLabel();
		valuesField = new HintTextField();
		editValuesButton = new MnemonicButton();
		minWidthLabel = new MnemonicLabel();
		minWidthSpinner = new FormSpinner();
		editableCheckBox = new MnemonicCheckBox();
		resizableCheckBox = new MnemonicCheckBox();
		maxWidthLabel = new MnemonicLabel();
		maxWidthSpinner = new FormSpinner();

		//======== this ========
		var contentPanel = this;
		// Column 0 grows and holds the table; column 1 holds the button panel, which spans the
		// table row and the row below it. The column properties panel spans both columns at the
		// bottom.
		contentPanel.setLayout(new MigLayout(
			"insets 0",
			"[grow,fill][fill]",
			"[center]" +
			"[grow,fill][top]para" +
			"[center]" +
			"[fill]"));

		//---- tableLabel ----
		tableLabel.setTextWithMnemonic("T&able model items:");
		tableLabel.setLabelFor(table);
		contentPanel.add(tableLabel, "cell 0 0");

		//---- table ----
		table.setRowSelectionAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSurrendersFocusOnKeystroke(true);
		table.setScaledViewportSize(new Dimension(300, 300));

		scrollPane1.setViewportView(table);
		contentPanel.add(scrollPane1, "cell 0 1");

		//======== buttonsPanel ========
		{
			buttonsPanel.setLayout(new MigLayout(
				"insets 0",
				"[indent!,fill]0[fill]",
				"[center]" +
				"[center]unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]para" +
				"[center]" +
				"[center]unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]"));

			//---- columnsLabel ----
			columnsLabel.setText("Columns");
			buttonsPanel.add(columnsLabel, "cell 0 0 2 1");

			//---- columnCountLabel ----
			columnCountLabel.setTextWithMnemonic("&Count:");
			columnCountLabel.setLabelFor(columnCountSpinner);
			buttonsPanel.add(columnCountLabel, "cell 1 1");

			//---- columnCountSpinner ----
			columnCountSpinner.setModel(new SpinnerNumberModel(2, 0, null, 1));
			buttonsPanel.add(columnCountSpinner, "cell 1 1,growx");

			//---- insertColumnButton ----
			insertColumnButton.setTextWithMnemonic("&Insert");
			insertColumnButton.setToolTipText("Insert one column at the selected position.");
			buttonsPanel.add(insertColumnButton, "cell 1 2");

			//---- deleteColumnButton ----
			deleteColumnButton.setTextWithMnemonic("&Delete");
			deleteColumnButton.setToolTipText("Delete selected column.");
			buttonsPanel.add(deleteColumnButton, "cell 1 3");

			//---- moveColumnLeftButton ----
			moveColumnLeftButton.setTextWithMnemonic("Move &Left");
			moveColumnLeftButton.setToolTipText("Move selected column left.");
			buttonsPanel.add(moveColumnLeftButton, "cell 1 4");

			//---- moveColumnRightButton ----
			moveColumnRightButton.setTextWithMnemonic("Move &Right");
			moveColumnRightButton.setToolTipText("Move selected column right.");
			buttonsPanel.add(moveColumnRightButton, "cell 1 5");

			//---- rowsLabel ----
			rowsLabel.setText("Rows");
			buttonsPanel.add(rowsLabel, "cell 0 6 2 1");

			//---- rowCountLabel ----
			rowCountLabel.setTextWithMnemonic("C&ount:");
			rowCountLabel.setLabelFor(rowCountSpinner);
			buttonsPanel.add(rowCountLabel, "cell 1 7");

			//---- rowCountSpinner ----
			rowCountSpinner.setModel(new SpinnerNumberModel(2, 0, null, 1));
			buttonsPanel.add(rowCountSpinner, "cell 1 7,growx");

			//---- insertRowButton ----
			insertRowButton.setTextWithMnemonic("I&nsert");
			insertRowButton.setToolTipText("Insert one row at the selected position.");
			buttonsPanel.add(insertRowButton, "cell 1 8");

			//---- deleteRowButton ----
			deleteRowButton.setTextWithMnemonic("D&elete");
			deleteRowButton.setToolTipText("Delete selected row.");
			buttonsPanel.add(deleteRowButton, "cell 1 9");

			//---- moveRowUpButton ----
			moveRowUpButton.setTextWithMnemonic("Move &Up");
			moveRowUpButton.setToolTipText("Move selected row up.");
			buttonsPanel.add(moveRowUpButton, "cell 1 10");

			//---- moveRowDownButton ----
			moveRowDownButton.setTextWithMnemonic("Move Do&wn");
			moveRowDownButton.setToolTipText("Move selected row down.");
			buttonsPanel.add(moveRowDownButton, "cell 1 11");
		}
		contentPanel.add(buttonsPanel, "cell 1 1 1 2");

		//---- editInfoLabel ----
		editInfoLabel.setText("The above table is editable. Select a cell and start typing. Use RETURN to commit, ESC to cancel and arrow keys to move selection.");
		contentPanel.add(editInfoLabel, "cell 0 2");

		//---- columnPropertiesLabel ----
		columnPropertiesLabel.setText("Column properties");
		contentPanel.add(columnPropertiesLabel, "cell 0 3 2 1");

		//======== propertiesPanel ========
		{
			propertiesPanel.setLayout(new MigLayout(
				"insets 0",
				"[indent!,fill]0[left][fill]unrel[fill][grow,fill][fill]unrel[fill][50:n,fill]",
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]"));

			//---- infoLabel ----
			infoLabel.setText("Here you can edit the properties of the column selected in the above table.");
			propertiesPanel.add(infoLabel, "cell 1 0 7 1");

			//---- numberLabel ----
			numberLabel.setTextWithMnemonic("No.:");
			propertiesPanel.add(numberLabel, "cell 1 1");

			//---- columnNumberField ----
			columnNumberField.setColumns(2);
			columnNumberField.setEditable(false);
			propertiesPanel.add(columnNumberField, "cell 2 1");

			//---- titleLabel ----
			titleLabel.setTextWithMnemonic("&Title:");
			titleLabel.setLabelFor(titleField);
			titleLabel.setEnabled(false);
			propertiesPanel.add(titleLabel, "cell 3 1");

			//---- titleField ----
			titleField.setColumns(20);
			titleField.setEditable(false);
			propertiesPanel.add(titleField, "cell 4 1 2 1");

			//---- prefWidthLabel ----
			prefWidthLabel.setTextWithMnemonic("&Pref. width:");
			prefWidthLabel.setEnabled(false);
			prefWidthLabel.setLabelFor(prefWidthSpinner);
			propertiesPanel.add(prefWidthLabel, "cell 6 1");

			//---- prefWidthSpinner ----
			prefWidthSpinner.setModel(new SpinnerNumberModel(0, 0, null, 5));
			prefWidthSpinner.setEnabled(false);
			propertiesPanel.add(prefWidthSpinner, "cell 7 1");

			//---- typeLabel ----
			typeLabel.setTextWithMnemonic("T&ype:");
			typeLabel.setLabelFor(typeComboBox);
			typeLabel.setEnabled(false);
			propertiesPanel.add(typeLabel, "cell 1 2");

			//---- typeComboBox ----
			typeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				"Object",
				"String",
				"Boolean",
				"Integer",
				"Byte",
				"Short",
				"Long",
				"Float",
				"Double",
				"Date"
			}));
			typeComboBox.setEnabled(false);
			propertiesPanel.add(typeComboBox, "cell 2 2");

			//---- valuesLabel ----
			valuesLabel.setTextWithMnemonic("Values:");
			valuesLabel.setEnabled(false);
			valuesLabel.setLabelFor(valuesField);
			propertiesPanel.add(valuesLabel, "cell 3 2");

			//---- valuesField ----
			valuesField.setColumns(20);
			valuesField.setEditable(false);
			propertiesPanel.add(valuesField, "cell 4 2");

			//---- editValuesButton ----
			editValuesButton.setTextWithMnemonic("Edit...");
			editValuesButton.setEnabled(false);
			propertiesPanel.add(editValuesButton, "cell 5 2");

			//---- minWidthLabel ----
			minWidthLabel.setTextWithMnemonic("Mi&n. width:");
			minWidthLabel.setEnabled(false);
			minWidthLabel.setLabelFor(minWidthSpinner);
			propertiesPanel.add(minWidthLabel, "cell 6 2");

			//---- minWidthSpinner ----
			minWidthSpinner.setModel(new SpinnerNumberModel(0, 0, null, 5));
			minWidthSpinner.setEnabled(false);
			propertiesPanel.add(minWidthSpinner, "cell 7 2");

			//---- editableCheckBox ----
			editableCheckBox.setTextWithMnemonic("edita&ble");
			editableCheckBox.setEnabled(false);
			// Both check boxes share cell 1 3, so MigLayout places them side by side in one cell.
			propertiesPanel.add(editableCheckBox, "cell 1 3 3 1");

			//---- resizableCheckBox ----
			resizableCheckBox.setTextWithMnemonic("re&sizable");
			resizableCheckBox.setEnabled(false);
			propertiesPanel.add(resizableCheckBox, "cell 1 3 3 1");

			//---- maxWidthLabel ----
			maxWidthLabel.setTextWithMnemonic("Ma&x. width:");
			maxWidthLabel.setEnabled(false);
			maxWidthLabel.setLabelFor(maxWidthSpinner);
			propertiesPanel.add(maxWidthLabel, "cell 6 3");

			//---- maxWidthSpinner ----
			maxWidthSpinner.setModel(new SpinnerNumberModel(0, 0, null, 5));
			maxWidthSpinner.setEnabled(false);
			propertiesPanel.add(maxWidthSpinner, "cell 7 3");
		}
		contentPanel.add(propertiesPanel, "cell 0 4 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private BaseTable table;
	private FormSpinner columnCountSpinner;
	private MnemonicButton insertColumnButton;
	private MnemonicButton deleteColumnButton;
	private MnemonicButton moveColumnLeftButton;
	private MnemonicButton moveColumnRightButton;
	private FormSpinner rowCountSpinner;
	private MnemonicButton insertRowButton;
	private MnemonicButton deleteRowButton;
	private MnemonicButton moveRowUpButton;
	private MnemonicButton moveRowDownButton;
	private JPanel propertiesPanel;
	// Read-only field showing the index of the selected column.
	private HintTextField columnNumberField;
	private MnemonicLabel titleLabel;
	private HintTextField titleField;
	private MnemonicLabel prefWidthLabel;
	private FormSpinner prefWidthSpinner;
	private MnemonicLabel typeLabel;
	// Entries are unqualified class names, matched against the column class in
	// updateColumnControls.
	private FormComboBox<String> typeComboBox;
	private MnemonicLabel valuesLabel;
	private HintTextField valuesField;
	private MnemonicButton editValuesButton;
	private MnemonicLabel minWidthLabel;
	private FormSpinner minWidthSpinner;
	private MnemonicCheckBox editableCheckBox;
	private MnemonicCheckBox resizableCheckBox;
	private MnemonicLabel maxWidthLabel;
	private FormSpinner maxWidthSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
