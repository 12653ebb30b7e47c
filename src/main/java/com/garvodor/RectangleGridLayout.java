package com.garvodor;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class takes a mapping of <code>ComponentNodes</code> to
 * <code>Rectangle</code>s and from such input parameters creates
 * layout trees for x- and y-layout of these rectangles aligned on a grid.
 * Axis values: 0 = x, 1 = y, -1 = not determined.
 */
class RectangleGridLayout
{
	/**
	 * Per-axis layouts; both stay null until build() runs.
	 */
	private LayoutNode xLayout;
	private LayoutNode yLayout;
	private Map<ComponentNode,Rectangle> rectangles;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	/**
	 * -1 only for the top-level instance, which may try both axes. Nested instances are fixed to
	 * the axis opposite their parent's.
	 */
	private int splitAxis;

	final NodeEditor builder;


	/**
	 * Creates a grid layout for the given rectangles.
	 */
	public RectangleGridLayout( NodeEditor builder, Map rectangles ) {
		this.builder = builder;
		this.xLayout = null;
		this.yLayout = null;
		this.rectangles = rectangles;
		this.splitAxis = -1;
		// The top level measures gaps from 0, so a rectangle at x=10 gets a leading gap of 10.
		// Nested instances start from Short.MAX_VALUE, so their bounds come only from their own
		// rectangles.
		this.minX = this.minY = 0;

		this.computeBounds();
	}

	private RectangleGridLayout( NodeEditor builder, Map rectangles, int split ) {
		this.builder = builder;
		this.xLayout = null;
		this.yLayout = null;
		this.rectangles = rectangles;
		this.splitAxis = split;
		this.minX = this.minY = Short.MAX_VALUE;

		this.computeBounds();
	}

	private void computeBounds() {
		// With no rectangles, the max values stay Short.MIN_VALUE.
		maxX = maxY = Short.MIN_VALUE;

		for( Rectangle rect : rectangles.values() ) {
			minX = Math.min( minX, rect.x );
			minY = Math.min( minY, rect.y );
			maxX = Math.max( maxX, rect.x + rect.width );
			maxY = Math.max( maxY, rect.y + rect.height );
		}
	}

	/**
	 * Build this <code>RectangleGridLayout</code>.
	 */
	public void build() {
		// simple case of very small layout
		if( rectangles.size() == 1 ) {
			// A single rectangle needs no split: its cell gets a leading gap equal to its offset
			// from the minimum.
			Map.Entry entry = (Map.Entry) rectangles.entrySet().iterator().next();
			ComponentNode node = (ComponentNode) entry.getKey();
			Rectangle rect = (Rectangle) entry.getValue();
			xLayout = node.getCell( 0 );
			xLayout = addGap( xLayout, rect.x - minX );
			yLayout = node.getCell( 1 );
			yLayout = addGap( yLayout, rect.y - minY );

			return;
		}

		Map island = null;
		int split = -1;
		boolean newIsland = false;
		List splittedRectangleList;

		while( true ) {
			// if splitting failed on all tried axes, start again
			// and create an island
			newIsland = false;
			// The top level tries y, then x. If both fail, one rectangle moves to the island and y
			// is tried again. A nested instance has only one axis, so every retry after the first
			// moves one more rectangle.
			if( ( splitAxis == -1 && split == 0 ) ||
				( splitAxis != -1 && split != -1 ) ) {
				newIsland = true;
				split = -1;
			}

			// toggle splitting axis
			if( splitAxis == -1 ) {
				switch( split ) {
					case -1:
						split = 1;
						break;
					case 0:
						newIsland = true;
						break;
					case 1:
						split = 0;
						break;
				}
			} else
				split = splitAxis;

			// create an island if necessary
			if( newIsland ) {
				// Which rectangle becomes an island depends on map iteration order.
				Map.Entry entry = (Map.Entry) rectangles.entrySet().iterator().next();
				ComponentNode node = (ComponentNode) entry.getKey();
				Rectangle rect = (Rectangle) entry.getValue();
				if (island == null) island = new HashMap();
				island.put( node, rect );
				rectangles.remove( node );
			}

			// split the rectangles
			splittedRectangleList = this.splitRectangles(
				collectSplitCoordinates( split ), split );

			// stop if rectangle is all in one group
			if( rectangles.isEmpty() || !splittedRectangleList.isEmpty() )
				break;

			// else try splitting axis again
		}

		// The axis that worked. Children split on the other axis, so the axes alternate with
		// depth.
		splitAxis = split;

		// now recursively build the splitted rectangles
		// and combine the resulting layouts
		List list = new LinkedList();
		for (Iterator iter = splittedRectangleList.iterator(); iter.hasNext();) {
			Map splittedRectangles = (Map) iter.next();
			RectangleGridLayout rgl = new RectangleGridLayout(builder,
				splittedRectangles,
				splitAxis == 0 ? 1 : 0);

			rgl.build();
			list.add(rgl);
		}
		// If every rectangle became an island, the list is empty and both layouts are fresh empty
		// nodes that the islands then join.
		this.combineGroups(list, splitAxis);

		// handle objects that can't be placed in a grid
		if( island != null ) {
			for( int axis = 0; axis <= 1; axis++ ) {
				LayoutNode layout = (axis == 0) ? xLayout : yLayout;

				// ensure that layout is a parallel group
				if( !layout.isParallel() ) {
					// create new parallel node
					LayoutNode newNode = new LayoutNode( LayoutNode.PARALLEL );
					// The existing layout moves into the new node, so the islands can be added
					// beside it.
					addLayoutTo( layout, newNode );

					// use new node as layout
					if( axis == 0 )
						xLayout = newNode;
					else
						yLayout = newNode;

					layout = newNode;
				}

				// add rows/columns that span the whole layout
				for( Iterator iter = island.entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry entry = (Map.Entry)iter.next();
					ComponentNode node = (ComponentNode) entry.getKey();
					Rectangle rect = (Rectangle) entry.getValue();

					// Each island spans the whole layout on this axis, with its distance from the
					// minimum as a leading gap.
					LayoutNode islandNode = node.getCell( axis );
					islandNode = addGap( islandNode, (axis == 0)
																								 ? rect.x - minX : rect.y - minY );

					addLayoutTo( islandNode, layout );
				}
			}

		}
	}

	/**
	 * Start coordinates plus the overall end, in ascending order. The end coordinate makes the
	 * last group take all remaining rectangles.
	 */
	private SortedSet<Integer> collectSplitCoordinates( int split ) {
		// collect all interesting start and end coordinates of the
		// rectangles in order to create a grid system
		SortedSet temp = new TreeSet();
		for( Iterator iter = rectangles.values().iterator(); iter.hasNext(); )
			{
			Rectangle rect = (Rectangle) iter.next();
			int c = (split == 0)
				? rect.x
				: rect.y;
			temp.add(new Integer(c));
			}
		temp.add(new Integer(
			(split == 0) ? maxX : maxY));

		return temp;
		}

	/**
	 * At each coordinate that no remaining rectangle straddles, the rectangles ending at or before
	 * it are cut off as one group and removed before the next coordinate. Example: x-spans 0-10
	 * and 10-20 give coordinates 0, 10, 20 and two groups. An empty result means no split was
	 * possible.
	 */
	private List<Map<ComponentNode,Rectangle>> splitRectangles( Set<Integer> rows, int group ) {
		List splittedRectangleList = new LinkedList();
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			int row = ((Integer) iter.next()).intValue();
			boolean ok = true;

			// create map with all rectangles that lay completely
			// before this row
			Map before = new HashMap();
			Map after = new HashMap();
			Map.Entry entry;
			for (Iterator iter2 = rectangles.entrySet().iterator();
							 ok && iter2.hasNext();) {
				entry = (Map.Entry) iter2.next();
				ComponentNode node = (ComponentNode) entry.getKey();
				Rectangle rect = (Rectangle) entry.getValue();

				int top = (group == 0)
					? rect.x
					: rect.y;
				int bottom = top + ((group == 0)
					? rect.width
					: rect.height);
				if (top >= row) {
					after.put(node, rect);
				} else if (bottom <= row) {
					before.put(node, rect);
				} else {
					ok = false;
				}
			}

			// use the created map if it is not empty, i.e. if this row is
			// not above or below all other rows
			if (ok && !before.isEmpty() && (!splittedRectangleList.isEmpty() || before.size() != rectangles.size())) {
				// The first group must not hold every rectangle, or the split would yield only one
				// group.
				rectangles.keySet().removeAll(before.keySet());
				splittedRectangleList.add(before);
			}
		}

		return splittedRectangleList;
	}

	/**
	 * Groups follow one another in w along the split axis, with a gap node for any space between
	 * them. In t they sit side by side, each with its offset as a leading gap. Example: groups at
	 * x 0-10 and 15-30 with minX 0 get a gap of 5 before the second.
	 */
	private void combineGroups(List list, int group) {
		if (list.isEmpty()) {
			xLayout = new LayoutNode(LayoutNode.PARALLEL);
			yLayout = new LayoutNode(LayoutNode.PARALLEL);
		} else {
			LayoutNode w = new LayoutNode(LayoutNode.SEQUENTIAL);
			LayoutNode t = new LayoutNode(LayoutNode.PARALLEL);
			int last = (group == 0) ? minX : minY;
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				RectangleGridLayout rgl = (RectangleGridLayout) iter.next();

				LayoutNode myW, myT;
				int offset, gap;
				if (group == 0) {
					myW = rgl.xLayout;
					myT = rgl.yLayout;
					offset = rgl.minY - minY;
					gap = rgl.minX - last;
					last = rgl.maxX;
				} else {
					myW = rgl.yLayout;
					myT = rgl.xLayout;
					offset = rgl.minX - minX;
					gap = rgl.minY - last;
					last = rgl.maxY;
				}

 				if (gap > 0) {
					LayoutNode gapNode = new LayoutNode(LayoutNode.SINGLE);
					gapNode.setSize(gap);
					w.add(gapNode, -1);
				}
				addLayoutTo(myW, w);
				myT = addGap(myT, offset);
				addLayoutTo(myT, t);
			}
			if (group == 0) {
				xLayout = w;
				yLayout = t;
			} else {
				xLayout = t;
				yLayout = w;
			}
		}
	}

	/**
	 * Gaps of 0 or less change nothing. A sequential layout gets the gap prepended in place; any
	 * other node is wrapped with the gap in front. The returned node may therefore differ from the
	 * argument and must be used.
	 */
	private LayoutNode addGap( LayoutNode layout, int gap ) {
		if( gap > 0 ) {
			LayoutNode gapNode = new LayoutNode( LayoutNode.SINGLE );
			gapNode.setSize( gap );
			if( layout.isSequential() )
				layout.add( gapNode, 0 );
			else {
				LayoutNode group = new LayoutNode( LayoutNode.SEQUENTIAL );
				group.add( gapNode, -1 );
				addLayoutTo( layout, group );
				layout = group;
			}
		}
		return layout;
	}

	private void addLayoutTo(LayoutNode inner, LayoutNode outer) {
		if (inner.isGroup()) {
			// A group's content is merged into outer through the builder rather than nested.
			builder.mergeInto(inner, outer, -1);
		} else {
			outer.add(inner, -1);
		}

	}

	public LayoutNode getLayout(int coord) {
		// Any value other than 0 returns the y layout.
		if (coord == 0) return xLayout;
		return yLayout;
	}

}
