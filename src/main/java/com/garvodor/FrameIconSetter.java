package com.garvodor;

import com.formdev.toolkit.util.Win32Utilities;

import java.awt.Frame;

/**
 * Sets the native icon of a frame once the event queue runs it (the frame's peer exists by
 * then); does nothing without the native library.
 */
public class FrameIconSetter
	implements Runnable
{
	private final Frame frame;
	private final int iconId;

	public FrameIconSetter( Frame frame, int iconId ) {
		this.frame = frame;
		this.iconId = iconId;
	}

	@Override
	public void run() {
		if( Win32Utilities.isNativeLibraryAvailable() )
			Win32Utilities.setFrameIcon( frame, iconId );
	}
}
