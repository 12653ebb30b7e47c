/*
 * Draws the header strip of a grid editor, holding one cell per column or per row plus two track
 * bars that frame the grid area. The constructor and rebuild both create cells from the table's
 * first index and count, then append the leading and trailing bars, so the bars always come after
 * every cell among the children. Layout reads the table's on-screen origin and grid bounds: the
 * bars fill the space before and after the grid, and each cell inside the grid gets the span the
 * bounds report for its index. Selection queries go through the drop target's cursor handler and
 * are turned into index arrays.
 */
package com.garvodor;

import java.awt.Point;
import java.lang.reflect.Constructor;

public abstract class AbstractGridPanel extends SelectableComponent {
   protected GridEditor table;
   /**
    * Optional cell class created by reflection for each header cell; null means the plain BarCell
    * or HeaderRenderer is used.
    */
   private final Class<? extends Cell> cellType;
   protected TrackComponent leadingBar;
   protected TrackComponent trailingBar;

   /**
    * isColumnHeader and the bar factories are called here, while a subclass's own fields are not
    * yet initialized, so overrides must not rely on them.
    */
   protected AbstractGridPanel(GridEditor table, Class<? extends Cell> cellType) {
      this.table = table;
      this.cellType = cellType;
      this.leadingBar = this.createLeadingBar();
      this.leadingBar.setVertical(this.isColumnHeader());
      // The extreme indexes keep both bars apart from every cell index, which starts at the
      // table's first index.
      this.leadingBar.setIndex(Integer.MIN_VALUE);
      this.trailingBar = this.createTrailingBar();
      this.trailingBar.setVertical(this.isColumnHeader());
      this.trailingBar.setIndex(Integer.MAX_VALUE);
      // Cells are added before the bars so the bars end up as the last children.
      this.createCells();
      this.add(this.leadingBar);
      this.add(this.trailingBar);
   }

   abstract boolean isColumnHeader();

   private void createCells() {
      // Cell indexes count up from the first index, one per column or row. For example, start
      // 2 with 3 columns gives 2, 3 and 4.
      int startIndex = this.table.getFirstIndex();
      int count;
      int offset;
      if (this.isColumnHeader()) {
         count = this.table.getColumnCount();

         for(offset = 0; offset < count; ++offset) {
            BarCell columnCell = this.newColumnCell();
            columnCell.setIndex(startIndex + offset);
            columnCell.setSpec(this.table.getColumnSpec(startIndex + offset));
            this.add(columnCell);
         }
      } else {
         count = this.table.getRowCount();

         for(offset = 0; offset < count; ++offset) {
            HeaderRenderer rowCell = this.newRowCell();
            rowCell.setIndex(startIndex + offset);
            rowCell.setSpec(this.table.getRowSpec(startIndex + offset));
            this.add(rowCell);
         }
      }

   }

   /**
    * Detaches both bars first, so the loop below finds only cells and other children, then re-adds
    * them after the new cells to restore the same child order as the constructor.
    */
   public void rebuild() {
      this.remove2(this.trailingBar);
      this.remove2(this.leadingBar);

      // Walks backwards so removing a child does not shift the positions still to be visited.
      for(int i = this.getChildCount() - 1; i >= 0; --i) {
         if (this.getChild(i) instanceof Cell) {
            this.remove(i);
         }
      }

      this.createCells();
      this.add(this.leadingBar);
      this.add(this.trailingBar);
      this.validate();
   }

   public GridEditor getTable() {
      return this.table;
   }

   /**
    * Falls back to a plain BarCell when there is no cell class or it could not be instantiated.
    */
   protected BarCell newColumnCell() {
      BarCell cell = (BarCell)this.newCellInstance();
      return cell != null ? cell : new BarCell();
   }

   protected HeaderRenderer newRowCell() {
      HeaderRenderer cell = (HeaderRenderer)this.newCellInstance();
      return cell != null ? cell : new HeaderRenderer();
   }

   /**
    * Uses the no-argument declared constructor, made accessible so non-public constructors work;
    * any failure is printed and yields null, which the callers replace with a default cell.
    */
   private Cell newCellInstance() {
      if (this.cellType == null) {
         return null;
      } else {
         try {
            Constructor constructor = this.cellType.getDeclaredConstructor(new Class[0]);
            constructor.setAccessible(true);
            return (Cell)constructor.newInstance(new Object[0]);
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   protected TrackComponent createLeadingBar() {
      return new TrackComponent();
   }

   protected TrackComponent createTrailingBar() {
      return new TrackComponent();
   }

   public int getStartIndex() {
      return this.table.getFirstIndex();
   }

   public Cell[] getSelectedCells() {
      return StringUtil.filterByType(this.getDropTarget().getCursorHandler().getSelectedComponents(), Cell.class);
   }

   public HoverHighlightCell[] getGroups() {
      return StringUtil.filterByType(this.getDropTarget().getCursorHandler().getSelectedComponents(), HoverHighlightCell.class);
   }

   public int[] getSelectedCellIndexes() {
      return cellsToIndexes(this.getSelectedCells());
   }

   public int[] getGroupIndexes() {
      return groupsToIndexes(this.getGroups());
   }

   public static int[] cellsToIndexes(Cell[] cells) {
      int[] indexes = new int[cells.length];

      for(int i = 0; i < cells.length; ++i) {
         indexes[i] = cells[i].getIndex();
      }

      return indexes;
   }

   /**
    * A group's index is the index of the cell that owns it.
    */
   public static int[] groupsToIndexes(HoverHighlightCell[] groups) {
      int[] indexes = new int[groups.length];

      for(int i = 0; i < groups.length; ++i) {
         indexes[i] = groups[i].getOwner().getIndex();
      }

      return indexes;
   }

   /**
    * Only takes the first cell with the given index out of the selection; the cell stays a child
    * of the panel.
    */
   public void removeCellByIndex(int index) {
      int count = this.getChildCount();

      for(int i = 0; i < count; ++i) {
         Figure child = this.getChild(i);
         if (child instanceof Cell) {
            Cell cell = (Cell)child;
            if (cell.getIndex() == index) {
               this.getDropTarget().getCursorHandler().removeFromSelection(cell);
               return;
            }
         }
      }

   }

   @Override
   public void invalidate() {
      // Each child is invalidated too, so the cells and bars recompute along with the panel.
      super.invalidate();
      int count = this.getChildCount();

      for(int i = 0; i < count; ++i) {
         Figure child = this.getChild(i);
         child.invalidate();
      }

   }

   @Override
   protected void layout() {
      // For columns, with origin x 10, bounds x 5 and width 100, start is 15 and end 115: the
      // leading bar covers 0 to 15 and the trailing bar runs from 115 to the panel's width.
      Point origin = this.table.getListener().getLocation(this.table);
      GridBounds bounds = this.table.getLayoutInfo();
      boolean columns = this.isColumnHeader();
      int width = this.getWidth();
      int height = this.getHeight();
      int start;
      int end;
      if (columns) {
         start = origin.x + bounds.getX();
         end = start + bounds.getWidth();
         this.leadingBar.setBounds(0, 0, start, height);
         this.trailingBar.setBounds(end, 0, width - end, height);
      } else {
         start = origin.y + bounds.getY();
         end = start + bounds.getHeight();
         this.leadingBar.setBounds(0, 0, width, start);
         this.trailingBar.setBounds(0, end, width, height - end);
      }

      // start and end are reused here: start becomes the number of real cells on this axis and end
      // the child count.
      start = columns ? bounds.xCount : bounds.yCount;
      end = this.getChildCount();

      // only cells inside the grid get bounds
      for(int i = 0; i < end; ++i) {
         Figure child = this.getChild(i);
         if (child instanceof Cell) {
            int index = ((Cell)child).getIndex();
            // A cell whose index lies past the last real cell keeps its previous bounds. For
            // example, with cellCount 0 and 3 columns, indexes 0 to 2 are placed and index 3 is
            // not.
            if (index - bounds.cellCount < start) {
               if (columns) {
                  // The cell is one pixel wider than the size the grid reports for its column.
                  child.setBounds(origin.x + bounds.getXStart(index), 0, bounds.getXSize(index) + 1, height);
               } else {
                  child.setBounds(0, origin.y + bounds.getYStart(index), width, bounds.getYSize(index) + 1);
               }
            }
         }
      }

   }
}
