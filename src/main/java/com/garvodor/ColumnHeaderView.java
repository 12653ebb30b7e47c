package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Column header of the design area: shows the column headers of the edited grid layout
 * (its selection handler) and paints a line at the bottom. The row header counterpart is
 * LineBorderPanel.
 */
class ColumnHeaderView
	extends AbstractDesignPanel
{
	final FormDesignerPanel designer;

	ColumnHeaderView( FormDesignerPanel designer, Component wrapped ) {
		super( wrapped );
		this.designer = designer;
		// The 1-pixel bottom inset keeps the line drawn in paintComponent() clear of the content.
		setBorder( new EmptyBorder( 0, 0, 1, 0 ) );
	}

	/**
	 * Shows the column headers of the handler; null shows none.
	 */
	void setSelectionHandler( SelectionHandler handler ) {
		setContent( handler );
	}

	@Override
	public Dimension getPreferredSize() {
		// The width follows the current width of the wrapped component.
		return new Dimension( wrapped.getWidth(), labelFontHeight );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// The bottom pixel row, reserved by the border.
		int y = getHeight() - 1;
		g.setColor( getForeground() );
		PaintUtils.drawLineSegment( g, 0, y, getWidth() - 1, y, 3 );
	}
}
