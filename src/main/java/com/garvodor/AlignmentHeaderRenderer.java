/*
 * Renders a header cell of a MigLayout grid from its DimConstraint: a left icon for the fill or
 * alignment setting, a right icon when grow is nonzero, and an HTML tooltip built from the
 * constraint's gap string. Behind the content it paints a band whose position comes from the start
 * and end values the grid model reports for the cell's index. Icons are loaded once into static
 * fields shared by all instances.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

class AlignmentHeaderRenderer
	extends BarCell
{
	private static Icon leftAlignIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#0_7x9" );
	private static Icon rightAlignIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#1_7x9" );
	private static Icon centerIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#2_10x9" );
	private static Icon leadingIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#5_8x9" );
	private static Icon trailingIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#6_8x9" );
	private static Icon labelIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#7_10x9" );
	private static Icon fillIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#3_9x9" );
	private static Icon growIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#4_8x9" );

	@Override
	protected HoverHighlightCell createOverlay() {
		return new RowEditor( true );
	}

	@Override
	public String getToolTipText() {
		// Builds the gap string with true, then wraps it as HTML for the tooltip.
		return BoundSizeCodec.toTooltipHtml(
			BoundSizeCodec.toGapString( (DimConstraint) getSpec().getValue(), true ) );
	}

	@Override
	protected void paintExtras() {
		DimConstraint dc = (DimConstraint) getSpec().getValue();
		// Fill takes precedence over alignment; the alignment is compared by identity with the
		// IDEUtil constants, so a value that is not one of those exact instances gets no left
		// icon.
		UnitValue align = dc.getAlignOrDefault( true );

		// set alignment icon
		if( dc.isFill() )
			leftIcon = fillIcon;
		else if( align == IDEUtil.LEFT )
			leftIcon = leftAlignIcon;
		else if( align == IDEUtil.RIGHT )
			leftIcon = rightAlignIcon;
		else if( align == IDEUtil.CENTER )
			leftIcon = centerIcon;
		else if( align == IDEUtil.LEADING )
			leftIcon = leadingIcon;
		else if( align == IDEUtil.TRAILING )
			leftIcon = trailingIcon;
		else if( align == IDEUtil.LABEL )
			leftIcon = labelIcon;
		else
			leftIcon = null;

		// show grow icon if grow is set
		boolean grow = (dc.getGrow() != null && dc.getGrow().floatValue() != 0);
		// A null grow and a grow of 0 both count as not growing; for example, a grow of 100 shows
		// the grow icon.
		rightIcon = (grow) ? growIcon : null;
	}

	@Override
	protected void paintContent( Graphics g ) {
		// Excludes the last pixel column from the painted width.
		int width = getWidth() - 1;
		int height = getHeight();

		RowSpecs modelDefs = ((GapModel)getGridModel()).getGridModel();
		int min = modelDefs.getStart( getIndex() );
		int max = modelDefs.getEnd( getIndex() );
		// Paints only when start or end lies left of the right edge; if end exceeds start, the
		// band starts at end in the accent colour, otherwise at start in the base colour. For
		// example, width 50, start 5 and end 20 fill 29 pixels from x 20 in the accent colour.
		if( min < width || max < width ) {
			boolean selected = (max > min);
			int fillMin = selected ? max : min;
			// Clamping to 1 keeps column 0 unpainted even when the start is 0 or negative.
			if( fillMin < 1 ) {
				// start filling at least at x = 1
				fillMin = 1;
			}

			g.setColor( selected ? ColorScheme.getAccentColor() : ColorScheme.getBaseColor() );

			g.fillRect( fillMin, 0, width - fillMin, height );
		}

		super.paintContent( g );
	}
}
