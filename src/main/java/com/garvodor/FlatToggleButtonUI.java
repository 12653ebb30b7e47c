/*
 * Flat look for toggle buttons. The constructor derives every color from the look and feel's
 * ToggleButton colors, with separate lightness offsets for dark and light themes, and derives a
 * bold font and a smaller font from Button.font. installDefaults applies left alignment, rollover,
 * a shared border, a chevron icon, the text color and the font to each button. paint fills the
 * background by button state, draws a top line and a right-aligned cell count from the button's
 * groupPanel, and then lets the basic UI draw icon and text on top. The component passed to paint
 * must be a ToolbarButton because of the cast.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicToggleButtonUI;

class FlatToggleButtonUI
    extends BasicToggleButtonUI
{
    /**
     * Shared by all buttons: one pixel of empty space at the top, outside a LabelBorder.
     */
    private static final Border toggleBorder =
	new CompoundBorder(
	    new EmptyBorder( 1, 0, 0, 0 ),
	    new LabelBorder( 1, 1, 1, 3 ) );

    private final Color background;
    private final Color rolloverColor;
    private final Color pressedColor;
    final Color lineColor;
    private final Color textColor;
    final Color highlightTextColor;
    final Font boldFont;
    private final Font smallFont;

    FlatToggleButtonUI()
    {
	boolean darkTheme = LookAndFeelUtils.isDarkTheme();

	Color c = UIManager.getColor( "ToggleButton.background" );
	// Each state has its own offset per theme; rollover, for example, uses 50 on light themes and
	// -20 on dark ones.
	this.background = LookAndFeelUtils.adjustLightness( c, darkTheme ? 3f : -3f );
	this.rolloverColor = LookAndFeelUtils.adjustLightness( c, darkTheme ? -20f : 50f );
	this.pressedColor = LookAndFeelUtils.adjustLightness( c, darkTheme ? -10f : 25f );
	this.lineColor = LookAndFeelUtils.adjustLightness( c, darkTheme ? 15f : -15f );
	c = UIManager.getColor( "ToggleButton.foreground" );
	this.textColor = LookAndFeelUtils.adjustLightness( c, darkTheme ? -10f : 15f );
	this.highlightTextColor = LookAndFeelUtils.adjustLightness( c, darkTheme ? -20f : 60f );

	Font baseFont = UIManager.getFont( "Button.font" );
	this.boldFont = baseFont.deriveFont( Font.BOLD );
	// Two points smaller than Button.font; used only for the count.
	this.smallFont = baseFont.deriveFont(
	    Font.PLAIN,
	    baseFont.getSize() - 2 );
    }

    @Override
    protected void installDefaults( AbstractButton b ) {
	super.installDefaults( b );

	b.setHorizontalAlignment( SwingConstants.LEFT );
	b.setRolloverEnabled( true );
	b.setBorder( toggleBorder );
	b.setIconTextGap( 1 );
	b.setIcon( ChevronIcon.INSTANCE );
	b.setForeground( textColor );
	b.setFont( boldFont );
	// On macOS the bold font is replaced by the UiStyles icon-button font.
	if( VersionUtil.IS_MAC_OS_X )
	    b.setFont( UiStyles.getIconButtonFont( b ) );
    }

    @Override
    public void paint( Graphics g, JComponent c ) {
	ToolbarButton b = (ToolbarButton) c;
	int width = b.getWidth();
	int height = b.getHeight();

	// background
	ButtonModel m = b.getModel();
	// Armed takes priority over rollover, and rollover over the normal background.
	Color bg = m.isArmed() ? pressedColor :
		   m.isRollover() ? rolloverColor :
                   background;
	g.setColor( bg );
	g.fillRect( 0, 0, width, height );

	// line at top
	g.setColor( lineColor );
	g.drawLine( 0, 0, width - 1, 0 );

	// right-aligned number, only if there is room for it
	String revision = String.valueOf( b.groupPanel.getCellCount() );
	FontMetrics fm = c.getFontMetrics( smallFont );
	int textWidth = fm.stringWidth( revision );
	// textHeight is the baseline that centers the small font vertically. x leaves a right margin
	// equal to the gap between baseline and bottom. With height 20, font height 10 and ascent 8,
	// the baseline is 13 and the margin is 7 pixels.
	int textHeight = (height - fm.getHeight()) / 2 + fm.getAscent();
	int x = width - textWidth - (height - textHeight);
	// The count is drawn only if it starts more than 2 pixels past the preferred width, so it is
	// skipped on narrow buttons.
	if( b.getPreferredSize().width + 2 < x ) {
	    // A copy keeps the hints, font and gray color out of g, which super.paint still uses. The
	    // finally block disposes the copy even if drawing throws.
	    Graphics g2 = g.create();
	    LookAndFeelUtils.applyDesktopHints( g2 );
	    try {
		g2.setFont( smallFont );
		g2.setColor( Color.gray );
		g2.drawString( revision, x, textHeight );
	    } finally {
		g2.dispose();
	    }
	}

	super.paint( g, c );
    }
}
