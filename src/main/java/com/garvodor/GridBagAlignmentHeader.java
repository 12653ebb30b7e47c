/*
 * Header cell for a GridBag column that shows the spec's default alignment and resize weight as
 * icons and uses the spec description as its tooltip. It also shades the cell area past the
 * column's overflow offset.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

class GridBagAlignmentHeader
	extends BarCell
{
	private GridBagAlignmentHeader() {
	}

	private static Icon alignLeftIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#0_7x9" );
	private static Icon alignCenterIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#1_7x9" );
	private static Icon alignFillIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#2_10x9" );
	private static Icon alignRightIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#3_9x9" );
	private static Icon weightIcon = IconLoader.getIcon( "com/garvodor/designer/resources/header/columns.png#4_8x9" );

	@Override
	public String getToolTipText() {
		return FormGridModel.describeSpec( getSpec() );
	}

	@Override
	protected void paintExtras() {
		GridBagSpec spec = (GridBagSpec) getSpec().getValue();

		int alignment = spec.getDefaultAlignment();
		// Codes 2, 4, 0 and 5 pick the left, center, fill and right icons; any other code shows no
		// left icon.
		if( alignment == 2 ) {
			leftIcon = alignLeftIcon;
		} else if( alignment == 4 ) {
			leftIcon = alignCenterIcon;
		} else if( alignment == 0 ) {
			leftIcon = alignFillIcon;
		} else if( alignment == 5 ) {
			leftIcon = alignRightIcon;
		} else
			leftIcon = null;

		rightIcon = (spec.getResizeWeight() != 0)
				? weightIcon
				: null;
	}


	@Override
	protected void paintContent( Graphics g ) {
		int width = getWidth() - 1;
		int height = getHeight();

		// paint overflow area
		int overflow = ((GridBagGapLayout) ((FormGridModel) getGridModel()).getLayoutManager()).getColumnOverflow( getIndex() );
		// -1 and offsets at or beyond width leave nothing to shade. Offsets below 1 become 1, so
		// with getWidth 50 and overflow 0 the fill covers x 1 to 48.
		if( overflow != -1 && overflow < width ) {
			if( overflow < 1 )
				overflow = 1;

			g.setColor( ColorScheme.getOverflowColor() );
			g.fillRect( overflow, 0, width - overflow, height );
		}

		// Runs after the shading so the base content is drawn over it.
		super.paintContent( g );
	}
}
