package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Overlay for components in the DesignView.
 */
class ViewOverlay
	extends Figure
{
	final DesignView designView;

	ViewOverlay( DesignView designView ) {
		this.designView = designView;

		// The overlay is one pixel wider and taller than the container bounds on the surface.
		Rectangle r = designView.getListener().getComponentBounds( designView.getRootContainer() );
		r.width++;
		r.height++;
		setBounds2( r );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( ColorScheme.getDesignViewColor() );

		// Paint with origin at 0|0 of the view instead of the location of this component.
		int x = getX();
		int y = getY();
		g.translate( -x, -y );

		// The finally restores the translation, so the caller's Graphics keeps its origin even if
		// painting throws.
		try {
			designView.painter.paint( (Graphics2D) g );
		} finally {
			g.translate( x, y );
		}
	}
}
