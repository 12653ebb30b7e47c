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

	/** Handle on the trailing edge of this cell that resizes its column or row. */
	private final ColumnRowResizeHandle resizeHandle;

	protected Cell() {
		// added first, so it is picked before the overlay and this cell
		resizeHandle = new ColumnRowResizeHandle( this );
		add( resizeHandle );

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


	@Override
	protected void layout() {
		super.layout();
		// Figure.add validates a cell before its header holds it; the header's layout sizes it later.
		if( getParent() == null )
			return;

		// The resize handle straddles the edge line at the end of the cell, which is its start in
		// a right-to-left or bottom-to-top grid. A placeholder has no column or row to resize.
		resizeHandle.setVisible( !isPlaceholder() );
		int size = ScaleUtils.scale( 5 );
		int half = size / 2;
		GridEditor grid = getGridModel();
		if( isVertical() ) {
			int x = grid.isLeftToRight() ? getWidth() - 1 - half : -half;
			resizeHandle.setBounds( x, 0, size, getHeight() );
		} else {
			int y = grid.isTopToBottom() ? getHeight() - 1 - half : -half;
			resizeHandle.setBounds( 0, y, getWidth(), size );
		}
		resizeHandle.updateCursor();
	}

	//--- drag support ---------------------------------------------------------

	/**
	 * Dragging a cell moves the selected columns or rows: columns along the x axis, rows along
	 * the y axis. Placeholders stand for no column or row and are not moved.
	 */
	@Override
	public MouseDragListener createDragListener( MouseEvent e ) {
		if( e.getID() != MouseEvent.MOUSE_DRAGGED || isPlaceholder() )
			return null;

		DesignCanvas canvas = getDropTarget();
		return new MoveDragListener( new ColumnRowMoveHandler( this ), canvas.getFeedbackLayer(), this,
			canvas.getCursorHandler().getSelectedComponents(), isVertical() ? 0 : 1 );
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
