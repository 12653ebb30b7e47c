/*
 * Renders tree cells with styled text. getTreeCellRendererComponent first clears any style runs
 * and lets the default renderer set up text, icon and colors, then takes the runs from a
 * TextBuilder value. paintComponent uses default painting when there are no runs, and otherwise
 * paints the background and the runs itself.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that paints styled text: a {@link TextBuilder} value, or the content set
 * with {@link #setContent(TextBuilder)} while rendering.
 */
class RichTreeCellRenderer
	extends DefaultTreeCellRenderer
{
	private StyleRun[] styleRuns;
	private boolean selected;

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		this.selected = selected;
		// Cleared before each cell so that the style runs of the previously rendered cell are
		// never painted over a plain value.
		styleRuns = null;
		super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
		if( value instanceof TextBuilder )
			setContent( (TextBuilder) value );
		return this;
	}

	/**
	 * Shows the styled text.
	 */
	public void setContent( TextBuilder text ) {
		setText( text.toString() );
		styleRuns = text.getStyleRuns();
	}

	@Override
	public void paintComponent( Graphics g ) {
		if( styleRuns == null || styleRuns.length == 0 ) {
			super.paintComponent( g );
			return;
		}

		// Filled by hand because the styled path skips the superclass painting; a null color
		// leaves the background unpainted.
		Color background = selected ? getBackgroundSelectionColor() : getBackgroundNonSelectionColor();
		if( background != null ) {
			g.setColor( background );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}
		g.setColor( getForeground() );
		StyleRunUtils.paintLabel( this, g, styleRuns, selected );
	}
}
