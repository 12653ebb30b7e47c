package com.garvodor;

import com.garvodor.runtime.TableSpec;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A header cell for table rows and columns that also displays icons for the
 * default alignment and the size of a row or column.
 */
class TableHeaderRenderer
	extends BarCell
{
	private static Icon	alignLeftIcon		= IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#0_7x9" );
	private static Icon	alignRightIcon		= IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#1_7x9" );
	private static Icon	alignCenterIcon		= IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#2_10x9" );
	private static Icon	alignFillIcon		= IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#3_9x9" );

	private static Icon	unsizedIcon		= IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#4_8x9" );

	private TableHeaderRenderer() {
	}

	/** {@inheritDoc} */
	@Override
	public String getToolTipText() {
		return FormTableLayoutSupport.specToString( getSpec() );
	}

	/**
	 * Recomputes both icons from the current spec: the left icon from the default alignment code,
	 * and the unsized icon on the right only when the size is exactly FILL.
	 */
	@Override
	protected void paintExtras() {
		TableSpec tableSpec = (TableSpec) getSpec().getValue();

		// alignment
		int defaultAlignment = tableSpec.getDefaultAlignment();
		// Codes other than 2, 4, 0 and 5 clear the left icon.
		if( defaultAlignment == 2 )
			leftIcon = alignLeftIcon;
		else if( defaultAlignment == 4 )
			leftIcon = alignRightIcon;
		else if( defaultAlignment == 0 )
			leftIcon = alignCenterIcon;
		else if( defaultAlignment == 5 )
			leftIcon = alignFillIcon;
		else
			leftIcon = null;

		// size
		rightIcon = ( tableSpec.getSize() == TableLayoutConstants.FILL )
			? unsizedIcon
			: null;
	}

	@Override
	protected void paintContent( Graphics g ) {
		// The last pixel column is excluded from the fill width.
		int w = getWidth()-1;
		int h = getHeight();

		// check whether column size is smaller than cell's width
		int specialColumnSize = ((TableLayoutAdapter)((FormTableLayoutSupport) getGridModel()).getLayoutManager())
			.getSpecialColumnSize( getIndex() );
		// Paints background to the right of the special column size, e.g. width 50 (w 49) and size
		// 30 fill x 30 to 48. Sizes below 1 become 1 so the first pixel column keeps its normal
		// look.
		if( specialColumnSize < w ) {
			// fill the area right of the column size with background color
			if( specialColumnSize < 1 )
				specialColumnSize = 1;
			g.setColor( ColorScheme.getBackgroundColor() );
			g.fillRect( specialColumnSize, 0, w-specialColumnSize, h );
		}

		// Content is painted after the fill so it draws over it.
		super.paintContent( g );
	}
}
