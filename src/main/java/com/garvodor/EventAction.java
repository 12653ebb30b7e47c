package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;
import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;

/**
 * Item of the "Add Event Handler" menu: adds a handler for one listener method to the
 * components of the menu, after the user confirmed the handler in the event handler dialog.
 */
class EventAction
	extends SharedAction
{
	final EventBindingMenu owner;
	private final EventSetDescriptor eventDescriptor;
	private final Method method;

	/**
	 * @param qualified whether the name shows the listener type before the method name
	 */
	EventAction( EventBindingMenu owner, EventSetDescriptor eventDescriptor, Method method, boolean qualified ) {
		this.owner = owner;
		this.eventDescriptor = eventDescriptor;
		this.method = method;

		Class<?> listenerType = eventDescriptor.getListenerType();
		putValue( NAME, qualified
			? StringUtil.unqualifiedClassName( listenerType ) + "." + method.getName()
			: method.getName() );
		// the used icon marks listener methods that already have a handler
		boolean used = owner.listenerNames != null
			&& owner.listenerNames.contains( listenerType.getName() + '.' + method.getName() );
		putValue( SMALL_ICON, IconLoader.getIcon( used
			? "com/garvodor/designer/resources/actions/listener_used.png" //NON-NLS
			: "com/garvodor/designer/resources/actions/listener.png" ) ); //NON-NLS
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormComponent[] components = owner.components;
		if( components.length == 0 || !owner.context.canModify() )
			return;

		// default handler name: component name + method name, e.g. "button1ActionPerformed"
		String handler = (components.length == 1)
			? StringUtil.capitalize( components[0].getName(), method.getName() )
			: method.getName();
		FormEvent event = new FormEvent( eventDescriptor.getListenerType().getName(),
			method.getName(), handler, true );

		EventHandlerDialog dialog = new EventHandlerDialog( owner.context, true );
		dialog.setEvent( event );
		dialog.updateMethodSignature( method.getParameterTypes() );
		dialog.updatePropertyChoices( owner.context, components );
		dialog.updateHandlers( owner.context );
		if( dialog.showAndGetResult() != 0 )
			return;

		FormEvent newEvent = dialog.createFormEvent();
		for( FormComponent comp : components )
			comp.addEvent( new FormEvent( newEvent ) );
	}
}
