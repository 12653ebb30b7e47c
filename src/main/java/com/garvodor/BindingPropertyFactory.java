/*
 * Builds the property-table rows for one binding group or for several selected groups, and filters
 * code-generation property descriptors down to the variable-related ones. Both
 * createBindingActions overloads build their rows in the same order: a group row first, then one
 * row per descriptor from createBoundDescriptor, then a variable-name row. getBindingProperties
 * works on its own and keeps only descriptors whose names appear in VARIABLE_PROPERTIES.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

class BindingPropertyFactory
{
	/**
	 * Names are matched exactly against descriptor names in getBindingProperties, and only
	 * descriptors named here pass its filter.
	 */
	private static final String[] VARIABLE_PROPERTIES = {
		"JavaCodeGenerator.variableModifiers",
		"JavaCodeGenerator.variableLocal",
	};

	/** create property actions for the passed binding group */
	static PropertyTableNode[] createBindingActions( FormDesignerPanel designer, FormBindingGroup bgroup ) {
		// Each call builds a new descriptor array. If creating it fails, the array is empty and
		// only the group row and the variable-name row are produced.
		PropertyDescriptor[] pds = createBoundDescriptor();

		ArrayList<PropertyTableNode> list = new ArrayList<>();
		list.add( new BindingGroupNode( designer, bgroup ) );
		for( PropertyDescriptor pd : pds )
			list.add( new BeanPropertyNode( designer, bgroup, null, pd ) );
		list.add( new BindingGroupVariableName( designer, bgroup ) );

		return list.toArray( new PropertyTableNode[list.size()] );
	}

	/** create property actions for the passed binding groups */
	static PropertyTableNode[] createBindingActions( FormDesignerPanel designer, FormBindingGroup[] bgroups ) {
		PropertyDescriptor[] pds = createBoundDescriptor();

		ArrayList<PropertyTableNode> list = new ArrayList<>();
		list.add( new BindingGroupValue( designer, bgroups ) );
		for( PropertyDescriptor pd : pds )
			list.add( new PropertyEditorBase( designer, bgroups, null, pd ) );
		list.add( new BindingGroupsVariableName( designer, bgroups ) );

		return list.toArray( new PropertyTableNode[list.size()] );
	}

	/**
	 * Returns a single boolean descriptor named "bound" whose default is true. If the descriptor
	 * constructor throws IntrospectionException, it returns an empty array instead of propagating
	 * the exception.
	 */
	private static PropertyDescriptor[] createBoundDescriptor() {
		try {
			BasePropertyDescriptor pd = new BasePropertyDescriptor( "bound" );
			pd.setDisplayName( BindingStrings.lookup( BindingStrings.TREE_NODE_BASE ) );
			pd.setShortDescription( BindingStrings.lookup( BindingStrings.TREE_NODE_BIND_GROUP_OPTION ) );
			pd.setPropertyType( boolean.class );
			pd.setDefaultValue( Boolean.TRUE );
			return new PropertyDescriptor[] {pd};
		} catch( IntrospectionException ex ) {
			return new PropertyDescriptor[0];
		}
	}

	static PropertyDescriptor[] getBindingProperties( BeanInfoResolver valueStore ) {
		PropertyDescriptor[] propertyDescriptors = CodeGenProperties.getPropertyDescriptors( new FormComponent[0], valueStore );
		// A null result from CodeGenProperties is passed on as null. An empty array is returned
		// when descriptors exist but none match.
		if( propertyDescriptors == null )
			return null;

		ArrayList<PropertyDescriptor> pdList = new ArrayList<>();
		// Matching descriptors keep the order in which CodeGenProperties returned them.
		for( PropertyDescriptor pd : propertyDescriptors ) {
			if( StringUtil.containsEqual( VARIABLE_PROPERTIES, pd.getName() ) )
				pdList.add( pd );
		}
		return pdList.toArray( new PropertyDescriptor[pdList.size()] );
	}
}
