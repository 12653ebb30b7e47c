package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/**
 * Holds the application context of the running program (the designer, the help viewer or the
 * command line) and the listeners that follow its projects and settings.
 */
public class FormGlobals
{
	private static DeferredExecutor context;

	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport( FormGlobals.class );
	private static final EventListenerList formListeners = new EventListenerList();

	private FormGlobals() {
	}

	public static DeferredExecutor getContext() {
		return context;
	}

	/**
	 * Must be called before anything uses the context.
	 */
	public static void setContext( DeferredExecutor context ) {
		FormGlobals.context = context;
	}

	//---- property change listeners (the source of an event is the changed object) ----

	public static void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	public static void removePropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.removePropertyChangeListener( l );
	}

	public static void firePropertyChange( Object source, String propertyName, Object oldValue, Object newValue ) {
		changeSupport.firePropertyChange( new PropertyChangeEvent( source, propertyName, oldValue, newValue ) );
	}

	//---- form listeners (told when a project element is dropped) ----

	public static void addFormListener( FormListener l ) {
		formListeners.add( FormListener.class, l );
	}

	public static void removeFormListener( FormListener l ) {
		formListeners.remove( FormListener.class, l );
	}

	static void fireModelChanged( FormElement element ) {
		for( FormListener l : formListeners.getListeners( FormListener.class ) )
			l.modelChanged( element );
	}
}
