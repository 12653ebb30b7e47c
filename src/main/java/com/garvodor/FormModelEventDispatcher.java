package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormModelEventProvider;
import com.garvodor.model.FormRoot;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Dispatches the change events of a form model to the registered listeners.
 */
public class FormModelEventDispatcher
	implements FormModelEventProvider
{
	//--- State ------------------------------------------------------------

	final FormModel model;
	/**
	 * Dispatching never changes this flag; only setModified writes it.
	 */
	boolean modified;

	//--- Listeners --------------------------------------------------------

	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Receives every dispatched change and every edit passed to recordEdit.
	 */
	private final EventBatcher eventBatcher = new EventBatcher( this );

	/**
	 * Created lazily by getJournal and possibly shared with other models through copyJournal, so
	 * changes to it are seen by all of them.
	 */
	FormModelListeners journal;

	//--- Initialization ---------------------------------------------------

	/**
	 * Returns the event dispatcher of the given model. If the model does not
	 * have an event provider yet, creates a dispatcher and associates it
	 * with the model.
	 *
	 * @param model The model for which to return the dispatcher
	 * @return The event dispatcher for the given model.
	 * @throws IllegalStateException if the model has an event provider that
	 *   is not a FormModelEventDispatcher
	 */
	public static FormModelEventDispatcher forModel( FormModel model ) {
		// At most one dispatcher per model: an existing one is reused, none present means one is
		// created and installed, any other provider type is rejected.
		FormModelEventProvider provider = model.getEventProvider();
		if( provider instanceof FormModelEventDispatcher )
			return (FormModelEventDispatcher) provider;
		else if( provider == null ) {
			FormModelEventDispatcher eventProvider = new FormModelEventDispatcher( model );
			// Installed before returning so later calls for this model get this same instance.
			model.set_EventProvider( eventProvider );
			return eventProvider;
		} else
			throw new IllegalStateException();
	}

	/**
	 * Private so forModel stays the only way to create one and the one-per-model rule holds.
	 */
	private FormModelEventDispatcher( FormModel model ) {

		this.model = model;
	}

	//--- State ------------------------------------------------------------

	/**
	 * Returns whether the model has been modified.
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Sets the modification flag for this model.
	 *
	 * @return the previous value of the modification flag
	 */
	public boolean setModified( boolean b ) {
		// Returning the old flag lets a caller restore it afterwards.
		boolean was = modified;
		modified = b;
		return was;
	}

	//--- Listeners --------------------------------------------------------

	/**
	 * Adds the specified listener to receive batches of change events.
	 */
	public void addBatchListener( ValuesListener listener ) {
		listeners.add( ValuesListener.class, listener );
	}

	public void removeBatchListener( ValuesListener listener ) {
		listeners.remove( ValuesListener.class, listener );
	}

	/**
	 * Adds the specified change listener to receive change events.
	 */
	public void addChangeListener( ModelChangeListener listener ) {
		listeners.add( ModelChangeListener.class, listener );
	}

	public void removeChangeListener( ModelChangeListener listener ) {
		listeners.remove( ModelChangeListener.class, listener );
	}

	/**
	 * Adds an UndoableEditListener to the model.
	 */
	public void addUndoableEditListener( UndoableEditListener listener ) {
		listeners.add( UndoableEditListener.class, listener );
	}

	public void removeUndoableEditListener( UndoableEditListener listener ) {
		listeners.remove( UndoableEditListener.class, listener );
	}

	/**
	 * Returns the journal, creating it if necessary.
	 */
	synchronized FormModelListeners getJournal() {
		// Synchronized so concurrent first calls create only one journal.
		if( journal == null ) {
			journal = new FormModelListeners();
		}
		return journal;
	}

	/**
	 * Makes model <var>b</var> share the journal of model <var>a</var>,
	 * if <var>a</var> already has one.
	 *
	 * @param a the model whose journal is shared
	 * @param b the model that receives the journal
	 */
	public static void copyJournal( FormModel a, FormModel b ) {
		// A null model, a first model with no dispatcher, or one with no journal: nothing is
		// shared and no dispatcher is created for b.
		if( a == null || b == null )
			return;
		FormModelEventProvider providerA = a.getEventProvider();
		if( !(providerA instanceof FormModelEventDispatcher) )
			return;
		FormModelEventDispatcher dispatcherA = (FormModelEventDispatcher) providerA;
		if( dispatcherA.journal == null )
			return;

		// Throws IllegalStateException if b already has a provider of another type.
		FormModelEventDispatcher dispatcherB = forModel( b );
		// Same instance, not a copy; any journal b had before is dropped.
		dispatcherB.journal = dispatcherA.journal;
	}

	@Override
	public void fireFormChanged() {
		dispatch( new ModelChange( model, ModelChange.FORM_CHANGED ) );
	}

	@Override
	public void fireLayoutChanged( FormContainer root, FormLayoutManager before, FormLayoutManager after ) {
		ModelChange mc = new ModelChange( model );
		mc.layoutChanged( root, before, after );
		dispatch( mc );
	}

	@Override
	public void fireConstraintsChanged( FormLayoutManager layout, FormComponent comp, FormLayoutConstraints before, FormLayoutConstraints after ) {
		ModelChange mc = new ModelChange( model );
		mc.constraintsChanged( layout, comp, before, after );
		dispatch( mc );
	}

	@Override
	public void fireComponentAdded( FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints ) {
		ModelChange change = new ModelChange( model );
		change.componentAdded( component, parent, index, constraints );
		dispatch( change );
	}

	@Override
	public void fireComponentRemoved( FormComponent component, FormContainer previousParent, int previousIndex, FormLayoutConstraints previousConstraints ) {
		ModelChange mc = new ModelChange( model );
		mc.componentRemoved( component, previousParent, previousIndex, previousConstraints );
		dispatch( mc );
	}

	@Override
	public void fireModelPropertyChanged( String name, int index, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.modelPropertyChanged( name, index, before, after );
		dispatch( mc );
	}

	@Override
	public void fireComponentFieldChanged( FormComponent component, String name, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.componentFieldChanged( component, name, before, after );
		dispatch( mc );
	}

	@Override
	public void fireComponentPropertyChanged( FormComponent comp, String name, int index, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.componentPropertyChanged( comp, name, index, before, after );
		dispatch( mc );
	}

	@Override
	public void fireAuxiliaryPropertyChanged( FormComponent comp, String name, int index, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.auxiliaryPropertyChanged( comp, name, index, before, after );
		dispatch( mc );
	}

	@Override
	public void fireLayoutPropertyChanged( FormLayoutManager layout, String name, int index, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.layoutPropertyChanged( layout, name, index, before, after );
		dispatch( mc );
	}

	@Override
	public void fireConstraintsPropertyChanged( FormLayoutConstraints constraints, String name, int index, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.constraintsPropertyChanged( constraints, name, index, before, after );
		dispatch( mc );
	}

	@Override
	public void fireEventAdded( FormComponent component, FormEvent event, int index ) {
		ModelChange mc = new ModelChange( model );
		mc.eventAdded( component, event, index );
		dispatch( mc );
	}

	@Override
	public void fireEventRemoved( FormComponent component, FormEvent previousEvent, int previousIndex ) {
		ModelChange mc = new ModelChange( model );
		mc.eventRemoved( component, previousEvent, previousIndex );
		dispatch( mc );
	}

	@Override
	public void fireEventFieldChanged( FormEvent event, String name, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.eventFieldChanged( event, name, before, after );
		dispatch( mc );
	}

	@Override
	public void fireBindingGroupAdded( FormRoot component, FormBindingGroup group, int index ) {
		ModelChange mc = new ModelChange( model );
		mc.bindingGroupAdded( component, group, index );
		dispatch( mc );
	}

	@Override
	public void fireBindingGroupRemoved( FormRoot component, FormBindingGroup group, int index ) {
		ModelChange mc = new ModelChange( model );
		mc.bindingGroupRemoved( component, group, index );
		dispatch( mc );
	}

	@Override
	public void fireBindingGroupPropertyChanged( FormBindingGroup group, String name, int index, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.bindingGroupPropertyChanged( group, name, index, before, after );
		dispatch( mc );
	}

	@Override
	public void fireBindingAdded( FormBindingGroup group, FormBinding binding, int index ) {
		ModelChange mc = new ModelChange( model );
		mc.bindingAdded( group, binding, index );
		dispatch( mc );
	}

	@Override
	public void fireBindingRemoved( FormBindingGroup group, FormBinding binding, int index ) {
		ModelChange mc = new ModelChange( model );
		mc.bindingRemoved( group, binding, index );
		dispatch( mc );
	}

	@Override
	public void fireBindingPropertyChanged( FormBinding binding, String name, int index, Object before, Object after ) {
		ModelChange mc = new ModelChange( model );
		mc.bindingPropertyChanged( binding, name, index, before, after );
		dispatch( mc );
	}

	/**
	 * Passes on the changes and edits collected so far now, before their scheduled time.
	 */
	void flushChanges() {
		eventBatcher.flush();
	}

	/**
	 * Dispatches a change to the listeners, if there are any.
	 */
	void dispatch( ModelChange change ) {
		// Counts listeners of all three kinds; with none at all the change is dropped and never
		// reaches the batcher either.
		if( listeners.getListenerCount() <= 0 )
			return;

		// The batcher gets the change before the per-change notification below.
		eventBatcher.postEvent( change );
		notifyChangeListener( change );
	}

	private void notifyBatchListeners( ModelChange[] changes ) {
		Object[] listeners = this.listeners.getListenerList();
		// EventListenerList stores (class, listener) pairs, so even slots hold the type and odd
		// slots the listener.
		for( int i = 0; i < listeners.length; i += 2 ) {
			if( listeners[i] == ValuesListener.class )
				((ValuesListener) listeners[i + 1]).valuesChanged( changes );
		}
	}

	private void notifyChangeListener( ModelChange c ) {
		Object[] listeners = this.listeners.getListenerList();
		for( int i = 0; i < listeners.length; i += 2 ) {
			if( listeners[i] == ModelChangeListener.class )
				((ModelChangeListener) listeners[i + 1]).elementChanged( c );
		}
	}

	/**
	 * Passes a whole batch to each change listener, unlike notifyChangeListener, which passes one
	 * change.
	 */
	final void notifyChangeListeners( ModelChange[] changes ) {
		Object[] listeners = this.listeners.getListenerList();
		for( int i = 0; i < listeners.length; i += 2 ) {
			if( listeners[i] == ModelChangeListener.class )
				((ModelChangeListener) listeners[i + 1]).elementsChanged( changes );
		}
	}

	private void notifyUndoableEdit( UndoableEdit edit ) {
		Object[] listeners = this.listeners.getListenerList();
		UndoableEditEvent evt = null;

		// Walks back to front, so the listener added last is notified first; one event is created
		// lazily and shared by all.
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == UndoableEditListener.class ) {
				if( evt == null )
					evt = new UndoableEditEvent( this, edit );

				((UndoableEditListener) listeners[i + 1]).undoableEditHappened( evt );
			}
		}
	}

	/**
	 * Passes the given UndoableEdit to the undo manager.
	 *
	 * @param edit The UndoableEdit to be recorded.
	 */
	public void recordEdit( UndoableEdit edit ) {
		// Edits go to the same batcher as dispatched changes.
		eventBatcher.postEdit( edit );
	}

	//---- class EventBatcher ---------------------------------------------------

	/**
	 * Collects the changes and undoable edits of one event dispatch cycle and passes them on
	 * later in the cycle: the changes as one batch to the batch and change listeners, the edits
	 * as one undoable edit (so one user action is undone at once).
	 */
	private static class EventBatcher
	{
		private final FormModelEventDispatcher dispatcher;
		private final ArrayList<ModelChange> changes = new ArrayList<>();
		private CompoundEdit edits;
		private boolean flushPending;
		// edits recorded while the listeners receive a batch are merged into the edit before
		private boolean notifying;
		private boolean wrapEdits;

		EventBatcher( FormModelEventDispatcher dispatcher ) {
			this.dispatcher = dispatcher;
		}

		synchronized void postEvent( ModelChange change ) {
			changes.add( change );
			// a change made while undo recording is on is undone as part of this cycle's edit
			if( change.isUndoRecording() && change.getType() != ModelChange.FORM_CHANGED )
				postEdit( change.getChangeDetails() );
			scheduleFlush();
		}

		synchronized void postEdit( UndoableEdit edit ) {
			if( edits == null ) {
				edits = new CompoundEdit();
				wrapEdits = notifying;
			}
			edits.addEdit( edit );
			scheduleFlush();
		}

		private void scheduleFlush() {
			if( flushPending )
				return;
			flushPending = true;
			EventQueue.invokeLater( this::flush );
		}

		private void flush() {
			ModelChange[] batch;
			CompoundEdit edit;
			boolean wrap;
			synchronized( this ) {
				flushPending = false;
				batch = changes.toArray( new ModelChange[changes.size()] );
				changes.clear();
				edit = edits;
				edits = null;
				wrap = wrapEdits;
			}

			// the edit is recorded first, so the batch listeners see the undo state that includes it
			if( edit != null ) {
				edit.end();
				dispatcher.notifyUndoableEdit( wrap ? new WrappedUndoableEdit( edit ) : edit );
			}
			if( batch.length > 0 ) {
				notifying = true;
				try {
					dispatcher.notifyBatchListeners( batch );
					dispatcher.notifyChangeListeners( batch );
				} finally {
					notifying = false;
				}
			}
		}
	}
}
