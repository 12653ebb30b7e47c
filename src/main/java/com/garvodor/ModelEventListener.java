package com.garvodor;

import java.util.EventListener;

/**
 * Gets one callback per tab added and one per tab removed.
 */
public interface ModelEventListener
	extends EventListener
{
	public void onAdded(TabbedPaneEvent tab);

	public void onRemoved(TabbedPaneEvent tab);
}
