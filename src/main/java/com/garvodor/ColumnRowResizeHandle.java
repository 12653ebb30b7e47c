/*
 * Mouse-sensitive handle on a grid column or row that starts a resize drag, resets the column or
 * row on a left double-click, and otherwise passes clicks, presses, releases, hover and action
 * lookups to whichever of its cell or the cell's overlay lies under the pointer. findComponentAt
 * is the single hit test and checks the cell before the overlay. hoveredComponent remembers the
 * last target, so updateHover can send synthetic exit and enter events when the target changes.
 * Cursor and drag direction both follow the cell's orientation and the grid model's left-to-right
 * and top-to-bottom flags.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Resize handle for a column or row that forwards mouse events to the
 * figures below it.
 */
public class ColumnRowResizeHandle
	extends SelectableComponent
	implements MouseActionProvider, HitTester, MouseListener, MouseMotionListener

{
	/**
	 * Column or row cell this handle resizes; its overlay, when present, is the second hit target.
	 */
	final Cell cell;

	/**
	 * Figure under the pointer at the last hover update, or null; compared by reference to detect
	 * a change.
	 */
	private Figure hoveredComponent;


	public ColumnRowResizeHandle( Cell cell )
	{
		this.cell = cell;
		// The handle takes mouse input.
		setSensitive( true );
	}

	/**
	 * A vertical cell resizes sideways, so it gets an east or west cursor by reading direction;
	 * otherwise it gets south or north.
	 */
	void updateCursor() {
		setCursor( Cursor.getPredefinedCursor( cell.isVertical()
			? (isLeftToRight() ? Cursor.E_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR)
			: (isTopToBottom() ? Cursor.S_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR) ) );
	}

	@Override
	public String getToolTipText() {
		// prefer tooltip of overlay while mouse is over it
		if( cell.overlay != null && cell.overlay.hovered )
			return cell.overlay.getToolTipText();

		return cell.getToolTipText();
	}

	//--- drag support ---------------------------------------------------------

	@Override
	public MouseDragListener createDragListener( MouseEvent e ) {
		// Only an actual drag event starts a resize; for any other event no drag listener is
		// returned.
		if( e.getID() == MouseEvent.MOUSE_DRAGGED ) {
			LayerNames tj = getDropTarget().getFeedbackLayer();

			// The handler resizes just this cell toward the same edge the cursor shows and draws
			// feedback on the drop target's feedback layer.
			return new ResizeMouseHandler(
				new ResizeGestureListener( this ),
				tj,
            cell,
            new SelectableComponent[]{ cell },
				cell.isVertical()
					? (isLeftToRight() ? SwingConstants.EAST : SwingConstants.WEST)
					: (isTopToBottom() ? SwingConstants.SOUTH : SwingConstants.NORTH) );
		}
		return null;
	}

	private boolean isLeftToRight() {
		return cell.getGridModel().isLeftToRight();
	}

	private boolean isTopToBottom() {
		return cell.getGridModel().isTopToBottom();
	}

	private boolean resetColumnOrRow( MouseEvent e ) {
		GridEditor gridModel = cell.getGridModel();
		String type = cell.isVertical() ? GridResizeState.RESIZE_COLUMNS : GridResizeState.RESIZE_ROWS;
		GridResizeState state = new GridResizeState( type );

		state.setCells( new Cell[] { cell } );
		state.setTarget( cell );
		state.setReset( true );

		ComponentChangeListener eh = gridModel.create( state );
		// Without a handler from the grid model the reset is skipped and false tells mouseClicked
		// to forward the click instead.
		if( eh == null )
			return false;

		// one-shot: prepare, commit the reset, clean up
		eh.beginDrag( state );
		eh.commitDrag( state );
		eh.endDrag( state );
		return true;
	}

	@Override
	public SelectableComponent hitTest( MouseEvent e )
	{
		return findComponentAt( e );
	}

   private SelectableComponent findComponentAt( MouseEvent e ) {
		// The cell wins over the overlay when both contain the point.
		return isHit( cell, e ) ? cell
			: (cell.overlay == null)
					? null
					: isHit( cell.overlay, e ) ? cell.overlay : null;
	}

	private boolean isHit( Figure c, MouseEvent e )	{
		// Subtracts the figure origin from convertPoint from the event position, so contains gets
		// figure-local coordinates.
		Point p = c.convertPoint( 0, 0, null );
		return c.contains( e.getX() - p.x, e.getY() - p.y );
	}

   //---- interface MouseListener ---------------------------------------------

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Hover is refreshed first, so the target gets its enter event before the click itself.
		updateHover( e );

		// resize column or row on double-click
		if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) && resetColumnOrRow( e ) )
			return;

		SelectableComponent c = findComponentAt( e );
		if( c instanceof MouseListener ) {
			((MouseListener) c).mouseClicked( e );
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		updateHover( e );

		SelectableComponent c = findComponentAt( e );
		if( c instanceof MouseListener )
			((MouseListener) c).mousePressed( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		updateHover( e );

		SelectableComponent c = findComponentAt( e );
		if( c instanceof MouseListener )
			((MouseListener) c).mouseReleased( e );
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		// Forgetting the old target makes updateHover send an enter event even when the same
		// figure was hovered before the pointer left.
		hoveredComponent = null;
		updateHover( e );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		updateHover( e );
	}

	//---- interface MouseMotionListener ---------------------------------------

	@Override
	public void mouseDragged( MouseEvent e ) {
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		updateHover( e );
	}

	private void updateHover( MouseEvent e ) {
		SelectableComponent newHover = findComponentAt( e );
		if( newHover == hoveredComponent )
			return;

		if( hoveredComponent instanceof MouseListener )
			((MouseListener) hoveredComponent).mouseExited( translateEvent( e, MouseEvent.MOUSE_EXITED ) );
		hoveredComponent = newHover;
		if( newHover instanceof MouseListener )
			((MouseListener) newHover).mouseEntered( translateEvent( e, MouseEvent.MOUSE_ENTERED ) );
	}

	private MouseEvent translateEvent( MouseEvent e, int id ) {
		// Copies the event with the new id, combining the old and extended modifier masks with a
		// bitwise or.
		return new MouseEvent( (Component) e.getSource(), id, e.getWhen(),
				e.getModifiers() | e.getModifiersEx(),
				e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton() );
	}

	//---- interface MouseActionProvider ---------------------------------------

	@Override
	public ActionGroup getActionGroup( MouseEvent e )
	{
		// Action lookups go to the figure under the pointer when it provides actions; otherwise
		// there are none.
		SelectableComponent handle = findComponentAt(e);
		return (handle instanceof MouseActionProvider)
			? ((MouseActionProvider) handle).getActionGroup( e )
			: null;
	}

	@Override
	public Action getAction( MouseEvent e )
	{
		SelectableComponent handle = findComponentAt(e);
		return (handle instanceof MouseActionProvider)
			? ((MouseActionProvider) handle).getAction( e )
			: null;
	}

}
