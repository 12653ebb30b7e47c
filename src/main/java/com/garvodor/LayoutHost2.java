package com.garvodor;

public interface LayoutHost2 {

	void setHandler( DialogFrame frame );

	ActionGroup getLayoutHandler();
}
