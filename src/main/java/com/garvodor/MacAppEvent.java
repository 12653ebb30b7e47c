/*
 * Kinds of application event: about, preferences, open file and quit handler.
 */
package com.garvodor;

public enum MacAppEvent {
	APP_ABOUT,
	APP_PREFERENCES,
	APP_OPEN_FILE,
	APP_QUIT_HANDLER,
}
