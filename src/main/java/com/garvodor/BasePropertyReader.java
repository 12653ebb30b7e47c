package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property descriptor that reads its value from a model.
 */
final class BasePropertyReader
	extends BasePropertyDescriptor
{
	/**
	 * The model that is being observed.
	 */
	final FormElement model;

	/**
	 * Creates a new <tt>BasePropertyReader</tt> instance.
	 * @param descriptor The descriptor.
	 * @param model The model to be passed to the methods.
	 * @throws IntrospectionException If the property is invalid.
	 */
	BasePropertyReader( String descriptor, FormElement model )
		throws IntrospectionException
	{
		super( descriptor );
		this.model = model;
	}

	/**
	 * Reads this property from the given model.
	 * @return The value of the property.
	 */
	@Override
    public Object getDefaultValue()
	{
		// The descriptor is not used here; the result is always the model's
		// generate-API-constraints flag, boxed as a Boolean.
		return MigLayoutSettings.get( model ).isGenerateApiConstraints();
	}
}
