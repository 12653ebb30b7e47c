package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

/**
 * Queries over group layout node trees.
 */
class LayoutUtils
	implements LayoutConstants
{
	/** Component classes that grow by default (GroupLayout keeps their maximum size). */
	private static final Class<?>[] GROWING_TYPES = {
		JTextComponent.class, JComboBox.class, JScrollPane.class, JPanel.class,
		JSplitPane.class, JTabbedPane.class,
	};

	/** Component classes that keep their preferred size by default. */
	private static final Class<?>[] FIXED_TYPES = {
		JLabel.class, AbstractButton.class,
	};

	/**
	 * How a component of the type sizes by default: 1 it grows (maximum size 32767), 0 it keeps
	 * its preferred size (a label or button with text), -1 unknown.
	 */
	static int getTextFlags( Class<?> type, String text ) {
		for( Class<?> t : GROWING_TYPES ) {
			if( t.isAssignableFrom( type ) )
				return 1;
		}
		for( Class<?> t : FIXED_TYPES ) {
			if( t.isAssignableFrom( type ) )
				return (text != null) ? 0 : -1;
		}
		return -1;
	}

	/**
	 * The leaves below the node at the given side of it (0 leading, 1 trailing): components, and
	 * gaps too if withGaps; with all, every leaf below the node.
	 */
	static List<LayoutNode> getLinkedComponents( LayoutNode node, int side, boolean withGaps, boolean all ) {
		List<LayoutNode> result = new ArrayList<>();
		collectLeaves( node, node, side, withGaps, all, result );
		return result;
	}

	private static void collectLeaves( LayoutNode top, LayoutNode node, int side, boolean withGaps,
		boolean all, List<LayoutNode> result )
	{
		if( node.isGroup() ) {
			for( int i = 0; i < node.getChildCount(); i++ )
				collectLeaves( top, node.getChild( i ), side, withGaps, all, result );
		} else if( (withGaps || !node.isGap()) && (all || LayoutNode.isAtSide( node, top, side )) )
			result.add( node );
	}

	/**
	 * The component at the given side of the node that spans the most in the dimension (by its
	 * current bounds), or null.
	 */
	static LayoutNode findSpanned( LayoutNode node, int dim, int side ) {
		LayoutNode spanned = null;
		int max = -1;
		for( LayoutNode comp : getLinkedComponents( node, side, false, false ) ) {
			AxisBounds b = comp.getBounds();
			if( !b.isAxisSet( dim ) )
				continue;
			int size = b.getSize( dim );
			if( size > max ) {
				max = size;
				spanned = comp;
			}
		}
		return spanned;
	}

	/** The leaves at the leading and at the trailing side of the node (the node if a leaf). */
	static Iterator<LayoutNode> outerComponents( LayoutNode node ) {
		Set<LayoutNode> result = new LinkedHashSet<>();
		if( !node.isGroup() )
			result.add( node );
		else {
			result.addAll( getLinkedComponents( node, LEADING, false, false ) );
			result.addAll( getLinkedComponents( node, TRAILING, false, false ) );
		}
		return result.iterator();
	}

	/**
	 * The resizing gap at the trailing side of the group, which alone makes the group resizable
	 * (so the group is in effect leading aligned), or null.
	 */
	static LayoutNode findAlignmentSource( LayoutNode group ) {
		for( LayoutNode leaf : getLinkedComponents( group, TRAILING, true, false ) ) {
			if( leaf.isGap() && LayoutNode.isResizable( leaf ) )
				return leaf;
		}
		return null;
	}

	/**
	 * The names of the components below the node, grouped by their link size group in the
	 * dimension (components in no group are left out).
	 */
	static Map<Integer, List<String>> groupLinkedSizes( ComponentNode node, int dim ) {
		Map<Integer, List<String>> groups = new LinkedHashMap<>();
		collectLinkedSizes( node, dim, groups );
		return groups;
	}

	private static void collectLinkedSizes( ComponentNode node, int dim, Map<Integer, List<String>> groups ) {
		for( ComponentNode child : node.getChildren() ) {
			int group = child.getLinkSize( dim );
			if( group != 0 )
				groups.computeIfAbsent( group, g -> new ArrayList<>() ).add( child.getName() );
			collectLinkedSizes( child, dim, groups );
		}
	}

	/** The dimension the node lays out, -1 if it holds no component. */
	static int findAlignedAxis( LayoutNode node ) {
		return node.getDimension();
	}

	/** The component below the group whose edge lies outermost at the given side. */
	static LayoutNode findEdgeNode( LayoutNode group, int dim, int side ) {
		LayoutNode edgeNode = null;
		for( LayoutNode leaf : getLinkedComponents( group, side, false, true ) ) {
			int pos = leaf.getBounds().bounds[dim][side];
			if( pos == AxisBounds.EMPTY )
				continue;
			if( edgeNode == null || (side == LEADING
				? pos < edgeNode.getBounds().bounds[dim][side]
				: pos > edgeNode.getBounds().bounds[dim][side]) )
				edgeNode = leaf;
		}
		return edgeNode;
	}

	/** The outermost edge of the nodes at the given side. */
	static int computeEdge( Set<LayoutNode> nodes, int dim, int side ) {
		int edge = AxisBounds.EMPTY;
		for( LayoutNode node : nodes ) {
			int pos = getEdgeValue( node, dim, side );
			if( pos != AxisBounds.EMPTY && (edge == AxisBounds.EMPTY || (side == LEADING ? pos < edge : pos > edge)) )
				edge = pos;
		}
		return edge;
	}

	/**
	 * The position of the node's edge at the given side: from its bounds; for a gap, the facing
	 * edge of its neighbor, else the edge of its parent.
	 */
	static int getEdgeValue( LayoutNode node, int dim, int side ) {
		int pos = node.getBounds().bounds[dim][side];
		if( pos != AxisBounds.EMPTY || !node.isGap() )
			return pos;
		LayoutNode neighbor = LayoutNode.getNeighbor( node, side, false );
		if( neighbor != null )
			return getEdgeValue( neighbor, dim, side ^ 1 );
		return (node.getParent() != null) ? getEdgeValue( node.getParent(), dim, side ) : AxisBounds.EMPTY;
	}

	/**
	 * Whether the node ends with a gap at the given side; with nested, also through the groups at
	 * that side (every path of a parallel group).
	 */
	static boolean hasGap( LayoutNode node, int side, boolean nested ) {
		if( node.isGap() )
			return true;
		if( !node.isGroup() || node.getChildCount() == 0 )
			return false;
		if( node.isSequential() ) {
			LayoutNode edge = node.getChild( (side == LEADING) ? 0 : node.getChildCount() - 1 );
			return edge.isGap() || (nested && hasGap( edge, side, true ));
		}
		if( !nested )
			return false;
		for( int i = 0; i < node.getChildCount(); i++ ) {
			if( !hasGap( node.getChild( i ), side, true ) )
				return false;
		}
		return true;
	}

	/**
	 * Whether any of the children from..to (inclusive) of the group overlaps the bounds in the
	 * dimension.
	 */
	static boolean isOccupied( AxisBounds bounds, LayoutNode group, int from, int to, int dim ) {
		for( int i = from; i <= to; i++ ) {
			LayoutNode child = group.getChild( i );
			if( child.isGap() )
				continue;
			AxisBounds b = child.getBounds();
			if( b.isAxisSet( dim ) && AxisBounds.overlapsWithMargin( b, bounds, dim, 0 ) )
				return true;
		}
		return false;
	}
	/**
	 * Whether the path can join the children start..end of the group: in the dimension its
	 * bounds overlap none of them.
	 */
	static boolean canJoin( LayoutNode path, LayoutNode group, int start, int end, int dim ) {
		return !isOccupied( path.getBounds(), group, start, end, dim );
	}

	/**
	 * The size the gap takes: its preferred size, or for a default-size gap the preferred
	 * distance between the components beside it, or to the container border.
	 */
	static int getRequiredSize( LayoutNode gap, TextResourceAccessor sizes ) {
		int size = gap.getPreferredSize();
		if( size >= 0 )
			return size;

		LayoutNode before = LayoutNode.getNeighbor( gap, LEADING, true );
		LayoutNode after = LayoutNode.getNeighbor( gap, TRAILING, true );
		LayoutNode c1 = (before != null) ? edgeComponent( before, TRAILING ) : null;
		LayoutNode c2 = (after != null) ? edgeComponent( after, LEADING ) : null;
		PaddingType padding = (gap.getPaddingType() != null) ? gap.getPaddingType() : PaddingType.RELATED;
		if( c1 != null && c2 != null ) {
			return sizes.getPreferredGap( c1.getComponent().getName(), c2.getComponent().getName(),
				c1.getDimension(), 0, padding );
		}
		LayoutNode c = (c1 != null) ? c1 : c2;
		if( c == null || c.getComponent().getParent() == null )
			return 0;
		// position 0 is the trailing border, 1 the leading one
		return sizes.getContainerGap( c.getComponent().getParent().getName(), c.getComponent().getName(),
			c.getDimension(), (c == c1) ? 0 : 1 );
	}

	/** The component forming the node's edge at the side, or null. */
	private static LayoutNode edgeComponent( LayoutNode node, int side ) {
		if( node.isComponent() )
			return node;
		if( node.isSequential() ) {
			LayoutNode edge = null;
			for( int i = 0; i < node.getChildCount(); i++ ) {
				LayoutNode child = node.getChild( i );
				if( !child.isGap() && (edge == null || side == TRAILING) )
					edge = child;
			}
			return (edge != null) ? edgeComponent( edge, side ) : null;
		}
		for( int i = 0; i < node.getChildCount(); i++ ) {
			LayoutNode child = node.getChild( i );
			if( !child.isGap() && LayoutNode.isAlignedSide( child, side ) ) {
				LayoutNode c = edgeComponent( child, side );
				if( c != null )
					return c;
			}
		}
		return null;
	}

	/**
	 * The nodes at the given side of the group: components, gaps too if withGaps, the groups at
	 * that side if withGroups, and with nested also what lies inside those groups; with
	 * resizingOnly only the nodes that resize.
	 */
	static List<LayoutNode> collectEdgeNodes( LayoutNode group, int side, boolean withGroups,
		boolean withGaps, boolean nested, boolean resizingOnly )
	{
		List<LayoutNode> result = new ArrayList<>();
		collectEdge( group, group, side, withGroups, withGaps, nested, resizingOnly, result );
		return result;
	}

	private static void collectEdge( LayoutNode top, LayoutNode node, int side, boolean withGroups,
		boolean withGaps, boolean nested, boolean resizingOnly, List<LayoutNode> result )
	{
		for( int i = 0; i < node.getChildCount(); i++ ) {
			LayoutNode child = node.getChild( i );
			if( !LayoutNode.isAtSide( child, top, side ) )
				continue;
			if( child.isGroup() ) {
				if( withGroups && (!resizingOnly || LayoutNode.isResizable( child )) )
					result.add( child );
				if( nested )
					collectEdge( top, child, side, withGroups, withGaps, nested, resizingOnly, result );
			} else if( (withGaps || !child.isGap()) && (!resizingOnly || LayoutNode.isResizable( child )) )
				result.add( child );
		}
	}

	/**
	 * Whether the node's edge at the given side stays put when its parent resizes: a leaf or
	 * parallel group that does not resize, or a sequence whose element at that side has a fixed
	 * side.
	 */
	static boolean hasFixedSide( LayoutNode node, int side ) {
		if( node.isSequential() && node.getChildCount() > 0 )
			return hasFixedSide( node.getChild( (side == LEADING) ? 0 : node.getChildCount() - 1 ), side );
		return !LayoutNode.isResizable( node );
	}

	/**
	 * Whether the node's edge at the given side is formed by a component: the node itself, or
	 * (in a sequence) the element at that side, skipping gaps if skipGaps; in a parallel group
	 * every child aligned at that side, looked into if nested.
	 */
	static boolean isEdgeAligned( LayoutNode node, int side, boolean skipGaps, boolean nested ) {
		if( node.isComponent() )
			return true;
		if( node.isGap() || node.getChildCount() == 0 )
			return false;
		if( node.isSequential() ) {
			int d = (side == LEADING) ? 1 : -1;
			for( int i = (side == LEADING) ? 0 : node.getChildCount() - 1; i >= 0 && i < node.getChildCount(); i += d ) {
				LayoutNode child = node.getChild( i );
				if( child.isGap() && skipGaps )
					continue;
				return isEdgeAligned( child, side, skipGaps, nested );
			}
			return false;
		}
		for( int i = 0; i < node.getChildCount(); i++ ) {
			LayoutNode child = node.getChild( i );
			if( child.isGap() || !LayoutNode.isAlignedSide( child, side ) )
				continue;
			if( child.isComponent() || (nested && isEdgeAligned( child, side, skipGaps, true )) )
				return true;
		}
		return false;
	}
}
