/*
 * Header label that paints its own background: the left half is a cyclic vertical gradient from
 * bg1 at the top to bg2 at the bottom, the right half a ThreeColorPaint over bg1, bg2 and the
 * plain background. The owner's hovered flag switches to lighter colors and adds an orange accent
 * bar on the left edge, with text and icon painted on top by the superclass.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JLabel;

/*
 * Label with gradient backround and, when active, a thin vertical accent line on the left.
 */
class GradientHeaderLabel
	extends JLabel
{
	final DialogFrame owner;

	GradientHeaderLabel( DialogFrame owner,
			String text, Icon icon, int horizontalAlignment )
	{
		super( text, icon, horizontalAlignment );

		this.owner = owner;
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Set here rather than in the constructor because a look-and-feel switch calls updateUI,
		// which would otherwise replace it.
		setBorder( new LabelBorder( 3, 6, 2, 4 ) );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		boolean isDark = LookAndFeelUtils.isDarkTheme();

		//---- background

		Color bg = getBackground();
		Color bg1, bg2;
		if( owner.hovered ) {
			bg1 = isDark
				? LookAndFeelUtils.brightenColor( bg, 0.65 )
				: Color.white;
			bg2 = isDark
				? LookAndFeelUtils.brightenColor( bg, 0.85 )
				: LookAndFeelUtils.scaleColor( Color.white, 0.96 );
		} else {
			bg1 = LookAndFeelUtils.brightenColor( bg, isDark ? 0.8 : 0.96 );
			bg2 = LookAndFeelUtils.scaleColor( bg, isDark ? 0.8 : 0.96 );
		}

		int width = getWidth();
		int height = getHeight();
		int centerX = width / 2;

		Graphics2D g2 = (Graphics2D)g;
		g2.setPaint( new GradientPaint( 0, 0, bg1, 0, height, bg2, true ) );
		g2.fillRect( 0, 0, centerX, height );
		g2.setPaint( new ThreeColorPaint(
				centerX, 0, width - centerX, height,
				bg1, bg2, bg ) );
		g2.fillRect( centerX, 0, width - centerX, height );

		//---- accent line

		if( owner.hovered ) {
			Shape origClip = g.getClip();
			// Clearing the clip keeps the bar, which starts at -1,-1, from being cut at the edge;
			// restoring it keeps the text painting clipped as before.
			g.setClip( null );
			g.setColor( LookAndFeelUtils.accentOrange );
			g.fillRect( -1, -1, ScaleUtils.scale( 2 ), height + 1 );
			g.setClip( origClip );
		}

		//---- super class ----

		super.paintComponent( g );
	}
}
