/*
 * Exposes the unwrapped container and layout manager behind a design object, narrows which
 * component classes it accepts, and selects the enclosing frame on a mouse press.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

abstract class AbstractDesignObject extends AbstractDropHandler implements ContainerLayoutHolder
{
	/**
	 * @return original component
	 */
	@Override
	public Container getContainer()
	{
		return ComponentWrappers.unwrapContainer(getFormModel());
	}
	@Override
	public LayoutManager getLayoutManager()
	{
		return ComponentWrappers.unwrapLayout(getDelegate());
	}
	@Override
	public boolean supportsComponentClass(Class<?> wrapperClass)
	{
        return super.supportsComponentClass(wrapperClass) && BaseLayoutHandler.isPopupAllowed(this, wrapperClass);
	}
	@Override
	public void mousePressed(MouseEvent e)
	{
        // The enclosing frame is selected before the inherited press handling runs.
        BaseLayoutHandler.selectEnclosingFrame(this, e);
		super.mousePressed(e);
	}
}
