package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer that paints a small progress bar in front of the cell text.
 */
public class ProgressCellRenderer extends DefaultListCellRenderer {
	private ResourceEntry currentItem;

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		currentItem= (ResourceEntry) value;
		return super.getListCellRendererComponent( list,  value, index, isSelected, cellHasFocus );
	}

	/**
	 * Paints the progress bar and then the cell content shifted to the right of it.
	 */
	@Override
	protected void paintComponent( Graphics g ) {
		Dimension d= getPreferredSize();
		Color c= g.getColor();
		
		g.setColor( new Color( 0, 107, 214 ) );
		g.drawRect( d.height / 3, d.height / 3, d.height, d.height / 3 );
		g.fillRect( d.height / 3, d.height / 3, (int) Math.rint( d.height * currentItem.getScale() ), d.height / 3 );
		
		g.setColor( c );
		int x= (d.height / 3) + d.height + (d.height / 3);
		g.translate( x, 0 );

		super.paintComponent( g );
		
		g.translate( -x, 0 );
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d= super.getPreferredSize();
		return new Dimension( d.width + (int) (d.height * 1.6), d.height );
	}
}
