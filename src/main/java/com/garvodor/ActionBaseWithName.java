package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Main window action that forwards to the action the current designer holds in its
 * action map under the given name. Its enabled state follows that action.
 */
public abstract class ActionBaseWithName
	extends SharedAction
	implements PropertyChangeListener
{
	private final String actionName;
	private FormDesignerPanel designer;
	private Action delegate;

	protected ActionBaseWithName( String actionName ) {
		this.actionName = actionName;
		setEnabled( false );
	}

	public void setDesigner( FormDesignerPanel designer ) {
		this.designer = designer;
		setDelegate( (designer != null) ? designer.getActionMap().get( actionName ) : null );
	}

	private void setDelegate( Action delegate ) {
		if( this.delegate == delegate )
			return;
		if( this.delegate != null )
			this.delegate.removePropertyChangeListener( this );
		this.delegate = delegate;
		if( delegate != null )
			delegate.addPropertyChangeListener( this );
		setEnabled( delegate != null && delegate.isEnabled() );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "enabled".equals( e.getPropertyName() ) ) //NON-NLS
			setEnabled( delegate.isEnabled() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// the designer's actions are exchanged when its UI toolkit changes
		if( designer != null )
			setDelegate( designer.getActionMap().get( actionName ) );
		if( delegate != null && delegate.isEnabled() )
			delegate.actionPerformed( new ActionEvent( designer, e.getID(), actionName, e.getWhen(), e.getModifiers() ) );
	}
}
