/*
 * Defines the auxiliary-property keys for Java code generation and builds java.beans property
 * descriptors that let those settings be edited. createPropertyDescriptors builds a fresh
 * form-wide list on each call. getPropertyDescriptors and getPropertyDescriptor instead draw on
 * three static per-component arrays that initProperties fills on first use and then shares. The
 * remaining static helpers read the same keys back from a component, the form root or the
 * preferences. For example, isVariableLocal checks the component's own setting, then the root
 * default, then a class-based rule.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JToolBar;

public class CodeGenProperties
{
	/**
	 * Keys under which code-generation settings are stored as auxiliary properties; the helpers
	 * below read back VARIABLE_LOCAL_KEY, DEFAULT_VARIABLE_LOCAL_KEY,
	 * DEFAULT_VARIABLE_MODIFIERS_KEY, TYPE_PARAMETERS_KEY and CLASS_NAME_KEY.
	 */
	public static final String GENERATE_CODE_KEY = "JavaCodeGenerator.generateCode";
	public static final String DEFAULT_VARIABLE_MODIFIERS_KEY = "JavaCodeGenerator.defaultVariableModifiers";
	public static final String DEFAULT_VARIABLE_LOCAL_KEY = "JavaCodeGenerator.defaultVariableLocal";
	public static final String DEFAULT_VARIABLE_GETTER_KEY = "JavaCodeGenerator.defaultVariableGetter";
	public static final String DEFAULT_HANDLER_MODIFIERS_KEY = "JavaCodeGenerator.defaultHandlerModifiers";
	public static final String MEMBER_VARIABLE_PREFIX_KEY = "JavaCodeGenerator.memberVariablePrefix";
	public static final String MEMBER_VARIABLE_THIS_KEY = "JavaCodeGenerator.memberVariableThis";
	public static final String I18N_INIT_METHOD_KEY = "JavaCodeGenerator.i18nInitMethod";
	public static final String I18N_GET_BUNDLE_FORMAT_KEY = "JavaCodeGenerator.i18nGetBundleFormat";
	public static final String I18N_GET_STRING_FORMAT_KEY = "JavaCodeGenerator.i18nGetStringFormat";
	public static final String I18N_TRANSLATE_FORMAT_KEY = "JavaCodeGenerator.i18nTranslateFormat";
	public static final String I18N_KEY_CONST_CLASS_KEY = "JavaCodeGenerator.i18nKeyConstClass";
	public static final String BINDING_INIT_METHOD_KEY = "JavaCodeGenerator.bindingInitMethod";
	public static final String MIG_API_CONSTRAINTS_DESC_KEY = "JavaCodeGenerator.migAPIConstraintsDesc";
	public static final String VARIABLE_NAME_KEY = "JavaCodeGenerator.variableName";
	public static final String VARIABLE_MODIFIERS_KEY = "JavaCodeGenerator.variableModifiers";
	public static final String VARIABLE_LOCAL_KEY = "JavaCodeGenerator.variableLocal";
	public static final String VARIABLE_GETTER_KEY = "JavaCodeGenerator.variableGetter";
	public static final String VARIABLE_ANNOTATIONS_KEY = "JavaCodeGenerator.variableAnnotations";
	public static final String TYPE_PARAMETERS_KEY = "JavaCodeGenerator.typeParameters";
	public static final String CUSTOM_CREATE_KEY = "JavaCodeGenerator.customCreate";
	public static final String CUSTOM_CREATE_CODE_KEY = "JavaCodeGenerator.customCreateCode";
	public static final String PRE_CREATE_CODE_KEY = "JavaCodeGenerator.preCreateCode";
	public static final String POST_CREATE_CODE_KEY = "JavaCodeGenerator.postCreateCode";
	public static final String PRE_INIT_CODE_KEY = "JavaCodeGenerator.preInitCode";
	public static final String POST_INIT_CODE_KEY = "JavaCodeGenerator.postInitCode";
	public static final String CLASS_NAME_KEY = "JavaCodeGenerator.className";

	public static final String NO_CODE_SUFFIX = ".noCode";

	/**
	 * The three per-component descriptor sets stay null until initProperties runs, which is why
	 * every public lookup calls it first.
	 */
	private static PropertyDescriptor[] PROPERTIES_ALL;
	private static PropertyDescriptor[] PROPERTIES_NO_CLASS_NAME;
	private static PropertyDescriptor[] PROPERTIES_BUTTON_GROUP;

	/**
	 * Assigned in initProperties alongside the arrays, so they stay null until one of the
	 * descriptor lookups has run; they are the same objects placed in those arrays.
	 */
	static BasePropertyDescriptor variableLocalProperty;
	static BasePropertyDescriptor customCreateProperty;

	/**
	 * Create properties related to Java code generation.
	 */
	public static PropertyDescriptor[] createPropertyDescriptors(
			FormElement cf, boolean i18n, boolean binding)
	{
		// A single IntrospectionException from any descriptor constructor abandons the whole list
		// and yields an empty array instead of a partial one.
		try {
			// The capacity is only a hint. At most 14 descriptors are added: 7 always, 5 more with
			// i18n, 1 with binding and the final one.
			List<PropertyDescriptor> props = new ArrayList<>(15);
			BasePropertyDescriptor pd;

			pd = new EnabledProperty(GENERATE_CODE_KEY, cf);
			pd.setDisplayName(CodeGenTexts.getText(40));
			pd.setShortDescription(CodeGenTexts.getText(60));
			pd.setPropertyType(boolean.class);
			props.add(pd);

			pd = new ComponentValueDescriptor(DEFAULT_VARIABLE_MODIFIERS_KEY, cf);
			pd.setDisplayName(CodeGenTexts.getText(41));
			pd.setShortDescription(CodeGenTexts.getText(61));
			pd.setPropertyType(int.class);
			pd.setPropertyEditorClass(ModifierPropertyEditor.class);
			props.add(pd);

			// Kept in its own variable because the getter descriptor built next is constructed
			// with it.
			BasePropertyDescriptor p_defaultVariableLocal =
				new DefaultPropertyDescriptor(DEFAULT_VARIABLE_LOCAL_KEY);
			p_defaultVariableLocal.setDisplayName(CodeGenTexts.getText(42));
			p_defaultVariableLocal.setShortDescription(CodeGenTexts.getText(62));
			p_defaultVariableLocal.setPropertyType(boolean.class);
			props.add(p_defaultVariableLocal);

			pd = new DerivedProperty(DEFAULT_VARIABLE_GETTER_KEY, p_defaultVariableLocal);
			pd.setDisplayName(CodeGenTexts.getText(43));
			pd.setShortDescription(CodeGenTexts.getText(63));
			pd.setPropertyType(boolean.class);
			pd.setDefaultValue(Boolean.FALSE);
			props.add(pd);

			pd = new ComponentPropertyDescriptor(DEFAULT_HANDLER_MODIFIERS_KEY, cf);
			pd.setDisplayName(CodeGenTexts.getText(44));
			pd.setShortDescription(CodeGenTexts.getText(64));
			pd.setPropertyType(int.class);
			pd.setPropertyEditorClass(HandlerModifierPropertyEditor.class);
			props.add(pd);

			pd = new ResolvedPropertyDescriptor(MEMBER_VARIABLE_PREFIX_KEY, cf);
			pd.setDisplayName(CodeGenTexts.getText(45));
			pd.setShortDescription(CodeGenTexts.getText(65));
			pd.setPropertyType(String.class);
			pd.setPropertyEditorClass(IdentifierEditor.class);
			props.add(pd);

			pd = new ComponentValueProperty(MEMBER_VARIABLE_THIS_KEY, cf);
			pd.setDisplayName(CodeGenTexts.getText(46));
			pd.setShortDescription(CodeGenTexts.getText(66));
			pd.setPropertyType(boolean.class);
			pd.setDefaultValue(Boolean.FALSE);
			props.add(pd);

			// The five internationalization descriptors appear only when i18n is true and sit
			// between the member-variable entries and the binding entry.
			if (i18n) {
				pd = new ModelPropertyDescriptor(I18N_INIT_METHOD_KEY, cf);
				pd.setDisplayName(CodeGenTexts.getText(47));
				pd.setShortDescription(CodeGenTexts.getText(67));
				pd.setPropertyType(boolean.class);
				props.add(pd);

				pd = new ValueProperty(I18N_GET_BUNDLE_FORMAT_KEY, cf);
				pd.setDisplayName(CodeGenTexts.getText(48));
				pd.setShortDescription(CodeGenTexts.getText(68));
				pd.setPropertyType(String.class);
				pd.setPropertyEditorClass(StringPropertyEditor.class);
				props.add(pd);

				pd = new ComponentProperty(I18N_GET_STRING_FORMAT_KEY, cf);
				pd.setDisplayName(CodeGenTexts.getText(49));
				pd.setShortDescription(CodeGenTexts.getText(69));
				pd.setPropertyType(String.class);
				pd.setPropertyEditorClass(StringPropertyEditor.class);
				props.add(pd);

				pd = new BasePropertyDescriptor(I18N_TRANSLATE_FORMAT_KEY);
				pd.setDisplayName(CodeGenTexts.getText(50));
				pd.setShortDescription(CodeGenTexts.getText(70));
				pd.setPropertyType(String.class);
				pd.setPropertyEditorClass(StringPropertyEditor.class);
				props.add(pd);

				pd = new BasePropertyDescriptor(I18N_KEY_CONST_CLASS_KEY);
				pd.setDisplayName(CodeGenTexts.getText(51));
				pd.setShortDescription(CodeGenTexts.getText(71));
				pd.setPropertyType(String.class);
				pd.setPropertyEditorClass(ClassNameEditor.class);
				props.add(pd);
			}

			// With i18n false and binding true the result holds 7 + 1 + 1 = 9 descriptors, in the
			// order they were added.
			if (binding) {
				pd = new BindingInitDescriptor(BINDING_INIT_METHOD_KEY, cf);
				pd.setDisplayName(CodeGenTexts.getText(52));
				pd.setShortDescription(CodeGenTexts.getText(72));
				pd.setPropertyType(boolean.class);
				props.add(pd);
			}

			pd = new BasePropertyReader(MIG_API_CONSTRAINTS_DESC_KEY, cf);
			pd.setDisplayName(CodeGenTexts.getText(53));
			pd.setShortDescription(CodeGenTexts.getText(73));
			pd.setPropertyType(boolean.class);
			pd.setDefaultValue(Boolean.FALSE);
			props.add(pd);

			// Array order follows insertion order, which is the order the descriptors are listed
			// in.
			return props.toArray(new PropertyDescriptor[props.size()]);
		} catch (IntrospectionException e) {
			return new PropertyDescriptor[0];
		}
	}

	/** Return available properties for the specified components.
	 *  Properties depend on class type of component and number of components.
	 *  Multi-selection hides property "class name".
	 *  For ButtonGroups hide properties that do not make sense (e.g. custom init code).
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(FormComponent[] fc, BeanInfoResolver info) {
		// Must run before the static arrays are read, since they are null until the first
		// initialization.
		initProperties();

		// check for ButtonGroup and for components with registered component code
		boolean hasComponentCode = false;
		// Scans every selected component; an empty array skips the loop and falls through to the
		// full set.
		for (int i = 0; i < fc.length; i++) {
			FormComponent comp = fc[i];
			String className = comp.getClassName();

			// check for ButtonGroup
			Class<?> cl = info.loadClass(className);
			// A class that cannot be loaded gives null and is simply not treated as a ButtonGroup.
			// A single ButtonGroup anywhere in a mixed selection returns the three-entry set
			// immediately, without checking the rest.
			if (cl != null && ButtonGroup.class.isAssignableFrom(cl)) {
				// return limited set of properties for ButtonGroup:
				//   variable modifiers
				//   local variable
				//   annotations
				return PROPERTIES_BUTTON_GROUP;
			}

			// Only whether any provider exists matters here; the provider itself is not kept.
			if (ComponentCodeRegistry.findProvider(className) != null)
				hasComponentCode = true;
		}

		// Example: a single component with no registered provider gets all 13 entries; two
		// components, or one with a provider, get the 12 without the class name.
		if (fc.length > 1 || hasComponentCode)
			return PROPERTIES_NO_CLASS_NAME;
		else
			return PROPERTIES_ALL;
	}

	/**
	 * Searches the full 13-entry set, so the class-name descriptor is found here even though
	 * multi-selection hides it.
	 */
	public static PropertyDescriptor getPropertyDescriptor(String name) {
		initProperties();
		return BeanInfoUtils.findPropertyDescriptor(PROPERTIES_ALL, name);
	}

	/**
	 * PROPERTIES_ALL doubles as the "already initialized" flag, so it is assigned only after every
	 * descriptor has been built.
	 */
	private static void initProperties() {
		if (PROPERTIES_ALL != null)
			return;

		try {
			BasePropertyDescriptor pd;

			// This class-name descriptor becomes the first entry of PROPERTIES_ALL and is the one
			// left out of PROPERTIES_NO_CLASS_NAME.
			pd = new BasePropertyDescriptor(CLASS_NAME_KEY);
			pd.setDisplayName(CodeGenTexts.getText(11));
			pd.setShortDescription(CodeGenTexts.getText(31));
			pd.setPropertyType(String.class);
			pd.setPropertyEditorClass(ClassNameEditor.class);

			BasePropertyDescriptor p_variableName = new VariableNamePropertyDescriptor(VARIABLE_NAME_KEY);
			p_variableName.setDisplayName(CodeGenTexts.getText(0));
			p_variableName.setShortDescription(CodeGenTexts.getText(20));
			p_variableName.setPropertyType(String.class);
			p_variableName.setPropertyEditorClass(VariableNameEditor.class);

			BasePropertyDescriptor p_variableModifiers = new PropertyFactory(VARIABLE_MODIFIERS_KEY);
			p_variableModifiers.setDisplayName(CodeGenTexts.getText(1));
			p_variableModifiers.setShortDescription(CodeGenTexts.getText(21));
			p_variableModifiers.setPropertyType(int.class);
			p_variableModifiers.setPropertyEditorClass(ModifierPropertyEditor.class);

			// Assigned to static fields rather than locals, so this descriptor object is reachable
			// from elsewhere in the package.
			variableLocalProperty = new LocalVariableProperty(VARIABLE_LOCAL_KEY);
			variableLocalProperty.setDisplayName(CodeGenTexts.getText(2));
			variableLocalProperty.setShortDescription(CodeGenTexts.getText(22));
			variableLocalProperty.setPropertyType(boolean.class);

			BasePropertyDescriptor p_variableGetter = new GetterProperty(VARIABLE_GETTER_KEY);
			p_variableGetter.setDisplayName(CodeGenTexts.getText(3));
			p_variableGetter.setShortDescription(CodeGenTexts.getText(23));
			p_variableGetter.setPropertyType(boolean.class);

			BasePropertyDescriptor p_variableAnnotations = new BasePropertyDescriptor(VARIABLE_ANNOTATIONS_KEY);
			p_variableAnnotations.setDisplayName(CodeGenTexts.getText(4));
			p_variableAnnotations.setShortDescription(CodeGenTexts.getText(24));
			p_variableAnnotations.setPropertyType(String.class);
			// Each free-text code property gets its own PropertyContext editor, constructed around
			// the descriptor it edits.
			p_variableAnnotations.setPropertyEditor(new PropertyContext(p_variableAnnotations));

			BasePropertyDescriptor p_typeParameters = new BasePropertyDescriptor(TYPE_PARAMETERS_KEY);
			p_typeParameters.setDisplayName(CodeGenTexts.getText(5));
			p_typeParameters.setShortDescription(CodeGenTexts.getText(25));
			p_typeParameters.setPropertyType(String.class);
			p_typeParameters.setPropertyEditor(new PropertyContext(p_typeParameters));

			customCreateProperty = new BasePropertyDescriptor(CUSTOM_CREATE_KEY);
			customCreateProperty.setDisplayName(CodeGenTexts.getText(12));
			customCreateProperty.setShortDescription(CodeGenTexts.getText(32));
			customCreateProperty.setPropertyType(boolean.class);
			customCreateProperty.setDefaultValue(Boolean.FALSE);

			BasePropertyDescriptor p_customCreateCode = new BasePropertyDescriptor(CUSTOM_CREATE_CODE_KEY);
			p_customCreateCode.setDisplayName(CodeGenTexts.getText(6));
			p_customCreateCode.setShortDescription(CodeGenTexts.getText(26));
			p_customCreateCode.setPropertyType(String.class);
			p_customCreateCode.setPropertyEditor(new PropertyContext(p_customCreateCode));

			BasePropertyDescriptor p_preCreateCode = new BasePropertyDescriptor(PRE_CREATE_CODE_KEY);
			p_preCreateCode.setDisplayName(CodeGenTexts.getText(7));
			p_preCreateCode.setShortDescription(CodeGenTexts.getText(27));
			p_preCreateCode.setPropertyType(String.class);
			p_preCreateCode.setPropertyEditor(new PropertyContext(p_preCreateCode));

			BasePropertyDescriptor p_postCreateCode = new BasePropertyDescriptor(POST_CREATE_CODE_KEY);
			p_postCreateCode.setDisplayName(CodeGenTexts.getText(8));
			p_postCreateCode.setShortDescription(CodeGenTexts.getText(28));
			p_postCreateCode.setPropertyType(String.class);
			p_postCreateCode.setPropertyEditor(new PropertyContext(p_postCreateCode));

			BasePropertyDescriptor p_preInitCode = new BasePropertyDescriptor(PRE_INIT_CODE_KEY);
			p_preInitCode.setDisplayName(CodeGenTexts.getText(9));
			p_preInitCode.setShortDescription(CodeGenTexts.getText(29));
			p_preInitCode.setPropertyType(String.class);
			p_preInitCode.setPropertyEditor(new PropertyContext(p_preInitCode));

			BasePropertyDescriptor p_postInitCode = new BasePropertyDescriptor(POST_INIT_CODE_KEY);
			p_postInitCode.setDisplayName(CodeGenTexts.getText(10));
			p_postInitCode.setShortDescription(CodeGenTexts.getText(30));
			p_postInitCode.setPropertyType(String.class);
			p_postInitCode.setPropertyEditor(new PropertyContext(p_postInitCode));

			// 13 entries, class name first.
			PROPERTIES_ALL = new PropertyDescriptor[] {
				pd,
				p_variableName,
				p_variableModifiers, variableLocalProperty, p_variableGetter, p_variableAnnotations,
				p_typeParameters, customCreateProperty, p_customCreateCode, p_preCreateCode,
				p_postCreateCode, p_preInitCode, p_postInitCode,
			};

			// The same order minus the class name: 12 entries.
			PROPERTIES_NO_CLASS_NAME = new PropertyDescriptor[] {
				p_variableName,
				p_variableModifiers, variableLocalProperty, p_variableGetter, p_variableAnnotations,
				p_typeParameters, customCreateProperty, p_customCreateCode, p_preCreateCode,
				p_postCreateCode, p_preInitCode, p_postInitCode,
			};

			// The three settings that apply to a ButtonGroup: modifiers, local flag and
			// annotations.
			PROPERTIES_BUTTON_GROUP = new PropertyDescriptor[] {
				p_variableModifiers, variableLocalProperty,
				p_variableAnnotations,
			};
		} catch (IntrospectionException ex) {
			// Assigning empty arrays on failure also makes PROPERTIES_ALL non-null, so later calls
			// do not retry and simply get no descriptors.
			PROPERTIES_ALL = new PropertyDescriptor[0];
			PROPERTIES_NO_CLASS_NAME = new PropertyDescriptor[0];
			PROPERTIES_BUTTON_GROUP = new PropertyDescriptor[0];
		}
	}

	/**
	 * Resolution order: the component's own setting, then the form-wide default, then the class
	 * rule.
	 */
	public static boolean isVariableLocal(FormModel model, FormComponent comp, BeanInfoResolver info) {
		// Only a Boolean counts as an explicit setting; a missing or non-Boolean value falls
		// through to the root default.
		if (comp.hasAuxiliary()) {
			// explicitly set for the component?
			Object vl = comp.auxiliary().getProperty(CodeGenProperties.VARIABLE_LOCAL_KEY);
			if (vl instanceof Boolean)
				return (Boolean) vl;
		}

		// check default
		FormRoot root = model.getRoot();
		// Form-wide default stored on the root, used when the component itself has no Boolean
		// setting.
		if (root.hasAuxiliary()) {
			Object value = root.auxiliary().getProperty(CodeGenProperties.DEFAULT_VARIABLE_LOCAL_KEY);
			if (value instanceof Boolean)
				return (Boolean) value;
		}

		// Reached only when neither the component nor the root holds a Boolean value.
		return isLocalVariableClass(comp.getClassName(), info);
	}

	/**
	 * With a resolver the loaded class is tested, so subclasses of ButtonGroup or
	 * JToolBar.Separator also count as local; a class that fails to load falls straight to the
	 * preference. Without a resolver only the exact class names match. Every other class gets the
	 * global preference default.
	 */
	public static boolean isLocalVariableClass(String className, BeanInfoResolver info) {
		if (info != null) {
			// handle ButtonGroup and Separator
			Class<?> cl = info.loadClass(className);
			if (cl != null &&
				(ButtonGroup.class.isAssignableFrom(cl) || JToolBar.Separator.class.isAssignableFrom(cl)))
			{
				return true;
			}
		} else {
			// handle ButtonGroup and Separator
			if (ButtonGroup.class.getName().equals(className) ||
				JToolBar.Separator.class.getName().equals(className))
			{
				return true;
			}
		}

		return CodeGeneratorPrefs.isDefaultVariableLocal();
	}

	public static int getDefaultVariableModifiers(FormRoot root, FormElement ctx) {
		// The code-generator settings supply the fallback; a modifier value stored on the root
		// overrides it.
		int modifiers = JavaCodeGeneratorSettings.get(ctx).getVariableModifiers();
		return root.getAuxiliaryPropertyInt(
			CodeGenProperties.DEFAULT_VARIABLE_MODIFIERS_KEY, modifiers);
	}

	public static boolean isDefaultVariableLocal(FormRoot root) {
		// The root's stored flag wins; otherwise the global preference default applies.
		return root.getAuxiliaryPropertyBoolean(
			CodeGenProperties.DEFAULT_VARIABLE_LOCAL_KEY,
			CodeGeneratorPrefs.isDefaultVariableLocal());
	}

	/**
	 * Returns the "type parameters" aux property of the component.
	 * If it is not set, returns "String" for JComboBox and JList that use
	 * a DefaultComboBoxModel or DefaultListModel when generating for Java 7 or later;
	 * otherwise returns null.
	 */
	public static String getTypeParameters(FormComponent comp, int java) {
		// Passing null lets the class-name auxiliary property decide whether the default applies.
		return getTypeParameters(comp, java, null);
	}

	/**
	 * hasClassName null means decide by whether a custom class name is set; false allows the default
	 * and true suppresses it. Example: a JComboBox with a DefaultComboBoxModel, no type parameters
	 * and no class name gives "String" for java 8 and null for java 6.
	 */
	static String getTypeParameters(FormComponent comp, int java, Boolean hasClassName) {
		// An explicit value is returned as is, even when targeting a Java version below 7.
		String typeParams = comp.getAuxiliaryPropertyString(CodeGenProperties.TYPE_PARAMETERS_KEY, null);
		if (typeParams != null)
			return typeParams;

		// The default needs a Java 7 or newer target, so for java 6 this block is skipped and the
		// method returns null.
		if (java >= 7) {
			// Java 7 or better
			if ((hasClassName == null &&
					comp.getAuxiliaryPropertyString(CodeGenProperties.CLASS_NAME_KEY, null) == null) ||
				(hasClassName != null && !hasClassName))
			{
				// generating JComboBox or JList?
				String className = comp.getClassName();
				// The check is on the actual model object: a JList whose model is not a
				// DefaultListModel gets no default.
				Object model = comp.getProperty("model");
				if ((JComboBox.class.getName().equals(className) && model instanceof DefaultComboBoxModel) ||
					(JList.class.getName().equals(className) && model instanceof DefaultListModel))
				{
					// default type parameter
					return "String";
				}
			}
		}
		return null;
	}

	/**
	 * Auxiliary properties resolve through their component's model and binding groups through
	 * their root's model; any other object gives null.
	 */
	static FormModel getModelOf(FormObject clientObj) {
		if (clientObj instanceof FormAuxiliaryProperties)
			return ((FormAuxiliaryProperties)clientObj).getComponent().getModel();
		if (clientObj instanceof FormBindingGroup)
			return ((FormBindingGroup)clientObj).getRoot().getModel();
		return null;
	}
}
