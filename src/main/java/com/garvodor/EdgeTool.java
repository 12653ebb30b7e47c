/*
 * Drags a marquee rectangle on the canvas feedback layer and, on release, selects the form
 * components whose canvas bounds lie fully inside it. A left press records the start point and
 * adds a dashed Marquee figure, drags resize it, and release computes the area, removes the figure
 * and walks the model tree from the root. The start field doubles as the in-drag flag:
 * removeMarquee nulls it, so drag and release events without a preceding left press are ignored.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Marquee selection (the palette's marquee mode): dragging a rectangle selects the components
 * that lie completely inside it (the outermost ones; their children are not added).
 */
class EdgeTool
	extends ClickableAdapter
{
	final FormDesignerPanel designer;

	private Point start;
	private Marquee marquee;
	/** Started by a press in the free area in the selection mode: returns to that mode on release. */
	boolean once;

	EdgeTool( FormDesignerPanel designer, DesignCanvas canvas ) {
		super( canvas );
		this.designer = designer;
	}

	@Override
	public boolean isFinished() {
		// done once another mode is chosen, so that the chain drops it
		return designer.getMode() != FormDesignerPanel.MODE_MARQUEE;
	}

	@Override
	public void reset() {
		removeMarquee();
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		// A press while a marquee still shows discards it first, so only one figure is on the
		// layer.
		removeMarquee();
		start = e.getPoint();
		marquee = new Marquee();
		canvas.getFeedbackLayer().add( marquee );
		updateMarquee( e.getPoint() );
		e.consume();
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		if( start == null )
			return;
		updateMarquee( e.getPoint() );
		e.consume();
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( start == null )
			return;

		// The area is taken before removeMarquee, which nulls start.
		Rectangle area = toRectangle( start, e.getPoint() );
		removeMarquee();

		ArrayList<FormComponent> selection = new ArrayList<>();
		collectInside( designer.getModel().getRoot(), area, selection );
		designer.selectComponents( selection.toArray( new FormComponent[selection.size()] ), false );
		if( once )
			designer.setMode( FormDesignerPanel.MODE_SELECT );
		e.consume();
	}

	/**
	 * Depth-first: a component fully inside the area is added and its children are skipped,
	 * otherwise a container is searched further. Non-visual components are skipped together with
	 * their children.
	 */
	private void collectInside( FormContainer container, Rectangle area, ArrayList<FormComponent> selection ) {
		for( FormComponent component : container.getComponents() ) {
			if( component instanceof FormNonVisual )
				continue;
			Rectangle bounds = designer.getCanvasInternal().getBounds( component );
			if( bounds != null && area.contains( bounds ) )
				selection.add( component );
			else if( component instanceof FormContainer )
				collectInside( (FormContainer) component, area, selection );
		}
	}

	private void updateMarquee( Point p ) {
		Rectangle r = toRectangle( start, p );
		// One pixel is added to each size because the figure draws its outline at width-1 and
		// height-1; a press without a drag still gives a 1x1 marquee.
		marquee.setBounds( r.x, r.y, r.width + 1, r.height + 1 );
	}

	private void removeMarquee() {
		if( marquee != null ) {
			// Repainting before removal redraws the area the figure covered.
			marquee.repaint();
			LayerNames layer = canvas.getFeedbackLayer();
			int index = layer.indexOf( marquee );
			if( index >= 0 )
				layer.remove( index );
		}
		marquee = null;
		start = null;
	}

	private static Rectangle toRectangle( Point p1, Point p2 ) {
		// Works for any drag direction, e.g. (10,20) to (4,5) gives x 4, y 5, width 6, height 15.
		return new Rectangle( Math.min( p1.x, p2.x ), Math.min( p1.y, p2.y ),
			Math.abs( p2.x - p1.x ), Math.abs( p2.y - p1.y ) );
	}

	/**
	 * The dashed marquee rectangle.
	 */
	private static class Marquee
		extends Figure
	{
		private static final BasicStroke DASHED = new BasicStroke( 1, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 10, new float[] { 3, 3 }, 0 );

		@Override
		public void paint( Graphics g ) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setColor( ColorScheme.getSelectionColor() );
				g2.setStroke( DASHED );
				g2.drawRect( 0, 0, getWidth() - 1, getHeight() - 1 );
			} finally {
				g2.dispose();
			}
		}
	}
}
