/*
 * Edits one FormBinding in a three-tab Swing dialog: a general tab for source, target and update
 * settings, an advanced tab for name, group, converter, validator and alternate values, and a tab
 * for a table of sub-bindings. The constructor builds the widgets, works out the binding group,
 * and restores saved preferences. It then copies the binding into the widgets with loadBinding and
 * only afterwards adds listeners that keep the path choosers, value fields and enabled states in
 * step. ok() and the extra button handled in dispatchButton write the widgets back through
 * saveBinding. close() stores the selected tab and the path-chooser flags.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Validator;

/**
 * Dialog to configure a JavaBeans Binding.
 * <p>
 * The <code>binding</code> parameter of the constructor is the binding to be
 * configured and is modified when the dialog saves its values.
 * <p>
 * If the <code>bindingGroup</code> parameter is <code>null</code>, the binding group
 * of <code>binding</code> is used, or the first binding group of the form, or
 * a new group is created when saving.
 */
public class BindingDialog
	extends BaseDialog
{
	/**
	 * Choices for the update-strategy combo; each item carries an AutoBinding.UpdateStrategy as
	 * its value. READ_WRITE comes first and is also the default that loadBinding and saveBinding
	 * use when the property is absent.
	 */
	private static final NamedValue2[] UPDATE_STRATEGY_ITEMS;
	private static final NamedValue2[] UPDATE_WHEN_ITEMS;
	static {
		UPDATE_STRATEGY_ITEMS = new NamedValue2[] {
			new UpdateStrategyItem(ResourceStrings.getString( 2565 ), ResourceStrings.getString( 3589 ), UpdateStrategy.READ_WRITE),
			new UpdateStrategyItem(ResourceStrings.getString( 2566 ), ResourceStrings.getString( 3590 ), UpdateStrategy.READ),
			new UpdateStrategyItem(ResourceStrings.getString( 2567 ), ResourceStrings.getString( 3591 ), UpdateStrategy.READ_ONCE),
		};

		// Choices for the "update source when" combo. Each value is a suffix string that
		// loadBinding gets back from BindingUtils.stripBindingSuffix and saveBinding hands to
		// BindingUtils.withAdjustingSuffix, so both sides must agree on these strings.
		UPDATE_WHEN_ITEMS = new NamedValue2[] {
			new NamedValue2(ResourceStrings.getString( 2570 ), ""),
			new NamedValue2(ResourceStrings.getString( 2571 ), "_ON_FOCUS_LOST"),
			new NamedValue2(ResourceStrings.getString( 2572 ), "_ON_ACTION_OR_FOCUS_LOST"),
		};
	}

	/**
	 * Preference keys; each path chooser uses its own key for loadFlags in the constructor and
	 * saveFlags in close, and the tab key stores the tab index.
	 */
	private static final String LAST_TAB_KEY = "bindingdialog.lasttab";
	private static final String SOURCE_PATH_OPTIONS_KEY = "bindingdialog.sourcepathoptions";
	private static final String SOURCE_DETAIL_PATH_OPTIONS_KEY = "bindingdialog.sourcedetailpathoptions";
	private static final String TARGET_PATH_OPTIONS_KEY = "bindingdialog.targetpathoptions";
	/**
	 * Mode arguments passed with each key to loadFlags and saveFlags; a chooser must use the same
	 * mode for both calls.
	 */
	private static final int SOURCE_PATH_OPTIONS_MODE = 0x02;
	private static final int TARGET_PATH_OPTIONS_MODE = 0x00;
	private static final int DETAIL_PATH_OPTIONS_MODE = 0x02;

	/**
	 * Source of the form model, the project, the bean-info resolver and the i18n manager that the
	 * dialog uses.
	 */
	private FormDesignerPanel designer;
	/**
	 * Group the binding joins on save; it may be null, set from the group combo, and replaced with
	 * a newly created group by saveBinding.
	 */
	private FormBindingGroup bindingGroup;
	/**
	 * The binding being edited, changed in place by saveBinding; it is package-private, like
	 * bindingTablePanel.
	 */
	FormBinding binding;

	/**
	 * Shared with bindingTablePanel to match message keys for the sub-binding table.
	 */
	private MessageKeyMatcher messageKeyMatcher;
	/**
	 * Raw MessageFormat pattern of the table tab title, captured once because setTitleAt later
	 * overwrites the title with formatted text.
	 */
	private String tableTitleFormat;

	protected BindingDialog(Component owner, FormDesignerPanel designer,
			FormBinding binding, FormBindingGroup bindingGroup) {
		super(owner);

		this.designer = designer;
		this.binding = binding;
		this.bindingGroup = bindingGroup;

		// A binding that belongs to no group counts as new; this picks the dialog title and keeps
		// new bindings on the first tab.
		boolean creatingNew = (binding.getBindingGroup() == null);

		// Fallback order for the group: the argument, then the binding's own group, then the
		// form's first group. It stays null when the form has no groups, and saveBinding then
		// creates one.
		if (this.bindingGroup == null) {
			this.bindingGroup = binding.getBindingGroup();
			FormRoot root = designer.getModel().getRoot();
			if (this.bindingGroup == null && root.getBindingGroupCount() > 0)
				this.bindingGroup = root.getBindingGroup( 0 );
		}

		// Every widget field is null until initComponents runs, so it must come before any code
		// below.
		initComponents();

		if( LookAndFeelUtils.isOpacityFixNeeded() ) {
			LookAndFeelUtils.fixOpaqueness( tabbedPane );
			generalPanel.setOpaque( false );
			sourcePathLabel.setOpaque( false );
			detailLabel.setOpaque( false );
			targetPathLabel.setOpaque( false );
			generalSeparator.setOpaque( false );
			advancedPanel.setOpaque( false );
			sourceNullValueField.setOpaque( false );
			sourceUnreadableValueField.setOpaque( false );
			targetNullValueField.setOpaque( false );
			advancedSeparator.setOpaque( false );
			tableTab.setOpaque( false );
			tableWarningPanel.setOpaque( false );
			bindingTablePanel.setOpaque( false );
		}

		setTitle( ResourceStrings.getString( creatingNew ? 2560 : 2561 ) );

		// restore last tab
		Preferences prefs = ColorScheme.getPreferences();
		// -1 means no stored tab; the range check skips a stored index that this tab pane does not
		// have.
		int lastTab = prefs.getInt( LAST_TAB_KEY, -1 );
		if( !creatingNew && lastTab >= 0 && lastTab < tabbedPane.getTabCount() )
			tabbedPane.setSelectedIndex( lastTab );

		// initialize comboboxes
		sourceCombo.initialize( designer, null, false );
		targetCombo.initialize( designer, null, false );
		sourcePathField.setOwner( designer );
		detailPathField.setOwner( designer );
		targetPathField.setOwner( designer );
		updateStrategyCombo.setItems( UPDATE_STRATEGY_ITEMS );
		updateWhenCombo.setItems( UPDATE_WHEN_ITEMS );

		// Warns when another binding in the current group already uses the typed name. It returns
		// no status when there is no group, the text is null, or the match is this binding.
		// bindingGroup is read at validation time, so the check follows later group combo changes.
		nameField.setHintModel( new ValueValidator<String>() {
			@Override
			public Status validate(String text) {
				if( BindingDialog.this.bindingGroup == null || text == null )
					return null;

				FormBinding existingBinding = BindingUtils.findBindingByName(BindingDialog.this.bindingGroup, text);
				if( existingBinding == null || existingBinding == BindingDialog.this.binding )
					return null;

				return new Status( ResourceStrings.getFormattedString( 2562, text ), null );
			}
		} );
		// Selects the resolved group, which may be null and so select the trailing empty entry.
		updateGroupModel( this.bindingGroup );
		groupCombo.setRenderer( new BindingGroupRenderer( this, groupCombo ) );

		// Ties each alternate-value field to the binding property of the same name that
		// loadBinding and saveBinding use.
		sourceNullValueField.bind( designer, "sourceNullValue" );
		sourceUnreadableValueField.bind( designer, "sourceUnreadableValue" );
		targetNullValueField.bind( designer, "targetNullValue" );

		converterCombo.initialize( designer, Converter.class, true );
		validatorCombo.initialize( designer, Validator.class, true );
		// Adds an empty choice at the top of both combos; saveBinding turns a null selected name
		// into no reference through toFormReference.
		converterCombo.insertItemAt( null, 0 );
		validatorCombo.insertItemAt( null, 0 );

		// restore paths options
		sourcePathField.loadFlags( prefs, SOURCE_PATH_OPTIONS_KEY, SOURCE_PATH_OPTIONS_MODE );
		detailPathField.loadFlags( prefs, SOURCE_DETAIL_PATH_OPTIONS_KEY, DETAIL_PATH_OPTIONS_MODE );
		targetPathField.loadFlags( prefs, TARGET_PATH_OPTIONS_KEY, TARGET_PATH_OPTIONS_MODE );

		// init binding listener
		messageKeyMatcher = new MessageKeyMatcher( this, designer.getI18nManager() );
		// The table panel needs the matcher and the designer before loadBinding gives it the
		// sub-bindings.
		bindingTablePanel.setMessageKeyMatcher( messageKeyMatcher );
		bindingTablePanel.setDesigner( designer );

		// load binding into dialog
		loadBinding();
		// Loading happens before the listeners below are added, so the selections made while
		// loading do not run them; enabled states are computed once here instead.
		updateEnabledStates();

		// add listeners
		sourceCombo.addActionListener( e -> {
			// A new source component resets the source path chooser's bean type and refreshes the
			// source-derived types.
			updateSourceTarget( sourceCombo, sourcePathField );
			updateEnabledStates();
		} );
		sourcePathField.addActionListener( e -> {
			// A new source path changes the element type for the detail path, the table panel
			// types and the alternate-value typing.
			refreshSourceInfo();
			refreshAlternateValues();
			updateEnabledStates();
		} );
		targetCombo.addActionListener( e -> {
			// A new target component retypes the target path chooser and gives the table panel the
			// target name as its binding key.
			updateSourceTarget( targetCombo, targetPathField );
			updateEnabledStates();
		} );
		targetPathField.addActionListener( e -> {
			refreshAlternateValues();
			updateEnabledStates();
		} );
		groupCombo.addActionListener( e -> {
			// May be null when the empty entry is picked, which makes saveBinding create a new
			// group.
			this.bindingGroup = groupCombo.getSelectedItem();
			updateEnabledStates();
		} );

		((BaseTable)bindingTablePanel.getList()).getModel().addTableModelListener( e -> updateTableTitle() );
	}

	/**
	 * Rebuilds the group combo from the form's current groups plus a trailing null entry for "new
	 * group", then selects the given group. saveBinding calls it again after creating a group so
	 * that the new group shows up.
	 */
	private void updateGroupModel(FormBindingGroup group) {
		FormRoot root = designer.getModel().getRoot();
		DefaultComboBoxModel model = new DefaultComboBoxModel( root.getBindingGroups() );
		model.addElement( null );
		model.setSelectedItem( group );

		groupCombo.setModel( model );
	}

	private void loadBinding() {
		// The stored target path can carry a suffix. It is stripped here so the path field shows
		// the bare path, and the "when" suffix and the ignore-adjusting flag are returned through
		// the holders. The target's class is passed because the suffix handling depends on it.
		String target = binding.getTarget();
		String targetPath = binding.getTargetPath();
		StringHolder whenHolder = new StringHolder();
		BooleanHolder ignoreAdjustingHolder = new BooleanHolder();
		targetPath = BindingUtils.stripBindingSuffix( findClass( target ), targetPath, whenHolder, ignoreAdjustingHolder );

		sourceCombo.selectName( binding.getSource() );
		sourcePathField.setPropertyEditorClassName( binding.getPropertyString( "sourcePathType" ) );
		sourcePathField.setExpressionValue( binding.getSourcePath() );
		detailPathField.setPropertyEditorClassName( binding.getPropertyString( "detailPathType" ) );
		detailPathField.setExpressionValue( binding.getPropertyString( "detailPath" ) );
		targetCombo.selectName( target );
		targetPathField.setPropertyEditorClassName( binding.getPropertyString( "targetPathType" ) );
		targetPathField.setExpressionValue( targetPath );
		// Falls back to READ_WRITE when the binding has no updateStrategy property.
		updateStrategyCombo.setValue( binding.getProperty( "updateStrategy", UpdateStrategy.READ_WRITE ) );
		// With no "when" suffix found, the combo keeps its current selection.
		if( whenHolder.value != null )
			updateWhenCombo.setValue( whenHolder.value );
		ignoreAdjustingCheck.setSelected( ignoreAdjustingHolder.value );

		// refresh info
		updateSourceTarget( sourceCombo, sourcePathField );
		// The paths above must already be set, because the source call reads the source path in
		// refreshSourceInfo and the target call sets the table binding key.
		updateSourceTarget( targetCombo, targetPathField );

		nameField.setText( binding.getPropertyString( "name" ) );
		// Converter and validator are stored as FormReference objects; any other value, including
		// null, selects no name.
		converterCombo.selectName( getReferenceName( binding.getProperty( "converter" ) ) );
		validatorCombo.selectName( getReferenceName( binding.getProperty( "validator" ) ) );
		// The value fields get their property types before the values are assigned below.
		refreshAlternateValues();
		// An absent property, for example no sourceNullValue, clears the checkbox, disables the
		// field and sets a null value.
		setAlternateValue( sourceNullCheck, sourceNullValueField, binding.getProperty( "sourceNullValue" ) );
		setAlternateValue( sourceUnreadableCheck, sourceUnreadableValueField, binding.getProperty( "sourceUnreadableValue" ) );
		setAlternateValue( targetNullCheck, targetNullValueField, binding.getProperty( "targetNullValue" ) );
		// Missing flags default to bindImmediately false and editable true, the same defaults
		// saveBinding passes.
		bindImmediatelyCheck.setSelected( binding.getPropertyBoolean( "bindImmediately", false ) );
		editableCheck.setSelected( binding.getPropertyBoolean( "editable", true ) );

		// load binding table
		FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
		// The table works on clones with messages externalized, so editing rows does not touch the
		// binding until saveBinding; a null array is passed on to the table as it is.
		if( subBindings != null ) {
			subBindings = FormBinding.clone( subBindings );
			for( FormBinding b : subBindings )
				ValueUtils.externalizeMessages( b, designer );
		}
		bindingTablePanel.setBindings( subBindings );
		// The tab title shows the number of rows, so it is re-formatted after the table is filled.
		updateTableTitle();
	}

	/**
	 * Copies every widget back into binding properties through the ComponentUtils helpers, then
	 * makes sure the binding sits in bindingGroup. The detail path and its type are written as
	 * null while the detail field is disabled, so switching the target away from an elements
	 * property clears any stored detail path.
	 */
	private void saveBinding() {
		String target = targetCombo.getSelectedName();
		String targetPath = targetPathField.getStringValue();
		// Rebuilds the stored target path from the bare path, the "when" suffix and the
		// ignore-adjusting flag, the reverse of the stripping in loadBinding.
		targetPath = BindingUtils.withAdjustingSuffix( findClass( target ), targetPath,
			(String) updateWhenCombo.getValue(), ignoreAdjustingCheck.isSelected() );

		ComponentUtils.setPropertyIfChanged(binding, "source", sourceCombo.getSelectedName());
		ComponentUtils.setPropertyIfChanged(binding, "sourcePath", sourcePathField.getStringValue());
		ComponentUtils.setPropertyIfChanged(binding, "sourcePathType", sourcePathField.getPropertyEditorClassName());
		ComponentUtils.setPropertyIfChanged(binding, "detailPath", detailPathField.isEnabled() ? detailPathField.getStringValue() : null);
		ComponentUtils.setPropertyIfChanged(binding, "detailPathType", detailPathField.isEnabled() ? detailPathField.getPropertyEditorClassName() : null);
		ComponentUtils.setPropertyIfChanged(binding, "target", target);
		ComponentUtils.setPropertyIfChanged(binding, "targetPath", targetPath);
		ComponentUtils.setPropertyIfChanged(binding, "targetPathType", targetPathField.getPropertyEditorClassName());
		ComponentUtils.setPropertyWithDefaultIfChanged(binding, "updateStrategy", updateStrategyCombo.getValue(), UpdateStrategy.READ_WRITE);

		// The name is trimmed and an empty result becomes null, so a name of only spaces is stored
		// as no name.
		ComponentUtils.setPropertyIfChanged(binding, "name", StringUtil.emptyToNull( nameField.getText().trim() ) );
		ComponentUtils.setPropertyIfChanged(binding, "converter", toFormReference( converterCombo.getSelectedName() ) );
		ComponentUtils.setPropertyIfChanged(binding, "validator", toFormReference( validatorCombo.getSelectedName() ) );
		// An unchecked box gives null (no alternate value); a checked box with a null field value
		// gives FormObject.NULL_VALUE, so an explicit null can be told apart from "not set".
		ComponentUtils.setPropertyIfChanged(binding, "sourceNullValue", getAlternateValue( sourceNullCheck, sourceNullValueField ) );
		ComponentUtils.setPropertyIfChanged(binding, "sourceUnreadableValue", getAlternateValue( sourceUnreadableCheck, sourceUnreadableValueField ) );
		ComponentUtils.setPropertyIfChanged(binding, "targetNullValue", getAlternateValue( targetNullCheck, targetNullValueField ) );
		ComponentUtils.setPropertyWithDefaultIfChanged(binding, "bindImmediately", bindImmediatelyCheck.isSelected(), false);
		// While the checkbox is disabled because no table binding applies, editable is saved as
		// its default true.
		ComponentUtils.setPropertyWithDefaultIfChanged(binding, "editable", editableCheck.isEnabled() ? editableCheck.isSelected() : true, true);

		// binding table
		if( bindingTablePanel.isEnabled() ) {
			// Sub-bindings are replaced only when the table reports changes. They are cloned and
			// their messages restored, and an empty table is stored as null. A disabled table
			// clears subBindings.
			if( bindingTablePanel.isModified() ) {
				FormBinding[] subBindings = bindingTablePanel.getValues();
				subBindings = FormBinding.clone( subBindings );
				for( FormBinding b : subBindings )
					ValueUtils.restoreMessages( b, designer );

				binding.setProperty("subBindings", subBindings.length != 0 ? subBindings : null);
			}
		} else {
			ComponentUtils.setPropertyIfChanged(binding, "subBindings", null);
		}

		// add binding to binding group
		if( bindingGroup == null ) {
			// No group selected or available: a new group is created, added to the form root and
			// shown in the combo.
			bindingGroup = BindingUtils.newBindingGroup( designer.getModel() );
			designer.getModel().getRoot().addBindingGroup( bindingGroup );
			updateGroupModel( bindingGroup );
		}
		// Moves the binding only when the group changed, removing it from the old group first so
		// that it belongs to one group.
		FormBindingGroup oldGroup = binding.getBindingGroup();
		if( oldGroup != bindingGroup ) {
			if( oldGroup != null )
				oldGroup.removeBinding( binding );
			bindingGroup.addBinding( binding );
		}
	}

	/**
	 * The checkbox and the field's enabled state both follow whether the stored value is non-null.
	 */
	private void setAlternateValue(JCheckBox check, AlternateValueField field, Object value) {
		boolean specified = (value != null);
		check.setSelected( specified );
		field.setEnabled( specified );
		field.setValue( value );
	}

	/**
	 * Reverse of setAlternateValue, mapping an unchecked box to null and a checked empty field to
	 * FormObject.NULL_VALUE.
	 */
	private Object getAlternateValue(JCheckBox check, AlternateValueField field) {
		if( !check.isSelected() )
			return null;

		Object value = field.getValue();
		return (value != null)
			? value
			: FormObject.NULL_VALUE;
	}

	@Override
	protected void addButtons( ButtonBarBuilder builder ) {
		// Uses the base class's alternate button set, which includes the button handled in
		// dispatchButton.
		addButtonsAlt( builder );
	}

	/**
	 * The handled button runs the same checks as ok() and saves, but leaves the dialog open; every
	 * other button goes to the base class.
	 */
	@Override
	protected void dispatchButton(int button) {
		// save the binding without closing the dialog
		if( button == 8 ) {
			if( !isBindingAvailable() )
				return;
			if( !designer.canModify() )
				return;

			saveBinding();
		} else
			super.dispatchButton( button );
	}

	/**
	 * Returns without closing when the binding library is not available or the designer refuses
	 * changes; otherwise it saves and then closes.
	 */
	@Override
	public void ok() {
		if( !isBindingAvailable() )
			return;
		if( !designer.canModify() )
			return;

		// save binding
		saveBinding();

		super.ok();
	}

	/**
	 * A form that already has binding groups is taken as having the library; otherwise
	 * LibraryChecker.ensureLibrary checks the project for the beansbinding Binding class, with
	 * this dialog as parent.
	 */
	private boolean isBindingAvailable() {
		if( designer.getModel().getRoot().getBindingGroupCount() > 0 )
			return true;

		return LibraryChecker.ensureLibrary(
			"org.jdesktop.beansbinding.Binding",
			designer.getProject(), this );
	}

	/**
	 * Runs for every return value, so the tab and path options are stored even when the dialog is
	 * cancelled.
	 */
	@Override
	public void close( int returnValue ) {
		// update last tab
		Preferences prefs = ColorScheme.getPreferences();
		// A selected index equal to 0 is passed as the default value that putIntOrRemove compares
		// against.
		PreferencesUtil.putIntOrRemove( prefs, LAST_TAB_KEY, tabbedPane.getSelectedIndex(), 0 );

		// store paths options
		sourcePathField.saveFlags( prefs, SOURCE_PATH_OPTIONS_KEY, SOURCE_PATH_OPTIONS_MODE );
		detailPathField.saveFlags( prefs, SOURCE_DETAIL_PATH_OPTIONS_KEY, DETAIL_PATH_OPTIONS_MODE );
		targetPathField.saveFlags( prefs, TARGET_PATH_OPTIONS_KEY, TARGET_PATH_OPTIONS_MODE );

		super.close( returnValue );
	}

	@Override
	public String getHelpId() {
		// Chooses the help topic by the selected tab; the general topic is the fallback.
		Component selectedTab = tabbedPane.getSelectedComponent();
		if( selectedTab == advancedPanel )
			return "ui.binding.binding_advanced";
		if( selectedTab == tableTab )
			return "ui.binding.binding_table_binding";

		return "ui.binding.binding_general";
	}

	/**
	 * Points the path chooser at the selected component: its name becomes the expression and its
	 * resolved class becomes the bean type. Only the source combo then refreshes source info, and
	 * only the target combo updates the table's binding key.
	 */
	private void updateSourceTarget(ComponentNameComboBox componentNameCombo, SourcePathChooser pathChooser) {
		String name = componentNameCombo.getSelectedName();
		Class<?> clazz = findClass( name );
		pathChooser.setExpression( name );
		pathChooser.setBeanType( clazz );

		if( componentNameCombo == sourceCombo )
			refreshSourceInfo();
		else if( componentNameCombo == targetCombo )
			bindingTablePanel.setBindingKey( targetCombo.getSelectedName() );
	}

	/**
	 * Works out the types behind the source for the detail path and the table. With a path,
	 * getPropertyTypes gives the component class at index 0 and the element class at index 1, and
	 * an unresolved path leaves both null. Without a path, the source's own class is kept and the
	 * element class comes from its type parameter. The table label reads "name - path", or just
	 * the name.
	 */
	private void refreshSourceInfo() {
		String sourceName = sourceCombo.getSelectedName();
		String sourcePath = sourcePathField.getStringValue();

		Class<?> sourceClass = findClass( sourceName );

		TextBuilder propertyName = new TextBuilder().append(sourceName);
		Class<?> componentClass = sourceClass;
		Class<?> elementClass = null;
		if( sourcePath != null ) {
			propertyName.append(" - ").append( sourcePath, TextStyle.PATH );
			Class<?>[] propertyTypes = BindingUtils.getPropertyTypes(sourceClass, sourcePath, designer.getBeanInfoResolver());
			if( propertyTypes != null ) {
				componentClass = propertyTypes[0];
				elementClass = propertyTypes[1];
			} else
				componentClass = null;
		} else
			elementClass = BindingUtils.resolveTypeParameterClass( designer, sourceName );

		detailPathField.setBeanType( elementClass );
		bindingTablePanel.setPropertyName(propertyName);
		bindingTablePanel.setComponentClass( componentClass );
		bindingTablePanel.setElementClass( elementClass );

		// refresh alternate values descriptors
		refreshAlternateValues();
	}

	/**
	 * The source null and unreadable values are typed by the target property, and the target null
	 * value by the source property, since each replaces a value on the other side of the binding.
	 */
	private void refreshAlternateValues() {
		updateValueFields(targetCombo, targetPathField, sourceNullValueField, sourceUnreadableValueField);
		updateValueFields(sourceCombo, sourcePathField, targetNullValueField);
	}

	/**
	 * Resolves the property at the selected component's path and types each given field by it. A
	 * descriptor is used when there is one; an unresolved path gives setPropertyType(null).
	 */
	private void updateValueFields(ComponentNameComboBox componentNameCombo, SourcePathChooser pathChooser,
		AlternateValueField... fields)
	{
		String name = componentNameCombo.getSelectedName();
		String path = pathChooser.getStringValue();

		Class<?> clazz = findClass( name );
		PropertyInfo propertyInfo = BindingUtils.resolvePropertyPath( clazz, path, designer.getBeanInfoResolver() );
		PropertyDescriptor propertyDescriptor = (propertyInfo != null) ? propertyInfo.getDescriptor() : null;
		Class<?> valueClass = (propertyInfo != null) ? propertyInfo.getType() : null;

		for( AlternateValueField field : fields ) {
			if( propertyDescriptor != null )
				field.setPropertyDescriptor( propertyDescriptor );
			else
				field.setPropertyType( valueClass );
		}
	}

	/**
	 * Tab 2's title is a MessageFormat pattern: {0} is the tab's foreground color, {1} the
	 * inactive color and {2} the number of table rows, so three rows show as "(3)". Under the look
	 * and feel checked below, HTML tags are removed and only the text is kept.
	 */
	private void updateTableTitle() {
		if( tableTitleFormat == null )
			tableTitleFormat = tabbedPane.getTitleAt( 2 );

		String style = tableTitleFormat;

		// strip HTML tags when running with the IntelliJ IDEA look and feel
		if( "com.intellij.ide.ui.LafManagerImpl$IdeaLaf".equals(UIManager.getLookAndFeel().getClass().getName()) )
			style = style.replaceAll( "<[^>]+>", "" );

		String title = MessageFormat.format(style,
			LookAndFeelUtils.toHexString(tabbedPane.getForegroundAt( 2 )),
			LookAndFeelUtils.toHexString( UiColors.INACTIVE_FOREGROUND ),
			bindingTablePanel.getItemCount() );
		tabbedPane.setTitleAt( 2, title );
	}

	/**
	 * Yields null for null and for any value that is not a FormReference.
	 */
	private String getReferenceName( Object object ) {
		return (object instanceof FormReference) ? ((FormReference)object).getName() : null;
	}

	/**
	 * A null name means no reference; any other name is wrapped in a new FormReference.
	 */
	private Object toFormReference( String name ) {
		return (name != null) ? new FormReference( name ) : null;
	}

	/**
	 * Enables options by the target property: the detail path for an elements property, the "when"
	 * combo for a text property, and ignore-adjusting for a selection property. The table tab
	 * depends on both source and target. Each comparison calls setEnabled only when the state
	 * changes. Runs after every source, target, path or group change and re-centers the dialog
	 * each time.
	 */
	private void updateEnabledStates() {
		Class<?> clazz = findClass( targetCombo.getSelectedName() );
		String path = targetPathField.getStringValue();

		// enable/disable detail path
		boolean elements = BindingUtils.isElementsProperty( clazz, path );
		if( elements != detailPathField.isEnabled() ) {
			detailLabel.setEnabled( elements );
			detailPathField.setEnabled( elements );
		}

		// enable/disable "when"
		boolean text = BindingUtils.isTextProperty( clazz, path );
		if( text != updateWhenCombo.isEnabled() ) {
			updateWhenLabel.setEnabled( text );
			updateWhenCombo.setEnabled( text );
		}

		boolean selection = BindingUtils.isSelectionProperty( clazz, path );
		if( selection != ignoreAdjustingCheck.isEnabled() )
			ignoreAdjustingCheck.setEnabled( selection );

		// enable/disable table
		boolean table = BindingUtils.isTableElementsOf(
			findClass( sourceCombo.getSelectedName() ), sourcePathField.getStringValue(),
			clazz, path, designer.getBeanInfoResolver() );
		// The tab color must be set before updateTableTitle, which reads it back for {0}.
		tabbedPane.setForegroundAt( 2, table ? tabbedPane.getForeground() : UiColors.INACTIVE_FOREGROUND );
		tableWarningPanel.setVisible( !table );
		editableCheck.setEnabled( table );
		columnsLabel.setEnabled( table );
		bindingTablePanel.setEnabled( table );
		updateTableTitle();

		centerOnParent();
	}

	/**
	 * Every class lookup in the dialog goes through here, with the designer resolving a component
	 * name to its class.
	 */
	private Class<?> findClass( String componentName ) {
		return BindingUtils.resolveComponentClass( designer, componentName );
	}

	/**
	 * Builds the three tabs in order, so General, Advanced and Table Binding get indices 0, 1 and
	 * 2; the code above uses index 2 for the table tab.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		tabbedPane = new TabInsetsTabbedPane();
		generalPanel = new BasePanel();
		LabeledSeparator sourceLabel2 = new LabeledSeparator();
		MnemonicLabel sourceLabel = new MnemonicLabel();
		sourceCombo = new ComponentNameComboBox();
		sourcePathLabel = new BindingCheckPanel();
		sourcePathField = new SourcePathChooser();
		detailLabel = new BindingCheckPanel();
		detailPathField = new SourcePathChooser();
		LabeledSeparator targetLabel2 = new LabeledSeparator();
		MnemonicLabel targetLabel = new MnemonicLabel();
		targetCombo = new ComponentNameComboBox();
		targetPathLabel = new BindingCheckPanel();
		targetPathField = new SourcePathChooser();
		LabeledSeparator updateLabel2 = new LabeledSeparator();
		MnemonicLabel updateStrategyLabel = new MnemonicLabel();
		updateStrategyCombo = new FrequencyCombo();
		updateWhenLabel = new MnemonicLabel();
		updateWhenCombo = new FrequencyCombo();
		ignoreAdjustingCheck = new MnemonicCheckBox();
		generalSeparator = new ValidationLabelPanel();
		advancedPanel = new BasePanel();
		LabeledSeparator identitySeparator = new LabeledSeparator();
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new HintTextField();
		MnemonicLabel groupLabel = new MnemonicLabel();
		groupCombo = new FormComboBox<>();
		LabeledSeparator converterSeparator = new LabeledSeparator();
		MnemonicLabel converterLabel = new MnemonicLabel();
		converterCombo = new ComponentNameComboBox();
		MnemonicLabel validatorLabel = new MnemonicLabel();
		validatorCombo = new ComponentNameComboBox();
		LabeledSeparator alternateSeparator = new LabeledSeparator();
		sourceNullCheck = new MnemonicCheckBox();
		sourceNullValueField = new AlternateValueField();
		sourceUnreadableCheck = new MnemonicCheckBox();
		sourceUnreadableValueField = new AlternateValueField();
		targetNullCheck = new MnemonicCheckBox();
		targetNullValueField = new AlternateValueField();
		LabeledSeparator miscSeparator = new LabeledSeparator();
		bindImmediatelyCheck = new MnemonicCheckBox();
		advancedSeparator = new ValidationLabelPanel();
		tableTab = new JPanel();
		tableWarningPanel = new JPanel();
		JLabel iconLabel = new JLabel();
		JLabel warningLabel1 = new JLabel();
		JLabel warningLabel2 = new JLabel();
		editableCheck = new MnemonicCheckBox();
		columnsLabel = new MnemonicLabel();
		bindingTablePanel = new FormBindingTablePanel();

		//======== this ========
		setTitleText("Bind two properties of JavaBean components");
		setMessageText("Specify source, target and options of the binding.");
		Container contentPane = getDefaultContent();
		contentPane.setLayout(new BorderLayout());

		//======== generalPanel ========
		{
			// Three columns: an indent, labels at least 100 wide, and editors at least 220 wide
			// that take up extra space.
			generalPanel.setLayout(new MigLayout(
				"",
				"[indent!,fill]0[100:n,fill][220:n,grow,fill]",
				"[center][center][center][center]unrel[center][center][center]unrel[center][center][center][center]unrel:push[16:n,fill]"));

			//---- sourceLabel2 ----
			sourceLabel2.setText("Source");
			generalPanel.add(sourceLabel2, "cell 0 0 3 1");

			//---- sourceLabel ----
			sourceLabel.setTextWithMnemonic("&Source:");
			sourceLabel.setLabelFor(sourceCombo);
			generalPanel.add(sourceLabel, "cell 1 1");

			//---- sourceCombo ----
			sourceCombo.setDelegateFlag(true);
			generalPanel.add(sourceCombo, "cell 2 1");

			//---- sourcePathLabel ----
			sourcePathLabel.setTextWithMnemonic("Sourc&e {0}:");
			sourcePathLabel.setBinding(sourcePathField);
			generalPanel.add(sourcePathLabel, "cell 1 2");

			//---- sourcePathField ----
			sourcePathField.setPlaceholder("(use binding source)");
			generalPanel.add(sourcePathField, "cell 2 2");

			//---- detailLabel ----
			detailLabel.setTextWithMnemonic("&Detail {0}:");
			detailLabel.setBinding(detailPathField);
			generalPanel.add(detailLabel, "cell 1 3");

			//---- detailPathField ----
			detailPathField.setPlaceholder("(use element.toString())");
			generalPanel.add(detailPathField, "cell 2 3");

			//---- targetLabel2 ----
			targetLabel2.setText("Target");
			generalPanel.add(targetLabel2, "cell 0 4 3 1");

			//---- targetLabel ----
			targetLabel.setTextWithMnemonic("&Target:");
			targetLabel.setLabelFor(targetCombo);
			generalPanel.add(targetLabel, "cell 1 5");

			//---- targetCombo ----
			targetCombo.setDelegateFlag(true);
			generalPanel.add(targetCombo, "cell 2 5");

			//---- targetPathLabel ----
			targetPathLabel.setTextWithMnemonic("T&arget {0}:");
			targetPathLabel.setBinding(targetPathField);
			generalPanel.add(targetPathLabel, "cell 1 6");

			//---- targetPathField ----
			targetPathField.setDelegateFlag(true);
			targetPathField.setAllowNull(true);
			targetPathField.setTrimSpaces(true);
			generalPanel.add(targetPathField, "cell 2 6");

			//---- updateLabel2 ----
			updateLabel2.setText("Update");
			generalPanel.add(updateLabel2, "cell 0 7 3 1");

			//---- updateStrategyLabel ----
			updateStrategyLabel.setTextWithMnemonic("&Update strategy:");
			updateStrategyLabel.setLabelFor(updateStrategyCombo);
			generalPanel.add(updateStrategyLabel, "cell 1 8");
			generalPanel.add(updateStrategyCombo, "cell 2 8");

			//---- updateWhenLabel ----
			updateWhenLabel.setTextWithMnemonic("Update source &when:");
			updateWhenLabel.setLabelFor(updateWhenCombo);
			generalPanel.add(updateWhenLabel, "cell 1 9");
			generalPanel.add(updateWhenCombo, "cell 2 9");

			//---- ignoreAdjustingCheck ----
			ignoreAdjustingCheck.setTextWithMnemonic("&Ignore adjusting");
			generalPanel.add(ignoreAdjustingCheck, "cell 1 10 2 1");
			generalPanel.add(generalSeparator, "cell 0 11 3 1");
		}
		tabbedPane.addTab("General", generalPanel);
		tabbedPane.setMnemonicAt(0, 'G');

		//======== advancedPanel ========
		{
			advancedPanel.setLayout(new MigLayout(
				"",
				"[indent!,fill]0[100:n][grow,fill]",
				"[center][center][center]unrel[center][center][center]unrel[center][center][center][center]unrel[center][center]unrel:push[16:n,fill]"));

			//---- identitySeparator ----
			identitySeparator.setText("Identification and Group");
			advancedPanel.add(identitySeparator, "cell 0 0 3 1");

			//---- nameLabel ----
			nameLabel.setTextWithMnemonic("&Name:");
			nameLabel.setLabelFor(nameField);
			advancedPanel.add(nameLabel, "cell 1 1");

			//---- nameField ----
			nameField.setColumns(20);
			advancedPanel.add(nameField, "cell 2 1");

			//---- groupLabel ----
			groupLabel.setTextWithMnemonic("Gr&oup:");
			groupLabel.setLabelFor(groupCombo);
			advancedPanel.add(groupLabel, "cell 1 2");
			advancedPanel.add(groupCombo, "cell 2 2");

			//---- converterSeparator ----
			converterSeparator.setText("Converter and Validator");
			advancedPanel.add(converterSeparator, "cell 0 3 3 1");

			//---- converterLabel ----
			converterLabel.setTextWithMnemonic("&Converter:");
			converterLabel.setLabelFor(converterCombo);
			advancedPanel.add(converterLabel, "cell 1 4");
			advancedPanel.add(converterCombo, "cell 2 4");

			//---- validatorLabel ----
			validatorLabel.setTextWithMnemonic("Vali&dator:");
			validatorLabel.setLabelFor(validatorCombo);
			advancedPanel.add(validatorLabel, "cell 1 5");
			advancedPanel.add(validatorCombo, "cell 2 5");

			//---- alternateSeparator ----
			alternateSeparator.setText("Alternate Values");
			advancedPanel.add(alternateSeparator, "cell 0 6 3 1");

			//---- sourceNullCheck ----
			sourceNullCheck.setTextWithMnemonic("&Source null:");
			advancedPanel.add(sourceNullCheck, "cell 1 7");

			//---- sourceNullValueField ----
			sourceNullValueField.setLabel("Source Null Value");
			sourceNullValueField.setEditorComponent(sourceNullCheck);
			advancedPanel.add(sourceNullValueField, "cell 2 7");

			//---- sourceUnreadableCheck ----
			sourceUnreadableCheck.setTextWithMnemonic("Source &unreadable:");
			advancedPanel.add(sourceUnreadableCheck, "cell 1 8");

			//---- sourceUnreadableValueField ----
			sourceUnreadableValueField.setLabel("Source Unreadable Value");
			sourceUnreadableValueField.setEditorComponent(sourceUnreadableCheck);
			advancedPanel.add(sourceUnreadableValueField, "cell 2 8");

			//---- targetNullCheck ----
			targetNullCheck.setTextWithMnemonic("&Target null:");
			advancedPanel.add(targetNullCheck, "cell 1 9");

			//---- targetNullValueField ----
			targetNullValueField.setLabel("Target Null Value");
			targetNullValueField.setEditorComponent(targetNullCheck);
			advancedPanel.add(targetNullValueField, "cell 2 9");

			//---- miscSeparator ----
			miscSeparator.setText("Miscellaneous");
			advancedPanel.add(miscSeparator, "cell 0 10 3 1");

			//---- bindImmediatelyCheck ----
			bindImmediatelyCheck.setTextWithMnemonic("Bind i&mmediately");
			advancedPanel.add(bindImmediatelyCheck, "cell 1 11 2 1");
			advancedPanel.add(advancedSeparator, "cell 0 12 3 1");
		}
		tabbedPane.addTab("Advanced", advancedPanel);
		tabbedPane.setMnemonicAt(1, 'V');

		//======== tableTab ========
		{
			tableTab.setLayout(new MigLayout(
				"hidemode 3",
				"[grow,fill]",
				"[]0[]unrel[][grow,fill]"));

			//======== tableWarningPanel ========
			{
				tableWarningPanel.setLayout(new MigLayout(
					"insets 0",
					"[][grow]",
					"[]0[]"));

				//---- iconLabel ----
				iconLabel.setIcon(IconLoader.getIcon("com/formdev/toolkit/resources/dialog/message_warning.png"));
				tableWarningPanel.add(iconLabel, "cell 0 0 1 2,growy");

				//---- warningLabel1 ----
				warningLabel1.setText("Requires a source of type java.util.List, a target of type");
				tableWarningPanel.add(warningLabel1, "cell 1 0");

				//---- warningLabel2 ----
				warningLabel2.setText("javax.swing.JTable and a target path \"elements\".");
				tableWarningPanel.add(warningLabel2, "cell 1 1");
			}
			tableTab.add(tableWarningPanel, "cell 0 0,gapy null unrel");

			//---- editableCheck ----
			editableCheck.setTextWithMnemonic("&Editable");
			tableTab.add(editableCheck, "cell 0 1,alignx left,growx 0");

			//---- columnsLabel ----
			columnsLabel.setTextWithMnemonic("&Columns:");
			columnsLabel.setLabelFor(bindingTablePanel);
			tableTab.add(columnsLabel, "cell 0 2");

			//---- bindingTablePanel ----
			bindingTablePanel.setAddMnemonic('D');
			tableTab.add(bindingTablePanel, "cell 0 3");
		}
		// The tab title is a pattern rather than final text; updateTableTitle reads it and fills
		// in the colors and row count.
		tabbedPane.addTab("<html><span style=\"color: {0}\">Table Binding</span> <span style=\"color: {1}; font-size: smaller\">({2})</span></html>", tableTab);
		tabbedPane.setMnemonicAt(2, 'B');
		tabbedPane.setDisplayedMnemonicIndexAt(2, 6);
		contentPane.add(tabbedPane, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		if( StringUtil.HELP_CAPTURE ) {
			// In help capture mode the editor column loses its 220 minimum and the combos and name
			// field get short widths. The assert checks that the constraints still match those set
			// above before they are replaced.
			MigLayout layout = (MigLayout)generalPanel.getLayout();
			assert "[indent!,fill]0[100:n,fill][220:n,grow,fill]".equals( layout.getColumnConstraints() );
			layout.setColumnConstraints("[indent!,fill]0[100:n,fill][grow,fill]");

			sourceCombo.setPrototypeDisplayValue( "1234567890" );
			targetCombo.setPrototypeDisplayValue( "1234567890" );
			updateStrategyCombo.setPrototypeDisplayValue( new NamedValue2( "1234567890", null ) );
			updateWhenCombo.setPrototypeDisplayValue( new NamedValue2( "1234567890", null ) );

			nameField.setColumns( 10 );
		}
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TabInsetsTabbedPane tabbedPane;
	private BasePanel generalPanel;
	private ComponentNameComboBox sourceCombo;
	private BindingCheckPanel sourcePathLabel;
	private SourcePathChooser sourcePathField;
	private BindingCheckPanel detailLabel;
	private SourcePathChooser detailPathField;
	private ComponentNameComboBox targetCombo;
	private BindingCheckPanel targetPathLabel;
	private SourcePathChooser targetPathField;
	private FrequencyCombo updateStrategyCombo;
	private MnemonicLabel updateWhenLabel;
	private FrequencyCombo updateWhenCombo;
	private MnemonicCheckBox ignoreAdjustingCheck;
	private ValidationLabelPanel generalSeparator;
	private BasePanel advancedPanel;
	private HintTextField nameField;
	/**
	 * Items are the form's groups plus the null entry from updateGroupModel.
	 */
	private FormComboBox<FormBindingGroup> groupCombo;
	private ComponentNameComboBox converterCombo;
	private ComponentNameComboBox validatorCombo;
	private MnemonicCheckBox sourceNullCheck;
	private AlternateValueField sourceNullValueField;
	private MnemonicCheckBox sourceUnreadableCheck;
	private AlternateValueField sourceUnreadableValueField;
	private MnemonicCheckBox targetNullCheck;
	private AlternateValueField targetNullValueField;
	private MnemonicCheckBox bindImmediatelyCheck;
	private ValidationLabelPanel advancedSeparator;
	private JPanel tableTab;
	private JPanel tableWarningPanel;
	private MnemonicCheckBox editableCheck;
	private MnemonicLabel columnsLabel;
	/**
	 * Package-private like binding; its enabled state decides whether saveBinding writes or clears
	 * subBindings.
	 */
	FormBindingTablePanel bindingTablePanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
