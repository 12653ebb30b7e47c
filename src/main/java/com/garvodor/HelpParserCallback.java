/*
 * Adapts the Swing HTML parser callback to a HelpIndexParser. Text, start, end and simple tag
 * events are handed on unchanged, with their positions. Events not overridden here, such as
 * comments and errors, fall to the base class, whose methods do nothing.
 */
package com.garvodor;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Passes the events of the HTML parser on to a help index parser.
 */
class HelpParserCallback
	extends HTMLEditorKit.ParserCallback
{
	private final HelpIndexParser parser;

	HelpParserCallback( HelpIndexParser parser ) {
		this.parser = parser;
	}

	@Override
	public void handleText( char[] data, int pos ) {
		parser.handleText( data, pos );
	}

	@Override
	public void handleStartTag( HTML.Tag tag, MutableAttributeSet attributes, int pos ) {
		parser.handleStartTag( tag, attributes, pos );
	}

	@Override
	public void handleEndTag( HTML.Tag tag, int pos ) {
		parser.handleEndTag( tag, pos );
	}

	@Override
	public void handleSimpleTag( HTML.Tag tag, MutableAttributeSet attributes, int pos ) {
		parser.handleSimpleTag( tag, attributes, pos );
	}
}
