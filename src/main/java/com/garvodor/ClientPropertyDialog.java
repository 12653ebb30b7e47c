/*
 * Dialog for defining a JComponent client property: its key, the component classes, the value
 * type, predefined values and an optional editor class. setPropertyInfo loads the fields from a
 * PropertyEntry and records the entry's description. buildPropertyInfo turns the fields back into
 * a PropertyEntry. ok() rejects a description already in allowedComponentClasses and a value type
 * that Class.forName cannot load, and only then closes. The browse buttons open a BeanClassDialog
 * and copy the chosen class name(s) into the fields.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyEditor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class ClientPropertyDialog
	extends BaseDialog
{
	/**
	 * Holds entry descriptions, which ok() compares with ClientPropertyTableModel.describe of the
	 * edited entry; a match blocks saving.
	 */
	private final String[] allowedComponentClasses;

	/**
	 * Stays null until setPropertyInfo runs, and ok() treats null as a new entry. For an existing
	 * entry it lets an unchanged description pass even though that description is already in the
	 * list.
	 */
	private String originalDescription;

	private HintTextField keyField;
	private HintTextField componentClassesField;
	private MnemonicButton browseComponentsButton;
	private FormComboBox<String> valueTypeBox;
	private MnemonicButton browseValueTypesButton;
	private MnemonicLabel predefinedValuesLabel;
	private LabelTextArea predefinedHintLabel;
	private CodeTextArea predefinedValuesArea;
	private MnemonicCheckBox allowOnlyPredefinedBox;
	private MnemonicLabel editorClassLabel;
	private HintTextField editorClassField;
	private MnemonicButton browseEditorsButton;

	ClientPropertyDialog( Component owner, String[] allowedComponentClasses ) {
		super( owner );
		this.allowedComponentClasses = allowedComponentClasses;

		initComponents();

		setHelpId( "ui.preferences.propertiesview" );

		//---- event handlers ----

		browseValueTypesButton.addActionListener(this::onBrowseComponents );
		// Both browse buttons share one handler, which tells them apart by the event source.
		browseComponentsButton.addActionListener(this::onBrowseComponents );
		// Each value type change re-evaluates whether the predefined-value controls apply.
		valueTypeBox.addActionListener(e->updateEnabledState() );
		browseEditorsButton.addActionListener(this::onBrowseEditors );
	}

	/**
	 * Empty texts become null instead of empty arrays, matching setPropertyInfo, which shows null
	 * arrays as empty text. The checkbox is inverted: optional is true when "allow only predefined
	 * values" is unchecked.
	 */
	PropertyEntry buildPropertyInfo() {
		String key = keyField.getText();
		String setting = valueTypeBox.getSelectedItem();
		String classNamesString= StringUtil.emptyToNull( componentClassesField.getText() );
		String[] classNames = ( classNamesString != null )
			? StringUtil.tokenize( classNamesString, ",; " )
			: null;
		String parametersString = StringUtil.emptyToNull( predefinedValuesArea.getText() );
		String[] parameters = ( parametersString != null )
			? StringUtil.tokenize( parametersString, "\r\n" )
			: null;
		boolean optional = !allowOnlyPredefinedBox.isSelected();
		String qualifier = StringUtil.emptyToNull( editorClassField.getText() );

		return new PropertyEntry( key, setting, classNames, qualifier, parameters, optional );
	}

	/**
	 * Arrays are joined with ", " and "\n", which are delimiters buildPropertyInfo splits on, so a
	 * load followed by a build splits the same texts back apart. The enabled state is refreshed at
	 * the end for the newly selected value type.
	 */
	void setPropertyInfo( PropertyEntry info ) {
		keyField.setText( info.key );
		valueTypeBox.setSelectedItem( info.setting );
		componentClassesField.setText( ( info.classNames != null ) ? StringUtil.joinWith( info.classNames, ", " ) : null );
		predefinedValuesArea.setText( ( info.parameters != null ) ? StringUtil.joinWith( info.parameters, "\n" ) : null );
		allowOnlyPredefinedBox.setSelected( !info.optional );
		editorClassField.setText( info.qualifier );

		originalDescription = ClientPropertyTableModel.describe( info );
		updateEnabledState();
	}

	//---- event handlers ----

	private void onBrowseComponents( ActionEvent e ) {
		boolean valueTypes = e.getSource() == browseValueTypesButton;

		BeanClassDialog dialog = new BeanClassDialog( this, ToolkitRegistry.getSwingToolkit() );
		dialog.setTitle( Messages3.getString( valueTypes ? Messages3.CP_VALUE_TYPE_TITLE : Messages3.CP_CLASS_NAME_TITLE ) );
		dialog.setHeaderTitle( Messages3.getString( valueTypes ? Messages3.CP_CHOOSE_VALUE_TYPE : Messages3.CP_CHOOSE_CLASS_NAME ) );
		dialog.setHeaderDescription( Messages3.getString( valueTypes ? Messages3.CP_SELECT_VALUE_TYPE : Messages3.CP_SELECT_CLASS_NAME ) );
		// Multi-selection is turned on only for component classes; the value-type branch reads the
		// single getClassName.
		if( !valueTypes )
			dialog.setSelectionEnabled( true );
		dialog.setContainerCheckVisible( false );
		dialog.addClassFilter( new ComponentKind(
			131072, 0,
			"javax.swing.JComponent", null, "instance of javax.swing.JComponent" ) );
		dialog.setVerifyBeans( false );

		// Any result other than 0 is treated as cancelled and leaves the fields untouched.
		if( dialog.showAndGetResult() != 0 )
			return;

		if( valueTypes )
			valueTypeBox	.setSelectedItem( dialog.getClassName() );
		else
			componentClassesField.setText( StringUtil.joinWith( dialog.getClassNames(), ", " ) );
	}

	private void onBrowseEditors( ActionEvent e ) {
		BeanClassDialog dialog = new BeanClassDialog( this, ToolkitRegistry.getSwingToolkit() );
		dialog.setTitle( Messages3.getString( Messages3.CP_EDITOR_CLASS_TITLE ) );
		dialog.setHeaderTitle( Messages3.getString( Messages3.CP_CHOOSE_EDITOR ) );
		dialog.setHeaderDescription( Messages3.getString( Messages3.CP_SELECT_EDITOR ) );
		dialog.setContainerCheckVisible( false );
		dialog.addClassFilter( new ComponentKind(
			65536, 0,
			null, "java.beans.PropertyEditor", "instance of java.beans.PropertyEditor, JavaBean" ) );
		// Classes that do not implement java.beans.PropertyEditor get an information message, and
		// returning false rejects the choice.
		dialog.setClassVerifier( ( pi, componentClass )-> {
			if( !PropertyEditor.class.isAssignableFrom( componentClass ) ) {
				MessageDialog.showInformation( dialog, dialog.getTitle(),
					Messages3.format( Messages3.CP_NOT_EDITOR, componentClass.getName() ) );
				return false;
			}
			return true;
		} );

		if( dialog.showAndGetResult() != 0 )
			return;

		editorClassField.setText( dialog.getClassName() );
	}

	private void updateEnabledState() {
		// The comparison is on exact text, so the predefined values apply only when the type reads
		// exactly "java.lang.String".
		boolean isString = "java.lang.String".equals( valueTypeBox.getSelectedItem() );

		predefinedValuesLabel	.setEnabled( isString );
		predefinedHintLabel		.setEnabled( isString );
		predefinedValuesArea	.setEnabled( isString );
		predefinedValuesArea	.setEditable( isString );
		allowOnlyPredefinedBox	.setEnabled( isString );
	}

	@Override
	public void ok() {
		// validate property
		PropertyEntry cpi = buildPropertyInfo();
		String description = ClientPropertyTableModel.describe( cpi );

		// A new entry is rejected if its description is already listed. An existing entry is
		// rejected only if its description changed and the new one is listed. Example: reopening
		// an entry and pressing OK without edits passes this check.
		if( (originalDescription == null &&	// new
				StringUtil.containsEqual( allowedComponentClasses, description ))||
			(originalDescription != null &&	// modified
				!originalDescription.equals( description ) &&
				StringUtil.containsEqual( allowedComponentClasses, description )) )
		{
			// The message variant depends on whether component classes were given.
			String componentClassesInfo = (cpi.classNames != null)
				? StringUtil.joinWith( cpi.classNames, ", " )
				: null;
			MessageDialog.showInformation( this, getTitle(),
				Messages3.format( (componentClassesInfo != null)
						? 1283
						: 1282,
							cpi.key, componentClassesInfo ));
			return;
		}

		// Any Throwable from loading the type, including a null or blank setting, shows the
		// invalid-type message and keeps the dialog open.
		try {
			Class.forName( cpi.setting );
		} catch( Throwable ex ) {
			MessageDialog.showInformation( this, getTitle(),
				Messages3.format( Messages3.CP_INVALID_TYPE, cpi.setting ) );
			return;
		}

		// The dialog closes only after both checks pass.
		super.ok();
	}

	private void initComponents() {
		MnemonicLabel keyLabel = new MnemonicLabel();
		keyField = new HintTextField();
		MnemonicLabel componentClassesLabel = new MnemonicLabel();
		componentClassesField = new HintTextField();
		browseComponentsButton = new MnemonicButton();
		JLabel componentClassesHintLabel = new JLabel();
		MnemonicLabel valueTypeLabel = new MnemonicLabel();
		valueTypeBox = new FormComboBox<>();
		browseValueTypesButton = new MnemonicButton();
		predefinedValuesLabel = new MnemonicLabel();
		predefinedHintLabel = new LabelTextArea();
		JScrollPane predefinedValuesScroll = new JScrollPane();
		predefinedValuesArea = new CodeTextArea();
		allowOnlyPredefinedBox = new MnemonicCheckBox();
		editorClassLabel = new MnemonicLabel();
		editorClassField = new HintTextField();
		browseEditorsButton = new MnemonicButton();

		//======== this ========
		setMessageText( "Specify a JComponent client property." );
		setTitleText( "Client property name and type" );
		Container contentPane = getDefaultContent();
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[l]" +
			"[grow,fill]" +
			"[button,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]unrel" +
			"[center]" +
			"[grow,fill]" +
			"[center]unrel" +
			"[center]" ) );

		//---- keyLabel ----
		keyLabel.setTextWithMnemonic( "&Key:" );
		keyLabel.setLabelFor( keyField );
		contentPane.add( keyLabel, "cell 0 0" );

		//---- keyField ----
		keyField.setDelegateFlag( true );
		keyField.setColumns( 20 );
		contentPane.add( keyField, "cell 1 0 2 1" );

		//---- componentClassesLabel ----
		componentClassesLabel.setTextWithMnemonic( "&Component class(es):" );
		componentClassesLabel.setLabelFor( componentClassesField );
		contentPane.add( componentClassesLabel, "cell 0 1" );

		//---- componentClassesField ----
		componentClassesField.setColumns( 20 );
		contentPane.add( componentClassesField, "cell 1 1" );

		//---- browseComponentsButton ----
		browseComponentsButton.setTextWithMnemonic( "&Browse..." );
		contentPane.add( browseComponentsButton, "cell 2 1" );

		//---- componentClassesHintLabel ----
		componentClassesHintLabel.setText( "If component class is not set, then the client property is shown for all components." );
		contentPane.add( componentClassesHintLabel, "cell 0 2 3 1" );

		//---- valueTypeLabel ----
		valueTypeLabel.setTextWithMnemonic( "&Value type:" );
		valueTypeLabel.setLabelFor( valueTypeBox );
		contentPane.add( valueTypeLabel, "cell 0 3" );

		//---- valueTypeBox ----
		valueTypeBox.setModel( new DefaultComboBoxModel<>( new String[] {
			"java.lang.Boolean",
			"java.lang.Byte",
			"java.lang.Character",
			"java.lang.Double",
			"java.lang.Float",
			"java.lang.Integer",
			"java.lang.Long",
			"java.lang.Object",
			"java.lang.Short",
			"java.lang.String",
			"java.awt.Component",
			"javax.swing.JComponent"
		} ) );
		valueTypeBox.setEditable( true );
		valueTypeBox.setDelegateFlag( true );
		// Index 9 is "java.lang.String" (Boolean is 0, String is 9), so a new property defaults to
		// String and starts with the predefined-value controls enabled.
		valueTypeBox.setSelectedIndex( 9 );
		contentPane.add( valueTypeBox, "cell 1 3 2 1" );

		//---- browseValueTypesButton ----
		browseValueTypesButton.setTextWithMnemonic( "B&rowse..." );
		browseValueTypesButton.setVisible( false );
		contentPane.add( browseValueTypesButton, "cell 2 3" );

		//---- predefinedValuesLabel ----
		predefinedValuesLabel.setTextWithMnemonic( "&Predefined values:" );
		predefinedValuesLabel.setLabelFor( predefinedValuesArea );
		// flowy stacks this label and the hint label below it in cell 0 4, beside the values area.
		contentPane.add( predefinedValuesLabel, "flowy,cell 0 4,aligny top,growy 0,gapy 2" );

		//---- predefinedHintLabel ----
		predefinedHintLabel.setText( "(one value per line; only if value type is java.lang.String)" );
		contentPane.add( predefinedHintLabel, "cell 0 4,grow" );

		//======== predefinedValuesScroll ========
		{

			//---- predefinedValuesArea ----
			predefinedValuesArea.setRows( 5 );
			predefinedValuesArea.setColumns( 20 );
			predefinedValuesScroll.setViewportView( predefinedValuesArea );
		}
		contentPane.add( predefinedValuesScroll, "cell 1 4 2 1" );

		//---- allowOnlyPredefinedBox ----
		allowOnlyPredefinedBox.setTextWithMnemonic( "&Allow only predefined values" );
		contentPane.add( allowOnlyPredefinedBox, "cell 1 5,alignx left,growx 0" );

		//---- editorClassLabel ----
		editorClassLabel.setTextWithMnemonic( "Property &editor class:" );
		editorClassLabel.setLabelFor( editorClassField );
		contentPane.add( editorClassLabel, "cell 0 6" );

		//---- editorClassField ----
		editorClassField.setColumns( 20 );
		contentPane.add( editorClassField, "cell 1 6" );

		//---- browseEditorsButton ----
		browseEditorsButton.setTextWithMnemonic( "B&rowse..." );
		contentPane.add( browseEditorsButton, "cell 2 6" );
	}
}
