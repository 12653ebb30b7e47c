package com.garvodor;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Draws the node icon and the text below.
 */
class TreeNodeCellRenderer
	extends RichTreeCellRenderer
{
	private ImageEntry nodeStyle;
	private String name;

	TreeNodeCellRenderer() {
		// use smaller font
		Font treeFont = UIManager.getFont( "Tree.font" );
		// Uses 85% of the tree font, rounded to whole points; a size of 13 gives 11.05, which
		// rounds to 11.
		setFont( treeFont.deriveFont( (float) Math.round( treeFont.getSize() * 0.85f ) ) );

		// no leaf icon
		setLeafIcon( null );
	}

	/**
	 * value must be the row model; style and name are looked up by row. super gets null and row
	 * -1, so it renders only the icon state, and paintComponent draws the text.
	 */
	@Override
	public Component getTreeCellRendererComponent(
		JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		// remember node style
		TreeRowModel model = (TreeRowModel)value;
		nodeStyle = model.getStyleAt( row );

		// get node name
		name = ((ComponentDescriptor)model.getItemAt( row )).getSimpleName();

		// let super render node icon
		return super.getTreeCellRendererComponent( tree, null, sel, expanded, leaf, -1, hasFocus );
	}

	@Override
	public String getToolTipText() {
		// Uses the style and name from the most recent render call.
		return nodeStyle.describe( name );
	}

	@Override
	public void paintComponent( Graphics g ) {
		// layout node icon and text and adjust sizes
		int m = ScaleUtils.scaleValue( 2 );
		// A scaled margin of 2; if scaling yields 4, each dimension shrinks by 8.
		Rectangle viewRect = new Rectangle( m, m, getWidth() - m*2, getHeight() - m*2 );
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		FontMetrics fm = getFontMetrics( getFont() );
		// The text is laid out bottom-centered with no icon; the node icon gets the height above
		// it.
		String text = SwingUtilities.layoutCompoundLabel( this, fm, name, null,
			SwingUtilities.BOTTOM, SwingUtilities.CENTER, SwingUtilities.BOTTOM, SwingUtilities.CENTER,
			viewRect, iconR, textR, 0 );

		// draw node icon using node style
		nodeStyle.drawScaled( g, viewRect.x, viewRect.y, viewRect.width, viewRect.height - textR.height );

		// draw text in small font below node icon
		LookAndFeelUtils.applyDesktopHints( g );
		// drawString takes the baseline, so add the ascent to the top of the text rectangle.
		g.drawString( text, textR.x, textR.y + fm.getAscent() );
	}
}
