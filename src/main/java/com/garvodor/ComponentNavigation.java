/*
 * Finds the component above, below, left of, right of, first or last in a grid editor's root
 * container. Each search scans every child and compares bounds taken from the editor's component
 * constraints. The layout direction flags choose which way "previous" and "next" point. Children
 * without bounds are skipped, and a reference without bounds yields null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

public class ComponentNavigation
    extends ComponentNavigator
{
    /**
     * Stays null with the no-arg constructor, and the accessors below dereference it, so a
     * subclass built that way has to override them.
     */
    private GridEditor context;

    ComponentNavigation(GridEditor context)
    {
        this.context = context;
    }

    protected ComponentNavigation()
    {
        
    }

    protected FormContainer getContainer()
    {
        return context.getRootContainer();
    }

    protected FormBounds getBounds(FormComponent component)
    {
        return context.getComponentConstraints(component);
    }

    protected boolean isLeftToRight()
    {
        return context.getLayoutInfo().leftToRight;
    }

    protected boolean isTopToBottom()
    {
        return context.getLayoutInfo().topToBottom;
    }

    @Override
    public FormComponent previousComponent(FormComponent ref)
    {
        // Top-to-bottom layout makes previous search upward and next downward; a bottom-to-top
        // layout swaps the two.
        return findVerticalNeighbor(ref, isTopToBottom());
    }

    @Override
    public FormComponent nextComponent(FormComponent ref)
    {
        return findVerticalNeighbor(ref, !isTopToBottom());
    }

    @Override
    public FormComponent previousNeighbor(FormComponent ref)
    {
        // With left-to-right, previous searches toward smaller x and next toward larger x; the
        // flag reversed swaps them.
        return findHorizontalNeighbor(ref, isLeftToRight());
    }

    @Override
    public FormComponent nextNeighbor(FormComponent ref)
    {
        return findHorizontalNeighbor(ref, !isLeftToRight());
    }

    @Override
    public FormComponent firstComponent(FormComponent ref)
    {
        // The reference is ignored: first and last depend only on the container's children.
        return findExtremeComponent(true);
    }

    @Override
    public FormComponent lastComponent(FormComponent ref)
    {
        return findExtremeComponent(false);
    }

    /**
     * prev=true keeps the largest top strictly above ref's top; prev=false keeps the smallest top
     * strictly below ref's last row. Equal tops go to the left edge nearest ref's. Example: ref
     * y=10, h=5 (rows 10..14), tops 2, 8, 20, 30: previous gives 8, next gives 20. Ref itself and
     * tops 11..14 never qualify for next.
     */
    private FormComponent findVerticalNeighbor(FormComponent ref, boolean prev)
    {
        FormBounds refBounds = getBounds(ref);
        if (refBounds == null) {
            return null;
        }
        int refTop = refBounds.y;
        // Inclusive last row: y + height - 1.
        int refBottom = refBounds.y + refBounds.height - 1;

        FormComponent neighbor = null;
        // Sentinel start: any real top passes the >= or <= bound on the first match.
        FormBounds neighborBounds =
            new FormBounds(
                Integer.MAX_VALUE,
                prev ? Integer.MIN_VALUE : Integer.MAX_VALUE,
                1, 1);

        FormContainer container = getContainer();
        int componentCount = container.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            FormComponent c = container.getComponent(i);

            FormBounds b = getBounds(c);
            if (b == null) {
                continue;
            }

            int top = b.y;
            if (
                ((prev && top < refTop && top >= neighborBounds.y) ||
                    (!prev && top > refBottom && top <= neighborBounds.y)) &&
                (top != neighborBounds.y || isCloserHorizontally(refBounds, b, neighborBounds)))
            {
                neighbor = c;
                neighborBounds = b;
            }
        }
        return neighbor;
    }

    /**
     * Tracks two candidates: neighbor is the nearest left edge in the search direction regardless
     * of rows, and neighbor2 is the nearest among components that share at least one row with ref.
     * Ties on left go to the top nearest ref's top.
     */
    private FormComponent findHorizontalNeighbor(FormComponent ref, boolean prev)
    {
        FormBounds refBounds = getBounds(ref);
        if (refBounds == null) {
            return null;
        }
        int refLeft = refBounds.x;
        int refRight = refBounds.x + refBounds.width - 1;

        FormComponent neighbor = null;
        FormBounds neighborBounds =
            new FormBounds(
                prev ? Integer.MIN_VALUE : Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                1, 1);

        FormComponent neighbor2 = null;
        FormBounds neighbor2Bounds = neighborBounds;

        FormContainer container = getContainer();
        int componentCount = container.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            FormComponent c = container.getComponent(i);

            FormBounds b = getBounds(c);
            if (b == null) {
                continue;
            }

            int left = b.x;
            if (
                ((prev && left < refLeft && left >= neighborBounds.x) ||
                    (!prev && left > refRight && left <= neighborBounds.x)) &&
                (left != neighborBounds.x || isCloserVertically(refBounds, b, neighborBounds)))
            {
                neighbor = c;
                neighborBounds = b;
            }

            // Same test as above plus the row overlap check, so neighbor2 is never farther along
            // the row than necessary within the same rows.
            if (
                ((prev && left < refLeft && left >= neighbor2Bounds.x) ||
                    (!prev && left > refRight && left <= neighbor2Bounds.x)) &&
                overlapsVertically(refBounds, b) &&
                (left != neighbor2Bounds.x || isCloserVertically(refBounds, b, neighbor2Bounds)))
            {
                neighbor2 = c;
                neighbor2Bounds = b;
            }
        }

        // Same-row matches win. Example: going next from ref x=5 at row 0, A at x=6 row 3 and B at
        // x=9 rows 0..1 give neighbor=A and neighbor2=B, so B is returned; A is used only when
        // nothing overlaps.
        return (neighbor2 != null) ? neighbor2 : neighbor;
    }

    /**
     * Inclusive row ranges: y=0,h=2 (0..1) against y=1,h=1 overlaps; against y=2 it does not.
     */
    private boolean overlapsVertically(FormBounds b1, FormBounds b2)
    {
        int top1 = b1.y;
        int bottom1 = top1 + b1.height - 1;
        int top2 = b2.y;
        int bottom2 = top2 + b2.height - 1;
        return top1 <= bottom2 && bottom1 >= top2;
    }

    /**
     * Strict less-than: an equal distance keeps the component found earlier, the one with the
     * lower index.
     */
    private boolean isCloserHorizontally(FormBounds ref, FormBounds newBounds, FormBounds old)
    {
        int left = ref.x;
        int newLeft = newBounds.x;
        int oldLeft = old.x;
        return
            Math.abs(left - newLeft) <
                Math.abs(left - oldLeft);
    }

    private boolean isCloserVertically(FormBounds ref, FormBounds newBounds, FormBounds old)
    {
        int top = ref.y;
        int newTop = newBounds.y;
        int oldTop = old.y;
        return
            Math.abs(top - newTop) <
                Math.abs(top - oldTop);
    }

    /**
     * Row-major extreme: first picks the smallest top, then the smallest left; last picks the
     * largest top, then the largest left. Exact ties keep the lowest index. An empty container, or
     * one where every bounds is null, returns null.
     */
    private FormComponent findExtremeComponent(boolean first)
    {
        FormComponent extremeComponent = null;
        int extremeLeft = first ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        int extremeTop = first ? Integer.MAX_VALUE : Integer.MIN_VALUE;

        FormContainer container = getContainer();
        int componentCount = container.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            FormComponent c = container.getComponent(i);

            FormBounds b = getBounds(c);
            if (b == null) {
                continue;
            }

            int left = b.x;
            int top = b.y;
            if ((first && (top < extremeTop || (top == extremeTop && left < extremeLeft))) ||
                (!first && (top > extremeTop || (top == extremeTop && left > extremeLeft))))
            {
                extremeComponent = c;
                extremeLeft = left;
                extremeTop = top;
            }
        }
        return extremeComponent;
    }
}
