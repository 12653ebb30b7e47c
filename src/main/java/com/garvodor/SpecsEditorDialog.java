/*
 * Panel that edits the column or row specs of a FormLayout in a table, one spec per row. setSpecs
 * must be called before the buttons do anything: it creates the FormSpecTableModel, installs the
 * alignment editor for the chosen axis and hooks the model so every edit fires "specs" and
 * rechecks the buttons. Add inserts a default spec after the selection; Remove drops a contiguous
 * selection unless fewer specs than the setColumnCount minimum would remain.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Table editor of the column or row specs of a FormLayout (FormSpecTableModel): a spec is
 * edited in its encoded form, its alignment chosen; specs are added after the selected one and
 * removed down to the grid's column/row count. Every change fires "specs" with the new array.
 */
class SpecsEditorDialog
	extends JPanel
{
	final FormLayoutSettings specFactory;
	private final JTable table = new JTable();
	private final JButton addButton = new JButton( "Add" );
	private final JButton removeButton = new JButton( "Remove" );
	/**
	 * Null until setSpecs; updateButtons keeps both buttons disabled while it is null.
	 */
	private FormSpecTableModel model;
	/**
	 * Chooses the axis: true decodes typed text with ColumnSpec, false with RowSpec.
	 */
	private boolean columns;
	/**
	 * Minimum number of specs that must remain, used for rows as well as columns.
	 */
	private int columnCount;

	SpecsEditorDialog( FormLayoutSettings specFactory ) {
		super( new BorderLayout() );
		this.specFactory = specFactory;

		JScrollPane scrollPane = new JScrollPane( table );
		scrollPane.setPreferredSize( new Dimension( ScaleUtils.scale( 500 ), ScaleUtils.scale( 250 ) ) );
		add( scrollPane, BorderLayout.CENTER );

		JPanel buttons = new JPanel( new MigLayout( "insets 0", "[fill]", "[][]" ) );
		buttons.add( addButton, "cell 0 0" );
		buttons.add( removeButton, "cell 0 1" );
		add( buttons, BorderLayout.EAST );

		addButton.addActionListener( e -> addSpec() );
		removeButton.addActionListener( e -> removeSpecs() );
		table.getSelectionModel().addListSelectionListener( e -> updateButtons() );

		// specs are shown and edited encoded
		table.setDefaultRenderer( FormSpec.class, new DefaultTableCellRenderer() {
			@Override
			protected void setValue( Object value ) {
				super.setValue( (value instanceof FormSpec) ? ((FormSpec) value).encode() : value );
			}
		} );
		table.setDefaultEditor( FormSpec.class, new DefaultCellEditor( new JTextField() ) {
			@Override
			public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
				return super.getTableCellEditorComponent( table,
					(value instanceof FormSpec) ? ((FormSpec) value).encode() : value, isSelected, row, column );
			}

			@Override
			public boolean stopCellEditing() {
				// Decoding the text is the validation: on an IllegalArgumentException editing
				// stays active and the typed text remains in the field.
				try {
					getCellEditorValue();
				} catch( IllegalArgumentException ex ) {
					return false;
				}
				return super.stopCellEditing();
			}

			@Override
			public Object getCellEditorValue() {
				// Returns the trimmed text paired with its decoded spec, e.g. " pref " gives
				// "pref" and the spec decoded from it.
				String text = String.valueOf( super.getCellEditorValue() ).trim();
				FormSpec spec = columns ? ColumnSpec.decode( text ) : RowSpec.decode( text );
				return new NamedValue2( text, spec );
			}
		} );
	}

	JComponent getSpecsEditor() {
		return this;
	}

	/**
	 * The number of columns or rows the grid uses: fewer specs cannot remain.
	 */
	void setColumnCount( int columnCount ) {
		this.columnCount = columnCount;
		updateButtons();
	}

	void setSpecs( ColumnSpec[] specs ) {
		setSpecs( specs, true );
	}

	void setSpecs( RowSpec[] specs ) {
		setSpecs( specs, false );
	}

	private void setSpecs( FormSpec[] specs, boolean columns ) {
		this.columns = columns;
		model = new FormSpecTableModel( specs, columns );
		table.setModel( model );
		// Replaced on each call because the alignment choices differ per axis: left, center,
		// right, fill for columns and top, center, bottom, fill for rows.
		table.setDefaultEditor( FormSpec.DefaultAlignment.class, new DefaultCellEditor( new JComboBox<>( columns
			? new FormSpec.DefaultAlignment[] { ColumnSpec.LEFT, ColumnSpec.CENTER, ColumnSpec.RIGHT, ColumnSpec.FILL }
			: new FormSpec.DefaultAlignment[] { RowSpec.TOP, RowSpec.CENTER, RowSpec.BOTTOM, RowSpec.FILL } ) ) );
		model.addTableModelListener( e -> {
			// The old value is null, so the event is always fired, carrying the model's current
			// specs.
			firePropertyChange( "specs", null, model.toSpecArray() ); //NON-NLS
			updateButtons();
		} );
		updateButtons();
	}

	private void addSpec() {
		int row = table.getSelectedRow();
		// Inserts after the first selected row, or appends when nothing is selected; e.g. with row
		// 2 selected the new spec lands at index 3 and becomes the selection.
		int index = (row >= 0) ? row + 1 : model.getRowCount();
		model.insertSpec( index, columns ? FormSpecs.DEFAULT_COLSPEC : FormSpecs.DEFAULT_ROWSPEC );
		table.setRowSelectionInterval( index, index );
	}

	private void removeSpecs() {
		int[] rows = table.getSelectedRows();
		// Repeats the button's minimum check; e.g. 5 specs, a minimum of 4 and two selected rows
		// would leave 3, so nothing is removed.
		if( rows.length == 0 || model.getRowCount() - rows.length < columnCount )
			return;
		// Removes the whole range from the first to the last selected row, which equals the
		// selection only when it is contiguous, as updateButtons requires.
		model.removeSpecs( rows[0], rows[rows.length - 1] );
	}

	private void updateButtons() {
		addButton.setEnabled( model != null );
		// Contiguity example: rows {1, 2, 4} give 4 - 1 + 1 = 4, not 3, so Remove is disabled.
		int[] rows = table.getSelectedRows();
		// only a contiguous selection is removed, and never below the grid's count
		removeButton.setEnabled( model != null && rows.length > 0
			&& rows[rows.length - 1] - rows[0] + 1 == rows.length
			&& model.getRowCount() - rows.length >= columnCount );
	}
}
