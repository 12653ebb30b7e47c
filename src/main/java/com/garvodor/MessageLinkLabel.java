package com.garvodor;

/**
 * A {@code HyperlinkLabel} which processes the clicked link using
 * the {@code MessageSink} singleton.
 */
public class MessageLinkLabel
	extends HyperlinkLabel
{
	public MessageLinkLabel() {
		init();
	}

	private void init() {
		addClickListener( e -> MessageSink.getCurrent().processLink( e.getActionCommand() ) );
	}
}
