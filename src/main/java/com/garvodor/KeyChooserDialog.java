/*
 * Dialog that searches the active form's localization keys and lets the user pick one. Changes to
 * the search text, the radio buttons or the check boxes all call updateFilter. That method
 * reapplies the table model's filter and tries to keep the same key selected at the same height on
 * screen. Selection changes call updateButtons, which enables or disables removal and shows a
 * validation error while no row is selected. The dialog size and search options are loaded from
 * preferences at the end of construction. They are saved again on close, and the options are saved
 * only when the close result is 0. Insert and Delete trigger the add and remove actions.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class KeyChooserDialog extends BaseDialog
{
	private final static String PREF_SIZE = "chooser.key.size";
	private final static String PREF_SEARCH_FOR = "chooser.key.searchfor";
	private final static String PREF_CASE_SENSITIVE = "chooser.key.casesensitive";
	private final static String PREF_FILTER_PREFIX = "chooser.key.filterkeyprefix";

	/**
	 * Identifiers passed to createButton for the two extra buttons.
	 */
	private static final int ADD_BUTTON_ID = 100;
	private static final int REMOVE_BUTTON_ID = 101;

	/**
	 * Keys that link the input map entries to the action map entries below.
	 */
	private final static String ADD_ACTION = "add";
	private final static String REMOVE_ACTION = "remove";

	final FormI18nManager keys;
	final LocalizedStringTableModel tableModel;
	/**
	 * The form's key prefix with the project's key separator appended, or null when the form has
	 * no prefix. It is passed to the filter only while prefixBox is selected.
	 */
	private String formPrefix;

	private final KeyDispatchAction addAction = new KeyDispatchAction( this );
	private final RemoveKeyAction removeAction = new RemoveKeyAction( this );
	private JButton addButton;
	private JButton removeButton;

	private SearchField searchField;
	private CustomScrollPane scrollPane;
	BaseTable matchTable;
	private MnemonicRadioButton keyRadio;
	private MnemonicRadioButton valueRadio;
	private MnemonicRadioButton bothRadio;
	private MnemonicCheckBox caseSensitiveBox;	
	private MnemonicCheckBox prefixBox;

	/**
	 * initComponents must run first, because every later step uses the fields it creates.
	 */
	public KeyChooserDialog( Component owner, FormDesignerPanel designer )
	{
		super( owner );

		initComponents();
		setHelpId( "ui.localization.choose_key" );

		// install key dispatcher for the Add/Remove actions
		InputMap inputMap = getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		// Bound for when any descendant has focus, so Insert and Delete also work while typing in
		// the search field.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION );
		ActionMap actionMap = getActionMap();
		actionMap.put( ADD_ACTION, addAction );
		actionMap.put( REMOVE_ACTION, removeAction );

		// forward key events from search field to table
		KeyDelegateInstaller.installDelegateKeys( searchField, () -> matchTable );

		// configure match table
		ListSelectionModel selectionModel = matchTable.getSelectionModel();
		// Single selection keeps getSelectedKey and the filter's row restore down to one row.
		selectionModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		matchTable.setDefaultRenderer( Object.class, new CellRenderer( this ) );

		MouseHandler mouseHandler = new MouseHandler( this );
		matchTable.addMouseListener( mouseHandler );

		// use keys of form for this dialog
		keys = designer.getI18nManager();
		// The model filters the form's keys and shows their values in this locale; the same locale
		// picks the flag icon shown in the value column header.
		Locale locale = designer.getFormLocale();
		tableModel = new LocalizedStringTableModel( keys, locale );
		matchTable.setModel( tableModel );

		// configure columns
		TableColumnModel columnModel = matchTable.getColumnModel();

		HeaderCellRenderer keyHeader = new HeaderCellRenderer();
		keyHeader.setHorizontalTextPosition( SwingConstants.LEFT );
		keyHeader.setHorizontalAlignment( SwingConstants.LEFT );
		keyHeader.setIcon( IconLoader.getIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		columnModel.getColumn( 0 ).setHeaderRenderer( keyHeader );
		// Scaled widths of 100 and 200 give the key and value columns a 1:2 starting ratio.
		columnModel.getColumn( 0 ).setPreferredWidth( ScaleUtils.scaleValue( 100 ) );

		HeaderCellRenderer valueHeader = new HeaderCellRenderer();
		valueHeader.setIcon( ValueUtils.getFlagIcon( locale ) );
		columnModel.getColumn( 1 ).setHeaderRenderer( valueHeader );
		columnModel.getColumn( 1 ).setPreferredWidth( ScaleUtils.scaleValue( 200 ) );

		// setup "key prefix" check box
		formPrefix = StringUtil.emptyToNull( keys.getKeyPrefix() );
		// With prefix P and separator S, formPrefix becomes PS and replaces the {0} placeholder in
		// the check box text. Without a prefix the box is hidden, but loadPreferences may still
		// select it. In that case updateFilter passes null, so no prefix filtering happens.
		if( formPrefix != null ) {
			formPrefix += I18nSettings.getInstance( designer.getProject() ).getKeySeparator();
			prefixBox.setText( MessageFormat.format( prefixBox.getText(), formPrefix ) );
		} else
			prefixBox.setVisible( false );

		// add listener for row selections in table to enable/disable buttons
		selectionModel.addListSelectionListener(e -> {
			updateButtons();
		});

		// add listener for text changes in search field
		searchField.addTextChangeListener(e -> {
			updateFilter();
		});

		// add listener for search properties changes
		ActionListener searchPropertiesListener = e -> { updateFilter(); };
		keyRadio.addActionListener( searchPropertiesListener );
		valueRadio.addActionListener( searchPropertiesListener );
		bothRadio.addActionListener( searchPropertiesListener );
		caseSensitiveBox.addActionListener( searchPropertiesListener );
		prefixBox.addActionListener( searchPropertiesListener );

		// load preferences
		loadPreferences();
	}

	/**
	 * Returns the key in column 0 of the selected row, or null when no row is selected.
	 */
	public String getSelectedKey() {
		int row = matchTable.getSelectedRow();
		return (row >= 0) ? (String) tableModel.getValueAt( row, 0 ) : null;
	}

	/**
	 * A null key, or a key not found in the current rows, leaves the selection unchanged.
	 */
	public void selectKey( String key ) {
		if( key == null )
			return;

		// select row in table
		int row = tableModel.rowForKey( key );
		if( row >= 0 ) {
			matchTable.setRowSelectionInterval( row, row );
			updateButtons();

			// scroll if required
			Rectangle bounds = matchTable.getCellRect( row, 0, true );
			// The cell bounds are taken now, but scrolling runs later from the event queue, after
			// events already waiting there.
			EventQueue.invokeLater(() -> {
				matchTable.scrollRectToVisible( bounds );
			});
		}
	}

	/**
	 * Remembers the selected row as a model row, together with its distance from the top of the
	 * viewport. It then reapplies the filter, maps the model row back to a view row (falling back
	 * to row 0), and scrolls so the row sits at the same distance again. For example, a row at
	 * y=160 with the view at 100 gives an offset of 60. If that row moves to y=400 and maxY is
	 * 250, the new view position is min(340, 250) = 250.
	 */
	private void updateFilter() {
		// remember selected row of currently unfiltered table
		int oldSelectedModelRow = -1;
		int oldSelectedRowY = -1;
		int selectedViewRow = matchTable.getSelectedRow();
		if( selectedViewRow >= 0 ) {
			oldSelectedModelRow = tableModel.toModelRow( selectedViewRow );

			Rectangle bounds = matchTable.getCellRect( selectedViewRow, 0, true );
			Point viewPosition = scrollPane.getViewport().getViewPosition();
			// This is negative when the selected row is scrolled above the viewport, and the
			// scroll restore below then does not happen.
			oldSelectedRowY = bounds.y - viewPosition.y;
		}

		// get filter properties
		String searchString = StringUtil.emptyToNull( searchField.getText() );
		// "Both" turns on both flags; otherwise only the chosen radio's flag is set.
		boolean searchForKeys   = keyRadio.isSelected() || bothRadio.isSelected();
		boolean searchForValues = valueRadio.isSelected() || bothRadio.isSelected();
		boolean caseSensitive  = caseSensitiveBox.isSelected();

		// filter table
		tableModel.applyFilter( searchString, searchForKeys, searchForValues, caseSensitive,
			prefixBox.isSelected() ? formPrefix : null );

		// select row and scroll into same view position like before
		if( tableModel.getRowCount() > 0 ) {
			// convert row index from old to new table
			int newSelectedViewRow = - 1;
			// The previously selected key may be filtered out, in which case toViewRow gives a
			// negative row and the first row is selected instead.
			if( oldSelectedModelRow >= 0 )
				newSelectedViewRow = tableModel.toViewRow( oldSelectedModelRow );

			// fallback to first row if needed
			if( newSelectedViewRow < 0 )
				newSelectedViewRow = 0;

			matchTable.setRowSelectionInterval( newSelectedViewRow, newSelectedViewRow );

			// scroll to same y position like before
			if( oldSelectedRowY >= 0 && newSelectedViewRow >= 0 ) {
				Rectangle bounds = matchTable.getCellRect( newSelectedViewRow, 0, true );
				// The largest view position that still fills the viewport. The value is clamped to
				// zero when the table is shorter than the viewport, so a negative target such as
				// 40 - 60 = -20 becomes 0.
				int maxY = Math.max( 0, matchTable.getPreferredSize().height - scrollPane.getViewport().getExtentSize().height );
				int y = Math.max( 0, Math.min( bounds.y - oldSelectedRowY, maxY ) );
				scrollPane.getViewport().setViewPosition( new Point( 0, y ) );
			}
		}
	}

	/**
	 * With no selected row, the dialog shows an error message (id 0); otherwise messages are
	 * removed from ancestors. removeButton is only assigned in addButtons, so it can still be null
	 * when a selection change arrives earlier.
	 */
	private void updateButtons() {
		boolean rowSelected = (matchTable.getSelectedRow() >= 0);

		if( rowSelected )
			ValidationMessages.removeMessagesFromAncestors( this );
		else
			ValidationMessages.addMessage( this, 0, Status.ERROR );

		removeAction.setEnabled( rowSelected );

		if( removeButton != null )
			removeButton.setEnabled( rowSelected );
	}

	/**
	 * Runs updateButtons once the dialog becomes displayable, so the initial state, including the
	 * error for no selection, is shown.
	 */
	@Override
	public void addNotify() {
		super.addNotify();

		updateButtons();
	}

	/**
	 * New and Delete are placed before the default dialog buttons and share the same action
	 * objects as the Insert and Delete keys.
	 */
	@Override
	protected void addButtons( ButtonBarBuilder builder ) {
		// create additional buttons
		addButton = createButton( ADD_BUTTON_ID, LocalizationStrings.getString( LocalizationStrings.STRING_NEW ) );
		removeButton = createButton( REMOVE_BUTTON_ID, LocalizationStrings.getString( LocalizationStrings.STRING_DELETE ) );

		// add listeners to buttons
		addButton.addActionListener( addAction );
		removeButton.addActionListener( removeAction );

		// add additional buttons
		builder.addComponent( addButton );
		builder.gapRelated();
		builder.addComponent( removeButton );
		builder.gapRelated();

		// add default dialog buttons
		super.addButtons( builder );
	}

	/**
	 * The stored size is unscaled and is scaled back here. Search mode 1 selects value and 2
	 * selects both, while 0 and any unknown value select key.
	 */
	private void loadPreferences()
	{
		Preferences prefs = ColorScheme.getPreferences();

		// set dialog size
		Dimension size = ScaleUtils.scale( PreferencesUtil.getDimension( prefs, PREF_SIZE, (Dimension) null ) );
		if( size != null )
			setPreferredSize( size );

		// set search filter properties
		switch( prefs.getInt( PREF_SEARCH_FOR, 0 ) ) {
			default:
			case 0: keyRadio.setSelected( true ); break;
			case 1: valueRadio.setSelected( true ); break;
			case 2: bothRadio.setSelected( true ); break;
		}
		caseSensitiveBox.setSelected( prefs.getBoolean( PREF_CASE_SENSITIVE, false ) );
		// setSelected fires no action event, so the listeners above do not refilter; the filter is
		// applied explicitly only when the prefix option is on.
		prefixBox.setSelected( prefs.getBoolean( PREF_FILTER_PREFIX, false ) );

		// update filter if preference sets prefix filter
		if( prefixBox.isSelected() )
			updateFilter();
	}

	/**
	 * The size is saved on every close, but the search options are saved only when the result is
	 * 0. Each option is passed with its default value: 0 for key search and false for the two
	 * boxes.
	 */
	private void savePreferences( int result )
	{
		Preferences prefs = ColorScheme.getPreferences();

		// save dialog size
		PreferencesUtil.putDimension( prefs, PREF_SIZE, ScaleUtils.unscale( getSize() ) );

		if( result == 0 ) {
			// save search filter properties
			int searchFor = 0;
			if( valueRadio.isSelected() )
				searchFor = 1;
			else if( bothRadio.isSelected() )
				searchFor = 2;
			PreferencesUtil.putIntOrRemove( prefs, PREF_SEARCH_FOR, searchFor, 0 );

			PreferencesUtil.putBooleanOrRemove( prefs, PREF_CASE_SENSITIVE, caseSensitiveBox.isSelected(), false );
			PreferencesUtil.putBooleanOrRemove( prefs, PREF_FILTER_PREFIX, prefixBox.isSelected(), false );
		}
	}

	@Override
	public void close( int result )
	{
		// Preferences are saved before closing, while the components still hold the user's
		// settings.
		savePreferences( result );

		super.close( result );
	}

	/**
	 * hidemode 3 lets the hidden prefix box take no space. The search-for label, the three radios
	 * and the case box all share cell 0 4, and gapx unrel :push moves the case box to the right.
	 */
	private void initComponents()
	{
		MnemonicLabel searchLabel = new MnemonicLabel();
		searchField = new SearchField();
		MnemonicLabel matchLabel = new MnemonicLabel();
		scrollPane = new CustomScrollPane();
		matchTable = new BaseTable();
		MnemonicLabel searchForLabel = new MnemonicLabel();
		keyRadio = new MnemonicRadioButton();
		valueRadio = new MnemonicRadioButton();
		bothRadio = new MnemonicRadioButton();
		caseSensitiveBox = new MnemonicCheckBox();
		prefixBox = new MnemonicCheckBox();

		//======== this ========
		setTitle( "Choose Key" );
		setTitleText( "Choose a key" );
		setMessageText( "Search for keys or values and select a key." );
		Container contentPane = getDefaultContent();
		contentPane.setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[grow,fill]" +
			"unrel" +
			"[center]" +
			"[center]" ) );

		//---- searchLabel ----
		searchLabel.setTextWithMnemonic( "&Search string (? = any character, * = any String):" );
		// Pressing the label's mnemonic moves focus to the search field.
		searchLabel.setLabelFor( searchField );
		contentPane.add( searchLabel, "cell 0 0" );

		//---- searchField ----
		searchField.setPlaceholderText( null );
		contentPane.add( searchField, "cell 0 1" );

		//---- matchLabel ----
		matchLabel.setTextWithMnemonic( "&Matching strings:" );
		matchLabel.setLabelFor( matchTable );
		contentPane.add( matchLabel, "cell 0 2" );

		//======== scrollPane ========
		{
			matchTable.setSurrendersFocusOnKeystroke( true );
			matchTable.setScaledViewportSize( new Dimension( 450, 300 ) );
			scrollPane.setViewportView( matchTable );
		}
		contentPane.add( scrollPane, "cell 0 3" );

		//---- searchForLabel ----
		searchForLabel.setTextWithMnemonic( "Search for:" );
		contentPane.add( searchForLabel, "cell 0 4" );

		//---- keyRadio ----
		keyRadio.setTextWithMnemonic( "&Key" );
		contentPane.add( keyRadio, "cell 0 4" );

		//---- valueRadio ----
		valueRadio.setTextWithMnemonic( "&Value" );
		contentPane.add( valueRadio, "cell 0 4" );

		//---- bothRadio ----
		bothRadio.setTextWithMnemonic( "&Both" );
		contentPane.add( bothRadio, "cell 0 4" );

		//---- caseSensitiveBox ----
		caseSensitiveBox.setTextWithMnemonic( "&Case sensitive" );
		contentPane.add( caseSensitiveBox, "cell 0 4,gapx unrel :push" );

		//---- prefixBox ----
		prefixBox.setTextWithMnemonic( "Show &only keys that start with key prefix of active form (\"{0}\")" );
		contentPane.add( prefixBox, "cell 0 5,alignx left,growx 0" );

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// The group makes the three search modes mutually exclusive.
		buttonGroup1.add( keyRadio );
		buttonGroup1.add( valueRadio );
		buttonGroup1.add( bothRadio );
	}
}
