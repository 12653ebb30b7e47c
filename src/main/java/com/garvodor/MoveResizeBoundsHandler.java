/*
 * Builds the preview rectangles for components that are being dragged. The first feedback, or any
 * feedback whose items or primary item differ from the stored ones, triggers captureSelection. It
 * records each component's converted bounds, its FormComponent user data and a fresh figure in
 * parallel arrays. layoutFigures then offsets those stored bounds by the event's move and size
 * deltas and may snap them with GridInterpolator. attachFigures adds the figures to the layer
 * once. setDragState supplies the snap range and factor, and endDrag clears every captured field.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

/**
 * A delegate which computes the new location and size of a component
 * which is being interactively moved or resized.
 */
public class MoveResizeBoundsHandler extends ListenerAdapter {

   /**
    * Parallel arrays: entry i of selectedBounds, selectedFigures and formComponents belongs to
    * selectedComponents[i].
    */
   protected SelectableComponent[] selectedComponents;
   protected Rectangle[] selectedBounds;
   protected Figure[] selectedFigures;

   protected SelectableComponent primaryComponent;
   protected Rectangle primaryBounds;
   protected FormComponent[] formComponents;
   protected FormComponent primaryFormComponent;

   /**
    * While dragEnd is null, layoutFigures does no snapping.
    */
   protected Point dragStart, dragEnd;
   protected float snapFactor;

   public void setDragState(Point dragStart, Point dragEnd, float snapFactor) {
      this.dragStart = dragStart;
      this.dragEnd = dragEnd;
      this.snapFactor = snapFactor;
   }

   protected Figure createFigure(DragEventBase e) {
      return new DefaultFigure();
   }

   @Override
   public void beginDrag(DragEventBase e) {
      // Captures right away; showDragFeedback captures again only when the selection differs.
      captureSelection((DragEvent) e);
   }

   @Override
   public void showDragFeedback(DragEventBase ev, LayerNames po) {
      DragEvent e = (DragEvent) ev;
      // Must run before layoutFigures so the arrays match the event's current items.
      refreshIfChanged(e, po);
      layoutFigures(e);
      attachFigures(po);
   }

   @Override
   public void eraseDragFeedback(DragEventBase e, LayerNames po) {
      detachFigures(po);
   }

   @Override
   public void endDrag(DragEventBase e) {
      super.endDrag(e);
      // After clearing, the next showDragFeedback compares against null, which never matches, so
      // the selection is captured again.
      selectedComponents = null;
      selectedBounds = null;
      selectedFigures = null;
      primaryComponent = null;
      primaryBounds = null;
      formComponents = null;
      primaryFormComponent = null;
   }

   private void refreshIfChanged(DragEvent e, LayerNames po) {
      // Items are compared element by element with equals, but the primary item by identity.
      if (!Arrays.equals(e.getItems(), selectedComponents) ||
          e.getPrimary() != primaryComponent) {
         // Detaches the old figures before the arrays are replaced, since detachFigures only knows
         // the current array.
         detachFigures(po);
         captureSelection(e);
      }
   }

   protected int indexOfPrimary() {
      for (int i = 0; i < selectedComponents.length; i++)
         if (selectedComponents[i] == primaryComponent)
            return i;
      // Reached only when the primary item is not among the selected items.
      throw new IllegalStateException();
   }

   protected boolean isPrimaryIndex(int index) {
      return selectedComponents[index] == primaryComponent;
   }

   protected void captureSelection(DragEvent e) {
      selectedComponents = e.getItems();
      primaryComponent = e.getPrimary();
      int len = selectedComponents.length;
      selectedBounds = new Rectangle[len];
      selectedFigures = new Figure[len];
      formComponents = new FormComponent[len];
      for (int i = 0; i < len; i++) {
         SelectableComponent handle = selectedComponents[i];
         // Bounds are converted once here; later frames add deltas to these stored values instead
         // of reading the component again.
         selectedBounds[i] = handle.convertRect(new Rectangle(0, 0, handle.getWidth(), handle.getHeight()), null);
         selectedFigures[i] = createFigure(e);
         formComponents[i] = (FormComponent)handle.getUserData();
      }

      primaryBounds = primaryComponent.convertRect(new Rectangle(0, 0, primaryComponent.getWidth(), primaryComponent.getHeight()), null);
      primaryFormComponent = (FormComponent)primaryComponent.getUserData();
   }

   protected void layoutFigures(DragEvent e) {
      Point delta = e.getMoveDelta();
      Dimension deltaSize = e.getSizeDelta();
      Object moveOrResize = e.getPayload();

      for (int i = 0; i < selectedFigures.length; i++) {
         Rectangle bounds = selectedBounds[i];
         // For example, bounds 10,20,50,30 with move delta 5,-2 and size delta 0,4 give
         // 15,18,50,34 before any snapping.
         int x = bounds.x + delta.x;
         int y = bounds.y + delta.y;
         int w = bounds.width + deltaSize.width;
         int h = bounds.height + deltaSize.height;

         // Snaps only when a drag state was set and the event allows it; a payload other than
         // "move" or "resize" stays unsnapped.
         if (dragEnd != null && !e.isSnapDisabled()) {
            if ("move".equals(moveOrResize)) {
               // move component...
               x = GridInterpolator.interpolate(x, dragStart.x, dragEnd.x, snapFactor);
               y = GridInterpolator.interpolate(y, dragStart.y, dragEnd.y, snapFactor);

            } else if ("resize".equals(moveOrResize)) {
               // resize component...
               if (delta.x != 0) {
                  // When the left edge moved, x is snapped and the width absorbs the shift so the
                  // right edge stays put (x 15 snapped to 12 adds 3 to w). With only a width
                  // change, the right edge x+w is snapped instead.
                  int oldX = x;
                  x = GridInterpolator.interpolate(x, dragStart.x, dragEnd.x, snapFactor);
                  w += oldX - x;
               } else if (deltaSize.width != 0)
                  w = GridInterpolator.interpolate(x + w, dragStart.x, dragEnd.x, snapFactor) - x;

               if (delta.y != 0) {
                  // Same as the horizontal case: the top edge is snapped with the height
                  // compensated, or with only a height change the bottom edge is snapped.
                  int oldY = y;
                  y = GridInterpolator.interpolate(y, dragStart.y, dragEnd.y, snapFactor);
                  h += oldY - y;
               } else if (deltaSize.height != 0)
                  h = GridInterpolator.interpolate(y + h, dragStart.y, dragEnd.y, snapFactor) - y;
            }
         }

         selectedFigures[i].setBounds(x, y, w, h);
      }
   }

   protected void attachFigures(LayerNames po) {
      // Only the first figure's parent is checked, so one capture's figures are added once rather
      // than on every frame.
      if (selectedFigures[0].getParent() == null)
         po.add(selectedFigures);
   }

   protected void detachFigures(LayerNames po) {
      po.remove3(selectedFigures);
   }
}
