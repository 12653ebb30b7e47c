package com.garvodor;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.SwingContainerWrapper;

/**
 * Content panel of a message dialog. While the dialog wraps its text, the panel is no wider than
 * MessageDialog.maxWidth (or, with fixedWidth, exactly as wide), and its height follows the
 * wrapped text.
 */
class DialogContentPanel
	extends JPanel
{
	final MessageDialog owner;
	private final boolean fixedWidth;

	DialogContentPanel( MessageDialog owner, LayoutManager layout, boolean fixedWidth ) {
		super( layout );
		this.owner = owner;
		this.fixedWidth = fixedWidth;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if( !owner.wrapText || isPreferredSizeSet() )
			return size;

		int maxWidth = MessageDialog.maxWidth.getPixels( 0, new SwingContainerWrapper( this ), null );

		// lay out at the limited width, so that wrapped text computes its size for that width
		setSize( maxWidth, size.height );
		doLayout();
		size = super.getPreferredSize();
		if( size.width <= maxWidth && !fixedWidth )
			return size;
		return new Dimension( maxWidth, size.height );
	}
}
