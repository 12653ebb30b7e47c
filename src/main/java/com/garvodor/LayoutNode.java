package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A node of the group layout model: a single element (a component's cell or a gap), a sequential
 * group or a parallel group. Sizes use -1 for "not set" (the default) and -2 for "use preferred";
 * 32767 is the largest size.
 */
final class LayoutNode
	implements LayoutConstants
{
	static final int SINGLE = 101;
	static final int SEQUENTIAL = 102;
	static final int PARALLEL = 103;

	static final int MAX_SIZE = Short.MAX_VALUE;

	private final int type;
	private LayoutNode parent;
	private List<LayoutNode> children;
	private ComponentNode component;
	private AxisBounds bounds = new AxisBounds();

	private int alignment = DEFAULT;
	private int groupAlignment = LEADING;
	private int minimumSize = NOT_SET;
	private int preferredSize = NOT_SET;
	private int maximumSize = NOT_SET;
	private int flags;
	private PaddingType paddingType;

	LayoutNode( int type ) {
		this.type = type;
		if( type != SINGLE )
			children = new ArrayList<>();
	}

	//---- type ---------------------------------------------------------------

	int getType() {
		return type;
	}

	boolean isGroup() {
		return type != SINGLE;
	}

	boolean isSequential() {
		return type == SEQUENTIAL;
	}

	boolean isParallel() {
		return type == PARALLEL;
	}

	boolean isComponent() {
		return type == SINGLE && component != null;
	}

	boolean isGap() {
		return type == SINGLE && component == null;
	}

	//---- component and bounds ---------------------------------------------

	ComponentNode getComponent() {
		return component;
	}

	void setComponent( ComponentNode component ) {
		this.component = component;
	}

	AxisBounds getBounds() {
		return bounds;
	}

	void setBounds( AxisBounds bounds ) {
		this.bounds = bounds;
	}

	/**
	 * The axis this node lays out (0 horizontal, 1 vertical), taken from the first component found
	 * in it; -1 if it holds none.
	 */
	int getDimension() {
		if( component != null )
			return (component.getCell( 0 ) == this) ? 0 : 1;
		if( children != null ) {
			for( LayoutNode child : children ) {
				int dim = child.getDimension();
				if( dim >= 0 )
					return dim;
			}
		}
		return -1;
	}

	//---- tree ---------------------------------------------------------------

	LayoutNode getParent() {
		return parent;
	}

	int getChildCount() {
		return (children != null) ? children.size() : 0;
	}

	LayoutNode getChild( int index ) {
		return children.get( index );
	}

	int indexOf( LayoutNode child ) {
		return (children != null) ? children.indexOf( child ) : -1;
	}

	Iterator<LayoutNode> children() {
		return (children != null)
			? Collections.unmodifiableList( children ).iterator()
			: Collections.<LayoutNode>emptyIterator();
	}

	/**
	 * Adds the child at the given index (a negative index appends) and returns that index.
	 */
	int add( LayoutNode child, int index ) {
		if( index < 0 )
			index = children.size();
		children.add( index, child );
		child.parent = this;
		return index;
	}

	/**
	 * Removes the child and returns its former index, or -1.
	 */
	int remove( LayoutNode child ) {
		int index = indexOf( child );
		if( index >= 0 ) {
			children.remove( index );
			child.parent = null;
		}
		return index;
	}

	/**
	 * Whether the given node lies below this one (a node is not its own ancestor).
	 */
	boolean isAncestorOf( LayoutNode node ) {
		for( LayoutNode n = node.parent; n != null; n = n.parent ) {
			if( n == this )
				return true;
		}
		return false;
	}

	//---- alignment ----------------------------------------------------------

	/**
	 * The alignment in the parent; an unset alignment in a parallel group is the group's.
	 */
	int getAlignment() {
		return (alignment == DEFAULT && parent != null && parent.isParallel())
			? parent.groupAlignment
			: alignment;
	}

	/** The alignment as set, -1 if none. */
	int getRawAlignment() {
		return alignment;
	}

	void setAlignment( int alignment ) {
		this.alignment = alignment;
	}

	int getGroupAlignment() {
		return groupAlignment;
	}

	void setGroupAlignment( int groupAlignment ) {
		this.groupAlignment = groupAlignment;
	}

	//---- sizes --------------------------------------------------------------

	int getMinimumSize() {
		return minimumSize;
	}

	int getPreferredSize() {
		return preferredSize;
	}

	int getMaximumSize() {
		return maximumSize;
	}

	void setMinimumSize( int size ) {
		minimumSize = size;
	}

	void setPreferredSize( int size ) {
		preferredSize = size;
	}

	void setMaximumSize( int size ) {
		maximumSize = size;
	}

	void setSizes( int min, int pref, int max ) {
		minimumSize = min;
		preferredSize = pref;
		maximumSize = max;
	}

	/** Gives the node one fixed size. */
	void setSize( int size ) {
		setSizes( size, size, size );
	}

	/**
	 * Whether the node grows with its parent: a single element with the largest maximum size, or a
	 * group (not held at its preferred size) with such a child.
	 */
	boolean isResizable() {
		if( type == SINGLE )
			return maximumSize >= MAX_SIZE;
		if( maximumSize == USE_PREFERRED_SIZE )
			return false;
		for( LayoutNode child : children ) {
			if( child.isResizable() )
				return true;
		}
		return false;
	}

	//---- padding and flags --------------------------------------------------

	PaddingType getPaddingType() {
		return paddingType;
	}

	void setPaddingType( PaddingType paddingType ) {
		this.paddingType = paddingType;
	}

	/** Whether this is a gap of the default (preferred) padding size. */
	boolean hasPadding() {
		return isGap() && preferredSize == NOT_SET;
	}

	int getFlags() {
		return flags;
	}

	void setFlags( int flags ) {
		this.flags = flags;
	}

	boolean hasFlag( int flag ) {
		return (flags & flag) == flag;
	}

	void addFlag( int flag ) {
		flags |= flag;
	}

	void setFlag( int flag, boolean on ) {
		flags = on ? (flags | flag) : (flags & ~flag);
	}

	//---- tree queries -------------------------------------------------------

	static LayoutNode getRoot( LayoutNode node ) {
		while( node.parent != null )
			node = node.parent;
		return node;
	}

	/**
	 * The nearest ancestor of the given type, or null.
	 */
	static LayoutNode findParentOfType( LayoutNode node, int type ) {
		LayoutNode parent = node.parent;
		while( parent != null && parent.type != type )
			parent = parent.parent;
		return parent;
	}

	/**
	 * The deepest node that is or contains both nodes (a node counts as containing itself).
	 */
	static LayoutNode commonAncestor( LayoutNode n1, LayoutNode n2 ) {
		for( LayoutNode a = n1; a != null; a = a.parent ) {
			if( a == n2 || a.isAncestorOf( n2 ) )
				return a;
		}
		return null;
	}

	/**
	 * The group that contains all the given nodes.
	 */
	static LayoutNode commonParentOf( LayoutNode[] nodes ) {
		LayoutNode parent = nodes[0].parent;
		for( int i = 1; i < nodes.length && parent != null; i++ )
			parent = commonAncestor( parent, nodes[i] );
		return parent;
	}

	/** Number of steps from the node up to the given ancestor. */
	static int getDepth( LayoutNode node, LayoutNode ancestor ) {
		int depth = 0;
		for( LayoutNode n = node; n != null && n != ancestor; n = n.parent )
			depth++;
		return depth;
	}

	/** Index of the node in its parent. */
	static int getId( LayoutNode node ) {
		return node.parent.indexOf( node );
	}

	/**
	 * Index, within the given ancestor, of the child that is or contains the node.
	 */
	static int getChildIndex( LayoutNode node, LayoutNode ancestor ) {
		while( node.parent != ancestor )
			node = node.parent;
		return ancestor.indexOf( node );
	}

	/**
	 * Number of children of the group, without gaps if nonEmpty, and only those aligned at the
	 * given side unless it is -1.
	 */
	static int countChildren( LayoutNode group, int side, boolean nonEmpty ) {
		int count = 0;
		for( LayoutNode child : group.children ) {
			if( (!nonEmpty || !child.isGap()) && (side < 0 || isAlignedSide( child, side )) )
				count++;
		}
		return count;
	}

	/**
	 * Copies the node (with its sub-tree; a component's cell keeps its component) and adds the copy
	 * to the given parent, if any.
	 */
	static LayoutNode copy( LayoutNode node, LayoutNode parent ) {
		LayoutNode copy = new LayoutNode( node.type );
		copy.component = node.component;
		copy.bounds = new AxisBounds( node.bounds );
		copy.alignment = node.alignment;
		copy.groupAlignment = node.groupAlignment;
		copy.setSizes( node.minimumSize, node.preferredSize, node.maximumSize );
		copy.flags = node.flags;
		copy.paddingType = node.paddingType;
		for( int i = 0; i < node.getChildCount(); i++ )
			copy( node.getChild( i ), copy );
		if( parent != null )
			parent.add( copy, -1 );
		return copy;
	}

	//---- neighbors ----------------------------------------------------------

	/**
	 * The next node at the given side (0 leading, 1 trailing) in the node's own sequence, skipping
	 * gaps if nonEmpty; null if the parent is no sequence or nothing follows.
	 */
	static LayoutNode getNeighbor( LayoutNode node, int side, boolean nonEmpty ) {
		LayoutNode parent = node.parent;
		if( parent == null || !parent.isSequential() )
			return null;
		int d = (side == LEADING) ? -1 : 1;
		for( int i = parent.indexOf( node ) + d; i >= 0 && i < parent.getChildCount(); i += d ) {
			LayoutNode n = parent.getChild( i );
			if( !nonEmpty || !n.isGap() )
				return n;
		}
		return null;
	}

	/**
	 * The neighbor at the given side, looked up through the enclosing parallel groups (which the
	 * node must be aligned at that side of, if aligned) to the nearest sequence; with outOfParent
	 * also in the outer sequences.
	 */
	static LayoutNode findNeighbor( LayoutNode node, int side, boolean nonEmpty,
		boolean outOfParent, boolean aligned )
	{
		LayoutNode n = node;
		while( n.parent != null ) {
			LayoutNode parent = n.parent;
			if( parent.isParallel() ) {
				if( aligned && !isAlignedSide( n, side ) )
					return null;
			} else {
				LayoutNode neighbor = getNeighbor( n, side, nonEmpty );
				if( neighbor != null )
					return neighbor;
				if( !outOfParent )
					return null;
			}
			n = parent;
		}
		return null;
	}

	//---- alignment queries --------------------------------------------------

	/**
	 * Whether the node lies at the given side (0 leading, 1 trailing) of its parent: first or last
	 * in a sequence, aligned to that side or resizing in a parallel group.
	 */
	static boolean isAlignedSide( LayoutNode node, int side ) {
		if( side != LEADING && side != TRAILING )
			return false;
		LayoutNode parent = node.parent;
		if( parent == null )
			return false;
		if( parent.isSequential() )
			return parent.indexOf( node ) == ((side == LEADING) ? 0 : parent.getChildCount() - 1);
		return node.getAlignment() == side || isResizable( node );
	}

	/**
	 * Whether the node lies at the given side of the ancestor, through every level between.
	 */
	static boolean isAtSide( LayoutNode node, LayoutNode ancestor, int side ) {
		for( LayoutNode n = node; n != ancestor; n = n.parent ) {
			if( n == null || !isAlignedSide( n, side ) )
				return false;
		}
		return true;
	}

	/**
	 * Whether the node is placed at the given side of the ancestor: structurally, or by its current
	 * position in the given dimension.
	 */
	static boolean isAlignedAt( LayoutNode node, LayoutNode ancestor, int dim, int side ) {
		if( isAtSide( node, ancestor, side ) )
			return true;
		int pos = node.bounds.bounds[dim][side];
		return pos != AxisBounds.EMPTY && pos == ancestor.bounds.bounds[dim][side];
	}

	/** Whether the node is placed at the given side of its parent. */
	static boolean isAlignedTo( LayoutNode node, int dim, int side ) {
		return node.parent != null && isAlignedAt( node, node.parent, dim, side );
	}

	/**
	 * The side the node is effectively aligned to: in a parallel group its alignment; in a
	 * sequence trailing if only nodes before it resize, leading if only nodes after it, center if
	 * both, else the alignment of the sequence.
	 */
	static int alignmentOf( LayoutNode node ) {
		LayoutNode parent = node.parent;
		if( parent == null )
			return DEFAULT;
		if( parent.isParallel() )
			return node.getAlignment();
		boolean before = false, after = false;
		int index = parent.indexOf( node );
		for( int i = 0; i < parent.getChildCount(); i++ ) {
			if( i != index && isResizable( parent.getChild( i ) ) ) {
				if( i < index )
					before = true;
				else
					after = true;
			}
		}
		if( before && after )
			return CENTER;
		if( before )
			return TRAILING;
		if( after )
			return LEADING;
		return alignmentOf( parent );
	}

	/** The side (0 or 1) the node is effectively aligned to, -1 if neither. */
	static int getDefaultSide( LayoutNode node ) {
		int side = alignmentOf( node );
		return (side == LEADING || side == TRAILING) ? side : -1;
	}

	/**
	 * The given side if the node lies at that side of its nearest parallel ancestor (gaps beside
	 * it not counting if ignoreGaps), else -1.
	 */
	static int getIndex( LayoutNode node, int side, boolean ignoreGaps ) {
		LayoutNode group = findParentOfType( node, PARALLEL );
		for( LayoutNode n = node; n != group && n != null; n = n.parent ) {
			if( !isAlignedSide( n, side ) && !(ignoreGaps && getNeighbor( n, side, true ) == null) )
				return -1;
		}
		return side;
	}

	static boolean isEndAligned( LayoutNode node ) {
		return alignmentOf( node ) == TRAILING;
	}

	static boolean isAnchoredAtStart( LayoutNode node ) {
		return alignmentOf( node ) != TRAILING;
	}

	/** Whether the node fills its parallel group. */
	static boolean isSpanning( LayoutNode node ) {
		return node.parent != null && node.parent.isParallel() && isResizable( node );
	}

	/** Whether the parallel group has a fixed child aligned at its leading or trailing edge. */
	static boolean hasAlignedEdge( LayoutNode group ) {
		for( LayoutNode child : group.children ) {
			int a = child.getAlignment();
			if( !child.isGap() && (a == LEADING || a == TRAILING) && !isResizable( child ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether something in the group reaches the given side: a centered or baseline group, or a
	 * resizing child.
	 */
	static boolean isBlockedSide( LayoutNode group, int side ) {
		if( group.groupAlignment == CENTER || group.groupAlignment == BASELINE )
			return true;
		for( LayoutNode child : group.children ) {
			if( !child.isGap() && (isResizable( child ) || child.getAlignment() == side) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the nodes lie side by side: one at a border of the other containing it, or direct
	 * neighbors in a sequence.
	 */
	static boolean touches( LayoutNode a, LayoutNode b ) {
		if( b.isAncestorOf( a ) )
			return isAtSide( a, b, LEADING ) || isAtSide( a, b, TRAILING );
		return getNeighbor( a, LEADING, false ) == b || getNeighbor( a, TRAILING, false ) == b;
	}

	//---- size queries -------------------------------------------------------

	static boolean isResizable( LayoutNode node ) {
		return node.isResizable();
	}

	/**
	 * Whether the node can change its size: a single element whose maximum size is set and differs
	 * from its preferred size, or a group (not held at its preferred size) with such a child.
	 */
	static boolean isFixed( LayoutNode node ) {
		if( node.isGroup() ) {
			if( node.maximumSize == USE_PREFERRED_SIZE )
				return false;
			for( LayoutNode child : node.children ) {
				if( isFixed( child ) )
					return true;
			}
			return false;
		}
		int max = node.maximumSize;
		return max != NOT_SET && max != USE_PREFERRED_SIZE && max != node.preferredSize;
	}

	static boolean hasOwnSize( LayoutNode node ) {
		return node.preferredSize >= 0;
	}

	static boolean isPreferredGap( LayoutNode node ) {
		return node.hasPadding();
	}

	/** Whether the node is a gap at the outer edge of the layout. */
	static boolean isContainerGap( LayoutNode node ) {
		return node.isGap() && (findNeighbor( node, LEADING, false, true, false ) == null
			|| findNeighbor( node, TRAILING, false, true, false ) == null);
	}

	/**
	 * The current size in the given dimension, Integer.MIN_VALUE if unknown.
	 */
	static int getCellOffset( LayoutNode node, int dim ) {
		return node.bounds.getSize( dim );
	}

	/**
	 * The size of the cell: its current size if asked and known, else its preferred size.
	 */
	static int getCellSize( LayoutNode node, boolean current ) {
		int dim = node.getDimension();
		if( current && dim >= 0 && node.bounds.isAxisSet( dim ) )
			return node.bounds.getSize( dim );
		return node.preferredSize;
	}

	/** Distance of the node's start from its parent's start in the given dimension. */
	static int getStartOffset( LayoutNode node, int dim ) {
		if( node.parent == null )
			return 0;
		int start = node.bounds.bounds[dim][0];
		int parentStart = node.parent.bounds.bounds[dim][0];
		return (start != AxisBounds.EMPTY && parentStart != AxisBounds.EMPTY) ? start - parentStart : 0;
	}

	/** The size of the gap: its preferred size, else its current size in the given dimension. */
	static int getSideGap( LayoutNode gap, int dim ) {
		return (gap.preferredSize >= 0) ? gap.preferredSize : gap.bounds.getSize( dim );
	}
}
