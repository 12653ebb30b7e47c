/*
 * Shows a dialog that edits a form's localization settings (bundle name, key prefix,
 * auto-externalize) and a table of bundle strings with one column per locale. The table shows one
 * LocaleTableModel at a time: the default BundleTableModel built from the designer's i18n manager,
 * or a BundleFileTableModel made whenever the bundle chooser reports a new bundle file. applyModel
 * swaps the model in and resets column widths, the key header and the enabled state of the buttons
 * and status label. Add and Remove insert or delete locale columns and keep each table column's
 * model index in step with the model. Saving writes changed settings to the i18n manager only if
 * the designer allows it, then refreshes locales.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

// Dialog for editing localization settings and resource bundle strings
public class LocalizeDialog extends BaseDialog {
	/**
	 * Preferred widths of the key column and of each locale column, scaled by ScaleUtils before
	 * use.
	 */
	private static final int COL_WIDTH_FIRST = 200;
	private static final int COL_WIDTH_OTHER = 170;
	/**
	 * Button ids passed to createButton and matched again in dispatchButton.
	 */
	private static final int ACTION_ADD = 100;
	private static final int ACTION_REMOVE = 101;
	/**
	 * Preferences key for the "used strings only" checkbox, read with a default of true.
	 */
	private static final String SHOW_ACTIVE_ONLY_KEY = "localizedialog.showactiveonly";

	private FormDesignerPanel designer;
	/**
	 * The model the table currently shows; it is always either defaultModel or bundleFileModel.
	 */
	LocaleTableModel model;
	private BundleTableModel defaultModel;
	/**
	 * Owned by this dialog: disposed when a newer bundle file replaces it and when the dialog
	 * closes.
	 */
	private BundleFileTableModel bundleFileModel;
	/**
	 * Original status text, captured once so it can be restored when the default model is shown
	 * again.
	 */
	private String statusLabelText;
	private JButton addButton;
	private JButton removeButton;

	private HintTextField bundleNameField;
	private BundleNameButton bundleNameChooser;
	private HintTextField bundleFileField;
	private HintTextField keyPrefixField;
	private MnemonicCheckBox autoExternalizeCheckBox;
	private BaseTable stringsTable;
	private JLabel statusLabel;
	private MnemonicCheckBox activeOnlyCheckBox;

	public LocalizeDialog(Component parent, FormDesignerPanel designer) {
		super(parent);
		this.designer = designer;
		// Must run first, since every statement below uses the fields it creates.
		initComponents();
		setHelpId("ui.localization.localize");

		// prepare bundle name chooser
		bundleNameChooser.setContext(designer.getProject(), designer.getFile());
		// Bundle name changes refresh the shown locales; bundle file changes swap in a file-backed
		// model.
		bundleNameChooser.addVetoableChangeListener( this::onBundleNameChanged );
		bundleNameChooser.addPropertyChangeListener( this::onBundleFileChanged );

		// set properties
		FormI18nManager i18n = designer.getI18nManager();
		String keyPrefix = i18n.getKeyPrefix();
		// With localization off, the prefix field proposes the source file name without extension
		// instead of the stored prefix.
		if( !i18n.isEnabled() ) {
			SourceFile sourceFile = designer.getFile();
			if( sourceFile != null )
				keyPrefix = StringUtil.removeExtension( sourceFile.getName() );
		}
		bundleNameField.setText( i18n.getBundleBase() );
		bundleFileField.setText( i18n.getBundleFilePath() );
		keyPrefixField.setText( keyPrefix );
		autoExternalizeCheckBox.setSelected( i18n.isAutoExternalize() );
		activeOnlyCheckBox.setSelected( ColorScheme.getPreferences().getBoolean( SHOW_ACTIVE_ONLY_KEY, true ) );

		// allow selecting only a single cell at a time
		stringsTable.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Both selection models are single, and row selection is switched off in initComponents,
		// so the user selects exactly one cell.
		stringsTable.getColumnModel().getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		// prepare table
		stringsTable.setDefaultRenderer( Object.class, new LocalizeTableCellRenderer(this, true ) );
		stringsTable.getTableHeader().setDefaultRenderer( new ColumnIconRenderer() );

		defaultModel = new BundleTableModel( i18n );
		applyModel( defaultModel );

		// Filters the current model at once and stores the choice for later dialogs.
		activeOnlyCheckBox.addActionListener( ae -> {
			boolean checked = activeOnlyCheckBox.isSelected();
			model.setUsedKeysOnly( checked );
			PreferencesUtil.putBooleanOrRemove( ColorScheme.getPreferences(), SHOW_ACTIVE_ONLY_KEY, checked, true );
		} );

		// select first bundle cell (after showing dialog)
		EventQueue.invokeLater( () -> {
			if( stringsTable.getRowCount() > 0 ) {
				stringsTable.setColumnSelectionInterval( 1, 1 );
				stringsTable.setRowSelectionInterval( 0, 0 );
				requestFocus( stringsTable );
			}
		} );
	}

	/**
	 * Makes the given model current and rebuilds the column setup, since setModel creates new
	 * columns with default widths and renderers.
	 */
	private void applyModel( LocaleTableModel model ) {
		this.model = model;
		// The filter must be applied before the table sees the model, so the first paint already
		// shows only used keys if checked.
		model.setUsedKeysOnly( activeOnlyCheckBox.isSelected() );

		// set table model
		stringsTable.setModel( model );

		// adjust table column preferred widths
		TableColumnModel colModel = stringsTable.getColumnModel();
		Enumeration<TableColumn> e = colModel.getColumns();
		// nextElement is called without a check, so the model must have at least the key column.
		e.nextElement().setPreferredWidth( ScaleUtils.scale( COL_WIDTH_FIRST ) );
		while( e.hasMoreElements() )
			e.nextElement().setPreferredWidth( ScaleUtils.scale( COL_WIDTH_OTHER ) );

		// show sort icon in key column
		HeaderCellRenderer renderer = new HeaderCellRenderer();
		// Text on the left of the sort icon, both left-aligned in the header.
		renderer.setHorizontalTextPosition( SwingConstants.LEFT );
		renderer.setHorizontalAlignment( SwingConstants.LEFT );
		Icon icon = IconLoader.getIcon( "com/formdev/toolkit/resources/sort_ascending.png" );
		renderer.setIcon( icon );
		colModel.getColumn( 0 ).setHeaderRenderer( renderer );

		// buttons may not exist yet on the first call
		if( addButton != null ) {
			// Only the default model can be edited; a bundle file model gets a warning icon, the
			// other status text and disabled Add and Remove.
			boolean editable = (model == defaultModel);
			// Filled only on the first switch, while the label still holds the editable-table text
			// set in initComponents.
			if( statusLabelText == null )
				statusLabelText = statusLabel.getText();
			statusLabel.setText( editable ? statusLabelText : LocalizationStrings.getString( 4 ) );
			statusLabel.setIcon( editable ? null : IconLoader.getIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" ) );
			addButton.setEnabled( editable );
			removeButton.setEnabled( editable );
		}
	}

	@Override
	protected void addButtons( ButtonBarBuilder buttonBar ) {
		addButton = createButton( ACTION_ADD, LocalizationStrings.getString( 1 ) );
		removeButton = createButton( ACTION_REMOVE, LocalizationStrings.getString( 2 ) );
		// if localization is not enabled
		if( !designer.getI18nManager().isEnabled() ) {
			addButton.setEnabled( false );
			removeButton.setEnabled( false );
		}
		buttonBar.addButton( addButton );
		buttonBar.gapRelated();
		buttonBar.addButton( removeButton );
		buttonBar.gapRelated();
		addButtonsAlt( buttonBar );
	}

	@Override
	protected void dispatchButton( int button ) {
		if( button == ACTION_ADD ) {
			// Wait cursor only while the chooser dialog is built, not while it is shown.
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			NewLocaleDialog dialog = new NewLocaleDialog( this, model.getLocales() );
			setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

			int result = dialog.showAndGetResult();
			if( result == JOptionPane.OK_OPTION ) {
				// add new column
				Locale locale = dialog.getSelectedLocale();
				Locale copyLocale = dialog.getCopyLocale();
				// addLocale returns the model index where the new locale column goes. Columns
				// from there on get their model index raised by one so they still show the same
				// locale data after the insert.
				int idx = model.addLocale( locale, copyLocale );
				TableColumnModel colModel = stringsTable.getColumnModel();
				// For example, with columns key, de, fr and idx 2, fr gets model index 3; the new
				// column for model index 2 is appended at position 3 and then moved to 2. This
				// assumes view order matches model order.
				for( int i = idx; i < colModel.getColumnCount(); i++ )
					colModel.getColumn( i ).setModelIndex( i + 1 );
				TableColumn column = new TableColumn( idx );
				column.setHeaderValue( model.getColumnName( idx ) );
				column.setPreferredWidth( ScaleUtils.scale( COL_WIDTH_OTHER ) );
				colModel.addColumn( column );
				colModel.moveColumn( colModel.getColumnCount() - 1, idx );

				// scroll to new column
				stringsTable.scrollRectToVisible( stringsTable.getCellRect( 0, idx, true ) );
			}
		} else if( button == ACTION_REMOVE ) {
			LocaleChooserDialog dialog = new LocaleChooserDialog( this, model.getLocales() );

			int result = dialog.showAndGetResult();
			if( result == JOptionPane.OK_OPTION ) {
				// remove column
				Locale locale = dialog.getSelectedLocale();
				int idx = model.removeLocale( locale );
				// A negative index means the model did not remove the locale, so the columns are
				// left alone.
				if( idx < 0 )
					return;

				TableColumnModel colModel = stringsTable.getColumnModel();
				// For example, with key, de, en, fr and de removed at idx 1, en and fr get model
				// indices 1 and 2 before view column 1 is dropped.
				for( int i = idx + 1; i < colModel.getColumnCount(); i++ )
					colModel.getColumn( i ).setModelIndex( i - 1 );
				colModel.removeColumn( colModel.getColumn( idx ) );
			}
		} else if( button == 8 ) {
			// Saves without closing; if a bundle file model was shown, a fresh default model is
			// built from the saved settings and shown instead.
			saveSettings();

			// switch back to a new default model if another bundle's model is shown
			if( model != defaultModel ) {
				defaultModel = new BundleTableModel( designer.getI18nManager() );
				applyModel( defaultModel );
			}
		} else
			super.dispatchButton( button );
	}

	@Override
	public void ok() {
		// save changes
		if( !saveSettings() )
			return;

		super.ok();
	}

	/**
	 * Returns false only when a setting changed but the designer refuses modification; otherwise
	 * applies and refreshes, then returns true.
	 */
	private boolean saveSettings() {
		// a string still being typed in the table is taken too
		if( stringsTable.isEditing() )
			stringsTable.getCellEditor().stopCellEditing();

		FormI18nManager i18n = designer.getI18nManager();
		// An empty name becomes null: no bundle chosen, localization stays off.
		String bundleName = StringUtil.emptyToNull( bundleNameField.getText() );
		boolean autoExternalize = autoExternalizeCheckBox.isSelected();
		String keyPrefix = StringUtil.emptyToNull( keyPrefixField.getText() );

		// apply settings to form
		if( !StringUtil.safeEquals( bundleName, i18n.getBundleBase() ) ||
			autoExternalize != i18n.isAutoExternalize() ||
			!StringUtil.safeEquals( keyPrefix, i18n.getKeyPrefix() ) )
		{
			if( !designer.canModify() )
				return false;

			// Read before the new bundle name is set, so it reflects the state before this save.
			boolean wasEnabled = i18n.isEnabled();

			// first set the new bundle name
			i18n.setBundleName( bundleName );

			i18n.setAutoExternalize( autoExternalize );
			i18n.setKeyPrefix( keyPrefix );

			// select the empty locale if localization was previously disabled
			if( !wasEnabled )
				i18n.addNewLocale( ValueUtils.EMPTY_LOCALE, null, true );
		}

		// refresh locales
		model.refreshLocales();

		// the form shows the default locale if the one it showed was deleted, as Delete Locale of the Form menu does
		if( !i18n.hasLocale( designer.getFormLocale() ) )
			designer.setFormLocale( ValueUtils.EMPTY_LOCALE );

		return true;
	}

	@Override
	public void close( int result ) {
		// Only a file model needs disposing; the default model is left as is.
		if( bundleFileModel != null )
			bundleFileModel.dispose();

		super.close( result );
	}

	//---- listeners ----------------------------------------------------------

	private void onBundleNameChanged( PropertyChangeEvent e ) {
		// Other property names are ignored, including the chooser's "bundleFile" events, which the
		// second listener handles.
		if( "bundleName".equals( e.getPropertyName() ) ) {
			model.refreshLocales();
		}
	}

	private void onBundleFileChanged( PropertyChangeEvent e ) {
		if( "bundleFile".equals( e.getPropertyName() ) ) {
			SourceFile bundleFile = (SourceFile) e.getNewValue();

			// The old model is disposed only after the new one is shown, so the table never holds
			// a disposed model.
			BundleFileTableModel oldModel = bundleFileModel;
			bundleFileModel = new BundleFileTableModel( bundleFile, designer.getModel() );
			applyModel( bundleFileModel );

			if( oldModel != null )
				oldModel.dispose();
		}
	}

	/**
	 * Builds the MigLayout grid: column 0 is a fixed indent, and columns 1 to 3 hold labels,
	 * fields and the chooser button. Row 6 grows with the strings table, and a paragraph gap
	 * separates the settings rows from the bundles section.
	 */
	private void initComponents() {
		LabeledSeparator settingsHeader = new LabeledSeparator();
		MnemonicLabel bundleNameLabel = new MnemonicLabel();
		bundleNameField = new HintTextField();
		bundleNameChooser = new BundleNameButton();
		JLabel bundleFileLabel = new JLabel();
		bundleFileField = new HintTextField();
		MnemonicLabel keyPrefixLabel = new MnemonicLabel();
		keyPrefixField = new HintTextField();
		autoExternalizeCheckBox = new MnemonicCheckBox();
		LabeledSeparator bundlesHeader = new LabeledSeparator();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		CustomScrollPane scrollPane = new CustomScrollPane();
		stringsTable = new StringsTable(this);
		statusLabel = new JLabel();
		activeOnlyCheckBox = new MnemonicCheckBox();

		//======== this ========
		setTitle( "Localize" );
		setMessageText( "Edit localization settings, resource bundle strings or add new locales." );
		setTitleText( "Localization settings and resource bundles" );
		Container contentPane = getDefaultContent();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[grow,fill]" +
			"[center]" +
			"[center]"));

		//---- settingsHeader ----
		settingsHeader.setText("Localization settings");
		// Section headers span all four columns, including the indent.
		contentPane.add(settingsHeader, "cell 0 0 4 1");

		//---- bundleNameLabel ----
		bundleNameLabel.setTextWithMnemonic("&Resource bundle name:");
		bundleNameLabel.setLabelFor(bundleNameField);
		contentPane.add(bundleNameLabel, "cell 1 1");

		//---- bundleNameField ----
		bundleNameField.setEditable(false);
		bundleNameField.setDelegateFlag(true);
		bundleNameField.setDelegateEnabled(true);
		contentPane.add(bundleNameField, "cell 2 1");

		//---- bundleNameChooser ----
		bundleNameChooser.setBundleNameField(bundleNameField);
		bundleNameChooser.setBundleFileField(bundleFileField);
		contentPane.add(bundleNameChooser, "cell 3 1");

		//---- bundleFileLabel ----
		bundleFileLabel.setText("Resource bundle file:");
		contentPane.add(bundleFileLabel, "cell 1 2");

		//---- bundleFileField ----
		bundleFileField.setEditable(false);
		contentPane.add(bundleFileField, "cell 2 2 2 1");

		//---- keyPrefixLabel ----
		keyPrefixLabel.setTextWithMnemonic("&Prefix for generated keys:");
		keyPrefixLabel.setLabelFor(keyPrefixField);
		contentPane.add(keyPrefixLabel, "cell 1 3");

		//---- keyPrefixField ----
		keyPrefixField.setColumns(20);
		contentPane.add(keyPrefixField, "cell 2 3 2 1,growx");

		//---- autoExternalizeCheckBox ----
		autoExternalizeCheckBox.setTextWithMnemonic("Auto-e&xternalize strings");
		// Shares cell 2 3 with the prefix field, so both flow in one cell separated by an
		// unrelated gap.
		contentPane.add(autoExternalizeCheckBox, "cell 2 3 2 1,gapx unrel");

		//---- bundlesHeader ----
		bundlesHeader.setText("Resource bundles");
		contentPane.add(bundlesHeader, "cell 0 4 4 1");

		//---- stringsLabel ----
		stringsLabel.setTextWithMnemonic("&Strings:");
		stringsLabel.setLabelFor(stringsTable);
		contentPane.add(stringsLabel, "cell 1 5 2 1");

		//======== scrollPane ========
		{

			//---- stringsTable ----
			stringsTable.setScaledViewportSize(new Dimension(650, 250));
			// Resizing is off so the preferred column widths hold and the table scrolls
			// horizontally.
			stringsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			stringsTable.setRowSelectionAllowed(false);
			// Typing in a selected cell starts editing with focus moved into the editor.
			stringsTable.setSurrendersFocusOnKeystroke(true);
			scrollPane.setViewportView(stringsTable);
		}
		contentPane.add(scrollPane, "cell 1 6 3 1,growx");

		//---- statusLabel ----
		statusLabel.setText("The above table is editable. Select a cell and start typing. Use RETURN to commit, ESC to cancel and arrow keys to move selection.");
		// A minimum width of 300 keeps the long status text from squeezing to nothing.
		contentPane.add(statusLabel, "cell 1 7 3 1,wmin 300");

		//---- activeOnlyCheckBox ----
		activeOnlyCheckBox.setTextWithMnemonic("Show only strings &used in active form");
		// Spans columns 1 and 2 below the status label.
		contentPane.add(activeOnlyCheckBox, "cell 1 8 2 1");
	}
}
