package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A node of the property table: a property (or group of properties) of the selected
 * components, with its value, its editing support and its actions.
 * AbstractDesignNode gives neutral defaults for most methods.
 */
public interface PropertyTableNode
{
	String getName();
	String getDisplayName();
	TextBuilder getRichText();
	String getSubtitle();
	String getHelpText();
	String getToolTip();
	Color getBackground();
	Color getForeground();
	Icon getStatusIcon();
	Icon getAuxIcon();
	String getTypeLabel();
	String getCategory();

	Object getValue();
	void setValue( Object value );
	Class<?> getValueType();

	/** The validator of a typed value, or null. */
	ValueValidator<String> getValidator();
	PropertyEditor getPropertyEditor();
	/** The values to choose from (an enumeration), or null. */
	Object[] getOptions();
	Icon[] getOptionIcons( Object[] values );
	Comparator<Object> getOptionComparator();

	Action[] getActions();
	/** Actions for the context menu, applied to the given (selected) nodes. */
	ActionGroup createActions( PropertyTableNode[] nodes );
	PropertyTableNode[] getChildNodes();

	boolean isComposite();
	/** Hidden nodes get no row. */
	boolean isHidden();
	/** Whether the row label counts the children whose value is set. */
	boolean showsSetCount();
	boolean hasCommonValue();
	boolean isExpandable();
	boolean isAdvanced();
	boolean isIndexed();
	boolean isDefaultValueModified();
	boolean isReadOnly();
	boolean isEditable();

	boolean canRestoreDefault();
	void restoreDefault();
	boolean isNullable();
	void setNullValue();
	boolean isForceValue();
	void setForceValue( boolean b );

	// Descriptor-backed nodes (PropertyDescriptorWrapper) tell these; others have none.
	default String getShortDescription() { return null; }
	default String getCategorySection() { return null; }
	default Class<?> getPropertyType() { return getValueType(); }
	default Class<?> getEditorClass() { return null; }
	default PropertyEditor createPropertyEditor() { return null; }
	default Object[] getTagValuesArray() { return getOptions(); }
	default boolean isPreferred() { return false; }
	default boolean isExpert() { return isAdvanced(); }
}
