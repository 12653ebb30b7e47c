package com.garvodor;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A divider of a {@link SplitContainer}. Dragging it changes the size of the first component
 * (first divider) or of the last component (last divider). With a divider gap the divider is
 * wider than the line it paints, so that it is easier to grab.
 */
class DividerPanel
	extends JPanel
{
	private final SplitContainer owner;
	private final boolean first;

	private int dragStart;
	private int sizeAtDragStart;

	DividerPanel( SplitContainer owner, boolean first ) {
		super( null );
		this.owner = owner;
		this.first = first;
		setOpaque( false );

		MouseAdapter dragger = new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e ) {
				if( !SwingUtilities.isLeftMouseButton( e ) )
					return;
				dragStart = position( e );
				sizeAtDragStart = first ? owner.getFirstSize() : owner.getLastSize();
			}

			@Override
			public void mouseDragged( MouseEvent e ) {
				if( !SwingUtilities.isLeftMouseButton( e ) )
					return;
				int delta = position( e ) - dragStart;
				if( first )
					owner.setFirstSize( Math.max( 0, sizeAtDragStart + delta ) );
				else
					owner.setLastSize( Math.max( 0, sizeAtDragStart - delta ) );
			}
		};
		addMouseListener( dragger );
		addMouseMotionListener( dragger );

		setVertical( owner.isVertical() );
	}

	/** The mouse position along the split direction, in the container's coordinates. */
	private int position( MouseEvent e ) {
		return owner.isVertical() ? e.getY() + getY() : e.getX() + getX();
	}

	void setVertical( boolean vertical ) {
		// components are stacked vertically: the divider is moved up and down
		setCursor( Cursor.getPredefinedCursor( vertical ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR ) );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// only a divider with a colour of its own paints a line (see SplitContainer)
		if( !isBackgroundSet() )
			return;

		g.setColor( getBackground() );
		int offset = owner.dividerGap / 2;
		int size = owner.getDividerSize();
		if( owner.isVertical() )
			g.fillRect( 0, offset, getWidth(), size );
		else
			g.fillRect( offset, 0, size, getHeight() );
	}
}
