/*
 * Button UI that installs a rounded border, a scaled margin and rollover tracking, and paints a
 * theme-adjusted background fill while the pointer is over the button or it is selected, before
 * the basic UI paints text and icon.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

class RolloverButtonUI
	extends BasicButtonUI
{
  static final RolloverButtonUI INSTANCE = new RolloverButtonUI();
  static final Insets defaultMargin = new Insets( 3, 3, 3, 3 );

  @Override
  protected void installDefaults( AbstractButton b ) {
    super.installDefaults( b );
    b.setBorder( RoundedBorder.getInstance() );
    b.setMargin( ScaleUtils.scaleInsets( defaultMargin ) );
    b.setRolloverEnabled( true );
    // Non-opaque, so only the highlight fill covers the parent's background.
    b.setOpaque( false );
  }

  @Override
  public void paint( Graphics g, JComponent c )
  {
    AbstractButton b = (AbstractButton) c;

    // paint background
    Color highlightColor = getHighlightColor( b );
    if( highlightColor != null ) {
      g.setColor( highlightColor );
      g.fillRect( 0, 0, b.getWidth(), b.getHeight() );
    }

    super.paint( g, c );
  }

  /**
   * Rollover is checked first, so a selected button under the pointer gets the stronger rollover
   * shift; null means no fill.
   */
  protected Color getHighlightColor( AbstractButton b ) {
    ButtonModel m = b.getModel();
    if( m.isRollover() )
      return LookAndFeelUtils.adjustBrightnessForTheme( b.getBackground(), -15f, +20f );
    if( m.isSelected() )
      return LookAndFeelUtils.adjustBrightnessForTheme( b.getBackground(), -10f, +15f );
    return null;
  }
}
