package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Holds change listeners for a source object and notifies them; the static methods notify
 * the listeners of an EventListenerList.
 */
public class ChangeNotifier
{
	private final Object source;
	private final EventListenerList listenerList = new EventListenerList();

	public ChangeNotifier( Object source ) {
		this.source = source;
	}

	public void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l ) {
		listenerList.remove( ChangeListener.class, l );
	}

	public void fireStateChanged() {
		fireStateChanged( listenerList, source );
	}

	public void fireChangeEvent() {
		fireStateChanged();
	}

	//---- static ----

	/**
	 * Notifies the change listeners in the list, last added first, with one event.
	 */
	public static void fireStateChanged( EventListenerList listenerList, Object source ) {
		Object[] listeners = listenerList.getListenerList();
		ChangeEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == ChangeListener.class ) {
				if( e == null )
					e = new ChangeEvent( source );
				((ChangeListener) listeners[i + 1]).stateChanged( e );
			}
		}
	}

	public static void fireChange( EventListenerList listenerList, Object source ) {
		fireStateChanged( listenerList, source );
	}

	public static void notifyListeners( EventListenerList listenerList, Object source ) {
		fireStateChanged( listenerList, source );
	}

	/**
	 * Notifies the action listeners in the list, last added first.
	 */
	public static void fireActionPerformed( EventListenerList listenerList, Object source ) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == ActionListener.class ) {
				if( e == null )
					e = new ActionEvent( source, ActionEvent.ACTION_PERFORMED, null );
				((ActionListener) listeners[i + 1]).actionPerformed( e );
			}
		}
	}
}
