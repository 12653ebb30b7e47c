package com.garvodor.model;

import java.util.Objects;

/**
 * An event handler of a component: the listener interface, its method, the handler method in
 * the form class, whether the handler gets the event parameter, and for property change
 * listeners the property name.
 */
public class FormEvent
{
	private final String listener;
	private final String listenerMethod;
	private String handler;
	private boolean passParams;
	private String propertyName;
	FormComponent component;

	public FormEvent( String listener, String listenerMethod, String handler, boolean passParams ) {
		this( listener, listenerMethod, handler, passParams, null );
	}

	public FormEvent( String listener, String listenerMethod, String handler, boolean passParams, String propertyName ) {
		this.listener = listener;
		this.listenerMethod = listenerMethod;
		this.handler = handler;
		this.passParams = passParams;
		this.propertyName = propertyName;
	}

	/**
	 * Copies an event; the copy belongs to no component.
	 */
	public FormEvent( FormEvent event ) {
		this( event.listener, event.listenerMethod, event.handler, event.passParams, event.propertyName );
	}

	public FormComponent getComponent() {
		return component;
	}

	public String getListener() {
		return listener;
	}

	public String getListenerMethod() {
		return listenerMethod;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler( String handler ) {
		String oldHandler = this.handler;
		if( Objects.equals( oldHandler, handler ) )
			return;
		this.handler = handler;
		fireFieldChanged( "handler", oldHandler, handler ); //NON-NLS
	}

	public boolean getPassParams() {
		return passParams;
	}

	public void setPassParams( boolean passParams ) {
		boolean oldPassParams = this.passParams;
		if( oldPassParams == passParams )
			return;
		this.passParams = passParams;
		fireFieldChanged( "passParams", oldPassParams, passParams ); //NON-NLS
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName( String propertyName ) {
		String oldPropertyName = this.propertyName;
		if( Objects.equals( oldPropertyName, propertyName ) )
			return;
		this.propertyName = propertyName;
		fireFieldChanged( "propertyName", oldPropertyName, propertyName ); //NON-NLS
	}

	private void fireFieldChanged( String field, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( (component != null) ? component.getModel() : null );
		if( provider != null )
			provider.fireEventFieldChanged( this, field, oldValue, newValue );
	}

	/**
	 * Whether both events have the same listener, method, handler, parameters and property.
	 */
	public boolean isEqual( FormEvent other ) {
		return other != null &&
			Objects.equals( listener, other.listener ) &&
			Objects.equals( listenerMethod, other.listenerMethod ) &&
			Objects.equals( handler, other.handler ) &&
			passParams == other.passParams &&
			Objects.equals( propertyName, other.propertyName );
	}

	@Override
	public String toString() {
		return listener + "." + listenerMethod + " -> " + handler; //NON-NLS
	}
}
