/*
 * Converts between cell indexes and pixel positions along one axis of a grid, including virtual
 * indexes before or after the real cells. Indexes are taken relative to the grid's cellCount.
 * Inside the grid, positions come from the grid's own start and end lookups; outside it they are
 * extrapolated in steps of cell size plus gap, with two indexes per step when intelligap is on. On
 * a reversed axis the index is mirrored through getXLast or getYLast before converting, and
 * pixelToIndex mirrors its result back.
 */
package com.garvodor;

class CellPositionCalculator {
   private final boolean columnMode;
   /**
    * Distance from one virtual cell's start to the next one's start.
    */
   private final int cellStep;
   private final int gap;
   final GridGeometry owner;

   CellPositionCalculator(GridGeometry owner, boolean columnMode, int cellSize, int gap) {
      this.owner = owner;
      this.columnMode = columnMode;
      this.cellStep = cellSize + gap;
      this.gap = gap;
   }

   int getAxisLength() {
      return this.columnMode ? this.owner.grid.xCount : this.owner.grid.yCount;
   }

   int getAxisStart() {
      return this.columnMode ? this.owner.grid.getX() : this.owner.grid.getY();
   }

   int getSize() {
      return this.columnMode ? this.owner.grid.getWidth() : this.owner.grid.getHeight();
   }

   /**
    * With start true the first pixel of the cell is returned; with start false, the end pixel.
    */
   int indexToPixel(int index, boolean start) {
      int relative = index - this.owner.grid.cellCount;
      if (this.isReversed()) {
         relative = this.mirrorIndex(relative);
      }

      int length = this.getAxisLength();
      int pixel;
      if (relative < 0) {
         // virtual cells before the grid
         if (this.owner.intelligapEnabled) {
            // With intelligap two indexes share one step. Relative -1 lands at start - gap, -2 at
            // start - step, and -3 at start - gap - step.
            pixel = this.getAxisStart() - this.gap - -relative / 2 * this.cellStep;
            if (relative % 2 == 0) {
               pixel += this.gap;
            }
         } else {
            // Without intelligap each index is one full step: relative -2 with axis start 100 and
            // step 30 gives pixel 40.
            pixel = this.getAxisStart() - -relative * this.cellStep;
         }

         // An empty reversed axis shifts virtual positions before the grid by one gap.
         if (length == 0 && this.isReversed()) {
            pixel += this.gap;
         }
      } else if (relative < length) {
         if (start) {
            return this.columnMode ? this.owner.grid.getXStart(index) : this.owner.grid.getYStart(index);
         }

         pixel = this.columnMode ? this.owner.grid.getXEnd(index) : this.owner.grid.getYEnd(index);
         // The last real cell's end is pulled in by one pixel.
         if (relative == length - 1) {
            --pixel;
         }

         return pixel;
      } else {
         // virtual cells after the grid
         relative -= length;
         // Last pixel inside the grid. With axis start 100 and size 60 it is 159, so with gap 5
         // the first virtual cell after the grid starts at 164.
         int gridEnd = this.getAxisStart() + this.getSize() - 1;
         if (this.owner.intelligapEnabled) {
            pixel = gridEnd + this.gap + relative / 2 * this.cellStep;
            if (relative % 2 == 0) {
               pixel -= this.gap;
            }
         } else {
            pixel = gridEnd + this.gap + relative * this.cellStep;
         }

         if (length == 0 && !this.isReversed()) {
            pixel -= this.gap - 1;
         }
      }

      if (!start) {
         // An end position is the start plus the cell size, since cellStep minus gap is the cell
         // size.
         pixel += this.cellStep - this.gap;
      }

      return pixel;
   }

   public int pixelToIndex(int index, int pixel) {
      // An index inside the real cells is returned unchanged; the pixel is only used for virtual
      // indexes.
      if (index >= this.owner.grid.cellCount && index < this.getAxisLength() + this.owner.grid.cellCount) {
         return index;
      } else {
         boolean reversed = this.isReversed();
         if (reversed) {
            index = this.mirrorIndex(index);
            pixel += this.gap;
         }

         int length = this.getAxisLength();
         int halfGap = this.gap / 2;
         int offset;
         if (index < this.owner.grid.cellCount) {
            // Distance before the axis start, shifted by half a gap and divided by the step. With
            // axis start 100, gap 4, step 30 and pixel 70 it gives (30 - 2) / 30 = 0, so offset
            // -1; pixel 40 gives 58 / 30 = 1, so offset -2.
            offset = this.getAxisStart() - pixel;
            if (length == 0) {
               offset += reversed ? this.gap : -1;
            }

            offset += reversed ? halfGap : -halfGap;
            offset /= this.cellStep;
            offset = -(offset + 1);
            if (this.owner.intelligapEnabled) {
               offset *= 2;
            }

            index = this.owner.grid.cellCount + offset;
         } else if (index >= length + this.owner.grid.cellCount) {
            offset = pixel - (this.getAxisStart() + this.getSize() - 1 + this.gap);
            if (length == 0) {
               offset += reversed ? -1 : this.gap - 1;
            }

            offset += reversed ? -halfGap : halfGap;
            // A pixel within half a gap past the grid end gives a negative offset and leaves the
            // index unchanged.
            if (offset >= 0) {
               offset /= this.cellStep;
               if (this.owner.intelligapEnabled) {
                  offset *= 2;
               }
               offset += this.owner.grid.cellCount;

               index = length + offset;
            }
         }

         if (reversed) {
            index = this.columnMode ? this.owner.grid.getXLast(index) : this.owner.grid.getYLast(index);
         }

         return index;
      }
   }

   private boolean isReversed() {
      return this.columnMode ? !this.owner.grid.leftToRight : !this.owner.grid.topToBottom;
   }

   private int mirrorIndex(int index) {
      return this.columnMode ? this.owner.grid.getXLast(index) : this.owner.grid.getYLast(index);
   }
}
