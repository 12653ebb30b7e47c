/*
 * Lets the user drag the two end points of the owner's GradientPaint. A press near a handle grabs
 * that handle; a press elsewhere starts a new gradient there, and dragging sets its end. Paints
 * that are not a GradientPaint are ignored.
 */
package com.garvodor;

import java.awt.GradientPaint;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class GradientPaintMouseHandler
	extends MouseInputAdapter
{
	final GradientPaintPanel owner;
	private boolean handleSelected;
	private int xOffset;
	private int yOffset;

	GradientPaintMouseHandler( GradientPaintPanel panel )
	{
		this.owner = panel;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !(owner.paint instanceof GradientPaint) )
			return;

		GradientPaint paint = (GradientPaint) owner.paint;
		owner.startPoint = paint.getPoint1();
		owner.endPoint = paint.getPoint2();
		handleSelected = false;
		xOffset = 0;
		yOffset = 0;

		Point panPnt = owner.toPanelPoint( e );
		// The hit radius is half the scaled 7-pixel handle, rounded down; the offsets stop the
		// grabbed handle from jumping to the cursor.
		if( panPnt.distance( owner.startPoint ) < ScaleUtils.scale( 7 ) / 2 ) {
			handleSelected = true;
			xOffset = (int) (owner.startPoint.getX() - panPnt.x);
			yOffset = (int) (owner.startPoint.getY() - panPnt.y);
		} else if( panPnt.distance( owner.endPoint ) < ScaleUtils.scale( 7 ) / 2 ) {
			xOffset = (int) (owner.endPoint.getX() - panPnt.x);
			yOffset = (int) (owner.endPoint.getY() - panPnt.y);
		} else
			owner.startPoint = panPnt;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		if( !(owner.paint instanceof GradientPaint) )
			return;

		Point panPnt = owner.toPanelPoint( e );
		panPnt.x += xOffset;
		panPnt.y += yOffset;

		if( handleSelected)
			owner.startPoint = panPnt;
		else
			owner.endPoint = panPnt;

		owner.firePaintChanged();
	}
}
