/*
 * Renders a MigLayout row header. The tooltip shows the row constraint as a gap string. The top
 * icon follows the row's fill or alignment, and the bottom icon marks a non-zero grow. Before the
 * inherited painting, a band is shaded below the row's start or end pixel.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

class MigRowHeaderRenderer
	extends HeaderRenderer
{
	private static Icon TOP_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#0_9x7");
	private static Icon BOTTOM_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#1_9x7");
	private static Icon CENTER_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#2_9x10");
	private static Icon FILL_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#3_9x9");
	private static Icon BASELINE_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#5_9x7");//NON-NLS
	private static Icon RESIZE_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#4_9x8");

	@Override
	protected HoverHighlightCell createOverlay()
	{
		return new RowEditor( false );
	}

	@Override
	public String getToolTipText()
	{
		DimConstraint dc = (DimConstraint) getSpec().getValue();
		return BoundSizeCodec.toTooltipHtml( BoundSizeCodec.toGapString( dc, false ) );
	}

	@Override
	protected void paintExtras()
	{
		DimConstraint dc = (DimConstraint) getSpec().getValue();

		// Fill wins over alignment. The alignment is compared by identity with the IDEUtil
		// constants, so any other value leaves no top icon.
		UnitValue align = dc.getAlignOrDefault( false );
		if( dc.isFill() )
			topIcon = FILL_ICON;
		else if( align == IDEUtil.TOP )
			topIcon = TOP_ICON;
		else if( align == IDEUtil.BOTTOM )
			topIcon = BOTTOM_ICON;
		else if( align == IDEUtil.CENTER )
			topIcon = CENTER_ICON;
		else if( align == IDEUtil.BASELINE_IDENTITY )
			topIcon = BASELINE_ICON;
		else
			topIcon = null;

		// A null grow, or a grow of 0, shows no resize icon.
		bottomIcon = dc.getGrow() != null && dc.getGrow().floatValue() != 0 ? RESIZE_ICON : null;
	}

	@Override
	protected void paintIconsAndText( Graphics g )
	{
		int w = getWidth();
		int h = getHeight()-1;

		RowSpecs rowModel = ((GapModel)getGridModel()).getGridModel();
		int start = rowModel.getStartPixel( getIndex() );
		int end = rowModel.getEndPixel( getIndex() );

		// Paints only when start or end lies above the bottom edge h. If end is past start, a dark
		// band runs from end down, otherwise a light band from start, with y kept at least 1.
		// Example: h 29, start 10, end 20 gives a dark fill from y 20, 9 pixels high.
		if( start < h || end < h )
		{
			boolean shrink = end > start;
			int y = shrink ? end : start;
			if( y < 1 )
				y = 1;

			g.setColor( shrink ? ColorScheme.getDarkColor() : ColorScheme.getLightColor() );
			g.fillRect( 0, y, w, h - y );
		}

		super.paintIconsAndText( g );
	}
}
