/*
 * Implements grid-based editing for a form designer container, mapping each child component to a
 * cell rectangle through the abstract getCellInfo, setCellInfo and convertConstraints that
 * subclasses supply. Drag feedback flows from drop-target checks into guide lines and an
 * occupied-cell highlight, kept as figures in the canvas feedback layer, created on first show and
 * dropped on hide. Adds, drops, bounds changes and wraps first measure how far the new cells reach
 * past the grid, insert the missing columns and rows, and only then add the components. Header
 * panels, the grid geometry helper and the navigator are created lazily and cached in fields.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Column and row indexes used throughout are absolute grid indexes starting at origin, so a grid
 * of n lines covers origin to origin + n - 1.
 */
public abstract class AbstractGridLayoutPolicy extends BaseLayoutHandler implements GridEditor {
  /** Default width/height of a column/row */
  protected static final int DEFAULT_CELL_SIZE = 20;
  /**
   * Unscaled gap width and height; getDefaultGapSize scales it with ScaleUtils before use.
   */
  protected static final int DEFAULT_GAP_SIZE = 5;

  private static final int DEFAULT_MARGIN_SIZE = 5;

  /** Index of the first column/row. */
  protected int origin;

  /**
   * Both header panels are created lazily by getColumnHeaderPanel and getRowHeaderPanel and stay
   * null until then, which getSelectedColumns, getSelectedRows and invalidateHandles check before
   * use.
   */
  protected SelectionHandler columnHandles;
  protected EditDisabledFormItem rowHandles;

  /** Feedback figure marking a column */
  private Figure columnFeedback;

  /** Feedback figure marking a row */
  private Figure rowFeedback;

  /** Feedback figure marking an occupied cell */
  private Figure cellFeedback;

  /**
   * Cached by getGridHelper and rebuilt whenever getLayoutInfo returns a different object.
   */
  protected GridGeometry gridHelper;
  /**
   * Created on the first getComponentNavigator call and reused afterwards.
   */
  private ComponentNavigation actionHandler;

  @Override
  public int getFirstIndex() {
    // The first column/row index. getNextFreeCell uses it as the
    // column of the next free cell and as the lowest row it may return.
    return origin;
  }

  /**
   * Alt plus an arrow key, matched on key press rather than on release.
   */
  public static final KeyStroke KEY_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK, false);
  public static final KeyStroke KEY_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK, false);
  public static final KeyStroke KEY_UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK, false);
  public static final KeyStroke KEY_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK, false);

  /**
   * Every component qualifies here, so filterSelection keeps the whole selection unless a subclass
   * narrows this.
   */
  public boolean hasGridBounds(FormComponent fc) {
    return true;
  }

  /**
   * Reads the cell from the constraints the manager holds for comp; null when those constraints
   * carry no cell.
   */
  @Override
  public FormBounds getComponentConstraints(FormComponent comp) {
    return getCellInfo(getManager().getConstraints(comp));
  }

  @Override
  public void setComponentConstraints(FormComponent comp, FormBounds cell) {
    // Writes the cell into the constraints object returned by the manager instead of building new
    // constraints.
    FormLayoutConstraints lc = getManager().getConstraints(comp);
    setCellInfo(lc, cell);
  }

  @Override
  public SelectionHandler getColumnHeaderPanel() {
    if (columnHandles == null)
      columnHandles = new SelectionHandler(this, null, null);
    return columnHandles;
  }

  @Override
  public EditDisabledFormItem getRowHeaderPanel() {
    if (rowHandles == null)
      rowHandles = new EditDisabledFormItem(this, null, null);
    return rowHandles;
  }

  /**
   * With layout info the overlay is built around pt; without it there is no drop target.
   */
  @Override
  public Figure findDropTarget(Point pt, boolean force) {
    GridBounds gi = getLayoutInfo();
    if (gi != null)
      return new GridLinesOverlay(pt, gi);
    return null;
  }

  /**
   * Accepts any point while layout info exists, moving a grid-lines overlay to pt as a side
   * effect; without layout info nothing can be dropped.
   */
  @Override
  public boolean canDropTo(Figure figure, Point pt) {
    GridBounds gi = getLayoutInfo();
    if (gi == null)
      return false;
    if (figure instanceof GridLinesOverlay)
      ((GridLinesOverlay)figure).updateBounds(pt, gi);
    return true;
  }

  /**
   * Only SizeConstraintInfo figures whose component has a cell are handled here: they get the cell
   * rectangle converted to view coordinates plus the component's own bounds and are always
   * reported visible. All other figures defer to the base.
   */
  @Override
  public boolean isHandleVisible(SelectableComponent figure) {
    if (!(figure instanceof SizeConstraintInfo))
      return super.isHandleVisible(figure);
    FormComponent fc = (FormComponent) figure.getUserData();
    FormBounds cell = getComponentConstraints(fc);
    if (cell == null)
      return super.isHandleVisible(figure);
    Rectangle r = getLayoutInfo().getCellBounds(cell);
    r = getListener().getBoundsOf(this, r);
    Rectangle r2 = getListener().getComponentBounds(fc);
    ((SizeConstraintInfo)figure).setCellBounds(r, r2);
    return true;
  }

  /**
   * Spans the whole form model area in view coordinates, so empty grid space beyond the existing
   * lines can be drawn with the scaled default cell and gap sizes.
   */
  @Override
  public Figure getDropTarget() {
    GridBounds gi = getLayoutInfo();
    Rectangle r = getListener().getBoundsOf(this, new Rectangle(0, 0, getFormModel().getWidth(), getFormModel().getHeight()));
    Dimension cell = getDefaultCellSize();
    Dimension gap = getDefaultGapSize();
    Figure f = new GridOutlineFigure(r, gi, cell.width, cell.height, gap.width, gap.height);
    f.setForeground(ColorScheme.getGridColor());
    return f;
  }

  /** Default size of a column/row, scaled */
  protected Dimension getDefaultCellSize() {
    return new Dimension(ScaleUtils.scale(DEFAULT_CELL_SIZE), ScaleUtils.scale(DEFAULT_CELL_SIZE));
  }

  /** Default size of a gap, scaled */
  protected Dimension getDefaultGapSize() {
    return new Dimension(ScaleUtils.scale(DEFAULT_GAP_SIZE), ScaleUtils.scale(DEFAULT_GAP_SIZE));
  }

  /**
   * The identity check keeps one helper per layout info object; a first call or a new grid object
   * rebuilds it with the current scaled defaults and intelligap setting.
   */
  public GridGeometry getGridHelper() {
    GridBounds gi = getLayoutInfo();
    if (gridHelper == null || gridHelper.getGrid() != gi)
      gridHelper = new GridGeometry(gi, getDefaultCellSize(), getDefaultGapSize(), isIntelligapEnabled());
    return gridHelper;
  }

  /**
   * The result is index-aligned with the root container's children: an entry is null for a child
   * listed in components, matched by identity, or for a child without a cell. Null components
   * excludes nothing, and an empty container gives an empty array.
   */
  FormBounds[] getCellBoundsExcluding(FormComponent[] components) {
    FormContainer r = getRootContainer();
    int count = r.getComponentCount();
    if (count == 0)
      return new FormBounds[0];

    FormBounds[] cells = new FormBounds[count];
    for (int i = 0; i < cells.length; i++) {
      FormComponent comp = r.getComponent(i);
      if (components == null || !StringUtil.containsIdentity(components, comp))
        cells[i] = getComponentConstraints(comp);
    }
    return cells;
  }

  /**
   * Returns whether a highlight is shown. With a placement its cell spec is the target, and when
   * the placement also carries a grid index only a cell passing the directional test counts,
   * skipping the plain containment test. Without a placement the request location is converted to
   * a cell.
   */
  boolean highlightOccupiedCell(LayoutLocation req, ComponentPlacement location, FormBounds[] cells) {
    Point cell;
    int fd = -1;
    if (location != null) {
      LayoutCell kb = (LayoutCell) location;
      cell = kb.getCellSpec();
      if (kb.hasGridOverride()) {
        fd = kb.getGridX();
        int gf = kb.getGridY();
        int inside = findCellAtWithDirection(cells, cell.x, cell.y, fd, gf);
        if (inside >= 0) {
          highlightCell(cells[inside]);
          return true;
        }
        hideCellHighlight();
        return false;
      }
    }
    else
      cell = getLayoutInfo().toCell(req.getLocation(), true);

    int inside = findCellAt(cells, cell.x, cell.y);
    if (inside >= 0) {
      highlightCell(cells[inside]);
      return true;
    }
    else {
      hideCellHighlight();

      return false;
    }
  }

  private int findCellAt(FormBounds[] cells, int tx, int ty) {
    for (int i = 0; i < cells.length; i++)
      if (cells[i] != null && cells[i].contains(tx, ty))
        return i;
    return -1;
  }

  /**
   * Picks the first cell that contains (tx, ty) and starts before it on an axis whose index is
   * non-negative. Example: a cell at x 1 width 3 with tx 2 and fd 2 matches since 1 < 2, while a
   * cell starting at x 2 is skipped unless gf is non-negative and it starts above ty.
   */
  private int findCellAtWithDirection(FormBounds[] cells, int tx, int ty, int fd, int gf) {
    for (int i = 0; i < cells.length; i++) {
      if (cells[i] == null || !cells[i].contains(tx, ty))
        continue;
      if (fd < 0 || cells[i].x >= tx) {
        if (gf < 0 || cells[i].y >= ty)
          continue;
      }
      return i;
    }

    return -1;
  }

  /**
   * Returns the index just after the last child whose cell lies at or before cell in row, then
   * column order, so the new child follows them in that order. Children without a cell are
   * skipped. Example: cells (0,0), (1,0), (0,1) with target (1,0) stop at index 1 and return 2. An
   * empty container returns -1; a target before every cell returns 0.
   */
  protected int findInsertIndex(Point cell) {
    FormContainer r = getRootContainer();


    int count = r.getComponentCount();
    if (count == 0)
      return -1;

    for (int i = count - 1; i >= 0; i--) {
      FormComponent comp = r.getComponent(i);

      FormBounds cp = getComponentConstraints(comp);
      if (cp == null)
        continue;

      if (cell.y > cp.y || (cell.y == cp.y && cell.x >= cp.x))
        return i + 1;
    }

    return 0;
  }

  /**
   * Counts the lines missing on each side for all cells to fit the current grid, keeping the
   * largest shortfall per side. Example: origin 1 and four columns cover 1 to 4; a cell at x 3
   * width 4 ends at 6, so right is 6 - 4 = 2, and a cell at x -1 gives left 1 - (-1) = 2.
   */
  protected Insets computeRequiredInsets(FormLayoutConstraints[] info) {
    int w = getColumnCount();
    int h = getRowCount();

    Insets required = new Insets(0, 0, 0, 0);
    for (FormLayoutConstraints element : info) {
      FormBounds cp = getCellInfo(element);
      if (cp == null)
        continue;

      if (cp.x < origin)
        required.left = Math.max(required.left, origin - cp.x);
      if (cp.y < origin)
        required.top = Math.max(required.top, origin - cp.y);
      // Last covered column and row, inclusive.
      int x = cp.x + cp.width - 1;
      int y = cp.y + cp.height - 1;
      if (x >= w + origin)
        required.right = Math.max(required.right, x - (w + origin - 1));
      if (y >= h + origin)
        required.bottom = Math.max(required.bottom, y - (h + origin - 1));
    }

    return required;
  }

  /**
   * Appends right and bottom lines at the end index and inserts left and top lines at origin, each
   * through insertGridLines with the default specs for new lines and gaps.
   */
  protected void growGrid(Insets required) {
    if (required.right > 0)
      insertGridLines(true, getColumnCount() + origin, required.right, getNewColumnSpec(), getNewColumnGapSpec());
    if (required.left > 0)
      insertGridLines(true, origin, required.left, getNewColumnSpec(), getNewColumnGapSpec());
    if (required.bottom > 0)
      insertGridLines(false, getRowCount() + origin, required.bottom, getNewRowSpec(), getNewRowGapSpec());
    if (required.top > 0)
      insertGridLines(false, origin, required.top, getNewRowSpec(), getNewRowGapSpec());
  }

  /**
   * Lines added at the left or top move the grid, so each new cell is shifted by the same counts
   * before adding. Example: with origin 0, a cell at x -2 needs left 2 and lands at x 0. The
   * shifted cell is written into a clone of the constraints.
   */
  protected void addComponentsWithShift(FormComponent[] comp, FormLayoutConstraints[] info, int[] index) {
    Insets required = computeRequiredInsets(info);
    growGrid(required);

    for (int i = 0; i < comp.length; i++) {
      FormLayoutConstraints ni = info[i];
      if (required.left > 0 || required.top > 0) {
        FormBounds cp = getCellInfo(ni);
        if (cp == null)
          continue;

        cp.x += required.left;
        cp.y += required.top;
        ni = (FormLayoutConstraints) ni.clone();
        setCellInfo(ni, cp);
      }

      getRootContainer().add(comp[i], ni, index[i]);
    }
  }

  /**
   * Shows a guide for each non-negative grid index of a LayoutCell placement and hides the other
   * guide. With intelligap, the index is first mapped through the column/row index helper.
   */
  void updateGuides(ComponentPlacement location) {
    int gx, gy;
    gx = gy = -1;
    if (location != null && location instanceof LayoutCell) {
      LayoutCell kb = (LayoutCell) location;
      gx = kb.getGridX();
      gy = kb.getGridY();
    }
    if (gx >= 0) {
      if (isIntelligapEnabled())
        gx = getColumnIndexHelper().adjustIndex(gx);
      showColumnGuide(gx);
    }
    else
      hideColumnGuide();

    if (gy >= 0) {
      if (isIntelligapEnabled())
        gy = getRowIndexHelper().adjustIndex(gy);
      showRowGuide(gy);
    }
    else
      hideRowGuide();
  }

  /**
   * The guide takes the column's handle rectangle offset by this container's view location; the
   * figure is reused while shown and added to the feedback layer only when it has no parent yet.
   */
  protected void showColumnGuide(int x) {
    if (columnFeedback == null)
      columnFeedback = new GuideLineFigure();

    Point p = getListener().getLocation(this);
    Rectangle r = getLayoutInfo().getColumnHandle(x);
    r.translate(p.x, p.y);
    columnFeedback.setBounds2(r);
    if (columnFeedback.getParent() == null)
      getListener().getDesignCanvas().getFeedbackLayer().add(columnFeedback);
  }

  /**
   * Row counterpart of showColumnGuide.
   */
  protected void showRowGuide(int y) {
    if (rowFeedback == null)
      rowFeedback = new GuideLineFigure();

    Point p = getListener().getLocation(this);
    Rectangle r = getLayoutInfo().getRowHandle(y);
    r.translate(p.x, p.y);
    rowFeedback.setBounds2(r);
    if (rowFeedback.getParent() == null)
      getListener().getDesignCanvas().getFeedbackLayer().add(rowFeedback);
  }

  /**
   * Removes the figure from its parent and forgets it, so the next show builds a fresh one;
   * showColumnGuide adds the figure to the feedback layer whenever it creates it.
   */
  protected void hideColumnGuide() {
    if (columnFeedback != null) {
      columnFeedback.getParent().remove2(columnFeedback);
      columnFeedback = null;
    }
  }

  protected void hideRowGuide() {
    if (rowFeedback != null) {
      rowFeedback.getParent().remove2(rowFeedback);
      rowFeedback = null;
    }
  }

  /**
   * Translates r in place, so the caller's rectangle changes too.
   */
  protected void showCellHighlight(Rectangle r) {
    if (cellFeedback == null)
      cellFeedback = new GuideLineFigure();

    // Placed like the guides: cell bounds are offset by this container's view location.
    Point p = getListener().getLocation(this);
    r.translate(p.x, p.y);
    cellFeedback.setBounds2(r);
    if (cellFeedback.getParent() == null)
      getListener().getDesignCanvas().getFeedbackLayer().add(cellFeedback);
  }

  protected void hideCellHighlight() {
    if (cellFeedback != null) {
      cellFeedback.getParent().remove2(cellFeedback);
      cellFeedback = null;
    }
  }

  /**
   * Shrinks the cell rectangle by one pixel on every side: a 20x20 cell at (10, 10) becomes 18x18
   * at (11, 11).
   */
  protected void highlightCell(FormBounds cell) {
    Rectangle r = getLayoutInfo().getCellBounds(cell);
    r.grow(-1, -1);
    showCellHighlight(r);
  }

  /**
   * true selects the getColumnAccessor accessor for columns and false selects getRowAccessor for rows.
   * wrapComponents pairs them with x and y ranges the same way.
   */
  protected ConstraintAccessor getDimensionFor(boolean isColumn) {
    return isColumn ? getColumnAccessor() : getRowAccessor();
  }

  /**
   * The selection is that of the column/row handles, null while they do not exist. The defaults
   * below report no intelligap, no handles and no actions. With isIntelligapEnabled() false, the index
   * adjustment, the extra free row and the span doubling in this class never run.
   */
  @Override
  public int[] getSelectedColumns() {
    return (columnHandles != null) ? columnHandles.getSelectedCellIndexes() : null;
  }

  @Override
  public int[] getSelectedRows() {
    return (rowHandles != null) ? rowHandles.getSelectedCellIndexes() : null;
  }

  @Override
  public boolean isIntelligapEnabled() {
    return false;
  }

  @Override
  public DropIndexHelper getColumnIndexHelper() {
    return null;
  }

  @Override
  public DropIndexHelper getRowIndexHelper() {
    return null;
  }

  @Override
  public ActionGroup getColumnMenuActions(MouseEvent me, int index) {
    return null;
  }

  @Override
  public ActionGroup getRowMenuActions(MouseEvent me, int index) {
    return null;
  }

  @Override
  public Action getColumnAction(MouseEvent me, int index) {
    return null;
  }

  @Override
  public Action getRowAction(MouseEvent me, int index) {
    return null;
  }

  @Override
  public ComponentNavigator getComponentNavigator() {
    if (actionHandler == null)
      actionHandler = new ComponentNavigation(this);
    return actionHandler;
  }

  /**
   * Rebuilds only header panels that exist; a panel not created yet is built fresh when first
   * requested.
   */
  protected void invalidateHandles() {
    if (columnHandles != null) {
      columnHandles.invalidate();
      columnHandles.rebuild();
    }
    if (rowHandles != null) {
      rowHandles.invalidate();
      rowHandles.rebuild();
    }
  }

  /**
   * Maps the drag payload string to a handler: create, move and resize for components, moveColumns
   * and moveRows for header lines, and resizeColumns and resizeRows only when isResizeSupported is
   * true. Any other payload, including resize payloads while unsupported, goes to the base.
   */
  @Override
  public ComponentChangeListener create(DragEventBase de) {
    Object state = de.getPayload();
    if ("create".equals(state))
      return new ComponentFilterHandler(this);
    else if ("move".equals(state))
      return new GridDragController(this);
    else if ("resize".equals(state))
      return new ResizeLayoutHandler(this);
    if ("moveColumns".equals(state))
      return new RowColumnMoveHandler(this, true);
    else if ("moveRows".equals(state))
      return new RowColumnMoveHandler(this, false);

    if (isResizeSupported()) {
      if ("resizeColumns".equals(state))
        return new ComponentResizeHandler(this, true);
      if ("resizeRows".equals(state))
        return new ComponentResizeHandler(this, false);
    }

    return super.create(de);
  }

  /**
   * Returns the same event when every selected component passes hasGridBounds, which in the
   * base always holds. Otherwise it returns a copy holding only the components that pass.
   */
  protected DragEvent filterSelection(DragEvent de) {
    SelectableComponent[] selection = de.getItems();
    ArrayList<SelectableComponent> list = new ArrayList<SelectableComponent>(selection.length);
    for (SelectableComponent element : selection) {
      FormComponent comp = (FormComponent) element.getUserData();
      if (hasGridBounds(comp))
        list.add(element);
    }
    // Equal size means nothing was filtered out, since the list only keeps items taken from the
    // selection.
    if (list.size() == selection.length)
      return de;

    DragEvent ne = new DragEvent(de);
    ne.setItems(list.toArray(new SelectableComponent[list.size()]));
    return ne;
  }

  /**
   * Runs the insert action at once with its undoable flag cleared; x is the absolute index to
   * insert at and insert is the number of lines.
   */
  protected void insertGridLines(boolean isColumn, int x, int insert, CellConstraintRef ps, CellConstraintRef gap) {
    InsertLineAction a = new InsertLineAction(this, isColumn, x, insert, ps, gap);
    a.undoable = false;

    a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
  }

  /**
   * Only LayoutCell placements insert lines: one column at a non-negative grid x and one row at a
   * non-negative grid y. Other placements are ignored.
   */
  void insertLinesForPlacement(ComponentPlacement location) {
    if (!(location instanceof LayoutCell))
      return;

    LayoutCell kb = (LayoutCell) location;
    if (kb.getGridX() >= 0)
      insertGridLines(true, kb.getGridX(), 1, getNewColumnSpec(), getNewColumnGapSpec());
    if (kb.getGridY() >= 0)
      insertGridLines(false, kb.getGridY(), 1, getNewRowSpec(), getNewRowGapSpec());
  }

  @Override
  public FormComponent addComponent(FormComponent comp, ComponentPlacement location) {
    insertLinesForPlacement(location);

    return super.addComponent(comp, location);
  }

  /**
   * Routes a single add through the grid-growing path, so a cell outside the grid adds the lines
   * it needs first.
   */
  @Override
  protected void addComponentAt(FormComponent comp, FormLayoutConstraints pos, int index) {
    addComponentsWithShift(new FormComponent[] { comp }, new FormLayoutConstraints[] { pos }, new int[] { index });
  }

  @Override
  public boolean isResizeSupported() {
    return false;
  }

  /**
   * Hooks below do nothing by default, and getUndoDescription returns null.
   */
  protected void onStructureChanged() {
  }

  protected void applyColumnSize(int index, int size, int modifiers) {
  }

  protected void applyRowSize(int index, int size, int modifiers) {
  }

  protected void resetColumnSize(int index, int modifiers) {
  }

  protected void resetRowSize(int index, int modifiers) {
  }

  protected String getUndoDescription(boolean isColumn, int from, int to, int pos, int size, int count) {
    return null;
  }

  @Override
  public ComponentPlacement createActionFor(ComponentInsertRequest selection) {
    FormBounds cell;
    // Keep the current cell when a single-level transfer comes from this container,
    // otherwise use the next free cell.
    if (!selection.isNested() && selection.getComponents()[0].getParent() == getRootContainer())
      cell = getComponentConstraints(selection.getComponents()[0]);
    else
      cell = getNextFreeCell();

    // Without a cell the constraints stay blank and the placement gets no drop rectangle.
    FormLayoutConstraints newPos = new FormLayoutConstraints(getConstraintsClass());
    if (cell != null)
      setCellInfo(newPos, cell);

    GridGeometry helper = getGridHelper();
    Rectangle dropRect = cell != null ? helper.getCellBounds(cell.x, cell.y, cell.width, cell.height) : null;

    return new ComponentPlacement(newPos, selection.getIndex(), dropRect, null);
  }

  /**
   * The column is the first index. The row is one past the lowest bottom edge of any child,
   * and never below the first index. Example: with origin 0, children at row 0 height 1 and
   * row 2 height 2 give (0, 4, 1, 1). An empty container yields (origin, origin, 1, 1).
   */
  protected FormBounds getNextFreeCell() {
    FormContainer r = getRootContainer();
    int free = getFirstIndex();

    int count = r.getComponentCount();
    if (count > 0) {
      for (int u = 0; u < count; u++) {
        FormComponent comp = r.getComponent(u);
        FormBounds pos = getComponentConstraints(comp);
        if (pos != null)
          free = Math.max(free, pos.y + pos.height);
      }

      // Skips one more row with intelligap; an empty container is not affected.
      if (isIntelligapEnabled())
        free++;
    }

    return new FormBounds(getFirstIndex(), free, 1, 1);
  }

  /**
   * A negative index appends after the existing children. Constraints are computed and the grid
   * grown before the components are added, then the added components become the selection; the
   * result is always true.
   */
  @Override
  public boolean addDroppedComponents(FormComponent container, int position, int index, FormComponent[] components, boolean copy) {
    FormContainer r = getRootContainer();
    if (index < 0)
      index = r.getComponentCount();

    FormLayoutConstraints[] info = computeMoveConstraints(components, r, copy);

    Insets required = computeRequiredInsets(info);
    growGrid(required);

    FormComponent[] addedComponents = ComponentUtils.addComponents(components, r, info, index, copy, getListener().getSelectionContext());
    getListener().selectComponents(addedComponents);

    return true;
  }

  /**
   * Copied components and those from a parent other than parent move as a block so the top-left of
   * their cells lands on the next free cell, keeping their relative layout; components moving
   * within parent keep a clone of their constraints. Example: cells (2,3) and (4,5) with next free
   * cell (0,7) shift by (-2, +4) to (0,7) and (2,9). When none qualify, the minimum stays at
   * Integer.MAX_VALUE but is never applied.
   */
  protected FormLayoutConstraints[] computeMoveConstraints(FormComponent[] comp, FormContainer parent, boolean copy) {
    FormBounds[] cells = getComponentCells(comp);
    int x1 = Integer.MAX_VALUE;
    int y1 = Integer.MAX_VALUE;
    for (int i = 0; i < comp.length; i++) {
      if (copy || comp[i].getParent() != parent) {
        x1 = Math.min(x1, cells[i].x);
        y1 = Math.min(y1, cells[i].y);
      }
      else
        cells[i] = null;
    }

    FormBounds nc = getNextFreeCell();
    FormLayoutConstraints[] newInfo = new FormLayoutConstraints[comp.length];
    for (int i = 0; i < comp.length; i++)
      if (cells[i] != null) {
        cells[i].x += nc.x - x1;
        cells[i].y += nc.y - y1;
        newInfo[i] = convertConstraints(cells[i], comp[i].getConstraints());
      }
      else
        newInfo[i] = (FormLayoutConstraints) comp[i].getConstraints().clone();

    return newInfo;
  }

  /**
   * Expects at least one component. When all share one parent whose controller is a grid policy
   * giving every component a cell, those cells are used directly; otherwise computeCellsFromGrid
   * builds them.
   */
  FormBounds[] getComponentCells(FormComponent[] comp) {
    boolean sameParent = true;
    FormContainer parent = comp[0].getParent();
    for (int i = 1; i < comp.length; i++)
      if (comp[i].getParent() != parent) {
        sameParent = false;
        break;
      }

    FormBounds[] cells = null;
    boolean sourceIntelligap = false;
    if (sameParent) {
      LayoutController gep = getListener().getSelectionContext().getLayoutController(parent);
      if (gep instanceof AbstractGridLayoutPolicy) {
        cells = new FormBounds[comp.length];
        AbstractGridLayoutPolicy grid = (AbstractGridLayoutPolicy) gep;
        for (int i = 0; i < comp.length; i++) {
          cells[i] = grid.getComponentConstraints(comp[i]);
          if (cells[i] == null) {
            cells = null;
            break;
          }
        }
        sourceIntelligap = grid.isIntelligapEnabled();
      }
    }
    if (cells == null)
      cells = computeCellsFromGrid(comp);

    // Spans are doubled only when this policy uses intelligap and the source cells were not already
    // taken from an intelligap grid.
    if (isIntelligapEnabled() && !sourceIntelligap)
      adjustCellSpans(cells);

    return cells;
  }

  /**
   * Example: a cell at (1, 2) spanning 2 by 1 becomes (2, 4) spanning 3 by 1.
   */
  private void adjustCellSpans(FormBounds[] cells) {
    for (FormBounds cs : cells) {
      // Double the positions and stretch the spans accordingly
      cs.x += cs.x;
      cs.y += cs.y;
      cs.width += cs.width - 1;
      cs.height += cs.height - 1;
    }
  }

  FormBounds[] computeCellsFromGrid(FormComponent[] comp) {
    GridLayoutSpec gl = GridBuilder.computeGrid(comp, new InsetsDelegatingHTMLReader(this, getListener().getSelectionContext()));
    return toCells(gl);
  }

  /**
   * One cell per component of the spec, in the same order, built from its column, row and two
   * spans.
   */
  private FormBounds[] toCells(GridLayoutSpec gl) {
    FormBounds[] cells = new FormBounds[gl.components.length];
    for (int i = 0; i < gl.components.length; i++) {
      GridCell cs = gl.cells[i];
      cells[i] = new FormBounds(cs.column, cs.row, cs.columnSpan, cs.rowSpan);
    }
    return cells;
  }

  protected Insets getComponentInsets(FormComponent comp) {
    return null;
  }

  /**
   * Constraints are computed from bounds, the grid grows to fit them, then each component is added
   * with its new constraints and the set is selected.
   */
  @Override
  public void applyBounds(FormComponent[] comp, FormLayoutConstraints[] info, Rectangle[] bounds, int mode) {
    FormContainer r = getRootContainer();
    FormLayoutConstraints[] li = computeConstraintsFromBounds(comp, info, bounds);

    Insets required = computeRequiredInsets(li);
    growGrid(required);

    for (int i = 0; i < comp.length; i++)
      r.add(comp[i], li[i]);

    getListener().selectComponents(comp);
  }

  /**
   * Lays the bounds out on a fresh grid, doubles spans under intelligap, then offsets every cell
   * by the next free cell measured before any of them is added. The _layout property is cleared on
   * each given constraints object before conversion, which changes the caller's objects.
   */
  FormLayoutConstraints[] computeConstraintsFromBounds(FormComponent[] comp, FormLayoutConstraints[] info, Rectangle[] bounds) {
    FormBounds[] cells = toCells(GridBuilder.buildGrid(comp, bounds));
    if (isIntelligapEnabled())
      adjustCellSpans(cells);

    FormBounds nc = getNextFreeCell();
    FormLayoutConstraints[] newInfo = new FormLayoutConstraints[comp.length];
    for (int i = 0; i < comp.length; i++) {
      cells[i].x += nc.x;
      cells[i].y += nc.y;
      if (info[i] != null)
        info[i].setProperty("_layout", null);
      newInfo[i] = convertConstraints(cells[i], info[i]);
    }

    return newInfo;
  }

  @Override
  public boolean canDuplicate(FormComponent[] comp) {
    return true;
  }

  /**
   * Mode 0 has bit 0 clear, so the default wrap is compact.
   */
  @Override
  public void wrapComponents(FormComponent[] comp) {
    wrapComponents(comp, 0);
  }

  /**
   * Removes the components from this container while taking the union of their cells, adds a new
   * named wrapper there and re-adds each component inside it with its cell moved so the union's
   * top-left becomes origin. Example: with origin 0 and a union at (2, 1), a cell at (3, 2)
   * becomes (1, 1). Without any cell the union defaults to a 1x1 cell at origin.
   */
  public void wrapComponents(FormComponent[] comp, int wrapMode) {
    FormContainer wc = createWrapperContainer();
    wc.setName(getListener().getSelectionContext().getComponentCache().generateName(wc.getClassName()));

    FormContainer parent = getRootContainer();
    FormLayoutConstraints[] constraints = new FormLayoutConstraints[comp.length];
    FormBounds[] cells = new FormBounds[comp.length];
    FormBounds small = null;
    for (int i = 0; i < comp.length; i++) {
      constraints[i] = comp[i].getConstraints();
      cells[i] = getCellInfo(constraints[i]);
      // The else belongs to the inner if: the first cell starts the union and later cells extend
      // it, while components without a cell are left out.
      if (cells[i] != null)
        if (small == null)
          small = new FormBounds(cells[i]);
        else
          small.union(cells[i]);

      parent.remove(comp[i]);
    }
    if (small == null)
      small = new FormBounds(origin, origin, 1, 1);

    FormBounds newSize = new FormBounds(small);
    boolean compact = (wrapMode & 1) == 0;

    // Compact mode shrinks the wrapper to one column when no remaining component lies in the
    // union's other columns; the wrapped components were already removed, so only other children
    // count. Rows follow the same rule below.
    if (compact && small.width > 1) {
      if (ComponentUtils.getComponentsInGridRange(parent, small.x + 1, small.width - 1,
          getColumnAccessor()).length == 0)
        newSize.width = 1;
    }

    if (compact && small.height > 1) {
      if (ComponentUtils.getComponentsInGridRange(parent, small.y + 1, small.height - 1,
          getRowAccessor()).length == 0)
        newSize.height = 1;
    }

    // The wrapper takes the possibly shrunk cell at a row, then column ordered index, while
    // placeContainer gets the full union.
    parent.add(wc, createConstraints(newSize), findInsertIndex(new Point(newSize.x, newSize.y)));
    placeContainer(wc, small);

    for (int i = 0; i < comp.length; i++) {
      FormBounds cp = null;
      if (cells[i] != null)
        cp = new FormBounds(cells[i].x - small.x + origin, cells[i].y - small.y + origin,
            cells[i].width, cells[i].height);
      FormLayoutConstraints newPos = convertConstraints(cp, constraints[i]);
      wc.add(comp[i], newPos);
    }

    boolean didShrinkHorizontally = newSize.width < small.width;
    boolean didShrinkVertically = newSize.height < small.height;
    if (didShrinkHorizontally || didShrinkVertically) {
      // The vacated lines start right after the first column/row of the union, so a union at x 2
      // with width 3 removes 2 columns starting at 3. Removal happens after the wrapper is added,
      // and removeColumns/removeRows run after both removals.
      int hx = small.x + 1, hwidth = small.width - 1;
      int hy = small.y + 1, hheight = small.height - 1;
      if (didShrinkHorizontally)
        ComponentUtils.removeGridCells(parent, hx, hwidth, getColumnAccessor());
      if (didShrinkVertically)
        ComponentUtils.removeGridCells(parent, hy, hheight, getRowAccessor());

      if (didShrinkHorizontally)
        removeColumns(hx, hwidth);
      if (didShrinkVertically)
        removeRows(hy, hheight);
    }

    getListener().selectComponent(wc);
  }

  /**
   * No source constraints are passed, so convertConstraints builds them from the cell alone.
   */
  protected FormLayoutConstraints createConstraints(FormBounds cell) {
    return convertConstraints(cell, null);
  }

  /**
   * Receives the union of the wrapped cells before any compacting.
   */
  protected abstract void placeContainer(FormContainer wc, FormBounds cells);

  /** Cell of the constraints, or null when they have none. */
  public abstract FormBounds getCellInfo(FormLayoutConstraints constraints);

  public abstract void setCellInfo(FormLayoutConstraints constraints, FormBounds cell);

  /** Constraints for the cell, converted from the given ones (may be null) of this or another layout. */
  public abstract FormLayoutConstraints convertConstraints(FormBounds cell, FormLayoutConstraints constraints);

  /** Accessors of the column and row part of the constraints. */
  public abstract ConstraintAccessor getColumnAccessor();

  public abstract ConstraintAccessor getRowAccessor();

  /** Specs of new columns and rows and of their gaps; a gap spec may be null. */
  public abstract CellConstraintRef getNewColumnSpec();

  public abstract CellConstraintRef getNewColumnGapSpec();

  public abstract CellConstraintRef getNewRowSpec();

  public abstract CellConstraintRef getNewRowGapSpec();

  public abstract void insertColumns(int index, CellConstraintRef[] specs);

  public abstract void insertRows(int index, CellConstraintRef[] specs);

  /** Removes count column/row specs, after their cells were removed. */
  public abstract void removeColumns(int index, int count);

  public abstract void removeRows(int index, int count);
}
