package com.garvodor;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The code to perform the vertical and horizontal alignment
 * operations.
 */
class GroupAligner
	implements LayoutConstants
{
	private EditorContext model;
	private NodeEditor nodeEditor;
	private LayoutNodeModifier nodeModifier;

	GroupAligner( EditorContext model, NodeEditor nodeEditor, LayoutNodeModifier nodeModifier ) {
		this.model = model;
		this.nodeEditor = nodeEditor;
		this.nodeModifier = nodeModifier;
	}

	void layoutGroup( LayoutNode[] nodes, boolean rigid, int dim, int alignment ) {
		LayoutNode commonParent = LayoutNode.commonParentOf( nodes );
		if( commonParent.isSequential() )
			commonParent = commonParent.getParent();

		// Need paths from root to children, if children in different sequences.
		// Mark all nodes which are in the path to relocate them later.
		markRoute( commonParent, nodes );

		// align each possible "run" with gapHolders adjacent in alignment direction
		List offsetNodes = new LinkedList();
		// The top call passes asyet false, so the replacement node is attached as it is and not
		// merged into a parent sequence.
		LayoutNode root = alignRun( commonParent, offsetNodes, alignment, rigid, dim, false );
		List aligns = collectAlignGroups( nodes, root, alignment, rigid );

		// apply offsets so that components start/end at same preferred coordinate
		LayoutNode n = LayoutNode.findParentOfType( root, LayoutNode.PARALLEL );
		if( n == null )
			n = root;
		applyOffsets( n, offsetNodes, dim );

		// make components same size
		if( alignment != CENTER ) {
			// gather groups to align (one or more components or sub-groups aligned in one dimension)
			Map aleadingChildren = new HashMap();
			Map trailingChildren = new HashMap();
			for( int i = 0; i < nodes.length; i++ ) {
				LayoutNode node = nodes[i];
				LayoutNode parent = node.getParent();
				// Nodes lying directly in root are their own key, so each one forms a group on its
				// own.
				if( parent == root )
					parent = node;
				LayoutNode aleadingNode = (LayoutNode) aleadingChildren.get( parent );
				LayoutNode atrailingNode = (LayoutNode) trailingChildren.get( parent );
				// Per parent, the passed node with the lowest index and the one with the highest
				// are kept. Passed indices 2, 0 and 5 keep 0 and 5.
				if( aleadingNode == null ||
					parent.indexOf( aleadingNode ) > parent.indexOf( node ) )
					aleadingChildren.put( parent, node );
				if( atrailingNode == null ||
					parent.indexOf( atrailingNode ) < parent.indexOf( node ) )
					trailingChildren.put( parent, node );
			}
			LayoutNode[] aleadingNodes = new LayoutNode[aleadingChildren.size()];
			LayoutNode[] atrailingNodes = new LayoutNode[trailingChildren.size()];
			Iterator it;
			int i = 0;
			for( it = aleadingChildren.values().iterator(); it.hasNext(); )
				aleadingNodes[i++] = (LayoutNode) it.next();
			i = 0;
			for( it = trailingChildren.values().iterator(); it.hasNext(); )
				atrailingNodes[i++] = (LayoutNode) it.next();

			// align
			if( rigid ) {
				// align both leading and trailing nodes
				placeGroups( aleadingNodes, atrailingNodes, true, dim, alignment );
			} else {
				// change only the leading or the trailing nodes
				LayoutNode[] changeNodes = (alignment == LEADING)
					? aleadingNodes : atrailingNodes;
				// The result of placeGroups is not checked.
				placeGroups( changeNodes, null, false, dim, alignment );
			}

			// make collected gaps growable
			for( Iterator it2 = aligns.iterator(); it2.hasNext(); )
				nodeModifier.setGrowable( (LayoutNode) it2.next(), true );
		}

		// the marks of markRoute are not kept in the form
		clearMarks( LayoutNode.getRoot( root ) );

		// set new root group
		model.setRootGroup( root, null );
	}

	/**
	 * Mark nodes:
	 * flag 64 is set on all nodes that are in the path
	 *         to the passed nodes and on all nodes before
	 *         such a path node in a sequence.
	 * flag 128 is set on all nodes that are in the path
	 *          to the passed nodes and on all nodes behind
	 *          such a path node in a sequence.
	 */
	private void markRoute( LayoutNode commonParent, LayoutNode[] nodes ) {
		// The common parent gets both flags, so the split in alignRun can apply to it as well.
		nodeEditor.setFlag( commonParent, 64, true );
		nodeEditor.setFlag( commonParent, 128, true );

		// Every node from a passed node up to commonParent gets both flags. In a sequence, earlier
		// siblings get flag 64 and later ones get flag 128 on their whole subtree. A sibling that
		// lies before one path node and after another ends up with both flags.
		for( int i = 0; i < nodes.length; i++ ) {
			LayoutNode node = nodes[i];
			while( node != commonParent ) {
				LayoutNode parent = node.getParent();
				nodeEditor.setFlag( node, 64, true );
				nodeEditor.setFlag( node, 128, true );
				if( parent.isSequential() ) {
					int index = parent.indexOf( node );
					for( int j = 0; j < parent.getChildCount(); j++ ) {
						if( j < index )
							markSubtree( parent.getChild( j ), 64 );
						else if( j > index )
							markSubtree( parent.getChild( j ), 128 );
					}
				}
				node = parent;
			}
		}
	}

	private void clearMarks( LayoutNode node ) {
		nodeEditor.setFlag( node, 64 | 128, false );
		for( Iterator it = node.children(); it.hasNext(); )
			clearMarks( (LayoutNode) it.next() );
	}

	private void markSubtree( LayoutNode node, int flag ) {
		nodeEditor.setFlag( node, flag, true );
		if( !node.isGroup() )
			return;
		for( Iterator it = node.children(); it.hasNext(); )
			markSubtree( (LayoutNode) it.next(), flag );
	}

	/**
	 * After this method, all marked nodes of a gap holder are in one
	 * leading, one trailing, or one leading+trailing group.
	 *
	 * @return the node that replaces the passed node
	 */
	private LayoutNode alignRun( LayoutNode node, List offsetNodes, int alignment, boolean rigid, int dim, boolean asyet ) {
		if( node.isGroup() ) {
			// process children backwards
			for( int i = node.getChildCount() - 1; i >= 0; i-- )
				alignRun( node.getChild( i ), offsetNodes, alignment, rigid, dim, true );

			// split this node if it is a gap holder marked with both flags
			if( node.isParallel() && node.hasFlag( 64 ) && node.hasFlag( 128 ) ) {
				// create leading and trailing group and central strut
				LayoutNode aleadingGroup = new LayoutNode( LayoutNode.PARALLEL );
				nodeEditor.setFlag( aleadingGroup, 64, true );
				LayoutNode strut = new LayoutNode( LayoutNode.PARALLEL );
				nodeEditor.setFlag( strut, 64, true );
				nodeEditor.setFlag( strut, 128, true );
				LayoutNode atrailingGroup = new LayoutNode( LayoutNode.PARALLEL );
				nodeEditor.setFlag( atrailingGroup, 128, true );

				// find extents of leading, strut and trailing elements in this dimension
				int strutStart = Short.MAX_VALUE;
				int strutEnd = Short.MIN_VALUE;
				int aleadingEnd = Short.MIN_VALUE;
				int atrailingStart = Short.MAX_VALUE;
				int atrailingSize = 0;
				for( Iterator it = node.children(); it.hasNext(); ) {
					LayoutNode child = (LayoutNode) it.next();
					boolean isleading = child.hasFlag( 64 );
					boolean istrailing = child.hasFlag( 128 );

					LayoutNode aleading = null, strutFirst = null, strutLast = null, atrailing = null;
					if( !child.isSequential() ||
						!isleading || !istrailing )
					{
						if( isleading ) {
							if( istrailing ) { // centered, single node
								strutFirst = child;
								strutLast = child;
							} else // leading only, single node
								aleading = child;
						} else if( istrailing ) { // trailing only, single node
							atrailing = child;
						}
					} else { // overlapping sequence
						for( Iterator it2 = child.children(); it2.hasNext(); ) {
							LayoutNode child2 = (LayoutNode) it2.next();
							boolean isleading2 = child2.hasFlag( 64 );
							boolean istrailing2 = child2.hasFlag( 128 );
							if( isleading2 ) {
								if( istrailing2 ) { // single node
									if( strutFirst == null )
										strutFirst = child2;
									strutLast = child2;
								} else if( !child2.isGap() || child2.getPreferredSize() == NOT_SET ) // leading only, ignore gaps
									aleading = child2;
							} else if( istrailing2 ) {
								if( atrailing == null &&
									(!child2.isGap() || child2.getPreferredSize() == NOT_SET) ) // trailing only, first node, ignore gaps
									atrailing = child2;
							}
						}
					}

					// collect extents
					if( aleading != null )
						aleadingEnd = Math.max( aleadingEnd, getEdgeValue( aleading, dim, 1 ) );
					if( strutFirst != null ) {
						int strutStart2 = getEdgeValue( strutFirst, dim, 0 );
						int strutEnd2 = getEdgeValue( strutLast, dim, 1 );
						int strutSize = strutEnd2 - strutStart2;
						strutStart = Math.min( strutStart, strutStart2 );
						strutEnd = Math.max( strutEnd, strutEnd2 );
						// atrailingSize holds the largest strut span seen, not a trailing size.
						atrailingSize = Math.max( atrailingSize, strutSize );
					}
					if( atrailing != null )
						atrailingStart = Math.min( atrailingStart, getEdgeValue( atrailing, dim, 0 ) );
				}

				// remove all children of current node
				for( int i = node.getChildCount() - 1; i >= 0; i-- ) {
					LayoutNode child = node.getChild( i );
					nodeEditor.detachNode( child );

					boolean isleading = child.hasFlag( 64 );
					boolean istrailing = child.hasFlag( 128 );
					if( !child.isSequential() ) {
						// add single node to correct group
						if( !isleading && !istrailing ) {
							offsetNodes.add( child );
						} else if( isleading && !istrailing && (alignment == LEADING || rigid) ) {
							nodeEditor.attachTo( child, aleadingGroup, 0 );
							aleadingGroup.getBounds().unionWith( child.getBounds() );
						} else if( istrailing && !isleading && (alignment == TRAILING || rigid) ) {
							nodeEditor.attachTo( child, atrailingGroup, 0 );
							atrailingGroup.getBounds().unionWith( child.getBounds() );
						} else { // centered aligned node, or not aligned node
							nodeEditor.attachTo( child, strut, 0 );
							strut.getBounds().unionWith( child.getBounds() );
						}
					} else {
						// A single sequence could be contained in multiple of the
						// leading-strut-trailing groups. Don't simply move the
						// sequences.
						if( (!isleading && !istrailing) ) {
							// unmarked sequence
							offsetNodes.add( child );
						} else {
							// create sequences for leading, strut and trailing part
							LayoutNode asubAleadingGroup = new LayoutNode( LayoutNode.SEQUENTIAL );
							nodeEditor.setFlag( asubAleadingGroup, 64, true );
							LayoutNode asubStrut = new LayoutNode( LayoutNode.SEQUENTIAL );
							nodeEditor.setFlag( asubStrut, 64, true );
							nodeEditor.setFlag( asubStrut, 128, true );
							LayoutNode asubAtrailingGroup = new LayoutNode( LayoutNode.SEQUENTIAL );
							nodeEditor.setFlag( asubAtrailingGroup, 128, true );

							// create array for storing bounds of children
							int[] cstart = new int[child.getChildCount()];
							int[] cend = new int[cstart.length];
							for( int cj = 0; cj < child.getChildCount(); cj++ ) {
								LayoutNode child2 = child.getChild( cj );
								cstart[cj] = getEdgeValue( child2, dim, 0 );
								cend[cj] = getEdgeValue( child2, dim, 1 );
							}

							// find alignment nodes to create paddings
							LayoutNode gapBeforeLeading = null;
							LayoutNode gapAfterTrailing = null;
							LayoutNode leadingAlign = null;
							LayoutNode centerAlign = null;
							for( int cj = 0; cj < child.getChildCount(); cj++ ) {
								LayoutNode child2 = child.getChild( cj );
								boolean isleading2 = child2.hasFlag( 64 );
								boolean istrailing2 = child2.hasFlag( 128 );
								if( isleading2 && !istrailing2 )
									gapBeforeLeading = child2;
								if( istrailing2 && !isleading2 && gapAfterTrailing == null )
									gapAfterTrailing = child2;
								if( isleading2 && istrailing2 ) {
									if( leadingAlign == null )
										leadingAlign = child2;
									centerAlign = child2;
								}
							}
							// firstTrailing and lastLeading keep the nodes even when they are not
							// gaps, because applyAlignment only needs their alignment. The gap
							// variables are cleared unless they really are gaps.
							LayoutNode firstTrailing = gapAfterTrailing;
							LayoutNode lastLeading = gapBeforeLeading;
							if( gapAfterTrailing != null && !gapAfterTrailing.isGap() )
								gapAfterTrailing = null;
							if( gapBeforeLeading != null && !gapBeforeLeading.isGap() )
								gapBeforeLeading = null;

							// an end gap that the aligned nodes reach over is used up
							LayoutNode usedGap = null;

							// in leading case modify trailing sequence and strut
							if( alignment == LEADING ) {
								// Overlap of the leading part past the strut start, never
								// negative. Example: aleadingEnd 120, strutStart 100 gives 20.
								// With leadingAlign starting at 130 and leading-aligned, before is
								// 20, so the gap before it shrinks by 130 - 100 - 20 = 10.
								int spaceAmount = Math.max( 0, aleadingEnd - strutStart );
								int before = (LayoutNode.alignmentOf( leadingAlign ) == LEADING) ? spaceAmount : 0;
								if( gapBeforeLeading != null ) {
									if( child.indexOf( gapBeforeLeading ) == 0 && getEdgeValue( gapBeforeLeading, dim, 0 ) >= strutStart )
										usedGap = gapBeforeLeading;
									int decrease = getEdgeValue( leadingAlign, dim, 0 ) - strutStart - before;
									decrease = shrinkGap( gapBeforeLeading, decrease );
									cend[child.indexOf( gapBeforeLeading )] -= decrease;
								}
								int after = (LayoutNode.alignmentOf( centerAlign ) == LEADING) ? spaceAmount : 0;
								if( gapAfterTrailing != null ) {
									int increase = atrailingSize - (getEdgeValue( centerAlign, dim, 1 ) - strutStart) + after;
									increase = shrinkGap( gapAfterTrailing, increase );
									cstart[child.indexOf( gapAfterTrailing )] += increase;
								}
							}

							// in trailing case modify leading sequence
							if( alignment == TRAILING ) {
								int spaceAmount = Math.max( 0, strutEnd - atrailingStart );
								int before = (LayoutNode.alignmentOf( centerAlign ) == TRAILING) ? spaceAmount : 0;
								if( gapAfterTrailing != null ) {
									if( child.indexOf( gapAfterTrailing ) == child.getChildCount() - 1 && getEdgeValue( gapAfterTrailing, dim, 1 ) <= strutEnd )
										usedGap = gapAfterTrailing;
									int increase = strutEnd - getEdgeValue( centerAlign, dim, 1 ) - before;
									increase = shrinkGap( gapAfterTrailing, increase );
									cstart[child.indexOf( gapAfterTrailing )] += increase;
								}
								int after = (LayoutNode.alignmentOf( leadingAlign ) == TRAILING) ? spaceAmount : 0;
								if( gapBeforeLeading != null ) {
									int decrease = atrailingSize - (strutEnd - getEdgeValue( leadingAlign, dim, 0 )) + after;
									decrease = shrinkGap( gapBeforeLeading, decrease );
									cend[child.indexOf( gapBeforeLeading )] -= decrease;
								}
							}

							// apply alignment of sub-sequences
							applyAlignment( asubAleadingGroup, lastLeading );
							applyAlignment( asubStrut, leadingAlign );
							applyAlignment( asubAtrailingGroup, firstTrailing );

							// decompose sequence to leading, strut and trailing sub-sequences
							for( int cj = child.getChildCount() - 1; cj >= 0; cj-- ) {
								LayoutNode child2 = child.getChild( cj );
								boolean isleading2 = child2.hasFlag( 64 );
								boolean istrailing2 = child2.hasFlag( 128 );
								assert (isleading2 || istrailing2);
								LayoutNode target;
								if( isleading2 && !istrailing2 && (alignment == LEADING || rigid) )
									target = asubAleadingGroup;
								else if( istrailing2 && !isleading2 && (alignment == TRAILING || rigid) )
									target = asubAtrailingGroup;
								else
									target = asubStrut;

								setBounds( target, dim, cstart[cj], cend[cj] );
								nodeEditor.detachNode( child2 );
								nodeEditor.attachTo( child2, target, 0 );
							}

							if( usedGap != null )
								nodeEditor.detachNode( usedGap );

							// move sub-sequences to correct group
							relinkAll( asubAleadingGroup, aleadingGroup, 0 );
							relinkAll( asubStrut, strut, 0 );
							relinkAll( asubAtrailingGroup, atrailingGroup, 0 );
						}
					}
				}

				// get parent and index of node we are replacing
				LayoutNode parent = node.getParent();
				int index;
				if( parent != null ) {
					index = nodeEditor.detachNode( node );
				} else {
					parent = node;
					index = 0;
				}

				// insert into a sequence
				if( !parent.isSequential() ) {
					LayoutNode sub = new LayoutNode( LayoutNode.SEQUENTIAL );
					nodeEditor.setFlag( sub, 64, true );
					nodeEditor.setFlag( sub, 128, true );
					nodeEditor.attachTo( sub, parent, index );
					index = 0;
					parent = sub;
				}

				// order of calls defines the order of nodes in the new sequences
				relinkAll( atrailingGroup, parent, index );
				// With asyet false (only at the top call) the strut is attached as it stands and
				// returned, so the caller gets it as the new root. Nested calls may unwrap or
				// merge it, and then the return value is not used.
				node = relinkChildren( strut, parent, index, asyet );
				relinkAll( aleadingGroup, parent, index );
			}
		}

		return node;
	}

	private LayoutNode relinkAll( LayoutNode root, LayoutNode parent, int index ) {
		return relinkChildren( root, parent, index, true );
	}

	private LayoutNode relinkChildren( LayoutNode root, LayoutNode parent, int index, boolean asyet ) {
		// Remove gaps from a gap holder; keep one gap if nothing else remains.
		if( root.isParallel() ) {
			LayoutNode gapElement = null;
			for( int i = root.getChildCount() - 1; i >= 0; i-- ) {
				LayoutNode child = root.getChild( i );
				if( child.isGap() ) {
					gapElement = child;
					nodeEditor.detachNode( child );
				}
			}
			if( root.getChildCount() == 0 && gapElement != null )
				nodeEditor.attachTo( gapElement, root, 0 );
		}

		// An empty root is not attached and is returned detached.
		if( root.getChildCount() > 0 ) {
			// pull out as long as there is only one child
			AxisBounds bounds = root.getBounds();
			// Single-child wrappers are peeled off, and the wrapper's alignment is moved onto the
			// child.
			while( asyet && root.getChildCount() == 1 ) {
				LayoutNode child = root.getChild( 0 );
				nodeEditor.detachNode( child );
				nodeEditor.setAlignment( child, root.getAlignment() );
				root = child;
			}

			// merge children of a sequence into a parent sequence
			if( asyet && root.isSequential() && parent.isSequential() ) {
				for( int i = root.getChildCount() - 1; i >= 0; i-- ) {
					LayoutNode child = root.getChild( i );
					nodeEditor.detachNode( child );
					nodeEditor.attachTo( child, parent, index );
				}
				root = null;
			} else {
				nodeEditor.attachTo( root, parent, index );
			}
			parent.getBounds().unionWith( bounds );
		}

		return root;
	}

	/**
	 * Only axis dim of the node's bounds is widened, by the given start and end.
	 */
	private void setBounds( LayoutNode node, int dim, int start, int end ) {
		AxisBounds bounds = new AxisBounds();
		bounds.bounds[dim][0] = start;
		bounds.bounds[dim][1] = end;
		node.getBounds().unionAxis( bounds, dim );
	}

	private int getEdgeValue( LayoutNode node, int dim, int edge ) {
		// A gap has no bounds of its own. Its start is the previous sibling's end, or the parent's
		// start for a first child; its end is the next sibling's start, or the parent's end for a
		// last child. This requires the gap's parent to be a sequence.
		if( node.isGap() ) {
			LayoutNode parent = node.getParent();
			assert (parent.isSequential() && (edge == 0 || edge == 1));

			int index = parent.indexOf( node );
			if( edge == 0 ) {
				return (index > 0)
					? parent.getChild( index - 1 ).getBounds().bounds[dim][1]
					: parent.getBounds().bounds[dim][0];
			} else {
				return (index + 1 < parent.getChildCount())
					? parent.getChild( index + 1 ).getBounds().bounds[dim][0]
					: parent.getBounds().bounds[dim][1];
			}
		} else {
			return node.getBounds().bounds[dim][edge];
		}
	}

	/**
	 * Collect components aligned with the passed components in a group.
	 *
	 * @return gaps that should become growable
	 */
	private List collectAlignGroups( LayoutNode[] nodes, LayoutNode parent, int alignment, boolean rigid ) {
		// determine dimension of group alignment
		int node0Dim = (nodes[0].getComponent().getCell( 0 ) == nodes[0]) ? 0 : 1;

		// find extremes of the passed elements and whether there is a common
		// alignment property
		int minVal = Short.MAX_VALUE;
		int maxVal = 0;
		int commonAlignment = -1;
		for( int i = 0; i < nodes.length; i++ ) {
			LayoutNode node = nodes[i];
			assert (node.isComponent());

			AxisBounds bounds = node.getBounds();
			int min = bounds.bounds[node0Dim][0];
			int max = bounds.bounds[node0Dim][1];
			minVal = Math.min( min, minVal );
			maxVal = Math.max( max, maxVal );

			// collect alignment
			int align2 = LayoutNode.alignmentOf( node );
			if( (align2 == LEADING ||
				 align2 == TRAILING) &&
				 (commonAlignment == DEFAULT || align2 == alignment) )
			{
				commonAlignment = align2;
			}
		}

		boolean hasResizable = false;
		boolean aleadingState = true;
		boolean atrailingState = true;

		// return value: gaps that are made growable afterwards
		List aresizeComps = new LinkedList();

		// first and last passed element of each line
		LayoutNode[] aleadingComps = new LayoutNode[nodes.length];
		LayoutNode[] atrailingComps = new LayoutNode[nodes.length];
		java.util.List clickedNodesList = Arrays.asList( nodes );
		List allAlignGroups = new LinkedList();
		Map alignGroupGapSizes = new HashMap();
		for( int i = 0; i < nodes.length; i++ ) {
			LayoutNode node = nodes[i];

			// get gaps/components of the line of this node
			List lineElements = collectSiblings( nodes, i, parent );

			LayoutNode aleadingComp = null;
			LayoutNode atrailingComp = null;
			// Scanning backwards leaves aleadingComp as the first passed node of the line and
			// atrailingComp as the last. For alignment 2, elements that were not passed are
			// dropped from the line.
			for( int j = lineElements.size() - 1; j >= 0; j-- ) {
				LayoutNode next = (LayoutNode) lineElements.get( j );
				if( clickedNodesList.contains( next ) ) {
					aleadingComp = next;
					if( atrailingComp == null )
						atrailingComp = next;
				} else {
					if( alignment == CENTER )
						lineElements.remove( next );
				}
			}
			aleadingComps[i] = aleadingComp;
			atrailingComps[i] = atrailingComp;

			// gather components/gaps in each new group
			List alignGroup = new LinkedList();
			allAlignGroups.add( alignGroup );

			boolean alignGroupResizable = false;
			List alignOffsetNodes = new LinkedList();

			// add gap/leading comp (if any)
			boolean afterSelected = false;
			Iterator it = lineElements.iterator();
			AxisBounds rootAxisBounds = parent.getBounds();
			// lineElements is never empty, because collectSiblings always adds the node itself.
			LayoutNode next = (LayoutNode) it.next();
			AxisBounds nextAxisBounds = next.getBounds();

			if( (alignment == TRAILING) && !rigid ) {
				// pad on leading side, so that it is right-aligned
				int off = nextAxisBounds.bounds[node0Dim][0] - rootAxisBounds.bounds[node0Dim][0];
				LayoutNode gap = LayoutNode.findNeighbor( next, 0, false, true, false );
				// Stays true only if every line has a non-zero offset on this side.
				aleadingState = aleadingState && (off != 0);
				if( gap != null && gap.isGap() &&
					parent.isAncestorOf( gap ) &&
					LayoutNode.getSideGap( gap, node0Dim ) == off )
				{
					// use existing gap
					gap = copyGap( gap );
					alignGroup.add( gap );
					// The measured size is remembered so that the later resize can correct for the
					// copied gap's own preferred size.
					alignGroupGapSizes.put( gap, new Integer( off ) );

					// if one gap in the group is resizable, make all resizable
					if( alignment == TRAILING )
						alignGroupResizable = alignGroupResizable || LayoutNode.isResizable( gap );
				} else {
					// create new gap
					addGap( alignGroup, off, true );

					// trailing-aligned first element: give the new gap a default minimum and maximum size
					if( off != 0 && alignment == TRAILING && next == aleadingComp ) {
						LayoutNode gap2 = (LayoutNode) alignGroup.get( alignGroup.size() - 1 );
						if( LayoutNode.alignmentOf( next ) == TRAILING ) {
							nodeEditor.setSize( gap2, USE_PREFERRED_SIZE, off, USE_PREFERRED_SIZE );
							alignOffsetNodes.add( gap2 );
						}
					}
				}
			}

			// add components and gaps
			alignGroup.add( next );
			while( it.hasNext() ) {
				// remember state when reaching selected component
				if( next == node )
					afterSelected = true;

				LayoutNode following = (LayoutNode) it.next();

				// track resizability of elements up to the selected one (trailing)
				// or from the selected one on (leading)
				if( (alignment == TRAILING && (!afterSelected || next == node)) ||
					(alignment == LEADING && afterSelected) )
				{
					alignGroupResizable = alignGroupResizable || LayoutNode.isResizable( next );
				}

				AxisBounds followingAxisBounds = following.getBounds();
				LayoutNode gap = LayoutNode.findNeighbor( next, 1, false, true, false );
				// Distance between the end of one element and the start of the next.
				int diff = followingAxisBounds.bounds[node0Dim][0] - nextAxisBounds.bounds[node0Dim][1];
				boolean gapHandled = false;
				if( gap != null && gap.isGap() &&
					LayoutNode.findNeighbor( gap, 1, false, true, false ) == following )
				{
					// use existing gap
					gapHandled = true;
					gap = copyGap( gap );
					alignGroup.add( gap );
					alignGroupGapSizes.put( gap, new Integer( diff ) );

					// if one gap in the group is resizable, make all resizable
					if((alignment == TRAILING && !afterSelected) ||
						(alignment == LEADING && afterSelected))
					{
						alignGroupResizable = alignGroupResizable || LayoutNode.isResizable( gap );
					}
				}
				if( !gapHandled ) {
					// create new gap
					addGap( alignGroup, diff, alignment == CENTER );
				}

				// remember non-resizable gaps next to the last (leading) or
				// first (trailing) passed element if it is aligned the other way
				if(	(next == atrailingComp && alignment == LEADING && LayoutNode.alignmentOf( following ) == TRAILING) ||
					(following == aleadingComp && alignment == TRAILING && LayoutNode.alignmentOf( next ) == LEADING) )
				{
					LayoutNode gap2 = (LayoutNode) alignGroup.get( alignGroup.size() - 1 );
					if( !LayoutNode.isResizable( gap2 ) )
						alignOffsetNodes.add( gap2 );
				}

				alignGroup.add( following );
				next = following;
				nextAxisBounds = followingAxisBounds;
			}

			// remember state of last element
			if( alignment == LEADING ||
				(alignment == TRAILING && next == atrailingComp) )
			{
				alignGroupResizable = alignGroupResizable || LayoutNode.isResizable( next );
			}

			// add trailing comp/gap (if any)
			if( alignment == LEADING && !rigid ) {
				// pad on trailing side, so that it is left-aligned
				int off = rootAxisBounds.bounds[node0Dim][1] - nextAxisBounds.bounds[node0Dim][1];
				atrailingState = atrailingState && (off != 0);
				LayoutNode gap = LayoutNode.findNeighbor( next, 1, false, true, false );
				if( gap != null && gap.isGap() &&
					parent.isAncestorOf( gap ) &&
					LayoutNode.getSideGap( gap, node0Dim ) == off )
				{
					// use existing gap
					gap = copyGap( gap );
					alignGroup.add( gap );
					alignGroupGapSizes.put( gap, new Integer( off ) );

					// if one gap in the group is resizable, make all resizable
					if( alignment == LEADING )
						alignGroupResizable = alignGroupResizable || LayoutNode.isResizable( gap );
				} else {
					// create new gap
					addGap( alignGroup, off, true );
				}
			}

			hasResizable = hasResizable || alignGroupResizable;
			// Remembered gaps become growable only when nothing in their line can resize.
			if( alignGroupResizable == false ) {
				// nothing in this group is resizable -> make the remembered gaps growable
				aresizeComps.addAll( alignOffsetNodes );
			}
		}

		// delete or resize gaps beside the aligned components
		if( alignment != CENTER ) {
			Iterator alignIt = allAlignGroups.iterator();
			for( int i = 0; i < nodes.length; i++ ) {
				List alignGroup = (List) alignIt.next();
				Iterator grpIt = alignGroup.iterator();
				LayoutNode gap = null;
				while( grpIt.hasNext() ) {
					LayoutNode node = (LayoutNode) grpIt.next();

					// Elements are skipped, remembering the last one as gap, until the first
					// passed component (alignment 0) or the last one (alignment 1) is reached. For
					// alignment 1 the element after it is used instead.
					if( (node != aleadingComps[i] || alignment != LEADING) &&
						(node != atrailingComps[i] || alignment != TRAILING) )
					{
						gap = node;
						continue;
					}

					AxisBounds compAxisBounds = node.getBounds();
					int diff;

					if( alignment == TRAILING ) {
						// use element after the component
						if( !grpIt.hasNext() )
							break;
						gap = (LayoutNode) grpIt.next();

						// right-align
						diff = maxVal - compAxisBounds.bounds[node0Dim][1];
					} else {
						// left-align
						diff = compAxisBounds.bounds[node0Dim][0] - minVal;
					}

					if( gap != null && gap.isGap() ) {
						// An outer gap is dropped when some line had a zero offset on that side.
						if( (!aleadingState && alignment == LEADING && alignGroup.indexOf( gap ) == 0) ||
							(!atrailingState && alignment == TRAILING && !grpIt.hasNext()) )
						{
							// delete outer gap
							alignGroup.remove( gap );
						} else {
							// adjust minimum, preferred and maximum size of gap
							Integer orgSize = (Integer) alignGroupGapSizes.get( gap );
							int gapMinSize = gap.getMinimumSize();
							int gapPrefSize = gap.getPreferredSize();
							int gapMaxSize = gap.getMaximumSize();
							if( diff > 0 ) {
								if( orgSize != null ) {
									// diff is corrected by how far the copied gap's preferred size
									// differs from the measured size. Example: diff 10, measured
									// 12 and preferred 15 give 13, so a preferred size of 15
									// becomes 2.
									diff += (gapPrefSize - orgSize.intValue());
								}

								// Negative sizes are kept unchanged. A minimum or preferred size
								// that would drop to 0 or below becomes -1, and a maximum becomes
								// -2. An unbounded maximum of Short.MAX_VALUE is kept.
								gapMinSize = (gapMinSize < 0) ? gapMinSize : ((gapMinSize - diff > 0) ? gapMinSize - diff : NOT_SET);
								gapPrefSize = (gapPrefSize < 0) ? gapPrefSize : ((gapPrefSize - diff > 0) ? gapPrefSize - diff : NOT_SET);
								gapMaxSize = (gapMaxSize < 0 || gapMaxSize == Short.MAX_VALUE) ? gapMaxSize : ((gapMaxSize - diff > 0) ? gapMaxSize - diff : USE_PREFERRED_SIZE);
							}
							// When the passed nodes share the requested alignment, an unbounded
							// gap is not left growing.
							if( commonAlignment == alignment && gapMaxSize == Short.MAX_VALUE )
								gapMaxSize = USE_PREFERRED_SIZE;

							nodeEditor.setSize( gap, gapMinSize, gapPrefSize, gapMaxSize );
						}
					}
					break;
				}
			}
		}

		// create wrapper groups for aligned components/subgroups
		for( Iterator it = allAlignGroups.iterator(); it.hasNext(); ) {
			List alignGroup = (List) it.next();

			// create wrapper group
			LayoutNode newGroup = new LayoutNode( LayoutNode.SEQUENTIAL );
			if( alignment == CENTER )
				newGroup.setAlignment( CENTER );

			// add gaps/components to new group
			int commonChildAlignment = -1;
			for( Iterator it2 = alignGroup.iterator(); it2.hasNext(); ) {
				LayoutNode node = (LayoutNode) it2.next();
				if( node.isComponent() ) {
					// move component in new group
					if( commonChildAlignment == DEFAULT )
						commonChildAlignment = LayoutNode.alignmentOf( node );
					// The component is taken out of the tree before it joins the wrapper, and its
					// own alignment is cleared. The wrapper takes the first component's alignment
					// unless isUnaligned reports otherwise.
					model.replaceNode( node, parent );
					nodeEditor.setAlignment( node, DEFAULT );
				}
				nodeEditor.attachTo( node, newGroup, -1 );
			}
			if( alignment != CENTER &&
				!LayoutNode.isResizable( newGroup ) )
			{
				newGroup.setAlignment( commonChildAlignment );
			}

			// move wrapper group to original position
			if( alignGroup.size() == 1 ) {
				// don't create new sequence for a single element
				LayoutNode n = (LayoutNode) alignGroup.get( 0 );
				nodeEditor.detachNode( n );
				if( newGroup.getAlignment() != DEFAULT )
					nodeEditor.setAlignment( n, newGroup.getAlignment() );
				newGroup = n;
			}
			nodeEditor.attachTo( newGroup, parent, -1 );
		}
		if( alignment == CENTER )
			nodeEditor.setGroupAlignment( parent, alignment );

		// Collected gaps with no resizable element anywhere reduce the parent to a minimum-only
		// size.
		if( aresizeComps.size() > 0 && !hasResizable && alignment != CENTER )
			nodeModifier.setMinimumOnly( parent );

		return aresizeComps;
	}

	/**
	 * Collect the components inside the passed parent whose paired cell is
	 * linked at an edge to the paired cell of the node at the passed index,
	 * sorted by position.
	 */
	private List collectSiblings( LayoutNode[] nodes, int index, LayoutNode parent ) {
		// get passed node
		LayoutNode node = nodes[index];
		LayoutNode node2 = getPairedNode( node );

		List result = new LinkedList();

		// get all components in the parent
		List candidates = new LinkedList();
		collectLeaves( parent, candidates );

		for( Iterator it = candidates.iterator(); it.hasNext(); ) {
			LayoutNode next = (LayoutNode) it.next();

			LayoutNode next2 = getPairedNode( next );
			// if paired cells are linked at any edge
			if( (canLink( node2, next2, 3 ) ||
				 canLink( node2, next2, 0 ) ||
				 canLink( node2, next2, 1 ) ||
				 canLink( node2, next2, 2 )) &&
				// and is child of passed parent group
				parent.isAncestorOf( next ) )
			{
				result.add( next );
			}
		}
		// The node is always part of its own line, even if no edge links it to itself.
		if( !result.contains( node ) )
			result.add( node );

		// The line is ordered by position, so that the first and last elements bound it.
		Collections.sort( result, new PositionComparator( this ) );

		return result;
	}

	private void collectLeaves( LayoutNode parent, Collection leaves ) {
		for( Iterator it = parent.children(); it.hasNext(); ) {
			LayoutNode node = (LayoutNode) it.next();
			if( node.isGroup() )
				collectLeaves( node, leaves );
			else if( node.isComponent() && !leaves.contains( node ) )
				leaves.add( node );
		}
	}

	/**
	 * Places the passed nodes into a common aligned group.
	 *
	 * @return false if a node could not be moved to the common parent
	 */
	private boolean placeGroups( LayoutNode[] alignNodes, LayoutNode[] trailingNodes, boolean rigid, int dim, int alignment ) {
		// get common gap holder of all nodes
		LayoutNode commonParent = null;
		for( int i = 0; i < alignNodes.length; i++ ) {
			LayoutNode parent = alignNodes[i].getParent();

			if( !parent.isParallel() ) {
				parent = parent.getParent();
				assert (parent.isParallel());
			}

			// Keeps the outermost gap holder. A holder that encloses the current one replaces it,
			// and any other holder must lie inside it.
			if( commonParent != null && (parent == commonParent || !parent.isAncestorOf( commonParent )) )
				assert (parent == commonParent || commonParent.isAncestorOf( parent ));
			else
				commonParent = parent;
		}

		List availableNodes = new LinkedList();
		List asubAleadingNodes = new LinkedList();
		List asubAtrailingNodes = new LinkedList();

		int commonAlignment = -1;
		// Child count before anything moves. When every child is being aligned, commonParent
		// itself is reused.
		int alignedNodesCount = commonParent.getChildCount();
		for( int i = 0; i < alignNodes.length; i++ ) {
			LayoutNode alignNode = alignNodes[i];
			LayoutNode parent = alignNode.getParent();

			LayoutNode outerParent = parent;
			if( !parent.isParallel() )
				outerParent = outerParent.getParent();

			if( outerParent != commonParent ) {
				// use the ancestor that is aligned directly within the common parent
				alignNode = findEnd( alignNode, commonParent, alignment );
				if( alignNode == null )
					return false;
				parent = alignNode.getParent();
			}

			if( parent.isSequential() ) {
				commonAlignment = LayoutNode.alignmentOf( alignNode );

				// When rigid, trailingNodes must be non-null and paired by index with alignNodes.
				int status = nodeModifier.alignGroupRange( alignNode, rigid ? trailingNodes[i] : alignNode, alignment, rigid, asubAleadingNodes, asubAtrailingNodes );
				// For status 1 the sequence is detached and only the node moves. Otherwise the
				// whole sequence moves.
				if( status == 1 ) {
					nodeEditor.detachNode( parent );
					availableNodes.add( alignNode );
				} else {
					availableNodes.add( parent );
				}
			} else {
				availableNodes.add( alignNode );
			}
		}

		boolean hasSubGaps = !asubAleadingNodes.isEmpty() || !asubAtrailingNodes.isEmpty();

		// container receives the moved nodes; parent receives the extra gaps
		LayoutNode container;
		LayoutNode parent;
		if( (!hasSubGaps && commonAlignment == alignment) ||
			(availableNodes.size() == alignedNodesCount && commonParent.getParent() != null) )
		{
			container = commonParent;

			// Extra gaps need a sequence around the container. If its parent is not one, a new
			// sequence takes over the container's place and alignment.
			if( hasSubGaps ) {
				LayoutNode parent2 = container.getParent();
				if( parent2.isSequential() ) {
					parent = parent2;
				} else {
					// move commonParent in new sequence
					int index = nodeEditor.detachNode( container );
					parent = new LayoutNode( LayoutNode.SEQUENTIAL );
					parent.setAlignment( container.getAlignment() );
					nodeEditor.attachTo( parent, parent2, index );
					nodeEditor.setAlignment( container, DEFAULT );
					nodeEditor.attachTo( container, parent, -1 );
				}
			} else
				parent = null;
		} else {
			container = new LayoutNode( LayoutNode.PARALLEL );

			if( hasSubGaps ) {
				// add group and sequence for gaps
				parent = new LayoutNode( LayoutNode.SEQUENTIAL );
				parent.add( container, -1 );
				nodeEditor.attachTo( parent, commonParent, -1 );
			} else {
				// add group directly to commonParent
				parent = null;
				nodeEditor.attachTo( container, commonParent, -1 );
			}

			nodeEditor.setGroupAlignment( container, alignment );
		}

		for( Iterator it = availableNodes.iterator(); it.hasNext(); ) {
			LayoutNode moveNode = (LayoutNode) it.next();
			// Nodes already inside the container only get their alignment set.
			if( moveNode.getParent() != container ) {
				nodeEditor.detachNode( moveNode );
				nodeModifier.moveChildrenTo( moveNode, container, -1 );
			}

			nodeEditor.setAlignment( moveNode, alignment );
		}

		// parent is non-null here, because both branches create or find one whenever sub-gaps
		// exist.
		if( !asubAleadingNodes.isEmpty() )
			model.insertAlignedGap( asubAleadingNodes, parent, parent.indexOf( container ),
				0, commonAlignment, dim );

		if( !asubAtrailingNodes.isEmpty() )
			model.insertAlignedGap( asubAtrailingNodes, parent, parent.indexOf( container ),
				1, commonAlignment, dim );

		return true;
	}

	/**
	 * Copy gap with all resizing attributes.
	 */
	private LayoutNode copyGap( LayoutNode gap ) {
		assert (gap.isGap());
		// The copy is a new node. The original gap stays where it is.
		LayoutNode result = new LayoutNode( LayoutNode.SINGLE );
		result.setMinimumSize( gap.getMinimumSize() );
		result.setPreferredSize( gap.getPreferredSize() );
		result.setMaximumSize( gap.getMaximumSize() );
		return result;
	}

	private void addGap( List container, int size, boolean alignFixed ) {
		if( size > 0 ) {
			LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
			// A fixed gap gets the same minimum, preferred and maximum size.
			if( alignFixed )
				nodeEditor.setSize( gap, size, size, size );
			container.add( gap );
		}
	}

	private static boolean isCompatible( int align1, int align2 ) {
		// Equal values match. Otherwise align1 must be 0 or 1 and align2 must be 0, 1 or -1.
		return align1 == align2 ||
			((align1 == LEADING || align1 == TRAILING) &&
			 (align2 == LEADING || align2 == TRAILING || align2 == DEFAULT));
	}

	/**
	 * Check whether the paths from both nodes up to their common
	 * ancestor are aligned at the passed edge.
	 */
	private static boolean canLink( LayoutNode comp1, LayoutNode comp2, int align ) {
		LayoutNode root;
		LayoutNode anchor;

		// get root
		if( comp1.isAncestorOf( comp2 ) ) {
			root = comp1;
			anchor = comp2;
		} else if( !comp2.isAncestorOf( comp1 ) ) {
			// Climbs from comp1 until an ancestor also contains comp2, and every step must be
			// aligned at the edge. Without a common ancestor the result is false.
			for( root = comp1.getParent(); root != null; root = comp1.getParent() ) {
				if( !isAligned( comp1, align ) )
					return false;

				if( root.isAncestorOf( comp2 ) )
					break;

				comp1 = root;
			}
			if( root == null )
				return false;
			anchor = comp2;
		} else {
			// When one node contains the other, only the descendant's path is checked.
			root = comp2;
			anchor = comp1;
		}

		// go from anchor to root
		do {
			if( !isAligned( anchor, align ) )
				return false;

			anchor = anchor.getParent();
		} while( anchor != root );

		return true;
	}

	private static boolean isAligned( LayoutNode node, int align ) {
		LayoutNode parent = node.getParent();
		// In a sequence, only the first child counts for edge 0 and only the last for edge 1. Any
		// other edge is false.
		if( parent.isSequential() ) {
			// node is in a sequence
			// -> check edges
			if( align == LEADING ) {
				// check leading edge
				return parent.getChild( 0 ) == node;
			} else if( align == TRAILING ) {
				// check trailing edge
				return parent.getChild( parent.getChildCount() - 1 ) == node;
			} else {
				return false;
			}
		} else {
			// node is in a parallel group
			// -> check alignment
			assert (node.getAlignment() != align) ||
				isCompatible( parent.getGroupAlignment(), align );

			// In a parallel group, the node must carry the edge's alignment or be unaligned.
			return node.getAlignment() == align ||
				LayoutNode.isResizable( node );
		}
	}

	/**
	 * Find the ancestor of node whose enclosing PARALLEL group is parentA.
	 *
	 * @param node      node from which to crawl
	 * @param parentA   group to reach
	 * @param alignment alignment each crawled node must have
	 * @return  the found node or
	 *          null if crawling failed
	 */
	private static LayoutNode findEnd( LayoutNode node, LayoutNode parentA, int alignment ) {
		assert (alignment == LEADING ||
				alignment == TRAILING);

		// Returns null if a node below parentA is not aligned to the edge, or if the top is passed
		// without reaching parentA.
		for( ; node != null; node = node.getParent() ) {
			if( LayoutNode.findParentOfType( node, LayoutNode.PARALLEL ) == parentA )
				break;

			if( !LayoutNode.isAlignedSide( node, alignment ) )
				return null;
		}

		return node;
	}

	private LayoutNode getPairedNode( LayoutNode n ) {
		assert (n.isComponent());
		ComponentNode comp = n.getComponent();
		// Returns the component's other cell.
		return comp.getCell( (comp.getCell( 0 ) == n) ? 1 : 0 );
	}

	/**
	 * Shrinks a gap.
	 *
	 * @param gap    gap which to shrink
	 * @param shrink amount to shrink the gap
	 * @return  actually shrunk value
	 */
	private int shrinkGap( LayoutNode gap, int shrink ) {
		assert (gap.isGap());

		int prefSize = gap.getPreferredSize();
		if( prefSize == NOT_SET )
			return 0;
		int newPrefSize = prefSize - shrink;
		newPrefSize = (newPrefSize > 0) ? newPrefSize : NOT_SET;
		// Resizable gaps keep a minimum of -1 and a maximum of Short.MAX_VALUE. Other gaps get -2
		// for both.
		if( LayoutNode.isResizable( gap ) )
			nodeEditor.setSize( gap, NOT_SET, newPrefSize, Short.MAX_VALUE );
		else
			nodeEditor.setSize( gap, USE_PREFERRED_SIZE, newPrefSize, USE_PREFERRED_SIZE );
		// Returns the amount actually removed, capped at the old preferred size. Example:
		// preferred 8 and shrink 12 give a new preferred size of -1 and a return value of 8. A
		// preferred size of -1 is left unchanged and 0 is returned. A negative shrink grows the
		// gap.
		return (prefSize > shrink) ? shrink : prefSize;
	}

	/**
	 * Align (by offset) sub-components of parent/group so that they
	 * start/end at the same position (to original parent rectangle).
	 */
	private void applyOffsets( LayoutNode parent, List changeNodes, int dim ) {
		AxisBounds bounds = parent.getBounds();

		for( Iterator it = changeNodes.iterator(); it.hasNext(); ) {
			LayoutNode node = (LayoutNode) it.next();
			AxisBounds nodeBounds = node.getBounds();
			// Space between the node and the parent's edges, never negative.
			int gapLeading = Math.max( 0, nodeBounds.bounds[dim][0] - bounds.bounds[dim][0] );
			int gapTrailing = Math.max( 0, bounds.bounds[dim][1] - nodeBounds.bounds[dim][1] );
			// A node that is not a sequence is wrapped in one so that it can hold the padding
			// gaps. The wrapper takes over its alignment, except 3.
			if( (gapLeading != 0 || gapTrailing != 0) && !node.isSequential() ) {
				LayoutNode p = new LayoutNode( LayoutNode.SEQUENTIAL );
				if( node.getAlignment() != BASELINE )
					nodeEditor.setAlignment( p, node.getAlignment() );
				nodeEditor.setAlignment( node, DEFAULT );
				nodeEditor.attachTo( node, p, -1 );
				node = p;
			}

			// delete and modify existing gap
			if( gapLeading != 0 ) {
				// An existing end gap is replaced. The distance is measured again from the next
				// child so that the new gap does not count it twice.
				LayoutNode child = node.getChild( 0 );
				if( child.isGap() ) {
					nodeEditor.detachNode( child );
					gapLeading = Math.max( 0, node.getChild( 0 ).getBounds().bounds[dim][0] - bounds.bounds[dim][0] );
				}
			}

			if( gapTrailing != 0 ) {
				LayoutNode child = node.getChild( node.getChildCount() - 1 );
				if( child.isGap() ) {
					nodeEditor.detachNode( child );
					nodeBounds = node.getChild( node.getChildCount() - 1 ).getBounds();
					gapTrailing = Math.max( 0, bounds.bounds[dim][1] - nodeBounds.bounds[dim][1] );
				}
			}

			if( gapLeading != 0 ) {
				LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
				gap.setSize( gapLeading );

				// make leading gap growable if node is trailing-aligned
				if( node.getAlignment() == TRAILING )
					nodeModifier.setGrowable( gap, true );

				nodeEditor.attachTo( gap, node, 0 );
			}

			if( gapTrailing != 0 ) {
				LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
				gap.setSize( gapTrailing );

				// make trailing gap growable if node is leading-aligned
				if( node.getAlignment() == LEADING )
					nodeModifier.setGrowable( gap, true );

				nodeEditor.attachTo( gap, node, -1 );
			}

			nodeEditor.attachTo( node, parent, -1 );
		}
	}

	private void applyAlignment( LayoutNode newnode, LayoutNode source ) {
		if( source == null )
			return;

		// Only alignments 0 and 1 are copied. A null node leaves the target unchanged.
		int alignment = LayoutNode.alignmentOf( source );
		if( alignment == LEADING ||
			alignment == TRAILING )
		{
			nodeEditor.setAlignment( newnode, alignment );
		}
	}

	//---- align and anchor actions -------------------------------------------

	/**
	 * Whether the nodes (cells of components) can be aligned: at least two, all placed in the
	 * layout of the same container.
	 */
	boolean canAlign( Collection<LayoutNode> nodes ) {
		if( nodes.size() < 2 )
			return false;
		ComponentNode container = null;
		for( LayoutNode node : nodes ) {
			ComponentNode comp = node.getComponent();
			if( comp == null || comp.getParent() == null || node.getParent() == null )
				return false;
			if( container == null )
				container = comp.getParent();
			else if( comp.getParent() != container )
				return false;
		}
		return true;
	}

	/**
	 * Aligns the components of the nodes at the leading (0), trailing (1) or center (2) edge in
	 * the dimension. inColumn also puts them into one column/row of the same size.
	 */
	void align( List<LayoutNode> nodes, boolean inColumn, int dim, int alignment ) {
		LayoutNode[] cells = new LayoutNode[nodes.size()];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = nodes.get( i ).getComponent().getCell( dim );

		// the alignment works on the bounds of the nodes: those on the canvas
		LayoutNode root = cells[0];
		while( root.getParent() != null )
			root = root.getParent();
		Rectangle inner = nodeModifier.getSizeProvider().getContentBounds( cells[0].getComponent().getParent().getName() );
		updateBounds( root, dim, (dim == 0) ? inner.x : inner.y, (dim == 0) ? inner.x + inner.width : inner.y + inner.height );
		layoutGroup( cells, inColumn, dim, alignment );
	}

	/**
	 * Sets the bounds of the node, which lies between start and end, and of its children in the
	 * dimension: a component's bounds on the canvas, a parallel group's extent of its components
	 * (a sequence in it fills it), a gap in a sequence the space between its neighbours.
	 */
	private void updateBounds( LayoutNode node, int dim, int start, int end ) {
		if( node.isComponent() ) {
			node.getBounds().setFromRectangle( nodeModifier.getSizeProvider().getBounds( node.getComponent().getName() ), AxisBounds.EMPTY );
			return;
		}
		node.getBounds().setRange( dim, start, end );
		for( int i = 0; i < node.getChildCount(); i++ ) {
			LayoutNode child = node.getChild( i );
			int[] range = (node.isParallel() && child.isSequential()) ? new int[] { start, end } : getExtent( child, dim );
			if( node.isSequential() && child.isGap() ) {
				range[0] = (i > 0) ? getExtent( node.getChild( i - 1 ), dim )[1] : start;
				range[1] = (i < node.getChildCount() - 1) ? getExtent( node.getChild( i + 1 ), dim )[0] : end;
			}
			updateBounds( child, dim, range[0], range[1] );
		}
	}

	/** The start and end of the components in the node on the canvas (empty for a gap). */
	private int[] getExtent( LayoutNode node, int dim ) {
		if( node.isComponent() ) {
			Rectangle r = nodeModifier.getSizeProvider().getBounds( node.getComponent().getName() );
			return (dim == 0) ? new int[] { r.x, r.x + r.width } : new int[] { r.y, r.y + r.height };
		}
		int[] extent = { AxisBounds.EMPTY, AxisBounds.EMPTY };
		for( int i = 0; i < node.getChildCount(); i++ ) {
			int[] e = getExtent( node.getChild( i ), dim );
			if( e[0] != AxisBounds.EMPTY ) {
				extent[0] = (extent[0] == AxisBounds.EMPTY) ? e[0] : Math.min( extent[0], e[0] );
				extent[1] = (extent[1] == AxisBounds.EMPTY) ? e[1] : Math.max( extent[1], e[1] );
			}
		}
		return extent;
	}

	/**
	 * Returns the anchor of the component in the dimension: [0] the side it is anchored to
	 * (-1 if none), [1] the bits (1 << side) of the sides it can be anchored to.
	 */
	int[] getAlignmentFlags( ComponentNode node, int dim ) {
		LayoutNode cell = node.getCell( dim );
		if( cell.getParent() == null )
			return new int[] { -1, 0 };
		// a resizable component is anchored at both sides
		int possible = LayoutNode.isResizable( cell ) ? 0 : (1 << LEADING) | (1 << TRAILING);
		return new int[] { LayoutNode.getDefaultSide( cell ), possible };
	}

	/**
	 * Anchors the component in the dimension at the side: the gaps on that side of it get fixed,
	 * the gaps on the other side resizable.
	 */
	void setAlignment( ComponentNode node, int dim, int side ) {
		LayoutNode cell = node.getCell( dim );
		LayoutNode parent = cell.getParent();
		if( parent == null )
			return;

		LayoutNode aligned = cell;
		if( parent.isSequential() ) {
			int index = parent.indexOf( cell );
			for( int i = 0; i < parent.getChildCount(); i++ ) {
				LayoutNode gap = parent.getChild( i );
				if( i == index || !gap.isGap() )
					continue;
				boolean before = (i < index);
				boolean resizable = before ? (side == TRAILING) : (side == LEADING);
				nodeEditor.setSize( gap, gap.getMinimumSize(), gap.getPreferredSize(),
					resizable ? LayoutNode.MAX_SIZE : USE_PREFERRED_SIZE );
			}
			aligned = parent;
		}
		if( aligned.getParent() != null && aligned.getParent().isParallel() )
			nodeEditor.setAlignment( aligned, side );
	}
}
