package com.garvodor;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Tracks mouse drags on a design canvas and forwards them to the active
 * drag listener.
 */
public class MouseDragTracker
        extends ClickableAdapter
{
	/**
	 * Minimum distance in pixels between press and current point before a drag starts. The check
	 * is strictly greater, so a straight 3-pixel move does not start a drag and a 4-pixel move
	 * does; a diagonal of (3,3) is about 4.24 and does.
	 */
	public static final int DRAG_THRESHOLD = 3;

	private boolean ignoreDrag;
	private Point pressPoint;
	private MouseEvent pressEvent;

	/**
	 * The tool that is responsible for the active interaction or null
	 * if there is none.
	 *
	 */
	private MouseDragListener activeDrag;

	/**
	 * The last mouse event passed to the active tool. May be null.
	 */
	private MouseEvent lastEvent;
	private Figure pressedComponent;

	/**
	 * Indicates the modifiers (Control etc) of the last key event.
	 * Change of modifier causes a simulated mouse move.
	 */
	private int lastModifiers;

	/**
	 * @param owner
	 *            the DesignCanvas that I am listening to
	 */
	public MouseDragTracker(DesignCanvas owner) {
		super(owner);
	}

	public boolean isDragging() {
		return activeDrag != null;
	}

	public void cancel() {
		// Passing null makes the tool get reset() instead of mouseReleased(). ignoreDrag then
		// blocks mouseDragged from starting a new drag until the next press resets it.
		endDrag(null);
		ignoreDrag = true;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	protected void startDrag(MouseDragListener tool, MouseEvent e) {
		ignoreDrag = false;
		activeDrag = tool;
		lastEvent = e;
		activeDrag.mousePressed(e);
	}

	/**
	 * @param e
	 *            the triggering event, or null to cancel
	 * @return true when there actually was a tool and it got ended or
	 *         cancelled, false otherwise
	 */
	protected boolean endDrag(MouseEvent e) {
		if (activeDrag != null) {
			// Cleared before the tool is notified, so a callback that reaches back into this
			// tracker finds no active drag and cannot end it a second time.
			MouseDragListener tool = activeDrag;
			activeDrag = null;

			if (e != null)
				tool.mouseReleased(e);
			else
				tool.reset();
			return true;
		}
		else
			return false;
	}

	/**
	 * Triggered when the mouse is pressed. We consume it if we are currently
	 * consuming the events
	 */
	@Override
	public void mousePressed(final MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		// While a drag runs, further presses are swallowed and the stored press state is kept.
		if (activeDrag != null) {
			e.consume();
			return;
		}

		// remember where the click was
		pressPoint = e.getPoint();
		pressEvent = e;

		// reset the ignore status
		ignoreDrag = false;

		pressedComponent = canvas.getHandleLayer().pick(pressPoint.x, pressPoint.y);

		if (pressedComponent instanceof SelectableComponent) {
			MouseDragListener tool = ((SelectableComponent) pressedComponent).createDragListener(e);

			// A handle that supplies a tool right on press starts dragging at once, without
			// waiting for the threshold.
			if (tool != null) {
				startDrag(tool, e);
				e.consume();
				return;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		if (endDrag(e))
			e.consume();

		// Cleared so that a later drag event without a fresh press cannot start a drag.
		pressPoint = null;
		pressEvent = null;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (activeDrag != null)
			e.consume();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (activeDrag != null)
			e.consume();
	}

	/**
	 * Triggered when the mouse moves
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		if (activeDrag != null) {
			lastEvent = e;
			activeDrag.mouseDragged(e);

			e.consume();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// not when canceled
		if (ignoreDrag)
			return;

		// if there is not active drag, see if we should start one
		Point dragloc = e.getPoint();

		// A drag starts only once the pointer leaves the threshold circle around the press point.
		if (activeDrag == null && pressPoint != null
		        && pressPoint.distance(dragloc) > DRAG_THRESHOLD) {
			// isShowing is checked because the handle picked on press may have been hidden since.
			if (pressedComponent instanceof SelectableComponent && pressedComponent.isShowing()) {
				MouseDragListener tool = ((SelectableComponent) pressedComponent).createDragListener(e);

				if (tool != null)
					startDrag(tool, pressEvent);
			}
		}

		// if we have an active drag, let's direct the event there
		if (activeDrag != null) {
			lastEvent = e;

			activeDrag.mouseDragged(e);

			e.consume();
		}

	}

	/**
	 * Triggered when a key is pressed. Looks for the escape key to cancel
	 * dragging
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (activeDrag != null)
				e.consume();

			cancel();
		}
		else
			modifiersChanged(e);
	}

	/**
	 * triggered when a key is released
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		modifiersChanged(e);
	}

	/**
	 * Create a new mouse-move event from the last event and
	 * notify an active tool about it if the modifiers (Control etc.)
	 * have changed.
	 */
	private void modifiersChanged(KeyEvent e) {
		// A modifier-only key change replays the last mouse event at the same position with the
		// new modifiers. The active tool can then react without the mouse moving.
		int modifiers = e.getModifiers() + e.getModifiersEx();
		if (modifiers == lastModifiers)
			return;
		lastModifiers = modifiers;

		if (activeDrag != null && lastEvent != null) {
			MouseEvent mouseEvent = new MouseEvent(
			    lastEvent.getComponent(),
			    lastEvent.getID(),
			    System.currentTimeMillis(),
			    modifiers,
			    lastEvent.getX(),
			    lastEvent.getY(),
			    lastEvent.getClickCount(),
			    lastEvent.isPopupTrigger(),
			    lastEvent.getButton());

			// notify active tool
			activeDrag.mouseDragged(mouseEvent);
		}
	}
}
