/*
 * Previews a Paint filling the area inside the border and, for a GradientPaint, draws its two end
 * points as handles. Mouse events go to a GradientPaintMouseHandler. toPanelPoint converts events
 * to inner coordinates. firePaintChanged builds a new gradient from the startPoint and endPoint
 * fields and the current paint's colors and cycling, and announces it as a "paint" property
 * change. The paint shown changes only through setPaint. While no paint is set, the "(no paint)"
 * label is painted instead.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

class GradientPaintPanel
	extends JPanel
{
    private static final int HANDLE_SIZE = 7;

    Paint paint;
    Point2D startPoint;
    Point2D endPoint;

    private JLabel label;

    GradientPaintPanel() {
	initLabel();

	GradientPaintMouseHandler mouseHandler = new GradientPaintMouseHandler( this );
	addMouseListener( mouseHandler );
	addMouseMotionListener( mouseHandler );
    }

    final Point toPanelPoint( MouseEvent e ) {
	// Subtracting the insets gives the same origin that paintComponent uses after its translate.
	Insets in = getInsets();
	return new Point( e.getX() - in.left, e.getY() - in.top );
    }

    void firePaintChanged() {
	// paint must be a GradientPaint and both points must be set. The old value passed is null, so
	// the event always fires. The paint field itself is not updated here.
	GradientPaint prevPaint = (GradientPaint) paint;
	GradientPaint newPaint = new GradientPaint(
	    startPoint, prevPaint.getColor1(),
	    endPoint, prevPaint.getColor2(),
	    prevPaint.isCyclic() );

	firePropertyChange( "paint", null, newPaint );
    }

    void setPaint( Paint paint ) {
	this.paint = paint;
	repaint();
    }

    @Override
    protected void paintComponent( Graphics g ) {
	super.paintComponent( g );

	if( paint != null ) {
	    Insets in = getInsets();
	    // Fill and handle coordinates become relative to the inside of the border; the translate
	    // is undone at the end.
	    g.translate( in.left, in.top );

	    Graphics2D g2d = (Graphics2D) g;
	    Paint oldPaint = g2d.getPaint();
	    g2d.setPaint( paint );
	    g2d.fillRect(
		0, 0,
		getWidth() - in.left - in.right,
		getHeight() - in.top - in.bottom );
	    g2d.setPaint( oldPaint );

	    if( paint instanceof GradientPaint ) {
		GradientPaint gp = (GradientPaint) paint;
		int x1 = (int) gp.getPoint1().getX();
		int y1 = (int) gp.getPoint1().getY();
		int x2 = (int) gp.getPoint2().getX();
		int y2 = (int) gp.getPoint2().getY();

		// XOR against white keeps the connecting line visible over any gradient colors.
		g.setXORMode( Color.WHITE );
		g.drawLine( x1, y1, x2, y2 );
		g.setPaintMode();

		// Handles are scaled and then centered on each point. At scale 1 the size is 7 and the
		// offset is 3, so a point at (10,10) gets a 7x7 handle at (7,7).
		int hs = ScaleUtils.scale( HANDLE_SIZE );
		int hs2 = hs / 2;
		x1 -= hs2;
		y1 -= hs2;
		x2 -= hs2;
		y2 -= hs2;
		SwatchModel.paintHandle(
		    Color.WHITE, g, x1, y1, hs, hs );
		SwatchModel.paintHandle(
		    Color.WHITE, g, x2, y2, hs, hs );
	    }

	    g.translate( -in.left, -in.top );
	}
    }

    @Override
    protected void paintChildren( Graphics g ) {
	// The label child is painted only while no paint is set.
	if( paint == null )
	    super.paintChildren( g );
    }

    private void initLabel() {
	label = new JLabel();
	setBorder( LineBorder.createBlackLineBorder() );
	setLayout( new BorderLayout() );
	label.setText( "(no paint)" ); //$NON-NLS-1$
	label.setHorizontalAlignment( SwingConstants.CENTER );
	add( label, BorderLayout.CENTER );
    }
}
