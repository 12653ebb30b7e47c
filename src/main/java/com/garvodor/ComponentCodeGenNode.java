package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.PropertyDescriptor;

/**
 * Property table node "Code Generation" of components, as the binding groups' one: its children are
 * the code generator properties of the components' variables (CodeGenProperties), kept in their
 * auxiliary properties. With several components each child edits all of them. For the form's
 * root its children are the form's code generation defaults.
 */
class ComponentCodeGenNode
	extends BindingGroupVariableName
{
	private final FormComponent[] components;

	ComponentCodeGenNode( FormDesignerPanel designer, FormComponent[] components ) {
		super( designer, null );
		this.components = components;
	}

	@Override
	public PropertyTableNode[] getChildNodes() {
		PropertyDescriptor[] pds = (components[0] instanceof FormRoot)
			? CodeGenProperties.createPropertyDescriptors( designer.getProject(),
				designer.getI18nManager().isEnabled(), ((FormRoot) components[0]).getBindingGroupCount() > 0 )
			: CodeGenProperties.getPropertyDescriptors( components, designer.getBeanInfoResolver() );
		if( pds.length == 0 )
			return null;

		// the code generator descriptors make their own nodes (e.g. local variable)
		if( components.length == 1 )
			return BeanPropertyNode.createProperties( designer, components[0].auxiliary(), null, pds );

		FormObject[] auxiliaries = new FormObject[components.length];
		for( int i = 0; i < components.length; i++ )
			auxiliaries[i] = components[i].auxiliary();
		PropertyTableNode[] nodes = new PropertyTableNode[pds.length];
		for( int i = 0; i < pds.length; i++ )
			nodes[i] = new PropertyEditorBase( designer, auxiliaries, null, pds[i] );
		return nodes;
	}
}
