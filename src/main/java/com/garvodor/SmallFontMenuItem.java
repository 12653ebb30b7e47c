/*
 * A toggle button that acts as a menu element: it shrinks its font by two points, listens through
 * a MenuButtonMouseHandler, and clicks itself when the menu selection manager routes a mouse
 * release to it. Firing an action first clears the menu selection path. Derived fonts come from a
 * static one-entry cache held by weak references.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Button acting as a menu element, that uses a bit smaller font than usual.
 */
public class SmallFontMenuItem
		extends ToolToggleButton
		implements MenuElement
{
	/**
	 * One-entry cache pairing the last base font with its derived font; both are set and cleared
	 * together, and weak references let either be collected.
	 */
	private static WeakReference<Font> baseFontRef;
	private static WeakReference<Font> derivedFontRef;

	private MenuButtonMouseHandler mouseHandler;

	public SmallFontMenuItem()
	{
		super();
		init();
	}

	public SmallFontMenuItem(Action a)
	{
		super(a);
		init();
	}

	public SmallFontMenuItem(String text)
	{
		super(text);
		init();
	}

	public SmallFontMenuItem(Icon icon)
	{
		super(icon);
		init();
	}

	public SmallFontMenuItem(String text, Icon icon)
	{
		super(text, icon);
		init();
	}

	private void init()
	{
		setFont(deriveSmallFont(getFont()));

		// react as menu item on mouse events
		mouseHandler = new MenuButtonMouseHandler(this);
		addMouseListener(mouseHandler);
	}

	private static Font deriveSmallFont(Font baseFont)
	{
		// Example: a first call with a 12-point font derives and caches a 10-point plain font; a
		// later call with that same Font instance returns the cached one, while another instance
		// gets a fresh font that is not cached.
		if (derivedFontRef != null) {
			// get cached values
			Font baseFont2 = baseFontRef.get();
			Font derivedFont = derivedFontRef.get();

			// cached values must not have been collected
			if (baseFont2 == null || derivedFont == null) {
				baseFontRef = null;
				derivedFontRef = null;
			} else {
				// reuse cached derived font?
				if (baseFont2 == baseFont)
					return derivedFont;
			}
		}

		// The style becomes PLAIN and the size drops by two points, so 13 becomes 11.
		Font newDerivedFont = baseFont.deriveFont(Font.PLAIN, baseFont.getSize() - 2);

		// update cache
		if (derivedFontRef == null) {
			baseFontRef = new WeakReference<Font>(baseFont);
			derivedFontRef = new WeakReference<Font>(newDerivedFont);
		}

		return newDerivedFont;
	}

	@Override
	public void updateUI()
	{
		// use the rollover button UI for IntelliJ-like look and feels
		if (LookAndFeelUtils.isIntelliJLike())
			setUI(RolloverButtonUI.INSTANCE);
		else
			super.updateUI();
	}

	@Override
	public boolean isFocusable()
	{
		// Reports focusable whatever the base class or its properties say.
		return true;
	}

	@Override
	protected void fireActionPerformed(ActionEvent e)
	{
		// The menu selection is cleared before listeners run, which in Swing closes any open
		// menus.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		super.fireActionPerformed(e);
	}

	@Override
	public void processMouseEvent(MouseEvent e, MenuElement[] path, MenuSelectionManager manager)
	{
		if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			// The handler's clickSuppressed flag is set before the programmatic click, which uses
			// a zero press time.
			mouseHandler.clickSuppressed = true;
			doClick(0);
		}
	}

	@Override
	public void processKeyEvent(KeyEvent e, MenuElement[] path, MenuSelectionManager manager)
	{
	}

	@Override
	public void menuSelectionChanged(boolean isIncluded)
	{
	}

	@Override
	public MenuElement[] getSubElements()
	{
		// No sub-elements, so this item is a leaf in a menu path.
		return new MenuElement[0];
	}

	@Override
	public Component getComponent()
	{
		return this;
	}
}
