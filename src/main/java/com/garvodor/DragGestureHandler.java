package com.garvodor;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JComponent;

/**
 * Handles drag gesture interactions for a component by managing drag sources and cursors.
 */
public class DragGestureHandler implements DragGestureListener, DragSourceListener {
    /**
     * Set once in the constructor; getComponent returns it.
     */
    private final JComponent component;
    private final DragTransferSource transferSource;
    private final DragSource dragSource;
    private final DragGestureRecognizer recognizer;
    private Cursor moveCursor;
    private Cursor copyCursor;
    private Cursor noDropCursor;

    /**
     * Constructs a drag gesture handler for a component.
     *
     * @param c The component to attach drag source to
     * @param dragAction The drag action types allowed (e.g., MOVE, COPY)
     * @param transferSource Source that provides the Transferable during drag
     */
    public DragGestureHandler(JComponent c, int dragAction, DragTransferSource transferSource) {
        this.component = c;
        this.transferSource = transferSource;

        dragSource = new DragSource();
        // createRecognizer runs inside this constructor, so a subclass override runs before the
        // subclass's own fields are initialized.
        recognizer = createRecognizer(dragSource, c, dragAction);
    }

    /**
     * Creates and configures the drag gesture recognizer.
     *
     * @param dragSource The drag source
     * @param c The component
     * @param dragAction The drag action types allowed
     * @return Configured recognizer
     */
    protected DragGestureRecognizer createRecognizer(DragSource dragSource, JComponent c, int dragAction) {
        // Passes this handler as the gesture listener, so gestures on c arrive at
        // dragGestureRecognized.
        return dragSource.createDefaultDragGestureRecognizer(c, dragAction, this);
    }

    /**
     * Cleans up by removing the drag source listener.
     */
    public void dispose() {
        dragSource.removeDragSourceListener(this);
        recognizer.removeDragGestureListener(this);
        recognizer.setComponent(null);
    }

    /**
     * Sets the cursors used during drag operations.
     *
     * @param moveCursor Cursor to show when moving an item
     * @param copyCursor Cursor to show when copying an item
     * @param noDropCursor Cursor to show when drop is not allowed
     */
    public void setCursors(Cursor moveCursor, Cursor copyCursor, Cursor noDropCursor) {
        this.moveCursor = moveCursor;
        this.copyCursor = copyCursor;
        this.noDropCursor = noDropCursor;
    }

    /**
     * Returns the component this handler is attached to.
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * Called when a drag gesture is recognized.
     *
     * @param dge Drag gesture event
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        // A null Transferable means there is nothing to drag: no drag starts and setDragActive is
        // not called.
        Transferable transferable = transferSource.createTransferable(dge);
        if (transferable == null)
            return;

        // A null cursor leaves the default drag cursor in place. Passing this registers the
        // handler for this drag's source events, so the cursor callbacks and dragDropEnd come back
        // here.
        dge.startDrag(null, transferable, this);
        // Set only after startDrag returns, so a drag that fails to start never reports active and
        // never gets a paired false.
        setDragActive(true);
    }

    /**
     * Called when the drag enters the drop target.
     *
     * @param dsde Drag source drag event
     */
    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
        updateCursor(dsde.getDragSourceContext(), dsde.getDropAction());
    }

    /**
     * Called when the drag moves over the drop target.
     *
     * @param dsde Drag source drag event
     */
    @Override
    public void dragOver(DragSourceDragEvent dsde) {
        updateCursor(dsde.getDragSourceContext(), dsde.getDropAction());
    }

    /**
     * Called when the drag action changes (e.g., changing from move to copy).
     *
     * @param dsde Drag source drag event
     */
    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
        updateCursor(dsde.getDragSourceContext(), dsde.getDropAction());
    }

    /**
     * Called when the drag exits the drop target.
     *
     * @param dse Drag source event
     */
    @Override
    public void dragExit(DragSourceEvent dse) {
        // Outside any target the action is forced to ACTION_NONE, so the no-drop cursor shows.
        updateCursor(dse.getDragSourceContext(), DnDConstants.ACTION_NONE);
    }

    /**
     * Called when the drag operation ends.
     *
     * @param dsde Drag source drop event
     */
    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // Cleared before dragFinished runs, so the source already sees the drag as inactive.
        setDragActive(false);
        transferSource.handleDrop(dsde);
    }

    /**
     * Called when drag becomes active or inactive.
     * Subclasses can override to implement custom behavior.
     *
     * @param active Whether drag is active
     */
    protected void setDragActive(boolean active) {
        // override in subclass
    }

    /**
     * Updates the drag cursor based on the current drop action.
     *
     * @param ctx Drag source context
     * @param action Current drop action (move, copy, none)
     */
    private void updateCursor(DragSourceContext ctx, int action) {
        // Until setCursors supplies a no-drop cursor, cursors are never changed. Null move or copy
        // cursors are still passed through.
        if (noDropCursor == null)
            return;

        Cursor cursor;
        // Any value other than exactly MOVE or COPY, including a combined mask, gets the no-drop
        // cursor.
        if (action == DnDConstants.ACTION_MOVE)
            cursor = moveCursor;
        else if (action == DnDConstants.ACTION_COPY)
            cursor = copyCursor;
        else
            cursor = noDropCursor;

        ctx.setCursor(cursor);
    }
}
