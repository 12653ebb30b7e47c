package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;

/**
 * A move or resize drag of selection handles. The payload is the drag mode ("move" or "resize").
 * Deltas are measured from the drag start.
 */
public class DragEvent
	extends DragEventBase
	implements LocationProvider
{
	private SelectableComponent[] items = new SelectableComponent[0];
	private SelectableComponent primary;
	private int direction;
	private Point location;
	private Point moveDelta = new Point();
	private Dimension sizeDelta = new Dimension();
	private int modifiers;

	public DragEvent( String mode ) {
		super( mode );
	}

	/**
	 * Copies the event; the arrays and points are shared.
	 */
	public DragEvent( DragEvent e ) {
		super( e );
		items = e.items;
		primary = e.primary;
		direction = e.direction;
		location = e.location;
		moveDelta = e.moveDelta;
		sizeDelta = e.sizeDelta;
		modifiers = e.modifiers;
	}

	public SelectableComponent[] getItems() {
		return items;
	}

	public void setItems( SelectableComponent[] items ) {
		this.items = items;
	}

	/** The handle the drag started at. */
	public SelectableComponent getPrimary() {
		return primary;
	}

	public void setPrimary( SelectableComponent primary ) {
		this.primary = primary;
	}

	public void selectOnly( SelectableComponent handle ) {
		items = new SelectableComponent[] { handle };
		primary = handle;
	}

	/** The direction (a SwingConstants compass value) of the resize handle. */
	public int getDirection() {
		return direction;
	}

	public void setDirection( int direction ) {
		this.direction = direction;
	}

	/** The mouse location. */
	public Point getLocation() {
		return location;
	}

	public void setLocation( Point location ) {
		this.location = location;
	}

	public Point getMoveDelta() {
		return moveDelta;
	}

	public void setMoveDelta( Point moveDelta ) {
		this.moveDelta = moveDelta;
	}

	public Dimension getSizeDelta() {
		return sizeDelta;
	}

	public void setSizeDelta( Dimension sizeDelta ) {
		this.sizeDelta = sizeDelta;
	}

	/**
	 * Returns a copy of the bounds moved by the move delta and sized by the size delta.
	 */
	public Rectangle applyDelta( Rectangle bounds ) {
		return new Rectangle( bounds.x + moveDelta.x, bounds.y + moveDelta.y,
			bounds.width + sizeDelta.width, bounds.height + sizeDelta.height );
	}

	public boolean isRelocate() {
		return moveDelta.x != 0 || moveDelta.y != 0;
	}

	public boolean isResize() {
		return sizeDelta.width != 0 || sizeDelta.height != 0;
	}

	/** The InputEvent modifiers of the last mouse event. */
	public int getModifiers() {
		return modifiers;
	}

	public void setModifiers( int modifiers ) {
		this.modifiers = modifiers;
	}

	/** Copy drag: Ctrl key (Alt on macOS) held. */
	public boolean isCopy() {
		return (modifiers & (VersionUtil.IS_MAC_OS_X ? InputEvent.ALT_MASK : InputEvent.CTRL_MASK)) != 0;
	}

	/** No snapping: Alt key (Cmd on macOS) held. */
	public boolean isSnapDisabled() {
		return (modifiers & (VersionUtil.IS_MAC_OS_X ? InputEvent.META_MASK : InputEvent.ALT_MASK)) != 0;
	}
}
