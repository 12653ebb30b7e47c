/*
 * Button UI that puts a rounded border on each button and turns rollover off. For enabled buttons
 * it paints a vertical two-color gradient under the standard painting, taking the colors from
 * UIManager or from fixed values under Darcula.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

class DarculaButtonUI
extends BasicButtonUI
{
	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);

		b.setBorder(RoundedBorder.getInstance());

		b.setRolloverEnabled(false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		if(c.isEnabled()) {
			Color c1 = UIManager.getColor("Button.darcula.color1");
			Color c2 = UIManager.getColor("Button.darcula.color2");

			if((c1 == null || c2 == null) && LookAndFeelUtils.isDarcula()) {
				// guess Darcula button colors
				c1 = new Color(85, 90, 92);
				c2 = new Color(65, 70, 72);
			}

			if(c1 != null && c2 != null) {
				((Graphics2D)g).setPaint( new GradientPaint(0, -10, c1, 0, c.getHeight(), c2) );
				g.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), 2, 2);
			}
		}

		super.paint(g, c);
	}
}
