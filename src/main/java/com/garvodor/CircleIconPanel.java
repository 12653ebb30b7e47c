package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A little panel with a circle icon.
 *
 */
public class CircleIconPanel
	extends IconWell
{
	/*******************************************************************************
	 * Paint the icon, or a filled and outlined circle if there is no icon.
	 ******************************************************************************/
	@Override
	public void paint( final Graphics pGraphics )
	{
		final int x = 0;
		final int y = 0;
		final int w = getWidth();
		final int h = getHeight();

		// get icon
		final Icon icon = getIcon();
		if( icon != null )
		{
			// paint icon
			icon.paintIcon(null,pGraphics,0,0);
		}
		else
		{
			final Graphics2D g2 = (Graphics2D) pGraphics;
			final Object oldAntiAliasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			pGraphics.setColor(getBackground());
			pGraphics.fillOval(x,y,w - 1,h - 1);

			pGraphics.setColor(getForeground());
			pGraphics.drawOval(x,y,w - 1,h - 1);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,oldAntiAliasing);
		}
	}
}
