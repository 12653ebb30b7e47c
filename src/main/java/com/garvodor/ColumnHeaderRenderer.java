/*
 * Renders one column header cell of a form-layout grid: a tooltip with the column's encoded spec
 * and group, alignment and resize icons, and a band showing where a fixed column size ends.
 * paintExtras picks the icons from the spec in getSpec(), and paintContent reads the size from the
 * live FormLayout before the base cell paints on top.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.Size;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Column header cell.
 *
 */
class ColumnHeaderRenderer
	extends BarCell
{
	private ColumnHeaderRenderer() {
	}

	/**
	 * Loaded once for the class and shared by every cell; each icon takes one region of the same
	 * image strip.
	 */
	private static Icon leftAlignIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#0_7x9" );
	private static Icon rightAlignIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#1_7x9" );
	private static Icon centerAlignIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#2_10x9" );
	private static Icon fillAlignIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#3_9x9" );
	private static Icon resizeIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#4_8x9" );

	@Override
	public String getToolTipText() {
		CellConstraintRef constraints = getSpec();
		// The grid model's own encoding is preferred; the spec value is encoded only when that
		// returns null.
		String col = ((FormLayoutSupport)getGridModel()).encodeColumnAt( getIndex() );
		if( col == null )
			col = FormSpecCoder.encodeColumnSpec( (ColumnSpec) constraints.getValue(), true );
		if( constraints.getExtra() != null )
			col = col + "   Group ID: " + constraints.getExtra();
		return col;
	}

	@Override
	protected void paintExtras() {
		ColumnSpec colSpec = (ColumnSpec) getSpec().getValue();

		leftIcon = null;
		// No alignment icon is shown while the spec flag is set.
		if( !getSpec().isFlag() ) {
			DefaultAlignment defaultAlignment = colSpec.getDefaultAlignment();
			if( defaultAlignment == ColumnSpec.LEFT )
				leftIcon = leftAlignIcon;
			else if( defaultAlignment == ColumnSpec.RIGHT )
				leftIcon = rightAlignIcon;
			else if( defaultAlignment == ColumnSpec.CENTER )
				leftIcon = centerAlignIcon;
			else if( defaultAlignment == ColumnSpec.FILL )
				leftIcon = fillAlignIcon;
		}

		rightIcon = (colSpec.getResizeWeight() > 0)
			? resizeIcon
			: null;
	}

	@Override
	protected void paintContent( Graphics g ) {
		int w = getWidth() - 1;
		int h = getHeight();

		// fill the part of the cell that is beyond the pixel size of the column size
		Size size = ((LayoutHolder) ((FormLayoutSupport)getGridModel()).getLayoutManager()).getFormLayout().getColumnSpec( getIndex() ).getSize();
		if( size instanceof FixedSizeSpec ) {
			FixedSizeSpec fixedSize = (FixedSizeSpec) size;
			// Example: a cell 51 pixels wide gives w = 50; with firstMaximum 30 and secondMaximum
			// 60, pixels 30 to 49 get the fill color, and with secondMaximum 40 the overflow
			// color.
			int x = fixedSize.getFirstMaximum();
			if( x < w ) {
				// Clamped so the band never covers the first pixel column.
				if( x < 1 )
					x = 1;

				g.setColor( (w <= fixedSize.getSecondMaximum())
					? ColorScheme.getFillColor()
					: ColorScheme.getOverflowColor() );
				g.fillRect( x, 0, w - x, h );
			}
		}

		// Painted last so the base content appears above the band.
		super.paintContent( g );
	}
}
