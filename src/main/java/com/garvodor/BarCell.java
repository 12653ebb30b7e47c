package com.garvodor;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Cell that shows optional left and right icons and an optional number.
 */
public class BarCell
	extends Cell
{
	protected Icon leftIcon;
	protected Icon rightIcon;

	@Override
	/* package */ boolean isOpaqueCell() {
		return true;
	}

	/**
	 * Paint the state (background, selection, etc) and the content (icons, number).
	 */
	@Override
	public void paint( Graphics g ) {
		// Paint order matters: the highlight covers the base fill, and separators and content go
		// on top.
		int width = getWidth();
		int height = getHeight();

		// fill background
		boolean isSelected = getDropTarget().getCursorHandler().isSelected( this );
		boolean isHovered = isHovered();
		g.setColor( isSelected ? ColorScheme.getSelectedBackground() : isHovered ? ColorScheme.getHoverBackground() : ColorScheme.getCellBackground() );
		g.fillRect( 0, 0, width, height );

		// paint highlighted background
		if( highlighted ) {
			g.setColor( ColorScheme.getHighlightBackground() );
			g.fillRect( 0, 0, width, height );
		}

		// draw left and right vertical separators
		g.setColor( getBorderColor() );
		PaintUtils.drawLineSegment( g, 0, 0, 0, height - 1, 2 );
		PaintUtils.drawLineSegment( g, width - 1, 0, width - 1, height - 1, 4 );

		// reset icons
		rightIcon = null;
		leftIcon = null;

		// paint extras, content and children
		paintExtras();
		paintContent( g );
		paintChildren( g );
	}

	/**
	 * Paint extra stuff. Default implementation does nothing.
	 */
	protected void paintExtras() {
	}

	/**
	 * One column is left for the right separator. The number is hidden while the cell is hovered.
	 */
	protected void paintContent( Graphics g ) {
		int width = getWidth() - 1;
		int height = getHeight();
		boolean isSelected = getDropTarget().getCursorHandler().isSelected( this );

		// get number to be shown
		String numberText = null;
		FontMetrics fm = null;
		int numberWidth = 0;
		if( !isHovered() ) {
			numberText = Integer.toString( getIndex() );
			fm = g.getFontMetrics();
			numberWidth = fm.stringWidth( numberText );
		}

		// layout components: left icon, right icon and number
		int gap = ScaleUtils.scale( 3 );
		int[] lengths = {
			(leftIcon != null) ? leftIcon.getIconWidth() : 0,
			numberWidth,
			(rightIcon != null) ? rightIcon.getIconWidth() : 0
		};
		int[] bounds = layoutParts( width, lengths, gap ); // { leftIconX, numberX, rightIconX }

		// paint icons
		if( bounds[0] > 0 )
			paintIcon( leftIcon, g, bounds[0], (height - leftIcon.getIconHeight()) / 2 );
		if( bounds[2] > 0 )
			paintIcon( rightIcon, g, bounds[2], (height - rightIcon.getIconHeight()) / 2 );
		else if( lengths[2] > 0 ) {
			// right icon does not fit: paint small marker
			int size = ScaleUtils.scale( 2 );
			int x = (width > size + 1) ? Math.max( width - size - 1, 2 ) : 1;
			int y = height - size - 1;
			g.setColor( isSelected ? ColorScheme.getSelectedForeground() : getBorderColor() );
			g.fillRect( x, y, Math.min( width - 1, size ), size );
		}

		// paint number
		if( bounds[1] > 0 ) {
			g.setColor( isSelected ? ColorScheme.getSelectedForeground() : ColorScheme.getNumberForeground() );
			g.drawString( numberText, bounds[1], LookAndFeelUtils.baselineOffset( height, fm ) );
		}
	}

	/**
	 * Computes the x positions of the left item, the number and the right item.
	 * Parts are either shown completely or not at all.
	 * If space is short, first the number and then the right item are dropped.
	 * A part that is not shown gets x position 0.
	 *
	 * @param maxWidth maximum width of left and right items and number
	 * @param lengths widths of left item, number and right item
	 * @param gap maximum gap between items and between item and left/right border
	 * @return x positions of left item, number and right item
	 */
	static int[] layoutParts( int maxWidth, int[] lengths, int gap ) {
		// Example: with lengths {16, 10, 16}, maxWidth 60 and gap 3, the total is 46, so all parts
		// fit. The result is {3, 25, 41}.
		assert lengths.length == 3;

		// try to layout all items
		int totalWidth = sumWidths( lengths );
		if( totalWidth > maxWidth ) {
			// not enough space: try to layout items without number
			lengths = lengths.clone();
			lengths[1] = 0;
			totalWidth = sumWidths( lengths );
			if( totalWidth > maxWidth ) {
				// not enough space: try to layout left item only
				lengths[2] = 0;
				totalWidth = sumWidths( lengths );
				if( totalWidth > maxWidth ) {
					// not enough space: do not paint any items
					return new int[3];
				}
			}
		}

		// count shown items
		int count = 0;
		for( int i : lengths ) {
			if( i > 0 )
				count++;
		}

		// layout items
		int newGap = Math.min( gap, (maxWidth - (totalWidth - (count + 1))) / (count + 1) );
		int[] bounds = new int[3];
		if( lengths[0] > 0 )
			bounds[0] = newGap;
		if( lengths[2] > 0 )
			bounds[2] = maxWidth - lengths[2] - newGap;
		if( lengths[1] > 0 ) {
			// The number is centred in maxWidth, then clamped to keep a gap from each icon. In the
			// example, centre 25 lies between 22 and 28.
			bounds[1] = (maxWidth - 1 - lengths[1]) / 2 + 1;
			if( lengths[0] > 0 )
				bounds[1] = Math.max( bounds[1], bounds[0] + lengths[0] + newGap );
			if( lengths[2] > 0 )
				bounds[1] = Math.min( bounds[1], bounds[2] - lengths[1] - newGap );
		}

		return bounds;
	}

	/**
	 * Adds 1, plus width + 1 for each shown part. For example, {16, 0, 16} gives 35, and zero
	 * widths add nothing.
	 */
	private static int sumWidths( int[] lengths ) {
		int ret = 1;
		for( int i : lengths )
			ret += (i > 0) ? i + 1 : 0;
		return ret;
	}
}
