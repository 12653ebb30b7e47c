package com.garvodor;

import java.util.EventListener;

/**
 * Gets one callback per click on a tab's close button and one per popup trigger on a tab.
 */
public interface ModelEventListener
	extends EventListener
{
	public void tabCloseRequested(TabbedPaneEvent tab);

	public void tabPopupRequested(TabbedPaneEvent tab);
}
