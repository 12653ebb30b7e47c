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
	public static void addListener( FormModel formModel, ModelChangeListener listener ) {
		// Each model's dispatcher owns a single FormModelListeners instance, which holds the
		// listeners.
		FormModelEventDispatcher dispatcher = FormModelEventDispatcher.forModel( formModel );
		FormModelListeners journal = dispatcher.getJournal();
		journal.listeners.add( ModelChangeListener.class, listener );
	}

	/**
	 * Remove a form model listener.
	 *
	 * @param formModel The form model.
	 * @param listener The listener to remove.
	 */
	public static void removeListener( FormModel formModel, ModelChangeListener listener ) {
		FormModelEventDispatcher dispatcher = FormModelEventDispatcher.forModel( formModel );
		FormModelListeners journal = dispatcher.getJournal();
		journal.listeners.remove( ModelChangeListener.class,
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
				if( oldListeners[j] != ModelChangeListener.class )
					continue;
				((ModelChangeListener) oldListeners[j + 1]).elementChanged( chg );
			}
		}
	}
}
