package com.garvodor;

import java.awt.Graphics;

/**
 * Paints a {@link PaintingPanel}.
 */
interface PanelPainter
{
	void paintPanel( PaintingPanel panel, Graphics g );
}
