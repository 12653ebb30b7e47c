package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Provides scroll bar UI and colors from UiColors2.
 */
final class ScrollBarColors
	implements ScrollBarUIProvider
{
	/**
	 * Each call creates a new UI, and the colors are read from UiColors2 at the time of the call.
	 */
	@Override
	public BasicScrollBarUI getScrollBarUI() {
		return UiColors2.createScrollBarUI();
	}

	@Override
	public Color getTrackColor() {
		return UiColors2.scrollBarTrackColor;
	}

	@Override
	public Color getThumbColor() {
		return UiColors2.scrollBarThumbColor;
	}
}
