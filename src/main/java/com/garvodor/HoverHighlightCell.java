/*
 * Draws a handle strip whose base color shows whether the drop target's cursor handler has it
 * selected, with a hover color filled over it while the mouse is inside. The mouse enter and exit
 * callbacks flip the hovered flag and repaint, so the overlay follows the pointer. The owner is
 * the parent cast to Cell, so the handle must sit in a Cell before its owner, settings, layer or
 * paint are used.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Base class of handles which have a hover effect.
 */
public abstract class HoverHighlightCell
	extends SelectableComponent
	implements MouseListener
{
	protected final boolean horizontal;

	protected boolean hovered;

	protected HoverHighlightCell( boolean horizontal ) {
		this.horizontal = horizontal;
		setSensitive( true );
	}

	public Cell getOwner() {
		return (Cell) getParent();
	}

	public GridEditor getSettings() {
		return getOwner().getGridModel();
	}

	@Override
	public int getDefaultLayer() {
		int layer = getOwner().getDefaultLayer();
		// Places the handle above its owner's layer, e.g. owner layer 5 gives 100005;
		// Integer.MIN_VALUE passes through unchanged instead of being offset.
		return (layer != Integer.MIN_VALUE) ? 100000 + layer : Integer.MIN_VALUE;
	}

	@Override
	public void paint( Graphics g )
	{
		int x = 0, y = 0, w = getWidth(), h = getHeight();
		// Insets the fill by one pixel at each end along the handle's length: a 20 px wide
		// horizontal handle fills x 1 to 18.
		if( horizontal ) {
			x++;
			w -= 2;
		} else {
			y++;
			h -= 2;
		}

		// base color
		g.setColor( getDropTarget().getCursorHandler().isSelected( this )
			? ColorScheme.getSelectedColor()
			: ColorScheme.getCellColor() );
		g.fillRect( x, y, w, h );

		// hover layer
		if( hovered ) {
			// Filled after the base color over the same rectangle, so it paints on top of it.
			g.setColor( ColorScheme.getHoverColor() );
			g.fillRect( x, y, w, h );
		}
	}

	//---- MouseListener --------------------------------------------------------------------------

	@Override
	public void mouseClicked( MouseEvent e ) {}

	@Override
	public void mousePressed( MouseEvent e ) {}

	@Override
	public void mouseReleased( MouseEvent e ) {}

	@Override
	public void mouseEntered( MouseEvent e ) {
		hovered = true;
		repaint();
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		hovered = false;
		repaint();
	}
}
