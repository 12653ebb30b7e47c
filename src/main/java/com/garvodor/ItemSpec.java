package com.garvodor;

import java.awt.event.InputEvent;

/**
 * A request on grid header cells (moving or resizing columns/rows): the cells it concerns, the
 * cell it acts on, and the modifier keys (the flags).
 */
public class ItemSpec
	extends FlaggedItem
{
	private Object[] cells;
	private Object target;

	public ItemSpec( Object type ) {
		super( type );
	}

	/** The cells concerned; the array keeps its element type (e.g. Cell[]). */
	public Object[] getCells() {
		return cells;
	}

	public void setCells( Object[] cells ) {
		this.cells = cells;
	}

	/** The cell the request acts on (the primary one). */
	public Object getTarget() {
		return target;
	}

	public void setTarget( Object target ) {
		this.target = target;
	}

	/** No snapping to neighboring empty lines: Alt key (Cmd on macOS) held. */
	public boolean isPreciseDrop() {
		return (getFlags() & (VersionUtil.IS_MAC_OS_X ? InputEvent.META_MASK : InputEvent.ALT_MASK)) != 0;
	}
}
