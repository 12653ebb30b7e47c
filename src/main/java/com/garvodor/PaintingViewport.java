package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * A viewport that paints a placeholder text (e.g. "no entries") centered over an empty view:
 * a table without rows, a list without items, a tree without visible rows, or no view.
 */
public class PaintingViewport
	extends JViewport
{
	private TextBuilder placeholder;

	/**
	 * Sets the placeholder text of the scroll pane's viewport if it is a PaintingViewport.
	 */
	public static void setPlaceholderText( JScrollPane scrollPane, String text ) {
		if( scrollPane.getViewport() instanceof PaintingViewport )
			((PaintingViewport) scrollPane.getViewport()).setPlaceholder(
				(text != null) ? new TextBuilder( text ) : null );
	}

	public TextBuilder getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder( TextBuilder placeholder ) {
		this.placeholder = placeholder;
		repaint();
	}

	private boolean isViewEmpty() {
		Component view = getView();
		if( view == null )
			return true;
		if( view instanceof JTable )
			return ((JTable) view).getRowCount() == 0;
		if( view instanceof JList )
			return ((JList<?>) view).getModel().getSize() == 0;
		if( view instanceof JTree )
			return ((JTree) view).getRowCount() == 0;
		return false;
	}

	@Override
	public void paint( Graphics g ) {
		super.paint( g );

		if( placeholder == null || placeholder.length() == 0 || !isViewEmpty() )
			return;

		// below a table header the text is centered in the free area
		Insets insets = getInsets();
		Dimension size = StyleRunUtils.measure( this, placeholder );
		FontMetrics fm = getFontMetrics( getFont() );
		int x = insets.left + (getWidth() - insets.left - insets.right - size.width) / 2;
		int y = insets.top + (getHeight() - insets.top - insets.bottom - size.height) / 2 + fm.getAscent();

		g.setColor( UIManager.getColor( "Label.disabledForeground" ) );
		g.setFont( getFont() );
		StyleRunUtils.paintStyled( this, g, placeholder, Math.max( x, insets.left ), y, false );
	}
}
