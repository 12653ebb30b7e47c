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
}
