package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import java.beans.PropertyDescriptor;

/**
 * Property table node "Code Generation" of a binding group: its children are the code
 * generator properties of the group's variable (modifiers, local variable).
 */
class BindingGroupVariableName
	extends NamedValueBase
{
	final FormDesignerPanel designer;
	private final FormBindingGroup bindingGroup;

	BindingGroupVariableName( FormDesignerPanel designer, FormBindingGroup bindingGroup ) {
		super( "JavaCodeGenerator", DesignerStrings.getString( DesignerStrings.propertiesCodeGenerationKey ), null ); //NON-NLS
		this.designer = designer;
		this.bindingGroup = bindingGroup;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object value ) {
		// the properties are edited in the child nodes
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public PropertyTableNode[] getChildNodes() {
		PropertyDescriptor[] pds = BindingPropertyFactory.getBindingProperties( designer.getBeanInfoResolver() );
		if( pds == null || pds.length == 0 )
			return null;

		PropertyTableNode[] nodes = new PropertyTableNode[pds.length];
		for( int i = 0; i < pds.length; i++ )
			nodes[i] = createNode( pds[i] );
		return nodes;
	}

	protected PropertyTableNode createNode( PropertyDescriptor pd ) {
		// the code generator descriptors make their own nodes (e.g. local variable)
		return (pd instanceof BasePropertyDescriptor)
			? ((BasePropertyDescriptor) pd).createPropertyNode( designer, bindingGroup, null )
			: new BeanPropertyNode( designer, bindingGroup, null, pd );
	}
}
