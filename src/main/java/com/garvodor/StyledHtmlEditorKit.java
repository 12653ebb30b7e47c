/*
 * Builds each HTML document as a StyledHtmlDocument with a new style sheet layered on the kit's
 * shared sheet. Rules added to one document therefore stay out of that shared sheet. Views come
 * from a fresh ImageAwareHtmlFactory on every call.
 */
package com.garvodor;

import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Custom {@link HTMLEditorKit} that uses {@link StyledHtmlDocument} documents
 * and {@link ImageAwareHtmlFactory} view factories.
 */
class StyledHtmlEditorKit
		extends HTMLEditorKit
{
	@Override
	public Document createDefaultDocument() {
		StyleSheet styles = getStyleSheet();
		StyleSheet ss = new StyleSheet();

		ss.addStyleSheet( styles );

		HTMLDocument doc = new StyledHtmlDocument( this, ss );
		doc.setParser( getParser() );
		doc.setAsynchronousLoadPriority( 4 );
		doc.setTokenThreshold( 100 );
		return doc;
	}

	@Override
	public ViewFactory getViewFactory() {
		return new ImageAwareHtmlFactory();
	}
}
