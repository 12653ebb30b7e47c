/*
 * Builds a submenu entry for one listener type of an event set. Its combined icon shows two
 * things: whether the type has an adapter class, and whether the owner menu's listenerNames
 * already contains the type's name. The child actions are created lazily, one EventAction per
 * listener method, ordered by method name.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Submenu that lists the methods of a listener type as event actions.
 */
class ListenerEventAction
	extends ActionGroup
{
	private final EventSetDescriptor eventDescriptor;
	final EventBindingMenu owner;

	ListenerEventAction(EventBindingMenu owner, EventSetDescriptor eventDescriptor ) {
		this.owner = owner;
		this.eventDescriptor = eventDescriptor;

		Class listenerType = eventDescriptor.getListenerType();
		// A listener type with an adapter class gets the class icon; otherwise it gets the
		// interface icon.
		boolean isClassListener = BeanInfoUtils.getAdapterClass( listenerType ) != null;

		String listenerIconName = isClassListener
			? "com/garvodor/designer/resources/actions/listener_class.png" //NON-NLS
			: "com/garvodor/designer/resources/actions/listener_interface.png"; //NON-NLS
		// A name found in owner.listenerNames selects the used icon for the second half of the
		// pair.
		String eventIconName = owner.listenerNames.contains( listenerType.getName() )
			? "com/garvodor/designer/resources/actions/listener_used.png" //NON-NLS
			: "com/garvodor/designer/resources/actions/listener.png"; //NON-NLS
		DualIcon icon = new DualIcon(
			IconLoader.getIcon( listenerIconName ), IconLoader.getIcon( eventIconName ), 0 );
		configure(StringUtil.unqualifiedClassName( listenerType ),
			listenerType.getName(),null,null,null);
		putValue( SMALL_ICON, icon );

		setSubMenu( true );
	}

	@Override
	protected void buildActions() {
		// The actions are built only on the first call; any later call keeps the existing ones.
		if( getActionCount() > 0 )
			return ;

		Method[] methods = eventDescriptor.getListenerMethods();

		// sort methods by name
		if( methods.length > 1 ) {
			// The methods are sorted in a copy rather than in the array returned by
			// getListenerMethods, which is left untouched. A single method skips the sort.
			Method[] methods2 = new Method[methods.length];
			System.arraycopy( methods, 0, methods2, 0, methods.length );
			Arrays.sort( methods2, EventBindingMenu.BY_METHOD_NAME );
			methods = methods2;
		}

		for (Method method : methods)
			addAction(new EventAction( owner, eventDescriptor, method, false));
	}
}
