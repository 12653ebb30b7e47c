/*
 * Paints a header cell: a background chosen by selection and placeholder state, an optional
 * highlight, top and bottom border lines, then a vertical stack of an optional top icon, the index
 * number and an optional bottom icon. Subclasses supply the icons through paintExtras, and paint
 * resets both icons to null before each call.
 */
package com.garvodor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Header cell that paints its index and optional icons.
 */
public class HeaderRenderer
	extends Cell
{
	/** Icon above text. */
	protected Icon topIcon;

	/** Icon below text. */
	protected Icon bottomIcon;

	/** @return false */
	@Override
	boolean isOpaqueCell() {
		return false;
	}

	@Override
	public void paint( Graphics g ) {
		int w = getWidth();
		int h = getHeight();

		boolean selected = getDropTarget().getCursorHandler().isSelected( this );
		boolean isPlaceholder = isPlaceholder();

		g.setColor( selected ? ColorScheme.getSelectedBackground()
			: (isPlaceholder ? ColorScheme.getPlaceholderBackground() : ColorScheme.getBackground()) );
		g.fillRect( 0, 0, w, h );
		// The highlight is filled over the base background, so it covers it.
		if( highlighted ) {
			g.setColor( ColorScheme.getHighlightBackground() );
			g.fillRect( 0, 0, w, h );
		}

		// paint border
		g.setColor( getBorderColor() );
		PaintUtils.drawLineSegment( g, 0, 0, w - 1, 0, 1 );
		PaintUtils.drawLineSegment( g, 0, h - 1, w - 1, h - 1, 3 );

		// shared paint
		topIcon = null;
		bottomIcon = null;
		// Because the icons were just reset, a subclass that stops setting an icon drops it;
		// paintExtras runs before layout so the icons it sets are measured.
		paintExtras();
		paintIconsAndText( g );

		paintChildren( g );
	}

	/** Hook for subclasses to set the top and bottom icons before painting. */
	protected void paintExtras() {}

	/** Paint icons and text. */
	protected void paintIconsAndText( Graphics g ) {
		int w = getWidth();
		// One pixel less than the height keeps the stacked parts off the bottom border line.
		int h = getHeight() - 1;

		boolean selected = getDropTarget().getCursorHandler().isSelected( this );

		String txt = null;
		FontMetrics fm = null;
		int txtHeight = 0;

		// Placeholders show no number; their text height stays 0, so the layout reserves no room
		// for text.
		if( !isPlaceholder() ) {
			txt = Integer.toString( getIndex() );
			fm = g.getFontMetrics();
			txtHeight = getTextHeight( g );
		}

		int[] partsSize = new int[3];
		partsSize[0] = topIcon != null ? topIcon.getIconHeight() : 0;
		partsSize[1] = txtHeight;
		partsSize[2] = bottomIcon != null ? bottomIcon.getIconHeight() : 0;
		int[] partsOffset = BarCell.layoutParts( h, partsSize, ScaleUtils.scale( 3 ) );

		// The code treats an offset of 0 as a part that was not placed.
		if( partsOffset[0] > 0 ) {
			// paint top icon
			paintIcon( topIcon, g, (w - topIcon.getIconWidth()) / 2, partsOffset[0] );
		}
		if( partsOffset[2] > 0 ) {
			// paint bottom icon
			paintIcon( bottomIcon, g, (w - bottomIcon.getIconWidth()) / 2, partsOffset[2] );
		} else if( partsSize[2] > 0 ) {
			// paint small marker if there is no room for the bottom icon
			int markerSize = ScaleUtils.scale( 2 );
			int x = w - markerSize - 1;
			// Example at scale 1: markerSize 2 and h 20 give x = w - 3 and y = 17; a header with h
			// 3 gets y 1.
			int y = (h > markerSize + 1) ? Math.max( h - markerSize - 1, 2 ) : 1;
			g.setColor( selected
				? ColorScheme.getSelectedForeground()
				: getBorderColor() );
			g.fillRect( x, y, markerSize, Math.min( h - 1, markerSize ) );
		}

		if( partsOffset[1] > 0 ) {
			// paint text
			g.setColor( selected ? ColorScheme.getSelectedForeground()
				: ColorScheme.getForeground() );
			// drawString takes a baseline, so adding the digit height puts the top of the digits
			// at the part offset.
			g.drawString( txt, (w - fm.stringWidth( txt )) / 2, partsOffset[1] + txtHeight );
		}
	}

	private static int cachedTextHeight;
	private static int cachedFontHash;

	/**
	 * Caches the visual height of "0" per font instance, shared by all headers; a different font
	 * object triggers a new measurement, and a cached 0 is never reused.
	 */
	private static int getTextHeight( Graphics g ) {
		Font font = g.getFont();
		if( cachedTextHeight > 0 && cachedFontHash == System.identityHashCode( font ) )
			return cachedTextHeight;

		// compute visual height of digit "0"
		cachedTextHeight = (int) Math.round( font.createGlyphVector(
			g.getFontMetrics().getFontRenderContext(), "0" ).getVisualBounds().getHeight() );
		cachedFontHash = System.identityHashCode( font );
		return cachedTextHeight;
	}
}
