package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Edits the layout node trees of the group layout model: stores component bounds as groups,
 * replaces root groups, takes nodes out of groups, inserts gaps, and computes the feedback
 * bounds while components are moved.
 */
class EditorContext
	implements LayoutConstants
{
	/** Distance in pixels at which a moved component snaps to another component's edge. */
	private static final int SNAP_DISTANCE = 8;

	private final NodeEditor nodes;
	private final TextResourceAccessor sizes;

	// move state
	private ComponentNode[] movingNodes;
	private Rectangle[] movingBounds;
	private Point hotSpot;
	private String containerName;
	/** The bounds that computeMove found last, or null. */
	private Rectangle lastMove;
	private boolean layoutAnimated = true;
	private boolean paintSuspended;

	EditorContext( NodeEditor nodes, TextResourceAccessor sizes ) {
		this.nodes = nodes;
		this.sizes = sizes;
	}

	//---- groups -------------------------------------------------------------

	/**
	 * Stores the bounds (relative to the container's inner area) of the named components as the
	 * layout of the container: per axis a parallel root group holding, per component, a sequence
	 * of a gap (the offset) and the component. Unless append is set, the container's former root
	 * groups are emptied first. Components without a node get one.
	 */
	void storeBounds( Map<String, Rectangle> bounds, String containerName, boolean append ) {
		ComponentNode container = nodes.getComponentNode( containerName );
		LayoutNode[] row = container.getGridRows().get( 0 );

		if( !append ) {
			for( LayoutNode root : row ) {
				while( root.getChildCount() > 0 )
					nodes.detachChild( root, 0 );
			}
		}

		// sort by location so that the groups follow the reading order
		List<Map.Entry<String, Rectangle>> entries = new ArrayList<>( bounds.entrySet() );
		Collections.sort( entries, Comparator.comparingInt( (Map.Entry<String, Rectangle> e) -> e.getValue().y )
			.thenComparingInt( e -> e.getValue().x ) );

		for( Map.Entry<String, Rectangle> e : entries ) {
			String name = e.getKey();
			Rectangle r = e.getValue();

			ComponentNode comp = nodes.getComponentNode( name );
			if( comp == null ) {
				comp = new ComponentNode( name, false );
				nodes.registerNode( comp );
			}
			if( comp.getParent() != container ) {
				if( comp.getParent() != null )
					nodes.deleteNode( comp );
				nodes.addNode( comp, container, -1 );
			}

			Dimension pref = sizes.getPreferredSize( name );
			addPlaced( row[0], comp.getCell( 0 ), r.x, r.width, pref.width );
			addPlaced( row[1], comp.getCell( 1 ), r.y, r.height, pref.height );
		}
	}

	private void addPlaced( LayoutNode root, LayoutNode cell, int offset, int size, int prefSize ) {
		if( cell.getParent() != null )
			replaceNode( cell, root );

		LayoutNode seq = new LayoutNode( LayoutNode.SEQUENTIAL );
		nodes.attach( seq, root, -1 );
		if( offset > 0 ) {
			LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
			gap.setSizes( USE_PREFERRED_SIZE, offset, USE_PREFERRED_SIZE );
			nodes.attach( gap, seq, -1 );
		}
		// keep the preferred size of the component unless it has another size
		if( size != prefSize )
			nodes.setSize( cell, USE_PREFERRED_SIZE, size, USE_PREFERRED_SIZE );
		else if( cell.getPreferredSize() != NOT_SET )
			nodes.setSize( cell, USE_PREFERRED_SIZE, NOT_SET, USE_PREFERRED_SIZE );
		nodes.attach( cell, seq, -1 );
	}

	/**
	 * Makes the group the root group of its axis in the container that holds its components. It
	 * replaces oldRoot, or (if null) the root of the row whose other axis holds the same
	 * components. A group that already has a parent stays where it is.
	 */
	void setRootGroup( LayoutNode root, LayoutNode oldRoot ) {
		if( root.getParent() != null )
			return;

		LayoutNode leaf = firstComponent( root );
		if( leaf == null )
			return;
		ComponentNode container = leaf.getComponent().getParent();
		int dim = leaf.getDimension();

		// a root group is parallel
		if( !root.isParallel() ) {
			LayoutNode group = new LayoutNode( LayoutNode.PARALLEL );
			group.add( root, -1 );
			root = group;
		}

		List<LayoutNode[]> rows = container.getGridRows();
		for( LayoutNode[] row : rows ) {
			boolean match = (oldRoot != null)
				? row[dim] == oldRoot
				: rows.size() == 1 || row[1 - dim].isAncestorOf( leaf.getComponent().getCell( 1 - dim ) );
			if( match ) {
				row[dim] = root;
				return;
			}
		}
	}

	static LayoutNode firstComponent( LayoutNode node ) {
		if( node.isComponent() )
			return node;
		for( Iterator<LayoutNode> it = node.children(); it.hasNext(); ) {
			LayoutNode leaf = firstComponent( it.next() );
			if( leaf != null )
				return leaf;
		}
		return null;
	}

	/**
	 * Takes the node out of its group. Groups left without components (empty or with gaps only)
	 * are removed as well, up to (not including) the given parent.
	 */
	void replaceNode( LayoutNode node, LayoutNode parent ) {
		LayoutNode group = node.getParent();
		nodes.detach( node );

		while( group != null && group != parent && firstComponent( group ) == null && group.getParent() != null ) {
			LayoutNode next = group.getParent();
			nodes.detach( group );
			group = next;
		}
	}

	/**
	 * Moves the common part of the gaps before (side 0) or after (side 1) the aligned nodes into
	 * one gap in the sequence: at the index, or behind it for side 1. The gaps keep the rest of
	 * their size; gaps left without size are removed. The new gap is resizable if one of the gaps
	 * was and it does not lie on the alignment side.
	 */
	void insertAlignedGap( List<LayoutNode> gaps, LayoutNode parent, int index, int side, int alignment, int dim ) {
		int common = Integer.MAX_VALUE;
		boolean resizable = false;
		for( LayoutNode gap : gaps ) {
			common = Math.min( common, gapSize( gap, dim ) );
			resizable |= LayoutNode.isResizable( gap );
		}
		if( common == Integer.MAX_VALUE || common <= 0 )
			return;

		for( LayoutNode gap : gaps ) {
			int rest = gapSize( gap, dim ) - common;
			if( rest > 0 )
				nodes.setSize( gap, gap.getMinimumSize(), rest, gap.getMaximumSize() );
			else
				replaceNode( gap, parent );
		}

		LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
		gap.setSizes( USE_PREFERRED_SIZE, common, (resizable && side != alignment) ? LayoutNode.MAX_SIZE : USE_PREFERRED_SIZE );
		nodes.attach( gap, parent, Math.min( index + side, parent.getChildCount() ) );
	}

	private int gapSize( LayoutNode gap, int dim ) {
		int size = gap.getPreferredSize();
		if( size >= 0 )
			return size;
		// gap with default size: take the current size
		size = gap.getBounds().getSize( dim );
		return Math.max( size, 0 );
	}

	//---- moving -------------------------------------------------------------

	/** Sets whether layout changes are animated; dragging turns it off. */
	void setLayoutAnimated( boolean animated ) {
		layoutAnimated = animated;
	}

	boolean isLayoutAnimated() {
		return layoutAnimated;
	}

	/** While suspended, the layout state is not painted (e.g. while a move is applied). */
	void setPaintSuspended( boolean suspended ) {
		paintSuspended = suspended;
	}

	boolean isPaintSuspended() {
		return paintSuspended;
	}

	/**
	 * Starts moving the component nodes. The bounds are their current bounds, the hot spot the
	 * offset of the mouse within the first bounds. Moved components snap to the edges of the
	 * other components in the named container (none if null).
	 */
	void beginLayout( ComponentNode[] components, Rectangle[] bounds, Point hotSpot, String containerName ) {
		this.movingNodes = components;
		this.movingBounds = bounds;
		this.hotSpot = hotSpot;
		this.containerName = containerName;
		this.lastMove = null;
	}

	/**
	 * Computes the bounds of the first moved component for the mouse location into result[0]:
	 * at the location less the hot spot, with the preferred size if defaultSize is set, snapped to
	 * the nearest edge of another component (not excludeName) within the snap distance. On equal
	 * distance, insertBefore prefers the leading edges.
	 */
	void computeMove( Point location, String excludeName, boolean insertBefore, boolean defaultSize, Rectangle[] result ) {
		if( movingNodes == null || movingNodes.length == 0 )
			return;

		Rectangle r = new Rectangle( movingBounds[0] );
		r.x = location.x - hotSpot.x;
		r.y = location.y - hotSpot.y;
		if( defaultSize ) {
			Dimension pref = sizes.getPreferredSize( movingNodes[0].getName() );
			if( pref.width > 0 && pref.height > 0 )
				r.setSize( pref );
		}

		String[] names = (containerName != null) ? sizes.getChildNames( containerName ) : null;
		if( names != null ) {
			int bestX = SNAP_DISTANCE + 1;
			int bestY = SNAP_DISTANCE + 1;
			int snapX = r.x;
			int snapY = r.y;
			for( String name : names ) {
				if( name.equals( excludeName ) || name.equals( movingNodes[0].getName() ) )
					continue;
				Rectangle other = sizes.getBounds( name );
				int[] xs = insertBefore
					? new int[] { other.x, other.x + other.width }
					: new int[] { other.x + other.width, other.x };
				int[] ys = insertBefore
					? new int[] { other.y, other.y + other.height }
					: new int[] { other.y + other.height, other.y };
				for( int x : xs ) {
					int d = Math.abs( r.x - x );
					if( d < bestX ) {
						bestX = d;
						snapX = x;
					}
				}
				for( int y : ys ) {
					int d = Math.abs( r.y - y );
					if( d < bestY ) {
						bestY = d;
						snapY = y;
					}
				}
			}
			r.x = snapX;
			r.y = snapY;
		}

		result[0] = r;
		lastMove = r;
	}

	/**
	 * Ends the move: the first moved component node goes into the groups of the container (the
	 * container's first row), at the location that computeMove found last, relative to the
	 * container's inner area. The sizes of its cells stay as they are.
	 */
	void endMove() {
		if( movingNodes == null || movingNodes.length == 0 || lastMove == null || containerName == null )
			return;
		ComponentNode container = nodes.getComponentNode( containerName );
		Rectangle inner = sizes.getContentBounds( containerName );
		if( container == null || inner == null )
			return;

		ComponentNode comp = movingNodes[0];
		if( nodes.getComponentNode( comp.getName() ) == null )
			nodes.registerNode( comp );
		if( comp.getParent() != container )
			nodes.addNode( comp, container, -1 );

		LayoutNode[] row = container.getGridRows().get( 0 );
		addPlaced( row[0], comp.getCell( 0 ), lastMove.x - inner.x, comp.getCell( 0 ).getPreferredSize(), NOT_SET );
		addPlaced( row[1], comp.getCell( 1 ), lastMove.y - inner.y, comp.getCell( 1 ).getPreferredSize(), NOT_SET );
		movingNodes = null;
	}
}
