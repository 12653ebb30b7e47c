package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Provides scroll bar UI and colors from FadingScrollBarUI.
 */
final class ScrollBarColors
	implements ScrollBarUIProvider
{
	/**
	 * Each call creates a new UI, and the colors are read from FadingScrollBarUI at the time of the call.
	 */
	@Override
	public BasicScrollBarUI getScrollBarUI() {
		return FadingScrollBarUI.createScrollBarUI();
	}

	@Override
	public Color getTrackColor() {
		return FadingScrollBarUI.scrollBarTrackColor;
	}

	@Override
	public Color getThumbColor() {
		return FadingScrollBarUI.scrollBarThumbColor;
	}
}
