/*
 * Ties an edit action to a container layout holder. The container is unwrapped from the form model
 * and the layout from the delegate. A component class must pass both the base check and a popup
 * rule, and a mouse press first selects the enclosing frame.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

abstract class AbstractSelectableNode
	extends AbstractContainerEditAction
	implements ContainerLayoutHolder
{
	@Override
	public Container getContainer() {
		return ComponentWrappers
			.unwrapContainer(getFormModel());
	}

	@Override
	public LayoutManager getLayoutManager() {
		return ComponentWrappers
			.unwrapLayout(getDelegate());
	}

	@Override
	public boolean
	supportsComponentClass(
		Class<?> compClass
	) {
		// The popup rule is asked only when the base check already accepts the class.
		return
			super.supportsComponentClass(
				compClass
			) &&
			BaseLayoutHandler.isPopupAllowed(
				this,
				compClass
			);
	}

	@Override
	public void mousePressed(
		MouseEvent event
	) {
		// The frame is selected before the base class handles the press.
		BaseLayoutHandler.selectEnclosingFrame(
			this,
			event
		);
		super.mousePressed(event);
	}
}
