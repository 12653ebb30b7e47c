/*
 * Computes new grid cell bounds while components in an AbstractGridLayoutPolicy are resized by
 * their handles. computeSnappedBounds applies the drag delta to the primary component's pixel
 * bounds, turns them into cells and pulls the edges the handle does not move back to anchorHandle,
 * taking topToBottom and leftToRight into account. The resulting origin and size change is then
 * applied to every handle's cell bounds, clamped into the layout. layoutFigures shows figures only
 * for changed components plus a message about the primary one, and commitDrag writes the changed
 * constraints to the owner in a single update.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * A delegate which computes the new cell bounds of a component
 * (or multiple components) interactively being resized with the handles.
 *
 * @see AbstractGridLayoutPolicy
 * @see ComponentHandles
 */
public class ResizeLayoutHandler
      extends ComponentHandles
      implements SwingConstants {

   /**
    * The same object passed to super, kept here under its concrete type.
    */
   final AbstractGridLayoutPolicy owner;

   protected ResizeLayoutHandler(AbstractGridLayoutPolicy owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   protected Figure createFigure(DragEventBase e) {
      return new DefaultFigure();
   }

   private FormBounds[] computeSnappedBounds(DragEventBase e2) {
      DragEvent e = (DragEvent) e2;
      Rectangle bounds0 = primaryBounds;
      // The delta is applied in pixels, and the result is converted into the owner's coordinates
      // before it is turned into cells.
      Rectangle bounds1 = e.applyDelta(bounds0);
      bounds1 = owner.getListener().toBoundsOf(bounds1, owner);
      FormBounds bounds = layoutInfo.toCellRect(bounds1, false);

      int corner = e.getDirection();
      // north/south handles keep the horizontal extent, east/west handles the vertical one
      if (corner == NORTH || corner == SOUTH) {
         bounds.x = anchorHandle.x;
         bounds.width = anchorHandle.width;
      } else if (corner == WEST || corner == EAST) {
         bounds.y = anchorHandle.y;
         bounds.height = anchorHandle.height;
      }

      // north/south handles
      boolean hasN = (corner == NORTH || corner == NORTH_WEST || corner == NORTH_EAST);
      boolean hasS = (corner == SOUTH || corner == SOUTH_WEST || corner == SOUTH_EAST);
      // east/west handles
      boolean hasW = (corner == WEST || corner == NORTH_WEST || corner == SOUTH_WEST);
      boolean hasE = (corner == EAST || corner == NORTH_EAST || corner == SOUTH_EAST);

      // keep the top edge
      if ((hasS && layoutInfo.topToBottom) || (hasN && !layoutInfo.topToBottom)) {
         // For example, anchor y 2 and bounds y 3 give y0 1, so y goes back to 2 and the height
         // grows by 1.
         int y0 = bounds.y - anchorHandle.y;
         bounds.y -= y0;
         bounds.height += y0;
      }

      // keep the left edge
      if ((hasE && layoutInfo.leftToRight) || (hasW && !layoutInfo.leftToRight)) {
         int x0 = bounds.x - anchorHandle.x;
         bounds.x -= x0;
         bounds.width += x0;
      }

      // keep the bottom edge
      if ((hasN && layoutInfo.topToBottom) || (hasS && !layoutInfo.topToBottom)) {
         // Stretches the height so the bottom matches the anchor's: anchor 2+3 ends at 5, bounds
         // 1+3 end at 4, so the height becomes 4.
         bounds.height += (anchorHandle.y + anchorHandle.height) - (bounds.y + bounds.height);
      }

      // keep the right edge
      if ((hasW && layoutInfo.leftToRight) || (hasE && !layoutInfo.leftToRight)) {
         bounds.width += (anchorHandle.x + anchorHandle.width) - (bounds.x + bounds.width);
      }

      // Origin and size are offsets relative to the anchor and are applied unchanged to every
      // selected handle.
      Point origin = new Point(bounds.x - anchorHandle.x, bounds.y - anchorHandle.y);
      Size2 s = new Size2(bounds.width - anchorHandle.width, bounds.height - anchorHandle.height);

      boolean delta0 = (origin.x != 0 || origin.y != 0);
      boolean delta1 = (s.width != 0 || s.height != 0);

      // abort if there is nothing to do
      if (delta0 == false && delta1 == false)
         return null;

      // get margin
      int margin = layoutInfo.cellCount;
      int layoutWidth = layoutInfo.xCount;
      int layoutHeight = layoutInfo.yCount;

      FormBounds[] boundses = new FormBounds[handles.length];

      for (int i = 0; i < handles.length; i++) {
         FormBounds b = handles[i];
         if (delta0 || delta1) {
            // Positions are held at or above margin, and sizes are kept at least 1 and within the
            // layout. With margin 1, xCount 5 and x 4, a width of 4 is cut to 1+5-4 = 2.
            int x = Math.max(b.x + origin.x, margin);
            int y = Math.max(b.y + origin.y, margin);
            int w = Math.max(Math.min(b.width + s.width, margin + layoutWidth - x), 1);
            int h = Math.max(Math.min(b.height + s.height, margin + layoutHeight - y), 1);
            boundses[i] = new FormBounds(x, y, w, h);
         } else {
            boundses[i] = b;
         }
      }
      return boundses;
   }

   @Override
   protected void layoutFigures(DragEvent e) {
      FormBounds[] bounds = computeSnappedBounds(e);
      boolean shown = false;
      for (int i = 0; i < selectedFigures.length; i++) {
         // A null result means nothing changed, so every figure is hidden.
         if (bounds != null && !bounds[i].equals(handles[i])) {
            Rectangle r = layoutInfo.getCellBounds(bounds[i]);
            // Shrinks the cell rectangle by one pixel on each side before the offset is added.
            r.grow(-1, -1);
            selectedFigures[i].setBounds(offset.x + r.x, offset.y + r.y, r.width, r.height);
            selectedFigures[i].setVisible(true);
            shown = true;
         } else
            selectedFigures[i].setVisible(false);
      }

      DesignSurface listener = owner.getListener();
      // A message describing the primary component's cell change appears at the pointer; when
      // nothing is shown, the design is repainted instead.
      if (shown) {
         int primaryIndex = indexOfPrimary();
         String m = GeometryFormatter.describeDelta(bounds[primaryIndex], handles[primaryIndex]);
         listener.showMessageAt(m, e.getLocation());
      } else
         listener.repaintDesign();
   }

   @Override
   public void commitDrag(DragEventBase e) {
      // Recomputes the bounds from the final event rather than reusing the last preview.
      FormBounds[] bounds = computeSnappedBounds(e);

      // Without a change neither beginUpdate nor endUpdate is called.
      if (bounds == null)
         return;

      // Only components whose bounds changed get new constraints, between owner.beginUpdate() and
      // owner.endUpdate().
      owner.beginUpdate();
      for (int i = 0; i < selectedFigures.length; i++) {
         if (bounds[i].equals(handles[i]) == false) {
            owner.setComponentConstraints(formComponents[i], bounds[i]);
         }
      }
      owner.endUpdate();
   }
}
