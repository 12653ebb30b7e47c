/*
 * GridLayout that logs its own layout errors and can also compute the pixel start and end offsets
 * of every row and column. layoutContainer clears the cached offsets, so the next computeLayout
 * call recomputes them. That computation uses the container's current size, its insets under the
 * selected look and feel, the gaps and the component orientation.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

@SuppressWarnings("serial")
class OffsetGridLayout
	extends GridLayout
{
	private GridBounds cachedLayout;

	final GridLayoutSupport owner;

	OffsetGridLayout( GridLayoutSupport support, int rows, int columns, int hgap, int vgap ) {
		super(rows, columns, hgap, vgap);
		owner = support;
	}

	@Override
	public void layoutContainer( Container parent ) {
		cachedLayout = null;
		try {
			super.layoutContainer(parent);
		} catch (Throwable ex) {
			// A failure in the superclass layout is logged through the selection context, together
			// with the layout class name, instead of being propagated.
			owner.getListener().getSelectionContext().logError(owner.getLayoutClass().getName(), "layoutContainer", ex);
		}
	}

	/**
	 * Computes the column and row offsets of the grid and caches them.
	 */
	GridBounds computeLayout() {
		if (cachedLayout != null)
			return cachedLayout;

		Container parent = owner.getContainer();

		Insets insets = LafThemeManager.getInsetsWith(parent, owner.getListener().getSelectionContext().getLookAndFeel());

		int ncomponents = parent.getComponentCount();
		int nrows = getRows();
		int ncols = getColumns();
		int newHgap = getHgap();
		int newVgap = getVgap();

		if (ncomponents > 0) {
			// As in GridLayout, a set row count wins and the column count is derived from it.
			// Example: 7 components in 3 rows give (7 + 2) / 3 = 3 columns.
			if (nrows > 0)
				ncols = (ncomponents + nrows - 1) / nrows;
			else
				nrows = (ncomponents + ncols - 1) / ncols;
		} else {
			if (nrows == 0)
				nrows = 1;
			if (ncols == 0)
				ncols = 1;
		}

		int[] columnOffsets = new int[Math.max(ncols * 2, 1)];
		int[] rowOffsets = new int[Math.max(nrows * 2, 1)];

		// compute container size without insets
		int width = parent.getWidth() - (insets.left + insets.right);
		int height = parent.getHeight() - (insets.top + insets.bottom);

		int width2 = (width - (newHgap * (ncols - 1))) / ncols;
		int height2 = (height - (newVgap * (nrows - 1))) / nrows;

		int x = insets.top;
		int ri = 0;
		rowOffsets[ri++] = x;
		// Each row adds its end offset and, if room remains, the start of the next row after the
		// gap. Example: top inset 0, row height 20, gap 5 and 2 rows give 0, 20, 25, 45.
		for (int i = 1; i <= nrows; i++) {
			x += height2;
			rowOffsets[ri++] = x;

			if (ri < rowOffsets.length) {
				x += newVgap;
				rowOffsets[ri++] = x;
			}
		}

		int x2 = insets.left;
		boolean orient = parent.getComponentOrientation().isLeftToRight();
		// For right-to-left orientation, the start moves right by the width left over after the
		// cells and gaps, so the columns end at the right edge.
		if (!orient)
			x2 += width - (width2 * ncols) - (newHgap * (ncols - 1));

		int ci = 0;
		columnOffsets[ci++] = x2;
		for (int i = 1; i <= ncols; i++) {
			x2 += width2;
			columnOffsets[ci++] = x2;
			if (ci < columnOffsets.length) {
				x2 += newHgap;
				columnOffsets[ci++] = x2;
			}
		}

		cachedLayout = new GridBounds(0, columnOffsets, rowOffsets, null, null, orient, true);
		return cachedLayout;
	}
}
