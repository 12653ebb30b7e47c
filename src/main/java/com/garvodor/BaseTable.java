package com.garvodor;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table with the designer's table style and a row height that follows the font.
 */
public class BaseTable
	extends JTable
{
	public BaseTable() {
	}

	public BaseTable( TableModel model ) {
		super( model );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		configure( this );
		setRowHeight( rowHeight( this ) );
	}

	/**
	 * The preferred viewport size, given unscaled.
	 */
	public void setScaledViewportSize( Dimension size ) {
		setPreferredScrollableViewportSize( ScaleUtils.scale( size ) );
	}

	/**
	 * Applies the table style: no grid, no gaps between cells, and a table that fills the
	 * viewport height.
	 */
	public static void configure( JTable table ) {
		table.setShowGrid( false );
		table.setIntercellSpacing( new Dimension( 0, 0 ) );
		table.setFillsViewportHeight( true );
	}

	/**
	 * The font height plus 2, scaled, and at least 16 scaled.
	 */
	public static int rowHeight( JTable table ) {
		return Math.max(
			table.getFontMetrics( table.getFont() ).getHeight() + ScaleUtils.scale( 2 ),
			ScaleUtils.scale( 16 ) );
	}
}
