/*
 * In-place editor for the title text of a TitledBorder held in a component's border property,
 * either directly or nested inside CompoundBorders. Construction finds the titled border and sums
 * the insets of the outside borders around it; getAsText and setAsText read and replace the title,
 * going through the designer's messages when the title is an i18n key; getTextBaseline uses the
 * stored insets, the title font and the border's position and justification to place the edit
 * field over the painted title. After setAsText the property value is a rebuilt border, written to
 * the component when isPaintable is called.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class TitledBorderPropertyEditor
	extends ObjectPropertyEditor
{
	private final FormDesignerPanel	designer;
	private final FormComponent		component;
	private final String			propertyName;
	private final Component			panel;
	private TitledBorder			titledBorder;
	/**
	 * Sum of the insets of every outside border wrapping the titled border, filled by
	 * findTitledBorder during construction.
	 */
	private final Insets			insets = new Insets( 0, 0, 0, 0 );

	private static final int	TITLE_GAP = 2;
	private static final int	TITLE_PAD = 2;
	private static final int	TITLE_INDENT = 5;

	public TitledBorderPropertyEditor( FormDesignerPanel designer, FormComponent component,
			String propertyName, Component panel )
	{
		this.designer = designer;
		this.component = component;
		this.propertyName = propertyName;
		this.panel = panel;

		setValue( component.getProperty( propertyName ) );

		Border border = getBorderValue();
		if( border != null )
			this.titledBorder = findTitledBorder( border, insets );
	}

	private Border getBorderValue() {
		Object value = getValue();
		return (value instanceof Border) ? (Border) value : null;
	}

	@Override
	public String getAsText() {
		if( titledBorder == null )
			return null;

		// get title text
		String title = titledBorder.getTitle();
		// A title of the form "i18nKey=<key>" is shown as the translated message for that key, not
		// as the raw key.
		if( title != null && title.startsWith( "i18nKey=" ) )
			return designer.translate( new FormMessage( null, title.substring( "i18nKey=".length() ) ) );

		return (title != null) ? title : "";
	}

	@Override
	public void setAsText( String text ) {
		Border border = getBorderValue();
		if( border == null || titledBorder == null )
			return;

		// update i18n message if border title is a message key
		String title = titledBorder.getTitle();
		if( title != null && title.startsWith( "i18nKey=" ) ) {
			FormMessage msg = new FormMessage( null, title.substring( "i18nKey=".length() ) );
			// The edited text becomes the new message for the key, and the border keeps its
			// "i18nKey=" title, so the form still refers to the message.
			designer.setMessage(msg, text);

			// keep key
			text = title;
		}

		// change title text
		setValue( cloneBorderWithTitle( border, text ) );
		// The rebuilt border holds a new TitledBorder instance, so the reference is looked up
		// again; later edits would otherwise match no border in cloneBorderWithTitle.
		titledBorder = findTitledBorder( getBorderValue(), new Insets( 0, 0, 0, 0 ) );
	}

	@Override
	public boolean isPaintable() {
		// Writes the current edited value into the component's property as a side effect before
		// reporting the editor as paintable.
		component.setProperty( propertyName, getValue() );
		return true;
	}

	/**
	 * The search tries the outside border first; only when the title is found on the inside are
	 * the outside border's insets added to insets. Example: an outer EmptyBorder of 5 on each side
	 * around a TitledBorder adds 5 to all four sides.
	 */
	private TitledBorder findTitledBorder( Border border, Insets insets ) {
		if( border instanceof TitledBorder )
			return (TitledBorder) border;

		if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;
			Border outsideBorder = cb.getOutsideBorder();
			Border insideBorder = cb.getInsideBorder();

			TitledBorder tb = findTitledBorder( outsideBorder, insets );
			if( tb != null )
				return tb;

			tb = findTitledBorder( insideBorder, insets );
			if( tb != null && outsideBorder != null ) {
				// expand insets with outside border
				Insets outsideInsets = outsideBorder.getBorderInsets( panel );
				insets.top += outsideInsets.top;
				insets.left += outsideInsets.left;
				insets.right += outsideInsets.right;
				insets.bottom += outsideInsets.bottom;
			}
			return tb;
		}

		return null;
	}

	private Border cloneBorderWithTitle( Border border, String title ) {
		// Only the very instance found earlier is cloned with the new title; other TitledBorders
		// in the same compound are returned as they are.
		if( border instanceof TitledBorder && border == titledBorder )
			return RuntimeUtils.cloneTitledBorder( (TitledBorder) border, title );

		if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;
			// Each level of a compound border is rebuilt, so the result is a new tree even though
			// only one leaf changes.
			return new CompoundBorder(
					cloneBorderWithTitle( cb.getOutsideBorder(), title ),
					cloneBorderWithTitle( cb.getInsideBorder(), title ) );
		}

		return border;
	}

	@Override
	public Font getFont() {
		Font titleFont = (titledBorder != null) ? titledBorder.getTitleFont() : null;
		// A titled border without its own font uses the look and feel's "TitledBorder.font".
		if( titleFont == null )
			titleFont = UIManager.getFont( "TitledBorder.font" );
		return titleFont;
	}

	/**
	 * Sets location to the top-left of the title text as TitledBorder would paint it on the panel
	 * and returns a small horizontal offset for the edit field: 2 for left, 0 for centered, 4 for
	 * right justification, and 2 with no titled border.
	 */
	@Override
	public int getTextBaseline( int minimumHeight, Point location ) {
		if( titledBorder == null )
			return 2;

		// default location
		location.x = insets.left;
		location.y = insets.top;

		// offset to align label on edited border
		int labelAlignOffset = 2;

		// get bounds of panel
		Rectangle r = new Rectangle( insets.left + TITLE_GAP, insets.top + TITLE_GAP,
			panel.getWidth() - (TITLE_GAP * 2) - insets.left - insets.right,
			panel.getHeight() - (TITLE_GAP * 2) - insets.top - insets.bottom );

		Font font = getFont();
		FontMetrics fm = panel.getFontMetrics( font );
		int fontHeight = fm.getHeight();
		int strWidth = fm.stringWidth( getAsText() );
		Border border = titledBorder.getBorder();
		Insets borderInsets = (border != null) ? border.getBorderInsets( panel ) : new Insets( 0, 0, 0, 0 );

		int x = 0;
		int y = 0;
		switch( titledBorder.getTitlePosition() ) {
			case TitledBorder.DEFAULT_POSITION:
			case TitledBorder.TOP:
				// For TOP, the text is centered on the border line; with ascent 12,
				// borderInsets.top 1 and minimumHeight 20, y = 2 + 6 + (-19 / 2) = 2 + 6 - 9 = -1,
				// since integer division truncates toward zero.
				y = r.y + (fm.getAscent() / 2) + ((borderInsets.top - minimumHeight) / 2);
				break;
			case TitledBorder.ABOVE_TOP:
				y = r.y;
				break;
			case TitledBorder.BELOW_TOP:
				y = r.y + borderInsets.top + TITLE_PAD;
				break;
			case TitledBorder.ABOVE_BOTTOM:
				y = (r.y + r.height) - fontHeight - borderInsets.bottom;
				break;
			case TitledBorder.BOTTOM:
				y = r.y + r.height - (fontHeight / 2) - borderInsets.bottom
					+ ((borderInsets.bottom - minimumHeight) / 2);
				break;
			case TitledBorder.BELOW_BOTTOM:
				y = r.y + r.height - fontHeight;
				break;
		}

		// Leading and trailing justification depend on the panel's orientation: in left-to-right,
		// LEADING and the default mean LEFT and TRAILING means RIGHT, and the reverse in
		// right-to-left.
		int justification = titledBorder.getTitleJustification();
		if( panel.getComponentOrientation().isLeftToRight() ) {
			if( justification == TitledBorder.LEADING || justification == TitledBorder.DEFAULT_JUSTIFICATION )
				justification = TitledBorder.LEFT;
			else if( justification == TitledBorder.TRAILING )
				justification = TitledBorder.RIGHT;
		} else {
			if( justification == TitledBorder.LEADING || justification == TitledBorder.DEFAULT_JUSTIFICATION )
				justification = TitledBorder.RIGHT;
			else if( justification == TitledBorder.TRAILING )
				justification = TitledBorder.LEFT;
		}

		switch( justification ) {
			case TitledBorder.LEFT:
				// Example with r.x 2, r.width 196 and borderInsets.left 1: LEFT gives x = 2 + 5 +
				// 1 = 8; RIGHT with a 50-pixel title and right inset 1 gives x = 198 - 56 = 142.
				x = r.x + TITLE_INDENT + borderInsets.left;
				break;
			case TitledBorder.CENTER:
				x = r.x + ((r.width - strWidth) / 2);
				labelAlignOffset = 0;
				break;
			case TitledBorder.RIGHT:
				x = (r.x + r.width) - (strWidth + TITLE_INDENT + borderInsets.right);
				labelAlignOffset = 4;
				break;
		}

		location.x = x;
		location.y = y;

		return labelAlignOffset;
	}
}
