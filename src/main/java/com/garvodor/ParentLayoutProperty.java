package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

/**
 * This is a special property for constraints, because component's layout
 * constraints are stored in parent container instead of the components itself.
 * So we must retrieve the value from the parent's container layout manager.
 */
class ParentLayoutProperty
	extends BeanPropertyNode
{
	ParentLayoutProperty( FormDesignerPanel designer, FormLayoutConstraints constraints,
						  ComponentView beanDelegate, PropertyDescriptor property )
	{
		super( designer, constraints, beanDelegate, property );
	}

	ParentLayoutProperty( FormDesignerPanel designer ) {
		super( designer );
	}

	@Override
	public Object getCurrentValue() {
		// Constraints not attached to a component have no value.
		FormLayoutConstraints formLayoutConstraints = (FormLayoutConstraints) getFormObject();
		if( formLayoutConstraints.getComponent() == null )
			return null;

		ComponentView constraints = (ComponentView) super.getCurrentValue();
		// The layout controller belongs to the component's parent container, which holds its
		// constraints; with no controller the value is null.
		LayoutController layoutController = designer.getLayoutController( formLayoutConstraints.getComponent().getParent() );
		if( layoutController == null )
			return null;

		return layoutController.getLayoutValue( constraints );
	}
}
