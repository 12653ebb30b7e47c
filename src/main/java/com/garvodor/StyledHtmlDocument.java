package com.garvodor;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML document of {@link StyledHtmlEditorKit}: its reader drops the width and height of
 * images (see {@link ImageAttributeHTMLReader}).
 */
class StyledHtmlDocument
	extends HTMLDocument
{
	final HTMLEditorKit kit;

	StyledHtmlDocument( HTMLEditorKit kit, StyleSheet styles ) {
		super( styles );
		this.kit = kit;
	}

	@Override
	public HTMLEditorKit.ParserCallback getReader( int pos ) {
		Object desc = getProperty( StreamDescriptionProperty );
		if( desc instanceof java.net.URL )
			setBase( (java.net.URL) desc );
		return new ImageAttributeHTMLReader( this, pos );
	}
}
