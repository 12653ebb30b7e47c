/*
 * Lets the user edit one FormBinding that describes a table column, with a separate scratch
 * FormBinding holding the key that the column-name field works against. The constructor copies the
 * binding's properties into the controls through loadFromBinding and restores the source-path
 * chooser's option flags from the preferences. While the dialog is open, each confirmed source
 * path can refill the column name and class and gives the alternate-value editors the path's
 * property type. On ok() the controls are written back through updateProperty, which sets modified
 * only for values that really differ. close() stores the chooser flags again under the same key
 * and mode.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyDescriptor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Validator;

class ColumnBindingDialog
	extends BaseDialog
{
	/**
	 * Preference key used by both loadFlags in the constructor and saveFlags in close(); the two
	 * calls must keep the same key and mode so that saved options are found again.
	 */
	private static final String SOURCE_PATH_OPTIONS_KEY = "bindingdialog.columnsourcepathoptions";
	private static final int PATH_OPTIONS_MODE = 2;

	/**
	 * The binding being edited; saveToBinding writes into this object directly rather than into a
	 * copy.
	 */
	private final FormBinding binding;
	/**
	 * Scratch binding that carries the table's binding key as "target"; the shown code only hands
	 * it to columnNameField.updateKey and never writes it back into binding.
	 */
	private final FormBinding targetBinding;

	/**
	 * Starts false and becomes true the first time updateProperty stores a value that differs from
	 * the old one; nothing in this class resets it.
	 */
	boolean modified;
	/**
	 * Source path that onSourcePathChanged last acted on; it tells whether the column name was
	 * derived from that path, and ok() compares it with the chooser to spot an unconfirmed edit.
	 */
	private String lastSourcePath;

	final FormBindingTablePanel bindingContext;

	/**
	 * The order matters: components must exist before they are set up, the "none" entries are
	 * added before loadFromBinding selects names, and the action listener is added only after
	 * loading, so values set while loading do not reach onSourcePathChanged through it.
	 */
	ColumnBindingDialog( FormBindingTablePanel bindingContext, Component owner, FormBinding binding ) {
		super( owner );
		this.bindingContext = bindingContext;
		this.binding = binding;

		// create a target binding that holds the binding key
		targetBinding = new FormBinding();
		targetBinding.setProperty( "target", bindingContext.bindingKey );

		// share the map of old I18N values with the target binding
		targetBinding.setProperty( "$i18n-old-values-map",
			binding.getProperty( "$i18n-old-values-map" ) );

		initComponents();
		setHelpId( "ui.binding.table_column" );

		sourcePathChooser.setOwner( bindingContext.designer );
		sourcePathChooser.setBeanType( bindingContext.elementClass );
		columnNameField.init( bindingContext.designer, bindingContext.formModel );
		// The key is built as "columnName.1" on the scratch target binding, not on the edited
		// binding.
		columnNameField.updateKey( targetBinding, "columnName".concat( ".1" ) );
		sourceNullValueField.bind( bindingContext.designer, "sourceNullValue" );
		sourceUnreadableValueField.bind( bindingContext.designer, "sourceUnreadableValue" );
		targetNullValueField.bind( bindingContext.designer, "targetNullValue" );
		converterPicker.initialize( bindingContext.designer, Converter.class, true );
		validatorPicker.initialize( bindingContext.designer, Validator.class, true );

		// A null first entry gives each picker a "nothing selected" choice; referenceName maps a
		// missing or non-reference property to null, which selects this entry, and toReference
		// turns it back into null on save.
		converterPicker.insertItemAt( null, 0 );
		validatorPicker.insertItemAt( null, 0 );

		// restore source options
		sourcePathChooser.loadFlags( ColorScheme.getPreferences(), SOURCE_PATH_OPTIONS_KEY, PATH_OPTIONS_MODE );

		// read binding
		loadFromBinding();

		sourcePathChooser.addActionListener( e -> {
			onSourcePathChanged();
			refreshColumnInfo();
		} );

		// Taken from the binding, not the chooser, so the first path change compares the column
		// name with the display name of the stored path.
		lastSourcePath = binding.getSourcePath();
	}

	/**
	 * refreshColumnInfo runs before the alternate values are set, so each value field already has
	 * the property descriptor or type of the current path when it receives its value. A missing
	 * "editable" property reads as true.
	 */
	private void loadFromBinding() {
		bindingContext.updateRenderedCell( sourceName );
		sourcePathChooser.setPropertyEditorClassName( binding.getPropertyString( "sourcePathType" ) );
		sourcePathChooser.setExpressionValue( binding.getSourcePath() );
		columnNameField.setValue( binding.getProperty( "columnName" ) );
		columnClassBox.setValue( binding.getPropertyString( "columnClass" ) );
		editableBox.setSelected( binding.getPropertyBoolean( "editable", true ) );
		converterPicker.selectName( referenceName( binding.getProperty( "converter" ) ) );
		validatorPicker.selectName( referenceName( binding.getProperty( "validator" ) ) );
		refreshColumnInfo();

		// read null values
		setAlternateValue( sourceNullBox, sourceNullValueField, binding.getProperty( "sourceNullValue" ) );
		setAlternateValue( sourceUnreadableBox, sourceUnreadableValueField, binding.getProperty( "sourceUnreadableValue" ) );
		setAlternateValue( targetNullBox, targetNullValueField, binding.getProperty( "targetNullValue" ) );
	}

	private void saveToBinding() {
		// Every write goes through updateProperty, so a dialog confirmed without changes leaves
		// modified false.
		updateProperty( binding, "sourcePath", sourcePathChooser.getStringValue() );
		updateProperty( binding, "sourcePathType", sourcePathChooser.getPropertyEditorClassName() );
		updateProperty( binding, "columnName", columnNameField.getValue() );
		// A blank or whitespace-only class name is stored as null, which removes the property.
		// The editor holds the typed class also before Enter or a focus change selects it.
		updateProperty( binding, "columnClass", StringUtil.emptyToNull( StringUtil.nullToDefault( (String) columnClassBox.getEditor().getItem(), "" ).trim() ) );
		// A checked box stores null, matching the default of true used when loading; only an
		// unchecked box stores false, so the property appears in the binding only when editing is
		// turned off.
		updateProperty( binding, "editable", editableBox.isSelected() ? null : false );
		updateProperty( binding, "converter", toReference( converterPicker.getSelectedName() ) );
		updateProperty( binding, "validator", toReference( validatorPicker.getSelectedName() ) );

		// write null values
		updateProperty( binding, "sourceNullValue", getAlternateValue( sourceNullBox, sourceNullValueField ) );
		updateProperty( binding, "sourceUnreadableValue", getAlternateValue( sourceUnreadableBox, sourceUnreadableValueField ) );
		updateProperty( binding, "targetNullValue", getAlternateValue( targetNullBox, targetNullValueField ) );
	}

	/**
	 * The box is checked and the field enabled exactly when a value is present; a stored
	 * FormObject.NULL_VALUE is not null, so it shows as a checked box.
	 */
	private void setAlternateValue( JCheckBox checkBox, AlternateValueField valueField, Object value ) {
		boolean hasValue = (value != null);
		checkBox.setSelected( hasValue );
		valueField.setEnabled( hasValue );
		valueField.setValue( value );
	}

	/**
	 * Inverse of setAlternateValue: null means the box is off, and NULL_VALUE stands for an
	 * explicit null value.
	 */
	private Object getAlternateValue( JCheckBox checkBox, AlternateValueField valueField ) {
		if( !checkBox.isSelected() )
			return null;

		Object value = valueField.getValue();
		return (value != null) ? value : FormObject.NULL_VALUE;
	}

	/**
	 * Anything that is not a FormReference, including null, gives null and so selects the empty
	 * picker entry.
	 */
	private String referenceName( Object value ) {
		return (value instanceof FormReference) ? ((FormReference)value).getName() : null;
	}

	private Object toReference( String name ) {
		return (name != null) ? new FormReference( name ) : null;
	}

	/**
	 * Compares with StringUtil.safeEquals before writing, so setting a value equal to the current
	 * one neither calls setProperty nor marks the dialog modified.
	 */
	private void updateProperty( FormObject object, String name, Object value ) {
		if( !StringUtil.safeEquals( object.getProperty( name ), value ) ) {
			object.setProperty( name, value );
			modified = true;
		}
	}

	/**
	 * Returns at once when the chooser has no path, leaving lastSourcePath and both fields
	 * unchanged. The column name is replaced only when it is empty or still equals the display
	 * name computed from the previous path, so a name the user typed differently survives a path
	 * change.
	 */
	private void onSourcePathChanged() {
		String sourcePath = sourcePathChooser.getStringValue();
		if( sourcePath == null )
			return;

		String columnNameStr = StringUtil.emptyToNull( columnNameField.getText() );
		String lastColumnName = BindingUtils.getDisplayName( lastSourcePath );
		// The previous path's display name must be taken before lastSourcePath is overwritten, or
		// the comparison below would test against the new path.
		lastSourcePath = sourcePath;

		// replace column name if empty
		// or if it was equal to previous source path
		if( columnNameStr == null || StringUtil.safeEquals( lastColumnName, columnNameStr ) )
			columnNameField.replaceText( BindingUtils.getDisplayName( sourcePath ) );

		// set column class from source path
		PropertyInfo pi = BindingUtils.resolvePropertyPath( bindingContext.elementClass, sourcePath,
			bindingContext.designer.getBeanInfoResolver() );
		Class sourcePathClass = (pi != null)
			? pi.getType()
			: null;
		// An unresolved path or a property typed only as Object leaves the class box as it is;
		// otherwise the box shows the name of the class that BindingUtils.toWrapperClass returns
		// for the property type.
		if( sourcePathClass != null && sourcePathClass != Object.class )
			columnClassBox.setValue( BindingUtils.toWrapperClass( sourcePathClass ).getName() );
	}

	/**
	 * Resolves the current path against the table's element class and hands each alternate-value
	 * editor the full property descriptor when there is one, otherwise only the type, which is
	 * null when the path does not resolve.
	 */
	private void refreshColumnInfo() {
		String sourcePath = sourcePathChooser.getStringValue();

		PropertyInfo pi = BindingUtils.resolvePropertyPath( bindingContext.elementClass, sourcePath,
			bindingContext.designer.getBeanInfoResolver() );
		PropertyDescriptor targetPd = (pi != null)
			? pi.getDescriptor()
			: null;
		Class sourcePathClass = (pi != null)
			? pi.getType()
			: null;

		// setup editors for alternate values
		for( AlternateValueField aesf : new AlternateValueField[] {
			sourceNullValueField, sourceUnreadableValueField, targetNullValueField } )
		{
			if( targetPd != null )
				aesf.setPropertyDescriptor( targetPd );
			else
				aesf.setPropertyType( sourcePathClass );
		}

		// Runs on every refresh, so the dialog is re-centred on its owner after each source path
		// change.
		centerOnOwner( this );
	}

	@Override
	public void ok() {
		// A path typed and not yet confirmed fills the column name and class as the chooser's
		// action does.
		if( !StringUtil.safeEquals( sourcePathChooser.getStringValue(), lastSourcePath ) )
			onSourcePathChanged();
		// Values are written before super.ok(), so the binding is up to date by the time the base
		// dialog finishes.
		saveToBinding();
		super.ok();
	}

	/**
	 * The flags are saved whatever returnValueOK is, so option changes persist even when the edit
	 * is not accepted.
	 */
	@Override
	public void close( int returnValueOK ) {
		// save source options
		sourcePathChooser.saveFlags( ColorScheme.getPreferences(), SOURCE_PATH_OPTIONS_KEY, PATH_OPTIONS_MODE );

		super.close( returnValueOK );
	}

	//---- initComponents -----------------------------------------------------

	private void initComponents() {
		contentPanel = new JPanel();
		LabeledSeparator sourceTitle = new LabeledSeparator();
		JLabel componentLabel = new JLabel();
		sourceName = new MnemonicLabel();
		sourcePathLabel = new BindingCheckPanel();
		sourcePathChooser = new SourcePathChooser();
		LabeledSeparator targetTitle = new LabeledSeparator();
		MnemonicLabel columnNameLabel = new MnemonicLabel();
		columnNameField = new I18nTextField();
		MnemonicLabel columnClassLabel = new MnemonicLabel();
		columnClassBox = new FormComboBox<>();
		editableBox = new MnemonicCheckBox();
		LabeledSeparator conversionTitle = new LabeledSeparator();
		MnemonicLabel converterLabel = new MnemonicLabel();
		converterPicker = new ComponentNameComboBox();
		MnemonicLabel validatorLabel = new MnemonicLabel();
		validatorPicker = new ComponentNameComboBox();
		LabeledSeparator nullTitle = new LabeledSeparator();
		sourceNullBox = new MnemonicCheckBox();
		sourceNullValueField = new AlternateValueField();
		sourceUnreadableBox = new MnemonicCheckBox();
		sourceUnreadableValueField = new AlternateValueField();
		targetNullBox = new MnemonicCheckBox();
		targetNullValueField = new AlternateValueField();
		helpPanel = new ValidationLabelPanel();

		//======== this ========
		setTitle( "Bind a property to a table column" );
		setMessageText( "Specify source, column name and options of the binding." );
		Container contentPane = getDefaultContent();
		contentPane.setLayout( new BorderLayout() );

		//======== contentPanel ========
		{
			// Column 0 is a fixed indent that only the section titles span into; labels go in
			// column 1 and editors in the growing column 2. The fifteen rows form four sections
			// separated by unrelated gaps, and the final push gap keeps the help panel row, at
			// least 16 high, at the bottom.
			contentPanel.setLayout( new MigLayout(
				"insets 0",
				// columns
				"[indent!,fill]" +
				"0" +
				"[][grow,fill]",
				// rows
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel:push" +
				"[16:n,fill]" ) );

			//---- sourceTitle ----
			sourceTitle.setText( "Source" );
			contentPanel.add( sourceTitle, "cell 0 0 3 1" );

			//---- componentLabel ----
			componentLabel.setText( "Source:" );
			contentPanel.add( componentLabel, "cell 1 1" );
			contentPanel.add( sourceName, "cell 2 1,width 100:200" );

			//---- sourcePathLabel ----
			sourcePathLabel.setTextWithMnemonic( "Sourc&e {0}:" );
			// Links the label to the chooser it reports on, so it follows the chooser's state.
			sourcePathLabel.setBinding( sourcePathChooser );
			contentPanel.add( sourcePathLabel, "cell 1 2" );

			//---- sourcePathChooser ----
			sourcePathChooser.setDelegateFlag( true );
			contentPanel.add( sourcePathChooser, "cell 2 2" );

			//---- targetTitle ----
			targetTitle.setText( "Target" );
			contentPanel.add( targetTitle, "cell 0 3 3 1" );

			//---- columnNameLabel ----
			columnNameLabel.setTextWithMnemonic( "Column &name:" );
			columnNameLabel.setLabelFor( columnNameField );
			contentPanel.add( columnNameLabel, "cell 1 4" );

			//---- columnNameField ----
			columnNameField.setColumns( 20 );
			// Marks the column name as required input.
			columnNameField.setRequired( true );
			contentPanel.add( columnNameField, "cell 2 4" );

			//---- columnClassLabel ----
			columnClassLabel.setTextWithMnemonic( "Column cl&ass:" );
			columnClassLabel.setLabelFor( columnClassBox );
			contentPanel.add( columnClassLabel, "cell 1 5" );

			//---- columnClassBox ----
			columnClassBox.setModel( new DefaultComboBoxModel<>( new String[] {
				"java.lang.String",
				"java.lang.Boolean",
				"java.lang.Byte",
				"java.lang.Character",
				"java.lang.Double",
				"java.lang.Float",
				"java.lang.Integer",
				"java.lang.Long",
				"java.lang.Short"
			} ) );
			// The box is editable, so any class name can be typed, not just the listed ones;
			// saveToBinding reads the editor's item for that reason.
			columnClassBox.setEditable( true );
			contentPanel.add( columnClassBox, "cell 2 5" );

			//---- editableBox ----
			editableBox.setTextWithMnemonic( "E&ditable" );
			contentPanel.add( editableBox, "cell 1 6,alignx left,growx 0" );

			//---- conversionTitle ----
			conversionTitle.setText( "Converter and Validator" );
			contentPanel.add( conversionTitle, "cell 0 7 3 1" );

			//---- converterLabel ----
			converterLabel.setTextWithMnemonic( "&Converter:" );
			converterLabel.setLabelFor( converterPicker );
			contentPanel.add( converterLabel, "cell 1 8" );
			contentPanel.add( converterPicker, "cell 2 8" );

			//---- validatorLabel ----
			validatorLabel.setTextWithMnemonic( "&Validator:" );
			validatorLabel.setLabelFor( validatorPicker );
			contentPanel.add( validatorLabel, "cell 1 9" );
			contentPanel.add( validatorPicker, "cell 2 9" );

			//---- nullTitle ----
			nullTitle.setText( "Alternate Values" );
			contentPanel.add( nullTitle, "cell 0 10 3 1" );

			//---- sourceNullBox ----
			sourceNullBox.setTextWithMnemonic( "&Source null:" );
			contentPanel.add( sourceNullBox, "cell 1 11" );

			//---- sourceNullValueField ----
			sourceNullValueField.setEditorComponent( sourceNullBox );
			contentPanel.add( sourceNullValueField, "cell 2 11" );

			//---- sourceUnreadableBox ----
			sourceUnreadableBox.setTextWithMnemonic( "Source &unreadable:" );
			contentPanel.add( sourceUnreadableBox, "cell 1 12" );

			//---- sourceUnreadableValueField ----
			sourceUnreadableValueField.setEditorComponent( sourceUnreadableBox );
			contentPanel.add( sourceUnreadableValueField, "cell 2 12" );

			//---- targetNullBox ----
			targetNullBox.setTextWithMnemonic( "&Target null:" );
			contentPanel.add( targetNullBox, "cell 1 13" );

			//---- targetNullValueField ----
			targetNullValueField.setEditorComponent( targetNullBox );
			contentPanel.add( targetNullValueField, "cell 2 13" );
			// The help panel spans all three columns of the last row.
			contentPanel.add( helpPanel, "cell 0 14 3 1" );
		}
		contentPane.add( contentPanel, BorderLayout.CENTER );
	}

	/**
	 * Component fields are assigned only in initComponents and are null until it has run.
	 */
	private JPanel contentPanel;
	private MnemonicLabel sourceName;
	private BindingCheckPanel sourcePathLabel;
	private SourcePathChooser sourcePathChooser;
	private I18nTextField columnNameField;
	private FormComboBox<String> columnClassBox;
	private MnemonicCheckBox editableBox;
	private ComponentNameComboBox converterPicker;
	private ComponentNameComboBox validatorPicker;
	private MnemonicCheckBox sourceNullBox;
	private AlternateValueField sourceNullValueField;
	private MnemonicCheckBox sourceUnreadableBox;
	private AlternateValueField sourceUnreadableValueField;
	private MnemonicCheckBox targetNullBox;
	private AlternateValueField targetNullValueField;
	private ValidationLabelPanel helpPanel;
}
