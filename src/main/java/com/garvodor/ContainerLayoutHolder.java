package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Provides access to a container and its layout manager.
 */
interface ContainerLayoutHolder
	extends LayoutController
{
	public Container getContainer();

	public LayoutManager getLayoutManager();
}
