package com.garvodor;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Analyses layout in a container
 * and resolves where to insert a new component relative to an anchor node.
 * <p/>
 * Three steps are used:
 * <ol>
 * <li>find anchor context information (per column/row) that is used by all possible anchor nodes
 * <li>find anchor (node in column/row) relative to there to insert a new component
 * <li>determine where in anchor to insert new component
 * </ol>
 *
 * @see AnchorContext
 */
public class AnchorResolver implements LayoutConstants {

	/**
	 * Computes anchor context information for the given column or row.
	 *
	 * @param allRows       all rows in the container
	 * @param components    all components in the column or row
	 * @param edgeDimension dimension index
	 */
	static AnchorContext buildAnchorInfo(List<LayoutNode> allRows, List<LayoutNode> components,
										 int edgeDimension) {
		// get some infos
		LayoutNode firstComp = components.get(0);
		// components must be non-empty; get(0) on an empty list throws.
		LayoutNode lastComp = components.get(components.size() - 1);
		LayoutNode parentContainer = firstComp.getParent();
		LayoutNode parentDesign = LayoutNode.findParentOfType(firstComp, LayoutNode.PARALLEL);

		// create and init anchor context
		AnchorContext context = new AnchorContext();
		context.root = LayoutNode.getRoot(firstComp);
		context.sideInfos = new SideInfo[2];

		// prepare side info
		for(int side = 0; side <= 1; side++)
			context.sideInfos[side] = computeSideInfo(side == 0 ? firstComp : lastComp, edgeDimension, side);
		LayoutNode commonAnchor = commonAnchor(context);

		// find alignment
		int alignment = -1;
		for(LayoutNode component : components) {
			if (component.getParent() != parentDesign)
				continue;
			int alignment2 = component.getAlignment();
			if (alignment == DEFAULT)
				alignment = alignment2;
			else if (alignment != alignment2) {
				// Integer.MIN_VALUE marks conflicting alignments so the loop can stop early. It is
				// turned back into -1 below, so -1 means either "no component directly in
				// parentDesign" or "mixed".
				alignment = Integer.MIN_VALUE;
				break;
			}
		}
		if (alignment == Integer.MIN_VALUE)
			alignment = -1;

		int anchorSide = -1;
		boolean anchorContainer = false;

		// do not anchor if intersecting with another column or row
		if (commonAnchor == null || commonAnchor.isAncestorOf(parentDesign)) {
			// Sized 4 so it can be indexed by orientation 2 or 3 as well as by sides 0 and 1. It
			// stays null when a common anchor lies outside parentDesign, and resolveAnchor checks
			// for that.
			context.sideResults = new SideResult[4];

			if (parentDesign.getGroupAlignment() != CENTER && parentDesign.getGroupAlignment() != BASELINE) {
				if (parentContainer.isParallel()) {
					// find index of spanned components in column/row (-1 if not all components have same index)
					int index1 = LayoutNode.getIndex(firstComp, 0, false);
					int index2 = LayoutNode.getIndex(lastComp, 1, false);
					// Combine the two spanned indexes. If they are equal, or only the first is
					// known, use index1. If only the second is known, use index2. Two different
					// known values give -1. Example: 0 and -1 give 0, -1 and 1 give 1, 0 and 1
					// give -1.
					anchorSide = index1 == index2 || index2 == -1 ? index1 : index1 == -1 ? index2 : -1;
				} else
					anchorSide = LayoutNode.getDefaultSide(firstComp);

				// resolve side anchors
				for(int side = 0; side <= 1; side++)
					context.sideResults[side] = computeSideResult(components, edgeDimension, side);

				if (allRows.size() > 1 && !context.sideResults[0].adjacent && !context.sideResults[1].adjacent) {
					boolean onlyRightContainer = true;

					LayoutNode lastContainers = null;

					for(LayoutNode row : allRows) {
						int alignment2 = row.getAlignment();
						if (alignment2 == CENTER || alignment2 == BASELINE)
							anchorContainer = true;

						LayoutNode rowParent = row.getParent();
						// onlyRightContainer stays true only while every row shares the parent of
						// the first row, and once false it stays false. The loop does not break,
						// so every row's alignment is still checked.
						if (onlyRightContainer && (lastContainers == null || lastContainers == rowParent)) {
							lastContainers = rowParent;
							continue;
						}
						onlyRightContainer = false;
					}

					// all rows have the same parent
					if (onlyRightContainer)
						anchorContainer = false;
				}
			} else {
				// anchor at horizontal/vertical edge
				anchorSide = parentDesign.getGroupAlignment();
				context.sideResults[anchorSide] = computeSideResult(components, edgeDimension, anchorSide);
			}

			context.designBounds = new NodeBounds();
			context.designBounds.set(edgeDimension, parentDesign.getBounds());
		}

		context.alignment = alignment;
		context.anchorSide = anchorSide;
		context.anchorContainer = anchorContainer;

		// determine whether all components and parent container can be resized
		boolean containerResizeable = components.size() == 1 || parentDesign.isSequential();
		boolean firstResizeableFound = false;
		boolean allSameSize = false;
		for(LayoutNode component : components) {
			if (!LayoutNode.isResizable(component))
				containerResizeable = false;
			else {
				// allSameSize comes from the first resizable component only, and stays false if
				// none is resizable.
				if (!firstResizeableFound) {
					allSameSize = !LayoutNode.hasOwnSize(component);
					firstResizeableFound = true;
				}
			}
		}

		context.containerResizeable = containerResizeable;
		context.allSameSize = allSameSize;

		return context;
	}

	/**
	 * Uses the given anchor context information to find anchor for new component.
	 *
	 * @param context       anchor context information for the column and row where the anchor node is located
	 * @param edgeDimension dimension index
	 * @param anchorSide    anchor side; if negative, a default side is used
	 */
	static LayoutResult resolveAnchor(AnchorContext context, int edgeDimension, int anchorSide) {
		// A negative side asks for the default side.
		if (anchorSide < 0)
			anchorSide = defaultSide(context);

		// get some infos
		int dimension = context.getDimension();
		LayoutResult result = new LayoutResult();
		LayoutNode leadingCommonAnchor = sideAnchor(context, 0);
		LayoutNode trailingCommonAnchor = sideAnchor(context, 1);
		LayoutNode commonAnchor = commonAnchor(context);

		// find side information for the edge dimension and anchor node
		SideResult sideResult = context.sideResults != null
			? context.sideResults[(dimension == 2 || dimension == 3) && anchorSide != dimension
			? dimension : anchorSide]
			: null;
		LayoutNode spannedComp = sideResult != null ? sideResult.component : null;

		// determine anchor (container) for new component
		LayoutNode anchor;
		if (spannedComp != null) {
			// anchor at spanned component (or outer container)
			anchor = spannedComp.getParent();
			// Climb at most sideResult.depth levels. Never go past the root, and never reach a
			// node that contains either common anchor.
			for(int i = sideResult.depth; i > 0 && anchor.getParent() != null &&
				(leadingCommonAnchor == null || !anchor.isAncestorOf(leadingCommonAnchor)) &&
				(trailingCommonAnchor == null || !anchor.isAncestorOf(trailingCommonAnchor)); i--)
				anchor = anchor.getParent();

			if (anchor.isParallel())
				result.edge = true;

		} else if (commonAnchor != null) {
			// anchor at common anchor
			anchor = commonAnchor;

		} else if (leadingCommonAnchor != null || trailingCommonAnchor != null) {
			LayoutNode commonAnchor2 = leadingCommonAnchor != null ? leadingCommonAnchor
				: trailingCommonAnchor;

			// anchor at outer container
			LayoutNode tmp = commonAnchor2.getParent();
			LayoutNode outerContainer = null;
			// The last match is kept, so the outermost spanned ancestor wins.
			while (tmp != null) {
				if (tmp.isParallel())
					outerContainer = tmp;
				tmp = tmp.getParent();
			}
			if (outerContainer != null)
				anchor = outerContainer;
			else {
				// anchor at same column/row that common anchor is in
				anchor = commonAnchor2.getParent();
				if (anchor == null) {
					// fallback: no row or column -> use root
					assert commonAnchor2 == context.root;
					anchor = commonAnchor2;
				}
			}

		} else
			// fallback: no components -> anchor at root
			anchor = context.root;

		// ignore gap of new component, if it may get placed:
		//   - at leading/trailing side that is anchored at same component that anchor belongs to
		//   - in same row/column that anchor is in
		if (anchor.isSequential()) {
			LayoutNode anchorAnchor;
			int placement;

			if (trailingCommonAnchor != null && anchor.isAncestorOf(trailingCommonAnchor)) {
				anchorAnchor = trailingCommonAnchor;
				placement = 1;
			} else if (leadingCommonAnchor != null && anchor.isAncestorOf(leadingCommonAnchor)) {
				anchorAnchor = leadingCommonAnchor;
				placement = 0;
			} else {
				anchorAnchor = null;
				placement = -1;
			}

			if (anchorAnchor != null) {
				List<LayoutNode> anchorSideComponents = sideComponents(context, placement);
				boolean ignoreGap = anchorAnchor.isSequential() || anchorSideComponents.size() == 1;

				// search for row/column of the anchor
				LayoutNode tmp = anchorAnchor.getParent();
				if (tmp != anchor) {
					do {
						// if row/column found, then take row/column as anchor
						if (tmp.isSequential()) {
							// placement ^ 1 flips 0 and 1, giving the components linked at the
							// side opposite the anchor side.
							List<LayoutNode> tmpComponents = LayoutUtils.getLinkedComponents(tmp, placement ^ 1, false, false);
							tmpComponents.removeAll(anchorSideComponents);
							// A row/column becomes the new anchor only if it links components
							// other than the side components.
							if (!tmpComponents.isEmpty()) {
								anchor = tmp;
								if (anchorAnchor.getParent() == tmp) {
									result.ignoreGapNode = anchorAnchor;
									// Offset 0 for a trailing placement, 1 for a leading one.
									result.offset = (placement == 1 ? 0 : 1);
								}
								break;
							}
						}

						LayoutNode tmpNext = tmp.getParent();
						if (tmpNext == anchor) {
							if (tmp.isSequential()) {
								if (ignoreGap) {
									result.ignoreGapNode = tmp;
									result.offset = (placement == 1 ? 0 : 1);
								}
								break;
							}

							// anchor at same row/column where anchor is may change insert side
							anchor = tmp;
							// For a leading placement the offset is the child count, the end of
							// tmp.
							result.offset = (placement == 1 ? 0 : tmp.getChildCount());
							break;
						}

						tmp = tmpNext;
					} while (tmp != null);
				} else if (ignoreGap) {
					result.ignoreGapNode = anchorAnchor;
					result.offset = (placement == 1 ? 0 : 1);
				}
			}
		}

		// use anchor node
		result.anchor = anchor;

		// mark edge if there are other components beside the common anchors
		if (anchor.isParallel() && !result.edge) {
			if (leadingCommonAnchor != null && anchor.isAncestorOf(leadingCommonAnchor)) {
				int diff = LayoutNode.getChildIndex(leadingCommonAnchor, anchor);
				// Another child after the leading common anchor that neither is nor contains the
				// trailing anchor means more components sit beside it.
				LayoutNode anchor2 = LayoutNode.getNeighbor(anchor.getChild(diff), 1, true);
				if (anchor2 != null && anchor2 != trailingCommonAnchor &&
					(trailingCommonAnchor == null || !anchor2.isAncestorOf(trailingCommonAnchor)))
					result.edge = true;
			}
			if (trailingCommonAnchor != null && anchor.isAncestorOf(trailingCommonAnchor)) {
				int diff = LayoutNode.getChildIndex(trailingCommonAnchor, anchor);
				// Same check mirrored: a child before the trailing common anchor that is not the
				// leading anchor.
				LayoutNode anchor2 = LayoutNode.getNeighbor(anchor.getChild(diff), 0, true);
				if (anchor2 != null && anchor2 != leadingCommonAnchor &&
					(leadingCommonAnchor == null || !anchor2.isAncestorOf(leadingCommonAnchor)))
					result.edge = true;
			}
		}

		// determine where in the anchor the new component should be inserted
		result.side = anchorSide;
		switch (dimension) {
			case 0:
			case 1:
			// Integer.MAX_VALUE shares the handling of dimensions 0 and 1.
			case Integer.MAX_VALUE:
				if (sideResult != null && sideResult.found) {
					// insert relative to existing component
					LayoutNode component = anchor.isSequential() ? anchor : anchor.getParent();

					// ensure that found spanned component can really be used as anchor
					boolean doAgain = spannedComp == null;

					if (spannedComp != null && !sideResult.inverted &&
						(anchorSide == 0 || anchorSide == 1)) {
						doAgain = true;

						// find side info for anchor node
						SideInfo anchorSideInfo = context.sideInfos[anchorSide];
						if (anchorSideInfo != null && anchorSideInfo.components != null) {
							for(LayoutNode spannedComp2 : anchorSideInfo.components) {
								if (component.isAncestorOf(spannedComp2)) {
									doAgain = false;
									break;
								}
							}
						}
					}

					if (doAgain) {
						// find own target node (will insert before or after)
						if (component == context.root)
							result.target = context.root;
						else if (LayoutNode.isAtSide(component, context.root, anchorSide))
							result.target = component;

					} else if (sideResult.inverted) {
						// scan anchor container and use outer component that also spans over external components
						LayoutNode lastComp = spannedComp;
						LayoutNode tmp = null;
						// Exits only through a break: when the climb reaches component; when
						// lastComp is not extended at anchorSide or its parent's edge differs from
						// the design bounds; or at the root. A spanned parent is skipped in one
						// step, with tmp keeping the child below it.
						while (true) {
							LayoutNode newAnchor = lastComp.getParent();
							if (newAnchor.isParallel()) {
								tmp = lastComp;
								lastComp = newAnchor;
								newAnchor = newAnchor.getParent();
							}
							if (newAnchor == component) {
								if (anchor != component || (lastComp.isParallel() &&
									!LayoutNode.isAtSide(tmp, anchor, anchorSide)))
									result.target = lastComp.isParallel() ? tmp : lastComp;
								else
									result.target = anchor;
								break;
							}
							if (!LayoutNode.isAlignedSide(lastComp, anchorSide) ||
								newAnchor.getBounds().bounds[edgeDimension][anchorSide] !=
									context.designBounds.bounds[edgeDimension][anchorSide])
								break;

							tmp = lastComp;
							lastComp = newAnchor;
							if (lastComp.getParent() == null)
								break;
						}
					}
				}
				break;

			case 2:
			case 3:
				// insert relative to anchor
				result.side = dimension;
				// Use the anchor itself when its orientation matches the dimension, else the outer
				// component found for that side.
				result.target = anchor.getGroupAlignment() == dimension ? anchor : sideResult.component;
				break;
		}

		if (anchorSide == 0 || anchorSide == 1) {
			// anchor at possibly another spanned component to be able to align at this same spanned component later
			if (result.target == null && sideResult != null && sideResult.adjacent &&
				anchor.isParallel() && spannedComp != null) {
				// Reused only if the spanned component sits directly in the anchor.
				if (spannedComp.getParent() == anchor)
					result.target = spannedComp;
			}

			// remember parent to later insert into special parent or first row/column
			if (result.target == null) {
				for(int side = 0; side <= 1; side++) {
					SideInfo sideInfo = context.sideInfos[side];
					// Only the side equal to anchorSide, and only if it is anchored, can set a
					// fallback.
					if (side == anchorSide && sideInfo != null && sideInfo.anchored) {
						LayoutNode sideAnchorCompo = side == 0 ? leadingCommonAnchor : trailingCommonAnchor;
						if (sideAnchorCompo != null) {
							if (anchor.isAncestorOf(sideAnchorCompo)) {
								int diff = LayoutNode.getChildIndex(sideAnchorCompo, anchor);
								if (diff > -1) {
									result.fallback = anchor.getChild(diff);
									result.owner = sideInfo.owner;
								}
							} else if (sideAnchorCompo.getParent().isAncestorOf(anchor)) {
								result.fallback = sideAnchorCompo;
								result.owner = sideInfo.owner;
							}
						} else
							result.fallback = context.root;
					}
				}
			}

			// anchor at outside
			for(int side = 0; side <= 1; side++) {
				SideInfo sideInfo = context.sideInfos[side];
				// atEnd is copied only from the side equal to anchorSide.
				if (side == anchorSide && sideInfo != null)
					result.atEnd = sideInfo.atEnd;
			}
		}

		// convert anchor side to offset in spanned anchor
		if (anchor.isParallel() && result.offset < 0 && anchor.getChildCount() > 0) {
			// Anchor nodes other than 0 and 1 start the search at the leading side.
			int anchorSide2 = anchorSide != 0 && anchorSide != 1 ? 0 : anchorSide;
			for(int i = 2; i > 0; i--) {
				LayoutNode commonAnchor2 = anchorSide2 == 0 ? leadingCommonAnchor : trailingCommonAnchor;
				if (commonAnchor2 != null) {
					int diff = LayoutNode.getChildIndex(commonAnchor2, anchor);
					if (diff > -1) {
						if (anchorSide2 == 0) {
							// For the leading side the offset moves past the common anchor, and
							// one slot further while the child count allows it. Example: child
							// index 2 with 5 children gives offset 4; with 3 children it gives 3.
							diff++;
							if (diff + 1 <= anchor.getChildCount())
								diff++; // append behind spanned component
						}
						result.offset = diff;
						break;
					}
				} else if (result.edge) {
					int offset = anchorSide2 == 0 ? 0 : anchor.getChildCount();
					// For the trailing side, offset - 1 addresses the last child. A gap at the
					// edge of an inverted side is skipped by moving the offset one step inward.
					if (anchor.getChild(offset - (anchorSide2 == 1 ? 1 : 0)).isGap() &&
						context.sideResults != null && context.sideResults[anchorSide2] != null &&
						context.sideResults[anchorSide2].inverted)
						offset += anchorSide2 == 0 ? 1 : -1;
					result.offset = offset;
					break;
				}
				anchorSide2 ^= 1;
			}
		}

		return result;
	}

	//---- analyze

	private static SideInfo computeSideInfo(LayoutNode firstOrLastCompo, int dimension,
											int leadingOrTrailing) {
		LayoutNode sideAnchorCompo = null;
		boolean isAnchored = false;
		PaddingType commoAnchorOwner = null;

		// check whether components at side is anchored at same side of a spanned component
		LayoutNode sideComponent = LayoutNode.findNeighbor(firstOrLastCompo, leadingOrTrailing, false, true,
			false);
		if (sideComponent != null && LayoutNode.isSpanning(sideComponent)) {
			// first/last component must be at outside
			LayoutNode anchor = LayoutNode.getNeighbor(sideComponent, leadingOrTrailing ^ 1, true);
			if (anchor == firstOrLastCompo || LayoutNode.isAlignedAt(firstOrLastCompo, anchor, dimension,
				leadingOrTrailing)) {
				// now check whether first/last component is side attached to spanned component
				LayoutNode tmp = LayoutNode.findNeighbor(sideComponent, leadingOrTrailing, true, true, false);
				if (tmp != null) {
					// tmp is in same parent as the spanned component or its edge matches the parent's edge
					if (tmp.getParent() == sideComponent.getParent() ||
						tmp.getBounds().bounds[dimension][leadingOrTrailing ^ 1] ==
							sideComponent.getParent().getBounds().bounds[dimension][leadingOrTrailing]) {
						sideAnchorCompo = tmp;
						commoAnchorOwner = sideComponent.getPaddingType();
					}

				} else {
					// spanned component is at outside of root and so can anchor at root
					LayoutNode anchor2 = LayoutNode.getRoot(firstOrLastCompo);
					if (LayoutNode.isAlignedAt(sideComponent.getParent(), anchor2, dimension, leadingOrTrailing))
						sideAnchorCompo = anchor2;
				}
			}
		}
		// Without a spanned anchor the plain side component is used, but anchored stays false.
		if (sideAnchorCompo != null)
			isAnchored = true;
		else
			sideAnchorCompo = LayoutNode.findNeighbor(firstOrLastCompo, leadingOrTrailing, true, true, false);

		// find components at side (anchored together)
		List<LayoutNode> components = null;
		// A side component that contains the first/last component is not treated as a side
		// neighbour.
		if (sideAnchorCompo != null && !sideAnchorCompo.isAncestorOf(firstOrLastCompo)) {
			LayoutNode spanned = LayoutUtils.findSpanned(sideAnchorCompo, dimension, leadingOrTrailing ^ 1);

			// find components at side, spanned component first
			components = LayoutUtils.getLinkedComponents(sideAnchorCompo, leadingOrTrailing ^ 1, false, false);
			// The spanned component goes first because commonAnchor and sideAnchor read element 0.
			if (spanned != null) {
				components.remove(spanned);
				components.add(0, spanned);
			}
			// An empty list is stored as null, so callers only need a null check.
			if (components.isEmpty())
				components = null;
		}

		SideInfo sideInfo = new SideInfo();
		sideInfo.components = components;
		sideInfo.anchored = isAnchored;
		sideInfo.owner = commoAnchorOwner;
		sideInfo.atEnd = isOutermost(firstOrLastCompo, leadingOrTrailing);
		return sideInfo;
	}

	/**
	 * Computes anchor information for one side of a column or row.
	 */
	private static SideResult computeSideResult(List<LayoutNode> components, int dimension,
												int leadingOrTrailing) {
		SideResult sideResult = new SideResult();

		// components must be non-empty here as well.
		LayoutNode parentDesign = LayoutNode.findParentOfType(components.get(0), LayoutNode.PARALLEL);

		// check whether components are linked to components in other rows/columns
		if (leadingOrTrailing == 2 || leadingOrTrailing == 3) {
			sideResult.found = true;
			sideResult.linked = true;

		} else if (leadingOrTrailing == 0 || leadingOrTrailing == 1) {
			for(LayoutNode component : components) {
				if (sideResult.found)
					break;

				if (!LayoutNode.isAtSide(component, parentDesign, leadingOrTrailing))
					continue;

				// components links to other if they have linking component at side
				List<LayoutNode> sideComps = LayoutUtils.getLinkedComponents(component, leadingOrTrailing, true, true);
				if (!sideComps.isEmpty()) {
					sideResult.found = true;
					sideResult.linked = true;
					break;
				}
			}
		}

		// At top level nothing lies beyond parentDesign, so the side counts as linked.
		if (parentDesign.getParent() == null) {
			// no outer container
			sideResult.linked = true;
		}

		// find "max" outer component at dimension in components in outer container
		LayoutNode outerComp = null;
		boolean hasHalfSizedAlignment = false;
		boolean isSameSizedAlignment2 = false;
		int depth = 0;
		Iterator iterator = parentDesign.children();
		while (iterator.hasNext()) {
			LayoutNode outerContainer = (LayoutNode) iterator.next();

			// check whether in a linked container (row or column)
			boolean isInLinkedContainer = false;
			for(LayoutNode component2 : components) {
				if (outerContainer == component2 || outerContainer.isAncestorOf(component2)) {
					isInLinkedContainer = true;
					break;
				}
			}
			if (isInLinkedContainer)
				continue;

			// iterate over first/last outer components in given outer container
			Iterator outerIterator = LayoutUtils.outerComponents(outerContainer);
			while (outerIterator.hasNext()) {
				LayoutNode component2 = (LayoutNode) outerIterator.next();
				if (!component2.isComponent())
					continue;

				boolean isHalfSizedAlignment, isSameSizedAlignment3;
				if (sideResult.found) {
					if (leadingOrTrailing != 0 && leadingOrTrailing != 1) {
						isHalfSizedAlignment = true;
						isSameSizedAlignment3 =
							LayoutNode.isAlignedAt(component2, parentDesign, dimension, 0) ||
							LayoutNode.isAlignedAt(component2, parentDesign, dimension, 1);
					} else {
						// check whether outer component is attached to leading/trailing component on one side
						isHalfSizedAlignment = LayoutNode.isAtSide(component2, parentDesign,
							leadingOrTrailing);
						isSameSizedAlignment3 = isHalfSizedAlignment ||
							LayoutNode.isAlignedAt(component2, parentDesign, dimension, leadingOrTrailing);
					}
				} else {
					isHalfSizedAlignment = false;
					isSameSizedAlignment3 = false;
				}

				// remember "max" outer component
				boolean takeIt = false;
				// Priority is half-sized alignment first, then same-sized alignment, then the
				// smallest depth. On a full tie the trailing side takes the later component, while
				// other sides keep the earlier one.
				int depth2 = LayoutNode.getDepth(component2, parentDesign);
				if (outerComp == null)
					takeIt = true;
				else if (isHalfSizedAlignment && !hasHalfSizedAlignment)
					takeIt = true;
				else if (isHalfSizedAlignment == hasHalfSizedAlignment) {
					if (isSameSizedAlignment3 && !isSameSizedAlignment2)
						takeIt = true;
					else if (isSameSizedAlignment3 == isSameSizedAlignment2)
						if (depth2 < depth || depth2 == depth && leadingOrTrailing == 1)
							takeIt = true;
				}
				if (takeIt) {
					outerComp = component2;
					hasHalfSizedAlignment = isHalfSizedAlignment;
					isSameSizedAlignment2 = isSameSizedAlignment3;
					depth = depth2;
				}

				if (isHalfSizedAlignment && !sideResult.linked)
					sideResult.linked = true;
			}
		}
		sideResult.component = outerComp;
		// depth is stored one less and is used in resolveAnchor as the number of parent steps.
		// With no outer component it is -1 and component is null.
		sideResult.depth = depth - 1;
		sideResult.inverted = isSameSizedAlignment2;

		// if there is only one component and it is not yet linked to any other component
		// and it aligns with a spanned component that ends outside and the second component to the side is free,
		// then mark the side as adjacent
		if ((leadingOrTrailing == 0 || leadingOrTrailing == 1) &&
			components.size() == 1 && !sideResult.found && outerComp != null &&
			LayoutNode.isAtSide(outerComp, parentDesign, leadingOrTrailing)) {
			LayoutNode first = components.get(0);
			LayoutNode parent = first.getParent();
			// Only a spanned parent with exactly one counted child qualifies.
			if (parent.isParallel() && LayoutNode.countChildren(parent, -1, true) == 1) {
				LayoutNode second = LayoutNode.getNeighbor(first, leadingOrTrailing, false);
				// The gap must not be fixed, the parent must not sit at the root's edge, and the
				// gap must be smaller than the outer component in this dimension.
				if (second != null && second.isGap() && !LayoutNode.isFixed(second) &&
					!LayoutNode.isAtSide(parent, LayoutNode.getRoot(parentDesign), leadingOrTrailing) &&
					second.getPreferredSize() < outerComp.getBounds().getSize(dimension))
					sideResult.adjacent = true;
			}
		}

		return sideResult;
	}

	private static boolean isOutermost(LayoutNode component, int leadingOrTrailing) {
		assert leadingOrTrailing == 0 || leadingOrTrailing == 1;

		LayoutNode parent = component.getParent();
		// Recursion ends at the root, which counts as outermost.
		if (parent == null)
			return true;

		// if parent is a spanned component, then check the sibling at side
		if (parent.isParallel()) {
			// Inside a spanned parent the sibling at the side decides alone: a non-resizable
			// sibling keeps the component outermost.
			LayoutNode emptyComp = LayoutNode.getNeighbor(component, leadingOrTrailing, false);
			if (emptyComp != null)
				return !LayoutNode.isResizable(emptyComp);

			// get parent  again, because may have many spanned components
			component = parent;
			parent = component.getParent();
			if (parent == null)
				return true;
		}

		// if component is not at outside, then false
		if (!LayoutNode.isAtSide(component, parent, leadingOrTrailing) && LayoutNode.isResizable(parent))
			return false;

		return isOutermost(parent, leadingOrTrailing);
	}

	/** Returns common anchor node of first leading and first trailing side component or null. */
	private static LayoutNode commonAnchor(AnchorContext context) {
		if (context.sideInfos != null) {
			SideInfo leadingInfo = context.sideInfos[0];
			SideInfo trailingInfo = context.sideInfos[1];
			if (leadingInfo != null && trailingInfo != null &&
				leadingInfo.components != null && trailingInfo.components != null)
				return LayoutNode.commonAncestor(leadingInfo.components.get(0), trailingInfo.components.get(0));
		}

		return null;
	}

	/**
	 * Returns anchor node at leading or trailing side.
	 * If there are more than one components at side and they are linked together,
	 * then the outer container of them is used as anchor node; otherwise the first component at side.
	 */
	private static LayoutNode sideAnchor(AnchorContext context, int side) {
		SideInfo sideInfo = context.sideInfos != null ? context.sideInfos[side] : null;
		if (sideInfo != null && sideInfo.components != null) {
			int count = sideInfo.components.size();
			if (count > 1) {
				LayoutNode anchor2 = LayoutNode.commonParentOf(sideInfo.components.toArray(new LayoutNode[count]));
				if (anchor2 != null && anchor2.isSequential()) {
					List<LayoutNode> components2 = LayoutUtils
						.getLinkedComponents(anchor2, side ^ 1, false, false);
					// The common container replaces the single components only if it links exactly
					// as many components on the opposite side.
					if (components2 != null && components2.size() == count)
						return anchor2;
				}
			}

			return sideInfo.components.get(0);
		}

		return null;
	}

	/** Returns list of components at leading or trailing side. */
	private static List<LayoutNode> sideComponents(AnchorContext context, int side) {
		SideInfo sideInfo = context.sideInfos != null ? context.sideInfos[side] : null;
		// The empty fallback from Collections.emptyList() is immutable, and the other branch
		// returns the stored list itself, so callers must not modify the result.
		return sideInfo != null && sideInfo.components != null ? sideInfo.components : Collections.emptyList();
	}

	/**
	 * Returns default anchor side, that is the side where the column/row has external anchor to the outside
	 * or "leading" side as fallback.
	 */
	private static int defaultSide(AnchorContext context) {
		// Precedence: dimension 0 to 3, then a shared alignment, then a single anchored side, then
		// anchorSide, then the atEnd flags, then trailing when only that info is known, else
		// leading.
		int dimension = context.getDimension();
		if (dimension == 0 ||
			dimension == 1 ||
			dimension == 2 ||
			dimension == 3)
			return dimension;

		// use significant alignment
		if (context.alignment != DEFAULT)
			return context.alignment;

		// if there is only one anchored side, then use this side
		SideInfo firstSideInfo = null;
		SideInfo secondSideInfo = null;
		if (context.sideInfos != null) {
			for(int side = 0; side < context.sideInfos.length; side++) {
				SideInfo sideInfo = context.sideInfos[side];
				// side ^ 1 requires exactly two side infos, as built by buildAnchorInfo.
				SideInfo otherSideInfo = context.sideInfos[side ^ 1];
				if (sideInfo != null && sideInfo.anchored && (otherSideInfo == null || !otherSideInfo.anchored))
					return side;

				if (firstSideInfo == null) {
					firstSideInfo = sideInfo;
					secondSideInfo = otherSideInfo;
				}
			}
		}

		// use anchor side
		if (context.anchorSide != -1)
			return context.anchorSide;

		// use first/last position info, if exists
		if (firstSideInfo != null && secondSideInfo != null) {
			if (firstSideInfo.atEnd)
				return 0;
			if (secondSideInfo.atEnd)
				return 1;
		}

		// use trailing side if no leading component
		if (firstSideInfo == null && secondSideInfo != null)
			return 1;

		// leading side in all other cases
		return 0;
	}
}
