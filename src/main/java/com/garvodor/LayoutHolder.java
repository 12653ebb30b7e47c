package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Container;

/**
 * Delegating FormLayout holder that reports layout exceptions
 * and caches the layout info.
 */
public
class LayoutHolder
	extends DelegatingLayoutManager
{
	private final Container container;

	/** flags of the column/row constraint references */
	private boolean[]	 columnFlags;
	private boolean[]	 rowFlags;

	private FormLayout.LayoutInfo layoutInfo;
	private GridBounds layoutInfoCache;

	final FormLayoutSupport owner;

	LayoutHolder(FormLayoutSupport owner, Container container) {
		super(null); // is set below

		this.owner = owner;
		setDelegate(buildFormLayout());
		this.container = container;
	}
	
	FormLayout getFormLayout() {
		return (FormLayout)getDelegate();
	}
//---- layout management ------------------------------

	private FormLayout buildFormLayout() {
		ConstantSize minSpec = owner.specFactory.getMinimumColumnSize();
		ConstantSize prefSpec = owner.specFactory.getMinimumRowSize();

		// columns
		int cols = owner.columns.size();
		ColumnSpec[] columnSpecs = new ColumnSpec[cols];
		int[] columnGroupIds = new int[cols];
		columnFlags = new boolean[cols];
		for(int i = 0; i < cols; i++) {
			CellConstraintRef constraintRef =
				  owner.columns.get(i);
			ColumnSpec columnSpec = (ColumnSpec)constraintRef.getValue();

			if(owner.isColumnGapSpec(columnSpec))
				columnSpecs[i] = columnSpec; // column gap spec
			else {
				columnSpecs[i] = new ColumnSpec(
					columnSpec.getDefaultAlignment(),
					new FixedSizeSpec(columnSpec.getSize(), minSpec),
					columnSpec.getResizeWeight());
			}

			columnGroupIds[i] = FormLayoutSupport.getGroupId(constraintRef);
			columnFlags[i] = constraintRef.isFlag();
		}

		// rows
		int rows = owner.rows.size();
		RowSpec[] rowSpecs = new RowSpec[rows];
		int[] rowGroupIds = new int[rows];
		rowFlags = new boolean[rows];
		for(int i = 0; i < rowSpecs.length; i++) {
			CellConstraintRef constraintRef =
				  owner.rows.get(i);
			RowSpec rowSpec = (RowSpec)constraintRef.getValue();

			if(owner.isRowGapSpec(rowSpec))
				rowSpecs[i] = rowSpec; // row gap spec
			else {
				rowSpecs[i] = new RowSpec(
					rowSpec.getDefaultAlignment(),
					new FixedSizeSpec(rowSpec.getSize(), prefSpec),
					rowSpec.getResizeWeight());
			}

			rowGroupIds[i] = FormLayoutSupport.getGroupId(constraintRef);
			rowFlags[i] = constraintRef.isFlag();
		}

		FormLayout layout = new FormLayout(columnSpecs, rowSpecs);

		// build and set column/row groups
		int[][] colGroups = FormSpecCoder.groupIds2Indices(columnGroupIds);
		if(colGroups != null)
			layout.setColumnGroups(colGroups);
		int[][] rowGroups = FormSpecCoder.groupIds2Indices(rowGroupIds);
		if(rowGroups != null)
			layout.setRowGroups(rowGroups);

		return layout;
	}

	/**
	 * Invoked to rebuild layout after row/column specification changed.
	 */
	void rebuildLayout() {
		FormLayout oldLayout = getFormLayout();
		FormLayout newLayout = buildFormLayout();

		for(Component c : container.getComponents())
			newLayout.addLayoutComponent(c, oldLayout.getConstraints(c));

		setDelegate(newLayout);
		layoutInfo = null;
		layoutInfoCache = null;

		if(owner.columnHandles != null)
			owner.columnHandles.rebuild();
		if(owner.rowHandles != null)
			owner.rowHandles.rebuild();
	}
//---- interface LayoutManager2 -----------------------

	/**
	 * Exceptions thrown by the layout manager are reported, not propagated.
	 */
	@Override
	public void layoutContainer(Container parent) {
		layoutInfo = null; // do not use stale cached object
		layoutInfoCache = null; // remove cached info

		try {
			super.layoutContainer(parent);
		}  catch(Throwable ex) {
			owner.getListener().getSelectionContext().logError(
				owner.getRootContainer().getName(), "layoutContainer", ex);
		}

		owner.invalidateHandles();
	}

	/**
	 * Invalidate cached layout info
	 */
	@Override
	public void invalidateLayout(Container parent) {
		layoutInfo = null; // do not use stale cached object
		layoutInfoCache = null; // remove cached info and rebuild on next use

		super.invalidateLayout(parent);
	}
//---- other methods ----------------------------------

	private FormLayout.LayoutInfo getCachedLayoutInfo() {
		if(layoutInfo == null) {
			// save theme state
			Object state = LafThemeManager.saveState(owner.getListener().getSelectionContext().getLookAndFeel());

			try {
				layoutInfo = getFormLayout().getLayoutInfo(container);
			}  catch(Throwable ex) {
				// do not re-throw exception
				owner.getListener().getSelectionContext().logError(
					owner.getRootContainer().getName(), "getLayoutInfo", ex);
				return null;
			} finally {
				// restore theme state
				LafThemeManager.restoreState(state);
			}
		}
		return layoutInfo;
	}

	/**
	 * Creates the grid bounds from the FormLayout.LayoutInfo on demand and caches them.
	 */
	GridBounds getLayoutInfoCache() {
		if(layoutInfoCache == null) {
			// may cause creation of FormLayout.LayoutInfo
			FormLayout.LayoutInfo layoutInfo = getCachedLayoutInfo();
	
			int[] xLines;
			int[] yLines;
			if(layoutInfo != null) {
				xLines = GridBounds.buildGapLines(layoutInfo.columnOrigins, 0);
				yLines = GridBounds.buildGapLines(layoutInfo.rowOrigins, 0);
			} else {
				FormLayout formLayout = getFormLayout();
				xLines = new int[Math.max(formLayout.getColumnCount()*2, 1)];
				yLines = new int[Math.max(formLayout.getRowCount()*2, 1)];
			}
	
			layoutInfoCache = new GridBounds(1, xLines, yLines, columnFlags, rowFlags, true, true);
		}

		return layoutInfoCache; 
	}
}
