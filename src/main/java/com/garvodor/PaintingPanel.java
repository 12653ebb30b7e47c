package com.garvodor;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel that invokes a {@link PanelPainter} instance on paint.
 */
class PaintingPanel
	extends JPanel
{
    final PanelPainter painter;

    PaintingPanel( PanelPainter painter ) {
	this.painter = painter;
    }

    @Override
    public void paint( Graphics g ) {
	painter.paintPanel( this, g );
    }
}
