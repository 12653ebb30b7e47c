/*
 * Paints a row header cell of a TableLayout grid. The top icon follows the row spec's default
 * alignment, and the bottom icon marks a FILL row. When the laid-out row is shorter than the
 * header cell, the area below it is filled with the header background. The tooltip shows the spec
 * as text.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.Graphics;

import javax.swing.Icon;

class TableLayoutRowHeaderRenderer extends HeaderRenderer
{
	private TableLayoutRowHeaderRenderer() {
	}

	private static Icon TOP_ICON = IconLoader.getIcon( "com/garvodor/designer/resources/header/rows.png#0_9x7" );
	private static Icon BOTTOM_ICON = IconLoader.getIcon( "com/garvodor/designer/resources/header/rows.png#1_9x7" );
	private static Icon CENTER_ICON = IconLoader.getIcon( "com/garvodor/designer/resources/header/rows.png#2_9x10" );
	private static Icon FILL_ICON = IconLoader.getIcon( "com/garvodor/designer/resources/header/rows.png#3_9x9" );
	private static Icon RESIZE_ICON = IconLoader.getIcon( "com/garvodor/designer/resources/header/rows.png#4_9x8" );

	@Override
	public String getToolTipText() {
		return FormTableLayoutSupport.specToString( getSpec() );
	}

	@Override
	protected void paintExtras() {
		final TableSpec rowSpec = (TableSpec) getSpec().getValue();
		final int align = rowSpec.getDefaultAlignment();
		// Alignment codes 1, 3, 0 and 5 each pick an icon; any other code shows none.
		if( align == 1 )
			this.topIcon = TOP_ICON;
		else if( align == 3 )
			this.topIcon = BOTTOM_ICON;
		else if( align == 0 )
			this.topIcon = CENTER_ICON;
		else if( align == 5 )
			this.topIcon = FILL_ICON;
		else
			this.topIcon = null;

		this.bottomIcon = (rowSpec.getSize() == TableLayoutConstants.FILL) ? RESIZE_ICON : null;
	}

	@Override
	protected void paintIconsAndText( final Graphics g ) {
		final int width = getWidth();
		final int height = getHeight() - 1;
		final TableLayoutAdapter td = (TableLayoutAdapter) ((FormTableLayoutSupport) getGridModel()).getLayoutManager();
		// getSpecialRowSize lays out the container first if needed.
		int y = td.getSpecialRowSize( getIndex() );

		if( y < height ) {
			// Example: getHeight() 31 gives height 30; a row laid out at 20 fills rows 20 to 29.
			// The y floor of 1 keeps the top pixel row unpainted.
			if( y < 1 )
				y = 1;

			// fill area left by resized row
			g.setColor( ColorScheme.getHeaderBackground() );
			g.fillRect( 0, y, width, height - y );
		}

		// Called after the fill so icons and text paint over it.
		super.paintIconsAndText( g );
	}
}
