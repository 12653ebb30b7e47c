package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

/**
 * Property table node for a part of the MigLayout layout constraints (LC) of the selected
 * containers. Subclasses read and write the part with readValue/writeValue.
 */
abstract class MigContainerConstraintsProperty<V>
	extends AbstractValueEditor<LC, V, FormContainer>
{
	MigContainerConstraintsProperty( String name, String displayName, Class<?> valueClass, String subtitle,
		Object[] tagValues, String[] iconNames )
	{
		super( name, displayName, valueClass, subtitle, tagValues, iconNames );
	}

	/**
	 * The shared (cached) constraints for reading; a new, editable LC for writing.
	 * Null for a container without layout manager.
	 */
	@Override
	protected LC getComponentFor( FormContainer container, boolean create ) {
		if( container.getLayout() == null )
			return null;
		return create
			? ConstraintConverter.parseLayoutConstraints( container.getLayout() )
			: ConstraintConverter.getLayoutConstraints( container.getLayout() );
	}

	/**
	 * Stores the changed constraints back into the container's layout manager.
	 */
	@Override
	protected void bindComponent( FormContainer container, LC lc ) {
		ConstraintConverter.setLayoutConstraints( container.getLayout(), lc );
	}
}
