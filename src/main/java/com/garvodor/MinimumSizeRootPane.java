package com.garvodor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JRootPane;

public class MinimumSizeRootPane
	extends JRootPane
{
	private final Window window;
	private Dimension lastMinimumSize;

	public MinimumSizeRootPane(Window window) {
		this.window = window;
	}

	@Override
	public void validate() {
		super.validate();

		// While StringUtil.HELP_CAPTURE is set, the window's minimum size is left untouched.
		if(StringUtil.HELP_CAPTURE )
			return;

		Dimension min = getMinimumSize();
		// Only reapplied when the content minimum changes. A copy is stored because min is
		// modified below.
		if(StringUtil.safeEquals(min, lastMinimumSize))
			return;
		lastMinimumSize = new Dimension(min);

		Insets ins = window.getInsets();
		// The window minimum includes the frame insets. For example, content of 200x100 with
		// insets of top 30 and 8 elsewhere gives 216x138.
		min.width += ins.left + ins.right;
		min.height += ins.top + ins.bottom;

		window.setMinimumSize(min);
	}

	/**
	 * Scales the minimum size on Windows if called from
	 * WWindowPeer.updateMinimumSize() and the scale factor is not 1.
	 */
	public static Dimension scaleMinimumSize(Dimension minimumSize, Window window) {
		if(!VersionUtil.IS_WINDOWS)
			return minimumSize;

		// check for problem
		double scale = ScaleUtils.getSystemScaleFactor(window.getGraphicsConfiguration());
		if(scale == 1.0)
			return minimumSize;

		// check caller
		final int updateMinimumSizeCallerIndex = 3;
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if(!"sun.awt.windows.WWindowPeer".equals(stack[updateMinimumSizeCallerIndex].getClassName()) ||
		   !"updateMinimumSize".equals(stack[updateMinimumSizeCallerIndex].getMethodName()))
			return minimumSize;

		// scale minimum size
		return new Dimension(
			ScaleUtils.scaleBy(minimumSize.width, scale),
			ScaleUtils.scaleBy(minimumSize.height, scale));
	}
}
