package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Drag feedback for the layout: computes the snapping corrections for dragged
 * components or for a resized gap segment and paints the alignment lines.
 */
final class AlignmentLines implements LayoutConstants {
    // layout info
    private TextResourceAccessor dimensions;
    private LinePainter painter;

    private static final int MODE_UNSET = 0;
    private static final int MODE_FIRST = 1;
    private static final int MODE_FIXED = 2;

    private int mode;
    private ComponentNode[] components;
    private int[] sides;

    private AxisBounds[] componentBounds;  // bounds of the dragged components at drag start
    private int[] offsets;              // offsets subtracted from the positions
    private GridSpanTracker[] limits;   // size limits of the first dragged component
    private ComponentSegment segment;          // padding segment when resizing by segment
    private int[] lastPositions = { Integer.MIN_VALUE, Integer.MIN_VALUE };

    // keep track of last origin computed to detect directions of origins
    private int[] directions = { 0, 0 };

    // axis locked while capturing, or -1
    private int lockedSide = -1;

    // reference component and layout nodes used to compute anchors
    private ComponentNode sourceComponent;
    private LayoutNode[] sourceNodes;

    // adjusted bounds for current origin
    private AxisBounds[] boundsPerComponent;
    private AlignmentInfo[] anchors = { null, null };
    private boolean sharedParent;
    private AxisBounds currentBounds;
    private int axis;

    // temporary state for computing the anchors
    private boolean snapping;
    private AlignmentInfo[][] nearAnchors;  // next-to candidates per axis and side
    private AlignmentInfo[][] farAnchors;   // aligned candidates per axis and side

    static final int[] UNBOUNDED = { Integer.MAX_VALUE, Integer.MAX_VALUE };

    private static final int PREFERRED_GAP = 10;
    private static final int SNAP_DISTANCE = 8;
    private static final int SNAP_TOLERANCE = 8;
    private static BasicStroke DASHED_STROKE = new BasicStroke(
        1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5, new float[] { 5, 2 }, 0);

    //---- construction -----------------------------------------------------------------

    AlignmentLines(ComponentNode[] components, AxisBounds[] componentBounds,
            int[] offsets, int[] sides, TextResourceAccessor dimensions, LinePainter painter) {
        // determine mode
        for (int axis = 0; axis < 2; axis++) {
            // A drag is fixed (resizing) as soon as either axis has side 0 or 1. Only otherwise
            // does the first component's parent choose MODE_FIRST or MODE_UNSET. In MODE_UNSET,
            // isContributing accepts every node.
            if (sides[axis] == 0 || sides[axis] == 1) {
                mode = MODE_FIXED;
                break;
            }
        }
        if (mode != MODE_FIXED)
            mode = (components[0].getParent() != null) ? MODE_FIRST : MODE_UNSET;

        this.components = components;
        this.componentBounds = componentBounds;
        this.offsets = offsets;
        this.sides = sides;
        this.dimensions = dimensions;
        this.painter = painter;

        this.boundsPerComponent = new AxisBounds[componentBounds.length];
        this.currentBounds = new AxisBounds();
        for (int i = 0; i < componentBounds.length; i++) {
            boundsPerComponent[i] = new AxisBounds();
            currentBounds.unionWith(componentBounds[i]);
        }

        // determine whether all components share the same parent of their vertical cell
        if (components.length != 1) {
            // sharedParent stays false unless every component's vertical cell has the same parent
            // and that parent has direction 3.
            LayoutNode parent = components[0].getCell(1).getParent();
            for (int i = 1; i < components.length; i++) {
                if (components[i].getCell(1).getParent() != parent) {
                    parent = null;
                    break;
                }
            }
            if (parent != null) {
                // derive from components' parent instead of computed bounds surrounding all
                // components
                this.sharedParent = parent.getGroupAlignment() == 3;
            }
        } else {
            // just one component -> always a shared parent
            this.sharedParent = true;
        }

        // initialize near and far candidates for each side of both axes
        this.nearAnchors = new AlignmentInfo[2][];
        this.farAnchors = new AlignmentInfo[2][];
        for (int axis = 0; axis < 2; axis++) {
            int len = AxisBounds.AXIS_LENGTHS[axis];
            this.nearAnchors[axis] = new AlignmentInfo[len];
            this.farAnchors[axis] = new AlignmentInfo[len];
            for (int i = 0; i < len; i++) {
                this.nearAnchors[axis][i] = new AlignmentInfo();
                this.farAnchors[axis][i] = new AlignmentInfo();
            }
        }

        // initialize size limits of first component
        if (mode == MODE_FIXED) {
            // limits is filled only here and only for axes where hasLimit is true. isAtLimit and
            // chooseAnchor dereference limits[axis] after hasLimit, and only the component-drag
            // path calls them.
            limits = new GridSpanTracker[2];
            ComponentNode comp = this.components[0];
            AxisBounds bounds = this.componentBounds[0];
            Dimension size = comp.hasGrid()
                ? this.dimensions.getPreferredSize(comp.getName())
                : this.dimensions.getMinimumSize(comp.getName());
            for (int axis = 0; axis < 2; axis++) {
                if (hasLimit(axis)) {
                    GridSpanTracker limit = new GridSpanTracker();
                    this.limits[axis] = limit;
                    limit.start = bounds.getSize(axis);
                    limit.end = (axis == 0)
                        ? size.width
                        : size.height;

                    if (comp.hasGrid()) {
                        // minBound is the start size minus the grid cell size. For example, start
                        // 120 with cell size 30 gives 90.
                        limit.minBound = limit.start
                            - LayoutNode.getCellSize(comp.getCell(axis), true);

                        // find flagged spacer in the first row cell
                        LayoutNode first = findAlignedChild(comp.getFirstRowCell(axis));
                        if (first != null) {
                            limit.component = first;
                            limit.size = LayoutNode.getStartOffset(first, axis);
                            limit.spare = LayoutUtils.getRequiredSize(first, this.dimensions);

                            if (LayoutNode.isEndAligned(first)) {
                                limit.maxBound = limit.end;
                                if (hasNoOuterGap(first))
                                    limit.zeroIndex = limit.start - limit.size;
                            } else {
                                // For example, end 100, start offset 20 and layout gap 6 give
                                // maxBound 86. zeroIndex is set only when the spacer has no
                                // neighbor on side 1.
                                limit.maxBound = limit.end - limit.size + limit.spare;
                                if (hasNoOuterGap(first))
                                    limit.zeroIndex = limit.end - limit.size;
                            }
                        }
                    }
                }
            }
        }
    }

    AlignmentLines(ComponentSegment segment, int side, int[] offsets,
                   TextResourceAccessor dimensions, LinePainter painter) {
        this.segment = segment;
        this.axis = segment.axis;
        // Integer.MIN_VALUE marks the other axis as inactive: hasLimit is false for it, and the
        // update loop skips it.
        this.sides = new int[] { Integer.MIN_VALUE, Integer.MIN_VALUE };
        this.sides[this.axis] = side;
        this.mode = MODE_FIXED;
        this.offsets = offsets;
        this.dimensions = dimensions;
        this.painter = painter;
        AxisBounds bounds = new AxisBounds();
        // The segment axis is then overwritten with the segment's own range. For example, start 40
        // and length 12 give 40..52.
        bounds.setFromRectangle(segment.bounds, -1);
        bounds.setRange(segment.axis, segment.start,
                        segment.start + segment.length);
        this.componentBounds = new AxisBounds[] { bounds };
        this.currentBounds = new AxisBounds(bounds);
        // In segment mode this anchor is created once and never set to null. paintSegment,
        // getToolTipText and applyPositionSnap use it without a null check.
        this.anchors[this.axis] = new AlignmentInfo();
        this.anchors[this.axis].alignment = side;
    }

    /**
     * This is a depth-first search in child order, descending into groups. The first spacer with
     * flag 4 wins, and null is returned if there is none.
     */
    private LayoutNode findAlignedChild(LayoutNode node) {
        for (Iterator<LayoutNode> i = node.children(); i.hasNext();) {
            LayoutNode child = i.next();
            if (child.isGap() && child.hasFlag(4))
                return child;
            else if (child.isGroup()) {
                LayoutNode alignedChild = findAlignedChild(child);
                if (alignedChild != null)
                    return alignedChild;
            }
        }
        return null;
    }

    private static boolean hasNoOuterGap(LayoutNode child) {
        return LayoutNode.findNeighbor(child, 1, false, true, false) == null;
    }

    void setSource(ComponentNode source, LayoutNode[] sourceNodes) {
        // Anchors survive setSource with the same source. This keeps a locked axis's anchor across
        // calls.
        if (source != sourceComponent) {
            // source changed: drop the current anchors
            anchors[1] = anchors[0] = null;
        }
        this.sourceComponent = source;
        this.sourceNodes = sourceNodes;
    }

    ComponentNode getSourceComponent() {
        return sourceComponent;
    }

    LayoutNode[] getSourceNodes() {
        return sourceNodes;
    }

    boolean isFixedMode() {
        return mode == MODE_FIXED;
    }

    boolean hasLimit(int axis) {
        return sides[axis] == 0 || sides[axis] == 1;
    }

    int getSide(int axis) {
        return sides[axis];
    }

    ComponentNode[] getComponents() {
        return components;
    }

    ComponentSegment getSegment() {
        return segment;
    }

    TextResourceAccessor getDimensions() {
        return dimensions;
    }

    /**
     * True for the component-drag constructor, false for the segment constructor, which leaves
     * components null.
     */
    private boolean isSourceOnly() {
        return components != null && segment == null;
    }

    AxisBounds[] getBoundsPerComponent() {
        return boundsPerComponent;
    }

    AxisBounds getCurrentBounds() {
        return currentBounds;
    }

    AlignmentInfo[] getAnchors() {
        return anchors;
    }

    GridSpanTracker[] getLimits() {
        return limits;
    }

    /**
     * This is an exact match only, and it applies only while no anchor holds the axis; a size 1
     * off a limit does not count.
     */
    boolean isAtLimit(int axis) {
        if (hasLimit(axis) && anchors[axis] == null) {
            int pos = currentBounds.getSize(axis);
            GridSpanTracker limit = limits[axis];
            return pos == limit.end ||
                   pos == limit.minBound ||
                   pos == limit.maxBound ||
                   pos == limit.zeroIndex;
        }
        return false;
    }

    //---- computation ------------------------------------------------------------------

    /**
     * Records the cursor position, recomputes the bounds for it and, when
     * {@code snapping}, corrects the position to the best anchor or limit.
     *
     * @param positions     mutable two-element {@code {x, y}} cursor array;
     *                      may be corrected by snapping
     * @param snapping      whether to run anchor snapping this cycle
     * @param captureLocked whether to lock the axis with the smallest overlap
     */
    void update(int[] positions, boolean snapping, boolean captureLocked) {
        // get new cursor position without offsets and compute locked side as side with
        // smallest overlap
        int minSide = -1;
        int minOverlap = Integer.MAX_VALUE;
        for (int axis = 0; axis < 2; axis++) {
            // Positions are made relative here and the offsets are added back at the end. The
            // caller receives an absolute position that includes any snap correction.
            positions[axis] -= offsets[axis]; // make relative
            int origin = positions[axis];
            int offset = lastPositions[axis];
            lastPositions[axis] = origin;

            // no previous position yet
            if (offset == Integer.MIN_VALUE) {
                // The first call only records the position: there is no direction yet, and locking
                // is disabled for the rest of this call.
                captureLocked = false;
                continue;
            }

            // compute direction
            int offsetDiff = origin - offset;
            // directions holds 1 after a positive move and 0 after a negative one, matching side
            // indexes 0/1. A zero move keeps the previous value. bestNear and comparePriority use
            // it to break ties toward the side the cursor moves to.
            if (offsetDiff != 0)
                directions[axis] = (offsetDiff > 0) ? 1 : 0;

            // only moving (all sides) can be locked
            if (sides[axis] != Integer.MAX_VALUE) {
                // Any resized axis turns off locking for the whole call, not just this axis.
                captureLocked = false;
                continue;
            }

            // only take into account anchors that are not next-to anchors
            if (lockedSide >= 0)
                continue;

            // Only axes holding an aligned anchor, not a next-to anchor, can become minSide. The
            // smallest signed movement since the last call wins.
            AlignmentInfo info = anchors[axis];
            if (info == null || info.nextTo)
                continue;

            if (offsetDiff < minOverlap) {
                minSide = axis;
                minOverlap = offsetDiff;
            }
        }
        this.snapping = snapping;

        // handle source component drag
        if (isSourceOnly()) {
            // check for unlocking
            if (captureLocked) {
                // lock current side for first locking
                if (lockedSide < 0)
                    lockedSide = minSide;
            } else {
                // A call without captureLocked always releases the lock. When locking, minSide can
                // still be -1 (no aligned anchor on a movable axis), and the lock is then retried
                // on the next call.
                lockedSide = -1;
            }

            // apply origin to bounds of all components
            for (int i = 0; i < boundsPerComponent.length; i++)
                for (int axis = 0; axis < 2; axis++)
                    if (axis != lockedSide) {
                        boundsPerComponent[i].copyAxisFrom(axis, componentBounds[i]);
                        boundsPerComponent[i].shiftAxis(axis, sides[axis], positions[axis]);
                    }

            // recompute source union after applying dragged component offset
            this.currentBounds = new AxisBounds();
            // currentBounds is replaced by a new object each call, so a reference obtained earlier
            // from getCurrentBounds does not follow later updates.
            for (int i = 0; i < boundsPerComponent.length; i++)
                this.currentBounds.unionWith(this.boundsPerComponent[i]);

            // keep the first component's baseline
            if (this.sharedParent) {
                // If the first component's entry 3 on axis 1 is not positive, sharedParent turns
                // off for the rest of this drag.
                int top = boundsPerComponent[0].bounds[1][3];
                if (top > 0)
                    this.currentBounds.bounds[1][3] = top;
                else
                    this.sharedParent = false;
            }

            // reset candidate anchors from previous drag step for active sides
            for (int axis = 0; axis < 2; axis++)
                if (axis != lockedSide) {
                    // Only unlocked axes lose their anchor. A locked axis keeps the anchor chosen
                    // before the lock, so paint and describe keep showing it.
                    this.anchors[axis] = null;
                    for (int i = 0; i < AxisBounds.AXIS_LENGTHS[axis]; i++) {
                        this.nearAnchors[axis][i].reset();
                        this.farAnchors[axis][i].reset();
                    }
                }

            // choose best anchors for all active sides
            if (snapping) {
                // The loop runs on the field axis, not a local, because chooseAnchor and every
                // anchor helper read this.axis. Vertical runs before horizontal, so the vertical
                // correction has already shifted currentBounds when horizontal candidates are
                // measured. The loop leaves the field at -1; the component-drag path reads only
                // local axes after it.
                for (axis = 1; axis >= 0; axis--) {
                    if (axis != lockedSide && sides[axis] != Integer.MIN_VALUE) {
                        // for selected anchor, add correction value to origin and bounds
                        int correction = chooseAnchor();
                        // Integer.MIN_VALUE means no correction; 0 is a real correction that still
                        // stores the anchor. The correction is taken off the cursor and all bounds
                        // together, so the next call starts from the snapped position.
                        if (correction != Integer.MIN_VALUE) {
                            positions[axis] -= correction;
                            for (AxisBounds bounds : this.boundsPerComponent)
                                bounds.shiftAxis(axis, sides[axis], -correction);
                            this.currentBounds.shiftAxis(axis, sides[axis], -correction);
                        }
                    }
                }
            }
        } else {
            // handle padding segment drag (resizing by segment)
            if (this.segment != null) {
                // adjust bounds by segment adjustment
                this.currentBounds.copyAxisFrom(axis, componentBounds[0]);
                this.currentBounds.shiftAxis(axis, sides[axis], positions[axis]);

                // snap to padding segments
                int correction = applyPositionSnap();
                if (correction != 0) {
                    positions[axis] -= correction;
                    currentBounds.shiftAxis(axis, sides[axis], -correction);
                }
            }
        }

        // add offsets again to positions
        for (int axis = 0; axis < 2; axis++)
            positions[axis] += offsets[axis];
    }

    /** Paints the anchor and limit lines of a component drag, or the padding lines
     *  of a segment resize. */
    void paint(Graphics2D g) {
        if (isSourceOnly())
            paintAnchors(g);
        else if (segment != null)
            paintSegment(g);
    }

    private void paintAnchors(Graphics2D g) {
        for (int axis = 0; axis < 2; axis++) {
            AlignmentInfo info = anchors[axis];

            // anchor line
            if (info != null) {
                boolean isParentContainer = info.anchor.getParent() == null;

                int otherAxis = axis == 0
                    ? 1
                    : 0;

                // walk up enclosing leaves that share the anchor line
                int side = info.alignment;
                boolean isSourceAnchor;
                LayoutNode anchor = info.anchor;
                // This climbs while the enclosing leaf lies on the same line: for side 0/1 its
                // edge has distance 0 to the source edge (aligned anchors only), otherwise its
                // direction equals the side. The line is then drawn for the topmost such leaf.
                for (LayoutNode node = anchor.getParent();; ) {
                    isSourceAnchor = false;
                    if (node == null || !node.isParallel()) {
                        // not a leaf
                    } else if (side == 0 || side == 1) {
                        AxisBounds bounds = node.getBounds();
                        if (!info.nextTo && AxisBounds.distance(bounds, currentBounds,
                                                                axis, side, side) == 0) {
                            // anchor line is on same line as source line
                            isSourceAnchor = true;
                        }
                    } else {
                        if (side == node.getGroupAlignment())
                            isSourceAnchor = true;
                    }

                    // repeat until isSourceAnchor is false or no more leaf found
                    if (isSourceAnchor) {
                        anchor = node;
                        node = LayoutNode.findParentOfType(node, 103);
                    } else
                        break;
                }

                AxisBounds bounds = anchor.getBounds();

                // get min/max coordinates of main component
                AxisBounds mainBounds = sourceNodes[0].getBounds();
                int mainMin = mainBounds.bounds[otherAxis][0];
                int mainMax = mainBounds.bounds[otherAxis][1];

                // start/end coordinates of anchor line
                int a_side = !isParentContainer && info.nextTo ? (1 - side) : side;
                // Next-to anchors inside a container use the anchor's edge facing the source. A
                // root-level anchor uses the same side as the source, which is the container's
                // inner edge.
                int a = bounds.bounds[axis][a_side];
                // Lines extend PREFERRED_GAP past each end but are clamped to the main source
                // node. For example, an anchor spanning 50..150 with main 0..140 gives 40..140.
                int a1 = Math.max(bounds.bounds[otherAxis][0] - PREFERRED_GAP, mainMin);
                int a2 = Math.min(bounds.bounds[otherAxis][1] + PREFERRED_GAP, mainMax);

                // start/end coordinates of source line
                int b = currentBounds.bounds[axis][side];
                int b1 = Math.max(currentBounds.bounds[otherAxis][0] - PREFERRED_GAP, mainMin);
                int b2 = Math.min(currentBounds.bounds[otherAxis][1] + PREFERRED_GAP, mainMax);

                // now paint
                Stroke oldStroke = g.getStroke();
                g.setStroke(DASHED_STROKE);

                if (info.nextTo) {
                    // compute number of gap lines
                    int x = -1;
                    int size = 0;
                    // x is the index of the snapped gap type in DEFAULT_SEPARATORS, and size is
                    // its range. At index 0, or if the type is not found, only the component gap
                    // line is drawn.
                    if (info.ranges != null && info.ranges.length > 1) {
                        assert info.group != null && info.snapped;

                        // find gap line dragged
                        for (int j = 0; j < DEFAULT_SEPARATORS.length; j++) {
                            if (DEFAULT_SEPARATORS[j] == info.group) {
                                x = j;
                                if (j > 0)
                                    size = info.ranges[j];
                                break;
                            }
                        }
                    }

                    // paint component gap line
                    if (axis == 0)
                        g.drawLine(b, Math.min(b1, a1), b, Math.max(b2, a2));
                    else
                        g.drawLine(Math.min(b1, a1), b, Math.max(b2, a2), b);

                    // paint lines of the smaller gaps
                    for (; --x >= 0;) {
                        if (DEFAULT_SEPARATORS[x] != PaddingType.INDENT) {
                            // Each smaller gap moves b by the difference between neighboring
                            // ranges, down for side 0 and up for side 1. For example, ranges {6,
                            // 12, 18} with the type at index 2 draw extra lines at b-6 and b-12
                            // for side 0. INDENT entries are skipped and do not change size.
                            int diff = size - info.ranges[x];
                            size -= diff;
                            b -= side == 0 ? diff : -diff;
                            if (axis == 0)
                                g.drawLine(b, Math.min(b1, a1), b, Math.max(b2, a2));
                            else
                                g.drawLine(Math.min(b1, a1), b, Math.max(b2, a2), b);
                        }
                    }
                } else {
                    // When anchor and source edges coincide, one line covers both extents;
                    // otherwise each line spans only its own extent.
                    if (b == a) {
                        // one line for anchor and source
                        if (axis == 0)
                            g.drawLine(a, Math.min(b1, a1), a, Math.max(b2, a2));
                        else
                            g.drawLine(Math.min(b1, a1), a, Math.max(b2, a2), a);
                    } else if (axis == 0) {
                        g.drawLine(a, a1, a, a2);
                        g.drawLine(b, b1, b, b2);
                    } else {
                        g.drawLine(a1, a, a2, a);
                        g.drawLine(b1, b, b2, b);
                    }
                }
                g.setStroke(oldStroke);
            }

            // paint limit lines
            else if (isAtLimit(axis)) {
                int side = sides[axis];
                int left = currentBounds.bounds[axis][side];
                int right = currentBounds.bounds[axis][side ^ 1];
                // The limit line runs along the limited axis from the resized edge to the opposite
                // edge, placed at entry 2 of the other axis.
                int top = currentBounds.bounds[axis^1][2];

                Stroke oldStroke = g.getStroke();
                g.setStroke(DASHED_STROKE);
                if (axis == 0)
                    g.drawLine(left, top, right, top);
                else
                    g.drawLine(top, left, top, right);
                g.setStroke(oldStroke);
            }
        }
    }

    private void paintSegment(Graphics2D g) {
        // segment area limited to the segment's extent on the other axis
        Rectangle seg = currentBounds.toRectangle(new Rectangle());
        // The background keeps currentBounds on the resized axis but takes the segment's extent on
        // the other axis.
        if (axis == 0) {
            seg.y = segment.bounds.y;
            seg.height = segment.bounds.height;
        } else {
            seg.x = segment.bounds.x;
            seg.width = segment.bounds.width;
        }
        painter.paintBackground(g, segment, seg);

        AlignmentInfo info = anchors[axis];
        if (info.snapped)
            paintLines(g, segment, currentBounds.bounds[axis],
                       info.alignment, info.group, false, null);
    }

    private static void paintLines(Graphics2D g, ComponentSegment segment,
                                   int[] limits, int side, PaddingType group,
                                   boolean offset_1, int[] limits2) {
        // now paint
        Stroke oldStroke = g.getStroke();
        g.setStroke(DASHED_STROKE);

        // The extent is narrowed to limits2 when given and then widened by PREFERRED_GAP. For
        // example, extent 20..80 with limits2 30..70 ends as 20..80.
        int a1 = segment.extent[0];
        if (limits2 != null && a1 < limits2[0])
            a1 = limits2[0];
        a1 = a1 - PREFERRED_GAP;
        int a2 = segment.extent[1];
        if (limits2 != null && a2 > limits2[1])
            a2 = limits2[1];
        a2 = a2 + PREFERRED_GAP;

        // one line per padding type up to the given group
        int sign = side == 0 ? -1 : 1;
        // Lines are measured from the edge opposite to side. For example, limits {40, 52}, side 0
        // and padding 12 give a line at 40.
        int a = limits[side ^ 1];
        for (PaddingType padding : PaddingType.values()) {
            if (padding != PaddingType.INDENT) {
                int b = a + segment.paddings[padding.ordinal()] * sign;
                if (offset_1)
                    --b;

                if (segment.axis == 0)
                    g.drawLine(b, a1, b, a2);
                else
                    g.drawLine(a1, b, a2, b);

                // This stops after the given group's line. With a null group only the first
                // non-INDENT padding is drawn.
                if (padding == group || group == null)
                    break;
            }
        }
        g.setStroke(oldStroke);
    }

    static void paintSegmentFor(Graphics2D g, ComponentSegment segment,
                                ComponentNode component, ViewShapes viewShapes) {
        // A reversed segment is sized from side 1. offset_1 moves the lines one pixel inward only
        // for a single positive padding without a padding type.
        int side = segment.reversed ? 1 : 0;
        PaddingType group = segment.node.getPaddingType();
        boolean offset_1 = side == 1 && group == null &&
                           segment.paddings.length == 1 &&
                           segment.paddings[0] > 0;
        Shape shape = viewShapes.getShape(component);

        int[] segmentExtent;
        // Only a rectangular component shape narrows the line extent; any other shape leaves it
        // unclamped.
        if (shape instanceof Rectangle) {
            Rectangle rect = (Rectangle) shape;
            int min, max;
            if (segment.axis == 0) {
                min = rect.y;
                max = min + rect.height;
            } else {
                min = rect.x;
                max = min + rect.width;
            }
            segmentExtent = new int[] { min, max };
        } else
            segmentExtent = null;

        paintLines(g, segment, new int[] { segment.start,
                                           segment.start + segment.length },
                   side, group, offset_1, segmentExtent);
    }

    //---- utilities --------------------------------------------------------------------

    /**
     * Returns resource keys describing the current snapping of both axes, or a
     * general key when no anchor is engaged. The first entry is never null.
     */
    String[] describe() {
        String[] alignments = new String[2];
        if (isSourceOnly()) {
            for (int axis = 0; axis < 2; axis++) {
                AlignmentInfo anchor = anchors[axis];
                if (anchor != null) {
                    // get side alignment
                    int side = anchor.alignment;
                    if (anchor.nextTo) {
                        String parent = anchor.anchor.getParent() == null
                            ? "Container"
                            : gapName(anchor.group);
                        // For example, "nextTo" + "Related" + "Horizontal" + "Leading". The root
                        // container uses "Container" instead of a gap name.
                        alignments[axis] = "nextTo" + parent + axisName(axis) + sideName(side);
                    } else if (currentBounds.bounds[axis][side] == anchor.anchor.getBounds().bounds[axis][side])
                        alignments[axis] = "align" + axisName(axis) + sideName(side);
                    else
                        alignments[axis] = "indent";
                }
            }
        }

        // use the defined alignments/resizes or the general fallback
        if (alignments[0] == null) {
            // The second key moves up so that the first entry is never null while any axis has a
            // key.
            alignments[0] = alignments[1];
            alignments[1] = null;
        }
        if (alignments[0] == null) {
            if (isFixedMode())
                alignments[0] = isSourceOnly()
                    ? "generalResizing" // resizing components
                    : "gapResizing"; // resizing by segment
            else
                alignments[0] = "generalPosition";
        }
        return alignments;
    }

    String getToolTipText() {
        String text = null;
        if (isFixedMode()) {
            if (isSourceOnly()) {
                StringBuilder buf = new StringBuilder();
                for (int axis = 0; axis < 2; axis++)
                    if (hasLimit(axis)) {
                        // Limited axes are joined with ", ". An axis at a limit shows "default"
                        // instead of its size.
                        String size = isAtLimit(axis)
                            ? "default"
                            : Integer.toString(currentBounds.getSize(axis));
                        if (buf.length() > 0)
                            buf.append(", ");
                        buf.append(size);
                    }

                text = buf.toString();
            } else if (segment != null) {
                AlignmentInfo info = anchors[axis];
                // A snapped segment shows the padding name; otherwise it shows the raw distance in
                // pixels.
                if (info.snapped)
                    text = ViewShapes.describePadding(info.group);
                else
                    text = Integer.toString(info.distance);
            }
        }
        return text;
    }

    private static String axisName(int axis) {
        return axis == 0 ? "Horizontal" : "Vertical";
    }

    private static String sideName(int side) {
        String sideName = null;
        switch (side) {
            case 0:
                sideName = "Leading";
                break;
            case 1:
                sideName = "Trailing";
                break;
            case 3:
                sideName = "Baseline";
                break;
        }
        return sideName;
    }

    private static String gapName(PaddingType group) {
        if (group == PaddingType.UNRELATED)
            return "Unrelated";
        else if (group == PaddingType.SEPARATE)
            return "Separate";
        else
            return "Related";
    }

    //---- anchor computation -----------------------------------------------------------

    /**
     * Picks the best anchor of the current axis from the near and far candidates
     * and the size limits; returns the position correction or
     * {@code Integer.MIN_VALUE} if there is none.
     */
    private int chooseAnchor() {
        AlignmentInfo near, far, anchor;
        int correction = Integer.MIN_VALUE;

        // Without a source component, only size limits can snap.
        if (sourceComponent != null) {
            // get best near and far candidates
            LayoutNode sourceNode = sourceNodes[this.axis];
            int side = sides[this.axis];
            // The source node itself is tried first, as a container edge, then its children.
            addNearAnchor(sourceNode, side);
            findNearAnchorSide(sourceNode, side);
            near = bestNear();

            // add optional anchors
            if (snapping) {
                addFarAnchor(sourceNode, side);
                addFarAnchors(sourceNode, side);
                far = bestFar();
            } else
                far = null;

            // return single anchor
            if (far == null)
                anchor = near;
            else if (near == null)
                anchor = far;
            else {
                // True means the far anchor wins only when it is clearly nearer: at most half the
                // near distance and at least 4 closer. For example, near 7 and far 3 picks far (6
                // <= 7, 7 - 3 = 4), while near 6 and far 3 keeps near (6 - 3 < 4).
                boolean preferLeading = preferSide(near, far);

                // get best near/far distances from all anchors on active axis
                int nearDist = minDistance(nearAnchors[this.axis]);
                // Both lists hold at least one anchor here, so neither value is -1.
                int farDist = minDistance(farAnchors[this.axis]);

                // weight the far distance by its offset on the other axis
                if (!sameAnchorTarget(near, far)) {
                    // farDist grows by 1 for every 8 pixels the far anchor is offset on the other
                    // axis. For example, 3 with a 40 pixel offset becomes 8, which is no longer
                    // within SNAP_DISTANCE.
                    int nearGap = AxisBounds.overlapGap(far.anchor.getBounds(), currentBounds, axis ^ 1);
                    farDist = weighted(farDist, Math.abs(nearGap));
                }

                // do check
                if (preferLeading)
                    anchor = farDist * 2 <= nearDist && nearDist - farDist >= 4
                        ? far
                        : near;
                else
                    anchor = nearDist * 2 <= farDist && farDist - nearDist >= 4
                        ? near
                        : far;

                // use a far anchor with the same distance whose neighbor is the near anchor
                if (anchor == near) {
                    // A near anchor is replaced by a far anchor at the same distance whose
                    // neighbor on that side is the near anchor or contains it.
                    far = findFarPartner(near);
                    if (far != null)
                        anchor = far;
                }
            }
        } else
            anchor = null;

        // now check limit
        if (snapping) {
            if (hasLimit(this.axis)) {
                int pos = currentBounds.getSize(this.axis);
                GridSpanTracker limit = this.limits[this.axis];

                // compute distance to closest limit size
                int gap = pos - limit.end;

                // The nearest of end, minBound, maxBound and zeroIndex wins. On equal distance the
                // one checked earlier stays, so end beats the others.
                int d = pos - limit.minBound;
                if (Math.abs(d) < Math.abs(gap))
                    gap = d;
                d = pos - limit.maxBound;
                if (Math.abs(d) < Math.abs(gap))
                    gap = d;
                d = pos - limit.zeroIndex;
                if (Math.abs(d) < Math.abs(gap))
                    gap = d;

                // set anchor to limit if candidate gap is smaller
                int cand = Math.abs(gap);
                // A limit replaces the anchor only if it is within 8 and strictly nearer than the
                // anchor. The anchor is then cleared so that isAtLimit, which needs a null anchor,
                // can report the limit.
                if (cand < SNAP_DISTANCE && (anchor == null || cand < Math.abs(anchor.distance))) {
                    anchor = null;
                    // For example, pos 104 and end 100 give gap 4: the correction is 4 for side 1
                    // and -4 for side 0.
                    correction = (sides[this.axis] == 0)
                        ? -gap
                        : gap;
                }
            }
            // An anchor that survived the limit check always overrides the limit correction.
            if (anchor != null)
                correction = anchor.distance;
        }
        anchors[this.axis] = anchor;
        return correction;
    }

    // adds the given node as next-to candidate for the specified side or both sides
    private void addNearAnchor(LayoutNode node, int side) {
        assert side == Integer.MAX_VALUE ||
               side == 0 ||
               side == 1;

        // in fixed mode only nodes that fit the side
        if (mode == MODE_FIXED && (checkSideFit(node, side) != 1))
            return;

        // In fixed mode the container edge counts only when checkSideFit reports a full fit (1).
        AxisBounds bounds = node.getBounds();
        for (int s = 0; s <= 1; s++)
            if (side == Integer.MAX_VALUE || side == s) {
                int dist = AxisBounds.distance(bounds, currentBounds, this.axis, s, s);
                assert dist != Integer.MIN_VALUE;

                // adjust distance for preferred gap between components
                if (snapping) {
                    // The first preferred gap is taken off the distance. For example, distance 12
                    // with gap 6 on side 0 becomes 6.
                    LayoutNode child = components[0].getCell(this.axis);
                    int[] ranges = computeGaps(null, child, null, this.axis, s);
                    int size = ranges != null && ranges.length > 0
                               ? ranges[0] : 0;
                    dist += s == 0 ? -size : size;
                }

                // Without snapping every side is recorded whatever its distance, but it is marked
                // unsnapped.
                if (!snapping || Math.abs(dist) < SNAP_DISTANCE) {
                    AlignmentInfo anchor = nearAnchors[this.axis][s];
                    // Slots are reset at the start of each update, and this is the first writer
                    // for the axis.
                    assert !anchor.hasAnchor();
                    anchor.anchor = node;
                    anchor.alignment = s;
                    anchor.distance = dist;
                    anchor.nextTo = true;
                    anchor.snapped = snapping && Math.abs(dist) < SNAP_DISTANCE;
                    anchor.group = null;
                    anchor.ranges = null;
                }
            }
    }

    // adds next-to candidates from the children of the specified node and returns the
    // side the node can be used for as anchor, or -1
    private int findNearAnchorSide(LayoutNode node, int side) {
        assert side == Integer.MAX_VALUE ||
               side == 0 ||
               side == 1;

        int alignment = -1;
        int size = node.getChildCount();
        for (int i = 0; i < size; i++) {
            LayoutNode child = node.getChild(i);
            // Spacers and children not blocking on the other axis never give anchors.
            if (child.isGap() || !hasBlockingSibling(node, i))
                continue; // ignore spacers or children with no relation to main component

            // see "add anchor from child" below
            int childSide = -1;

            if (child.isComponent()) {
                // do not check component if it breaks magnetic snap
                if (isContributing(child) &&
                    (mode != MODE_FIXED || checkSideFit(child, side) == 1))
                    childSide = addAnchorFrom(child, side);
            } else if (child.isSequential())
                childSide = findNearAnchorSide(child, side);
            else {
                boolean contributing = isContributing(child);
                // Non-contributing children skip the fit check (ok 1), but the addAnchorFrom call
                // below still excludes them.
                int ok = contributing && mode == MODE_FIXED
                    ? checkSideFit(child, side)
                    : 1;
                int subSide;
                if (ok != -1 && isCandidate(child, contributing)) {
                    // correct alignment side for parallel group/leaf which is completely on one
                    // side of main component
                    int newSide = side;
                    // A child more than SNAP_DISTANCE beyond side s can only be reached from the
                    // other side. If that rules out the only allowed side, or both sides, newSide
                    // becomes Integer.MIN_VALUE and the child is not searched.
                    for (int s = 0; s <= 1; s++)
                        if ((side == Integer.MAX_VALUE || s == side) &&
                            AxisBounds.distance(child.getBounds(), currentBounds, this.axis, s, s) *
                            (s == 0 ? 1 : -1) < -SNAP_DISTANCE) {
                            if (newSide == Integer.MAX_VALUE)
                                newSide = s ^ 1;
                            else
                                newSide = Integer.MIN_VALUE;
                        }

                    if (newSide != Integer.MIN_VALUE)
                        subSide = findNearAnchorSide(child, newSide);
                    else
                        subSide = -1;
                } else
                    subSide = side;
                // A non-candidate child keeps the incoming side and can still be added as a whole.
                if (contributing && ok == 1 && subSide != -1)
                    childSide = addAnchorFrom(child, subSide);
            }

            // add anchor from child
            if (childSide != -1) {
                // Only the first match in a sequence counts, and only from its first or last
                // child. The last child reports 0 (or -1 if it matched side 1 only), the first
                // reports 1 (or -1 if it matched side 0 only), and a sole child keeps its side.
                if (node.isSequential()) {
                    // only first and last can change alignment
                    if (alignment == -1 && (i == 0 || i + 1 == size)) {
                        if (i != 0)
                            childSide = childSide == 1 ? -1 : 0;
                        else if (i + 1 != size)
                            childSide = childSide == 0 ? -1 : 1;
                        alignment = childSide;
                    }
                } else if (LayoutNode.isSpanning(child)) {
                    // spanning component
                    if (childSide == Integer.MAX_VALUE)
                        alignment = Integer.MAX_VALUE;
                    else if (alignment == -1)
                        alignment = childSide;
                } else if (childSide == Integer.MAX_VALUE || (childSide ^ 1) == child.getAlignment()) {
                    // A non-spanning child in a group contributes the side opposite its alignment,
                    // but only when it matched both sides or that opposite side.
                    if (alignment == -1)
                        alignment = child.getAlignment() ^ 1;
                }
            }
        }
        return alignment;
    }

    private boolean hasBlockingSibling(LayoutNode parent, int sibling) {
        LayoutNode node = parent.getChild(sibling);
        AxisBounds bounds = node.getBounds();

        // overlapping on the other axis?
        if (AxisBounds.overlapsWithMargin(currentBounds, bounds, this.axis ^ 1, 0))
            return true;

        // On the horizontal axis, overlap on the other axis is the only way to block.
        if (this.axis == 1) {
            // sequence blocks vertically
            if (node.isSequential())
                return true;

            // not if the grandparent has several children
            if (parent.getParent() != null && parent.getParent().getChildCount() > 1)
                return false;

            // parent not overlapping vertically?
            if (!AxisBounds.overlapsWithMargin(currentBounds, parent.getBounds(), this.axis, 0))
                return true;

            // sequence blocks vertically if no further contributing node in between
            if (parent.isSequential()) {
                // A sibling blocks only if no contributing non-spacer sibling lies between it and
                // the start (or end) of the sequence.
                if (AxisBounds.distance(currentBounds, bounds, this.axis, 1, 0) > 0) {
                    for (--sibling; sibling >= 0; --sibling) {
                        LayoutNode sib = parent.getChild(sibling);
                        if (!sib.isGap() && isContributing(sib))
                            break;
                    }
                    return sibling < 0;
                } else if (AxisBounds.distance(bounds, currentBounds, this.axis, 1, 0) > 0) {
                    for (++sibling; sibling < parent.getChildCount(); sibling++) {
                        LayoutNode sib = parent.getChild(sibling);
                        if (!sib.isGap() && isContributing(sib))
                            break;
                    }
                    return sibling == parent.getChildCount();
                }
            }
        }
        return false;
    }

    // adds next-to candidates of the given node for the specified side or both sides
    // and returns the sides that matched
    private int addAnchorFrom(LayoutNode node, int side) {
        int ok = -1;
        AxisBounds bounds = node.getBounds();
        for (int s = 0; s <= 1; s++)
            if (side == Integer.MAX_VALUE || s == side) {
                // Next-to distance runs from the anchor's opposite edge s^1 to the source edge s.
                int dist = AxisBounds.distance(bounds, currentBounds, this.axis, s ^ 1, s);
                PaddingType group;
                int[] ranges;

                // adjust distance for gap between components
                boolean valid;
                if (snapping) {
                    group = null;
                    // A padding type is fixed only when a boundary neighbor leads on to a
                    // contributing component; without its own type it counts as RELATED.
                    LayoutNode neighbor = LayoutNode.findNeighbor(node, s ^ 1, false, true, false);
                    if (neighbor != null && LayoutNode.isPreferredGap(neighbor)) {
                        LayoutNode comp = LayoutNode.findNeighbor(neighbor, s ^ 1, true, true, false);
                        if (comp != null && isContributing(comp)) {
                            group = neighbor.getPaddingType();
                            if (group == null)
                                group = PaddingType.RELATED;
                        }
                    }

                    // compute gaps
                    LayoutNode child = components[0].getCell(this.axis);
                    ranges = computeGaps(node, child, group, this.axis, s);
                    int size = ranges != null
                               ? ranges.length
                               : 0;
                    int sign = s == 0 ? -1 : 1;
                    int dist2 = dist + (size > 0 ? sign * ranges[0] : 0);

                    // pick the closest gap type
                    if (group == null) {
                        group = PaddingType.RELATED;
                        // ranges runs parallel to DEFAULT_SEPARATORS. For example, distance 15
                        // with ranges {6, 12} on side 0 tries 9, then 3, so index 1 wins with
                        // distance 3.
                        for (int x = 1; x < size; x++)
                            if (DEFAULT_SEPARATORS[x] != PaddingType.INDENT) {
                                int dist3 = dist + sign * ranges[x];
                                if (Math.abs(dist3) < Math.abs(dist2)) {
                                    dist2 = dist3;
                                    group = DEFAULT_SEPARATORS[x];
                                }
                            }
                    }
                    dist = dist2;
                    valid = Math.abs(dist) < SNAP_DISTANCE;
                } else {
                    group = null;
                    ranges = null;
                    // Without snapping, only anchors lying on the correct side of the source are
                    // valid.
                    valid = s == 0 ? dist > 0 : dist < 0;
                }
                if (valid) {
                    // ok becomes Integer.MAX_VALUE when both sides matched.
                    ok = (ok == -1) ? s : Integer.MAX_VALUE;

                    // keep nearest anchor
                    AlignmentInfo anchor = nearAnchors[this.axis][s];
                    // A tie (0) keeps the anchor already stored.
                    if (!anchor.hasAnchor() || compareAnchors(node, dist, anchor) > 0) {
                        anchor.anchor = node;
                        anchor.alignment = s;
                        anchor.distance = dist;
                        anchor.nextTo = true;
                        anchor.snapped = snapping;
                        anchor.group = group;
                        anchor.ranges = ranges;
                    }
                }
            }
        return ok;
    }

    private int compareAnchors(LayoutNode node, int dist, AlignmentInfo info) {
        if (!info.hasAnchor())
            return 1;

        // nearer distance wins
        AxisBounds bounds1 = node.getBounds();
        AxisBounds bounds2 = info.anchor.getBounds();
        int mdis1 = Math.abs(info.distance);
        if (dist < 0) dist = -dist;
        if (dist != mdis1)
            return dist < mdis1 ? 1 : -1;

        // distances equal; prefer the ancestor
        if (node.isAncestorOf(info.anchor))
            return 1;

        // favor anchor that is closer on the other axis
        int apos1 = Math.abs(AxisBounds.shortestMove(bounds1, currentBounds, this.axis ^ 1));
        // After equal distance and no ancestry, the anchor needing the shorter move on the other
        // axis wins.
        int apos2 = Math.abs(AxisBounds.shortestMove(bounds2, currentBounds, this.axis ^ 1));
        if (apos1 != apos2)
            return apos1 < apos2 ? 1 : -1;

        // select first one
        return 0;
    }

    private static boolean isCandidate(LayoutNode node, boolean contributing) {
        return node.isSequential() || (node.isParallel() && (
            !contributing || (node.getGroupAlignment() != 2 &&
                              node.getGroupAlignment() != 3)));
    }

    // adds the given node as aligned candidate for the specified side or both sides
    private void addFarAnchor(LayoutNode anchor, int side) {
        assert side == Integer.MAX_VALUE ||
               side == 0 ||
               side == 1;

        // In fixed mode the dragged cell itself must pass isAllowed for that side.
        if (mode == MODE_FIXED && !isAllowed(anchor, side))
            return;

        AxisBounds anchorBounds = anchor.getBounds();
        for (int s = 0; s <= 1; s++)
            if (side == Integer.MAX_VALUE || side == s) {
                int dist = AxisBounds.distance(anchorBounds, currentBounds, this.axis, s, s);
                // Integer.MIN_VALUE from distance means there is no distance to measure, and it is
                // skipped.
                if (dist != Integer.MIN_VALUE && Math.abs(dist) < SNAP_DISTANCE) {
                    AlignmentInfo info = farAnchors[this.axis][s];
                    assert !info.hasAnchor();
                    info.anchor = anchor;
                    info.alignment = s;
                    info.distance = dist;
                    info.nextTo = false;
                    info.snapped = true;
                }
            }
    }

    // adds aligned candidates from all contributing components below the specified parent,
    // visiting children that overlap the current bounds
    private void addFarAnchors(LayoutNode parent, int side) {
        assert side == Integer.MAX_VALUE ||
               side == 0 ||
               side == 1;

        for (Iterator<LayoutNode> i = parent.children(); i.hasNext();) {
            LayoutNode child = i.next();
            if (child.isGap())
                continue;

            // Such a group is offered as one anchor and is not searched further.
            boolean visitSubGroup = child.isGroup() &&
                                    child.getGroupAlignment() == 3 &&
                                    !sharedParent &&
                                    isContributing(child);

            // add far anchors from this node
            if (((child.isComponent() && isContributing(child)) || visitSubGroup) &&
                (mode != MODE_FIXED || isAllowed(child, side))) {
                // Aligned anchors test every side entry of the axis, not just 0 and 1.
                for (int s = 0; s < AxisBounds.AXIS_LENGTHS[this.axis]; s++)
                    if (side == Integer.MAX_VALUE || s == side) {
                        int dist1 = leadingOffset(child, s);
                        int dist2 = trailingOffset(child, s);

                        // keep nearest anchor
                        int dist = Math.abs(dist1) < Math.abs(dist2)
                            ? dist1
                            : dist2;
                        // When both offsets are Integer.MAX_VALUE the child is rejected here,
                        // because the value is not below SNAP_DISTANCE.
                        if (!isClear(dist, child.getBounds(), s))
                            continue;

                        AlignmentInfo info = farAnchors[this.axis][s];
                        // On equal distance a later child replaces the stored one.
                        if (compareDistance(child, dist, info) >= 0) {
                            info.anchor = child;
                            info.alignment = s;
                            info.distance = dist;
                            info.nextTo = false;
                            info.snapped = true;
                        }
                    }
            }

            // visit sub-node if it has an overlap
            if (child.getChildCount() > 0 && !visitSubGroup &&
                AxisBounds.overlapsWithMargin(child.getBounds(), currentBounds, this.axis, 4))
                addFarAnchors(child, side);
        }
    }

    // horizontal leading distance reduced by the gap to the child's component, for a child
    // closely above the current bounds; Integer.MAX_VALUE otherwise
    private int leadingOffset(LayoutNode child, int side) {
        if (this.axis == 0 && side == 0) {
            AxisBounds bounds = child.getBounds();
            int vdist = AxisBounds.distance(bounds, currentBounds, 1, 1, 0);
            // Only a child 0..15 pixels away vertically, measured from its side 1 to the source's
            // side 0, takes part.
            if (vdist >= 0 && vdist < 16) {
                int gap = computeDistance(child.getComponent(), components[0], this.axis, side);
                if (gap > 0) {
                    int dist = AxisBounds.distance(bounds, currentBounds, this.axis, side, side);
                    // For example, an edge distance of 18 with a gap of 12 gives 6.
                    return dist - gap;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    // distance of the side if the child can be aligned there; Integer.MAX_VALUE otherwise
    private int trailingOffset(LayoutNode child, int side) {
        return canAlign(child, side)
            ? AxisBounds.distance(child.getBounds(), currentBounds, this.axis, side, side)
            : Integer.MAX_VALUE;
    }

    // checks whether the child's alignment allows aligning to the given side
    private boolean canAlign(LayoutNode child, int alignment) {
        int aside = child.getAlignment();
        if (aside != -1) {
            // stays true if the child has no contributing sibling
            boolean neighbor = true;
            LayoutNode parent = child.getParent();
            for (Iterator<LayoutNode> i = parent.children(); i.hasNext();) {
                LayoutNode sibling = i.next();
                if (sibling != child && isContributing(sibling)) {
                    neighbor = false;
                    break;
                }
            }
            // A child without contributing siblings is treated as having no alignment.
            if (neighbor) // no siblings -> ignore child's alignment
                aside = -1;
        }
        if (alignment == 0 || alignment == 1) {
            if (aside == 2 || aside == 3)
                return false;
        }
        else if (alignment == 2) {
            if (aside != 2)
                return false;
        }
        else if (alignment == 3) {
            if (aside == 2)
                return false;
        }
        return true;
    }

    private int checkSideFit(LayoutNode parent, int side) {
        assert side == 0 || side == 1;

        LayoutNode source = components[0].getCell(this.axis);
        // Returns 1 for a fit, 0 for an ancestor that does not fit, and -1 otherwise. An ancestor
        // fits only if it is the root.
        if (parent.isAncestorOf(source)) {
            return parent.getParent() == null &&
                   hasGapBetween(source, parent, this.axis, side) &&
                   (!countGaps(source, parent, side) ||
                    LayoutNode.findNeighbor(source, side, true, true, false) == null)
                   ? 1
                   : 0;
        } else {
            LayoutNode sub = LayoutNode.commonAncestor(parent, source);
            if (sub.isSequential()) {
                if (countGaps(source, sub, side) &&
                    LayoutNode.findNeighbor(source, side, true, true, false) != parent)
                    return -1;

                LayoutNode blocker = findBlocker(source, sub, this.axis, side);
                if (blocker == null)
                    return -1;

                while (parent.getParent() != sub)
                    parent = parent.getParent();
                // For example, on side 0 with the parent at index 2 and the blocker at 5, indexes
                // 3..4 must be free on the other axis.
                int pidx = sub.indexOf(side == 0 ? parent : blocker) + 1;
                int sidx = sub.indexOf(side == 0 ? blocker : parent) - 1;
                return (pidx > sidx ||
                        LayoutUtils.isOccupied(currentBounds, sub, pidx, sidx, this.axis ^ 1))
                       ? -1
                       : 1;
            } else
                return -1;
        }
    }

    private boolean isAllowed(LayoutNode parent, int side) {
        // prevent crossing sources bounds
        int dist = AxisBounds.distance(currentBounds, parent.getBounds(), this.axis, side ^ 1, side);
        // Only nodes lying on the resized side of the source bounds are allowed.
        if ((side == 0 && dist <= 0) ||
            (side == 1 && dist >= 0)) {
            LayoutNode source = components[0].getCell(this.axis);
            if (parent.isAncestorOf(source)) {
                // source and parent are in the same branch
                if (!hasGapBetween(source, parent, this.axis, side))
                    return false;

                if (countGaps(source, parent, side)) {
                    // not allowed if the neighbor of source is within parent
                    LayoutNode neighbor = LayoutNode.findNeighbor(source, side, true, true, false);
                    if (neighbor != null && parent.isAncestorOf(neighbor))
                        return false;
                }

                return true;
            } else {
                // source and parent are in different branches
                LayoutNode sub = LayoutNode.commonAncestor(parent, source);
                if (sub.isParallel())
                    return true;
                if (countGaps(source, sub, side))
                    return false;

                LayoutNode blocker = findBlocker(source, sub, this.axis, side);
                if (blocker == null)
                    return false;

                while (parent.getParent() != sub)
                    parent = parent.getParent();
                int pidx, sidx;
                // Unlike checkSideFit, the parent's own index is included. For example, side 0
                // with the parent at 2 and the blocker at 5 checks 2..4.
                if (side == 0) {
                    pidx = sub.indexOf(parent);
                    sidx = sub.indexOf(blocker) - 1;
                } else {
                    pidx = sub.indexOf(blocker) + 1;
                    sidx = sub.indexOf(parent);
                }
                return pidx <= sidx && !LayoutUtils.isOccupied(currentBounds, sub, pidx, sidx, this.axis ^ 1);
            }
        } else
            return false;
    }

    // checks whether the distance is within snap range and the area between the anchor
    // line and the current bounds is not blocked
    private boolean isClear(int apos, AxisBounds b1, int side) {
        if (apos == Integer.MIN_VALUE || Math.abs(apos) >= SNAP_DISTANCE)
            return false;

        // get distance gap on the current axis
        int dist = currentBounds.bounds[this.axis][side] - b1.bounds[this.axis][side] - apos;
        int min1, max1, min2, max2;
        // A zero remainder means exact alignment, so only a band of 4 pixels around the edge is
        // checked. Otherwise the band reaches from the anchor edge to 4 pixels past the remainder.
        if (dist == 0) {
            min1 = b1.bounds[this.axis][side] - 4;
            max1 = b1.bounds[this.axis][side] + 4;
            max2 = currentBounds.bounds[this.axis ^ 1][0];
        } else {
            min1 = b1.bounds[this.axis][side];
            max1 = min1 + dist + 4;
            max2 = currentBounds.bounds[this.axis ^ 1][1];
        }
        min2 = b1.bounds[this.axis ^ 1][1];
        if (min2 > max2) { // swap if wrong order
            min2 = currentBounds.bounds[this.axis ^ 1][1];
            max2 = b1.bounds[this.axis ^ 1][0];
            if (min2 > max2)
                return true; // no overlap; both separated
        }

        // Blocking nodes are looked for only below the source node of this axis.
        return !overlapsBlock(sourceNodes[this.axis], min1, max1, min2, max2, this.axis);
    }

    private static boolean hasGapBetween(LayoutNode child, LayoutNode parent, int axis, int side) {
        return findBlocker(child, parent, axis, side) != null;
    }

    // returns the ancestor of child directly below parent, or null if a sequence on the
    // way has occupied nodes on the given side of child
    private static LayoutNode findBlocker(LayoutNode child, LayoutNode parent, int axis, int side) {
        AxisBounds bounds = child.getBounds();
        // parent must be an ancestor of child, or the climb runs past the root. Callers pass
        // either a node known to contain child or the common ancestor. The result is the ancestor
        // directly below parent, or null as soon as a sequence on the way has an occupied sibling
        // on the given side.
        for (LayoutNode node = child.getParent(); node != parent; node = child.getParent()) {
            if (node.isSequential()) {
                int sidx, eidx;
                if (side == 0) {
                    sidx = 0;
                    eidx = node.indexOf(child) - 1;
                } else {
                    sidx = node.indexOf(child) + 1;
                    eidx = node.getChildCount() - 1;
                }
                if (sidx <= eidx && LayoutUtils.isOccupied(bounds, node, sidx, eidx, axis ^ 1))
                    return null;
            }
            child = node;
        }
        return child;
    }

    // returns true if at least two leaves between node and sub do not share the edge
    private static boolean countGaps(LayoutNode node, LayoutNode sub, int side) {
        int alignment = -1;
        LayoutNode last = null;
        int found = 0;
        // node must lie below sub. The first leaf counts when node's alignment differs from side;
        // each further leaf counts when it does not share that edge with the previous leaf.
        for (LayoutNode parent = node.getParent(); parent != sub; parent = node.getParent()) {
            if (parent.isParallel()) {
                if (alignment == -1) { // first leaf
                    if ((alignment = node.getAlignment()) != side)
                        ++found;
                } else if (!LayoutNode.isAtSide(last, parent, alignment)) {
                    if (++found > 1)
                        return true;
                }
                last = parent;
            }
            node = parent;
        }
        return found >= 2;
    }

    /**
     * Checks whether the node counts for anchors: groups need more than one
     * contributing child, and the dragged components themselves do not count.
     */
    private boolean isContributing(LayoutNode node) {
        // In MODE_UNSET every node counts, including the dragged components.
        if (mode == MODE_UNSET)
            return true;

        // check whether other children of interest contribute
        if (node.isGroup()) {
            int found = 0;
            for (Iterator<LayoutNode> i = node.children(); i.hasNext();) {
                LayoutNode child = i.next();
                // A group needs at least two contributing children. Spacers count only inside
                // sequences.
                if (child.isGap() && !node.isSequential())
                    continue;
                if (isContributing(child) && ++found > 1)
                    return true;
            }
            return false;
        }

        // the dragged components do not contribute
        for (int i = 0; i < components.length; i++)
            if (components[i].getCell(this.axis) == node)
                return false;
        // Any node that is not a dragged component's cell on this axis contributes.
        return true;
    }

    /**
     * True if a contributing component, a fixed gap between components, or such a
     * node within a group below the parent lies in the given area.
     */
    private boolean overlapsBlock(LayoutNode parent, int min1, int max1, int min2, int max2,
                                  int axis) {
        int[][] pbounds = parent.getBounds().bounds;
        for (int i = 0, size = parent.getChildCount(); i < size; i++) {
            LayoutNode child = parent.getChild(i);
            LayoutNode before, after;
            before = after = null;

            // get leaf, spacer, or group bounds
            int cmin1, cmax1, cmin2, cmax2;
            if (child.isGap()) {
                // ignore spacers in leaves
                if (parent.isParallel()) continue;

                // spacer bounds are the bounds of its range along resize axis
                for (int j = i - 1; j >= 0; j--) {
                    before = parent.getChild(j);
                    if (before.isGap())
                        before = null;
                    else
                        break;
                }
                cmin1 = before != null ? before.getBounds().bounds[axis][1] : pbounds[axis][0];
                // following spacers are skipped
                for (; i + 1 < size; i++) {
                    // Following spacers are skipped by advancing i, so they are not checked again.
                    after = parent.getChild(i + 1);
                    if (after.isGap())
                        after = null;
                    else
                        break;
                }
                cmax1 = after != null ? after.getBounds().bounds[axis][0] : pbounds[axis][1];

                // spacer bounds on other axis is that of parent
                cmin2 = pbounds[axis ^ 1][0];
                // A spacer whose parent starts before min2, or ends after max2, is clamped to
                // [min2, max2] on the other axis before the overlap test.
                cmax2 = pbounds[axis ^ 1][1];

                // limit spacer's other axis bounds to the given area
                if (cmin2 < min2)
                    cmin2 = min2;
                if (cmax2 > max2)
                    cmax2 = max2;
            } else {
                // leaf and group bounds are their current bounds
                int[][] bounds = child.getBounds().bounds;
                cmin1 = bounds[axis][0];
                cmax1 = bounds[axis][1];
                cmin2 = bounds[axis ^ 1][0];
                cmax2 = bounds[axis ^ 1][1];
            }

            // blocks allowed/snapped range?
            if (cmin1 < max1 && cmax1 > min1 && cmin2 < max2 && cmax2 > min2) {
                // For a spacer, a fixed gap between two contributing nodes blocks. Any other
                // spacer lying wholly inside [min1, max1] ends the whole search with false.
                if (child.isComponent()) {
                    // non-contributing components are ignored
                    if (isContributing(child))
                        return true;
                } else if (child.isGap()) {
                    // fixed gap between two contributing nodes blocks
                    if (before != null && after != null &&
                        (child.getMinimumSize() == -1 || child.getMinimumSize() == -2) &&
                        child.getPreferredSize() == -1 &&
                        (child.getMaximumSize() == -1 || child.getMaximumSize() == -2) &&
                        (!before.isComponent() || isContributing(before)) &&
                        (!after.isComponent() || isContributing(after)))
                        return true;

                    // a spacer within the range ends the search
                    if (cmin1 >= min1 && cmax1 <= max1)
                        return false;
                } else if (child.isGroup()) {
                    if (overlapsBlock(child, min1, max1, min2, max2, axis))
                        return true;
                }
            }
        }
        return false;
    }

    //---- anchor methods ---------------------------------------------------------------

    private int compareDistance(LayoutNode sourceParent, int dist, AlignmentInfo anchorInfo) {
        if (!anchorInfo.hasAnchor())
            return 1;

        if (dist < 0)
            dist = -dist;
        int adist = Math.abs(anchorInfo.distance);
        // A root source compares raw distance only. A root stored anchor is kept only when
        // strictly nearer, so ties replace it.
        if (sourceParent.getParent() == null) { // root node
            return dist < adist ? 1 : -1;
        } else if (anchorInfo.anchor.getParent() == null) {
            return adist < dist ? -1 : 1;
        } else {
            // return nearest anchor, weighted by the offset on the other axis
            AxisBounds sourceBounds = sourceParent.getBounds();
            AxisBounds anchorBounds = anchorInfo.anchor.getBounds();
            int sov = Math.abs(AxisBounds.overlapGap(sourceBounds, currentBounds, this.axis ^ 1));
            int aov = Math.abs(AxisBounds.overlapGap(anchorBounds, currentBounds, this.axis ^ 1));
            dist = weighted(dist, sov);
            adist = weighted(adist, aov);
            if (dist != adist)
                return dist < adist ? 1 : -1;

            // select first one
            return 0;
        }
    }

    // return dist weighted by gap
    private static int weighted(int dist, int gap) {
        // Integer division: for example, dist 3 with gap 40 gives 8, while a gap of 7 adds
        // nothing.
        return dist + gap / SNAP_TOLERANCE;
    }

    private AlignmentInfo bestNear() {
        AlignmentInfo[] infos = nearAnchors[this.axis];
        AlignmentInfo best = null;
        int bestDist = 0;
        for (int idx = 0; idx < infos.length; idx++) {
            AlignmentInfo info = infos[idx];
            if (info.hasAnchor()) {
                int dist = Math.abs(info.distance);
                // On equal distance the side matching the last movement direction wins.
                if (best == null || dist < bestDist ||
                    (dist == bestDist && directions[this.axis] == idx)) {
                    best = info;
                    bestDist = dist;
                }
            }
        }
        return best;
    }

    private AlignmentInfo bestFar() {
        AlignmentInfo best = null;
        AlignmentInfo[] infos = farAnchors[this.axis];
        // Higher side indexes come first. Sides 3 and 2 are returned without comparison, so 3
        // beats 2.
        for (int i = infos.length - 1; i >= 0; i--) {
            AlignmentInfo info = infos[i];
            if (!info.hasAnchor())
                continue;

            // sides 3 and 2 win directly
            if (i == 3 || i == 2)
                return info;

            if (best == null)
                best = info;
            else {
                int dist = compareDistance(info.anchor, info.distance, best);
                if (dist == 0)
                    dist = comparePriority(info, best);
                if (dist > 0)
                    best = info;
            }
        }
        return best;
    }

    // returns 1 if primary is preferred, -1 if second is preferred, 0 if equal
    private int comparePriority(AlignmentInfo primary, AlignmentInfo second) {
        // check whether one is on outer edge and other not
        boolean p1 = isOuterSide(primary);
        boolean p2 = isOuterSide(second);

        // if both are outer or inner then use direction
        if (p1 == p2) {
            // Outer edges win first; only when both or neither are outer does the movement
            // direction decide.
            p1 = primary.alignment == directions[this.axis];
            p2 = second.alignment == directions[this.axis];

            if (p1 == p2)
                return 0;
        }
        return p1 ? 1 : -1;
    }

    private static boolean isOuterSide(AlignmentInfo ai) {
        assert ai.alignment == 0 ||
               ai.alignment == 1;

        // Outer means sharing this edge with the enclosing kind-103 node, or not sharing the
        // opposite edge.
        LayoutNode parent = LayoutNode.findParentOfType(ai.anchor, 103);
        return LayoutNode.isAtSide(ai.anchor, parent, ai.alignment) ||
               !LayoutNode.isAtSide(ai.anchor, parent, ai.alignment ^ 1);
    }

    private static int minDistance(AlignmentInfo[] infos) {
        // Returns -1 when no slot holds an anchor.
        int min = -1;
        for (int idx = 0; idx < infos.length; idx++) {
            AlignmentInfo info = infos[idx];
            if (info.hasAnchor()) {
                int dist = Math.abs(info.distance);
                if (min < 0 || dist < min)
                    min = dist;
            }
        }
        return min;
    }

    // returns true if the far anchor should only win when clearly nearer
    private boolean preferSide(AlignmentInfo anchor1, AlignmentInfo anchor2) {
        // Outside fixed mode, horizontal always demands a clearly nearer far anchor, and vertical
        // never does.
        if (anchor1 == null || anchor2 == null || mode != MODE_FIXED)
            return (this.axis == 0);

        // check cell and side of source and anchor2
        LayoutNode cell = components[0].getCell(this.axis);
        int side = sides[this.axis] ^ 1;
        if (anchor2.anchor.isAncestorOf(cell)) {
            if (LayoutNode.isAtSide(cell, anchor2.anchor, side))
                return false;
        } else {
            LayoutNode sub = LayoutNode.commonAncestor(cell, anchor2.anchor);
            if (LayoutNode.isAtSide(cell, sub, side) &&
                LayoutNode.isAtSide(anchor2.anchor, sub, side))
                return false;
        }
        return true;
    }

    private static boolean sameAnchorTarget(AlignmentInfo anchor1, AlignmentInfo anchor2) {
        if (anchor1.anchor == null || anchor2.anchor == null)
            return false;

        // The targets match when the near anchor is the far anchor's neighbor on that side, or
        // when there is no neighbor and the near anchor is the root.
        LayoutNode node = LayoutNode.findNeighbor(anchor2.anchor, anchor1.alignment, true, true, false);
        return node == anchor1.anchor || (node == null && anchor1.anchor.getParent() == null);
    }

    private AlignmentInfo findFarPartner(AlignmentInfo anchor) {
        // Fixed mode and unsnapped near anchors never take a partner.
        if (mode == MODE_FIXED || !anchor.snapped)
            return null;

        // far anchor of the same side with the same distance
        int side = anchor.alignment;
        AlignmentInfo info = farAnchors[this.axis][side];
        if (info != null &&
            info.distance == anchor.distance) {
            // require that the neighbor of the far anchor is the near anchor or its ancestor
            LayoutNode node = LayoutNode.findNeighbor(info.anchor, side, true, true, false);
            if (node != null && (node == anchor.anchor || node.isAncestorOf(anchor.anchor)))
                return info;
        }
        return null;
    }

    int[] computeGaps(LayoutNode sourceNode, LayoutNode node, PaddingType group,
                      int axis, int side) {
        int otherSide = side == 0
            ? 1
            : 0;
        List sinfos = LayoutUtils.collectLinePath(node, side, false);
        List tinfos = LayoutUtils.collectLinePath(sourceNode, otherSide, false);
        // Paths are ordered by side: for side 0 the first argument's path comes first, for side 1
        // node's path.
        List cinfos = side == 0
            ? tinfos
            : sinfos;
        List pinfos = side == 0
            ? sinfos
            : tinfos;

        // initialize dragged bounds
        Map<String, AxisBounds> boundsMap = new HashMap<>();
        // Gaps are computed with the dragged components at their current positions.
        // sourceComponent must be set, which chooseAnchor ensures.
        for (int i = 0; i < components.length; i++)
            boundsMap.put(components[i].getName(), this.boundsPerComponent[i]);

        // compute gaps for layout info array
        return LayoutUtils.computeGapSizes(cinfos, pinfos, group, dimensions,
                                           sourceComponent.getName(), boundsMap);
    }

    //---- utilities --------------------------------------------------------------------

    int computeDistance(ComponentNode comp1, ComponentNode comp2, int axis, int side) {
        return dimensions.getPreferredGap(comp1.getName(), comp2.getName(),
                                         axis, side, PaddingType.INDENT);
    }

    //---- segment methods --------------------------------------------------------------

    // snaps the segment size to the nearest padding and returns the correction value
    private int applyPositionSnap() {
        AlignmentInfo anchor = anchors[this.axis];
        int pos = currentBounds.getSize(this.axis);
        int distance = pos;
        int[] paddings = segment.paddings;
        anchor.snapped = false;
        anchor.group = null;
        if (snapping && paddings != null) {
            // choose distance
            int idx = -1;
            int pdist = Integer.MAX_VALUE;
            for (int i = 0; i < paddings.length; i++) {
                // INDENT is never snapped to. A padding type is reported only when there is more
                // than one padding.
                if (i != PaddingType.INDENT.ordinal()) {
                    int d = Math.abs(distance - paddings[i]);
                    if (d < SNAP_DISTANCE && d < pdist) {
                        idx = i;
                        pdist = d;
                    }
                }
            }
            if (idx > -1) {
                distance = paddings[idx];
                anchor.snapped = true;
                anchor.group = paddings.length > 1
                               ? PaddingType.values()[idx]
                               : null;
            }
        }
        anchor.distance = distance;
        // The correction is 0 when nothing snapped. For example, size 14 snapping to 12 gives -2
        // for alignment 0 and 2 for alignment 1.
        return anchor.alignment == 0
            ? (distance - pos)
            : (pos - distance);
    }
}
