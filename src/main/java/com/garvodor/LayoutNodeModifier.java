/*
 * Restructures a tree of layout nodes (sequential groups, parallel groups, gaps and components) so
 * that edge alignment and gaps along one dimension come out consistent. Most edits to attached
 * nodes go through the NodeEditor (attach, detach, alignment, sizes), while nodes created here are
 * set up directly before being attached; the TextResourceAccessor only supplies components'
 * minimum and required sizes. Small helpers such as fillGapToward, setOffset, mergeGaps, mergeInto
 * and collapseSingleChild serve the larger passes: alignGroupRange and wrapAlignedGroup rewrap
 * ranges of a sequential parent, optimizeLayout and alignBetweenGaps pull shared edge gaps out of
 * parallel paths, and fixGroupSize and alignGroupEdge redistribute free space. Geometry is read
 * from each node's AxisBounds, indexed by dimension and by side 0 or 1, so bounds must be current
 * before a call, and several methods also overwrite group bounds directly.
 */
package com.garvodor;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class LayoutNodeModifier implements LayoutConstants
{
	// the node editor working on
	private NodeEditor editor;

	// contains size information of each component
	private TextResourceAccessor sizeProvider;

	private static final boolean enableLeadingGap = true;
	private static final boolean enableTrailingGap = true;
	private static final boolean allowMixedAlignment = false;


	/*---- Fundamental Utility Methods ------------------------------*/

	LayoutNodeModifier( NodeEditor editor, TextResourceAccessor sizeProvider ) {
		this.editor = editor;
		this.sizeProvider = sizeProvider;
	}

	NodeEditor getEditor() {
		return editor;
	}

	TextResourceAccessor getSizeProvider() {
		return sizeProvider;
	}

	/**
	 * Aligns the range that consists of the specified node only.
	 */
	int alignGroup( LayoutNode node, int alignment, boolean fullAlign,
					List<List> detachable0, List<List> detachable1 ) {
		// Passing the node as both ends makes f equal l, so with fullAlign the affected length is
		// exactly one.
		return alignGroupRange( node, node, alignment, fullAlign,
								detachable0, detachable1 );
	}

	/**
	 * Detaches the siblings outside of the aligned range from the sequential
	 * parent. Each detached run is collected as a list whose first element is
	 * the id of its first node. Returns the length of the aligned range.
	 */
	int alignGroupRange( LayoutNode first, LayoutNode last, int alignment,
		boolean fullAlign, List<List> list0, List<List> list1 ) {
		// first and last must be children of the same sequential parent; their positions f and l,
		// together with the child count, decide which siblings keep their place.
		LayoutNode parent = first.getParent();
		assert parent.isSequential();
		int f, l, r, child_num;

		f = parent.indexOf( first );
		l = parent.indexOf( last );
		child_num = parent.getChildCount();

		// The affected length r is the inclusive span f..l with fullAlign, one for any alignment
		// other than LEADING or TRAILING, everything from f to the end for LEADING, and everything
		// from the start up to f for TRAILING. With five children and f at index 1, LEADING gives
		// r=4 and TRAILING gives r=2.
		if (fullAlign) {
			// simply align the entire range
			r = l-f+1;
		} else if (alignment != LEADING && alignment != TRAILING) {
			r = 1;
		} else {
			r = alignment==LEADING ? child_num-f : f+1;
		}

		// When r reaches the child count nothing is detached and neither list grows, but r is
		// still returned.
		if (r < parent.getChildCount()) {
			List path0 = null, path1 = null;
			// The kept window runs from start to end. With f=l=1 and five children, LEADING gives
			// start=1 and end=4, so only index 0 goes into path0; TRAILING gives start=0 and
			// end=1, so indices 2 to 4 go into path1.
			int start = alignment==LEADING ? f : f-r+1;
			int end = alignment==LEADING ? l+r-1 : l;
			Iterator iter = parent.children();
			for (int k=0; iter.hasNext(); k++) {
				LayoutNode child = (LayoutNode) iter.next();
				// Each run list starts with the Integer id of its first node, followed by the
				// nodes in child order, so callers can tell which run a list holds.
				if (k < start) {
					if (path0 == null) {
						path0 = new LinkedList();
						path0.add( new Integer( LayoutNode.getId( child ) ) );
					}
					path0.add( child );
				} else if (k > end) {
					if (path1 == null) {
						path1 = new LinkedList();
						path1.add( new Integer( LayoutNode.getId( child ) ) );
					}
					path1.add( child );
				}
			}
			// detach the nodes in the list
			if (path0 != null) {
				iter = path0.iterator();
				iter.next();  // skip the id
				do {
					editor.detach( (LayoutNode) iter.next() );
				} while ( iter.hasNext() );
				list0.add( path0 );
			}
			if (path1 != null) {
				iter = path1.iterator();
				iter.next();  // skip the id
				do {
					editor.detach( (LayoutNode) iter.next() );
				} while ( iter.hasNext() );
				list1.add( path1 );
			}
		}

		return r;  // return the affected length
	}

	/**
	 * Reorganize all the newly added components to wrap into a single
	 * parallel group.
	 */
	LayoutNode wrapAlignedGroup( List<List> alignedGroup,
		LayoutNode parent, int rel_index, int dim, int side ) {
		// Each entry of alignedGroup is a list whose element 0 is an Integer, read below as an
		// alignment, followed by nodes; side picks which end gap of a single surviving path is
		// merged into the parent's gaps instead of being attached.
		assert parent.isSequential() && (side==0 || side==1);
		List children; LayoutNode child;

		// clear up paths that consist of a single gap
		boolean anyResizable = false;
		boolean anyFixedGap = false;
		LayoutNode largestGap = null;
		// Walking backwards lets entry k be removed without shifting entries still to be visited.
		// Entries holding a lone gap are dropped while the largest such gap by preferred size, and
		// whether any was fixed, are remembered; every other entry sets anyResizable.
		for (int k=alignedGroup.size()-1; k>=0; k--) {
			children = alignedGroup.get( k );
			assert children.size() >= 2;
			if (children.size() == 2) {
				child = (LayoutNode) children.get( 1 );
				if (child.isGap()) {
					if (largestGap == null ||
						child.getPreferredSize() > largestGap.getPreferredSize()) {
						largestGap = child;
					}
					if (LayoutNode.isFixed( child )) anyFixedGap = true;
					alignedGroup.remove( k );
					continue;
				}
			}
			anyResizable = true;
		}
		// When only lone gaps were given nothing is wrapped: the largest gap alone goes to
		// rel_index through setOffset, merging with a gap already there, and null tells the caller
		// no group was added.
		if (!anyResizable) {
			// If some dropped gap was fixed but the largest one is not, the largest is made
			// growable to MAX_SIZE with its preferred size kept.
			if (anyFixedGap && !LayoutNode.isFixed( largestGap )) {
				// unbind the fixed gap
				editor.applySizes( largestGap, NOT_SET, largestGap.getPreferredSize(), LayoutNode.MAX_SIZE );
			}
			setOffset( largestGap, parent, rel_index, dim );
			return null;
		}

		// A single remaining path needs no parallel wrapper, so its nodes go straight into the
		// parent. Attaching from the last node down to index 1, each at the same rel_index, keeps
		// the order: A, B, C are attached as C, then B in front of it, then A, giving A, B, C.
		if (alignedGroup.size() == 1) {
			children = alignedGroup.get( 0 );
			int last = children.size()-1;
			for (int k=last; k>0; k--) {
				child = (LayoutNode) children.get( k );
				// check if the gap is 'fixed', then unbind it
				if (anyFixedGap && child.isGap() && !LayoutNode.isFixed( child ) &&
					((k==1 && side==1) || (k==children.size()-1 && side==0))) {
					editor.applySizes( child, NOT_SET, child.getPreferredSize(), LayoutNode.MAX_SIZE );
				}
				// The end gap on the side named by side is not attached; setOffset merges it into
				// a parent gap next to rel_index or inserts it there.
				if (child.isGap() &&
					((k==1 && side==0) || (k==children.size()-1 && side==1))) {
					setOffset( child, parent, rel_index, dim );
				} else {
					editor.attach( child, parent, rel_index );
				}
			}
			return null;  //nothing added to the parent
		}

		// create parallel group
		LayoutNode new_group = new LayoutNode( LayoutNode.PARALLEL );
		for (Iterator iter = alignedGroup.iterator(); iter.hasNext(); ) {
			children = (List) iter.next();
			if (children.size() == 2) // it's a single component
			{
				int alignment2 = ((Integer) children.get( 0 )).intValue();
				LayoutNode node = (LayoutNode) children.get( 1 );
				if (alignment2 == LEADING || alignment2 == TRAILING) {
					editor.setAlignment( node, alignment2 );
				}
				editor.attach( node, new_group, -1 );
			} else {
				// it's a sequential group
				LayoutNode group = new LayoutNode( LayoutNode.SEQUENTIAL );
				int alignment1 = ((Integer) children.get( 0 )).intValue();
				if (alignment1 == LEADING || alignment1 == TRAILING) {
					group.setAlignment( alignment1 );
				}
				// Nodes of a longer entry are appended in order, unbinding a non-fixed end gap
				// facing away from side when a fixed lone gap was seen.
				int k = 1, last = children.size();
				for (; k<last; k++) {
					child = (LayoutNode) children.get( k );
					// check if the gap is 'fixed', then unbind it
					if (anyFixedGap && child.isGap() && !LayoutNode.isFixed( child ) &&
						((k==1 && side==1) ||
						 (k==children.size()-1 && side==0))) {
						editor.applySizes( child, NOT_SET, child.getPreferredSize(), LayoutNode.MAX_SIZE );
					}
					editor.attach( child, group, -1 );
				}
				editor.attach( group, new_group, -1 );
			}
		} // end for

		// The new parallel group occupies rel_index in the sequential parent and is returned to
		// the caller.
		editor.attach( new_group, parent, rel_index );
		return new_group;
	}


	/*---- Utility methods of modifying the existing layout --------*/

	int moveChildrenTo( LayoutNode from, LayoutNode to, int index ) {
		// A dim of -1 makes mergeInto skip merging gaps that become adjacent at the seams.
		return mergeInto( from, to, index, -1 );
	}

	/**
	 * Returns the change in to's child count, whether from was spliced in or attached whole.
	 */
	int mergeInto( LayoutNode from, LayoutNode to, int index, int dim ) {
		int c_num = to.getChildCount();

		// guarrant no single node group in child
		while (from.isGroup() && from.getChildCount() == 1) {
			from = editor.detachChild( from, 0 );
		}
		if (from.isSequential() && to.isSequential()) {
			// merge sequential group
			if (index < 0) {
				index = to.getChildCount();
			}
			int saved = index;
			// Taking child 0 each time and attaching at a growing index keeps from's order.
			while (from.getChildCount() > 0) {
				LayoutNode node = editor.detachChild( from, 0 );
				editor.attach( node, to, index++ );
			}
			// With dim 0 or 1, gaps that now touch at either seam are merged. Example: to=[A, g1,
			// B] and from=[g2, C] at index 2 give [A, g1, g2, C, B]; saved becomes 1 and index 3,
			// merging g1 with g2 removes a node so index drops to 2, and the check at C, B finds
			// no gaps.
			if (dim == 0 || dim == 1) {
				saved--;  // the gap before the first inserted node
				index--;  // the last inserted node
				if (saved >= 0 && mergeAdjacentGaps( to, saved, dim )) {
					index--;
				}
				mergeAdjacentGaps( to, index, dim );
			}
		} else if (from.isParallel() && to.isParallel()) {
			// merge parallel group
			editor.attach( from, to, index );
			collapseSingleChild( from );
		} else {
			if (to.isSequential() && from.getRawAlignment() != DEFAULT) {
				editor.setAlignment( from, DEFAULT );
			}
			editor.attach( from, to, index );
		}
		return to.getChildCount() - c_num;
	}

	/**
	 * Changes the preferred size to value while keeping the node's kind: a minimum equal to the
	 * preferred size follows value only when the maximum is bounded, and a maximum equal to the
	 * preferred size follows value, or becomes USE_PREFERRED_SIZE for NOT_SET. Sizes 10/10/10 with
	 * value 20 become 20/20/20; 0/10/MAX_SIZE become 0/20/MAX_SIZE.
	 */
	void applyBounds( LayoutNode node, int value ) {
		assert value >= 0 || value == NOT_SET;
		int min = (node.getMinimumSize()==node.getPreferredSize() && node.getMaximumSize()<LayoutNode.MAX_SIZE)
			  ? value : node.getMinimumSize();
		int max = node.getMaximumSize()==node.getPreferredSize()
			  ? (value==NOT_SET ? USE_PREFERRED_SIZE : value) : node.getMaximumSize();
		editor.applySizes( node, min, value, max );
	}

	/**
	 * Growable means NOT_SET minimum and MAX_SIZE maximum; otherwise both bounds are
	 * USE_PREFERRED_SIZE. The preferred size is kept either way.
	 */
	void setGrowable( LayoutNode node, boolean growable ) {
		editor.applySizes( node,
			growable ? NOT_SET : USE_PREFERRED_SIZE,
			node.getPreferredSize(),
			growable ? LayoutNode.MAX_SIZE : USE_PREFERRED_SIZE );
	}

	/**
	 * Keeps minimum and preferred size of an attached node and resets its
	 * maximum size.
	 */
	void setMinimumOnly( LayoutNode node ) {
		// Detached nodes are left untouched; for attached ones the maximum becomes
		// USE_PREFERRED_SIZE.
		if (node.getParent() != null) {
			editor.applySizes( node,
				node.getMinimumSize(), node.getPreferredSize(), USE_PREFERRED_SIZE );
		}
	}

	/**
	 * Keeps minimum and preferred size of the node and sets its maximum size
	 * to -1.
	 */
	void lockMinimumSize( LayoutNode node ) {
		editor.applySizes( node,
			node.getMinimumSize(), node.getPreferredSize(), NOT_SET );
	}

	/**
	 * Resets the sizes of all resizable leaves below the node and collects
	 * them.
	 */
	void collectResizable( LayoutNode node, int side, Collection<LayoutNode> nodes ) {
		// Only leaves are changed; groups are just walked. A resizable leaf with flag 512 takes
		// its cell offset on side as preferred size when getCellOffset gives something other than
		// Integer.MIN_VALUE, otherwise keeps its preferred size, and is then pinned to that size.
		// nodes may be null when only the resetting is wanted.
		if (!node.isGroup()) {
			if (LayoutNode.isResizable( node )) {
				int pref = Integer.MIN_VALUE;
				if (node.hasFlag( 512 )) {
					pref = LayoutNode.getCellOffset( node, side );
				}
				if (pref == Integer.MIN_VALUE) {
					pref = node.getPreferredSize();
				}
				editor.applySizes( node, USE_PREFERRED_SIZE, pref, USE_PREFERRED_SIZE );
				if (nodes != null) nodes.add( node );
			}
		} else {
			for (Iterator iter = node.children(); iter.hasNext(); ) {
				collectResizable( (LayoutNode) iter.next(), side, nodes );
			}
		}
	}

	/**
	 * Returns the nodes whose sizes were reset, or an empty list when nothing qualifies; the empty
	 * result is Collections.EMPTY_LIST, which is immutable, so callers must not add to it.
	 */
	Collection<LayoutNode> findDetachableGroup( LayoutNode node, int side ) {
		int value;
		LayoutNode child = null;
		List detachables = Collections.EMPTY_LIST;

		// A non-parallel node is replaced by its parent, so such a node must be attached. A root,
		// a fixed group or a group with no positive extent yields the empty result.
		if (!node.isParallel()) {
			node = node.getParent();
		}
		if (node.getParent() == null || LayoutNode.isFixed( node )) {
			return detachables;
		}
		value = node.getBounds().getSize( side );
		if (value <= 0) {
			return detachables;
		}

		//-- check if could collect resizable paths
		boolean possible = true, anyAligned = false;
		// The scan allows at most one resizable child; a second one ends it with possible false. A
		// non-gap, non-resizable child whose extent equals the group's counts as aligned with the
		// group and also prevents collection.
		for (Iterator iter = node.children(); iter.hasNext(); ) {
			LayoutNode o = (LayoutNode) iter.next();
			if (LayoutNode.isResizable( o )) {
				if (child == null) {
					child = o;
				} else {
					possible = false;
					break;
				}
			} else if (!anyAligned && !o.isGap() &&
				o.getBounds().getSize( side ) == value) {
				anyAligned = true;
			}
		}
		// With exactly one resizable child and no full-size sibling, a group child is first tried
		// with tryCollectLeaves; when that fails, or the child is a leaf, all its resizable leaves
		// are reset and collected. The group's maximum is then set to NOT_SET with minimum and
		// preferred kept.
		if (possible && child != null && !anyAligned) {
			detachables = new LinkedList();
			if (!child.isGroup() || !tryCollectLeaves( child, detachables )) {
				collectResizable( child, side, detachables );
			}
			lockMinimumSize( node );
			return detachables;
		}

		return detachables;
	}

	/**
	 * Returns true when node has no fixed child, or when it is a parallel group with two or more
	 * fixed children, in which case node itself is pinned with setMinimumOnly and added. A fixed
	 * child group counts as non-fixed when the recursive call succeeded for it. One fixed child,
	 * or a second one in a sequential group, returns false; a parallel group with fixed leaves A
	 * and B is added on reaching B.
	 */
	private boolean tryCollectLeaves( LayoutNode node, Collection<LayoutNode> list ) {
		boolean single_leaf = false;
		for (Iterator iter = node.children(); iter.hasNext(); ) {
			LayoutNode child = (LayoutNode) iter.next();
			boolean fixed = LayoutNode.isFixed( child );
			if (fixed && child.isGroup()) {
				fixed = !tryCollectLeaves( child, list );
			}
			if (fixed) {
				if (single_leaf) {
					// reach the second fixed child
					if (node.isParallel()) {
						setMinimumOnly( node );
						list.add( node );
						return true;
					} else {
						return false;
					}
				} else {
					single_leaf = true;
				}
			}
		}

		return !single_leaf;
	}

	/**
	 * Only a fixed parallel group with an aligned edge is split; anything else returns false
	 * untouched. Qualifying children are collected first so the group is not modified while its
	 * children are iterated.
	 */
	boolean splitAlignedChildren( LayoutNode node, int dim ) {
		if (!node.isParallel() || !LayoutNode.isFixed( node )
			|| !LayoutNode.hasAlignedEdge( node )) {
			return false;
		}

		boolean any_alignment = false;
		List detachables = null;
		for (Iterator iter = node.children(); iter.hasNext(); ) {
			LayoutNode child = (LayoutNode) iter.next();
			// Non-gap, non-resizable children with LEADING or TRAILING alignment qualify.
			if (!child.isGap() && !LayoutNode.isResizable( child )) {
				int alignment = child.getAlignment();
				if (alignment == LEADING || alignment == TRAILING) {
					if (detachables == null) {
						detachables = new LinkedList();
					}
					detachables.add( child );
				}
			}
		}

		// Each qualifying child gets a new gap with zero minimum and preferred size, growable to
		// MAX_SIZE and carrying flag 1024, filled toward the child's edge on side alignment^1,
		// away from its alignment. The result is true when at least one of these gaps ended up
		// attached.
		if (detachables != null) {
			for (Iterator iter = detachables.iterator(); iter.hasNext(); ) {
				LayoutNode child = (LayoutNode) iter.next();
				LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
				gap.setMinimumSize( 0 );
				gap.setPreferredSize( 0 );
				gap.setMaximumSize( LayoutNode.MAX_SIZE );
				gap.addFlag( 1024 );
				AxisBounds axis = child.getBounds();
				fillGapToward( gap, child,
					axis.bounds[dim][ child.getAlignment()^1 ],
					dim, child.getAlignment()^1 );
				if (gap.getParent() != null) {
					any_alignment = true;
				}
			}
		}
		return any_alignment;
	}

	/**
	 * Sets flag 1024 on every leaf below node. With noConstantSize, a component leaf whose
	 * component has a grid also marks the first-row cell chosen by index 0 when the leaf is the
	 * component's cell 0 and index 1 otherwise, recursing with true.
	 */
	void markSizeFixed( LayoutNode node, boolean noConstantSize ) {
		if (node.isGroup()) {
			for (Iterator iter = node.children(); iter.hasNext(); ) {
				markSizeFixed( (LayoutNode) iter.next(), noConstantSize );
			}
		} else {
			editor.setFlag( node, 1024, true );
			if (node.isComponent() && noConstantSize && node.getComponent().hasGrid()) {
				// the cell size is fixed as well
				ComponentNode cn = node.getComponent();
				markSizeFixed(
					cn.getFirstRowCell( cn.getCell(0) == node ? 0 : 1 ),
					true );
			}
		}
	}

	void realignChildren( LayoutNode node, LayoutNode fixed, int dim ) {
		assert node.isParallel();
		// to is the single non-gap node of fixed (fixed itself when not sequential) and serves as
		// the reference. Parallel children with LEADING or TRAILING group alignment are handled
		// recursively against to; other children are reduced to their single non-gap node and only
		// handled when that node shares to's axis along dim and the child is not resizable.
		LayoutNode to = findSingleNonGap( fixed );
		for (Iterator iter = node.children(); iter.hasNext(); ) {
			LayoutNode child = (LayoutNode) iter.next();
			if (child == fixed) continue;

			if (child.isParallel()) {
				if (child.getGroupAlignment()==LEADING || child.getGroupAlignment()==TRAILING) {
					realignChildren( child, to, dim );
				}
				continue;
			}
			LayoutNode for_alignment = findSingleNonGap( child );
			if (for_alignment != null &&
				AxisBounds.isSameAxis(
					to.getBounds(), for_alignment.getBounds(), dim ) &&
				!LayoutNode.isResizable( child )) {
				// A parallel match is searched recursively instead of being aligned as a whole.
				if (for_alignment.isParallel()) {
					if (for_alignment.getGroupAlignment()==LEADING ||
						for_alignment.getGroupAlignment()==TRAILING) {
						realignChildren( for_alignment, to, dim );
					}
					continue;
				}
				// A component whose preferred size is below its reported minimum is skipped.
				if (exceedsPreferred( for_alignment )) {
					continue;
				}

				// 'for_alignment' is aligned with 'to' by 'dim'
				if (!LayoutNode.isAlignedSide( child, fixed.getAlignment() )) {
					editor.setAlignment( child, fixed.getAlignment() );
				}
				int s = for_alignment.getMinimumSize();
				editor.applySizes( for_alignment,
					(s==USE_PREFERRED_SIZE ? NOT_SET : s), for_alignment.getPreferredSize(), LayoutNode.MAX_SIZE );
			}
		}
	}

	/**
	 * A non-sequential node is returned as is; a sequential one yields its only non-gap child, or
	 * null when it has none or several: [gap, A, gap] gives A, [A, gap, B] gives null.
	 */
	private static LayoutNode findSingleNonGap( LayoutNode node ) {
		if (!node.isSequential()) {
			return node;
		}
		LayoutNode non_gap = null;
		for (Iterator iter = node.children(); iter.hasNext(); ) {
			LayoutNode child = (LayoutNode) iter.next();
			if (!child.isGap()) {
				if (non_gap == null) {
					non_gap = child;
				} else {
					return null;
				}
			}
		}
		return non_gap;
	}

	/**
	 * True for a non-fixed component with a set preferred size below the minimum that sizeProvider
	 * reports for its name, reading the width when the node is the component's cell 0 and the
	 * height otherwise. Preferred 40 against a minimum width of 60 gives true; a missing size
	 * gives false.
	 */
	private boolean exceedsPreferred( LayoutNode path ) {
		int pref = path.getPreferredSize();
		if (path.isComponent() &&
			!LayoutNode.isFixed( path ) && pref != NOT_SET) {
			ComponentNode cn = path.getComponent();
			Dimension size = sizeProvider.getMinimumSize( cn.getName() );
			if (size != null) {
				int actual = cn.getCell( 0 ) == path
							 ? size.width : size.height;
				if (pref < actual) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Children are processed bottom-up from last to first: collapsing child k puts its children at
	 * k and after, so the indices below k, still to be visited, are not disturbed.
	 */
	void normalizeNestedGroups( LayoutNode parent ) {
		for (int k=parent.getChildCount()-1; k>=0; k--) {
			LayoutNode child = parent.getChild( k );
			if (child.isGroup()) {
				normalizeNestedGroups( child );
				collapseSingleChild( child );
			}
		}
	}

	/**
	 * Removes child as a level when it adds nothing, splicing its content into parent, and returns
	 * true when it did. A detached child is never dissolved.
	 */
	boolean collapseSingleChild( LayoutNode child ) {
		LayoutNode parent = child.getParent();
		if (parent == null) {
			return false;
		}

		int a;
		// Always dissolved are a group with one child and a sequential group inside a sequential
		// one. A parallel group inside a parallel one goes through the checks below; other
		// pairings are kept.
		boolean bit_free_group = child.getChildCount() == 1;
		boolean dissolve = false;

		if (bit_free_group) {
			dissolve = true;
		} else if (child.isSequential() && parent.isSequential()) {
			dissolve = true;
		} else if (child.isParallel() && parent.isParallel()) {
			int left = child.getGroupAlignment();
			int right = parent.getGroupAlignment();
			// A parallel group that is its parent's only child dissolves when both group
			// alignments match or the child's is neither 2 nor 3.
			if (parent.getChildCount()==1 &&
				(left==right || !(left==3 || left==2))) {
				dissolve = true;
			} else {
				// Otherwise the grandchildren are scanned: shared stays true while all have the
				// child's alignment a, and exceed becomes true once any is resizable.
				a = child.getAlignment();
				boolean shared = true, exceed = false;
				for (Iterator iter = child.children(); iter.hasNext(); ) {
					LayoutNode o = (LayoutNode) iter.next();
					if (!exceed && LayoutNode.isResizable( o )) {
						exceed = true;
					}
					if (o.getAlignment() != a) shared = false;
				}

				// Without resizable grandchildren, or with mixed alignments under group alignment
				// 3, the group dissolves exactly when all grandchildren share its alignment.
				if (!exceed || (!shared && left==3)) {
					dissolve = shared;
				} else {
					// With resizable content, check holds when the child is fixed, or when neither
					// is fixed and the parent has no aligned axis or both share the same cell
					// offset on it; a fixed parent with a non-fixed child fails.
					boolean check;
					if (LayoutNode.isFixed( child )) {
						check = true;
					} else if (!LayoutNode.isFixed( parent )) {
						int c = LayoutUtils.findAlignedAxis( parent );
						check = c < 0
							|| LayoutNode.getCellOffset( parent, c )
							== LayoutNode.getCellOffset( child, c );
					} else {
						check = false;
					}
					// Passing check, the group dissolves when another child of parent is
					// resizable; failing that, with a being 0 or 1, it dissolves when the parent's
					// neighbour on side a^1 is a gap of default size.
					if (check) {
						for (Iterator iter = parent.children(); iter.hasNext(); ) {
							LayoutNode o = (LayoutNode) iter.next();
							if (o != child && LayoutNode.isResizable( o )) {
								dissolve = true;
								break;
							}
						}
						if (!dissolve && (a==0 || a==1)) {
							LayoutNode gap = LayoutNode.findNeighbor(
								parent, child.getAlignment()^1, false,
								true, true );
							if (gap != null && gap.isGap()) {
								dissolve = gap.getPreferredSize()==NOT_SET;
							}
						}
					}
				}
			}
		}

		// In a parallel parent the grandchildren take the child's index one after another, so
		// their order is kept.
		if (dissolve) {
			if (parent.isParallel()) {
				a = child.getAlignment();
				int index = editor.detach( child );
				while (child.getChildCount() > 0) {
					// detach and restore alignment for the orphan
					LayoutNode node = child.getChild( 0 );
					int paction = node.getAlignment();
					editor.detach( node );
					// For a one-child group the grandchild inherits the child's raw alignment when
					// its own differs from a, or when it has none (-1) and a differs from the
					// parent's group alignment. Resizable content of a non-fixed child, or with
					// grandchild alignment 3, is pinned: groups through setMinimumOnly, leaves to
					// their preferred size.
					if (bit_free_group) {
						if ((paction != -1 && paction != a)
							|| (paction == -1 && a != parent.getGroupAlignment())) {
							editor.setAlignment( node, child.getRawAlignment() );
						}
						if ((!LayoutNode.isFixed( child ) || paction==3)
							&& LayoutNode.isResizable( node )) {
							if (node.isGroup()) {
								setMinimumOnly( node );
							} else {
								editor.applySizes( node, USE_PREFERRED_SIZE,
									node.getPreferredSize(), USE_PREFERRED_SIZE );
							}
						}
					} else {
						// maintain orientation of parallel->parallel
						if (child.isParallel() && node.getRawAlignment()==DEFAULT
							&& child.getGroupAlignment() != parent.getGroupAlignment()) {
							editor.setAlignment( node, paction );
						}
					}
					editor.attach( node, parent, index++ );
				} // end of while
			} else {
				// In a sequential parent the child is merged at its old index, merging seam gaps
				// along the axis findAlignedAxis reports when that is 0 or 1.
				int c = LayoutUtils.findAlignedAxis( child );
				mergeInto( child, parent, editor.detach( child ), c );
			}

			// Dissolving can leave the parent with one child, so the same check runs one level up.
			if (parent.getChildCount() == 1) {
				collapseSingleChild( parent );
			}
			return true;
		}
		return false;
	}

	/**
	 * Moves runs of the sequential group next to movable parallel children
	 * into those children until the group has a single child, which then
	 * replaces the group in its parent.
	 */
	void fixGroupSize( LayoutNode group, int dim ) {
		assert group.isSequential();
		// The repeated check keeps the method a no-op when assertions are disabled.
		if (!group.isSequential()) {
			return;
		}
		int side = 0;
		LayoutNode run;
		// Each round looks for a movable parallel run scanning from the end (side 0) and, when
		// none is found, from the start (side 1); the method returns when neither side yields one.
		// Once switched, side stays 1 for later rounds.
		do {
			LayoutNode pair = findMovableRun( group, dim, side );
			if (pair == null) {
				if (side == 0) {
					side = 1;
					pair = findMovableRun( group, dim, side );
				}
				if (pair == null) {
					return;
				}
			}

			// run is the ancestor of pair that is a direct child of group; the empty loop body
			// only climbs.
			LayoutNode parent = pair.getParent();
			for (run = parent; run.getParent() != group; run = run.getParent()) {
			}
			int rel_index = group.indexOf( run );
			// left is -1 for side 0 and 1 otherwise, so k starts just after run for side 0 and
			// just before it for side 1. Non-resizable children and a gap at the far end are
			// skipped; at the first other child the group's far-end child is checked, and when it
			// has a set preferred size the parallel levels between pair and run are regrouped
			// toward the group's edge on side^1 and straight becomes false.
			int left = side == 0 ? -1 : 1;
			boolean straight = true;
			int k = rel_index - left, last = group.getChildCount();
			while (k>=0 && k<last) {
				LayoutNode path = group.getChild( k );
				if ((path.isGap() && ((k-left<0)||(k-left>=last))) ||
					!LayoutNode.isResizable( path )) {
					k -= left;
					continue;
				}
				LayoutNode neighbor = group.getChild( side==0 ? last-1 : 0 );
				if (neighbor == null || neighbor.getPreferredSize() != NOT_SET) {
					straight = false;
					// regroup the parallel levels between pair and run
					LayoutNode node = pair;
					int bound = group.getBounds().bounds[dim][side^1];
					do {
						LayoutNode up = node.getParent();
						if (up.isParallel()) {
							regroupAligned( node, bound, dim, side^1 );
						}
						node = up;
					} while (node != run);
				}
				break;
			}

			// bound_limit records pair's edge on side^1 before any restructuring.
			int bound_limit = pair.getBounds().bounds[dim][side^1];
			// A non-sequential pair is replaced in place by a new sequential group carrying its
			// alignment, with pair inside at DEFAULT, so siblings can be added to it.
			if (!pair.isSequential()) {
				LayoutNode h_group = new LayoutNode( LayoutNode.SEQUENTIAL );
				h_group.setAlignment( pair.getAlignment() );
				editor.attach( h_group, parent, editor.detach( pair ) );
				editor.setAlignment( pair, DEFAULT );
				editor.attach( pair, h_group, 0 );
				pair = h_group;
			}

			// For side 0 the children after run are appended to pair with rr growing and r fixed,
			// because the next sibling slides into index r; for side 1 the children before run are
			// inserted at index 0 while r decreases, which also keeps their order.
			LayoutNode first_gap = null;
			int r, rr;
			if (side == 0) {
				r = rel_index+1;
				rr = pair.getChildCount();
			} else {
				r = rel_index-1;
				rr = 0;
			}
			while (r>=0 && r<group.getChildCount()) {
				LayoutNode path = group.getChild( r );
				// The first gap moved is resized when pair's edge differs from run's, to the
				// distance from bound_limit to the near edge of the child beyond it: for side 0,
				// bound_limit 100 and a next child starting at 130 give 30. A later gap at either
				// end of group stops the move while straight is true.
				if (path.isGap()) {
					if (first_gap == null) {
						if (bound_limit != run.getBounds().bounds[dim][side^1]) {
							int delta = left * (bound_limit -
								group.getChild( r-left ).getBounds().bounds[dim][side]);
							if (delta > 0) {
								applyBounds( path, delta );
							}
						}
						first_gap = path;
					} else if ((r == 0 || r == group.getChildCount()-1) && straight) {
						break;
					}
				}
				editor.detach( path );
				editor.attach( path, pair, rr );
				// when moving forward the next sibling slides into index r
				if (side == 0) {
					rr++;
					continue;
				}
				r--;
			}
		} while (group.getChildCount() != 1);

		// Rounds repeat until group holds only run; then run is taken out and merged into group's
		// parent at the position group had.
		assert run == group.getChild( 0 );
		editor.detach( run );
		moveChildrenTo( run, group.getParent(), editor.detach( group ) );
	}

	/**
	 * Scans group from its last child backward for side 0 and from its first child forward
	 * otherwise. A candidate is a parallel child, not the first visited, that comes right after a
	 * gap in scan order and is not blocked on side^1; the children already passed form the range
	 * handed to findMovableTarget, and the first target found is returned.
	 */
	private LayoutNode findMovableRun( LayoutNode group, int dim, int side ) {
		int left = side==0 ? -1 : 1;
		int last = group.getChildCount();

		boolean gap_flag = false, start = true;
		int k = side == 0 ? last-1 : 0;
		for (; k>=0&&k<group.getChildCount(); k+=left) {
			LayoutNode path = group.getChild( k );
			if (path.isGap()) {
				gap_flag = true;
				continue;
			} else if (!start && gap_flag) {
				if (path.isParallel() && !LayoutNode.isBlockedSide( path, side^1 )) {
					int s_index, e_index;
					if (side == 0) {
						s_index = k + 1;
						e_index = group.getChildCount()-1;
					} else {
						s_index = 0;
						e_index = k - 1;
					}

					path = findMovableTarget(
							path, group, s_index, e_index, dim, side^1 );
					if (path != null) {
						return path;
					}
				}
			}
			gap_flag = false;
			start = false;
		} // end for
		return null;
	}

	private LayoutNode findMovableTarget( LayoutNode pair,
		LayoutNode group, int start, int end, int dim, int side ) {
		// Looks among pair's non-gap children for those that canJoin the given range of group
		// along dim^1. The result is null when every non-gap child can join, including when there
		// are none, or when none can.
		boolean all_aligned = true;
		LayoutNode target = null;
		List length = null;
		for (Iterator iter = pair.children(); iter.hasNext(); ) {
			LayoutNode path = (LayoutNode) iter.next();
			if (path.isGap()) continue;

			if (LayoutUtils.canJoin( path, group, start, end, dim^1 )) {
				if (target == null) {
					target = path;
				} else {
					if (length == null) {
						length = new LinkedList();
						length.add( target );
					}
					length.add( path );
				}
			} else {
				all_aligned = false;
			}
		} // end for

		// Several joinable children are wrapped into a new parallel group aligned on side^1,
		// placed where the first of them was and given the union of their bounds; that group is
		// returned.
		if (all_aligned || target == null) {
			return null;
		} else if (length != null) {
			// wrap all joinable paths into a new parallel group
			LayoutNode middle = new LayoutNode( LayoutNode.PARALLEL );
			middle.setGroupAlignment( side^1 );
			middle.setAlignment( side^1 );
			int index = -1;
			do {
				LayoutNode o = (LayoutNode) length.remove( 0 );
				int idx = editor.detach( o );
				if (index < 0) index = idx;
				editor.attach( o, middle, -1 );
				middle.getBounds().unionWith( o.getBounds() );
			} while (length.size() > 0);
			editor.attach( middle, pair, index );
			return middle;
		} else {
			// A single joinable child is refined: a sequential one offers its end child on side if
			// that is parallel, a parallel one offers itself, and an unblocked candidate is
			// searched recursively, a deeper result replacing the target.
			LayoutNode candidate;
			if (target.isSequential()) {
				candidate = target.getChild( side==0 ? 0 : target.getChildCount()-1 );
				if (!candidate.isParallel()) {
					candidate = null;
				}
			} else if (target.isParallel()) {
				candidate = target;
			} else {
				candidate = null;
			}

			// a parallel group as movable target, recursively search
			if (candidate != null && !LayoutNode.isBlockedSide( candidate, side )) {
				LayoutNode aux = findMovableTarget(
						candidate, group, start, end, dim, side );
				if (aux != null) {
					target = aux;
				}
			}
			return target;
		}
	}

	/**
	 * Moves all siblings of <code>neighbor</code> out of its parallel parent
	 * into a new node, which is attached to the parent again, preceded or
	 * followed by a gap that fills up to <code>bound</code>.
	 */
	private void regroupAligned( LayoutNode neighbor, int bound,
								 int dim, int side ) {
		// All siblings of neighbor must be aligned on side^1. The index only advances past
		// neighbor, because each detach shifts the remaining children down.
		LayoutNode parent = neighbor.getParent();
		assert parent.isParallel();

		AxisBounds taxis = null;
		LayoutNode node = null, parallel = null;
		for (int k=0; k<parent.getChildCount(); ) {
			LayoutNode path = parent.getChild( k );
			if (path == neighbor) {
				k++;
				continue;
			}

			assert path.getAlignment() == (side^1);
			editor.detach( path );
			// The first sibling becomes node; from the second on, a new parallel group aligned on
			// side^1 holds them all, with the first at index 0.
			if (node == null) {
				node = path;
			} else {
				if (parallel == null) {
					parallel = new LayoutNode( LayoutNode.PARALLEL );
					parallel.setAlignment( side ^ 1 );
					parallel.setGroupAlignment( side ^ 1 );
					// put the previous as the first path
					editor.attach( node, parallel, 0 );
					node = parallel;
				}
				editor.attach( path, parallel, -1 );
			}
			// taxis collects the union of the non-gap siblings' bounds and becomes node's bounds;
			// restricted_bound is its edge on side.
			if (!path.isGap()) {
				if (taxis == null) {
					taxis = new AxisBounds();
				}
				taxis.unionWith( path.getBounds() );
			}
		} // end for

		node.setBounds( taxis );
		int restricted_bound = taxis.bounds[dim][side];

		LayoutNode gap;
		// With bound in range a new growable gap spans from bound to restricted_bound: for side 0,
		// restricted_bound 50 and bound 20 give 30. Otherwise the parent's neighbour gap on side
		// is reused, detached and resized to the distance from the node beyond it, or from the
		// grandparent's edge when there is none.
		if (AxisBounds.isInRange( bound )) {
			int size = side==0 ? restricted_bound - bound : bound - restricted_bound;
			gap = new LayoutNode( LayoutNode.SINGLE );
			gap.setSizes( NOT_SET, size, LayoutNode.MAX_SIZE );
		} else {
			gap = LayoutNode.getNeighbor( parent, side, false );
			if (gap != null && gap.isGap()) {
				editor.detach( gap );
				LayoutNode aux = LayoutNode.getNeighbor( parent, side, true );
				bound = aux != null
					? aux.getBounds().bounds[dim][side^1]
					: parent.getParent().getBounds().bounds[dim][side];
				applyBounds( gap,
					side==0 ? (restricted_bound-bound)
							: (bound-restricted_bound) );
			} else {
				gap = null;
			}
		}

		// With a gap, node goes into a sequential group (node itself when already sequential) with
		// the gap before it for side 0 and after it otherwise; that group is appended to parent
		// and parent's edge on side is set to bound. Without a gap node is simply appended.
		if (gap != null) {
			LayoutNode seq;
			if (node.isSequential()) {
				seq = node;
			} else {
				seq = new LayoutNode( LayoutNode.SEQUENTIAL );
				editor.setAlignment( node, DEFAULT );
				editor.attach( node, seq, 0 );
			}
			editor.attach( gap, seq, side == 0 ? 0 : -1 );
			editor.attach( seq, parent, -1 );
			parent.getBounds().bounds[dim][side] = bound;
		} else {
			editor.attach( node, parent, -1 );
		}
	}

	/**
	 * Moves the target out of its parallel group and aligns it with the
	 * range of the enclosing sequential group.
	 */
	void realignGroup( LayoutNode target, int index, int dim ) {
		LayoutNode group = target.getParent(); // must be parallel group
		assert group.isParallel();
		LayoutNode cluster = group;
		// cluster climbs to the ancestor whose parent is sequential; par is that sequential group
		// and rel_index the cluster's position in it.
		while (!cluster.getParent().isSequential()) {
			cluster = cluster.getParent();
		}
		LayoutNode par = cluster.getParent();
		int rel_index = par.indexOf( cluster );
		// A negative index means the range runs to par's last child; a rel_index above index is
		// swapped so the range is ordered.
		if (index < 0) {
			index = par.getChildCount() - 1;
		} else if (rel_index > index) {
			int aux = rel_index;
			rel_index = index;
			index = aux;
		}
		editor.detach( target );
		// A target with DEFAULT alignment takes its old group's group alignment so it stays on the
		// same side after the move.
		if (target.getAlignment() == DEFAULT) {
			editor.setAlignment( target, group.getGroupAlignment() );
		}
		wrapInAlignment( target, par, rel_index, index, dim );
		// The old group is cleaned up: with one child left, that child is merged into the group's
		// parent at the group's index, merging seam gaps along dim; with none, the group is
		// removed.
		if (group.getChildCount() == 1) {
			mergeInto( editor.detachChild( group, 0 ), group.getParent(),
				editor.detach( group ), dim );
		} else if (group.getChildCount() == 0) {
			editor.detach( group );
		}
	}

	/**
	 * Put the group into a parallel group spanning the specified range of
	 * the sequential parent.
	 */
	void wrapInAlignment( LayoutNode group, LayoutNode parent,
		int startIdx, int endIdx, int dim ) {

		LayoutNode holder;
		// A range covering the whole parent needs no new group: group joins the parent's own
		// parent, which must exist.
		if (startIdx<=0 && endIdx>=parent.getChildCount()-1) {
			holder = parent.getParent();
		} else {
			// Otherwise a new parallel holder takes group's alignment as its group alignment and
			// spans from the leading edge of the first child in range to the trailing edge of the
			// last. Several children move into a new sequential group; detaching at startIdx
			// repeatedly works because later children shift down.
			holder = new LayoutNode( LayoutNode.PARALLEL );
			if (group.getAlignment() != DEFAULT) {
				holder.setGroupAlignment( group.getAlignment() );
			}
			// update range limits
			int start = LayoutUtils.getEdgeValue( parent.getChild( startIdx ), dim, 0 );
			int end = LayoutUtils.getEdgeValue( parent.getChild( endIdx ), dim, 1 );
			holder.getBounds().setRange( dim, start, end );
			if (startIdx != endIdx) {
				LayoutNode par = new LayoutNode( LayoutNode.SEQUENTIAL );
				par.setAlignment( group.getAlignment() );
				for (int n = endIdx - startIdx + 1; n > 0; n--) {
					editor.attach( editor.detachChild( parent, startIdx ), par, -1 );
				}
				editor.attach( par, holder, 0 );
			} else {
				editor.attach( editor.detachChild( parent, startIdx ), holder, 0 );
			}
			// The holder replaces the range at startIdx, and its bounds along dim are widened to
			// cover group.
			editor.attach( holder, parent, startIdx );
			holder.getBounds().unionAxis( group.getBounds(), dim );
		}
		editor.attach( group, holder, -1 );
	}

	/*-- Combining sub-aligners, known as optimization algorithms ---------*/


	int optimizeLayout( LayoutNode group, int dim ) {
		// Gaps directly inside group are removed while more than one child remains; k steps back
		// because the next child slides into index k. With one child or none left the method
		// returns -1.
		for (int k=0; k<group.getChildCount(); k++) {
			LayoutNode child = group.getChild( k );
			if (child.isGap() && group.getChildCount()>1) {
				editor.detachChild( group, k );
				k--;
			}
		}
		if (group.getChildCount() <= 1) return -1;

		boolean leading_aligned = false, trailing_aligned = false;
		boolean any_resizable = false;

		// paths with edge gap on a free side
		ComponentSet[] free_paths = { new ComponentSet(),
									  new ComponentSet() };
		// paths without edge gap on a free side
		ComponentSet[] clip_paths = { new ComponentSet(),
									  new ComponentSet() };
		// paths with a non-resizable edge gap on a bound side
		ComponentSet[] fixed_gap_paths = { new ComponentSet(),
										   new ComponentSet() };
		// paths with a resizable edge gap on a bound side
		ComponentSet[] moddle_paths = { new ComponentSet(),
										new ComponentSet() };
		// paths without edge gap on a bound side
		ComponentSet[] rest_paths = { new ComponentSet(),
									  new ComponentSet() };

		// Each child is sorted per side into one of five sets by its end gap on that side: marked
		// paths go to free or clip, others to moddle for a resizable gap, fixed_gap for a
		// non-resizable one, or rest for none. A child without an end gap of its own but with a
		// gap reported by hasGap on that side goes into no set.
		for (int k=0; k<group.getChildCount(); k++) {
			LayoutNode child = group.getChild( k );
			boolean mark0 = false, mark1 = false;
			LayoutNode gap0 = null, gap1 = null;
			boolean t0 = false, t1 = false;
			boolean inner_resizable = false, plain = false;

			// In a sequential child a gap at index 0 becomes gap0 and one at the last index gap1,
			// with t0 and t1 telling whether they are resizable; any other resizable child sets
			// inner_resizable.
			if (child.isSequential()) {
				for (int i=0; i<child.getChildCount(); i++) {
					LayoutNode o = child.getChild( i );
					if (i == 0 && o.isGap()) {
						gap0 = o;
						t0 = LayoutNode.isResizable( o );
					} else if (i+1==child.getChildCount() && o.isGap()) {
						gap1 = o;
						t1 = LayoutNode.isResizable( o );
					} else if (!inner_resizable && LayoutNode.isResizable( o )) {
						inner_resizable = true;
					}
				}
				// Without inner resizable content: no resizable end gap makes the path plain; a
				// resizable gap only at the trailing end marks side 0, one only at the leading end
				// marks side 1, and two resizable end gaps mark neither.
				if (!inner_resizable) {
					if (!t0 && !t1) {
						plain = true;
					} else {
						// swipe from free side
						mark0 = t1 && !t0;
						mark1 = t0 && !t1;
					}
				}
			} else if (LayoutNode.isResizable( child )) {
				inner_resizable = true;
			} else {
				plain = true;
			}

			// Resizable content marks both sides; a plain path is marked on the side of its own
			// alignment, LEADING for side 0 and TRAILING for side 1.
			if (inner_resizable) {
				mark1 = true;
				mark0 = true;
			} else if (plain) {
				int alignment = child.getAlignment();
				mark0 = alignment==LEADING;
				mark1 = alignment==TRAILING;
			}

			if (gap0 != null) {
				if (mark0) {
					free_paths[0].add( child, !plain );
				} else if (t0) {
					moddle_paths[0].add( child, true );
				} else {
					fixed_gap_paths[0].add( child, false );
				}
			} else if (!LayoutUtils.hasGap( child, 0, true )) {
				if (mark0) {
					clip_paths[0].add( child, !plain );
				} else {
					rest_paths[0].add( child, false );
				}
			}
			if (gap1 != null) {
				if (mark1) {
					free_paths[1].add( child, !plain );
				} else if (t1) {
					moddle_paths[1].add( child, true );
				} else {
					fixed_gap_paths[1].add( child, false );
				}
			} else if (!LayoutUtils.hasGap( child, 1, true )) {
				if (mark1) {
					clip_paths[1].add( child, !plain );
				} else {
					rest_paths[1].add( child, false );
				}
			}
		} // end for

		// choose candidates of leading/trailing paths
		ComponentSet[] pss0 = selectBestSides( free_paths, fixed_gap_paths, moddle_paths );
		ComponentSet[] pss1 = selectBestSidesWithGaps( fixed_gap_paths, moddle_paths, rest_paths, dim );

		ComponentSet[] take_paths0 = new ComponentSet[]{ pss0[0], pss1[0] };
		ComponentSet[] take_paths1 = new ComponentSet[]{ pss0[1], pss1[1] };

		// select the combination which provides greatest number
		ComponentSet total0 = null, total1 = null;
		// For each side the larger candidate wins; a tie keeps pss0 since only a strictly larger
		// set replaces it.
		for (int i=0; i<take_paths0.length; i++) {
			ComponentSet ps = take_paths0[i];
			if (total0 == null || ps.size()>total0.size()) {
				total0 = ps;
			}
		}
		for (int i=0; i<take_paths1.length; i++) {
			ComponentSet ps = take_paths1[i];
			if (total1 == null || ps.size()>total1.size()) {
				total1 = ps;
			}
		}
		// try to combine paths0,1 for leading-trailing mode
		if (total0.size() < group.getChildCount()
			&& total1.size() < group.getChildCount()) {
			ComponentSet pat = null;
			for (int i=0; i<take_paths0.length; i++) {
				ComponentSet ps = take_paths0[i];
				for (int k=0; k<take_paths1.length; k++) {
					ComponentSet ps1 = take_paths1[k];

					ComponentSet total = new ComponentSet();
					for (int j=0; j<group.getChildCount(); j++) {
						LayoutNode child = group.getChild( j );
						if (ps.contains( child ) && ps1.contains( child )) {
							total.add( child, LayoutNode.isResizable( child ) );
						}
					}
					if (pat == null || total.size() > pat.size()) {
						pat = total;
					}
				}
			}
			if (pat != null) {
				ComponentSet total = total0.size()>total1.size()
									 ? total0 : total1;
				if ((total.size() - pat.size()) >= pat.size()) {
					// select the largest portion
					if (total == total0) {
						total1.clear();
					} else {
						total0.clear();
					}
				} else {
					total0 = pat;
					total1 = pat;
				}
			}
		}
		// A side with fewer than two selected paths is dropped. The not_all flags record whether
		// some children stay outside a side's selection and so will need wrapping.
		if (total0.size() < 2) total0.clear();
		if (total1.size() < 2) total1.clear();
		boolean total0_not_all = total0.size() < group.getChildCount();
		boolean total1_not_all = total1.size() < group.getChildCount();

		// With nothing selected any_resizable comes from the group. Otherwise marks are recomputed
		// for selected children, counting an end gap only on the side the child was selected for;
		// leading_aligned and trailing_aligned tell whether a selected child is marked on that
		// side.
		if (total0.size() <= 0 && total1.size() <= 0) {
			any_resizable = LayoutNode.isResizable( group );
		} else {
			for (int i=0; i<group.getChildCount(); i++) {
				LayoutNode child = group.getChild( i );
				boolean mark_path0 = total0.contains( child );
				boolean mark_path1 = total1.contains( child );
				if (!mark_path0 && !mark_path1) {
					continue;
				}
				boolean mark0 = false, mark1 = false;
				boolean inner_resizable = false, plain = false;
				if (child.isSequential()) {
					boolean t0 = false, t1 = false;
					for (int idx=0; idx<child.getChildCount(); idx++) {
						LayoutNode o = child.getChild( idx );
						if (idx == 0 && mark_path0 && o.isGap()) {
							t0 = LayoutNode.isResizable( o );
						} else if (idx+1==child.getChildCount() && mark_path1 && o.isGap()) {
							t1 = LayoutNode.isResizable( o );
						} else if (!inner_resizable && LayoutNode.isResizable( o )) {
							inner_resizable = true;
						}
					}
					if (!inner_resizable) {
						if (!t0 && !t1) {
							plain = true;
						} else {
							mark0 = t1 && !t0;
							mark1 = t0 && !t1;
						}
					}
				} else if (LayoutNode.isResizable( child )) {
					inner_resizable = true;
				} else {
					plain = true;
				}
				if (inner_resizable) {
					mark1 = true;
					mark0 = true;
				} else if (plain) {
					int alignment = child.getAlignment();
					mark0 = alignment==LEADING;
					mark1 = alignment==TRAILING;
				}
				if (mark0 && mark_path0) leading_aligned = true;
				if (mark1 && mark_path1) trailing_aligned = true;
				if (inner_resizable) any_resizable = true;
			}
		}

		boolean default_gap0 = false, default_gap1 = false;
		PaddingType padding0 = null, padding1 = null;
		boolean sized_gap0 = false, sized_gap1 = false;
		boolean grow0 = false, grow1 = false;
		LayoutNode space0 = null, space1 = null;
		boolean removed0 = false, removed1 = false;
		int min_w0 = Integer.MIN_VALUE, min_w1 = Integer.MIN_VALUE;
		boolean content_marked = false;
		List restored_paths0 = new LinkedList();
		List restored_paths1 = new LinkedList();
		// End gaps are now taken out of sequential children. A gap that canAttachGap rejects is
		// dropped outright. For a selected path, a gap with room records whether it is
		// default-size (with its padding type) or sized, and min_w0 takes the minimum, or the
		// preferred size for USE_PREFERRED_SIZE, of the first such gap.
		for (int k=0; k<group.getChildCount(); k++) {
			LayoutNode child = group.getChild( k );
			if (!child.isSequential() || child.getChildCount() == 0) {
				continue;
			}
			LayoutNode gap = child.getChild( 0 );
			if (gap.isGap()) {
				boolean mark_path0 = total0.contains( child );
				if (!canAttachGap( child, dim, 0, mark_path0, any_resizable )) {
					editor.detach( gap );
					gap = null;
				}
				if (gap != null && mark_path0) {
					if (hasRoomForGap( child, dim, 0 )) {
						if (gap.getPreferredSize() == NOT_SET) {
							default_gap0 = true;
							padding0 = gap.getPaddingType();
						} else {
							sized_gap0 = true;
						}
						if (min_w0 == Integer.MIN_VALUE) {
							min_w0 = gap.getMinimumSize()!=USE_PREFERRED_SIZE ? gap.getMinimumSize()
								  : gap.getPreferredSize();
						}
					}
					// A growable gap stays in place when paths are leading-aligned and is listed
					// for shrinking later; otherwise a LEADING child turns TRAILING, the side
					// grows, and a zero-size growable gap is remembered as space0 for reuse. Any
					// gap still referenced is detached and removed0 set.
					if (gap.getMaximumSize() >= LayoutNode.MAX_SIZE) {
						if (leading_aligned) {
							restored_paths0.add( gap );
							gap = null;
						} else {
							if (child.getAlignment() == LEADING) {
								editor.setAlignment( child, TRAILING );
							}
							grow0 = true;
							if (gap.getPreferredSize()==0) {
								space0 = gap;
							}
						}
					}
					if (gap != null) {
						editor.detach( gap );
						removed0 = true;
					}
				}
			}
			// The trailing end mirrors the leading one, with TRAILING children turned LEADING.
			gap = child.getChild( child.getChildCount() - 1 );
			if (gap.isGap()) {
				boolean mark_path1 = total1.contains( child );
				if (!canAttachGap( child, dim, 1, mark_path1, any_resizable )) {
					editor.detach( gap );
					gap = null;
				}
				if (gap != null && mark_path1) {
					if (hasRoomForGap( child, dim, 1 )) {
						if (gap.getPreferredSize() == NOT_SET) {
							default_gap1 = true;
							padding1 = gap.getPaddingType();
						} else {
							sized_gap1 = true;
						}
						if (min_w1 == Integer.MIN_VALUE) {
							min_w1 = gap.getMinimumSize()!=USE_PREFERRED_SIZE ? gap.getMinimumSize()
								  : gap.getPreferredSize();
						}
					}
					if (gap.getMaximumSize() >= LayoutNode.MAX_SIZE) {
						if (trailing_aligned) {
							restored_paths1.add( gap );
							gap = null;
						} else {
							if (child.getAlignment() == TRAILING) {
								editor.setAlignment( child, LEADING );
							}
							grow1 = true;
							if (gap.getPreferredSize()==0) {
								space1 = gap;
							}
						}
					}
					if (gap != null) {
						editor.detach( gap );
						removed1 = true;
					}
				}
			}

			// change one-path group to single component
			if (child.getChildCount() == 1) {
				editor.detachChild( group, k );
				LayoutNode single = editor.detachChild( child, 0 );
				editor.setAlignment( single, child.getRawAlignment() );
				editor.attach( single, group, k );

				if (total0.contains( child )) {
					total0.components.remove( child );
					total0.components.add( single );
				}
				if (total1.contains( child )) {
					total1.components.remove( child );
					total1.components.add( single );
				}

				if (single.isParallel()) {
					content_marked = true;
				}
			}
		} // end for

		// -1 is returned even when gaps were dropped or children unwrapped above, so it does not
		// mean the tree is unchanged.
		if (!removed0 && !removed1) {
			return -1;
		}
		// Sides only grow when the group is not fixed or has resizable content, and a side whose
		// selection covers every child does not grow; without resizable content the group's
		// minimum is locked.
		if ((grow0 || grow1) && (!LayoutNode.isFixed( group ) || any_resizable)) {
			if (!total0_not_all) {
				grow0 = false;
			}
			if (!total1_not_all) {
				grow1 = false;
			}
			if (!any_resizable) {
				lockMinimumSize( group );
			}
		}
		// bounds is the group's own array, so assignments below change its stored bounds; both
		// ends must already be set.
		int[] bounds = group.getBounds().bounds[dim];
		assert bounds[0] > -32768 && bounds[1] > -32768;

		// edge0 and edge1 are the outer edges of the selected paths from computeEdge, or the
		// group's own bounds for a side with no selection.
		int edge0 = total0.size() > 0
			? LayoutUtils.computeEdge( total0.components, dim, 0 ) : bounds[0];
		int edge1 = total1.size() > 0
			? LayoutUtils.computeEdge( total1.components, dim, 1 ) : bounds[1];

		LayoutNode edgepath0 = null;
		LayoutNode edgepath1 = null;
		if (removed0) {
			// The outer gap on side 0 spans from the group's start to edge0. A non-positive size
			// without a default gap gives no new gap: zero reuses space0, which may be null.
			// Otherwise a new gap gets the padding type or the size; a growing one keeps min_w0 as
			// minimum when it fits, and a sized, non-growing one is pinned unless the size is -1.
			// Bounds starting at 10 with edge0 at 25 give a fixed gap of 15.
			if (!leading_aligned) {
				int gap_size = edge0 - bounds[0];
				if (gap_size <= 0 && !default_gap0) {
					if (gap_size == 0) {
						edgepath0 = space0;
					}
				} else {
					LayoutNode nd = new LayoutNode( LayoutNode.SINGLE );
					if (default_gap0) {
						nd.setPaddingType( padding0 );
					} else if (sized_gap0) {
						nd.setPreferredSize( gap_size );
						if (grow0) {
							if (gap_size < 0 || min_w0 < 0 || min_w0 <= gap_size) {
								nd.setMinimumSize( min_w0 );
							}
						} else if (gap_size != -1) {
							nd.setMinimumSize( USE_PREFERRED_SIZE );
							nd.setMaximumSize( USE_PREFERRED_SIZE );
						}
					}
					if (grow0) {
						nd.setMaximumSize( LayoutNode.MAX_SIZE );
					}
					nd.addFlag( 1024 );
					edgepath0 = nd;
				}
			} else {
				edgepath0 = new LayoutNode( LayoutNode.SINGLE );
				edgepath0.setSize( min_w0 );
				if (min_w0 == NOT_SET) {
					edgepath0.setPaddingType( padding0 );
				}
				if (!restored_paths0.isEmpty()) {
					int shift = edge0 - bounds[0];
					for (Iterator iter = restored_paths0.iterator(); iter.hasNext(); ) {
						LayoutNode child = (LayoutNode) iter.next();
						int len = child.getPreferredSize() - shift;
						if (len < 0) len = 0;
						editor.applySizes( child, 0, len, LayoutNode.MAX_SIZE );
					}
				}
			}
		}
		// The trailing side mirrors this, with sizes measured from edge1 to bounds[1].
		if (removed1) {
			if (!trailing_aligned) {
				int gap_size = bounds[1] - edge1;
				if (gap_size <= 0 && !default_gap1) {
					if (gap_size == 0) {
						edgepath1 = space1;
					}
				} else {
					LayoutNode nd = new LayoutNode( LayoutNode.SINGLE );
					if (default_gap1) {
						nd.setPaddingType( padding1 );
					} else if (sized_gap1) {
						nd.setPreferredSize( gap_size );
						if (grow1) {
							if (gap_size < 0 || min_w1 < 0 || min_w1 <= gap_size) {
								nd.setMinimumSize( min_w1 );
							}
						} else if (gap_size != -1) {
							nd.setMinimumSize( USE_PREFERRED_SIZE );
							nd.setMaximumSize( USE_PREFERRED_SIZE );
						}
					}
					if (grow1) {
						nd.setMaximumSize( LayoutNode.MAX_SIZE );
					}
					nd.addFlag( 1024 );
					edgepath1 = nd;
				}
			} else {
				edgepath1 = new LayoutNode( LayoutNode.SINGLE );
				edgepath1.setSize( min_w1 );
				if (min_w1 == NOT_SET) {
					edgepath1.setPaddingType( padding1 );
				}
				if (!restored_paths1.isEmpty()) {
					int shift = bounds[1] - edge1;
					for (Iterator iter = restored_paths1.iterator(); iter.hasNext(); ) {
						LayoutNode child = (LayoutNode) iter.next();
						int len = child.getPreferredSize() - shift;
						if (len < 0) len = 0;
						editor.applySizes( child, 0, len, LayoutNode.MAX_SIZE );
					}
				}
			}
		}

		// wrap the selected paths if not all children take part
		if ((edgepath0 != null && total0_not_all) || (edgepath1 != null && total1_not_all)) {
			LayoutNode wrapper = new LayoutNode( LayoutNode.PARALLEL );
			wrapper.setGroupAlignment( group.getGroupAlignment() );
			int align = -1;
			int idx = 0;
			while (idx < group.getChildCount()) {
				LayoutNode child = group.getChild( idx );
				if (total0_not_all && total0.contains( child )
					|| total1_not_all && total1.contains( child )) {
					// find out the common alignment of any
					int aln = child.getAlignment();
					// Integer.MAX_VALUE marks differing alignments, in which case the sequence
					// keeps its own. idx does not advance after a move because the next child
					// slides into it.
					if (align == DEFAULT) align = aln;
					else if (aln != align) align = Integer.MAX_VALUE;
					editor.detachChild( group, idx );
					editor.attach( child, wrapper, -1 );
					continue;
				}
				idx++;
			}
			LayoutNode seq = new LayoutNode( LayoutNode.SEQUENTIAL );
			if (total0_not_all && edgepath0 != null) {
				editor.attach( edgepath0, seq, -1 );
				edgepath0 = null;
			}
			seq.add( wrapper, -1 );
			if (total1_not_all && edgepath1 != null) {
				editor.attach( edgepath1, seq, -1 );
				edgepath1 = null;
			}
			editor.attach( seq, group, -1 );
			if (align != Integer.MAX_VALUE && seq.getAlignment() != align) {
				seq.setAlignment( align );
			}
			int[] child_bounds = wrapper.getBounds().bounds[dim];
			child_bounds[0] = edge0;
			child_bounds[1] = edge1;
			child_bounds[2] = (edge0 + edge1)/2;
		}
		// inherit begin/end/central bound, except for root
		boolean any_free = edgepath0!=null || edgepath1!=null;
		boolean in_root = group.getParent()==null;
		if (any_free && !in_root) {
			if (edgepath0 != null) bounds[0] = edge0;
			if (edgepath1 != null) bounds[1] = edge1;
			bounds[2] = (bounds[0] + bounds[1])/2;
		}
		// fillGapToward returns the node next to each placed gap, which replaces group, so
		// rel_index below refers to that node.
		if (edgepath0 != null) {
			group = fillGapToward( edgepath0, group, edge0, dim, 0 );
		}
		if (edgepath1 != null) {
			group = fillGapToward( edgepath1, group, edge1, dim, 1 );
		}

		// When the root's content was wrapped, the returned node gets the range edge0 to edge1;
		// rel_index is its position in its parent when a gap was placed, else -1.
		if (any_free && in_root && group.getParent() != null) {
			group.getBounds().setRange( dim, edge0, edge1 );
		}
		int rel_index = any_free && group.getParent() != null
			? group.getParent().indexOf( group )
			: -1;

		// Promoted parallel children are flattened; if this added children to group, the whole
		// optimization runs again and its result is returned.
		if (content_marked) {
			int n = group.getChildCount();
			normalizeNestedGroups( group );
			// redo again only when added something
			if (group.getChildCount() > n) {
				rel_index = optimizeLayout( group, dim );
			}
		}

		return rel_index;
	}

	/**
	 * For each side, selects the paths whose edge gaps share a common size.
	 */
	private static ComponentSet[] selectBestSides( ComponentSet[] leq,
		ComponentSet[] req, ComponentSet[] seqs ) {
		ComponentSet[] result = new ComponentSet[2];
		int[] limit = new int[2];
		for (int side=0; side<=1; side++) {
			// find the common preferred size
			int single = Integer.MIN_VALUE;
			for (LayoutNode seq : leq[side].getComponents()) {
				LayoutNode child = seq.getChild( side==0 ? 0 : seq.getChildCount()-1 );
				if (single == Integer.MIN_VALUE) {
					single = child.getPreferredSize();
				} else if (child.getPreferredSize() != single) {
					single = Integer.MIN_VALUE;
					break;
				}
			}

			ComponentSet ps = new ComponentSet();
			if (single != Integer.MIN_VALUE) {
				ps.addAll( leq[side] );
				for (LayoutNode seq : req[side].getComponents()) {
					if (seq.getChild( side==0 ? 0 : seq.getChildCount()-1 ).getPreferredSize() == single) {
						ps.add( seq, false );
					}
				}
			}
			limit[side] = single;
			result[side] = ps;
		} // end for

		// Only sides with a common size and a spanning set get more: a resizable-gap path joins
		// when its end gap's minimum, or preferred size for USE_PREFERRED_SIZE, equals the common
		// size, unless its other end is also a gap and the other side's set is empty, holds only
		// this path, or has a different common size.
		for (int side=0; side<=1; side++) {
			int size = limit[side];
			if (size == Integer.MIN_VALUE || !result[side].spanning) {
				continue;
			}

			for (LayoutNode seq : seqs[side].getComponents()) {
				LayoutNode path = seq.getChild( side == 0 ? 0 : seq.getChildCount()-1 );
				int len = path.getMinimumSize();
				if (len == USE_PREFERRED_SIZE) {
					len = path.getPreferredSize();
				}
				if (len == size) {
					boolean mark = true;
					path = seq.getChild( side==0 ? seq.getChildCount()-1 : 0 );
					if (path.isGap()) {
						if (result[side^1].size()==0 ||
							(result[side^1].size()==1 && result[side^1].components.contains( seq ))) {
							mark = false;
						} else {
							len = path.getMinimumSize();
							if (len == USE_PREFERRED_SIZE) len = path.getPreferredSize();
							if (len != limit[side^1]) {
								mark = false;
							}
						}
					}
					if (mark) {
						result[side].add( seq, true );
					}
				}
			} // end for
		} // end for
		return result;
	}

	private static ComponentSet[] selectBestSidesWithGaps( ComponentSet[] fixed_gap_paths,
		ComponentSet[] moddle_paths, ComponentSet[] rest_paths, int dim ) {
		ComponentSet[] result = new ComponentSet[2];
		for (int side=0; side<=1; side++) {
			// split by gaps that can shrink to zero
			ComponentSet set0 = new ComponentSet();
			ComponentSet set1 = new ComponentSet();
			for (LayoutNode seq : fixed_gap_paths[side].getComponents()) {
				if (seq.getChild( side == 0 ? 0 : seq.getChildCount() - 1 ).getMinimumSize() == 0) {
					set0.add( seq, false );
				} else {
					set1.add( seq, false );
				}
			}

			for (LayoutNode seq : moddle_paths[side].getComponents()) {
				if (seq.getChild( side == 0 ? 0 : seq.getChildCount() - 1 ).getMinimumSize() == 0) {
					set0.add( seq, true );
				} else {
					set1.add( seq, true );
				}
			}

			ComponentSet ps = new ComponentSet();
			ps.addAll( set1.size() >= set0.size() ? set1 : set0 );
			// Paths without an end gap join a non-empty selection: all of them when no selected
			// path has a default-size end gap aligned to this side, otherwise only those not
			// aligned to it.
			if (rest_paths[side].size() > 0 && ps.size()>0) {
				boolean found_one = false;
				for (LayoutNode o : ps.getComponents()) {
					LayoutNode node = o.getChild( side == 0 ? 0 : o.getChildCount()-1 );
					if (node.getPreferredSize()==NOT_SET && LayoutNode.isAlignedTo( o, dim, side )) {
						found_one = true;
						break;
					}
				}

				if (!found_one) {
					ps.addAll( rest_paths[side] );
				} else {
					for (LayoutNode o : rest_paths[side].getComponents()) {
						if (!LayoutNode.isAlignedTo( o, dim, side )) {
							ps.add( o, false );
						}
					}
				}
			}
			result[side] = ps;
		}
		return result;
	}

	// check whether the edge gap of the sequential child can be moved out
	private boolean hasRoomForGap( LayoutNode child, int dim, int edge ) {
		assert child.isSequential() && (edge==0||edge==1);

		int offset = edge==0 ? 0 : child.getChildCount()-1;
		LayoutNode first = child.getChild( offset );
		assert first.isGap();
		int logic_size = first.getPreferredSize();
		// A fixed default-size gap with flag 512 never has room, and a path aligned on edge always
		// has.
		if (LayoutNode.isFixed( first ) && logic_size==NOT_SET
			&& first.hasFlag( 512 )) {
			return false;
		}

		if (LayoutNode.isAlignedSide( child, edge )) {
			return true;
		}

		// Otherwise the gap fits when the outer space is at most its logical size (the preferred
		// size, or the required size for a default gap). delta is the edge of the node inside
		// child next to the gap; bound is the parent's edge when the outer neighbour is a gap (no
		// room without a parent), that neighbour's far edge otherwise, or the root's edge when
		// none. For edge 0, delta 40, bound 30 and size 12 give 10 <= 12, true.
		int face = edge == 0 ? 1 : -1;
		LayoutNode reference = child.getChild( offset+face );
		if (logic_size == NOT_SET) {
			logic_size = LayoutUtils.getRequiredSize( first, sizeProvider );
		}
		int delta = reference.getBounds().bounds[dim][edge];
		int bound;
		reference = LayoutNode.findNeighbor( first, edge, false, true, false );
		if (reference != null) {
			if (reference.isGap()) {
				if (child.getParent() == null) {
					return false;
				}
				bound = child.getParent().getBounds().bounds[dim][edge];
			} else {
				bound = reference.getBounds().bounds[dim][edge^1];
			}
		} else {
			bound = LayoutNode.getRoot( child ).getBounds().bounds[dim][edge];
		}
		return (delta - bound) * face <= logic_size;
	}

	/**
	 * Check whether the edge gap of a sequential child may be attached
	 * elsewhere.
	 *
	 * @param child The sequential group containing the gap
	 * @param dim The dimension
	 * @param side The alignment edge, leading or trailing
	 * @param locked Whether the path belongs to the selected paths
	 * @param allowed Whether a free gap may be made growable
	 */
	private boolean canAttachGap( LayoutNode child, int dim, int side,
		boolean locked, boolean allowed ) {
		assert child.isSequential() && (side==0||side==1);
		LayoutNode first = child.getChild( side==0 ? 0 : child.getChildCount()-1 );
		// A default-size gap cannot move when its outer neighbour lacks a fixed side facing back.
		// For an unselected path aligned on side, the climb reaches the outermost parallel
		// ancestor, and moving fails when that is not the direct parent and child neither sits at
		// its side nor is aligned at it. An unselected, unaligned path gets its non-fixed gap made
		// growable when allowed, alongside a true result.
		if (first.getPreferredSize() == NOT_SET) {
			LayoutNode gap = LayoutNode.findNeighbor( first, side, false, true, false );
			if (gap != null) {
				if (!LayoutUtils.hasFixedSide( gap, side^1 )) {
					return false;
				}
				if (!locked) {
					if (LayoutNode.isAlignedSide( child, side )) {
						LayoutNode group = child.getParent();
						while (group.getParent()!=null && group.getParent().isParallel()) {
							group = group.getParent();
						}
						if (group != child.getParent()
							&& !LayoutNode.isAtSide( child, group, side )
							&& !LayoutNode.isAlignedAt( child, group, dim, side )) {
							return false;
						}
					} else if (!LayoutNode.isFixed( first ) && allowed) {
						setGrowable( first, true );
					}
				}
			}
		} else if (first.getPreferredSize() == 0) {
			if (!LayoutNode.isFixed( first )) {
				return false;
			}
			for (int k=0; k<child.getChildCount(); k++) {
				LayoutNode path = child.getChild( k );
				if (path != first && !path.isGap() && LayoutNode.isResizable( path )) {
					return false;
				}
			}
		}

		return true;
	}

	void alignSurroundingGaps( LayoutNode node, int dim ) {
		LayoutNode inner0 = null;
		LayoutNode inner1 = null;
		// gap0 and gap1 are the gaps found outward from node on each side, inner0 and inner1 the
		// nodes just inside them. One node inside both is aligned between both gaps; when one lies
		// inside the other, or only one exists, the outer is handled with its own gap and the
		// inner with its gap plus the gap directly on its other side, if that neighbour is a gap.
		LayoutNode gap0 = LayoutNode.findNeighbor( node, 0, false, true, false );
		if (gap0 != null && gap0.isGap()) {
			inner0 = LayoutNode.getNeighbor( gap0, 1, true );
		}
		LayoutNode gap1 = LayoutNode.findNeighbor( node, 1, false, true, false );
		if (gap1 != null && gap1.isGap()) {
			inner1 = LayoutNode.getNeighbor( gap1, 0, true );
		}
		if (inner0 != null && inner0 == inner1) {
			alignBetweenGaps( inner0, new LayoutNode[]{ gap0, gap1 }, dim );
		} else if (inner0 != null && (inner1 == null || inner0.isAncestorOf( inner1 ))) {
			alignBetweenGaps( inner0, new LayoutNode[]{ gap0, null }, dim );
			if (inner1 != null) {
				LayoutNode prev = LayoutNode.getNeighbor( inner1, 0, false );
				if (prev != null && !prev.isGap()) {
					prev = null;
				}
				alignBetweenGaps( inner1, new LayoutNode[]{ prev, gap1 }, dim );
			}
		} else if (inner1 != null) {
			assert inner0 == null || inner1.isAncestorOf( inner0 );
			alignBetweenGaps( inner1, new LayoutNode[]{ null, gap1 }, dim );
			if (inner0 != null) {
				LayoutNode next = LayoutNode.getNeighbor( inner0, 1, false );
				if (next != null && !next.isGap()) {
					next = null;
				}
				alignBetweenGaps( inner0, new LayoutNode[]{ gap0, next }, dim );
			}
		}
	}

	void alignBetweenGaps( LayoutNode group, LayoutNode[] gaps, int dim ) {
		ComponentSet[] aligned = new ComponentSet[2];
		ComponentSet[] blocked = new ComponentSet[2];
		ComponentSet[] free = new ComponentSet[2];
		int[] bounds = new int[2];
		int[] gap_edges = new int[2];
		// For each side with a gap, the children are classified and both the group's edge and the
		// gap's edge value on that side are recorded.
		for (int side=0; side<=1; side++) {
			aligned[side] = new ComponentSet();
			blocked[side] = new ComponentSet();
			free[side] = new ComponentSet();
			if (gaps[side] != null) {
				for (Iterator iter = group.children(); iter.hasNext(); ) {
					classifyPath( (LayoutNode) iter.next(), dim, side,
						aligned[side], blocked[side], free[side] );
				}
				bounds[side] = group.getBounds().bounds[dim][side];
				gap_edges[side] = LayoutUtils.getEdgeValue( gaps[side], dim, side );
			}
		}
		// split holds when both sides have free paths and their counts add up to the child count.
		boolean split = free[0].size() > 0 && free[1].size() > 0
			&& free[0].size() + free[1].size() == group.getChildCount();
		boolean[] no_blocked = new boolean[2];
		boolean[] all_covered = new boolean[2];
		boolean[] keep_edge = new boolean[2];
		// no_blocked means no child blocks the side, all_covered that every child is aligned or
		// free there; keep_edge, used when group is its own target, holds when all children are
		// free, or all are covered and the group is not fixed.
		for (int side=0; side<=1; side++) {
			if (gaps[side] != null) {
				no_blocked[side] = blocked[side].size() == 0;
				all_covered[side] = aligned[side].size() + free[side].size() == group.getChildCount();
				keep_edge[side] = free[side].size() == group.getChildCount()
					|| all_covered[side] && !LayoutNode.isFixed( group );
			}
		}
		boolean[] apply = new boolean[2];
		// A resizable gap next to a non-fixed group is left alone unless the side is unblocked and
		// fully covered. An unblocked side applies when it has aligned or free paths. Otherwise
		// free paths apply only if the other side allows it and not both gap and group are
		// resizable, and only when some free path's end child is not a zero-minimum gap unbounded
		// to MAX_SIZE.
		for (int side=0; side<=1; side++) {
			if (gaps[side] != null) {
				if (LayoutNode.isResizable( gaps[side] ) && !LayoutNode.isFixed( group )
					&& (!no_blocked[side] || !all_covered[side])) {
					apply[side] = false;
				} else if (no_blocked[side]) {
					apply[side] = aligned[side].size() > 0 || free[side].size() > 0;
				} else if (free[side].size() > 0
					&& (no_blocked[side^1] || free[side^1].size() == 0 || split)
					&& (!LayoutNode.isResizable( gaps[side] ) || !LayoutNode.isResizable( group ))) {
					for (LayoutNode path : free[side].components) {
						LayoutNode edge = path.getChild( side == 0 ? 0 : path.getChildCount() - 1 );
						if (edge.getMinimumSize() == 0 && edge.getMaximumSize() == LayoutNode.MAX_SIZE) {
							continue;
						}
						apply[side] = true;
						break;
					}
				}
			}
		}
		if (!apply[0] && !apply[1]) {
			return;
		}

		// collect the paths to move and their new parents
		Collection[] moved = new Collection[2];
		LayoutNode[] targets = new LayoutNode[2];
		// Each side gets one target: the other side's new group is shared unless split or that
		// target is group; otherwise group itself when all children are covered, else a new
		// parallel group. A child moves only to a target other than group and only if it was not
		// already moved for the other side.
		for (int k=0; k<group.getChildCount(); k++) {
			LayoutNode child = group.getChild( k );
			for (int side=0; side<=1; side++) {
				if (apply[side] && (aligned[side].contains( child ) || free[side].contains( child ))) {
					LayoutNode target = targets[side];
					if (target == null) {
						if (!split && targets[side^1] != group) {
							target = targets[side^1];
						}
						if (target == null) {
							target = all_covered[side] ? group : new LayoutNode( LayoutNode.PARALLEL );
						}
						targets[side] = target;
					}
					if (target != group && (moved[side^1] == null || !moved[side^1].contains( child ))) {
						if (moved[side] == null) {
							moved[side] = new ArrayList<>( group.getChildCount() );
						}
						moved[side].add( child );
					}
				}
			}
		}
		// Outside split, moves that would take every child out of group are cancelled and group
		// serves as the target of both sides.
		if (!split && moved[0] != null && moved[1] != null
			&& moved[0].size() + moved[1].size() == group.getChildCount()) {
			targets[1] = group;
			targets[0] = group;
		} else {
			for (int side=0; side<=1; side++) {
				if (moved[side] != null) {
					for (Iterator iter = moved[side].iterator(); iter.hasNext(); ) {
						LayoutNode child = (LayoutNode) iter.next();
						assert child.getParent() == group;
						editor.detach( child );
						editor.attach( child, targets[side], -1 );
					}
				}
			}
		}
		LayoutNode parent = group.getParent();
		// With split and partial coverage on both applied sides, group ends up empty and is
		// replaced by a new parallel group spanning the gap edges. Each target goes into a
		// sequence with the opposite gap: target then gaps[1] for side 0, gaps[0] then target for
		// side 1, ranges set to match, and single-child targets are collapsed.
		if (split && !all_covered[0] && !all_covered[1] && apply[0] && apply[1]) {
			assert group.getChildCount() == 0;
			LayoutNode par = new LayoutNode( LayoutNode.PARALLEL );
			par.getBounds().setRange( dim, gap_edges[0], gap_edges[1] );
			for (int side=0; side<=1; side++) {
				LayoutNode target = targets[side];
				LayoutNode other_gap = gaps[side^1];
				assert target != null && target != group && other_gap.getParent() == parent;
				LayoutNode seq = new LayoutNode( LayoutNode.SEQUENTIAL );
				editor.detach( other_gap );
				if (par.getParent() == null) {
					int index = editor.detach( group );
					editor.attach( par, parent, index );
				}
				if (side == 1) {
					editor.attach( other_gap, seq, 0 );
					target.getBounds().setRange( dim, bounds[0], gap_edges[1] );
				}
				editor.attach( target, seq, -1 );
				if (side == 0) {
					editor.attach( other_gap, seq, -1 );
					target.getBounds().setRange( dim, gap_edges[0], bounds[1] );
				}
				editor.attach( seq, par, -1 );
			}
			for (int side=0; side<=1; side++) {
				if (targets[side].getChildCount() == 1) {
					collapseSingleChild( targets[side] );
				}
			}
		} else {
			// Otherwise one sequence holds the gaps of sides with new targets around the group, or
			// around its single child's content; it goes into the target, which takes group's
			// index in parent and spans between the gap edges of sides that have targets. A single
			// sequential child absorbs the sequence instead, and a single child's alignment passes
			// to the sequence.
			LayoutNode seq = null;
			for (int side=0; side<=1; side++) {
				LayoutNode target = targets[side];
				LayoutNode gap = gaps[side];
				if (target != null) {
					if (target != group) {
						assert gap.getParent() == parent;
						boolean existing;
						if (seq == null) {
							seq = new LayoutNode( LayoutNode.SEQUENTIAL );
							existing = false;
						} else {
							existing = true;
						}
						editor.detach( gap );
						if (side == 0) {
							editor.attach( gap, seq, 0 );
						}
						if (!existing) {
							int index = editor.detach( group );
							int alignment = -1;
							if (group.getChildCount() > 1) {
								editor.attach( group, seq, -1 );
							} else {
								assert group.getChildCount() == 1;
								LayoutNode only = group.getChild( 0 );
								alignment = only.getAlignment();
								editor.detach( only );
								if (only.isSequential()) {
									moveChildrenTo( seq, only, 0 );
									seq = only;
								} else {
									moveChildrenTo( only, seq, -1 );
								}
							}
							editor.attach( seq, target, -1 );
							if (alignment != DEFAULT && seq.getAlignment() != alignment) {
								seq.setAlignment( alignment );
							}
							editor.attach( target, parent, index );
							target.getBounds().setRange( dim,
								targets[0] != null ? gap_edges[0] : bounds[0],
								targets[1] != null ? gap_edges[1] : bounds[1] );
						}
						if (side == 1) {
							editor.attach( gap, seq, -1 );
						}
					} else if (keep_edge[side]) {
						group.getBounds().bounds[dim][side] =
							LayoutUtils.findEdgeNode( group, dim, side ).getBounds().bounds[dim][side];
					} else {
						editor.detach( gap );
						group.getBounds().bounds[dim][side] = gap_edges[side];
					}
				}
			}
		}
		// Collapsing a one-child parent can leave a target detached; such a target is replaced by
		// the former grandparent.
		if (parent.getChildCount() == 1) {
			LayoutNode grand = parent.getParent();
			collapseSingleChild( parent );
			for (int side=0; side<=1; side++) {
				if (targets[side] != null && targets[side].getParent() == null) {
					targets[side] = grand;
				}
			}
		}
		for (int side=0; side<=1; side++) {
			if (targets[side] != null) {
				if (targets[side] == group && keep_edge[side]) {
					// room is how far group's edge moved inside its old bound, e.g. 20 when the
					// trailing edge went from 200 to 180. Sized edge nodes at their parallel
					// parent's side, unless both they and group are fixed, shrink by room or
					// vanish when they fit in it; other edge nodes are removed. The side gap then
					// grows by its distance to the old bound plus room, made growable first when a
					// fixed edge sat in a fixed group.
					int room = (bounds[side] - group.getBounds().bounds[dim][side]) * (side == 0 ? -1 : 1);
					if (room >= 0) {
						boolean fixed_found = false;
						for (LayoutNode edge : LayoutUtils.collectEdgeNodes( group, side, false, true, true, false )) {
							boolean both_fixed = LayoutNode.isFixed( edge ) && LayoutNode.isFixed( group );
							if (edge.getPreferredSize() != NOT_SET && !both_fixed
								&& LayoutNode.isAtSide( edge, LayoutNode.findParentOfType( edge, LayoutNode.PARALLEL ), side )) {
								LayoutNode other = LayoutNode.findNeighbor( edge, side^1, true, false, true );
								if (other != null) {
									int delta = (bounds[side] - other.getBounds().bounds[dim][side]) * (side == 0 ? -1 : 1);
									if (delta > 0) {
										if (delta > room) {
											applyBounds( edge, delta - room );
										} else {
											editor.detach( edge );
										}
									}
								}
							} else {
								editor.detach( edge );
							}
							if (both_fixed) {
								fixed_found = true;
							}
						}
						if (fixed_found && !LayoutNode.isFixed( gaps[side] )) {
							setGrowable( gaps[side], true );
						}
						int diff = gap_edges[side] - bounds[side];
						applyBounds( gaps[side], diff * (side == 0 ? -1 : 1) + room );
					}
				} else {
					// Otherwise a copy of the gap is merged into the edge gaps of the moved paths,
					// or of every child when split.
					LayoutNode copy = LayoutNode.copy( gaps[side], null );
					Iterator iter = targets[side].children();
					while (iter.hasNext()) {
						LayoutNode path = (LayoutNode) iter.next();
						if (!split && !aligned[side].contains( path ) && !free[side].contains( path )) {
							continue;
						}
						mergeEdgeGaps( path, copy, dim, side );
					}
				}
			}
		}
	}

	// sorts the path into aligned, blocked or free by its edge on the side
	private void classifyPath( LayoutNode node, int dim, int side,
		ComponentSet aligned, ComponentSet blocked, ComponentSet free ) {
		// A breadth-first walk descends through the end child on side of sequential groups and
		// through all children of parallel groups. touching is set when an end node reaches the
		// parent's side (a gap only if not resizable), when a node touches the path, when the path
		// itself is aligned to side, or when a leaf touches the path's parent; edge_gap when a
		// sequence ends with a gap on side; at_bound when a leaf's edge equals that of its
		// enclosing parallel group.
		boolean touching = false;
		boolean edge_gap = false;
		boolean at_bound = false;
		List queue = new LinkedList();
		queue.add( node );
		while (!queue.isEmpty()) {
			LayoutNode current = (LayoutNode) queue.remove( 0 );
			if (current.isSequential()) {
				for (int k=0; k<current.getChildCount(); k++) {
					LayoutNode c = current.getChild( k );
					boolean at_edge = side == 0 && k == 0 || side == 1 && k == current.getChildCount() - 1;
					if (at_edge) {
						if (LayoutNode.isAtSide( c, node.getParent(), side )
							&& (!c.isGap() || !LayoutNode.isResizable( c ))) {
							touching = true;
						}
						if (c.isGap()) {
							edge_gap = true;
						} else {
							queue.add( c );
						}
					}
					if ((!at_edge || !c.isGap()) && !touching && LayoutNode.touches( c, node )) {
						touching = true;
					}
				}
				continue;
			}
			if (current == node && current.getAlignment() == side) {
				touching = true;
			}
			if (current.isParallel()) {
				for (int k=0; k<current.getChildCount(); k++) {
					queue.add( current.getChild( k ) );
				}
				continue;
			}
			if (!touching && LayoutNode.touches( current, current == node ? node.getParent() : node )) {
				touching = true;
			}
			if (!current.isGap()) {
				int value = LayoutNode.findParentOfType( current, LayoutNode.PARALLEL ).getBounds().bounds[dim][side];
				if (current.getBounds().bounds[dim][side] == value) {
					at_bound = true;
				}
			}
		}
		// Touching paths with an edge gap away from the bound are aligned and other touching paths
		// blocked; non-touching paths with such a gap are free, and the rest join no set.
		if (touching) {
			if (edge_gap && !at_bound) {
				aligned.add( node, LayoutNode.isResizable( node ) );
			} else {
				blocked.add( node, LayoutNode.isResizable( node ) );
			}
		} else if (edge_gap && !at_bound) {
			free.add( node, LayoutNode.isResizable( node ) );
		}
	}

	// merges the gap into all edge gaps of the path on the side
	private void mergeEdgeGaps( LayoutNode node, LayoutNode gap, int dim, int side ) {
		// Each sequence reached from node that ends with a gap on side merges gap into it, sized
		// by the distance from the inner neighbour's edge to node's parent's edge; sequences
		// ending in a non-gap are searched further, and parallel groups through all children.
		List queue = new LinkedList();
		queue.add( node );
		while (!queue.isEmpty()) {
			LayoutNode current = (LayoutNode) queue.remove( 0 );
			if (current.isSequential()) {
				int idx = side == 0 ? 0 : current.getChildCount() - 1;
				LayoutNode edge = current.getChild( idx );
				if (edge.isGap()) {
					int face = side == 0 ? 1 : -1;
					mergeGaps( edge, gap,
						(current.getChild( idx + face ).getBounds().bounds[dim][side]
						 - node.getParent().getBounds().bounds[dim][side]) * face );
					continue;
				}
				queue.add( edge );
				continue;
			}
			if (current.isParallel()) {
				for (int k=0; k<current.getChildCount(); k++) {
					queue.add( current.getChild( k ) );
				}
			}
		}
	}

	boolean shrinkEdgeGap( LayoutNode group, int amount, int dim, int side ) {
		assert group.isGroup() && amount > 0 && (side == 0 || side == 1);
		// The gap shrunk is the end gap of group itself when sequential, or of its sole sequential
		// child aligned on side.
		LayoutNode seq = null;
		if (group.isSequential()) {
			seq = group;
		} else if (group.getChildCount() == 1) {
			LayoutNode only = group.getChild( 0 );
			if (only.isSequential() && LayoutNode.isAlignedSide( only, side )) {
				seq = only;
			}
		}
		if (seq != null && seq.getChildCount() > 1) {
			LayoutNode gap = seq.getChild( side == 0 ? 0 : seq.getChildCount() - 1 );
			LayoutNode next = LayoutNode.getNeighbor( gap, side^1, true );
			if (gap != null && gap.isGap() && next != null) {
				// A default-size gap's size is measured from the group's edge to the node inside
				// the gap. A size larger than amount is reduced (20 minus 5 leaves 15), an equal
				// one removes the gap, and a smaller one returns false with nothing changed.
				int size = gap.getPreferredSize();
				if (size == NOT_SET) {
					size = AxisBounds.distance( group.getBounds(), next.getBounds(), dim, side, side )
						* (side == 1 ? -1 : 1);
				}
				if (size >= amount) {
					if (size > amount) {
						applyBounds( gap, size - amount );
					} else {
						editor.detach( gap );
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Places the gap at the side of the target, merging it with an existing
	 * gap there, and returns the node next to the gap.
	 */
	LayoutNode fillGapToward( LayoutNode gap, LayoutNode target, int edge, int dim, int side ) {
		assert side == 0 || side == 1;
		assert gap.isGap();
		boolean from_gap = false;
		// A sequential target is replaced by its end child on side, or by the node inside an end
		// gap, with from_gap recording the latter.
		if (target.isSequential()) {
			target = target.getChild( side == 0 ? 0 : target.getChildCount() - 1 );
			if (target.isGap()) {
				target = LayoutNode.getNeighbor( target, side^1, true );
				from_gap = true;
			}
		}
		LayoutNode parent = target.getParent();
		// At the root, several children move into a new parallel group inside a new sequence
		// appended to the root, so root [A, B, C] becomes root [seq [par [A, B, C]]] and the gap
		// is placed in that sequence. A single sequential child merges the gap into its end gap
		// and returns the node next to it; a single other child is wrapped in a new sequence.
		if (parent == null) {
			assert target.isParallel();
			LayoutNode root = target;
			if (root.getChildCount() > 1) {
				LayoutNode seq = new LayoutNode( LayoutNode.SEQUENTIAL );
				seq.getBounds().setRange( dim,
					side != 0 && !LayoutNode.isFixed( gap ) ? target.getBounds().bounds[dim][0] : edge,
					side != 0 && !LayoutNode.isFixed( gap ) ? edge : target.getBounds().bounds[dim][1] );
				editor.attach( seq, root, -1 );
				target = new LayoutNode( LayoutNode.PARALLEL );
				target.getBounds().copyAxisFrom( dim, root.getBounds() );
				editor.attach( target, seq, 0 );
				while (root.getChildCount() > 1) {
					editor.attach( editor.detachChild( root, 0 ), target, -1 );
				}
				parent = seq;
			} else {
				target = root.getChild( 0 );
				if (target.isSequential()) {
					parent = target;
					int idx = side == 0 ? 0 : parent.getChildCount() - 1;
					target = parent.getChild( idx );
					if (target.isGap()) {
						int n_idx = idx + (side == 0 ? 1 : -1);
						LayoutNode neighbor = n_idx >= 0 && n_idx < parent.getChildCount()
							? parent.getChild( n_idx ) : null;
						int[] parent_bounds = parent.getParent().getBounds().bounds[dim];
						int value = neighbor != null
							? neighbor.getBounds().bounds[dim][side] : parent_bounds[side^1];
						mergeGaps( target, gap, (parent_bounds[side] - value) * (side == 0 ? -1 : 1) );
						return neighbor != null ? neighbor : target;
					}
				} else {
					LayoutNode seq = new LayoutNode( LayoutNode.SEQUENTIAL );
					seq.getBounds().setRange( dim,
						side == 0 ? edge : target.getBounds().bounds[dim][0],
						side == 0 ? target.getBounds().bounds[dim][1] : edge );
					editor.attach( seq, root, -1 );
					editor.detach( target );
					editor.attach( target, seq, -1 );
					parent = seq;
				}
			}
		}
		// In a sequential parent an adjacent gap on side absorbs the new one, sized from edge to
		// the node beyond it, to the parent's edge, or to target's edge when the gap came from
		// target, negated for side 1: for side 0, beyond ending at 40 and edge 55 give 15. Without
		// such a gap the new one is inserted before or after target.
		if (parent.isSequential()) {
			LayoutNode prev = LayoutNode.getNeighbor( target, side, false );
			if (prev != null && prev.isGap()) {
				LayoutNode beyond = LayoutNode.getNeighbor( prev, side, false );
				int size;
				if (beyond != null) {
					size = edge - beyond.getBounds().bounds[dim][side^1];
				} else if (!from_gap) {
					size = edge - parent.getBounds().bounds[dim][side];
				} else {
					size = target.getBounds().bounds[dim][side] - edge;
				}
				if (side == 1) {
					size = -size;
				}
				mergeGaps( prev, gap, size );
			} else {
				int index = parent.indexOf( target );
				editor.attach( gap, parent, index + (side == 0 ? 0 : 1) );
			}
		} else {
			// In a parallel parent target is wrapped in a new sequence that takes its place and
			// alignment, target dropping to DEFAULT, with the gap before it for side 0 or after it
			// for side 1.
			LayoutNode seq = new LayoutNode( LayoutNode.SEQUENTIAL );
			int index = editor.detach( target );
			seq.setAlignment( target.getAlignment() );
			seq.getBounds().setRange( dim,
				side == 0 ? edge : target.getBounds().bounds[dim][0],
				side == 0 ? target.getBounds().bounds[dim][1] : edge );
			editor.attach( seq, parent, index );
			editor.setAlignment( target, DEFAULT );
			editor.attach( target, seq, 0 );
			editor.attach( gap, seq, side == 0 ? 0 : 1 );
		}
		return target;
	}

	/**
	 * Inserts the gap at the index, or merges it into an adjacent gap.
	 * Returns the index of the resulting gap.
	 */
	int setOffset( LayoutNode gap, LayoutNode parent, int index, int dim ) {
		assert gap.isGap();
		LayoutNode existing = null;
		int side = -1;
		// A gap at index is merged from side 1 and a gap just before index from side 0; without
		// either the new gap is inserted and index returned.
		if (index >= 0 && index < parent.getChildCount()) {
			existing = parent.getChild( index );
			if (existing.isGap()) {
				side = 1;
			}
		}
		if (side == -1 && index > 0) {
			existing = parent.getChild( index - 1 );
			if (existing.isGap()) {
				side = 0;
			}
		}
		if (side == -1) {
			editor.attach( gap, parent, index );
			return index;
		}
		// The merged size is the absolute distance between the nodes around the existing gap, or
		// the parent's edges; the result is the merged gap's index, one less when it was the gap
		// before index.
		LayoutNode prev = LayoutNode.getNeighbor( existing, side, true );
		int start = prev != null ? prev.getBounds().bounds[dim][side^1] : parent.getBounds().bounds[dim][side];
		LayoutNode next = LayoutNode.getNeighbor( existing, side^1, true );
		mergeGaps( existing, gap, Math.abs(
			(next != null ? next.getBounds().bounds[dim][side] : parent.getBounds().bounds[dim][side^1]) - start ) );
		return side == 0 ? index - 1 : index;
	}

	/**
	 * Merges the gaps at index and index+1, sized by the distance from the node before them, or
	 * the sequence's start, to the node after them, or its end. Returns true when merged, false
	 * for a non-gap pair or an index out of range.
	 */
	boolean mergeAdjacentGaps( LayoutNode seq, int index, int dim ) {
		assert seq.isSequential();
		if (index >= 0 && index < seq.getChildCount()) {
			LayoutNode first = seq.getChild( index );
			LayoutNode second = index + 1 < seq.getChildCount() ? seq.getChild( index + 1 ) : null;
			if (second != null && first.isGap() && second.isGap()) {
				int from_side;
				AxisBounds from;
				if (index > 0) {
					from_side = 1;
					from = seq.getChild( index - 1 ).getBounds();
				} else {
					from_side = 0;
					from = seq.getBounds();
				}
				int to_side;
				AxisBounds to;
				if (index + 2 < seq.getChildCount()) {
					to_side = 0;
					to = seq.getChild( index + 2 ).getBounds();
				} else {
					to_side = 1;
					to = seq.getBounds();
				}
				mergeGaps( first, second, AxisBounds.distance( from, to, dim, from_side, to_side ) );
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Merges the sizes of the other gap into the gap and detaches the other
	 * gap.
	 */
	void mergeGaps( LayoutNode gap, LayoutNode other, int size ) {
		// The minimum becomes USE_PREFERRED_SIZE when neither gap is fixed; otherwise a zero
		// minimum is kept, two set minimums are summed, and anything else gives NOT_SET.
		int pref = gap.getPreferredSize();
		int other_pref = other.getPreferredSize();
		int min = gap.getMinimumSize();
		if (min == USE_PREFERRED_SIZE) {
			min = pref;
		}
		int other_min = other.getMinimumSize();
		if (other_min == USE_PREFERRED_SIZE) {
			other_min = other_pref;
		}
		int new_min;
		if (!LayoutNode.isFixed( gap ) && !LayoutNode.isFixed( other )) {
			new_min = USE_PREFERRED_SIZE;
		} else if (min != NOT_SET && other_min != NOT_SET) {
			if (min == 0) {
				new_min = min;
			} else {
				new_min = min + other_min;
			}
		} else {
			new_min = NOT_SET;
		}
		// A zero preferred size on either gap yields the other's; two set sizes give size when it
		// is non-negative and both gaps have neighbours on both sides, else their sum (10 and 6
		// with size -1 give 16); otherwise size is used, falling back to a positive preferred size
		// when size is -1.
		int new_pref;
		if (pref == 0) {
			new_pref = other_pref;
		} else if (other_pref == 0) {
			new_pref = pref;
		} else if (pref != NOT_SET && other_pref != NOT_SET) {
			if (size >= 0 && LayoutNode.getNeighbor( gap, 0, false ) != null
				&& LayoutNode.getNeighbor( other, 1, false ) != null
				&& LayoutNode.getNeighbor( gap, 1, false ) != null
				&& LayoutNode.getNeighbor( other, 0, false ) != null) {
				new_pref = size;
			} else {
				new_pref = pref + other_pref;
			}
		} else {
			new_pref = size;
			if (new_pref == -1) {
				if (pref > 0) {
					new_pref = pref;
				} else if (other_pref > 0) {
					new_pref = other_pref;
				}
			}
		}
		// The maximum stays bounded, as USE_PREFERRED_SIZE, only when both were bounded; other is
		// detached only when it is attached.
		int new_max = gap.getMaximumSize() < LayoutNode.MAX_SIZE && other.getMaximumSize() < LayoutNode.MAX_SIZE ? USE_PREFERRED_SIZE : LayoutNode.MAX_SIZE;
		editor.applySizes( gap, new_min, new_pref, new_max );
		if (other.getParent() != null) {
			editor.detach( other );
		}
	}

	/*-- Path Consistency Regeneration Algorithms ------------------*/

	boolean removeEmptyGaps( LayoutNode parent, int dim ) {
		assert parent.isGroup();
		boolean changed = false;
		// In a sequential group adjacent gaps are merged and k steps back to the merged gap. A
		// default-size, non-fixed inner gap is dropped when the node before it has no fixed
		// trailing side, or when the node after it is a non-gap without a fixed leading side.
		if (parent.isSequential()) {
			LayoutNode prev = null;
			for (int k=0; k<parent.getChildCount(); k++) {
				LayoutNode child = parent.getChild( k );
				if (child.isGap()) {
					if (prev != null && prev.isGap()) {
						mergeGaps( prev, child, -1 );
						k--;
						child = parent.getChild( k );
						changed = true;
					} else if (k > 0 && k + 1 < parent.getChildCount()
						&& child.getPreferredSize() == NOT_SET && !LayoutNode.isFixed( child )) {
						boolean remove;
						if (!LayoutUtils.hasFixedSide( parent.getChild( k - 1 ), 1 )) {
							remove = true;
						} else {
							LayoutNode next = parent.getChild( k + 1 );
							remove = !next.isGap() && !LayoutUtils.hasFixedSide( next, 0 );
						}
						if (remove) {
							editor.detachChild( parent, k );
							k--;
							child = parent.getChild( k );
							changed = true;
						}
					}
					// A zero preferred size with a NOT_SET minimum is reset to default sizes,
					// keeping the maximum.
					if (child.getPreferredSize() == 0 && child.getMinimumSize() == NOT_SET) {
						editor.applySizes( child, NOT_SET, NOT_SET, child.getMaximumSize() );
					}
				} else if (prev != null && prev.isComponent() && child.isComponent()) {
					// separate adjacent components by an empty gap
					LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
					gap.setSize( 0 );
					editor.attach( gap, parent, k );
					// k moves onto the component, which shifted behind the inserted gap, so the
					// loop goes on after it.
					k++;
					changed = true;
				}
				prev = child;
			}
		}
		// Every child group is then processed recursively; the result is true when any level
		// changed.
		for (Iterator iter = parent.children(); iter.hasNext(); ) {
			LayoutNode child = (LayoutNode) iter.next();
			if (child.isGroup()) {
				changed |= removeEmptyGaps( child, dim );
			}
		}
		return changed;
	}

	void releaseFixedGaps( LayoutNode node ) {
		// Walks up from node: in each sequential ancestor, fixed sibling gaps are re-pinned to
		// their preferred size with maximum USE_PREFERRED_SIZE, keeping the minimum only when it
		// equals the preferred size. The walk stops at the first non-fixed parallel ancestor and
		// otherwise runs to the root.
		for (LayoutNode parent = node.getParent(); parent != null; parent = node.getParent()) {
			if (parent.isSequential()) {
				for (Iterator iter = parent.children(); iter.hasNext(); ) {
					LayoutNode sibling = (LayoutNode) iter.next();
					if (sibling != node && sibling.isGap() && LayoutNode.isFixed( sibling )) {
						int pref = sibling.getPreferredSize();
						int min = sibling.getMinimumSize() != pref ? USE_PREFERRED_SIZE : pref;
						editor.applySizes( sibling, min, pref, USE_PREFERRED_SIZE );
					}
				}
			} else if (!LayoutNode.isFixed( parent )) {
				return;
			}
			node = parent;
		}
	}

	void updateGapSize( LayoutNode gap, int dim ) {
		assert gap.isGap();
		LayoutNode parent = gap.getParent();
		// Only gaps in a sequential group are resized, to the space between the neighbouring nodes
		// or the parent's edges, falling back to the grandparent's edge when the parent's is out
		// of range.
		if (parent.isSequential()) {
			LayoutNode prev = LayoutNode.getNeighbor( gap, 0, true );
			int start;
			if (prev != null) {
				start = prev.getBounds().bounds[dim][1];
			} else {
				start = parent.getBounds().bounds[dim][0];
				if (!AxisBounds.isInRange( start ) && parent.getParent() != null) {
					start = parent.getParent().getBounds().bounds[dim][0];
				}
			}
			LayoutNode next = LayoutNode.getNeighbor( gap, 1, true );
			int end;
			if (next != null) {
				end = next.getBounds().bounds[dim][0];
			} else {
				end = parent.getBounds().bounds[dim][1];
				if (!AxisBounds.isInRange( end ) && parent.getParent() != null) {
					end = parent.getParent().getBounds().bounds[dim][1];
				}
			}
			// A positive size, e.g. 12 between a node ending at 30 and one starting at 42, is
			// applied, except to a default-size gap whose required size already equals it.
			if (AxisBounds.isInRange( start ) && AxisBounds.isInRange( end )) {
				int size = end - start;
				if (size > 0 && (gap.getPreferredSize() != NOT_SET
					|| LayoutUtils.getRequiredSize( gap, sizeProvider ) != size)) {
					applyBounds( gap, size );
				}
			}
		}
	}

	boolean removeZeroGap( LayoutNode gap ) {
		// Only an attached, non-fixed gap with zero preferred size can go. In a parallel group it
		// is always removed; elsewhere it is removed when a neighbour on either side is not
		// edge-aligned toward it. Returns true when detached.
		if (gap != null && gap.isGap() && gap.getPreferredSize() == 0
			&& !LayoutNode.isFixed( gap ) && gap.getParent() != null) {
			boolean remove = false;
			if (!gap.getParent().isParallel()) {
				for (int side=0; side<=1; side++) {
					LayoutNode neighbor = LayoutNode.findNeighbor( gap, side, false, true, true );
					if (neighbor != null && !LayoutUtils.isEdgeAligned( neighbor, side^1, true, true )) {
						remove = true;
						break;
					}
				}
			} else {
				remove = true;
			}
			if (remove) {
				editor.detach( gap );
				return true;
			}
		}
		return false;
	}

	LayoutNode alignGroupEdge( LayoutNode group, boolean growable, int dim, boolean optimize ) {
		// With no resized child, every child's extent comes from its own bounds.
		return alignGroupEdge( group, growable, dim, null, 0, optimize );
	}

	/**
	 * Fills the free space of the parallel group next to its children with
	 * a gap, moving up as long as the parent shares the alignment.
	 */
	LayoutNode alignGroupEdge( LayoutNode group, boolean growable, int dim,
		LayoutNode resized, int resizedSize, boolean optimize ) {
		assert group.isParallel();
		// Any resizable child makes the method return null without changes.
		int size = group.getBounds().getSize( dim );
		int[] bounds = group.getBounds().bounds[dim];
		boolean same_alignment = true;
		int common_alignment = -1;
		int min_start = Integer.MAX_VALUE;
		int max_end = Integer.MIN_VALUE;
		int largest = Integer.MIN_VALUE;
		LayoutNode largest_child = null;
		// largest is the biggest child extent along dim, capped at the group's size; the resized
		// child counts with resizedSize instead, its start and end following from the group's
		// bounds when it is LEADING or TRAILING. min_start and max_end span the edge nodes of all
		// children.
		for (Iterator iter = group.children(); iter.hasNext(); ) {
			LayoutNode child = (LayoutNode) iter.next();
			if (LayoutNode.isResizable( child )) {
				return null;
			}
			int alignment = child.getAlignment();
			int start = Integer.MIN_VALUE;
			int end = Integer.MIN_VALUE;
			if (child != resized) {
				int child_size = child.getBounds().getSize( dim );
				if (child_size > size) {
					child_size = size;
				}
				if (child_size > largest) {
					largest = child_size;
					largest_child = child;
				}
			} else {
				if (resizedSize > largest) {
					largest = resizedSize;
				}
				if (alignment == LEADING) {
					start = bounds[0];
					end = bounds[0] + resizedSize;
				} else if (alignment == TRAILING) {
					start = bounds[1] - resizedSize;
					end = bounds[1];
				}
			}
			if (start == Integer.MIN_VALUE) {
				start = LayoutUtils.findEdgeNode( child, dim, 0 ).getBounds().bounds[dim][0];
			}
			if (end == Integer.MIN_VALUE) {
				end = LayoutUtils.findEdgeNode( child, dim, 1 ).getBounds().bounds[dim][1];
			}
			if (start < min_start) {
				min_start = start;
			}
			if (end > max_end) {
				max_end = end;
			}
			if (same_alignment) {
				if (common_alignment == DEFAULT) {
					common_alignment = alignment;
					continue;
				}
				if (common_alignment != alignment) {
					same_alignment = false;
				}
			}
		}
		// When a child fills the whole group, nothing is done unless growable is set and the
		// nearest sequential ancestor, if any, is not resizable.
		if (largest == size) {
			if (!growable) {
				return null;
			}
			LayoutNode ancestor = LayoutNode.findParentOfType( group, LayoutNode.SEQUENTIAL );
			if (ancestor != null && LayoutNode.isResizable( ancestor )) {
				return null;
			}
		}
		LayoutNode parent = group.getParent();
		// When all children share one alignment and a parent exists, an alignment other than
		// LEADING or TRAILING picks the side with more free space, 0 when trailing space is at
		// least leading space (bounds 0..100 with content 10..70 give 0). The edge opposite the
		// alignment moves to the content and the centre is recomputed; a non-fixed group gets its
		// minimum locked and stops growing.
		if (same_alignment && parent != null) {
			if (common_alignment != LEADING && common_alignment != TRAILING) {
				common_alignment = bounds[1] - max_end >= min_start - bounds[0] ? 0 : 1;
			}
			if (common_alignment == LEADING) {
				bounds[1] = max_end;
			} else {
				bounds[0] = min_start;
			}
			bounds[2] = (bounds[0] + bounds[1]) / 2;
			if (!LayoutNode.isFixed( group )) {
				growable = false;
				lockMinimumSize( group );
			}
			// In a parallel parent aligned the same way, the free space is passed one level up by
			// treating group as that parent's resized child with extent largest.
			if (parent.isParallel() && group.getAlignment() == common_alignment) {
				group = alignGroupEdge( parent, growable, dim, group, largest, optimize );
			} else {
				// Otherwise a gap of size minus largest is filled on the side opposite the
				// alignment; at_edge holds in a parallel parent, or for LEADING at the last index
				// and TRAILING at index 0 of a sequence. At such an edge, with optimize, the
				// nearest parallel level is optimized and its surrounding gaps aligned.
				boolean at_edge;
				if (parent.isParallel()) {
					at_edge = true;
				} else {
					int idx = parent.indexOf( group );
					at_edge = common_alignment == LEADING && idx == parent.getChildCount() - 1
						|| common_alignment == TRAILING && idx == 0;
				}
				int min;
				int max;
				if (growable) {
					min = NOT_SET;
					max = LayoutNode.MAX_SIZE;
				} else {
					max = USE_PREFERRED_SIZE;
					min = USE_PREFERRED_SIZE;
				}
				LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
				gap.setSizes( min, size - largest, max );
				fillGapToward( gap, group, common_alignment == LEADING ? max_end : min_start, dim, common_alignment^1 );
				if (parent.isSequential()) {
					parent = parent.getParent();
				}
				if (at_edge && optimize) {
					optimizeLayout( parent, dim );
					alignSurroundingGaps( parent, dim );
				}
			}
		} else {
			// With mixed alignments or no parent, the resized child, or else the largest one,
			// takes the space beside it, only when it is LEADING or TRAILING. A growable gap gets
			// minimum 0 when a gap lies beyond target on the free side, else NOT_SET.
			LayoutNode target;
			int space;
			if (resized != null) {
				target = resized;
				space = size - resizedSize;
			} else {
				target = largest_child;
				space = size - largest;
			}
			int alignment = target.getAlignment();
			if (alignment == LEADING || alignment == TRAILING) {
				int min;
				int max;
				if (growable) {
					LayoutNode neighbor = LayoutNode.findNeighbor( target, alignment^1, false, true, false );
					min = neighbor != null && neighbor.isGap() ? 0 : NOT_SET;
					max = LayoutNode.MAX_SIZE;
				} else {
					max = USE_PREFERRED_SIZE;
					min = USE_PREFERRED_SIZE;
				}
				LayoutNode edge_gap = null;
				// A sequential target's end gap on the free side is resized in place, its minimum
				// adjusted to agree with whether the existing minimum is zero; otherwise a new gap
				// is filled toward the target's free edge.
				if (target.isSequential()) {
					edge_gap = target.getChild( alignment == LEADING ? target.getChildCount() - 1 : 0 );
					if (edge_gap.isGap()) {
						if (min == 0 && edge_gap.getMinimumSize() != 0) {
							min = NOT_SET;
						} else if (min == NOT_SET && edge_gap.getMinimumSize() == 0 && max == LayoutNode.MAX_SIZE) {
							min = 0;
						}
						editor.applySizes( edge_gap, min, space, max );
					} else {
						edge_gap = null;
					}
				}
				if (edge_gap == null) {
					LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
					gap.setSizes( min, space, max );
					fillGapToward( gap, target,
						alignment == LEADING ? bounds[0] + largest : bounds[1] - largest, dim, alignment^1 );
				}
				if (optimize) {
					optimizeLayout( group, dim );
				}
			}
		}
		// The result is group, or whatever the recursion into the parent returned, which may be
		// null.
		return group;
	}
}
