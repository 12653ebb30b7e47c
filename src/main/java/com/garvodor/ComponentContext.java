package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

/**
 * The value model of a property editor: the edited form object and property, its value,
 * the form element (project settings) and the designer panel (null while generating code).
 * The editors reach the element and the panel under several names.
 */
public interface ComponentContext
{
	FormElement getFormElement();
	FormDesignerPanel getDesigner();
	FormObject getFormObject();
	FormModel getFormModel();
	Object getValue();
	String getPropertyName();
	boolean isForced();
	boolean isNew();
	boolean isUndoable();
	boolean isNullValue();
	Object getDefaultValue();
	String getComponentText( FormComponent component );
	String getDefaultText();

	/**
	 * The code expression that reads the value, or null if the value has none.
	 */
	default String getValueExpression()		{ return null; }

	//---- the form element ----
	default FormElement getElement()			{ return getFormElement(); }
	default FormElement getCodeContext()		{ return getFormElement(); }
	default FormElement getResources()			{ return getFormElement(); }
	default FormElement getModel()				{ return getFormElement(); }
	default FormElement getPreferenceHolder()	{ return getFormElement(); }

	//---- the designer panel ----
	default FormDesignerPanel getFormEditor()	{ return getDesigner(); }
	default FormDesignerPanel getFormPanel()	{ return getDesigner(); }
	default FormDesignerPanel getComponent()	{ return getDesigner(); }
	default FormDesignerPanel getFormContext()	{ return getDesigner(); }
	default FormDesignerPanel getProject()		{ return getDesigner(); }
	default FormDesignerPanel getContext()		{ return getDesigner(); }

	//---- the value ----
	default FormObject getPropertyType()		{ return getFormObject(); }
	default Object getCurrentValue()			{ return getValue(); }
	default boolean hasNoValue()				{ return getValue() == null; }

	/**
	 * The variable name of the edited component, or null if no component is edited.
	 */
	default String getVariableName() {
		FormObject fo = getFormObject();
		return (fo instanceof FormComponent) ? ComponentUtils.getVariableName( (FormComponent) fo ) : null;
	}

	/**
	 * The Java version the code is generated for.
	 */
	default int getSourceLevel()				{ return FormCodeUtils.getTargetVersion( getFormElement() ); }
	default int getJavaVersion()				{ return getSourceLevel(); }

	//---- what the editor may offer ----
	default boolean isNullAllowed()				{ return isNew(); }
	default boolean allowsNull()				{ return isNullAllowed(); }
	default boolean supportsNull()				{ return isNullAllowed(); }
	default boolean isDefaultAllowed()			{ return isForced(); }
	default boolean allowsDefault()				{ return isDefaultAllowed(); }
	default boolean supportsDefaultValue()		{ return isDefaultAllowed(); }
	default boolean isShortDisplay()			{ return isForced(); }
	default boolean isEditable()				{ return getDesigner() != null; }
	default boolean isReadOnly()				{ return !isEditable(); }
	default boolean isDisabled()				{ return !isEditable(); }
}
