package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The validation messages of a dialog or panel (a {@link ModelProvider}), each keyed by the
 * component it concerns and an id. Registered components (e.g. the OK button) are disabled
 * while an error message is present. The static methods find the owners among the
 * ancestors of a component.
 */
public class ValidationMessages
{
	private final ArrayList<ComponentKey> messages = new ArrayList<>();
	private final ArrayList<Component> disabledComponents = new ArrayList<>();
	private final EventListenerList listeners = new EventListenerList();

	//---- instance ----

	public ComponentKey[] getMessages() {
		return messages.toArray( new ComponentKey[messages.size()] );
	}

	public void setMessage( Component component, int id, ValidationResult result ) {
		ComponentKey key = new ComponentKey( component, id, result );
		int index = messages.indexOf( key );
		if( index >= 0 ) {
			if( messages.get( index ).getOwner() == result )
				return;
			messages.set( index, key );
		} else
			messages.add( key );
		changed();
	}

	public void removeMessage( Component component, int id ) {
		if( messages.remove( new ComponentKey( component, id, null ) ) )
			changed();
	}

	public void removeMessages( Component component ) {
		if( messages.removeIf( key -> key.getObject() == component ) )
			changed();
	}

	public boolean hasErrors() {
		for( ComponentKey key : messages ) {
			if( key.getOwner().getSeverity() >= ValidationResult.SEVERITY_ERROR )
				return true;
		}
		return false;
	}

	/**
	 * The component is enabled only while there is no error message.
	 */
	public void addDisabledComponent( Component component ) {
		if( component == null )
			return;
		disabledComponents.add( component );
		component.setEnabled( !hasErrors() );
	}

	public void addChangeListener( ChangeListener l ) {
		listeners.add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l ) {
		listeners.remove( ChangeListener.class, l );
	}

	private void changed() {
		boolean enabled = !hasErrors();
		for( Component c : disabledComponents )
			c.setEnabled( enabled );

		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listeners.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}

	//---- static ----

	/**
	 * The validation messages of the nearest ModelProvider at or above the component.
	 */
	public static ValidationMessages findOwner( Component component ) {
		for( Component c = component; c != null; c = c.getParent() ) {
			if( c instanceof ModelProvider )
				return ((ModelProvider) c).getValidationMessages();
		}
		return null;
	}

	private static ArrayList<ValidationMessages> findOwners( Component component ) {
		ArrayList<ValidationMessages> owners = new ArrayList<>();
		for( Component c = component; c != null; c = c.getParent() ) {
			if( c instanceof ModelProvider ) {
				ValidationMessages owner = ((ModelProvider) c).getValidationMessages();
				if( owner != null )
					owners.add( owner );
			}
		}
		return owners;
	}

	/**
	 * Sets the message at the nearest owner.
	 */
	public static void addMessage( Component component, int id, ValidationResult result ) {
		ValidationMessages owner = findOwner( component );
		if( owner != null )
			owner.setMessage( component, id, result );
	}

	/**
	 * Sets the message at all owners above the component (nested panels and their dialog).
	 */
	public static void addMessageToAncestors( Component component, int id, ValidationResult result ) {
		for( ValidationMessages owner : findOwners( component ) )
			owner.setMessage( component, id, result );
	}

	public static void removeMessageFromAncestors( Component component, int id ) {
		for( ValidationMessages owner : findOwners( component ) )
			owner.removeMessage( component, id );
	}

	public static void removeMessagesFromAncestors( Component component ) {
		for( ValidationMessages owner : findOwners( component ) )
			owner.removeMessages( component );
	}
}
