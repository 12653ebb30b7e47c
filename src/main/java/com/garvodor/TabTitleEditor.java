/*
 * Property editor for one tab's title in a JTabbedPane. It starts from the constraints' title
 * property, shows a localized FormMessage through the host's translation, and places the in-place
 * text over that tab's bounds.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

class TabTitleEditor
extends ObjectPropertyEditor
{
	private final FormDesignerPanel host;
	private final FormLayoutConstraints layoutConstraints;
	private final JTabbedPane tabbedPane;
	private final int tabIndex;

	TabTitleEditor(	FormDesignerPanel _host, FormLayoutConstraints _layoutConstraints, JTabbedPane _tabbedPane, int _tabIndex)
	{
		host = _host;
		layoutConstraints = _layoutConstraints;
		tabbedPane = _tabbedPane;
		tabIndex = _tabIndex;

		setValue(layoutConstraints.getProperty("title"));
	}

	@Override
	public String getAsText()
	{
		Object value = getValue();
		if (value instanceof FormMessage)
			return host.translate((FormMessage) value);
		return (value != null) ? value.toString() : "";
	}

	@Override
	public void setAsText(String text)
	{
		Object value = text;

		Object oldValue = getValue();
		if (oldValue instanceof FormMessage)
		{
			FormMessage m = (FormMessage) oldValue;
			host.setMessage(m, text);
			// A localized title keeps its message reference: the text goes to the host, and a
			// fresh FormMessage with the same base name and key is stored. A plain title is stored
			// as the string.
			value = new FormMessage(m.getBaseName(), m.getKey());
		}

		setValue(value);
	}

	@Override
	public boolean isPaintable()
	{
		// Has a side effect: each call copies the current value into the title property of the
		// constraints.
		layoutConstraints.setProperty("title", getValue());
		return true;
	}

	@Override
	public Font getFont()
	{
		return tabbedPane.getFont();
	}

	@Override
	public int getTextBaseline(int height, Point anchor)
	{
		Rectangle tabBounds = tabbedPane.getBoundsAt(tabIndex);
		if (tabBounds == null)
			return 2;

		int tabPlacement = tabbedPane.getTabPlacement();
		// Centering example: tab x 10, width 80 and title width 40 give anchor.x 30. A single row
		// of top or bottom tabs starts 5 pixels in instead.
		if (tabPlacement == JTabbedPane.RIGHT || tabPlacement == JTabbedPane.LEFT || tabbedPane.getTabRunCount() > 1)
		{
			// center title horizontally
			int titleWidth = tabbedPane.getFontMetrics(tabbedPane.getFont()).stringWidth(getAsText());
			anchor.x = tabBounds.x + ((tabBounds.width - titleWidth) / 2);
		}
		else // ... otherwise left align title
			anchor.x = tabBounds.x + 5;

		// center title vertically
		anchor.y = tabBounds.y + ((tabBounds.height - height) / 2);

		return 0;
	}
}
