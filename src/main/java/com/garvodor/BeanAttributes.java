/*
 * Declares string constants naming attributes, mostly as camelCase keys; as interface fields they
 * are implicitly public, static and final, so any code can read them as BeanAttributes.X, and
 * implementing types can use them unqualified.
 */
package com.garvodor;

/**
 * Names of bean descriptor attributes.
 */
public interface BeanAttributes
{
	String DISPLAY_NAME = "displayName";
	String EXPERT = "expert";
	String HIDDEN = "hidden";
	String PREFERRED = "preferred";
	String SHORT_DESCRIPTION = "shortDescription";
	String SINCE = "since";

	String CUSTOMIZER_CLASS = "customizerClass";

	String CONTAINER_DELEGATE = "containerDelegate";
	String IS_CONTAINER = "isContainer";

	String DESIGNER_CONTAINER_DELEGATE = "designerContainerDelegate";
	String LAYOUT_MANAGER = "layoutManager";
	String GENERIC_INDEX_LAYOUT = "genericIndexLayout";
	String MAX_COMPONENT_COUNT = "maxComponentCount";

	String ICON = "icon";

	String BOUND = "bound";
	String CONSTRAINED = "constrained";
	String PROPERTY_EDITOR_CLASS = "propertyEditorClass";
	String CATEGORY = "category";
	String ENUMERATION_VALUES = "enumerationValues";
	String TRANSIENT = "transient";
	String LATE_SETTING = "lateSetting";
	String CATEGORY_SECTION = "categorySection";
	String IMPORTS = "imports";
	String READ_ONLY = "readOnly";
	String RECREATE = "recreate";
	String PERSISTENCE_DELEGATE = "persistenceDelegate";
	String VARIABLE_DEFAULT = "variableDefault";
	String NOT_RESTORE_DEFAULT = "notRestoreDefault";
	String NOT_NULL = "notNull";
	String NOT_MULTI_SELECTION = "notMultiSelection";
	String NOT_HIDDEN = "notHidden";
	String READ_METHOD2 = "readMethod2";
	String PREFERRED_BINDING = "preferredBinding";
	/**
	 * Unlike the keys above, these five constants hold single digit strings rather than attribute
	 * names.
	 */
	String VERSION_5 = "5";
	String VERSION_6 = "6";
	String VERSION_7 = "7";
	String VERSION_8 = "8";
	String VERSION_9 = "9";
}
