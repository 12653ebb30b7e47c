package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.Action;

/**
 * Support for java.awt.GridLayout layout-manager.
 */
public class GridLayoutSupport
	extends AbstractSelectableNode
{
	static final String COLUMNS_PROP = "columns";
	static final String ROWS_PROP = "rows";
	static final String PROP_HGAP = "hgap";
	static final String PROP_VGAP = "vgap";

	private static PropertyDescriptor[] propertyDescriptors;

	@Override
	public Class<?> getLayoutClass() {
		return GridLayout.class;
	}

	@Override
	public LayoutAdapter createLayout(LayoutContainer container, FormLayoutManager formLayoutManager) {
		// These defaults match getPropertyDescriptors. OffsetGridLayout takes rows before columns,
		// unlike the order read here.
		int columns = formLayoutManager.getPropertyInt(COLUMNS_PROP, 0);
		int rows = formLayoutManager.getPropertyInt(ROWS_PROP, 1);
		int hgap = formLayoutManager.getPropertyInt(PROP_HGAP, 0);
		int vgap = formLayoutManager.getPropertyInt(PROP_VGAP, 0);

		return ComponentWrappers.wrapLayout(new OffsetGridLayout(this, rows, columns, hgap, vgap));
	}

	/**
	 * Calculates the target index for components dropped at the specified location.
	 */
	@Override
	public ComponentPlacement createAction(LayoutLocation request) {
		int dropIndex = findInsertIndex(request.getLocation());
		Rectangle insertRect = getInsertRect(dropIndex);
		return new ComponentPlacement(null, dropIndex, insertRect, GeometryFormatter.describeIndex(dropIndex));
	}

	/**
	 * Calculates the target location from the index of the dragged element.
	 */
	@Override
	public ComponentPlacement createActionFor(ComponentInsertRequest dragged) {
		// a negative index appends at the end
		int dropIndex = dragged.getIndex();
		if(dropIndex < 0)
			dropIndex = getRootContainer().getComponentCount();

		Rectangle insertRect = getInsertRect(dropIndex);
		return new ComponentPlacement(null, dropIndex, insertRect, GeometryFormatter.describeIndex(dropIndex));
	}

	/**
	 * Calculates the index of a dropped component nearest to the specified point.
	 */
	private int findInsertIndex(Point p) {
		GridBounds grid = getGridLayout().computeLayout();

		// insert at the end if the point is outside of the grid
		int compCount = getRootContainer().getComponentCount();
		int dropIndex = compCount;

		// calculate insertion point at drop point
		Point cell = grid.toCell(p.x, p.y, true);
		// Points outside the grid keep the append index.
		if(cell.x >= 0 && cell.x < grid.xCount &&
			cell.y >= 0 && cell.y < grid.yCount)
		{
			// get cell bounds at drop location
			Rectangle cellBounds = grid.getRegionBounds(cell.x, cell.y, 1, 1);

			// With a single column cell.x is 0, so the index is cell.y, and the top or bottom half
			// decides before or after.
			if(grid.xCount == 1) {
				// single column
				dropIndex = cell.x * grid.yCount + cell.y;

				// check whether drop location is above or below cell center
				if(p.y > cellBounds.y + cellBounds.height / 2)
					dropIndex++;
			} else {
				// multiple columns
				dropIndex = cell.y * grid.xCount + cell.x;

				// check whether drop location is left or right of cell center
				boolean rightHalf = (p.x > cellBounds.x + cellBounds.width / 2);
				// Example, left-to-right with 3 columns: the right half of cell (2,1) gives 1 * 3
				// + 2 + 1 = 6. Right-to-left puts the leading side on the right, so the halves
				// swap.
				if(!getContainer().getComponentOrientation().isLeftToRight())
					rightHalf = !rightHalf;
				if(rightHalf)
					dropIndex++;
			}

			// Empty trailing cells can give an index past the last component. With 5 components in
			// a 3x2 grid, that 6 becomes 5.
			if(dropIndex > compCount)
				dropIndex = compCount;
		}

		return dropIndex;
	}

	/**
	 * Calculates bounds for the insert marker.
	 */
	private Rectangle getInsertRect(int dropIndex) {
		GridBounds grid = getGridLayout().computeLayout();

		int compCount = getRootContainer().getComponentCount();
		boolean ltr = getContainer().getComponentOrientation().isLeftToRight();
		// The marker thickness is 8 pixels scaled for the screen, centered on the cell edge by
		// subtracting half of it.
		int width = ScaleUtils.scale(8);

		Rectangle r;
		// Example with 3 columns: index 4 marks cell (1,1), at its right edge in right-to-left.
		// When a free cell follows the last component, that whole cell is marked instead of an
		// edge.
		if(dropIndex < compCount) {
			// marker at the leading edge of the cell at the index
			Point cell = new Point(dropIndex % grid.xCount, dropIndex / grid.xCount);
			Rectangle cellBounds = grid.getRegionBounds(cell.x, cell.y, 1, 1);

			r = new Rectangle(cellBounds);
			if(grid.xCount == 1) {
				// single column --> horizontal lines
				r.y -= width / 2;
				r.height = width;
			} else {
				// multiple columns --> vertical lines
				if(!ltr)
					r.x += r.width;
				r.x -= width / 2;
				r.width = width;
			}
		} else if(compCount < grid.xCount * grid.yCount) {
			// cell bounds based on component count
			r = grid.getRegionBounds(compCount % grid.xCount, compCount / grid.xCount, 1, 1);
		} else {
			// marker at the trailing edge of the last cell
			r = grid.getRegionBounds(grid.xCount - 1, grid.yCount - 1, 1, 1);

			// Only reached when every cell is filled. The marker goes after the last cell: below
			// it in one column, otherwise at its right edge left-to-right or its left edge
			// right-to-left.
			if(grid.xCount == 1) {
				// single column --> horizontal lines
				r.y += r.height - width / 2;
				r.height = width;
			} else {
				// multiple columns --> vertical lines
				if(ltr)
					r.x += r.width;
				r.x -= width / 2;
				r.width = width;
			}
		}
		return r;
	}

	@Override
	public Figure findDropTarget(Point p, boolean isDragOrigin) {
		GridBounds grid = getGridLayout().computeLayout();

		return new GridLinesOverlay(p, grid);
	}

	/**
	 * Updates the grid lines overlay with the current grid bounds.
	 */
	@Override
	public boolean canDropTo(Figure figure, Point p) {
		if(figure instanceof GridLinesOverlay)
			((GridLinesOverlay)figure).updateBounds(p, getGridLayout().computeLayout());
		// Always returns true; only GridLinesOverlay figures get new bounds.
		return true;
	}

	/**
	 * Returns the layout manager as OffsetGridLayout.
	 */
	private OffsetGridLayout getGridLayout() {
		return (OffsetGridLayout) getLayoutManager();
	}

	@Override
	public ComponentNavigator getComponentNavigator() {
		return new ComponentBoundsSnapshot(this);
	}

	@Override
	public DropHandler createOptionsPanel(FormElement container) {
		return new GridLayoutPanel();
	}

	/**
	 * Returns the move up and move down actions for the specified components.
	 */
	@Override
	public ActionGroup getComponentActions(FormComponent[] components, int sides) {
		FormDesignerPanel host = getListener().getSelectionContext();
		return new ActionGroup(new Action[] {
			host.createActionFor("move-up", components),
			host.createActionFor("move-down", components)
		});
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		// Descriptors are built once and kept in a static field shared by all instances. An
		// IntrospectionException caches an empty array, so it is not retried.
		if(propertyDescriptors != null)
			return propertyDescriptors;

		try {
			BasePropertyDescriptor columnsProperties = new BasePropertyDescriptor(COLUMNS_PROP, GridLayout.class);
			columnsProperties.setDisplayName("columns");
			columnsProperties.setDefaultValue(0);

			BasePropertyDescriptor rowsProperties = new BasePropertyDescriptor(ROWS_PROP, GridLayout.class);
			rowsProperties.setDisplayName("rows");
			rowsProperties.setDefaultValue(1);

			BasePropertyDescriptor hgapProperties = new BasePropertyDescriptor(PROP_HGAP, GridLayout.class);
			hgapProperties.setDisplayName("horizontal gap");
			hgapProperties.setDefaultValue(0);

			BasePropertyDescriptor vgapProperties = new BasePropertyDescriptor(PROP_VGAP, GridLayout.class);
			vgapProperties.setDisplayName("vertical gap");
			vgapProperties.setDefaultValue(0);

			propertyDescriptors = new PropertyDescriptor[] {
				columnsProperties,
				rowsProperties,
				hgapProperties,
				vgapProperties
			};
		} catch(IntrospectionException ignored) {
			propertyDescriptors = new PropertyDescriptor[0];
		}
		return propertyDescriptors;
	}

	/**
	 * Returns a comma separated description of the layout properties.
	 */
	@Override
	public String serializeLayout(FormLayoutManager formLayoutManager)
	{
		int columns = formLayoutManager.getPropertyInt(COLUMNS_PROP, 0);
		int rows = formLayoutManager.getPropertyInt(ROWS_PROP, 1);
		int hgap = formLayoutManager.getPropertyInt(PROP_HGAP, 0);
		int vgap = formLayoutManager.getPropertyInt(PROP_VGAP, 0);

		// The order here is columns, rows, hgap, vgap.
		return columns + ", " + rows + ", " + hgap + ", " + vgap;
	}

	/**
	 * Returns the grid-model for the grid layout manager of the specified container
	 * with all its components.
	 */
	static GridLayoutSpec createGridModel(FormContainer container) {
		FormLayoutManager formLayoutManager = container.getLayout();

		int columns = formLayoutManager.getPropertyInt(COLUMNS_PROP, 0);
		int rows = formLayoutManager.getPropertyInt(ROWS_PROP, 1);
		int hgap = formLayoutManager.getPropertyInt(PROP_HGAP, 0);
		int vgap = formLayoutManager.getPropertyInt(PROP_VGAP, 0);

		// Example: 7 components with rows 3 give columns (7 + 2) / 3 = 3; with rows 0 and columns
		// 4 they give rows 2. A positive rows ignores the columns property, and rows 0 with
		// columns 0 throws ArithmeticException.
		FormComponent[] components = container.getComponents();

		// get grid size
		// either columns or rows are 0, not both
		if(rows > 0)
			columns = (components.length + rows - 1) / rows;
		else
			rows = (components.length + columns - 1) / columns;

		// equally weighted column and row specs
		CellSpec[] columnSpecs = new CellSpec[Math.max(columns, 1)];
		// Math.max keeps one spec for an empty container, where the computed count is 0.
		CellSpec[] rowSpecs = new CellSpec[Math.max(rows, 1)];
		for(int i = 0; i < columnSpecs.length; i++)
			columnSpecs[i] = new CellSpec(1.0);
		for(int i = 0; i < rowSpecs.length; i++)
			rowSpecs[i] = new CellSpec(1.0);

		// place all components in a cell
		GridCell[] gridCells = new GridCell[components.length];
		// This loop runs only with components, and then columns cannot be zero, so i % columns
		// does not throw.
		for(int i = 0; i < gridCells.length; i++)
			gridCells[i] = new GridCell(i % columns, i / columns, 1, 1);

		return new GridLayoutSpec(columnSpecs, rowSpecs, hgap, vgap, components, gridCells);
	}

	/**
	 * Returns a comma separated description of the layout properties, or null for default values.
	 */
	@Override
	public String getConstructorArgs(FormLayoutManager formLayoutManager, String param) {
		int columns = formLayoutManager.getPropertyInt(COLUMNS_PROP, 0);
		int rows = formLayoutManager.getPropertyInt(ROWS_PROP, 1);
		int hgap = formLayoutManager.getPropertyInt(PROP_HGAP, 0);
		int vgap = formLayoutManager.getPropertyInt(PROP_VGAP, 0);

		// The order here is rows, columns, and null means all defaults. Rows 2, columns 3 and no
		// gaps give "2, 3"; adding hgap 5 gives "2, 3, 5, 0".
		if(hgap != 0 || vgap != 0)
			return rows + ", " + columns + ", " + hgap + ", " + vgap;
		else if(rows != 1 || columns != 0)
			return rows + ", " + columns;
		else
			return null;
	}
}
