/*
 * Forwards canvas mouse events to the figure that the handle layer finds at the pointer, when that
 * figure is a mouse listener or mouse motion listener. It remembers the hovered figure and, when
 * the figure under the pointer changes, sends the old one an exit event and the new one an enter
 * event. isFinished always returns false, so the router never finishes. Drag events are forwarded
 * but leave the hover state unchanged.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Routes mouse events to the figure under the mouse pointer, if that figure
 * is a mouse listener or mouse motion listener.
 */
public class ComponentMouseRouter
	extends ClickableAdapter
{
	private final LayerNames hitTester;
	/**
	 * The figure that last got an enter event; it is the target of the next exit event.
	 */
	private Figure hoveredComponent;

	public ComponentMouseRouter(DesignCanvas canvas) {
		super(canvas);
		hitTester = canvas.getHandleLayer();
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	private void updateHover(MouseEvent e, Figure source) {
		// The same figure as before, including none at both times, produces no enter or exit
		// events.
		if(source == hoveredComponent) {
			return;
		}
		// The old figure gets its exit event before the new figure is recorded and gets its enter
		// event.
		if(hoveredComponent instanceof MouseListener) {
			((MouseListener) hoveredComponent).mouseExited(retarget(e, MouseEvent.MOUSE_EXITED));
		}
		hoveredComponent = source;
		if(hoveredComponent instanceof MouseListener) {
			((MouseListener) hoveredComponent).mouseEntered(retarget(e, MouseEvent.MOUSE_ENTERED));
		}
	}

	private MouseEvent retarget(MouseEvent e, int id) {
		// Copies the event with a new id, keeping its source, time, position, click count, popup
		// flag and button; both modifier masks are ORed into one value.
		return new MouseEvent((Component) e.getSource(), id, e.getWhen(), e.getModifiers() | e.getModifiersEx(),
				e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Figure source = hitTester.pick(e.getX(), e.getY());
		// Hover is updated before forwarding, so a newly hit figure gets its enter event before
		// the press, click or release.
		updateHover(e, source);
		if(source instanceof MouseListener) {
			((MouseListener) source).mouseClicked(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Figure source = hitTester.pick(e.getX(), e.getY());
		updateHover(e, source);
		if(source instanceof MouseListener) {
			((MouseListener) source).mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		Figure source = hitTester.pick(e.getX(), e.getY());
		updateHover(e, source);
		if(source instanceof MouseListener) {
			((MouseListener) source).mouseReleased(e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		Figure source = hitTester.pick(e.getX(), e.getY());
		// The canvas enter and exit events only update hover and are not forwarded as such.
		updateHover(e, source);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		Figure source = hitTester.pick(e.getX(), e.getY());
		updateHover(e, source);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// No hover update here, so the figure hovered when the drag began keeps its hover state
		// during the drag.
		Figure source = hitTester.pick(e.getX(), e.getY());
		if(source instanceof MouseMotionListener) {
			((MouseMotionListener) source).mouseDragged(e);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Figure source = hitTester.pick(e.getX(), e.getY());
		updateHover(e, source);
		if(source instanceof MouseMotionListener) {
			((MouseMotionListener) source).mouseMoved(e);
		}
	}
}
