/*
 * Adapts a java.beans PropertyDescriptor to the design-node interface, forwarding the name, texts,
 * type, editor class and flags to the descriptor. Named descriptor attributes refine the answers.
 * Strings under "category" and "categorySection" give the category, with empty strings becoming
 * null. "notHidden" overrides hidden, "readOnly" forces read-only, and "readMethod2" counts as a
 * reader. Subclasses can swap the descriptor through setDescriptor.
 */
package com.garvodor;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;

/**
 * Wrapper for a PropertyDescriptor.
 *
 */
public abstract class PropertyDescriptorWrapper
	extends AbstractDesignNode
{
	private PropertyDescriptor descriptor;

	public PropertyDescriptorWrapper(PropertyDescriptor descriptor)
	{
		this.descriptor = descriptor;
	}

	public PropertyDescriptor getDescriptor()
	{
		return descriptor;
	}

	protected void setDescriptor( PropertyDescriptor descriptor )
	{
		this.descriptor = descriptor;
	}

	@Override
	public String getName()
	{
		return descriptor.getName();
	}

	@Override
	public String getDisplayName()
	{
		return descriptor.getDisplayName();
	}

	@Override
	public String getShortDescription()
	{
		return descriptor.getShortDescription();
	}

	@Override
	public String getCategory()
	{
		Object category = descriptor.getValue( "category" );
		// Non-string attribute values yield null, and an empty string is turned into null by
		// emptyToNull.
		return category instanceof String
			? StringUtil.emptyToNull( (String) category )
			: null;
	}

	@Override
	public String getCategorySection()
	{
		Object category = descriptor.getValue( "categorySection" );
		return category instanceof String
			? StringUtil.emptyToNull( (String) category )
			: null;
	}

	@Override
	public Class<?> getPropertyType()
	{
		return descriptor.getPropertyType();
	}

	@Override
	public Class<?> getValueType()
	{
		return getPropertyType();
	}

	@Override
	public Class<?> getEditorClass()
	{
		return descriptor.getPropertyEditorClass();
	}

	@Override
	public PropertyEditor createPropertyEditor()
	{
		// Only descriptors of that subclass supply an editor instance; for any other descriptor
		// the result is null.
		if( descriptor instanceof BasePropertyDescriptor )
			return ((BasePropertyDescriptor)descriptor).getPropertyEditor();
		return null;
	}

	@Override
	public Object[] getTagValuesArray()
	{
		return BeanInfoUtils.getEnumerationValues( descriptor );
	}

	@Override
	public PropertyEditor getPropertyEditor()
	{
		return createPropertyEditor();
	}

	@Override
	public Object[] getOptions()
	{
		return getTagValuesArray();
	}

	@Override
	public boolean isPreferred()
	{
		return descriptor.isPreferred();
	}

	@Override
	public boolean isExpert()
	{
		return descriptor.isExpert();
	}

	@Override
	public boolean isHidden()
	{
		// A hidden descriptor still shows when its "notHidden" attribute is Boolean.TRUE.
		return descriptor.isHidden() && descriptor.getValue( "notHidden" ) != Boolean.TRUE;
	}

	@Override
	public boolean isReadOnly()
	{
		// A property without a setter is read-only only if it can be read. With neither getter nor
		// setter it stays editable unless "readOnly" is set.
		return (descriptor.getWriteMethod() == null && hasReader()) ||
			descriptor.getValue( "readOnly" ) == Boolean.TRUE;
	}

	public boolean hasReader()
	{
		// The "readMethod2" attribute counts as an alternative getter.
		return descriptor.getReadMethod() != null ||
			descriptor.getValue( "readMethod2" ) != null;
	}

	public Class<?> getDeclaringType()
	{
		// The getter's declaring class wins over the setter's, and the result is null when the
		// descriptor has neither method.
		Method readMethod = descriptor.getReadMethod();
		if( readMethod != null )
			return readMethod.getDeclaringClass();
		Method writeMethod = descriptor.getWriteMethod();
		if( writeMethod != null )
			return writeMethod.getDeclaringClass();

		return null;
	}
}
