/*
 * Border that paints a one-line section header across the top of a list cell: a filled band in the
 * list's background, a centered gray title between two light-gray rules, and an optional icon at
 * the left end. The top inset equals the header height, so content sits below the band. Plain text
 * is measured with the list font; TextBuilder text is measured and painted through StyleRunUtils.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * Border that paints a centered section header with the background of a list.
 */
public class ListSectionBorder
	implements Border
{
	private final CharSequence	text;
	private final Icon			icon;
	private final Color			background;
	private final Font			font;

	public ListSectionBorder( CharSequence text, JList<?> component ) {
		this(text, null, component);
	}

	public ListSectionBorder( CharSequence text, Icon icon, JList<?> component ) {
		this.text = text;
		this.icon = icon;
		// Background and font are copied from the list at construction, so later changes to the
		// list do not reach this border.
		background = component.getBackground();
		font = component.getFont();
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public Insets getBorderInsets( Component component ) {
		// The top inset equals the header height, so the component content starts below the
		// painted header. Styled text is measured by StyleRunUtils, and plain text uses the list font
		// height.
		int height = ((text instanceof TextBuilder)
			? StyleRunUtils.measure( (JComponent) component, (TextBuilder) text ).height
			: component.getFontMetrics( font ).getHeight());

		return new Insets( height, 0, 0, 0 );
	}

	@Override
	public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ) {
		Font oldFont = g.getFont();
		Color oldForeground = g.getColor();

		FontMetrics fm = component.getFontMetrics( font );
		int textWidth;
		int textHeight;
		if( text instanceof TextBuilder ) {
			Dimension d = StyleRunUtils.measure( (JComponent) component, (TextBuilder) text );
			textWidth = d.width;
			textHeight = d.height;
		} else {
			textWidth = fm.stringWidth( text.toString() );
			textHeight = fm.getHeight();
		}

		// background
		g.setColor( background );
		g.fillRect( x, y, width, textHeight );

		// The title is centered with a 4-pixel gap on each side. Example: width 200 and textWidth
		// 60 give textX 66; the left rule runs to 66, the text starts at 70 and ends at 130, and
		// the right rule starts at 200 - 66 = 134 and ends at 196.
		int textX = ((width - textWidth) / 2) - 4;
		int lineY = y + (textHeight / 2);
		int lineX = 4;
		// With an icon, a short rule from 4 to 10 precedes the icon painted at x 14, and the main
		// rule starts just past it: for a 16-pixel icon, lineX = 4 + 14 + 16 - 1 = 33.
		if( icon != null ) {
			g.setColor( Color.lightGray );
			g.drawLine( 4, lineY, 4 + 6, lineY );
			icon.paintIcon( component, g, 4 + 10, (textHeight - icon.getIconHeight()) / 2 );
			lineX += 14 + icon.getIconWidth() - 1;
		}
		g.setColor( Color.lightGray );
		g.drawLine( lineX, lineY, textX, lineY );
		g.drawLine( width - textX, lineY, width - 4, lineY );

		// text
		g.setColor( Color.gray );
		g.setFont( font );
		x = textX + 4;
		// The baseline centers the font's line height inside the measured header height and then
		// adds the ascent; for plain text both heights are equal, so y is simply the ascent.
		y = ((textHeight - fm.getHeight()) / 2) + fm.getAscent();
		if( text instanceof TextBuilder )
			StyleRunUtils.paintStyled( (JComponent) component, g, (TextBuilder) text, x, y, false );
		else {
			LookAndFeelUtils.applyDesktopHints( g );
			g.drawString( text.toString(), x, y );
		}

		g.setColor( oldForeground );
		g.setFont( oldFont );
	}
}
