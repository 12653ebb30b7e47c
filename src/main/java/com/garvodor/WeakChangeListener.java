/*
 * Forwards change events to a listener held only through a weak reference, so registering this
 * wrapper does not keep that listener reachable. Once the listener is collected, the next event
 * makes the wrapper unregister itself from the event source by reflection.
 */
package com.garvodor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A weak change listener implementation using a WeakReference.
 */
public class WeakChangeListener
	implements ChangeListener
{
	private final WeakReference<ChangeListener> listenerRef;

	public WeakChangeListener( ChangeListener listener ) {
		this.listenerRef = new WeakReference<>( listener );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		ChangeListener listener = listenerRef.get();
		if( listener != null )
			listener.stateChanged( e );
		else {
			Object source = e.getSource();
			if( source != null ) {
				// source supports removeChangeListener() -> remove this listener
				try {
					// A source with no public removeChangeListener(ChangeListener), or one whose
					// call fails, is left unchanged.
					Method m = source.getClass().getMethod( "removeChangeListener", ChangeListener.class );
					m.invoke( source, this );
				} catch( Exception ex ) {
					// ignore
				}
			}
		}
	}

	@Override
	public boolean equals( Object o ) {
		// Two wrappers are equal only when they are the same object. Any other object is compared
		// with the wrapped listener.
		if( o instanceof WeakChangeListener )
			return super.equals( o );

		ChangeListener listener = listenerRef.get();
		return (listener != null) ? listener.equals( o ) : false;
	}
}
