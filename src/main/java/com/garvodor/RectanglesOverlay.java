package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Drop feedback of a flow-like container: the outlines of the component cells, over the whole
 * container placed at the given offset.
 */
class RectanglesOverlay
	extends Figure
{
	private final AbstractContainerEditAction owner;
	private Rectangle[] rectangles;

	RectanglesOverlay( AbstractContainerEditAction owner, Point offset, Rectangle[] rectangles ) {
		this.owner = owner;
		setRectangles( offset, rectangles );
	}

	void setRectangles( Point offset, Rectangle[] rectangles ) {
		this.rectangles = rectangles;
		LayoutContainer container = owner.getFormModel();
		setBounds( offset.x, offset.y, container.getWidth(), container.getHeight() );
		repaint();
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( ColorScheme.getSelectionColor() );
		for( Rectangle r : rectangles )
			g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
	}
}
