/*
 * Runs a modal dialog that lets the user pick an existing action for a component property, create
 * a new one, or pick a plain value, and then edit the chosen action's class, variable name and
 * resource properties. The combo box is filled from a flat table of triples built from the
 * property editor's options. `updateSelection` loads the chosen entry into the fields through
 * `readFields`. The fields `smallIcon`, `largeIcon`, `acceleratorKey` and `enabledValue` cache the
 * values that cannot be typed, between `readFields` and `writeFields`. `ok` checks the fields,
 * writes them back to the form model and sets the property to a reference or a value.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.SwingIcon;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Editor dialog for selecting or creating Swing actions.
 */
class ActionEditor
	extends BaseDialog
{
	/**
	 * Property editor that opened the dialog; it supplies the component context, the current
	 * value, the options and whether null is allowed.
	 */
	final ActionPropertyEditor editContext;

	/**
	 * Flat table of triples: index i holds the combo item, i + 1 holds the property value that
	 * item stands for, and i + 2 is not read here.
	 */
	private final Object[] actionTable;

	/**
	 * Unsaved action shown when the DEFAULT_VALUE entry ("create new") is selected. It is replaced
	 * in the constructor and on each switch away from that entry.
	 */
	private FormNonVisual defaultAction = new FormNonVisual(AbstractAction.class.getName());
	/**
	 * Value (from actionTable) of the current combo entry, or null when nothing is selected; ok
	 * and updateSelection branch on it.
	 */
	private Object selectedValue;

	/**
	 * Values that have no editable text field: `readFields` loads them from an action, the edit
	 * buttons change them, and `writeFields` copies them back.
	 */
	private Object smallIcon, largeIcon, acceleratorKey, enabledValue;

	/**
	 * Order matters here: `initComponents` must run before any field is used, and the combo
	 * listener is added after `setModel` so that setting the model fires no selection event.
	 */
	ActionEditor(ActionPropertyEditor editContext, Component owner) {
		super(owner);
		this.editContext = editContext;

		// Creates all widgets; every field referenced below is null until this call.
		initComponents();

		ComponentContext context = editContext.getComponentContext();
		FormDesignerPanel designer = context.getDesigner();

		// resource editing
		nameField.init(designer, null);
		descriptionField.init(designer, null);
		longDescriptionField.init(designer, null);
		actionCommandField.init(designer, null);

		// Fresh default action with a generated unique variable name, so a new action does not
		// collide with existing names in the form.
		defaultAction = new FormNonVisual(AbstractAction.class.getName());
		defaultAction.setName(ComponentPropertyUtil.generateName(context.getDesigner(), defaultAction.getClassName()));

		// get action attributes (if component is a button)
		if (context.getCurrentValue() instanceof AbstractButton) {
			// A button already has text, tooltip, command, mnemonic index, icon and enabled state;
			// these are copied into the new action so that creating one keeps what the button
			// showed. `ok` later clears the same properties from the button.
			FormObject formObject = context.getFormObject();
			defaultAction.setProperty("$action.Name", getTextProperty(formObject, "text"));
			defaultAction.setProperty("$action.ShortDescription", getTextProperty(formObject, "toolTipText"));
			defaultAction.setProperty("$action.ActionCommandKey", getTextProperty(formObject, "actionCommand"));
			defaultAction.setProperty("$action.SwingDisplayedMnemonicIndexKey", formObject.getProperty("displayedMnemonicIndex"));
			defaultAction.setProperty("$action.SmallIcon", formObject.getProperty("icon"));
			defaultAction.setProperty("enabled", formObject.getProperty("enabled"));

			// Only menu items carry an accelerator, so it is copied just for JMenuItem.
			if (context.getCurrentValue() instanceof JMenuItem)
				defaultAction.setProperty("$action.AcceleratorKey", formObject.getProperty("accelerator"));
		}

		// A null value with null not allowed preselects "create new" and focuses the nested class
		// field, so the user starts with the new-action fields.
		Object value = editContext.getValue();
		if (value == null && !editContext.isNullAllowed()) {
			value = ActionPropertyEditor.DEFAULT_VALUE;

			// set focus to nested class name field
			focusLater(nestedClassField);
		}

		// Each option becomes three table slots; for example, 2 options give a table of length 6,
		// read at i = 0 and i = 3.
		actionTable = ActionPropertyEditor.toActionTable(editContext.getOptions());

		DefaultComboBoxModel<Object> model2 = new DefaultComboBoxModel<>();
		// Adds every display item and selects the one whose value equals the current value. If
		// none match, the model keeps its own initial selection, which for DefaultComboBoxModel is
		// the first element added.
		for (int i = 0; i < actionTable.length; i += 3) {
			model2.addElement(actionTable[i]);
			// `safeEquals` is used because value may be null; a null value matches a table slot
			// that is also null.
			if (StringUtil.safeEquals(value, actionTable[i + 1]))
				model2.setSelectedItem(actionTable[i]);
		}
		// The model is set before the listener is added, so the initial load is done by the
		// explicit `updateSelection` call below.
		actionCombo.setModel(model2);

		actionCombo.addActionListener(e -> updateSelection());
		// `selectedValue` is still null here, so this first call never snapshots defaultAction; it
		// only loads the preselected entry.
		updateSelection();

		// Changing the superclass decides whether the nested class field is linked, as set in
		// `updateEditableState`.
		superclassField.addDelegateChangeListener(e -> updateEditableState());

		browseButton.addActionListener(this::browseClass);

		// Renaming the variable resets the i18n fields against a temporary action that has the new
		// name, since their stored keys depend on the action name.
		variableNameField.addDelegateChangeListener(e -> clearFields(null));

		smallIconEditButton.addActionListener(this::editIcon);
		largeIconEditButton.addActionListener(this::editIcon);
		acceleratorEditButton.addActionListener(this::editAccelerator);

		// Applies the nested-class link for the superclass text that `readFields` just loaded.
		updateEditableState();
	}

	/**
	 * Builds a new action whose class is the superclass field text. With flush = true the text
	 * fields are written as plain strings (used for snapshots); with false the i18n fields store
	 * their values themselves (used when committing).
	 */
	FormNonVisual createAction(boolean flush) {
		FormNonVisual action = new FormNonVisual(superclassField.getText());

		writeFields(action, flush);

		return action;
	}

	/**
	 * Copies the dialog fields into an existing or new action. Each property is set only when
	 * changed, so an unchanged action does not get touched.
	 */
	void writeFields(FormNonVisual action, boolean flush) {
		// name
		String name = variableNameField.getText();
		// `getText()` is compared without a null check, so the variable name field must return a
		// non-null string.
		if (!name.equals(action.getName()))
			action.setName(name);

		// nested class name
		ComponentUtils.setPropertyIfChanged(action.auxiliary(), "JavaCodeGenerator.className",
							 StringUtil.emptyToNull(nestedClassField.getText()));

		// resources
		writeProperty(action, "$action.Name", nameField, flush);
		writeProperty(action, "$action.ShortDescription", descriptionField, flush);
		writeProperty(action, "$action.LongDescription", longDescriptionField, flush);

		// Icons and the accelerator come from the cached fields, not from the read-only text
		// fields, which only show their text form.
		ComponentUtils.setPropertyIfChanged(action, "$action.SmallIcon", smallIcon);
		ComponentUtils.setPropertyIfChanged(action, "$action.SwingLargeIconKey", largeIcon);
		ComponentUtils.setPropertyIfChanged(action, "$action.AcceleratorKey", acceleratorKey);
		writeProperty(action, "$action.ActionCommandKey", actionCommandField, flush);
		ComponentUtils.setPropertyIfChanged(action, "enabled", enabledValue);
	}

	/**
	 * Loads an action into the fields, or blanks and disables them for null. It then sets
	 * editability: only the default action (a new one) allows class, superclass and variable name
	 * to change; an existing action allows only its properties.
	 */
	void readFields(FormNonVisual action) {
		// Resets the i18n fields' internal state against this action before new values are loaded,
		// so that nothing from the previous selection is carried over.
		clearFields(action);

		if (action != null) {
			// nested class name
			nestedClassField.setText(action.getAuxiliaryPropertyString("JavaCodeGenerator.className", null));

			// superclass
			superclassField.setText(action.getClassName());

			// name
			variableNameField.setText(action.getName());

			// resources
			nameField.loadValue(action, "$action.Name");
			descriptionField.loadValue(action, "$action.ShortDescription");
			longDescriptionField.loadValue(action, "$action.LongDescription");
			actionCommandField.loadValue(action, "$action.ActionCommandKey");

			smallIcon = action.getProperty("$action.SmallIcon");
			largeIcon = action.getProperty("$action.SwingLargeIconKey");
			acceleratorKey = action.getProperty("$action.AcceleratorKey");
			enabledValue = action.getProperty("enabled");

			// Temporary property editors exist only to turn the cached icon and key stroke values
			// into display text; one icon editor is reused for both icons.
			IconPropertyEditor iconEditor = new IconPropertyEditor();
			iconEditor.setComponentContext(editContext.getComponentContext());
			iconEditor.setValue(smallIcon);
			smallIconField.setText(iconEditor.getAsText());
			iconEditor.setValue(largeIcon);
			largeIconField.setText(iconEditor.getAsText());

			KeyStrokeEditor acceleratorEditor = new KeyStrokeEditor();
			acceleratorEditor.setComponentContext(editContext.getComponentContext());
			acceleratorEditor.setValue(acceleratorKey);
			acceleratorField.setText(acceleratorEditor.getAsText());
		} else {
			// With no action, every field is emptied. The cached icon, accelerator and enabled
			// fields keep their old values, but `ok` does not write them for a non-action
			// selection.
			nestedClassField.setText(null);
			superclassField.setText(null);
			variableNameField.setText(null);
			nameField.setText(null);
			descriptionField.setText(null);
			longDescriptionField.setText(null);
			smallIconField.setText(null);
			largeIconField.setText(null);
			acceleratorField.setText(null);
			actionCommandField.setText(null);
		}

		boolean enabled = (action != null);
		// Identity test: editable holds only for the exact defaultAction object. Because
		// `updateSelection` replaces defaultAction before calling here, this still matches after a
		// switch back.
		boolean editable = (enabled && action == defaultAction);

		nestedClassLabel.setEnabled(enabled);
		nestedClassField.setEditable(enabled);
		superclassLabel.setEnabled(enabled && editable);
		superclassField.setEditable(enabled && editable);
		browseButton.setEnabled(enabled && editable);
		variableNameLabel.setEnabled(enabled && editable);
		variableNameField.setEditable(enabled && editable);

		nameLabel.setEnabled(enabled);
		nameField.setEditable(enabled);
		descriptionLabel.setEnabled(enabled);
		descriptionField.setEditable(enabled);
		longDescriptionLabel.setEnabled(enabled);
		longDescriptionField.setEditable(enabled);
		iconLabel.setEnabled(enabled);
		smallIconEditButton.setEnabled(enabled);
		largeIconLabel.setEnabled(enabled);
		largeIconEditButton.setEnabled(enabled);
		acceleratorLabel.setEnabled(enabled);
		acceleratorEditButton.setEnabled(enabled);
		commandLabel.setEnabled(enabled);
		actionCommandField.setEditable(enabled);

		// Jumping to the actionPerformed method is offered only for an action being created.
		gotoCheckBox.setEnabled(enabled && editable);

		// The delegate flag is turned on only for a new action, on the variable name and name
		// fields.
		variableNameField.setDelegateFlag(editable);
		nameField.setDelegateFlag(editable);
	}

	/**
	 * Clears the four i18n fields for the given action. A null action is replaced by a throwaway
	 * AbstractAction named from the current variable name text.
	 */
	private void clearFields(FormNonVisual action) {
		if (action == null) {
			action = new FormNonVisual(AbstractAction.class.getName());
			action.setName(variableNameField.getText());
		}

		nameField.clearValue(action, "$action.Name");
		descriptionField.clearValue(action, "$action.ShortDescription");
		longDescriptionField.clearValue(action, "$action.LongDescription");
		actionCommandField.clearValue(action, "$action.ActionCommandKey");
	}

	/**
	 * Returns a string property as is, wraps a FormMessage in a MessageVariant holding its
	 * translated text, and returns null for any other type, including an absent property.
	 */
	private Object getTextProperty(FormObject object, String name) {
		Object value = object.getProperty(name);
		if (value instanceof String)
			return value;

		if (value instanceof FormMessage) {
			ComponentContext context = editContext.getComponentContext();
			return new MessageVariant(null, null, context.getDesigner().translate((FormMessage) value), null,
									  null);
		}

		return null;
	}

	/**
	 * flush = true writes the field's plain text, with empty text becoming null; flush = false
	 * lets the i18n field store its value, which may be a message rather than a string.
	 */
	private void writeProperty(FormObject action, String name, I18nTextField tf, boolean flush) {
		if (flush)
			ComponentUtils.setPropertyIfChanged(action, name, StringUtil.emptyToNull(tf.getText()));
		else
			tf.storeValue(action, name);
	}

	/**
	 * Before the selection changes away from "create new", the edits are saved into a new
	 * defaultAction, so that switching back restores them. The new selection is then looked up as
	 * table slot index * 3 + 1; for example, combo index 2 reads actionTable[7].
	 */
	private void updateSelection() {
		if (selectedValue == ActionPropertyEditor.DEFAULT_VALUE)
			defaultAction = createAction(true);

		int index = actionCombo.getSelectedIndex();
		selectedValue = (index >= 0) ? actionTable[index * 3 + 1] : null;

		if (selectedValue instanceof FormReference) {
			String name = ((FormReference) selectedValue).getName();
			ComponentContext context = editContext.getComponentContext();
			FormComponent component = context.getDesigner().getModel().getFormComponent(name);
			// A reference whose name does not resolve to a FormNonVisual in the model is treated
			// like no action, so the fields are blanked.
			readFields((component instanceof FormNonVisual) ? (FormNonVisual) component : null);
		} else if (selectedValue == ActionPropertyEditor.DEFAULT_VALUE)
			readFields(defaultAction);
		else
			readFields(null);
	}

	/**
	 * The nested class field's delegate flag is on only when the superclass text is exactly the
	 * AbstractAction class name.
	 */
	private void updateEditableState() {
		boolean editMethod = AbstractAction.class.getName().equals(superclassField.getText());
		nestedClassField.setDelegateFlag(editMethod);
	}

	/**
	 * Opens a class chooser restricted by a filter on javax.swing.Action, with `checkActionClass`
	 * as the verifier. Any result other than 0 leaves the superclass field unchanged.
	 */
	private void browseClass(ActionEvent e) {
		BeanClassDialog dialog = new BeanClassDialog(this,
													 editContext.getComponentContext().getDesigner().getUIToolkit(),
													 editContext.getComponentContext().getDesigner().getProject());
		dialog.setTitle(MessageTable.getMessage(MessageTable.actionSegment4));
		dialog.setHeaderTitle(MessageTable.getMessage(MessageTable.actionSegment5));
		dialog.setHeaderDescription(MessageTable.getMessage(MessageTable.actionSegment6));
		dialog.setContainerCheckVisible(false);
		dialog.addClassFilter(
			new ComponentKind(131073, 16, null, "javax.swing.Action",
							  "instance of javax.swing.Action, public, non-final"));
		// The verifier rejects a chosen class that does not implement Action and shows a message
		// instead.
		dialog.setClassVerifier(this::checkActionClass);
		if (dialog.showAndGetResult() != 0)
			return;

		superclassField.setText(dialog.getClassName());
	}

	private void editIcon(ActionEvent e) {
		// One handler serves both icon buttons; the event source chooses whether the small or the
		// large icon is edited.
		final boolean small = (e.getSource() == smallIconEditButton);

		IconPropertyEditor iconEditor = new IconPropertyEditor();
		ComponentContext context = editContext.getComponentContext();
		// The icon editor gets a copy of the component context that has a null current value, so
		// it edits only the icon passed in below.
		iconEditor.setComponentContext(new DefaultComponentContext(context.getResources(), context.getDesigner(),
													   context.getFormObject(), null, context.getPropertyName(), false,
													   false));
		iconEditor.setValue(small ? smallIcon : largeIcon);
		Component editor = iconEditor.getCustomEditor();

		final IconPropertyEditor final_iconEditor = iconEditor;
		// The callback stores the editor's value only if it is a SwingIcon, otherwise null, and
		// updates the display text. When `confirmAndRun` returns false, the chosen icon is reset
		// to null and its field is emptied.
		if (!NumberStringUtils.confirmAndRun(this, MessageTable.getMessage(small ? MessageTable.actionSegment1 : MessageTable.actionSegment2), editor, false, () -> {
			Object iconValue = final_iconEditor.getValue();
			iconValue = (iconValue instanceof SwingIcon) ? iconValue : null;

			if (small) {
				smallIcon = iconValue;
				smallIconField.setText(final_iconEditor.getAsText());
			} else {
				largeIcon = iconValue;
				largeIconField.setText(final_iconEditor.getAsText());
			}
		})) {
			if (small) {
				smallIcon = null;
				smallIconField.setText(null);
			} else {
				largeIcon = null;
				largeIconField.setText(null);
			}
		}
	}

	/**
	 * Same pattern as `editIcon` for the accelerator: a KeyStroke is kept, any other value becomes
	 * null, and a false return from `confirmAndRun` clears both the key and its field.
	 */
	private void editAccelerator(ActionEvent e) {
		KeyStrokeEditor acceleratorEditor = new KeyStrokeEditor();
		acceleratorEditor.setComponentContext(editContext.getComponentContext());
		acceleratorEditor.setValue(acceleratorKey);
		Component editor = acceleratorEditor.getCustomEditor();

		if (!NumberStringUtils.confirmAndRun(this, MessageTable.getMessage(MessageTable.actionSegment3), editor, true, () -> {
			Object keyStroke = acceleratorEditor.getValue();
			acceleratorKey = (keyStroke instanceof KeyStroke) ? keyStroke : null;

			acceleratorField.setText(acceleratorEditor.getAsText());
		})) {
			acceleratorKey = null;
			acceleratorField.setText(null);
		}
	}

	/**
	 * Accepts only classes assignable to javax.swing.Action; otherwise it informs the user and
	 * returns false so the chooser stays open.
	 */
	private boolean checkActionClass(PaletteItem item, Class<?> clazz) {
		if (Action.class.isAssignableFrom(clazz))
			return true;

		MessageDialog.showInformation(this, MessageTable.getMessage(MessageTable.actionSegment4), MessageTable.getMessage(MessageTable.actionSegment7));
		return false;
	}

	/**
	 * Checks the fields in this order: nested class name, superclass, variable name. Each failure
	 * shows a message, focuses the field and returns without closing. Only then is the model
	 * changed and `super.ok()` called.
	 */
	@Override
	public void ok() {
		ComponentContext context = editContext.getComponentContext();
		FormDesignerPanel designer = context.getDesigner();

		// check java class name
		if (nestedClassField.isEditable()) {
			String javaClassName = nestedClassField.getText();
			// An empty nested class name is allowed; only non-empty text must be a valid
			// identifier.
			if (javaClassName.length() > 0 && !IdentifierUtil.isValidIdentifier(javaClassName)) {
				MessageDialog.showInformation(this, getTitle(),
											  MessageTable.getFormattedMessage(MessageTable.actionSegment8, javaClassName));
				nestedClassField.requestFocusInWindow();
				return;
			}
		}

		// check superclass name
		if (superclassField.isEditable()) {
			String superclassName = superclassField.getText();

			// `loadClassOrReport` reports a load failure itself; a null result only needs focus
			// moved back to the field.
			Class<?> superclass = BeanClassDialog.loadClassOrReport(superclassName, designer.getFormClassLoader(),
																	designer.getUIToolkit(), this, getTitle());
			if (superclass == null) {
				superclassField.requestFocusInWindow();
				return;
			}

			if (!Action.class.isAssignableFrom(superclass)) {
				MessageDialog.showInformation(this, getTitle(),
											  MessageTable.getFormattedMessage(MessageTable.actionSegment9, superclassName));
				superclassField.requestFocusInWindow();
				return;
			}
		}

		// check variable name
		if (variableNameField.isEditable()) {
			try {
				// The variable name check signals failure with IllegalArgumentException, whose
				// message is shown as is.
				ComponentPropertyUtil.checkName(designer, variableNameField.getText(), false);
			} catch (IllegalArgumentException ex) {
				MessageDialog.showInformation(this, getTitle(), ex.getMessage());
				variableNameField.requestFocusInWindow();
				return;
			}
		}

		FormObject object = context.getFormObject();
		String name = context.getPropertyName();

		// Creating a new action: the button properties that the constructor copied into the action
		// are removed from the component first, so they are not set in both places.
		if (selectedValue == ActionPropertyEditor.DEFAULT_VALUE) {
			if (context.getCurrentValue() instanceof AbstractButton) {
				// clear action properties from component
				FormObject formObject = context.getFormObject();

				if (context.getCurrentValue() instanceof JMenuItem)
					ComponentUtils.setPropertyIfChanged(formObject, "accelerator", null);

				ComponentUtils.setPropertyIfChanged(formObject, "enabled", null);
				ComponentUtils.setPropertyIfChanged(formObject, "icon", null);

				// `clearProperty` is used for text properties because they may hold i18n messages
				// that would otherwise stay in the bundle unused.
				clearProperty(formObject, "actionCommand");
				clearProperty(formObject, "toolTipText");
				clearProperty(formObject, "text");
			}

			// create action and attach it to root
			FormNonVisual action = createAction(false);
			// The new action becomes a non-visual child of the form root, which keeps its name
			// available to `getFormComponent` lookups.
			designer.getModel().getRoot().add(action, new FormLayoutConstraints(null));

			// set reference to action
			ComponentUtils.setPropertyIfChanged(object, name, new FormReference(action.getName()));
		} else if (selectedValue instanceof FormReference) {
			// Existing action: the edits are written into the model's component itself before the
			// property is pointed at it again by name.
			String selectedActionName = ((FormReference) selectedValue).getName();
			FormComponent selectedComponent = designer.getModel().getFormComponent(selectedActionName);
			if (selectedComponent instanceof FormNonVisual)
				writeFields((FormNonVisual) selectedComponent, false);

			// set reference to action
			ComponentUtils.setPropertyIfChanged(object, name, new FormReference(selectedActionName));
		} else {
			// set value
			Object value = selectedValue;
			// Mapping for plain values: null (no selection) becomes FormObject.NULL_VALUE, the
			// editor's DEFAULT_VALUE marker becomes null, and any other value is stored unchanged.
			if (value == null)
				value = FormObject.NULL_VALUE;
			else if (value == FormPropertyEditor.DEFAULT_VALUE)
				value = null;
			ComponentUtils.setPropertyIfChanged(object, name, value);
		}

		super.ok();
	}

	/**
	 * Sets the property to null only if it had a value; a FormMessage value is then passed to the
	 * i18n manager so it can delete the message if it is no longer used.
	 */
	private void clearProperty(FormObject object, String name) {
		Object value = object.getProperty(name);
		if (value != null) {
			object.setProperty(name, null);

			// delete message (if any)
			if (value instanceof FormMessage)
				editContext.getComponentContext().getDesigner().getI18nManager().deleteUnusedMessage((FormMessage) value);
		}
	}

	/**
	 * Builds the widgets and a MigLayout grid. Column 0 is an indent that only the section headers
	 * span into (span 4). Labels sit in column 1, fields in column 2 and edit buttons in column 3,
	 * with "para" gaps between sections.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  @formatter:off
		LabeledSeparator selectActionHeader = new LabeledSeparator();
		MnemonicLabel actionNameLabel = new MnemonicLabel();
		actionCombo = new FormComboBox<>();
		LabeledSeparator actionClassHeader = new LabeledSeparator();
		nestedClassLabel = new MnemonicLabel();
		nestedClassField = new HintTextField();
		superclassLabel = new MnemonicLabel();
		superclassField = new HintTextField();
		browseButton = new MnemonicButton();
		variableNameLabel = new MnemonicLabel();
		variableNameField = new HintTextField();
		LabeledSeparator actionPropertiesHeader = new LabeledSeparator();
		nameLabel = new MnemonicLabel();
		nameField = new I18nTextField();
		descriptionLabel = new MnemonicLabel();
		descriptionField = new I18nTextField();
		longDescriptionLabel = new MnemonicLabel();
		longDescriptionField = new I18nTextField();
		iconLabel = new MnemonicLabel();
		smallIconField = new HintTextField();
		smallIconEditButton = new MnemonicButton();
		largeIconLabel = new MnemonicLabel();
		largeIconField = new HintTextField();
		largeIconEditButton = new MnemonicButton();
		acceleratorLabel = new MnemonicLabel();
		acceleratorField = new HintTextField();
		acceleratorEditButton = new MnemonicButton();
		commandLabel = new MnemonicLabel();
		actionCommandField = new I18nTextField();
		gotoCheckBox = new MnemonicCheckBox();

		//======== this ========
		setTitleText("Select or create an action");
		setMessageText("Select an existing action or create a new action.");
		var contentPane = getDefaultContent();
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			"[indent!,fill]0[][grow,fill][fill]",
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]"));

		//---- selectActionHeader ----
		selectActionHeader.setText("Select Action");
		contentPane.add(selectActionHeader, "cell 0 0 4 1");

		//---- actionNameLabel ----
		actionNameLabel.setTextWithMnemonic("&Action name:");
		actionNameLabel.setLabelFor(actionCombo);
		contentPane.add(actionNameLabel, "cell 1 1");
		contentPane.add(actionCombo, "cell 2 1");

		//---- actionClassHeader ----
		actionClassHeader.setText("Action Class");
		contentPane.add(actionClassHeader, "cell 0 2 4 1");

		//---- nestedClassLabel ----
		nestedClassLabel.setTextWithMnemonic("N&ested class name:");
		nestedClassLabel.setLabelFor(nestedClassField);
		contentPane.add(nestedClassLabel, "cell 1 3");

		//---- nestedClassField ----
		nestedClassField.setColumns(20);
		contentPane.add(nestedClassField, "cell 2 3");

		//---- superclassLabel ----
		superclassLabel.setTextWithMnemonic("&Superclass:");
		superclassLabel.setLabelFor(superclassField);
		contentPane.add(superclassLabel, "cell 1 4");

		//---- superclassField ----
		superclassField.setColumns(20);
		superclassField.setDelegateFlag(true);
		contentPane.add(superclassField, "cell 2 4");

		//---- browseButton ----
		browseButton.setTextWithMnemonic("&Browse...");
		contentPane.add(browseButton, "cell 3 4");

		//---- variableNameLabel ----
		variableNameLabel.setTextWithMnemonic("&Variable name:");
		variableNameLabel.setLabelFor(variableNameField);
		contentPane.add(variableNameLabel, "cell 1 5");

		//---- variableNameField ----
		variableNameField.setColumns(20);
		contentPane.add(variableNameField, "cell 2 5");

		//---- actionPropertiesHeader ----
		actionPropertiesHeader.setText("Action Properties");
		contentPane.add(actionPropertiesHeader, "cell 0 6 4 1");

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("&Name:");
		nameLabel.setLabelFor(nameField);
		contentPane.add(nameLabel, "cell 1 7");

		//---- nameField ----
		nameField.setColumns(20);
		contentPane.add(nameField, "cell 2 7");

		//---- descriptionLabel ----
		descriptionLabel.setTextWithMnemonic("&Description (tool tip):");
		descriptionLabel.setLabelFor(descriptionField);
		contentPane.add(descriptionLabel, "cell 1 8");

		//---- descriptionField ----
		descriptionField.setColumns(20);
		contentPane.add(descriptionField, "cell 2 8");

		//---- longDescriptionLabel ----
		longDescriptionLabel.setTextWithMnemonic("&Long description:");
		longDescriptionLabel.setLabelFor(longDescriptionField);
		contentPane.add(longDescriptionLabel, "cell 1 9");

		//---- longDescriptionField ----
		longDescriptionField.setColumns(20);
		contentPane.add(longDescriptionField, "cell 2 9");

		//---- iconLabel ----
		iconLabel.setTextWithMnemonic("Icon:");
		contentPane.add(iconLabel, "cell 1 10");

		//---- smallIconField ----
		smallIconField.setEditable(false);
		smallIconField.setColumns(20);
		contentPane.add(smallIconField, "cell 2 10");

		//---- smallIconEditButton ----
		smallIconEditButton.setTextWithMnemonic("Ed&it...");
		contentPane.add(smallIconEditButton, "cell 3 10");

		//---- largeIconLabel ----
		largeIconLabel.setTextWithMnemonic("Large icon:");
		largeIconLabel.setLabelFor(largeIconField);
		contentPane.add(largeIconLabel, "cell 1 11");

		//---- largeIconField ----
		largeIconField.setEditable(false);
		largeIconField.setColumns(20);
		contentPane.add(largeIconField, "cell 2 11");

		//---- largeIconEditButton ----
		largeIconEditButton.setTextWithMnemonic("Edit...");
		contentPane.add(largeIconEditButton, "cell 3 11");

		//---- acceleratorLabel ----
		acceleratorLabel.setTextWithMnemonic("Accelerator:");
		contentPane.add(acceleratorLabel, "cell 1 12");

		//---- acceleratorField ----
		acceleratorField.setEditable(false);
		acceleratorField.setColumns(20);
		contentPane.add(acceleratorField, "cell 2 12");

		//---- acceleratorEditButton ----
		acceleratorEditButton.setTextWithMnemonic("Edi&t...");
		contentPane.add(acceleratorEditButton, "cell 3 12");

		//---- commandLabel ----
		commandLabel.setTextWithMnemonic("&Command:");
		commandLabel.setLabelFor(actionCommandField);
		contentPane.add(commandLabel, "cell 1 13");

		//---- actionCommandField ----
		actionCommandField.setColumns(20);
		contentPane.add(actionCommandField, "cell 2 13");

		//---- gotoCheckBox ----
		gotoCheckBox.setTextWithMnemonic("&Go to actionPerformed method in Java editor");
		// The checkbox spans columns 1 to 3 but is not stretched, so it keeps its preferred width
		// at the left.
		contentPane.add(gotoCheckBox, "cell 1 14 3 1,alignx left,growx 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables  @formatter:off
	private FormComboBox<Object> actionCombo;
	private MnemonicLabel nestedClassLabel;
	private HintTextField nestedClassField;
	private MnemonicLabel superclassLabel;
	private HintTextField superclassField;
	private MnemonicButton browseButton;
	private MnemonicLabel variableNameLabel;
	private HintTextField variableNameField;
	private MnemonicLabel nameLabel;
	private I18nTextField nameField;
	private MnemonicLabel descriptionLabel;
	private I18nTextField descriptionField;
	private MnemonicLabel longDescriptionLabel;
	private I18nTextField longDescriptionField;
	private MnemonicLabel iconLabel;
	private HintTextField smallIconField;
	private MnemonicButton smallIconEditButton;
	private MnemonicLabel largeIconLabel;
	private HintTextField largeIconField;
	private MnemonicButton largeIconEditButton;
	private MnemonicLabel acceleratorLabel;
	private HintTextField acceleratorField;
	private MnemonicButton acceleratorEditButton;
	private MnemonicLabel commandLabel;
	private I18nTextField actionCommandField;
	/**
	 * Unlike the other widgets, this field is not private.
	 */
	MnemonicCheckBox gotoCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables  @formatter:on
}
