/*
 * Renders the header cell of a grid bag row. The tool tip describes the row's spec. paintExtras
 * picks a top icon from the spec's default alignment and a bottom icon when the row has a resize
 * weight. Painting first shades the part of the row that the layout reports as overflowing, then
 * runs the inherited icon and text painting.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

class GridBagRowHeaderRenderer extends HeaderRenderer {
   private GridBagRowHeaderRenderer() {
   }

   @Override
   public String getToolTipText() {
      return FormGridModel.describeSpec(this.getSpec());
   }

   @Override
   protected void paintExtras() {
      GridBagSpec spec = (GridBagSpec)this.getSpec().getValue();
      int alignment = spec.getDefaultAlignment();
      // Each listed alignment code selects its own icon; any other code sets no top icon.
      if(alignment == 1) {
         this.topIcon = alignTopIcon;
      } else if(alignment == 3) {
         this.topIcon = alignTopRightIcon;
      } else if(alignment == 0) {
         this.topIcon = alignLeftIcon;
      } else if(alignment == 5) {
         this.topIcon = alignCenterIcon;
      } else if(alignment == 6) {
         this.topIcon = alignRightIcon;
      } else if(alignment == 7) {
         this.topIcon = alignBottomLeftIcon;
      } else if(alignment == 8) {
         this.topIcon = alignBottomIcon;
      } else {
         this.topIcon = null;
      }

      // Any non-zero weight, positive or negative, shows the resize icon.
      this.bottomIcon = spec.getResizeWeight() != 0.0D?resizeWeightIcon:null;
   }

   @Override
   protected void paintIconsAndText(Graphics g) {
      int width = this.getWidth();
      int bottom = this.getHeight() - 1;
      GridBagGapLayout layout = (GridBagGapLayout)((FormGridModel)this.getGridModel()).getLayoutManager();
      // -1 means the layout reports no overflow for this row; a value at or past the bottom edge
      // leaves nothing to shade.
      int overflow = layout.getRowOverflow(this.getIndex());
      if(overflow != -1 && overflow < bottom) {
         // Clamped so that pixel row 0 is never covered; e.g. an overflow of 0 on a header 20 high
         // shades rows 1 to 18.
         if(overflow < 1) {
            overflow = 1;
         }

         g.setColor(ColorScheme.getHeaderColor());
         g.fillRect(0, overflow, width, bottom - overflow);
      }

      // Called after the shading so that icons and text are drawn over it.
      super.paintIconsAndText(g);
   }

   /**
    * Each icon is a different fragment of the same rows.png resource, loaded once when the class
    * initializes.
    */
   private static Icon alignTopIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#0_9x7");
   private static Icon alignTopRightIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#1_9x7");
   private static Icon alignLeftIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#2_9x10");
   private static Icon alignCenterIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#3_9x9");
   private static Icon alignRightIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#5_9x7");
   private static Icon alignBottomLeftIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#6_9x7");
   private static Icon alignBottomIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#7_9x8");
   private static Icon resizeWeightIcon = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#4_9x8");
}
