package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.EventQueue;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Handles layout manager selection of multiple components.
 */
public class MultiSelectionProperty
	extends LayoutProperty
	implements Selectable
{
	private final FormContainer[] containers;
	private final LayoutContainer[] selectedInfos;

	/**
	 * Constructor.
	 */
	public MultiSelectionProperty( FormDesignerPanel designer, FormContainer[] containers, LayoutContainer[] selectedInfos ) {
		// Both arrays must be non-empty, because the first container and info represent the
		// selection to the superclass.
		super( designer, containers[0], selectedInfos[0] );

		this.containers = containers;
		this.selectedInfos = selectedInfos;
	}

	@Override
	public void setValue( Object v ) {
		// change the layout managers later in the event dispatching thread
		String className = (String) v;
		// className is captured now. If the library check fails, no container is changed at all.
		EventQueue.invokeLater( () -> {
			if( !LibraryChecker.ensureLibrary( className, designer.getProject(), designer ) )
				return;

			for( FormContainer container : containers )
				LayoutManagerUtils.setLayoutManager( container, className, designer, designer );
		} );
	}

	// creates the handles for multiple selection
	@Override
	public PropertyTableNode[] getHandles() {
		// fixed handles provided by layout support
		LayoutController support =
			designer.getLayoutController( containers[0] );
		// The controller of the first container decides handles and properties for the whole
		// selection.
		PropertyTableNode[] handles =
			support.createHandles( containers );
		if( handles != null )
			return handles;

		// editable properties according to layout support
		PropertyDescriptor[] descriptors =
			support.getLayoutProperties();
		if( descriptors == null )
			return null;

		// create handles for component properties
		FormLayoutManager[] layoutManagers = new FormLayoutManager[containers.length];
		for( int i = 0; i < containers.length; i++ )
			layoutManagers[i] = containers[i].getLayout();

		ArrayList<PropertyTableNode> list = new ArrayList<>( descriptors.length );
		// Identity comparison, so only the Boolean.TRUE instance excludes a property.
		for( PropertyDescriptor descriptor : descriptors )
			if( descriptor.getValue( "notMultiSelection" ) != Boolean.TRUE )
				list.add( new FormPropertyNode(
					this, designer, layoutManagers, selectedInfos, descriptor ) );

		// Returns null rather than an empty array when no property remains.
		if( list.size() == 0 )
			return null;

		return list.toArray( new PropertyTableNode[list.size()] );
	}

	/**
	 * Returns whether this property can be selected.
	 */
	@Override
	public boolean hasCommonValue() {
		return true;
	}
}
