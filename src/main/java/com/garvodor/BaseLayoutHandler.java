/*
 * Base for layout handlers that expose the unwrapped Swing container and layout manager of their
 * form model. It refuses popup menus unless the root container is a FormRoot, and on a mouse press
 * it selects the enclosing JInternalFrame before the inherited press handling. Both static helpers
 * take a LayoutController, so other handlers can apply the same rules.
 */
package com.garvodor;

import com.garvodor.model.FormRoot;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

abstract class BaseLayoutHandler extends BaseComponentHandler
	implements ContainerLayoutHolder
{
	@Override
	public Container getContainer() {
		return ComponentWrappers.unwrapContainer( getFormModel() );
	}

	@Override
	public LayoutManager getLayoutManager() {
		return ComponentWrappers.unwrapLayout( getDelegate() );
	}

	@Override
	public boolean supportsComponentClass( Class<?> cl ) {
		return super.supportsComponentClass( cl ) &&
			isPopupAllowed( this, cl );
	}

	/**
	 * Popup menu classes and their subclasses pass only under a FormRoot; every other class passes
	 * this check, leaving the decision to the superclass test.
	 */
	static boolean isPopupAllowed( LayoutController holder, Class<?> cl ) {
		if( JPopupMenu.class.isAssignableFrom( cl ) ) {
			// popup menus must be children of a FormRoot
			return (holder.getRootContainer() instanceof FormRoot);
		}
		return true;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// select enclosing JInternalFrame
		selectEnclosingFrame( this, e );
		// The frame is selected before the inherited press handling runs.
		super.mousePressed( e );
	}

	static void selectEnclosingFrame( LayoutController holder, MouseEvent e ) {
		Container cont = ComponentWrappers.unwrapContainer( holder.getFormModel() );

		// Nothing is selected when the container has no JInternalFrame ancestor; a vetoed
		// selection leaves the frame as it was and raises no error.
		Container frame = SwingUtilities.getAncestorOfClass( JInternalFrame.class, cont );
		if( frame != null ) {
			try {
				((JInternalFrame)frame).setSelected( true );
			} catch( PropertyVetoException ex ) {
				// ignore
			}
		}
	}
}
