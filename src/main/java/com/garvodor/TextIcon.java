/*
 * Draws one line of text as a Swing icon in a fixed font and color. Its size comes from font
 * metrics measured once, at construction, with the default toolkit.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class TextIcon
	implements Icon, SwingConstants
{
	private final String text;
	private final Font font;
	private final Color color;
	private final int width;
	private final int height;
	private final int ascent;

	public TextIcon(String text, Font font, Color color) {
		this.text = text;
		this.font = font;
		this.color = color;

		// Width is the string's advance width; height is the full line height of the font.
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		width = fm.stringWidth(text);
		height = fm.getHeight();
		ascent = fm.getAscent();
	}

	  //---- interface Icon ----------------------------------------------------

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		LookAndFeelUtils.applyDesktopHints(g);

		Font oldFont = g.getFont();
		Color oldColor = g.getColor();

		g.setFont(font);
		g.setColor(color);
		// drawString takes the baseline, so adding the ascent places the top of the text at y.
		g.drawString(text, x, y+ascent);

		// Font and color are restored for the caller.
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
}
