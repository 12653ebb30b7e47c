/*
 * HTML reader for a StyledHtmlDocument that strips width and height from every img tag. The
 * remaining attributes then go to the standard simple-tag handling.
 */
package com.garvodor;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class ImageAttributeHTMLReader
	extends HTMLDocument.HTMLReader
{
	ImageAttributeHTMLReader(StyledHtmlDocument styledHtmlDocument, int offset) {
		// Qualified superclass construction: HTMLReader is an inner class of HTMLDocument, so it
		// needs the enclosing document instance. offset is where reading inserts.
		styledHtmlDocument.super(offset);
	}

	@Override
	public void handleSimpleTag( HTML.Tag t, MutableAttributeSet a, int pos ) {
		// drop image size attributes
		if(t == HTML.Tag.IMG) {
			a.removeAttribute(HTML.Attribute.WIDTH);
			a.removeAttribute(HTML.Attribute.HEIGHT);
		}
		super.handleSimpleTag(t, a, pos);
	}
}
