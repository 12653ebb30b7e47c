/*
 * Edits a list of client property entries in a table, with Add, Edit and Remove buttons beside it.
 * Add and Edit open a ClientPropertyDialog that gets the descriptions of all current entries. On a
 * result of 0, the dialog's entry is written back by replacing the model's whole array, and the
 * affected row is selected. Button states follow the panel's enabled state and the count of
 * selected rows.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Editor of the client property definitions: a table of the entries with buttons to add, edit
 * and remove them. Add and edit open a ClientPropertyDialog.
 */
class ClientPropertiesPanel
	extends JPanel
{
	final ClientPropertyTableModel model = new ClientPropertyTableModel();
	final JTable table = new JTable( model );

	private final MnemonicButton addButton = new MnemonicButton();
	private final MnemonicButton editButton = new MnemonicButton();
	private final MnemonicButton removeButton = new MnemonicButton();

	ClientPropertiesPanel() {
		initComponents();

		// Every selection change recomputes the buttons, so Edit and Remove follow the number of
		// selected rows.
		table.getSelectionModel().addListSelectionListener( e -> updateButtonStates() );
		table.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// rowAtPoint is -1 below the last row, so a double-click on empty table space does
				// not edit; editProperty then works on the selected row.
				if( e.getClickCount() == 2 && table.rowAtPoint( e.getPoint() ) >= 0 )
					editProperty();
			}
		} );
		addButton.addActionListener( e -> addProperty() );
		editButton.addActionListener( e -> editProperty() );
		removeButton.addActionListener( new DeleteRowsAction( this ) );

		updateButtonStates();
	}

	PropertyEntry[] getValues() {
		return model.getValues();
	}

	void setValues( PropertyEntry[] values ) {
		model.setValues( values );
		// The buttons are recomputed after the rows are replaced, because the old selection may no
		// longer apply.
		updateButtonStates();
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		table.setEnabled( enabled );
		updateButtonStates();
	}

	private void updateButtonStates() {
		boolean enabled = isEnabled();
		int selectedCount = table.getSelectedRowCount();
		addButton.setEnabled( enabled );
		// Edit needs exactly one selected row and Remove at least one; with the panel disabled,
		// all three buttons are off.
		editButton.setEnabled( enabled && selectedCount == 1 );
		removeButton.setEnabled( enabled && selectedCount > 0 );
	}

	/** The descriptions of all entries, for the duplicate check of the dialog. */
	private String[] describeEntries() {
		PropertyEntry[] entries = model.getValues();
		String[] descriptions = new String[entries.length];
		for( int i = 0; i < entries.length; i++ )
			descriptions[i] = ClientPropertyTableModel.describe( entries[i] );
		return descriptions;
	}

	private void addProperty() {
		ClientPropertyDialog dialog = new ClientPropertyDialog( this, describeEntries() );
		dialog.setTitle( Messages3.getString( Messages3.CP_ADD_TITLE ) );
		// Any result other than 0 leaves the entries unchanged.
		if( dialog.showAndGetResult() != 0 )
			return;

		PropertyEntry[] entries = StringUtil.appendElement( model.getValues(), dialog.buildPropertyInfo() );
		model.setValues( entries );
		// The new entry is last: with 3 entries before, it lands at row 3 and is selected.
		int row = entries.length - 1;
		table.setRowSelectionInterval( row, row );
	}

	private void editProperty() {
		int row = table.getSelectedRow();
		// The check is repeated here because the double-click handler calls this method directly,
		// without going through the Edit button's enabled state.
		if( !isEnabled() || row < 0 )
			return;

		ClientPropertyDialog dialog = new ClientPropertyDialog( this, describeEntries() );
		dialog.setTitle( Messages3.getString( Messages3.CP_EDIT_TITLE ) );
		dialog.setPropertyInfo( model.getValue( row ) );
		if( dialog.showAndGetResult() != 0 )
			return;

		// getValues returns a new array, so the entry is replaced in that copy and the copy is set
		// back as a whole.
		PropertyEntry[] entries = model.getValues();
		entries[row] = dialog.buildPropertyInfo();
		model.setValues( entries );
		table.setRowSelectionInterval( row, row );
	}

	private void initComponents() {
		JScrollPane scrollPane = new JScrollPane();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[grow,fill]" +
			"[fill]",
			// rows
			"[]" +
			"[]" +
			"[]" +
			"[grow,top]" ) );

		//======== scrollPane ========
		{
			//---- table ----
			table.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
			table.getTableHeader().setReorderingAllowed( false );
			scrollPane.setViewportView( table );
		}
		// The table spans column 0 across all four rows; the fourth row grows, which keeps the
		// three buttons at the top of column 1.
		add( scrollPane, "cell 0 0 1 4,width 300,height 150" );

		//---- addButton ----
		addButton.setTextWithMnemonic( "&Add..." );
		add( addButton, "cell 1 0" );

		//---- editButton ----
		editButton.setTextWithMnemonic( "&Edit..." );
		add( editButton, "cell 1 1" );

		//---- removeButton ----
		removeButton.setTextWithMnemonic( "&Remove" );
		add( removeButton, "cell 1 2" );
	}
}
