/*
 * Settings panel for editing named code templates kept in a ResourceBundleStore, with a list of
 * names beside a text editor. Edits are staged, not written at once: edited maps names to pending
 * text, removed holds names whose overrides are to be dropped, and selectedName tracks the entry
 * shown in the editor. commitCurrentText copies the editor text into edited and runs before any
 * step that changes the selection or reads the staged state. applyOwnState writes everything to
 * the store and flushes it, while updateOwnState discards staging and reloads the list.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

public
class CodeTemplatesDialog
extends LinkedSettingsPanel
{
	private static final String NEW_ACTION_KEY = "new";
	private static final String REMOVE_ACTION_KEY = "remove";

	private TemplateSettings provider;
	/**
	 * Pending text per template name, possibly for names not yet in the store. It is cleared on
	 * load and after apply.
	 */
	final HashMap<String, String> edited = new HashMap<>();
	/**
	 * Names whose overrides are dropped on apply. hasOwnChanges counts only those the store still
	 * lists.
	 */
	final HashSet<String> removed = new HashSet<>();
	/**
	 * Name whose text the editor shows, or null. commitCurrentText writes the editor back under
	 * this name, so it must still name the old entry when the selection changes.
	 */
	private String selectedName;

	ResourceBundleStore templates;

	private final NewKeyAction newAction = new NewKeyAction(this);
	private final RenameLookAndFeelAction editAction = new RenameLookAndFeelAction(this);
	private final RemoveListItemAction removeAction = new RemoveListItemAction(this);
	private final RemoveSelectedItemsAction resetAction = new RemoveSelectedItemsAction(this);

	private MnemonicLabel templatesLabel;
	MandatoryList<String> templateList;
	private MnemonicButton newButton;
	private MnemonicButton editButton;
	private MnemonicButton removeButton;
	private MnemonicButton resetButton;
	private MnemonicLabel selectedLabel;
	private MnemonicButton insertVariableButton;
	private CodeTextArea templateEditor;

	public
	CodeTemplatesDialog() {
		initComponents();
		templateList.addListSelectionListener( e -> updateSelection() );
		templateList.setCellRenderer( new TemplateCellRenderer(this) );
		final Document document = templateEditor.getDocument();
		document.addDocumentListener( new TemplateTextListener(this) );
		final InputMap inputMap = templateList.getInputMap();
		// Insert and Delete on the list run the same actions as the New and Remove buttons.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), NEW_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		final ActionMap actionMap = templateList.getActionMap();
		actionMap.put( NEW_ACTION_KEY, newAction );
		actionMap.put( REMOVE_ACTION_KEY, removeAction );
		newButton.addActionListener( newAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );
		resetButton.addActionListener( resetAction );
		insertVariableButton.addActionListener( e -> {
			if( selectedName == null ) {
				return;
			}
			new VariableInsertMenu( this, selectedName, templateEditor ).show( insertVariableButton, 0, insertVariableButton.getHeight() );
		} );
	}

	@Override
	protected
	void applySettings( final ChainedPreferencesHolder prefs ) {
		provider = TemplateSettings.getInstance( prefs );
		templates = provider.getTemplateStore();
	}

	@Override
	protected
	boolean matchesSettings( final ChainedPreferencesHolder prefs ) {
		return TemplateSettings.isEnabled( prefs );
	}

	@Override
	protected
	void storeEnabled( final ChainedPreferencesHolder prefs, final boolean enabled ) {
		TemplateSettings.setEnabled( enabled, prefs );
	}

	@Override
	protected
	boolean hasOwnChanges() {
		// Commits first so that text typed into the editor but not yet staged counts as a change;
		// this also stages that text.
		commitCurrentText();

		final List<String> names = Arrays.asList( templates.listBundleNames() );
		for( final Map.Entry<String, String> e : edited.entrySet() ) {
			final String name = e.getKey();
			if( !names.contains( name ) ) {
				// name added
				return true;
			}
			// A staged entry equal to the stored text, as after updateOwnState prefills edited, is
			// not a change.
			if( !StringUtil.safeEquals( e.getValue(), templates.getTemplate( name ) ) ) {
				// template text changed
				return true;
			}
		}
		for( final String n : removed ) {
			if( names.contains( n ) ) {
				// name removed
				return true;
			}
		}
		return false;
	}

	@Override
	protected
	void resetOwn() {
		// Stages default text for every template. Names without a default are skipped in
		// resetTemplate. Nothing is written until apply.
		for( final String name : templates.listBundleNames() ) {
			resetTemplate( name );
		}
	}

	@Override
	protected
	void updateOwnState() {
		// selectedName is cleared before the list model is replaced. The selection event that
		// follows then has nothing to commit and cannot stage the old editor text into the fresh
		// map.
		edited.clear();
		removed.clear();
		selectedName = null;

		final String[] names = templates.listBundleNames();
		// With linked settings every stored text is staged up front, so apply writes all of them
		// back even when none was touched.
		if( hasLinkedSettings() ) {
			for( final String name : names ) {
				edited.put( name, templates.getTemplate( name ) );
			}
		}

		templateList.setModel( new SortedListModel<>( names ) );
		templateList.setSelectedIndex( 0 );
	}

	@Override
	protected
	void applyOwnState()
	{
		commitCurrentText();

		// Edits are written before removals, so a name in both ends with removeOverrides applied
		// last.
		for( final String name : edited.keySet() ) {
			String template = edited.get( name );
			templates.setTemplate( name, template );
		}

		for( final String name : removed ) {
			templates.removeOverrides( name );
		}

		edited.clear();
		removed.clear();

		templates.flush();
	}

	private
	void commitCurrentText() {
		if( selectedName != null ) {
			final String currentText = templateEditor.getText();
			edited.put( selectedName, currentText );
		}
	}

	@Override
	protected
	void setOwnEnabled( final boolean enabled ) {
		// Only these components follow the enabled flag directly. Edit, remove, reset and
		// insert-variable are decided in updateSelection, which is called next.
		LookAndFeelUtils.setEnabledAll(
			enabled,
			new Component[] {
				templatesLabel,
				templateList,
				newButton,
				selectedLabel,
				templateEditor
			}
		);

		updateSelection();
	}

	private
	void updateSelection() {
		// Commit before reading the new selection so the previous entry's text is kept under its
		// own name.
		commitCurrentText();

		String currentText = null;

		selectedName = templateList.getSelectedValue();
		if( selectedName != null ) {
			final String editedText = edited.get( selectedName );
			// Staged text wins over stored text. With no selection the editor is cleared and made
			// read-only.
			currentText = editedText != null ? editedText : templates.getTemplate( selectedName );
		}
		templateEditor.setText( currentText );
		templateEditor.select( 0, 0 );
		templateEditor.setEditable( selectedName != null );

		final boolean enabled = isSettingsActive();

		// Edit and remove apply only to names that are not bundle names; bundle names can only be
		// reset.
		final boolean editEnabled =
			enabled && selectedName != null &&
				!templates.isBundleName( selectedName );

		editAction.setEnabled( editEnabled );
		editButton.setEnabled( editEnabled );
		removeAction.setEnabled( editEnabled );
		removeButton.setEnabled( editEnabled );
		insertVariableButton.setEnabled( enabled && selectedName != null );

		updateResetButton();
	}

	final
	void updateResetButton() {
		// Reset applies only to a bundle name whose live editor text, not its staged text, differs
		// from its default.
		final boolean resetEnabled =
			isSettingsActive() &&
				selectedName != null && templates.isBundleName( selectedName ) &&
				!templateEditor.getText().equals( templates.getDefaultTemplate( selectedName ) );
		resetButton.setEnabled( resetEnabled );
	}

	final
	void resetTemplate( String name )
	{
		if( !templates.isBundleName( name ) ) {
			return;
		}
		final String text = templates.getDefaultTemplate( name );
		edited.put( name, text );
		// The editor is updated too when this name is selected. Otherwise the next
		// commitCurrentText would copy the old editor text back over the staged default.
		if( name.equals( selectedName ) ) {
			templateEditor.setText( text );
			templateEditor.select( 0, 0 );
		}
	}

	final
	boolean validateName( String name, FormDialog dialog ) {
		// Rejects a name that is not a valid Java identifier or is already in the list, showing a
		// message on the given dialog and returning false.
		if( !IdentifierUtil.isJavaIdentifier( name ) ) {
			MessageDialog.showInformation( dialog, dialog.getTitle(), Labels.formatString( Labels.INVALID_CLASS_NAME, name ) );
			return false;
		}

		final SortedListModel<String> model = (SortedListModel<String>)templateList.getModel();
		if( model.contains( name ) ) {
			MessageDialog.showInformation( dialog, dialog.getTitle(), Labels.formatString( Labels.TEMPLATE_EXISTS, name ) );
			return false;
		}

		return true;
	}


	private
	void initComponents()
	{
		templatesLabel = new MnemonicLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		templateList = new MandatoryList<String>();
		newButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();
		resetButton = new MnemonicButton();
		selectedLabel = new MnemonicLabel();
		insertVariableButton = new MnemonicButton();
		JScrollPane scrollPane2 = new JScrollPane();
		templateEditor = new CodeTextArea();

		//======== this ========
		{
			Container contentPane = getContentPane();
			contentPane.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[grow,fill][fill]",
				// rows
				"[]" +
				"[]" +
				"[]" +
				"[]" +
				"[]" +
				"[grow,fill]"));

			//---- templatesLabel ----
			templatesLabel.setTextWithMnemonic("&Code templates:");
			templatesLabel.setLabelFor(templateList);
			contentPane.add(templatesLabel, "cell 0 0");

			//======== scrollPane1 ========
			{

				//---- templateList ----
				templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				scrollPane1.setViewportView(templateList);
				// The list spans rows 1 to 3 so that the New, Edit and Remove buttons sit beside
				// it in column 1.
				contentPane.add(scrollPane1, "cell 0 1 1 3,growy,height min");

				//---- newButton ----
				newButton.setTextWithMnemonic("&New...");
				contentPane.add(newButton, "cell 1 1");

				//---- editButton ----
				editButton.setTextWithMnemonic("&Edit...");
				contentPane.add(editButton, "cell 1 2");

				//---- removeButton ----
				removeButton.setTextWithMnemonic("&Remove");
				contentPane.add(removeButton, "cell 1 3");
			}

			//---- resetButton ----
			resetButton.setTextWithMnemonic("Rese&t...");
			contentPane.add(resetButton, "cell 1 4");

			//---- selectedLabel ----
			selectedLabel.setTextWithMnemonic("&Selected template:");
			selectedLabel.setLabelFor(templateEditor);
			contentPane.add(selectedLabel, "cell 0 4,aligny bottom,growy 0");

			//---- insertVariableButton ----
			insertVariableButton.setTextWithMnemonic("Insert &Variable");
			insertVariableButton.setIcon(IconLoader.getIcon("com/formdev/toolkit/resources/popup_arrow.png"));
			insertVariableButton.setHorizontalTextPosition(SwingConstants.LEADING);
			insertVariableButton.setMenuButton(true);
			// Shares cell 0 4 with selectedLabel, aligned right so the two sit on one row.
			contentPane.add(insertVariableButton, "cell 0 4,alignx right,growx 0");

			//======== scrollPane2 ========
			{

				//---- templateEditor ----
				templateEditor.setEditable(true);
				templateEditor.setTabSize(4);
				templateEditor.setColumns(30);
				templateEditor.setRows(5);
				templateEditor.setLargeFont(true);
				scrollPane2.setViewportView(templateEditor);
			}
			// The editor spans both columns in the last row, the only row that grows.
			contentPane.add(scrollPane2, "cell 0 5 2 1");
		}
	}
}
