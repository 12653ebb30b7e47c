/*
 * Asks whether to convert a number of form files, offering four option check boxes whose states
 * are read from the preference store and written back on OK. Calling setFiles reveals a table of
 * the files, configures it and starts a background ConversionTask, disabling the controls and
 * running the progress bar indeterminately. The message line is rebuilt from a MessageFormat
 * template with the count of checked rows, and OK is enabled only while at least one row is
 * checked. Closing the dialog cancels any conversion task that was started.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for converting forms of other form editors to JFormDesigner forms.
 */
public class ConvertFormsDialog
	extends FormDialog
{
	/**
	 * Preference keys for the four check boxes; the constructor reads them with the same defaults
	 * that dispatchButton passes when storing them, so keep the two places in step.
	 */
	private static final String KEY_GENERATE_CODE = "convertforms.generatecode";
	private static final String KEY_EXTEND_CONTAINER = "convertforms.extendcontainer";
	private static final String KEY_DELETE_OLD = "convertforms.deleteoldforms";
	private static final String KEY_OPEN_FORMS = "convertforms.openforms";

	/**
	 * Ids for the extra table buttons, kept apart from 0 (OK) and 1 (Cancel) given in addButtons,
	 * so dispatchButton can tell them apart.
	 */
	private static final int SELECT_ALL_ID = 100;
	private static final int DESELECT_ALL_ID = 101;

	final JProgressBar progressBar = new JProgressBar();
	private JButton selectAllButton;
	private JButton deselectAllButton;
	private JButton okButton;
	private final String messageTemplate;
	FormTableModel tableModel;
	/**
	 * Set once startConversion runs; addButtons then creates its buttons disabled, and close
	 * cancels it.
	 */
	BackgroundTask<Object> conversionTask;
	
	public ConvertFormsDialog( Component owner ) {
		super( owner );
		initComponents();
		// The files table stays hidden until setFiles is called, and addButtons checks this
		// visibility. The label text is then saved as the template, which must happen before any
		// setMessageCount call overwrites it with a formatted result.
		formsPanel.setVisible( false );

		// remember message template
		messageTemplate = messageLabel.getText();

		// restore check boxes
		Preferences prefs = PreferenceStore.getPrefs();
		generateCodeCheckBox.setSelected( prefs.getBoolean( KEY_GENERATE_CODE, true ) );
		extendContainerCheckBox.setSelected( prefs.getBoolean( KEY_EXTEND_CONTAINER, false ) );
		deleteOldCheckBox.setSelected( prefs.getBoolean( KEY_DELETE_OLD, false ) );
		openFormsCheckBox.setSelected( prefs.getBoolean( KEY_OPEN_FORMS, true ) );
		// Applied after the restore, so the extend option starts disabled when code generation was
		// restored as unchecked.
		updateExtendEnabled();
	}

	/**
	 * The choice pattern in the template picks the plural ending: a count of 1 gives "form", while
	 * 0 or 3 give "forms".
	 */
	public void setMessageCount( int count ) {
		messageLabel.setText( MessageFormat.format( messageTemplate, count ) );
	}

	/**
	 * Only this method makes formsPanel visible, which addButtons needs before it adds the select
	 * buttons and the progress bar.
	 */
	public void setFiles( SourceFile[] files ) {
		// show form files table
		formsPanel.setVisible( true );

		// setup table
		formTable.setDefaultRenderer( Object.class, new FormTableCellRenderer( true ) );
		formTable.getTableHeader().setDefaultRenderer( new HeaderCellRenderer() );
		formTable.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), "toggleChecked" );
		formTable.getActionMap().put( "toggleChecked", new ToggleAction( this ) );

		// fill table
		tableModel = new FormTableModel();
		formTable.setModel( tableModel );
		// Any model change recounts the checked rows, refreshing both the message and the OK
		// button; with 0 checked, OK is disabled.
		tableModel.addTableModelListener( e -> {
			// update message count
			int selected = tableModel.countSelected();
			setMessageCount( selected );

			// enable OK button if a file is checked
			okButton.setEnabled( selected > 0 );
		} );

		// set column widths
		TableColumnModel columnModel = formTable.getColumnModel();

		// Column 0 is fixed at a scaled width of 25: preferred, minimum and maximum are equal and
		// resizing is off.
		TableColumn col = columnModel.getColumn( 0 );
		col.setPreferredWidth( ScaleUtils.scale( 25 ) );
		col.setMinWidth( ScaleUtils.scale( 25 ) );
		col.setMaxWidth( ScaleUtils.scale( 25 ) );
		col.setResizable( false );
		columnModel.getColumn( 1 ).setPreferredWidth( ScaleUtils.scale( 150 ) );
		columnModel.getColumn( 2 ).setPreferredWidth( ScaleUtils.scale( 260 ) );
		// Column 3 starts at a scaled 65 and can widen only to a scaled 100.
		col = columnModel.getColumn( 3 );
		col.setPreferredWidth( ScaleUtils.scale( 65 ) );
		col.setMaxWidth( ScaleUtils.scale( 100 ) );

		// start conversion
		startConversion( files );
	}

	private void startConversion( SourceFile[] files ) {
		// Shows the total file count until the table model reports its checked count; meanwhile
		// the scroll pane shows a waiting text.
		setMessageCount( files.length );
		scrollPane.setCanvasModel( new TextBuilder( "Please wait...", 0, -1, TextStyle.LABEL ) );

		// disable controls
		setControlsEnabled( false );

		// start progress bar
		progressBar.setIndeterminate( true );

		// convert asynchronously
		ArrayList resourceBundleLoaders = new ArrayList<>( files.length );
		// Both lists are handed to the task empty, with capacity for one entry per file.
		ArrayList errors = new ArrayList<>( files.length );
		conversionTask = new ConversionTask( this, files, resourceBundleLoaders, errors );
		conversionTask.start();
	}

	/**
	 * The extend option is enabled only when controls are enabled and code generation is checked,
	 * the same rule as updateExtendEnabled. okButton is null until addButtons has run, so the
	 * buttons are skipped before then.
	 */
	final void setControlsEnabled( boolean p ) {
		generateCodeCheckBox.setEnabled( p );
		extendContainerCheckBox.setEnabled( p && generateCodeCheckBox.isSelected() );
		deleteOldCheckBox.setEnabled( p );
		openFormsCheckBox.setEnabled( p );

		if( okButton != null ) {
			selectAllButton.setEnabled( p );
			deselectAllButton.setEnabled( p );
			okButton.setEnabled( p );
		}
	}

	private void updateExtendEnabled() {
		extendContainerCheckBox.setEnabled( generateCodeCheckBox.isSelected() );
	}

	public boolean isGenerateCodeSelected() {
		return generateCodeCheckBox.isSelected();
	}

	public boolean isExtendContainerSelected() {
		return extendContainerCheckBox.isSelected();
	}

	public boolean isDeleteOldSelected() {
		return deleteOldCheckBox.isSelected();
	}

	public boolean isOpenFormsSelected() {
		return openFormsCheckBox.isSelected();
	}

	/**
	 * Shows or hides the code generation option and its dependent extend option together.
	 */
	public void setOptionsVisible( boolean p ) {
		generateCodeCheckBox.setVisible( p );
		extendContainerCheckBox.setVisible( p );
	}

	public void setDeleteOldVisible( boolean p ) {
		deleteOldCheckBox.setVisible( p );
	}

	public SourceFile[] getFormFiles() {
		return tableModel.getSelectedForms();
	}

	@Override
	protected void addButtons( ButtonBarBuilder builder ) {
		// Without the files table, only OK and Cancel are added, pushed to the right.
		if( formsPanel.isVisible() ) {
			selectAllButton = createButton( SELECT_ALL_ID, "&Select All" );
			deselectAllButton = createButton( DESELECT_ALL_ID, "&Deselect All" );

			// disable buttons while loading forms
			if( conversionTask != null ) {
				// If a task already exists, its setControlsEnabled(false) may have run while these
				// buttons were still null, so they start disabled here.
				selectAllButton.setEnabled( false );
				deselectAllButton.setEnabled( false );
			}

			builder.addButton( selectAllButton );
			builder.gapUnrelated();
			builder.addButton( deselectAllButton );
			builder.gapUnrelated();
			builder.addComponent( progressBar );
			builder.gapUnrelated();
			builder.pushRight();
		} else
			builder.pushRight();

		// Id 0 is OK and 1 is Cancel; dispatchButton relies on id 0 to save the check box states.
		okButton = createButton( 0, OK_TEXT );
		if( conversionTask != null )
			okButton.setEnabled( false );

		builder.addButtons( okButton, createButton( 1, CANCEL_TEXT ) );
	}

	@Override
	protected void dispatchButton( int id ) {
		// Changing the selection fires the table model listener, which refreshes the message and
		// the OK state.
		switch( id ) {
			case SELECT_ALL_ID:
				tableModel.selectAll();
				break;
			case DESELECT_ALL_ID:
				tableModel.selectNone();
				break;
		}

		// OK button
		if( id == 0 ) {
			// remember check box selection states
			Preferences prefs = PreferenceStore.getPrefs();
			// The states are written only on OK; Cancel leaves the stored states unchanged.
			PreferencesUtil.putBooleanOrRemove( prefs, KEY_GENERATE_CODE, generateCodeCheckBox.isSelected(), true );
			PreferencesUtil.putBooleanOrRemove( prefs, KEY_EXTEND_CONTAINER, extendContainerCheckBox.isSelected(), false );
			PreferencesUtil.putBooleanOrRemove( prefs, KEY_DELETE_OLD, deleteOldCheckBox.isSelected(), false );
			PreferencesUtil.putBooleanOrRemove( prefs, KEY_OPEN_FORMS, openFormsCheckBox.isSelected(), true );
		}

		// Every id, the select ids included, is also passed to the superclass handler.
		super.dispatchButton( id );
	}

	/**
	 * A started task is cancelled before the dialog closes, whichever way it is closed.
	 */
	@Override
	public void close( int closeId ) {
		// cancel conversion task
		if( conversionTask != null )
			conversionTask.cancel();

		super.close( closeId );
	}

	private void initComponents() {
		messageLabel = new JLabel();
		generateCodeCheckBox = new MnemonicCheckBox();
		extendContainerCheckBox = new MnemonicCheckBox();
		deleteOldCheckBox = new MnemonicCheckBox();
		openFormsCheckBox = new MnemonicCheckBox();
		formsPanel = new JPanel();
		formsLabel = new MnemonicLabel();
		scrollPane = new CustomScrollPane();
		formTable = new BaseTable();

		//======== this ========
		setTitle("Convert to JFormDesigner Form");
		Container contentPane = getDefaultContent();
		// One stretching column; rows 0 to 5 hold the message, the four check boxes and the forms
		// panel, with a paragraph gap after the message, no gap before the forms panel, and the
		// last row taking the extra height.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[]para" +
			"[]" +
			"[]" +
			"[]" +
			"[]0" +
			"[grow,fill]"));

		//---- messageLabel ----
		messageLabel.setText("Convert {0} form{0,choice,0#s|1#|1<s} to JFormDesigner form{0,choice,0#s|1#|1<s}?");
		contentPane.add(messageLabel, "cell 0 0");

		//---- generateCodeCheckBox ----
		generateCodeCheckBox.setTextWithMnemonic("&Generate Java code");
		// Toggling code generation re-evaluates whether the extend option can be used.
		generateCodeCheckBox.addActionListener(e -> updateExtendEnabled());
		contentPane.add(generateCodeCheckBox, "cell 0 1,alignx left,growx 0");

		//---- extendContainerCheckBox ----
		extendContainerCheckBox.setTextWithMnemonic("&Form class extends top-level container (IntelliJ IDEA forms only)");
		contentPane.add(extendContainerCheckBox, "cell 0 2,alignx left,growx 0");

		//---- deleteOldCheckBox ----
		deleteOldCheckBox.setTextWithMnemonic("D&elete old form files");
		contentPane.add(deleteOldCheckBox, "cell 0 3,alignx left,growx 0");

		//---- openFormsCheckBox ----
		openFormsCheckBox.setTextWithMnemonic("&Open converted forms");
		contentPane.add(openFormsCheckBox, "cell 0 4,alignx left,growx 0");

		//======== formsPanel ========
		formsPanel.setLayout(new MigLayout(
			"insets para 0 0 0",
			// columns
			"[grow,fill]",
			// rows
			"[]" +
			"[grow,fill]"));

		//---- formsLabel ----
		formsLabel.setLabelFor(formTable);
		formsLabel.setTextWithMnemonic("For&m files:");
		formsPanel.add(formsLabel, "cell 0 0");

		//---- formTable ----
		formTable.setScaledViewportSize(new Dimension(500, 150));
		// The table sits in the scroll pane, which startConversion also uses to show its waiting
		// text.
		scrollPane.setViewportView(formTable);
		formsPanel.add(scrollPane, "cell 0 1");

		contentPane.add(formsPanel, "cell 0 5");
	}

	private JLabel messageLabel;
	private MnemonicCheckBox generateCodeCheckBox;
	private MnemonicCheckBox extendContainerCheckBox;
	private MnemonicCheckBox deleteOldCheckBox;
	private MnemonicCheckBox openFormsCheckBox;
	private JPanel formsPanel;
	private MnemonicLabel formsLabel;
	CustomScrollPane scrollPane;
	BaseTable formTable;
}
