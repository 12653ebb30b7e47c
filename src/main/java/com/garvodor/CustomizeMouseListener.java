/*
 * Runs the designer panel's "customize" action on a left double-click on the canvas, and consumes
 * the click when that action reports itself enabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Invokes the "customize" action of the linked {@link FormDesignerPanel}
 * on a left double-click.
 *
 *
 */
class CustomizeMouseListener
	extends ClickableAdapter
{
	private final FormDesignerPanel component;

	CustomizeMouseListener( FormDesignerPanel component, DesignCanvas host ) {
		super( host );
		this.component = component;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) && openCustomizer() ) )
			e.consume();
	}

	private boolean openCustomizer() {
		Action action = component.getActionMap().get( "customize" );
		if( action != null && action instanceof ComponentAction ) {
			ComponentAction ca = (ComponentAction) action;
			ca.actionPerformed( new ActionEvent( component, ActionEvent.ACTION_PERFORMED, null ) );
			// The action is invoked without first checking isEnabled; its enabled state, read
			// after it runs, decides whether the click is consumed.
			return action.isEnabled();
		}
		return false;
	}
}
