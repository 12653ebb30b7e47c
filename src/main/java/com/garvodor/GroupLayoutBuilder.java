/*
 * Turns a container's current component positions into a group layout. It collects each child's
 * bounds, shifted by the container's insets, and stores them into the group model under the
 * container's node. It then serializes that node's horizontal and vertical groups and installs a
 * new form layout manager carrying those strings and the gap and visibility properties. The static
 * entry point uses a one-shot builder, and collectBounds must run before the properties are stored
 * because it fills the group strings.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.jdesktop.layout.GroupLayout;

/**
 * Builds a GroupLayout for a container from the current bounds of its components.
 */
class GroupLayoutBuilder
{
	static void build( FormContainer container, LayoutContext context ) {
		new GroupLayoutBuilder( container, context )
			.createLayout();
	}

	private final FormContainer container;
	private final LayoutContext context;

	private final FormComponent[] components;

	private String horizontalGroup;
	private String verticalGroup;
	private Boolean autocreateContainerGaps;
	private Boolean autocreateGaps;
	private Boolean honorsVisibility;

	private GroupLayoutBuilder( FormContainer container, LayoutContext context ) {
		this.container = container;
		this.context = context;

		// The child list is taken once at construction, so children added later are not laid out.
		components = container.getComponents();
	}

	private void createLayout() {
		collectBounds();

		// create form layout
		FormLayoutManager layoutManager = new FormLayoutManager( GroupLayout.class );

		// store layout info
		layoutManager.setPropertyString( "$horizontalGroup", horizontalGroup );
		layoutManager.setPropertyString( "$verticalGroup", verticalGroup );
		layoutManager.setProperty( "autocreateContainerGaps", autocreateContainerGaps );
		layoutManager.setProperty( "autocreateGaps", autocreateGaps );
		layoutManager.setProperty( "honorsVisibility", honorsVisibility );

		// set new layout
		container.setLayout( layoutManager );
	}

	private void collectBounds() {
		// Insets come only from a Swing component. Any other component leaves them null and child
		// bounds are kept unchanged.
		Component component = ComponentWrappers.unwrapComponent( context.getComponentSpec( container ) );
		Insets insets = (component instanceof JComponent)
			? ((JComponent)component).getInsets()
			: null;

		// put current bounds of components into map
		Map<String, Rectangle> bounds = new HashMap<>();
		for( FormComponent child : components ) {
			Component cspec = ComponentWrappers.unwrapComponent( context.resolveSpec( context.getComponentSpec( child ) ) );

			// get component bounds
			Rectangle b = cspec.getBounds();
			// For example, a child at (12,30) with left inset 5 and top inset 10 is stored at
			// (7,20).
			if( insets != null )
				b = new Rectangle( b.x - insets.left, b.y - insets.top, b.width, b.height );

			// Bounds are keyed by component name, so two children with the same name overwrite
			// each other.
			bounds.put( child.getName(), b );
		}

		// get or create group model
		GroupLayoutSynchronizer groupLayout = GroupLayoutSynchronizer
			.getOrCreate( context.getCellInfo() );
		String containerName = container.getName();
		// Registering the container node here ensures the lookup after storing bounds finds a node
		// to serialize.
		if( groupLayout.groupModel.getComponentNode( containerName ) == null )
			groupLayout.groupModel.registerNode( new ComponentNode( containerName, true ) );

		// generate group entries from bounds
		groupLayout.layoutAnimator.storeBounds( bounds, container.getName(), false );

		// find and serialize layout group
		ComponentNode node = groupLayout.groupModel.getComponentNode( container.getName() );
		horizontalGroup = GroupLayoutCode.getHorizontalGroup( node );
		verticalGroup = GroupLayoutCode.getVerticalGroup( node );
	}
}
