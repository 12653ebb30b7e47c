/*
 * A figure that shows a JToolTip: setting the text updates the tooltip and invalidates, layout
 * sizes the tooltip and the figure to the tooltip's preferred size, and paint delegates to the
 * tooltip.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToolTip;

public class TooltipPanel
        extends Figure
{
	private String tipText;
	private final JToolTip tipComponent = new JToolTip();
	
	public TooltipPanel() {
		tipComponent.setFont(tipComponent.getFont().deriveFont(ScaleUtils.scale(9)));
	}

	public String getTipText() {
		return tipText;
	}

	public void setTipText(String tipText) {
		this.tipText = tipText;
		tipComponent.setTipText(tipText);
		invalidate();
	}

	@Override
	protected void layout() {
		Dimension prefSize = tipComponent.getPreferredSize();
		tipComponent.setSize(prefSize);
		setSize(prefSize);
	}

	@Override
	public void paint(Graphics g) {
		tipComponent.paint(g);
	}
}
