package com.garvodor;

public abstract class MessageSink {
	/**
	 * One process-wide sink, null until setCurrent is called.
	 */
	private static MessageSink current;

	public static MessageSink getCurrent() {
		return current;
	}

	public static void setCurrent(MessageSink ms) {
		current = ms;
	}

	public abstract void reportStatus(String message);

	/**
	 * Shows the help page of the given topic; a null topic shows the start page.
	 */
	public abstract void showHelp(String topic);

	/**
	 * Processes a link clicked in a message: a URL or a help topic.
	 */
	public abstract void processLink(String link);
}
