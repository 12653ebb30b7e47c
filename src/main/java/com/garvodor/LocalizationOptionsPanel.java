/*
 * A settings panel for localization: renaming keys, copying and deleting localized messages, where
 * new messages are inserted, key format and separator, properties file encoding and template, and
 * properties excluded from externalization. The LinkedSettingsPanel hooks tie it to I18nSettings.
 * applySettings picks the settings object for a preferences holder, updateOwnState copies its
 * values into the controls, hasOwnChanges compares the controls with it, and applyOwnState writes
 * them back. hasOwnChanges and applyOwnState read settings and excludeModel, which only
 * applySettings and updateOwnState assign, so those two must run first.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class LocalizationOptionsPanel extends LinkedSettingsPanel {
	/**
	 * Item values 0 and 1 are the insert-at policy stored via setInsertAtPolicy. getInsertAtPolicy and
	 * selectInsertAtPolicy convert between combo items and these values.
	 */
	private final static NamedValue2[] insertAtItems =
			{
					new NamedValue2("next to similar keys (ascending order)", 0),
					new NamedValue2("at the end of the properties file", 1)
			};

	/**
	 * Choices for the encoding combo, held as charset names so the selected value can be stored as
	 * a string.
	 */
	private final static String[] encodingItems =
			{
					StandardCharsets.UTF_8.name(),
					StandardCharsets.ISO_8859_1.name()
			};

	/**
	 * These keys link the exclude list's input map entries to its action map entries.
	 */
	private static final String ADD_ACTION = "add";
	private static final String REMOVE_ACTION = "remove";

	// used model is a SortedListModel
	DefaultListModel<NamedValue2> excludeModel;

	/**
	 * The same action instances serve both the exclude list key bindings and the buttons.
	 */
	private final AddNewItemAction addAction = new AddNewItemAction(this);
	final EditSelectedItemAction editAction = new EditSelectedItemAction(this);
	private final RemoveExcludesAction removeAction = new RemoveExcludesAction(this);

	/**
	 * Assigned by applySettings; null before that.
	 */
	private I18nSettings settings;

	public LocalizationOptionsPanel() {
		initComponents();

		// When the context fixes the encoding, the combo gets no model, and every later encoding
		// read or write is skipped under this same check.
		if (FormGlobals.getContext().isPropertiesEncodingFixed()) {
			// do not show encoding combo
			encodingLabel.setVisible(false);
			encodingCombo.setVisible(false);
		} else
			encodingCombo.setModel(new DefaultComboBoxModel<>(encodingItems));

		insertCombo.setModel(new DefaultComboBoxModel<>(insertAtItems));

		// Each edit of the key format re-evaluates whether Reset is enabled.
		keyFormatField.addDelegateChangeListener(e -> updateResetButton());
		// Reset restores the same default key format that resetOwn uses.
		resetButton.addActionListener(e -> {
			keyFormatField.setText("${componentName}${sep}${propertyName}");
			keyFormatField.requestFocusInWindow();
		});

		// setup action map and input map of exclude list
		InputMap inputMap = excludeList.getInputMap();
		// Insert adds and Delete removes exclude entries while the list has keyboard focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), ADD_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_ACTION);
		ActionMap actionMap = excludeList.getActionMap();
		actionMap.put(ADD_ACTION, addAction);
		actionMap.put(REMOVE_ACTION, removeAction);

		excludeList.setCellRenderer(new MethodListCellRenderer(this));
		excludeList.addMouseListener(new ExcludeListMouseHandler(this));
		excludeList.addListSelectionListener(e -> updateButtons());

		addButton.addActionListener(addAction);
		editButton.addActionListener(editAction);
		removeButton.addActionListener(removeAction);
	}

	@Override
	protected void applySettings(ChainedPreferencesHolder holder) {
		// This only selects the settings object; the controls are left unchanged.
		settings = I18nSettings.getInstance(holder);
	}

	@Override
	protected boolean matchesSettings(ChainedPreferencesHolder holder) {
		return I18nSettings.isEnabled(holder);
	}

	@Override
	protected void storeEnabled(ChainedPreferencesHolder holder, boolean enabled) {
		I18nSettings.setEnabled(enabled, holder);
	}

	@Override
	public boolean hasOwnChanges() {
		// Returns true at the first control that differs from the stored settings. Encoding is
		// compared only when it is editable. Arrays.equals compares excludes in order, so the same
		// entries in another order count as a change.
		return renameKeysBox.isSelected() != settings.getRenameKeysOnRename() ||
				copyMessagesBox.isSelected() != settings.getCopyMessagesOnCopy() ||
				deleteMessagesBox.isSelected() != settings.getDeleteMessagesOnDelete() ||
				deleteInternalizedBox.isSelected() != settings.getDeleteMessagesOnInternalize() ||
				prefixOnlyBox.isSelected() != settings.getDeleteOnlyIfKeyPrefixIsEqual() ||
				getInsertAtPolicy() != settings.getInsertAtPolicy() ||
				!keyFormatField.getText().equals(settings.getKeyFormat()) ||
				!separatorField.getText().equals(settings.getKeySeparator()) ||
				(!FormGlobals.getContext().isPropertiesEncodingFixed() && !encodingCombo.getValue().equals(settings.getPropertiesEncoding())) ||
				!templateArea.getText().equals(settings.getPropertiesTemplate()) ||
				!Arrays.equals(getExcludedProperties(), settings.getExternalizeExcludes());
	}

	@Override
	protected void resetOwn() {
		// Restores defaults for every control except the exclude list, which keeps its current
		// entries.
		renameKeysBox.setSelected(true);
		copyMessagesBox.setSelected(true);
		deleteMessagesBox.setSelected(true);
		deleteInternalizedBox.setSelected(true);
		prefixOnlyBox.setSelected(true);
		// Policy 0 is "next to similar keys".
		selectInsertAtPolicy(0);
		keyFormatField.setText("${componentName}${sep}${propertyName}");
		separatorField.setText(".");
		if (!FormGlobals.getContext().isPropertiesEncodingFixed())
			encodingCombo.setValue(I18nSettings.DEFAULT_PROPERTIES_ENCODING);
		templateArea.setText("#\n# Created by JFormDesigner on ${date}\n#\n\n");
		// Moves the caret to the start so the template shows from its first line.
		templateArea.setCaretPosition(0);
	}

	@Override
	protected void updateOwnState() {
		renameKeysBox.setSelected(settings.getRenameKeysOnRename());
		copyMessagesBox.setSelected(settings.getCopyMessagesOnCopy());
		deleteMessagesBox.setSelected(settings.getDeleteMessagesOnDelete());
		deleteInternalizedBox.setSelected(settings.getDeleteMessagesOnInternalize());
		prefixOnlyBox.setSelected(settings.getDeleteOnlyIfKeyPrefixIsEqual());
		selectInsertAtPolicy(settings.getInsertAtPolicy());
		keyFormatField.setText(settings.getKeyFormat());
		separatorField.setText(settings.getKeySeparator());
		if (!FormGlobals.getContext().isPropertiesEncodingFixed())
			encodingCombo.setValue(settings.getPropertiesEncoding());
		templateArea.setText(settings.getPropertiesTemplate());
		// select(0, 0) clears the selection and puts the caret at the start after the text is
		// replaced.
		templateArea.select(0, 0);

		// initialize exclude list
		String[] excludes = settings.getExternalizeExcludes();
		NamedValue2[] excludeItems = new NamedValue2[excludes.length];
		for (int i = 0; i < excludes.length; i++)
			excludeItems[i] = toExcludeItem(excludes[i]);
		excludeModel = new SortedListModel<>(excludeItems);
		excludeList.setModel(excludeModel);

		// JList.setModel clears the selection, so Edit and Remove end up disabled here.
		updateButtons();
	}

	@Override
	protected void applyOwnState() {
		settings.setRenameKeysOnRename(renameKeysBox.isSelected());
		settings.setCopyMessagesOnCopy(copyMessagesBox.isSelected());
		settings.setDeleteMessagesOnDelete(deleteMessagesBox.isSelected());
		settings.setDeleteMessagesOnInternalize(deleteInternalizedBox.isSelected());
		settings.setDeleteOnlyIfKeyPrefixIsEqual(prefixOnlyBox.isSelected());
		settings.setInsertAtPolicy(getInsertAtPolicy());
		settings.setKeyFormat(keyFormatField.getText());
		settings.setKeySeparator(separatorField.getText());
		if (!FormGlobals.getContext().isPropertiesEncodingFixed())
			settings.setPropertiesEncoding((String) encodingCombo.getValue());
		settings.setPropertiesTemplate(templateArea.getText());
		settings.setExternalizeExcludes(getExcludedProperties());
		// flush runs once, after every setter has been called.
		settings.flush();
	}

	@Override
	protected void setOwnEnabled(boolean enabled) {
		// Edit and Remove are left out of this list; updateButtons sets them from both the enabled
		// state and the selection.
		LookAndFeelUtils.setEnabledAll(enabled, new Component[] {renameKeysBox, copyMessagesBox, deleteMessagesBox, deleteInternalizedBox, prefixOnlyBox, insertLabel, insertCombo, keyFormatLabel, keyFormatField, resetButton, separatorLabel, separatorField, encodingLabel, encodingCombo, templateLabel, templateArea, excludeLabel, excludeList, addButton});

		updateButtons();
		// updateResetButton also depends on isSettingsActive, so it must be refreshed whenever
		// enablement changes.
		updateResetButton();
	}

	private void updateResetButton() {
		boolean enabled = isSettingsActive();

		// Reset is enabled only while settings are active and the key format differs from the
		// default string.
		resetButton.setEnabled(enabled && !keyFormatField.getText().equals("${componentName}${sep}${propertyName}"));
	}

	private int getInsertAtPolicy() {
		NamedValue2 item = insertCombo.getSelectedItem();
		// An empty selection maps to policy 0; otherwise the item's Integer value is unboxed.
		return (item != null) ? (Integer) item.value : 0;
	}

	private void selectInsertAtPolicy(int insertAt) {
		// Falls back first to the item for 0 and then to the first item, so any stored value
		// selects something. For example, a stored 5 selects "next to similar keys".
		NamedValue2 item = NamedValue2.findByValue(insertAtItems, insertAt);

		if (item == null)
			item = NamedValue2.findByValue(insertAtItems, 0);
		if (item == null)
			item = insertAtItems[0];

		insertCombo.setSelectedItem(item);
	}

	private String[] getExcludedProperties() {
		// copyInto fills an array sized to the model, and each item's value, the raw exclude
		// string, is collected. An empty list gives an empty array.
		NamedValue2[] items = new NamedValue2[excludeModel.size()];
		excludeModel.copyInto(items);

		String[] excludes = new String[items.length];
		for (int i = 0; i < items.length; i++)
			excludes[i] = (String) items[i].value;
		return excludes;
	}

	private void updateButtons() {
		boolean enabled = isSettingsActive();

		// [de]activate edit button
		boolean editEnabled = enabled && excludeList.getSelectedIndices().length == 1;
		editAction.setEnabled(editEnabled);
		editButton.setEnabled(editEnabled);

		// [de]activate remove button
		boolean removeEnabled = enabled && !excludeList.isSelectionEmpty();
		removeAction.setEnabled(removeEnabled);
		removeButton.setEnabled(removeEnabled);
	}

	/**
	 * Builds a list item that keeps the raw exclude string as its value and shows the type in
	 * parentheses. For example, "JButton#text" splits at index 7 into "text (JButton)". "text" has
	 * no '#', so sharpPos is -1 and substring(0) returns it whole. A leading '#' at index 0 yields
	 * no type. lastIndexOf splits "a#b#c" into type "a#b" and property "c".
	 */
	final NamedValue2 toExcludeItem(String exclude) {
		// string is either "propertyName" or "componentTypeName#propertyName"
		int sharpPos = exclude.lastIndexOf('#');
		String typeName = (sharpPos > 0) ? exclude.substring(0, sharpPos) : null;
		String propertyName = exclude.substring(sharpPos + 1);

		String display = (typeName != null)
				? (propertyName + " (" + typeName + ")")
				: propertyName;
		return new NamedValue2(display, exclude);
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		renameKeysBox = new MnemonicCheckBox();
		copyMessagesBox = new MnemonicCheckBox();
		deleteMessagesBox = new MnemonicCheckBox();
		deleteInternalizedBox = new MnemonicCheckBox();
		prefixOnlyBox = new MnemonicCheckBox();
		insertLabel = new MnemonicLabel();
		insertCombo = new FormComboBox<>();
		keyFormatLabel = new MnemonicLabel();
		keyFormatField = new HintTextField();
		resetButton = new MnemonicButton();
		separatorLabel = new MnemonicLabel();
		separatorField = new HintTextField();
		encodingLabel = new MnemonicLabel();
		encodingCombo = new FormComboBox<>();
		templateLabel = new MnemonicLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		templateArea = new CodeTextArea();
		excludeLabel = new MnemonicLabel();
		JScrollPane scrollPane2 = new JScrollPane();
		excludeList = new MandatoryList<>();
		addButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();

		//======== this ========
		var contentPane = getContentPane();
		// The two rows in sizegroup 1 give the template area and the exclude list equal heights as
		// they grow.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[][grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"0" +
			"[]unrel" +
			"[center]" +
			"[grow,sizegroup 1,fill]para" +
			"[center]" +
			"[grow,sizegroup 1,fill]" +
			"[center]"));

		//---- renameKeysBox ----
		renameKeysBox.setTextWithMnemonic("Re&name resource keys when renaming components");
		contentPane.add(renameKeysBox, "cell 0 0 3 1");

		//---- copyMessagesBox ----
		copyMessagesBox.setTextWithMnemonic("&Copy localized messages when copying components");
		contentPane.add(copyMessagesBox, "cell 0 1 3 1");

		//---- deleteMessagesBox ----
		deleteMessagesBox.setTextWithMnemonic("&Delete localized messages when deleting components");
		contentPane.add(deleteMessagesBox, "cell 0 2 3 1");

		//---- deleteInternalizedBox ----
		deleteInternalizedBox.setTextWithMnemonic("Delete localized &messages when internalizing strings");
		contentPane.add(deleteInternalizedBox, "cell 0 3 3 1");

		//---- prefixOnlyBox ----
		prefixOnlyBox.setTextWithMnemonic("Delete messages only if &key prefix is equal to form's key prefix");
		contentPane.add(prefixOnlyBox, "cell 0 4 3 1");

		//---- insertLabel ----
		insertLabel.setTextWithMnemonic("&Insert new messages:");
		insertLabel.setLabelFor(insertCombo);
		contentPane.add(insertLabel, "cell 0 5");
		contentPane.add(insertCombo, "cell 1 5 2 1");

		//---- keyFormatLabel ----
		keyFormatLabel.setLabelFor(keyFormatField);
		keyFormatLabel.setTextWithMnemonic("&Format used for generated keys:");
		contentPane.add(keyFormatLabel, "cell 0 6");

		//---- keyFormatField ----
		keyFormatField.setColumns(15);
		keyFormatField.setDelegateFlag(true);
		contentPane.add(keyFormatField, "cell 1 6");

		//---- resetButton ----
		resetButton.setTextWithMnemonic("Reset");
		contentPane.add(resetButton, "cell 2 6");

		//---- separatorLabel ----
		separatorLabel.setTextWithMnemonic("&Separator used for generated keys:");
		separatorLabel.setLabelFor(separatorField);
		contentPane.add(separatorLabel, "cell 0 7");

		//---- separatorField ----
		separatorField.setColumns(3);
		separatorField.setDelegateFlag(true);
		contentPane.add(separatorField, "cell 1 7,alignx left,growx 0");

		//---- encodingLabel ----
		encodingLabel.setTextWithMnemonic("Enc&oding for properties files:");
		encodingLabel.setLabelFor(encodingCombo);
		contentPane.add(encodingLabel, "pad 0,cell 0 8,gapy rel");
		contentPane.add(encodingCombo, "cell 1 8 2 1,gapy rel");

		//---- templateLabel ----
		templateLabel.setTextWithMnemonic("&Template for properties files:");
		templateLabel.setLabelFor(templateArea);
		contentPane.add(templateLabel, "cell 0 9 3 1");

		//======== scrollPane1 ========
		{

			//---- templateArea ----
			templateArea.setTabSize(4);
			templateArea.setRows(3);
			templateArea.setColumns(30);
			scrollPane1.setViewportView(templateArea);
		}
		contentPane.add(scrollPane1, "cell 0 10 3 1,growx");

		//---- excludeLabel ----
		excludeLabel.setTextWithMnemonic("E&xclude properties from externalization:");
		excludeLabel.setLabelFor(excludeList);
		contentPane.add(excludeLabel, "cell 0 11 3 1");

		//======== scrollPane2 ========
		{

			//---- excludeList ----
			excludeList.setVisibleRowCount(3);
			scrollPane2.setViewportView(excludeList);
		}
		contentPane.add(scrollPane2, "cell 0 12 3 1,growx");

		//---- addButton ----
		addButton.setTextWithMnemonic("&Add...");
		// All three buttons share cell 0 13, and gapx :push on the first one pushes the group to
		// the right edge.
		contentPane.add(addButton, "cell 0 13 3 1,wmin button,gapx :push");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		contentPane.add(editButton, "cell 0 13 3 1,wmin button");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		contentPane.add(removeButton, "cell 0 13 3 1,wmin button");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox renameKeysBox;
	private MnemonicCheckBox copyMessagesBox;
	private MnemonicCheckBox deleteMessagesBox;
	private MnemonicCheckBox deleteInternalizedBox;
	private MnemonicCheckBox prefixOnlyBox;
	private MnemonicLabel insertLabel;
	private FormComboBox<NamedValue2> insertCombo;
	private MnemonicLabel keyFormatLabel;
	private HintTextField keyFormatField;
	private MnemonicButton resetButton;
	private MnemonicLabel separatorLabel;
	private HintTextField separatorField;
	private MnemonicLabel encodingLabel;
	private FormComboBox<String> encodingCombo;
	private MnemonicLabel templateLabel;
	private CodeTextArea templateArea;
	private MnemonicLabel excludeLabel;
	/**
	 * Package-private, like excludeModel and editAction, so package classes handed this panel can
	 * reach it.
	 */
	MandatoryList<NamedValue2> excludeList;
	private MnemonicButton addButton;
	private MnemonicButton editButton;
	private MnemonicButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
