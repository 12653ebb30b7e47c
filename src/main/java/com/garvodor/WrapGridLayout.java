/*
 * Lays out palette items in a grid whose column count is recomputed from the available width
 * before every size query and layout. updateColumns measures the widest and tallest item, divides
 * the viewport or parent width by the item width, and narrows the grid when the rows would
 * overflow and a vertical scroll bar needs room. With item names shown, GridLayout places the
 * items; otherwise each item keeps its preferred size and wraps after the computed column count.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Flow layout that wraps components according to maximal column count.
 */
class WrapGridLayout
	extends GridLayout
{
	/**
	 * Stays false until an updateColumns call first reaches its end, so the first column change
	 * only invalidates instead of animating.
	 */
	private boolean columnsAdjusted = false;

	final PalettePanel host;

	public WrapGridLayout( PalettePanel e )
	{
		// Zero rows lets GridLayout derive the row count from the single starting column.
		super( 0, 1 );
		host = e;
	}

	@Override
	public Dimension preferredLayoutSize( Container parent )
	{
		updateColumns( parent );
		return super.preferredLayoutSize( parent );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent )
	{
		updateColumns( parent );
		return super.minimumLayoutSize( parent );
	}

	@Override
	public void layoutContainer( Container parent )
	{
		updateColumns( parent );

		if (host.isShowItemNames()) {
			// when showing item names, use default layout
			super.layoutContainer( parent );

		} else {
			// Places items left to right at their preferred sizes; with 3 columns, item 3 starts a
			// new row below the tallest item of the previous row plus vgap.
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			int ncols = getColumns();
			int hgap = getHgap();
			int vgap = getVgap();

			int x = insets.left;
			int y = insets.top;
			int rowHeight = 0;
			for( int i = 0; i < ncomponents; i++ ) {
				// next row if necessary
				if( i > 0 && i % ncols == 0 ) {
					x = insets.left;
					y += rowHeight + vgap;
					rowHeight = 0;
				}

				Component comp = parent.getComponent( i );
				Dimension pref = comp.getPreferredSize();
				comp.setBounds( x, y, pref.width, pref.height );

				x += pref.width + hgap;
				rowHeight = Math.max( rowHeight, pref.height );
			}
		}
	}

	final void updateColumns( Container parent )
	{
		// get parent size
		int width = parent.getWidth();
		if( width <= 0 )
			return;

		// get size of scroll pane viewport
		Dimension bodySize = null;
		JScrollPane scrollPane = null;
		Container viewport = parent.getParent();
		if( viewport instanceof JViewport && viewport.getParent() instanceof JScrollPane ) {
			scrollPane = (JScrollPane) viewport.getParent();
			// The scroll pane's parent is cast to ComponentScrollPanel, and a collapsed panel
			// keeps the current columns.
			ComponentScrollPanel tscroller = (ComponentScrollPanel) scrollPane.getParent();
			if( tscroller != null && !tscroller.isExpanded() )
				return;

			bodySize = host.paletteContent.getTargetSize( tscroller );
			if( bodySize == null ) {
				bodySize = scrollPane.getSize();
				// size of scroll pane is 0 if it is not visible
				if( bodySize.height == 0 )
					bodySize.height = host.getHeight();
			}
		} else
			bodySize = parent.getSize();

		if( bodySize.height <= 0 )
			return;

		// get maximal preferred size of all components
		int itemWidth = 1;
		int itemHeight = 1;
		int ncomponents = parent.getComponentCount();
		for( int i = 0; i < ncomponents; i++ ) {
			Dimension pref = parent.getComponent( i ).getPreferredSize();
			itemWidth = Math.max( itemWidth, pref.width );
			itemHeight = Math.max( itemHeight, pref.height );
		}

		// get number of columns
		Insets insets = parent.getInsets();
		int parentWidth = bodySize.width - insets.left - insets.right;
		// Item sizes start at 1, so this division never divides by zero; 200 px of width, 48 px
		// items and 10 items give min(4, 10) = 4 columns, and no items still give 1.
		int ncols = Math.max( Math.min( parentWidth / itemWidth, ncomponents ), 1 );

		if( scrollPane != null ) {
			// Ceiling division: 10 items in 4 columns need 3 rows.
			int nrows = (ncomponents + ncols - 1) / ncols;
			int cellHeight = nrows * itemHeight;
			if( ncols > 1 && cellHeight > bodySize.height ) {
				// rows do not fit, so recompute columns leaving room for the vertical scroll bar
				parentWidth -= scrollPane.getVerticalScrollBar().getWidth();
				ncols = Math.max( Math.min( parentWidth / itemWidth, ncomponents ), 1 );
			}
		}

		// set columns
		if( ncols != getColumns() ) {
			setColumns( ncols );

			// Animation needs an earlier adjustment and no pending target sizes; otherwise the
			// parent is only invalidated.
			if( columnsAdjusted && host.paletteContent.targetSizes == null )
				AnimatedLayout.enableAnimation( (JComponent) parent );
			else
				parent.invalidate();
		}

		columnsAdjusted = true;
	}
}
