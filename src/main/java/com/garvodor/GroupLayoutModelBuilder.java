package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Builds the groups of a GroupLayout from the layout node trees of a container in the group
 * layout model. Sizes of the nodes map directly (-1 default size, -2 preferred size, 32767
 * largest size). Components are looked up by name (see getComponent).
 */
class GroupLayoutModelBuilder
	implements LayoutConstants
{
	/** Size of a gap with the "separate" padding. */
	private static final int SEPARATE_GAP = 18;

	protected final NodeEditor nodes;
	protected final Container container;
	protected final String containerName;

	GroupLayoutModelBuilder( NodeEditor nodes, Container container, String containerName ) {
		this.nodes = nodes;
		this.container = container;
		this.containerName = containerName;
	}

	/** Returns the child of the container with the name, or null. */
	protected Component getComponent( String name ) {
		for( Component c : container.getComponents() ) {
			if( name.equals( c.getName() ) )
				return c;
		}
		return null;
	}

	/**
	 * Sets the horizontal and vertical groups of the layout (and its linked sizes) from the
	 * model of the container. Does nothing if the model has no such container.
	 */
	public void applyLayout( GroupLayout layout ) {
		ComponentNode node = nodes.getComponentNode( containerName );
		if( node == null || !node.hasGrid() )
			return;

		layout.setHorizontalGroup( createRoot( layout, node, 0 ) );
		layout.setVerticalGroup( createRoot( layout, node, 1 ) );

		// linked sizes: the components of each link group per axis
		for( int dim = 0; dim < 2; dim++ ) {
			Map<Integer, List<Component>> groups = new LinkedHashMap<>();
			for( ComponentNode child : node.getChildren() ) {
				int group = child.getLinkSize( dim );
				Component c = (group != 0) ? getComponent( child.getName() ) : null;
				if( c != null )
					groups.computeIfAbsent( group, g -> new ArrayList<>() ).add( c );
			}
			for( List<Component> comps : groups.values() ) {
				if( comps.size() > 1 )
					layout.linkSize( (dim == 0) ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL,
						comps.toArray( new Component[comps.size()] ) );
			}
		}
	}

	/** The root group of the axis: the group of the only row, or a parallel group of all rows. */
	private GroupLayout.Group createRoot( GroupLayout layout, ComponentNode node, int dim ) {
		if( node.getRowCount() == 1 )
			return createGroup( layout, node.getGridCell( 0, dim ), true, true );

		GroupLayout.ParallelGroup rows = layout.createParallelGroup();
		for( int row = 0; row < node.getRowCount(); row++ )
			rows.addGroup( createGroup( layout, node.getGridCell( row, dim ), true, true ) );
		return rows;
	}

	/** first and last tell whether the group lies at the leading and trailing edge of the container. */
	private GroupLayout.Group createGroup( GroupLayout layout, LayoutNode group, boolean first, boolean last ) {
		if( group.isParallel() ) {
			GroupLayout.ParallelGroup par = layout.createParallelGroup(
				alignment( group.getGroupAlignment() ), group.getMaximumSize() != USE_PREFERRED_SIZE );
			for( int i = 0; i < group.getChildCount(); i++ ) {
				LayoutNode child = group.getChild( i );
				GroupLayout.Alignment a = (child.getRawAlignment() != DEFAULT) ? alignment( child.getRawAlignment() ) : null;
				if( child.isGroup() ) {
					GroupLayout.Group g = createGroup( layout, child, first, last );
					if( a != null )
						par.addGroup( a, g );
					else
						par.addGroup( g );
				} else if( child.isComponent() ) {
					Component c = getComponent( child.getComponent().getName() );
					if( c == null )
						continue;
					if( a != null )
						par.addComponent( c, a, child.getMinimumSize(), child.getPreferredSize(), child.getMaximumSize() );
					else
						par.addComponent( c, child.getMinimumSize(), child.getPreferredSize(), child.getMaximumSize() );
				} else
					par.addGap( gapMin( child ), Math.max( child.getPreferredSize(), 0 ), gapMax( child ) );
			}
			return par;
		}

		GroupLayout.SequentialGroup seq = layout.createSequentialGroup();
		int count = group.getChildCount();
		for( int i = 0; i < count; i++ ) {
			LayoutNode child = group.getChild( i );
			if( child.isGroup() )
				seq.addGroup( createGroup( layout, child, first && i == 0, last && i == count - 1 ) );
			else if( child.isComponent() ) {
				Component c = getComponent( child.getComponent().getName() );
				if( c != null )
					seq.addComponent( c, child.getMinimumSize(), child.getPreferredSize(), child.getMaximumSize() );
			} else if( child.getPreferredSize() >= 0 && child.getPaddingType() == null )
				seq.addGap( gapMin( child ), child.getPreferredSize(), gapMax( child ) );
			else if( (first && i == 0) || (last && i == count - 1) )
				seq.addContainerGap( GroupLayout.DEFAULT_SIZE, gapMax( child ) );
			else if( child.getPaddingType() == PaddingType.SEPARATE )
				seq.addGap( SEPARATE_GAP, SEPARATE_GAP, gapMax( child ) );
			else
				seq.addPreferredGap( placement( child.getPaddingType() ), GroupLayout.DEFAULT_SIZE, gapMax( child ) );
		}
		return seq;
	}

	/** The minimum size of a gap: "preferred" unless set. */
	private static int gapMin( LayoutNode gap ) {
		int min = gap.getMinimumSize();
		return (min == NOT_SET) ? GroupLayout.PREFERRED_SIZE : min;
	}

	/** The maximum size of a gap: "preferred" unless it resizes. */
	private static int gapMax( LayoutNode gap ) {
		int max = gap.getMaximumSize();
		return (max == NOT_SET) ? GroupLayout.PREFERRED_SIZE : max;
	}

	private static GroupLayout.Alignment alignment( int alignment ) {
		switch( alignment ) {
			case TRAILING:	return GroupLayout.Alignment.TRAILING;
			case CENTER:	return GroupLayout.Alignment.CENTER;
			case BASELINE:	return GroupLayout.Alignment.BASELINE;
			default:		return GroupLayout.Alignment.LEADING;
		}
	}

	private static ComponentPlacement placement( PaddingType padding ) {
		if( padding == PaddingType.UNRELATED )
			return ComponentPlacement.UNRELATED;
		if( padding == PaddingType.INDENT )
			return ComponentPlacement.INDENT;
		return ComponentPlacement.RELATED;
	}
}
