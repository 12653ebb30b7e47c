/*
 * Dialog that creates or edits a binding group's name, bound flag, variable modifiers and
 * local-variable flag. The constructor reads the project's code-generation defaults, builds the
 * form, installs name validation and loads the group's values. On OK or on the button dispatched
 * as 8, the fields are written back, and a group not yet attached to a root is added to the form
 * root with the given flags. Nothing is written while the designer cannot modify the form.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

public class BindingGroupDialog
	extends FormDialog
{
	private FormDesignerPanel designer;
	private FormBindingGroup bindingGroup;
	/**
	 * Passed unchanged to addBindingGroup when a new group is attached.
	 */
	private int flags;
	private int defaultModifiers;
	private boolean defaultLocal;

	public BindingGroupDialog( Component parent, FormDesignerPanel designer,
			FormBindingGroup bindingGroup, int flags )
	{
		super( parent );

		this.designer = designer;
		this.bindingGroup = bindingGroup;
		this.flags = flags;

		FormRoot root = designer.getModel().getRoot();
		// These defaults are both the fallback when loading and the comparison value when saving,
		// so a field left at the project default is passed to the helper together with that
		// default.
		this.defaultModifiers = CodeGenProperties.getDefaultVariableModifiers( root, designer.getProject() );
		this.defaultLocal = CodeGenProperties.isDefaultVariableLocal( root );

		initComponents();

		// A group without a root is new, so the title uses the add text; an attached group gets
		// the edit text.
		setTitle( BindingStrings.lookup((bindingGroup.getRoot() == null)
				? BindingStrings.BINDING_GROUP_ACTION_BASE
				: BindingStrings.BINDING_GROUP_ACTION_EDIT) );
		setHelpId( "ui.binding.binding_group" );

		// An empty hint result means the name is acceptable; a name equal to the group's current
		// name is never checked, so re-saving an unchanged group cannot report a duplicate.
		nameField.setHintModel( name -> {
			if( name != null && !name.equals( this.bindingGroup.getName() ) ) {
				try {
					ComponentPropertyUtil.checkName( this.designer, name, false );
				} catch( IllegalArgumentException ex ) {
					// The rejection message from checkName becomes the hint shown under the field.
					return new Status( ex.getMessage(), null );
				}
			}
			return null;
		} );

		loadValues();
	}

	private void loadValues() {
		nameField.setText( bindingGroup.getName() );
		// A group with no stored "bound" property shows as bound (default true).
		boundBox.setSelected( bindingGroup.getPropertyBoolean( "bound", true ) );

		int modifiers = bindingGroup.getPropertyInt( "JavaCodeGenerator.variableModifiers", defaultModifiers );
		modifiersField.setModifiers( modifiers );

		localBox.setSelected( bindingGroup.getPropertyBoolean( "JavaCodeGenerator.variableLocal", defaultLocal ) );
	}

	private void saveValues() {
		// Only the name has no default; the other three properties are passed with their defaults
		// so the helper can compare against them.
		ComponentUtils.setPropertyIfChanged( bindingGroup, "name", nameField.getText() );
		ComponentUtils.setPropertyWithDefaultIfChanged( bindingGroup, "bound", boundBox.isSelected(), true );
		ComponentUtils.setPropertyWithDefaultIfChanged( bindingGroup,
				"JavaCodeGenerator.variableModifiers", modifiersField.getModifiers(), defaultModifiers );
		ComponentUtils.setPropertyWithDefaultIfChanged( bindingGroup,
				"JavaCodeGenerator.variableLocal", localBox.isSelected(), defaultLocal );

		// Attaching happens after the properties are set, so the group enters the root already
		// named and configured; an already attached group is only updated.
		if( bindingGroup.getRoot() == null )
			designer.getModel().getRoot().addBindingGroup( bindingGroup, flags );
	}

	@Override
	protected void addButtons( ButtonBarBuilder builder ) {
		addButtonsAlt( builder );
	}

	@Override
	protected void dispatchButton( int button ) {
		// This button saves without calling super.ok(); every other button goes to the base
		// handling.
		if( button == 8 ) {
			// When canModify() is false, nothing is saved.
			if( !designer.canModify() )
				return;
			saveValues();
		} else
			super.dispatchButton( button );
	}

	@Override
	public void ok() {
		// With canModify() false, nothing is saved and the dialog stays open.
		if( !designer.canModify() )
			return;

		saveValues();
		super.ok();
	}

	/**
	 * MigLayout grid: column 0 is the indent under the separators, column 1 the labels (min 100),
	 * column 2 the growing fields (300). Rows 0, 2 and 4 hold separators spanning all three
	 * columns, and the last row, pushed down, holds the validation panel.
	 */
	private void initComponents() {
		BasePanel dialogPane = new BasePanel();
		LabeledSeparator identificationSeparator = new LabeledSeparator();
		MnemonicLabel label1 = new MnemonicLabel();
		nameField = new HintTextField();
		LabeledSeparator miscSeparator = new LabeledSeparator();
		boundBox = new MnemonicCheckBox();
		LabeledSeparator codeGenSeparator = new LabeledSeparator();
		MnemonicLabel modifiersLabel = new MnemonicLabel();
		modifiersField = new ModifiersPanel();
		localBox = new MnemonicCheckBox();
		ValidationLabelPanel errorPanel = new ValidationLabelPanel();

		//======== this ========
		Container contentPane = getDefaultContent();
		contentPane.setLayout( new BorderLayout() );

		//======== dialogPane ========
		dialogPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]0[100:n][300,grow,fill]",
			// rows
			"[center][center]unrel"
			+ "[center][center]unrel"
			+ "[center][center][center]unrel:push"
			+ "[16:n,fill]"));

		//---- identificationSeparator ----
		identificationSeparator.setText("Identification");
		dialogPane.add(identificationSeparator, "cell 0 0 3 1");

		//---- label1 ----
		label1.setTextWithMnemonic("&Name:");
		label1.setLabelFor(nameField);
		dialogPane.add(label1, "cell 1 1");

		//---- nameField ----
		nameField.setColumns(20);
		// The delegate flag is set on the name field here; its effect lives in HintTextField.
		nameField.setDelegateFlag(true);
		dialogPane.add(nameField, "cell 2 1");

		//---- miscSeparator ----
		miscSeparator.setText("Miscellaneous");
		dialogPane.add(miscSeparator, "cell 0 2 3 1");

		//---- boundBox ----
		boundBox.setTextWithMnemonic("&Bound");
		dialogPane.add(boundBox, "cell 1 3 2 1");

		//---- codeGenSeparator ----
		codeGenSeparator.setText("Code Generation");
		dialogPane.add(codeGenSeparator, "cell 0 4 3 1");

		//---- modifiersLabel ----
		modifiersLabel.setTextWithMnemonic("Variable modifiers:");
		dialogPane.add(modifiersLabel, "cell 1 5");

		//---- modifiersField ----
		modifiersField.setTitle("Variable Modifiers");
		dialogPane.add(modifiersField, "cell 2 5");

		//---- localBox ----
		localBox.setTextWithMnemonic("&Use local variable");
		// The check box spans columns 1 and 2 so its text is not limited to the label column.
		dialogPane.add(localBox, "cell 1 6 2 1");
		dialogPane.add(errorPanel, "cell 0 7 3 1");
		contentPane.add(dialogPane, BorderLayout.CENTER);
	}

	private HintTextField nameField;
	private MnemonicCheckBox boundBox;
	private ModifiersPanel modifiersField;
	private MnemonicCheckBox localBox;
}
