/*
 * Lays out a header: a bold title over an indented subtitle, an icon spanning both rows at the
 * right, and a full-width separator below.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Header panel with title, subtitle and icon.
 *
 */
class DialogHeaderPanel
	extends JPanel
{
	JLabel titleLabel;
	JLabel subtitleLabel;
	JLabel iconLabel;

	DialogHeaderPanel() {
		Color l = getBackground();
		// A dark background is adjusted from the inherited color rather than replaced with white.
		setBackground(LookAndFeelUtils.isDark( l )
			? LookAndFeelUtils.adjustBrightness( l, 7 )
			: Color.white);

		initComponents();
	}

	private void initComponents() {
		titleLabel = new JLabel();
		subtitleLabel = new JLabel();
		iconLabel = new JLabel();
		FormSeparator separator = new FormSeparator();

		setLayout(new MigLayout("insets 0", "[grow,fill][fill]", "[24!,bottom][24!,top]0[]"));

		// Keeps the font's existing style, adds bold and enlarges it by 2 points.
		titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | Font.BOLD, titleLabel.getFont().getSize() + 2f));
		add(titleLabel, "cell 0 0,gapx rel");
		add(subtitleLabel, "cell 0 1,gapx rel+indent");
		add(iconLabel, "cell 1 0 1 2,height 55!");
		add(separator, "cell 0 2 2 1");
	}
}
