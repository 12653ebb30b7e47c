package com.garvodor;

public interface DialogFrameContent {

	void setHandler( DialogFrame frame );

	ActionGroup getLayoutHandler();
}
