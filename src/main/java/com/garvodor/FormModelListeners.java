package com.garvodor;

import com.garvodor.model.FormModel;

import javax.swing.event.EventListenerList;

/**
 * Methods to add/remove listeners to the form model.
 */
public class FormModelListeners
{
	private final EventListenerList listeners;

	/**
	 * Add a form model listener.
	 *
	 * @param formModel The form model.
	 * @param listener The listener to add.
	 */
	public static void addListener( FormModel formModel, ElementListener2 listener ) {
		// Each model's dispatcher owns a single FormModelListeners instance, which holds the
		// listeners.
		FormModelEventDispatcher dispatcher = FormModelEventDispatcher.forModel( formModel );
		FormModelListeners journal = dispatcher.getJournal();
		journal.listeners.add( ElementListener2.class, listener );
	}

	/**
	 * Remove a form model listener.
	 *
	 * @param formModel The form model.
	 * @param listener The listener to remove.
	 */
	public static void removeListener( FormModel formModel, ElementListener2 listener ) {
		FormModelEventDispatcher dispatcher = FormModelEventDispatcher.forModel( formModel );
		FormModelListeners journal = dispatcher.getJournal();
		journal.listeners.remove( ElementListener2.class,
				listener );
	}

	FormModelListeners() {
		listeners = new EventListenerList();
	}

	void fireChanged( ModelChange[] changes ) {
		// The listener array holds class/listener pairs. Add and remove replace it, so listeners
		// changed during firing do not affect this pass.
		Object[] oldListeners = listeners.getListenerList();
		if( oldListeners.length == 0 )
			return; // no listeners

		// for each change
		for ( ModelChange chg : changes ) {
			// for each listener
			for( int j = 0; j < oldListeners.length; j += 2 ) {
				if( oldListeners[j] != ElementListener2.class )
					continue;
				((ElementListener2) oldListeners[j + 1]).elementAdded( chg );
			}
		}
	}
}
