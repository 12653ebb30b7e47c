package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders a row of a {@link SwatchChooserPanel}: a swatch of the row's color and its key.
 */
class SwatchRenderer
	extends DefaultListCellRenderer
	implements Icon
{
	final SwatchChooserPanel panel;
	private Color color;

	SwatchRenderer( SwatchChooserPanel panel ) {
		this.panel = panel;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// row i is the triple at i*3: key, color, ...
		int i = index * 3 + 1;
		color = (index >= 0 && i < panel.colors.length && panel.colors[i] instanceof Color)
			? (Color) panel.colors[i]
			: null;
		setIcon( this );
		return this;
	}

	//---- swatch icon ----

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		int w = getIconWidth();
		int h = getIconHeight();
		if( color != null ) {
			g.setColor( color );
			g.fillRect( x, y, w, h );
		}
		g.setColor( getForeground() );
		g.drawRect( x, y, w - 1, h - 1 );
	}

	@Override
	public int getIconWidth() {
		return ScaleUtils.scale( 24 );
	}

	@Override
	public int getIconHeight() {
		return ScaleUtils.scale( 12 );
	}
}
