/*
 * Content for a DialogFrame that configures the frame and supplies toolbar actions.
 */
package com.garvodor;

public interface DialogFrameContent {

	void configureFrame( DialogFrame frame );

	ActionGroup getToolBarActions();
}
