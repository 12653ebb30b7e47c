/*
 * Settings page for form layout options: a gap auto-insert flag, a JGoodies Forms version choice,
 * four default column/row templates, and a table of custom templates. updateOwnState copies the
 * FormLayoutSettings obtained in applySettings into the widgets. hasOwnChanges compares the
 * widgets against those settings, and applyOwnState writes them back and flushes, so applySettings
 * must run before any of these three. Every change to the template table model rebuilds the four
 * combo lists, with the built-in choices first and the custom templates after a separator. The
 * table selection decides which of the edit and remove actions and the code link are enabled.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class PropertyEditorPanel
	extends LinkedSettingsPanel
{
	/**
	 * Set by applySettings and read by hasOwnChanges, updateOwnState and applyOwnState without a
	 * null check.
	 */
	private FormLayoutSettings settings;

	// widgets
	private MnemonicCheckBox autoInsertCheckBox;
	private MnemonicLabel versionLabel;
	FrequencyCombo versionComboBox;
	private MnemonicLabel columnLabel;
	private ColumnSpecProperty columnTemplateCombo;
	private MnemonicLabel columnGapLabel;
	private ColumnSpecProperty columnGapCombo;
	private MnemonicLabel rowLabel;
	private RowSpecHolder rowTemplateCombo;
	private MnemonicLabel rowGapLabel;
	private RowSpecHolder rowGapCombo;
	BaseTable templateTable;
	private HyperlinkLabel initCodeButton;
	private MnemonicButton addButton;
	private MnemonicButton editButton;
	private MnemonicButton removeButton;

	// table model
	final ComponentTableModel templateTableModel;

	// actions
	private static final String ADD_ACTION_KEY = "add";
	/**
	 * Each action receives this panel. Add and remove are also bound to the Insert and Delete keys
	 * on the table, edit to a double click, and all three to their buttons.
	 */
	private final NewEntryAction addAction = new NewEntryAction(this);
	final EditRowAction editAction = new EditRowAction(this);
	private static final String REMOVE_ACTION_KEY = "remove";
	private final RemoveEntryAction removeAction = new RemoveEntryAction(this);

	/**
	 * Display names paired with stored version values; the auto-detect entry uses
	 * Integer.MAX_VALUE, which the constructor makes the default index and resetOwn selects.
	 */
	private static final NamedValue2[] VERSION_OPTIONS = {
			new NamedValue2( "(auto-detect)", Integer.MAX_VALUE ),
			new NamedValue2( "1.0 - 1.0.2", 10000 ),
			new NamedValue2( "1.0.3 - 1.1", 10003 ),
			new NamedValue2( "1.2", 10200 ),
			new NamedValue2( "1.3", 10300 ),
			new NamedValue2( "1.4", 10400 ),
			new NamedValue2( "1.5", 10500 ),
			new NamedValue2( "1.6 - 1.8", 10600 ),
	};


	public PropertyEditorPanel() {
		// Must run first, because the code below uses the widgets it creates.
		initComponents();

		versionComboBox.setItems( VERSION_OPTIONS );
		versionComboBox.setDefaultIndex( Integer.MAX_VALUE );

		// setup template table model
		templateTableModel = new ComponentTableModel();
		// Any table model event rebuilds the four combo choice lists, so they always show the
		// current custom templates.
		templateTableModel.addTableModelListener( e -> updateTemplateLists() );
		templateTable.setModel( templateTableModel );
		templateTable.setDefaultRenderer( Object.class, new FormTableCellRenderer() );

		// set default column widths
		TableColumnModel columnModel = templateTable.getColumnModel();
		for( int i = 0; i < templateTableModel.getColumnCount(); i++ ) {
			// Widths are given in dialog units and converted to pixels for the table; column 4 is
			// fixed at that width and cannot be resized.
			int width = Sizes.dialogUnitXAsPixel( ComponentTableModel.columnWidths[i], templateTable );
			TableColumn column = columnModel.getColumn( i );
			column.setPreferredWidth( width );
			if( i == 4 ) {
				column.setMaxWidth( width );
				column.setResizable( false );
			}
		}

		// setup table header
		JTableHeader header = templateTable.getTableHeader();
		header.setDefaultRenderer( new HeaderCellRenderer() );
		// Columns cannot be dragged to new positions.
		header.setReorderingAllowed( false );

		// setup actions
		InputMap im = templateTable.getInputMap();
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		ActionMap am = templateTable.getActionMap();
		am.put( ADD_ACTION_KEY, addAction );
		am.put( REMOVE_ACTION_KEY, removeAction );
		// A left double-click on a row edits it, like the Edit button.
		templateTable.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// Only a click count of exactly 2 triggers editing, so a third rapid click does
				// not edit again.
				if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 )
					editAction.actionPerformed( null );
			}
		} );
		// Every selection change re-evaluates which buttons and actions are enabled.
		templateTable.getSelectionModel().addListSelectionListener( e -> updateButtonStates() );
		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );

		// always show sort indicator in first header
		HeaderCellRenderer sortedHeaderRenderer = new HeaderCellRenderer();
		// Places the text to the left of the sort icon and left-aligns both.
		sortedHeaderRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		sortedHeaderRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		sortedHeaderRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		templateTable.getColumnModel().getColumn(0).setHeaderRenderer( sortedHeaderRenderer );
	}

	@Override
	protected void applySettings( ChainedPreferencesHolder propertySource ) {
		// The settings object fetched here is the one that the other state methods read and write.
		settings = FormLayoutSettings.getInstance( propertySource );
	}

	@Override
	protected boolean matchesSettings( ChainedPreferencesHolder propertySource ) {
		// The page matches a property source when FormLayoutSettings is enabled there.
		return FormLayoutSettings.isEnabled( propertySource );
	}

	@Override
	protected void storeEnabled( ChainedPreferencesHolder propertySource, boolean enabled ) {
		FormLayoutSettings.setEnabled( enabled, propertySource );
	}

	@Override
	protected boolean hasOwnChanges() {
		// True as soon as one widget differs from the stored settings. The four spec fields are
		// compared by reference with !=, and the templates are compared with sameTemplates.
		return autoInsertCheckBox.isSelected() != settings.isIntelligapEnabled() ||
			versionComboBox.getValueIndex() != settings.getFormsVersion() ||
			columnTemplateCombo.getColumnSpec() != settings.getDefaultColumnSpec() ||
			rowTemplateCombo.getRowSpec() != settings.getDefaultRowSpec() ||
			columnGapCombo.getColumnSpec() != settings.getDefaultGapColumnSpec() ||
			rowGapCombo.getRowSpec() != settings.getDefaultGapRowSpec() ||
			!sameTemplates( templateTableModel.getSortedComponents(), settings.getCustomTypes() );
	}

	private boolean sameTemplates( CustomType[] t1, CustomType[] t2 ) {
		// Arrays of different lengths differ at once; otherwise entries are compared pairwise by
		// their toString form, so the same templates in another order count as a change. Example:
		// [A, B] versus [B, A] returns false at index 0.
		if( t1.length != t2.length )
			return false;

		for( int i = 0; i < t1.length; i++ ) {
			if( !t1[i].toString().equals( t2[i].toString() ) )
				return false;
		}
		return true;
	}

	@Override
	protected void resetOwn() {
		// Restores built-in defaults for the flag, the version and the four template combos; the
		// custom template table is left as it is.
		autoInsertCheckBox.setSelected( true );
		versionComboBox.setValueIndex( Integer.MAX_VALUE );
		columnTemplateCombo.setColumnSpec( FormLayoutSettings.DEFAULT_COLUMN );
		rowTemplateCombo.setRowSpec( FormLayoutSettings.DEFAULT_ROW );
		columnGapCombo.setColumnSpec( FormLayoutSettings.LABEL_GAP_COLUMN );
		rowGapCombo.setRowSpec( FormLayoutSettings.LINE_GAP_ROW );
	}

	/**
	 * Update the widgets from the current settings.
	 */
	@Override
	protected void updateOwnState() {
		autoInsertCheckBox.setSelected( settings.isIntelligapEnabled() );
		versionComboBox.setValueIndex( settings.getFormsVersion() );

		// The table and the combo lists are filled before the spec combos are set, so the combos
		// already list the custom templates when their stored specs are selected.
		templateTableModel.setComponents( settings.getCustomTypes() );
		updateTemplateLists();

		columnTemplateCombo.setColumnSpec( settings.getDefaultColumnSpec() );
		rowTemplateCombo.setRowSpec( settings.getDefaultRowSpec() );
		columnGapCombo.setColumnSpec( settings.getDefaultGapColumnSpec() );
		rowGapCombo.setRowSpec( settings.getDefaultGapRowSpec() );

		// Runs last, so the button states reflect the reloaded table.
		updateButtonStates();
	}

	@Override
	protected void applyOwnState() {
		settings.setIntelligapEnabled( autoInsertCheckBox.isSelected() );
		settings.setFormsVersion( versionComboBox.getValueIndex() );

		// Stored in sorted order, the same order that hasOwnChanges compares against.
		settings.setCustomTypes( templateTableModel.getSortedComponents() );

		settings.setDefaultColumnSpec( columnTemplateCombo.getColumnSpec() );
		settings.setDefaultRowSpec( rowTemplateCombo.getRowSpec() );
		settings.setDefaultGapColumnSpec( columnGapCombo.getColumnSpec() );
		settings.setDefaultGapRowSpec( rowGapCombo.getRowSpec() );

		settings.flush();
	}

	@Override
	protected void setOwnEnabled( boolean enabled ) {
		// Edit, remove and the code link are not in this list; updateButtonStates sets them from
		// isSettingsActive and the current table state.
		LookAndFeelUtils.setEnabledAll( enabled, new Component[] {
			autoInsertCheckBox,
			versionLabel, versionComboBox,
			columnLabel, columnTemplateCombo,
			rowLabel, rowTemplateCombo,
			columnGapLabel, columnGapCombo,
			rowGapLabel, rowGapCombo,
			templateTable,
			addButton
		} );
		updateButtonStates();
	}

	/**
	 * Compute lists of column and row specifications displayed in the combo boxes.
	 */
	private void updateTemplateLists() {
		// Each list starts with the built-in registry entries, followed by the custom templates in
		// table row order.
		ArrayList<ChoiceItem> columnList = new ArrayList<>();
		ArrayList<ChoiceItem> columnGapList = new ArrayList<>();
		ArrayList<ChoiceItem> rowList = new ArrayList<>();
		ArrayList<ChoiceItem> rowGapList = new ArrayList<>();

		// add default columns
		columnList.addAll( Arrays.asList( ColumnRowTypeRegistry.defaultColumns ) );
		columnGapList.addAll( Arrays.asList( ColumnRowTypeRegistry.columnGaps ) );
		rowList.addAll( Arrays.asList( ColumnRowTypeRegistry.defaultRows ) );
		rowGapList.addAll( Arrays.asList( ColumnRowTypeRegistry.rowGaps ) );

		// A template adds one entry to the column lists, one to the row lists, both or none,
		// depending on which specs it has.
		for( int i = 0; i < templateTableModel.getRowCount(); i++ ) {
			CustomType customType = templateTableModel.getComponent( i );
			ColumnSpec columnSpec = customType.getColumnSpec();
			RowSpec rowSpec = customType.getRowSpec();

			if( columnSpec != null ) {
				// Each choice carries the template name as its label, the spec, and the template
				// id.
				ChoiceItem item = new ChoiceItem( customType.getName(), columnSpec, customType.getId() );
				// Gap templates go to the gap lists and the others to the regular lists.
				if( customType.isGap() )
					columnGapList.add( item );
				else
					columnList.add( item );
			}

			if( rowSpec != null ) {
				ChoiceItem item = new ChoiceItem( customType.getName(), rowSpec, customType.getId() );
				if( customType.isGap() )
					rowGapList.add( item );
				else
					rowList.add( item );
			}
		}

		// mark first custom item
		markFirstCustomItem( columnList, ColumnRowTypeRegistry.defaultColumns.length );
		markFirstCustomItem( columnGapList, ColumnRowTypeRegistry.columnGaps.length );
		markFirstCustomItem( rowList, ColumnRowTypeRegistry.defaultRows.length );
		markFirstCustomItem( rowGapList, ColumnRowTypeRegistry.rowGaps.length );

		// fill combo boxes
		fillTemplateCombo( columnTemplateCombo, columnList, FormLayoutSettings.DEFAULT_COLUMN );
		fillTemplateCombo( columnGapCombo, columnGapList, FormLayoutSettings.LABEL_GAP_COLUMN );
		fillTemplateCombo( rowTemplateCombo, rowList, FormLayoutSettings.DEFAULT_ROW );
		fillTemplateCombo( rowGapCombo, rowGapList, FormLayoutSettings.LINE_GAP_ROW );
	}

	/**
	 * The first custom entry sits at index defaultCount. Example: with 3 built-in and 2 custom
	 * entries the list has 5 items and item 3 gets the separator; with no custom entries nothing
	 * is marked.
	 */
	private void markFirstCustomItem( ArrayList<ChoiceItem> list, int defaultCount ) {
		if( list.size() > defaultCount )
			list.get( defaultCount ).setSeparatorBefore( true );
	}

	private void fillTemplateCombo( FormSpecComboBox combo, ArrayList<ChoiceItem> list, FormSpec selectedSpec ) {
		ChoiceItem[] items = list.toArray( new ChoiceItem[list.size()] );
		combo.setItems( items, false );
		// The fallback spec is selected only when the combo has no selection after its items are
		// replaced.
		if( combo.getSelectedItem() == null )
			combo.selectSpec( selectedSpec );
	}

	private void updateButtonStates() {
		// Everything below stays disabled while the settings page is not active.
		boolean active = isSettingsActive();

		// enabled if there are items
		initCodeButton.setEnabled( active && templateTable.getRowCount() > 0 );

		// edit action and button
		int selRows = templateTable.getSelectedRowCount();
		// Editing needs exactly one selected row; removing works on one or more.
		boolean enabled = active && selRows == 1;
		editAction.setEnabled( enabled );
		editButton.setEnabled( enabled );

		// remove action and button
		enabled = active && selRows > 0;
		removeAction.setEnabled( enabled );
		removeButton.setEnabled( enabled );
	}

	private void showLayoutMapCode() {
		// Builds Java source that registers the custom templates in the root LayoutMap. All column
		// entries come first, then all row entries, and templates without the respective spec are
		// skipped.
		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "LayoutMap rootLayoutMap = LayoutMap.getRoot();\n" );
		CustomType[] customTypes = templateTableModel.getSortedComponents();
		for( CustomType customType : customTypes ) {
			ColumnSpec columnSpec = customType.getColumnSpec();
			if( columnSpec == null )
				continue;
			buf.append( "rootLayoutMap.columnPut(" ).append( IdentifierUtil.quoteJavaString( customType.getId() ) );
			// Both the id and the encoded spec are emitted as quoted Java string literals, so the
			// output can be pasted as source.
			buf.append( ", " ).append( IdentifierUtil.quoteJavaString( FormSpecCoder.encodeFormSpec( columnSpec, ColumnSpec.DEFAULT, true ) ) );
			buf.append( ");\n" );
		}
		for( CustomType customType : customTypes ) {
			RowSpec rowSpec = customType.getRowSpec();
			if( rowSpec == null )
				continue;
			buf.append( "rootLayoutMap.rowPut(" ).append( IdentifierUtil.quoteJavaString( customType.getId() ) );
			buf.append( ", " ).append( IdentifierUtil.quoteJavaString( FormSpecCoder.encodeFormSpec( rowSpec, RowSpec.DEFAULT, true ) ) );
			buf.append( ");\n" );
		}

		// The generated text is only displayed; the dialog result is not used.
		LayoutMapCodeDialog dialog = new LayoutMapCodeDialog( this );
		dialog.setCode( buf.toString() );
		dialog.showAndGetResult();
	}

	private void initComponents() {
		autoInsertCheckBox = new MnemonicCheckBox();
		versionLabel = new MnemonicLabel();
		versionComboBox = new FrequencyCombo();
		LabeledSeparator newTemplatesSeparator = new LabeledSeparator();
		columnLabel = new MnemonicLabel();
		columnTemplateCombo = new ColumnSpecProperty();
		columnGapLabel = new MnemonicLabel();
		columnGapCombo = new ColumnSpecProperty();
		rowLabel = new MnemonicLabel();
		rowTemplateCombo = new RowSpecHolder();
		rowGapLabel = new MnemonicLabel();
		rowGapCombo = new RowSpecHolder();
		LabeledSeparator customTemplatesSeparator = new LabeledSeparator();
		CustomScrollPane templateScrollPane = new CustomScrollPane();
		templateTable = new BaseTable();
		JPanel buttonPanel = new JPanel();
		initCodeButton = new HyperlinkLabel();
		addButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();

		//======== this ========
		Container contentPane = getContentPane();
		// Column 0 has only the fixed indent width and no gap before column 1. Labels go in column
		// 1 and editors in column 2, which is at least 150 wide and takes the extra width. Cell
		// strings read column, row, then column and row span, so the separators start in column 0
		// and stand left of the labels.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[fill]" +
			"[150:n,grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[grow,fill]" +
			"[center]"));

		//---- autoInsertCheckBox ----
		autoInsertCheckBox.setTextWithMnemonic("Automatically &insert/remove gap columns/rows");
		contentPane.add(autoInsertCheckBox, "cell 1 0 2 1,alignx left,growx 0");

		//---- versionLabel ----
		versionLabel.setTextWithMnemonic("JGoodies Forms &version:");
		versionLabel.setLabelFor(versionComboBox);
		contentPane.add(versionLabel, "cell 1 1");
		contentPane.add(versionComboBox, "cell 2 1,alignx left,growx 0");

		//---- newTemplatesSeparator ----
		newTemplatesSeparator.setText("Column/row templates for new columns/rows");
		contentPane.add(newTemplatesSeparator, "cell 0 2 3 1");

		//---- columnLabel ----
		columnLabel.setTextWithMnemonic("&Column:");
		columnLabel.setLabelFor(columnTemplateCombo);
		contentPane.add(columnLabel, "cell 1 3");
		contentPane.add(columnTemplateCombo, "cell 2 3");

		//---- columnGapLabel ----
		columnGapLabel.setTextWithMnemonic("Col&umn gap:");
		columnGapLabel.setLabelFor(columnGapCombo);
		contentPane.add(columnGapLabel, "cell 1 4");
		contentPane.add(columnGapCombo, "cell 2 4");

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic("Ro&w:");
		rowLabel.setLabelFor(rowTemplateCombo);
		contentPane.add(rowLabel, "cell 1 5");
		contentPane.add(rowTemplateCombo, "cell 2 5");

		//---- rowGapLabel ----
		rowGapLabel.setTextWithMnemonic("Row &gap:");
		rowGapLabel.setLabelFor(rowGapCombo);
		contentPane.add(rowGapLabel, "cell 1 6");
		contentPane.add(rowGapCombo, "cell 2 6");

		//---- customTemplatesSeparator ----
		customTemplatesSeparator.setText("Custom column/row templates");
		contentPane.add(customTemplatesSeparator, "cell 0 7 3 1");

		//======== templateScrollPane ========
		templateTable.setPreferredScrollableViewportSize(new Dimension(200, 50));
		templateScrollPane.setViewportView(templateTable);
		// The scroll pane spans the label and editor columns.
		contentPane.add(templateScrollPane, "cell 1 8 2 1");

		//======== buttonPanel ========
		buttonPanel.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,left]" +
			"[button,fill]" +
			"[button,fill]" +
			"[button,fill]",
			// rows
			"[center]"));

		//---- initCodeButton ----
		initCodeButton.setLinkText("LayoutMap Initialization Code");
		// Clicking the link shows the generated LayoutMap initialization code.
		initCodeButton.addClickListener(e -> showLayoutMapCode());
		buttonPanel.add(initCodeButton, "cell 0 0");

		//---- addButton ----
		addButton.setTextWithMnemonic("&Add...");
		buttonPanel.add(addButton, "cell 1 0");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		buttonPanel.add(editButton, "cell 2 0");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		buttonPanel.add(removeButton, "cell 3 0");
		contentPane.add(buttonPanel, "cell 1 9 2 1");
	}
}
