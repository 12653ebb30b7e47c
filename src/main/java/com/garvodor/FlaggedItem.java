package com.garvodor;

import java.awt.event.InputEvent;

/**
 * Item with a set of flag bits.
 */
public class FlaggedItem
	extends DragEventBase {

	private int flags;

	public FlaggedItem() {
		super();
	}

	public FlaggedItem(Object source) {
		super(source);
	}

	/**
	 * Copies the flag bits along with the base state.
	 */
	public FlaggedItem(FlaggedItem original) {
		super(original);
		this.flags = original.flags;
	}

	public boolean isShiftDown() {
		return (flags & 1) != 0;
	}

	public boolean isControlDown() {
		return (flags & 2) != 0;
	}

	public boolean isAltDown() {
		return (flags & 8) != 0;
	}

	public boolean isMetaDown() {
		return (flags & 4) != 0;
	}

	public boolean isMenuShortcutKeyDown() {
		// Mac OS X tests bit 4, other systems bit 2.
		return VersionUtil.IS_MAC_OS_X ? isMetaDown() : isControlDown();
	}

	public boolean isCopyKeyDown() {
		// Mac OS X tests bit 8, other systems bit 2.
		return VersionUtil.IS_MAC_OS_X ? isAltDown() : isControlDown();
	}

	/**
	 * Same test as isCopyKeyDown(), but on a raw flags value.
	 */
	public static boolean isCopyKeyDown( int flags ) {
		// on Mac OS X bit 8, otherwise bit 2
		return (flags & (VersionUtil.IS_MAC_OS_X ? 8 : 2)) != 0;
	}

	/**
	 * No snapping: Alt key (Cmd on macOS) held, as DragEvent.isSnapDisabled; the flags are the
	 * input modifiers.
	 */
	public boolean isSnapDisabled() {
		return (flags & (VersionUtil.IS_MAC_OS_X ? InputEvent.META_MASK : InputEvent.ALT_MASK)) != 0;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
