package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A border that can contain multiple (normal) borders.
 * Also used to add gaps.
 */
public class LayeredBorder
	extends AbstractBorder
{
	private final Border outerBorder;
	private final Border innerBorder;

	private final int left;
	private final int right;
	private final int top;
	private final int bottom;

	/**
	 * Unlike the gaps, extra insets are added unscaled.
	 */
	private int extraLeft;
	private int extraRight;
	private boolean painted;
	private boolean selected;

	/**
	 * Constructs an instance.
	 * 
	 * @param outerBorder the border that is rendered if the component is not
	 *   selected
	 * @param innerBorder the border that is rendered if the component is
	 *   selected
	 * @param top the gap on the top
	 * @param left the gap on the left
	 * @param bottom the gap on the bottom
	 * @param right the gap on the right 
	 */
	public LayeredBorder( Border outerBorder, Border innerBorder, int top, int left, int bottom, int right ) {
		this.outerBorder = outerBorder;
		this.innerBorder = innerBorder;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/**
	 * Each side takes the larger of the outer and inner insets, so the size stays stable when
	 * selection toggles. Scaled gaps and the extra insets are added on top. Outer top 2, inner top
	 * 3 and top gap 4 at scale 1 give 7.
	 */
	@Override
	public Insets getBorderInsets( Component c, Insets insets )
	{
		// get border insets
		Insets borderInsets = (outerBorder != null)
			? outerBorder.getBorderInsets( c )
			: new Insets( 1, 1, 1, 1 );

		// add inner border insets if larger than outer border
		if( innerBorder != null ) {
			Insets innerInsets = innerBorder.getBorderInsets( c );
			if( innerInsets.top > borderInsets.top )
				borderInsets.top = innerInsets.top;
			if( innerInsets.left > borderInsets.left )
				borderInsets.left = innerInsets.left;
			if( innerInsets.bottom > borderInsets.bottom )
				borderInsets.bottom = innerInsets.bottom;
			if( innerInsets.right > borderInsets.right )
				borderInsets.right = innerInsets.right;
		}

		// set result to provided border insets object
		insets.top = borderInsets.top;
		insets.left = borderInsets.left;
		insets.bottom = borderInsets.bottom;
		insets.right = borderInsets.right;

		// add gaps to insets
		insets.left   += ScaleUtils.scale( left );
		insets.top    += ScaleUtils.scale( top );
		insets.right  += ScaleUtils.scale( right );
		insets.bottom += ScaleUtils.scale( bottom );

		// add extra insets
		insets.left  += extraLeft;
		insets.right += extraRight;

		return insets;
	}

	@Override
	public Insets getBorderInsets( Component c )
	{
		// A new Insets object is allocated on each call.
		return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
	}

	/**
	 * Specifies whether the border paints anything. If <code>false</code>,
	 * neither inner nor outer border is painted.
	 */
	public void setPainted( boolean painted ) {
		this.painted = painted;
	}

	/**
	 * Specifies whether the component is selected. If {@link #setPainted(boolean)}
	 * is set to <code>true</code>, the selected border is painted if
	 * <code>selected</code> is <code>true</code> and the unselected border
	 * is painted if <code>selected</code> is <code>false</code>. 
	 */
	public void setSelected( boolean selected ) {
		this.selected = selected;
	}

	/**
	 * Defines how much the left border insets is increased. 
	 */
	public void setExtraLeft( int extraLeft ) {
		this.extraLeft = extraLeft;
	}

	/**
	 * Defines how much the right border insets is increased. 
	 */
	public void setExtraRight( int extraRight ) {
		this.extraRight = extraRight;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		// painted starts false, so nothing is drawn until setPainted(true), although the insets
		// still reserve space.
		if( !painted )
			return;

		// A selected component without an inner border falls back to the outer one.
		if( selected && innerBorder != null )
			innerBorder.paintBorder( c, g, x, y, width, height );
		else if( outerBorder != null )
			outerBorder.paintBorder( c, g, x, y, width, height );
	}
}
