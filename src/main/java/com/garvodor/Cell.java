package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;

/**
 * A header cell of a grid editor: one column or row, with its spec. The cell shows
 * hover and highlight states; an optional overlay handle lies on top of it.
 */
public abstract class Cell
	extends TrackComponent
	implements MouseListener
{
	/** The column or row spec; null for a placeholder cell. */
	protected CellConstraintRef spec;

	/** Painted with the highlight background on top of the base fill. */
	protected boolean highlighted;

	/** Handle on top of this cell whose tool tip wins while the mouse is over it; may be null. */
	protected HoverHighlightCell overlay;

	private boolean hovered;

	protected Cell() {
		overlay = createOverlay();
		if( overlay != null )
			add( overlay );
	}

	/** Creates the handle that lies on top of this cell; null for none. */
	protected HoverHighlightCell createOverlay() {
		return null;
	}

	/** Whether the cell paints its whole area itself. */
	abstract boolean isOpaqueCell();

	public CellConstraintRef getSpec() {
		return spec;
	}

	public void setSpec( CellConstraintRef spec ) {
		this.spec = spec;
	}

	/** A column cell is vertical, as the bars of the header strip. */
	@Override
	boolean isVertical() {
		return getContainer().isColumnHeader();
	}

	/** Cells without spec stand for columns or rows the grid does not have (yet). */
	boolean isPlaceholder() {
		return spec == null;
	}

	boolean isHovered() {
		return hovered;
	}


	protected Color getBorderColor() {
		return ColorScheme.getBorderColor();
	}

	protected void paintIcon( Icon icon, Graphics g, int x, int y ) {
		icon.paintIcon( null, g, x, y );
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
