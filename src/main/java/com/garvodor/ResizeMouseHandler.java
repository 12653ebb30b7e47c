/*
 * Turns mouse drags on a selection handle into resize operations reported through one shared
 * DragEvent. Each event recomputes move and size deltas against the handle bounds captured at
 * construction and passes the event to the controller. A press begins the drag and shows feedback,
 * a drag shows feedback, and a release erases, commits and ends. reset erases and ends without
 * committing.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * Mouse drag handler that resizes through a selection handle.
 */
public class ResizeMouseHandler
    implements MouseDragListener, SwingConstants
{

    private final ComponentChangeListener controller;
    private final LayerNames layer;

    private final int direction;
    private Point lastPoint;

    private final Rectangle originalBounds;
    private final DragEvent dragEvent;

    public ResizeMouseHandler( ComponentChangeListener controller,
                               LayerNames layer,
                               SelectableComponent handle,
                               SelectableComponent[] handles,
                               int direction )
    {
        this.controller = controller;
        this.layer = layer;
        this.direction = direction;

        dragEvent = new DragEvent( "resize" );
        dragEvent.setItems( handles );
        dragEvent.setPrimary( handle );
        dragEvent.setDirection( direction );
        // All deltas are measured against this fixed rectangle, never against the previous mouse
        // event.
        originalBounds = new Rectangle( handle.convertPoint( 0, 0, null ), handle.getSize() );
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        // lastPoint is set only here, so the dx and dy in computeBounds are the total offset from
        // the press point.
        lastPoint = e.getPoint();
        updateDrag( e );
        controller.beginDrag( dragEvent );
        controller.showDragFeedback( dragEvent, layer );
    }

    @Override
    public void mouseDragged( MouseEvent e )
    {
        updateDrag( e );
        controller.showDragFeedback( dragEvent, layer );
    }

    @Override
    public void mouseReleased( MouseEvent e )
    {
        controller.eraseDragFeedback( dragEvent, layer );
        // The release position is applied before commitDrag, so the committed deltas include the
        // final mouse movement.
        updateDrag( e );
        controller.commitDrag( dragEvent );
        controller.endDrag( dragEvent );
    }

    @Override
    public void reset()
    {
        controller.eraseDragFeedback( dragEvent, layer );
        controller.endDrag( dragEvent );
    }

    private void updateDrag( MouseEvent e )
    {
        Point point = e.getPoint();
        Rectangle bounds = computeBounds( point );
        dragEvent.setLocation( point );
        dragEvent.setMoveDelta( new Point( bounds.x - originalBounds.x,
            bounds.y - originalBounds.y ) );
        dragEvent.setSizeDelta( new Dimension( bounds.width - originalBounds.width,
            bounds.height - originalBounds.height ) );
        dragEvent.setModifiers( e.getModifiers() );
    }

    private Rectangle computeBounds( Point point )
    {
        int dx = point.x - lastPoint.x;
        int dy = point.y - lastPoint.y;

        Rectangle rect = new Rectangle( originalBounds );
        // Each edge named by the direction is adjusted independently, so a corner direction
        // changes two edges. Width and height never fall below 1.
        if( direction == SOUTH_EAST || direction == SOUTH || direction == SOUTH_WEST )
        {
            rect.height = Math.max( rect.height + dy, 1 );
        }
        if( direction == NORTH_EAST || direction == EAST || direction == SOUTH_EAST )
        {
            rect.width = Math.max( rect.width + dx, 1 );
        }
        if( direction == NORTH_WEST || direction == NORTH || direction == NORTH_EAST )
        {
            // The top edge moves by dy but stops one pixel above the fixed bottom edge. For
            // example, with y=10, height=20 and dy=30: newY = min(40, 29) = 29, the height becomes
            // 1, and the bottom stays at 30.
            int newY = Math.min( rect.y + dy, rect.y + rect.height - 1 );
            rect.height = rect.y + rect.height - newY;
            rect.y = newY;
        }
        if( direction == SOUTH_WEST || direction == WEST || direction == NORTH_WEST )
        {
            // The left edge gets the same clamp, which keeps the right edge fixed.
            int newX = Math.min( rect.x + dx, rect.x + rect.width - 1 );
            rect.width = rect.x + rect.width - newX;
            rect.x = newX;
        }
        return rect;
    }

}
