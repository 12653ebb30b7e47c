/*
 * Finds the link under the mouse in the label's HTML text. hrefAt repeats the label's compound
 * layout to find the text rectangle, maps the point to a document offset through the HTML view,
 * and reads the href of the enclosing A tag. A click fires that href as an action event. A move
 * sets it as the tool tip and switches to the hand cursor, and leaving the label clears both.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

/**
 * Makes the links in the HTML text of a {@link HyperlinkLabel} work: hand cursor and the
 * link's target as tool tip over a link, a click fires the label's action event with the target.
 */
class HtmlLinkMouseHandler
	extends MouseInputAdapter
{
	private final HyperlinkLabel label;

	HtmlLinkMouseHandler( HyperlinkLabel label ) {
		this.label = label;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Disabled labels and other mouse buttons do nothing, even over a link.
		if( !label.isEnabled() || !SwingUtilities.isLeftMouseButton( e ) )
			return;

		String href = hrefAt( e.getX(), e.getY() );
		if( href != null )
			label.fireActionEvent( href );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		String href = label.isEnabled() ? hrefAt( e.getX(), e.getY() ) : null;
		label.toolTip = href;
		// A null cursor makes the label show its parent's cursor again.
		label.setCursor( (href != null) ? Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) : null );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		label.toolTip = null;
		label.setCursor( null );
	}

	/**
	 * The target of the link at the location; null if there is none.
	 */
	private String hrefAt( int x, int y ) {
		// BasicHTML sets this view only for HTML text, so plain text has no links.
		View view = (View) label.getClientProperty( BasicHTML.propertyKey );
		if( view == null )
			return null;

		Insets insets = label.getInsets();
		Rectangle viewR = new Rectangle( insets.left, insets.top,
			label.getWidth() - insets.left - insets.right, label.getHeight() - insets.top - insets.bottom );
		Rectangle iconR = new Rectangle();
		Rectangle bounds = new Rectangle();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		FontMetrics fm = label.getFontMetrics( label.getFont() );
		SwingUtilities.layoutCompoundLabel( label, fm, label.getText(), icon,
			label.getVerticalAlignment(), label.getHorizontalAlignment(),
			label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
			viewR, iconR, bounds, label.getIconTextGap() );
		Shape viewBounds = bounds;
		// Points outside the text rectangle, such as over the icon, stop here before any offset
		// lookup.
		if( !bounds.contains( x, y ) )
			return null;

		int offset = view.viewToModel( x, y, viewBounds, new Position.Bias[1] );
		Document doc = view.getDocument();
		if( offset < 0 || !(doc instanceof StyledDocument) )
			return null;

		Element element = ((StyledDocument) doc).getCharacterElement( offset );
		// Inside a link, the character run holds the A tag's attributes as a nested AttributeSet;
		// its HREF, or null if absent, is the target.
		Object anchor = element.getAttributes().getAttribute( HTML.Tag.A );
		return (anchor instanceof AttributeSet)
			? (String) ((AttributeSet) anchor).getAttribute( HTML.Attribute.HREF )
			: null;
	}
}
