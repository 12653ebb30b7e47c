/*
 * Flat Swing tabbed pane look. installDefaults reads three UIManager colors and zeroes most
 * insets. The paint overrides draw each tab as a vertical gradient, draw thin shadow separators
 * between tabs, and draw one shadow line along the content edge facing the tabs. A tab pane that
 * implements HoverButtonState adds hover and focus-within behavior: while hovered, the selected
 * tab is painted flat and, on top placement, underlined in the accent color, and the focus
 * indicator switches color when focus is inside. Label shifts are cancelled so text does not move
 * when a tab becomes selected.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabbed pane UI with flat tabs and gradient tab backgrounds.
 * <ul>
 *   <li>Selected tab has a lighter background</li>
 *   <li>Selected and hovered tab is underlined with an accent color</li>
 * </ul>
 */
public class TabbedPaneUI
	extends BasicTabbedPaneUI
{
	/**
	 * Shared zero insets for pad, tab area and content border; never mutated here.
	 */
	private static final Insets EMPTY_INSETS = new Insets( 0, 0, 0, 0 );

	private Color tabBackground;
	private Color activeTitleForeground;
	private Color focusColor;

	public static ComponentUI createUI( JComponent c ) {
		return new TabbedPaneUI();
	}

	@Override
	protected void installDefaults()
	{
		super.installDefaults();

		this.tabBackground = UIManager.getColor( "control" );
		this.activeTitleForeground = UIManager.getColor( "InternalFrame.activeTitleForeground" );
		this.focusColor = UIManager.getColor( "TabbedPane.focus" );

		// The control color also serves as the fallback tab color in paintTabBackground.
		tabPane.setOpaque( true );
		tabPane.setBackground( tabBackground );
		// macOS gets taller insets. On GTK four unscaled pixels are added top and bottom after
		// scaling, so at scale 1 the values 3,4,2,4 become 7,4,6,4.
		tabInsets = ScaleUtils.scaleInsets( VersionUtil.IS_MAC_OS_X
			? new Insets( 4, 4, 4, 4 )
			: new Insets( 3, 4, 2, 4 ) );
		if( LookAndFeelUtils.isGtk() ) {
			tabInsets.top += 4;
			tabInsets.bottom += 4;
		}
		selectedTabPadInsets = EMPTY_INSETS;
		tabAreaInsets = EMPTY_INSETS;
		contentBorderInsets = EMPTY_INSETS;
		// Zero overlap keeps multiple tab runs from overlapping each other.
		tabRunOverlay = 0;
	}

	@Override
	protected void layoutLabel( int tabPlacement, FontMetrics metrics, int tabIndex, String title,
							 Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect,
							 boolean isSelected )
	{
		super.layoutLabel( tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected );
		if( tabPlacement == TOP )
			textRect.height--;
	}

	@Override
	protected int getTabLabelShiftX( int tabPlacement, int tabIndex, boolean isSelected ) {
		// Passes false for isSelected, so the selected label is shifted like an unselected one.
		return super.getTabLabelShiftX( tabPlacement, tabIndex, false );
	}

	@Override
	protected int getTabLabelShiftY( int tabPlacement, int tabIndex, boolean isSelected ) {
		// Top and bottom tabs get no vertical shift at all; left and right tabs use the unselected
		// shift.
		if( tabPlacement == BOTTOM || tabPlacement == TOP )
			return 0;
		return super.getTabLabelShiftY( tabPlacement, tabIndex, false );
	}

	@Override
	protected void paintTabBackground( Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected )
	{
		Color bg = tabPane.getBackgroundAt( tabIndex );
		// A null per-tab color falls back to tabBackground.
		if (bg == null)
			bg = tabBackground;
		if( tabPlacement == TOP ) {
			// Top tabs are filled one pixel short, stopping above the bottom line at y2 that
			// paintTabBorder draws. At any scale other than 1.0 the pixel is given back. Bottom
			// tabs start one pixel lower.
			h -= 1;
			if( ScaleUtils.getScale( (Graphics2D) g ) != 1.0 )
				h++;
		} else if( tabPlacement == BOTTOM )
			y++;

		final boolean isDark = LookAndFeelUtils.isDarkTheme();
		final Color lightColor;
		final Color darkColor;
		// Three cases. Selected and hovered gives one flat color. Selected gives a light gradient.
		// Unselected scales bg by 0.96 at the top and 0.88 at the bottom.
		if( isSelected && tabPane instanceof HoverButtonState && ((HoverButtonState) tabPane).isHovered() ) {
			lightColor = darkColor = isDark
					? LookAndFeelUtils.brightenColor( bg, 0.65 )
					: Color.white;
		} else if( isSelected )
		{
			lightColor = isDark
					? LookAndFeelUtils.brightenColor( bg, 0.70 )
					: Color.white;
			darkColor = isDark
					? LookAndFeelUtils.brightenColor( bg, 0.90 )
					: LookAndFeelUtils.scaleColor( lightColor, 0.96 );
		} else {
			lightColor = LookAndFeelUtils.scaleColor( bg, 0.96 );
			darkColor = LookAndFeelUtils.scaleColor( bg, 0.88 );
		}

		Graphics2D g2 = (Graphics2D) g;
		Paint oldPaint = g2.getPaint();
		// The check compares references; it works because the hovered branch assigns one object to
		// both, giving a solid fill instead of a gradient.
		g2.setPaint( (lightColor != darkColor)
			? new GradientPaint( x, y, lightColor, x, y + h - 1, darkColor, true )
			: lightColor );
		g.fillRect( x, y, w, h );
		// The previous paint is restored so later painting is unaffected.
		g2.setPaint( oldPaint );
	}

	@Override
	protected void paintFocusIndicator( Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
										Rectangle iconRect, Rectangle textRect, boolean isSelected )
	{
		// use different color for focus border depending on whether the focus is within the tab pane or not
		if( isSelected ) {
			boolean inFocus = tabPane instanceof HoverButtonState && ((HoverButtonState) tabPane).isFocusWithin();
			// focus is the inherited field the superclass paints with; it is set here only for the
			// selected tab.
			focus = inFocus ? activeTitleForeground : focusColor;

			// if no color defined in look and feel, set to black
			if( focus == null )
				focus = Color.BLACK;
		}

		super.paintFocusIndicator( g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected );
	}

	@Override
	protected void paintTabBorder( Graphics g, int tabPlacement, int tabIndex, int x, int y,
			int w, int h, final boolean selected )
	{
		final int x2 = x + w - 1;
		final int y2 = y + h - 1;
		final Insets insets = tabPane.getInsets();

		// shadow is the inherited shadow color from BasicTabbedPaneUI, used for every separator.
		g.setColor( shadow );

		switch( tabPlacement ) {
			case LEFT:
			case RIGHT:
				// nothing
				break;

			case BOTTOM:
				// Every tab except the first, and except a tab touching the left inset, gets a
				// left separator, so the outer edge stays bare.
				if( tabIndex > 0 && x > insets.left )
					PaintUtils.drawLineSegment( g, x, y + 1, x, y2, 2 ); // left
				// With several runs, bottom tabs get a top line instead of a right edge; with one
				// run, only the last tab gets the right edge.
				if( runCount > 1 )
					PaintUtils.drawLineSegment( g, x, y, x2, y, 1 ); // top
				else if( tabIndex == tabPane.getTabCount() - 1 )
					PaintUtils.drawLineSegment( g, x2, y, x2, y2, 4 ); // right
				break;

			case TOP:
			default:
				final boolean hovered = tabPane instanceof HoverButtonState && ((HoverButtonState) tabPane).isHovered();
				if( selected && hovered ) {
					final Color oldColor = g.getColor();
					g.setColor( LookAndFeelUtils.accentOrange );
					// The underline is two scaled pixels tall on the tab's last rows; at scale 1
					// it covers y2-1 and y2.
					final int scaledHeight = ScaleUtils.scale( 2 );
					PaintUtils.fillScaledRect( g, x, y2 - scaledHeight + 1, w, scaledHeight, 3 );
					g.setColor( oldColor );
				} else
					PaintUtils.drawLineSegment( g, x, y2, x2, y2, 3 ); // bottom

				if( tabIndex > 0 && x > insets.left )
					PaintUtils.drawLineSegment( g, x, y, x, y2, 2 ); // left
				// The right edge is drawn only with one run and only on the last tab.
				if( runCount == 1 && tabIndex == tabPane.getTabCount() - 1 )
					PaintUtils.drawLineSegment( g, x2, y, x2, y2, 4 ); // right
				break;
		}
	}

	@Override
	protected void paintContentBorder( Graphics g, int tabPlacement, int selectedIndex )
	{
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		Insets insets = tabPane.getInsets();

		// Works inside the pane insets, cuts the tab area away on the tab side, then draws one
		// line on the content edge facing the tabs.
		int x = insets.left;
		int y = insets.top;
		width -= insets.right + insets.left;
		height -= insets.top + insets.bottom;

		g.setColor( shadow );

		switch( tabPlacement ) {
			case LEFT: {
				// x moves past the tab area and width shrinks by the same amount, so the line sits
				// in the column just left of the content.
				x += calculateTabAreaWidth( tabPlacement, runCount, maxTabWidth );
				width -= x - insets.left;
				PaintUtils.drawLineSegment( g, x - 1, y, x - 1, y + height - 1, 4 );
				break;
			}

			case RIGHT: {
				width -= calculateTabAreaWidth( tabPlacement, runCount, maxTabWidth );
				PaintUtils.drawLineSegment( g, x + width, y, x + width, y + height - 1, 2 );
				break;
			}

			case BOTTOM: {
				height -= calculateTabAreaHeight( tabPlacement, runCount, maxTabHeight );
				// The line is drawn at y + height, the first row below the content, where the tab
				// area begins.
				PaintUtils.drawLineSegment( g, x, y + height, x + width - 1, y + height, 1 );
				break;
			}

			case TOP:
			default: {
				// With insets.top 0 and a tab area 24 px high, y becomes 24 and the line is drawn
				// at y 23, the last row of the tab area.
				y += calculateTabAreaHeight( tabPlacement, runCount, maxTabHeight );
				height -= y - insets.top;
				PaintUtils.drawLineSegment( g, x, y - 1, x + width - 1, y - 1, 3 );
			}
		}
	}
}
