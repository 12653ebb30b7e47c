package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border of flat buttons: the button margin as insets, and a rounded outline while the button
 * is under the mouse, pressed or selected. Holds no per-button state, so one instance serves all.
 */
class RoundedBorder
	extends AbstractBorder
{
	private static final RoundedBorder INSTANCE = new RoundedBorder();

	static RoundedBorder getInstance() {
		return INSTANCE;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		if( !(c instanceof AbstractButton) )
			return;
		ButtonModel model = ((AbstractButton) c).getModel();
		if( !model.isRollover() && !model.isPressed() && !model.isSelected() )
			return;

		Color color = UIManager.getColor( "controlShadow" ); //NON-NLS
		if( color == null )
			color = Color.gray;
		int arc = ScaleUtils.scale( 4 );

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2.setColor( color );
			g2.drawRoundRect( x, y, width - 1, height - 1, arc, arc );
		} finally {
			g2.dispose();
		}
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		Insets margin = (c instanceof AbstractButton) ? ((AbstractButton) c).getMargin() : null;
		if( margin != null ) {
			insets.set( margin.top, margin.left, margin.bottom, margin.right );
		} else
			insets.set( 0, 0, 0, 0 );
		return insets;
	}
}
