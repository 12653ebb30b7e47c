package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Holds the state of an edited form: project, file, model, undo manager and listeners.
 */
public class FormDesignerModel
	implements ValuesListener, ModelChangeListener, PropertyChangeListener, UndoableEditListener
{
	/**
	 * Property names passed to firePropertyChange; listeners registered through
	 * addPropertyChangeListener receive events under these names.
	 */
	public static final String PROJECT_PROPERTY = "project";
	public static final String FILE_PROPERTY = "file";
	public static final String MODEL_PROPERTY = "model";
	public static final String MODIFIED_PROPERTY = "modified";
	public static final String FORM_LOCALES_PROPERTY = "formLocales";
	public static final String I18N_MESSAGES_CHANGED_PROPERTY = "i18nMessagesChanged";
	public static final String UNDO_STATE_CHANGED_PROPERTY = "undoStateChanged";
	public static final String MODEL_CLASS_LOADER_PROPERTY = "modelClassLoader";
	public static final String MODEL_CLIENT_PROPERTY_CHANGED_PROPERTY = "modelClientPropertyChanged";
	public static final String LOG_PROPERTY = "log";

	private FormElement project;
	private SourceFile file;
	private FormModel model;
	private FormI18nManager i18nManager;
	private final ComponentCodeGenerator i18nMessages = new ComponentCodeGenerator();
	private EditUndoManager undoManager;
	private boolean modified;
	private ExceptionLogger exceptionLogger;
	private final java.util.List<java.util.logging.Handler> logHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();
	private TaskRunner2 taskRunner;
	private ComponentFilter modifyFilter;

	private final SwingPropertyChangeSupport changeSupport = new SwingPropertyChangeSupport( this );
	private final EventListenerList listenerList = new EventListenerList();

	/**
	 * Constructs shared data based on given project, source form file and form model.
	 */
	public FormDesignerModel( FormElement project, SourceFile file, FormModel model ) {
		this.project = project;
		this.file = file;
		this.model = model;

		// The model may be null here; listeners are attached only for an existing model, and
		// setModel attaches them later.
		if ( model != null )
			addModelListeners( model );

		// The messages provider always follows the current project; setProject keeps it in step.
		i18nMessages.setContext( project );
	}

	/**
	 * Shutdown everything.
	 * Must be called when disposing the document.
	 */
	public void dispose() {
		// The i18n manager and the undo manager are created lazily, so each is released only if it was
		// created.
		if ( i18nManager != null )
			i18nManager.dispose();

		if ( model != null )
			removeModelListeners( model );

		// The FontUtils listener is added only when the undo manager is created, so an existing
		// undo manager shows that it must be removed.
		if ( undoManager != null )
			ColorScheme.removePropertyChangeListener( this );
	}

	/**
	 * Subscribes to the batch, change and undoable-edit notifications of the model's dispatcher;
	 * removeModelListeners must undo exactly these three calls.
	 */
	private void addModelListeners( FormModel model ) {
		FormModelEventDispatcher dispatcher = FormModelEventDispatcher.forModel( model );
		dispatcher.addBatchListener( this );
		dispatcher.addChangeListener( this );
		dispatcher.addUndoableEditListener( this );
	}

	private void removeModelListeners( FormModel model ) {
		FormModelEventDispatcher dispatcher = FormModelEventDispatcher.forModel( model );
		dispatcher.removeBatchListener( this );
		dispatcher.removeChangeListener( this );
		dispatcher.removeUndoableEditListener( this );
	}

	/**
	 * Returns the forms project to which this editor belongs.
	 *
	 * @return The forms project to which this editor belongs.
	 */
	public FormElement getProject() {
		return project;
	}

	/**
	 * Sets the forms project to which this editor belongs.
	 *
	 * @param project The forms project to which this editor belongs.
	 *                May be {@code null}.
	 */
	public void setProject( FormElement project ) {
		// Comparison is by identity; setting the same instance changes nothing and fires no event.
		if ( this.project == project )
			return;

		FormElement oldProject = this.project;
		this.project = project;

		// The messages provider is updated before the event fires, so listeners already see it
		// bound to the new project.
		i18nMessages.setContext( project );

		changeSupport.firePropertyChange( PROJECT_PROPERTY, oldProject, project );
	}

	/**
	 * Returns the source file related to this editor.
	 *
	 * @return The source file related to this editor. May be {@code null}.
	 */
	public SourceFile getFile() {
		return file;
	}

	/**
	 * Sets the source file related to this editor.
	 *
	 * @param file The source file related to this editor.
	 *             May be {@code null}.
	 */
	public void setFile( SourceFile file ) {
		if ( this.file == file )
			return;

		SourceFile oldFile = this.file;
		this.file = file;

		// The i18n manager exists only after getI18nManager was called; otherwise there is nothing to update.
		if ( i18nManager != null )
			i18nManager.onResourceFolderChanged( file );

		changeSupport.firePropertyChange( FILE_PROPERTY, oldFile, file );
	}

	/**
	 * Returns the form model or {@code null} if not set.
	 *
	 * @return The form model or {@code null} if not set.
	 */
	public FormModel getModel() {
		return model;
	}

	/**
	 * Sets the form model.
	 *
	 * @param model The form model.
	 */
	public void setModel( FormModel model ) {
		if ( this.model == model )
			return;

		FormModel oldModel = this.model;

		// Listeners leave the old model before the new one is installed, so no event from the old
		// model reaches this object afterwards. The journal is copied only when an old model
		// exists.
		if ( oldModel != null ) {
			removeModelListeners( oldModel );
			FormModelEventDispatcher.copyJournal( oldModel, model );
		}

		this.model = model;

		addModelListeners( model );

		if ( i18nManager != null )
			i18nManager.setModel( model );

		// Undo history recorded against the old model is cleared; this also creates the undo
		// manager if it did not exist yet.
		getUndoManager().discardAllEdits();

		changeSupport.firePropertyChange( MODEL_PROPERTY, oldModel, model );
	}

	/**
	 * Returns the i18n manager of the form.
	 * <p>
	 * The i18n manager is created on first call of this method.
	 *
	 * @return The i18n manager of the form
	 */
	public FormI18nManager getI18nManager() {
		if ( i18nManager == null )
			i18nManager = new FormI18nManager( this );
		return i18nManager;
	}

	/**
	 * Returns the code generator that applies renames to the form's Java file.
	 */
	public ComponentCodeGenerator getCodeGenerator() {
		return i18nMessages;
	}

	/**
	 * Returns the undo manager.
	 * <p>
	 * The undo manager is created on first call of this method.
	 *
	 * @return The undo manager.
	 */
	public EditUndoManager getUndoManager() {
		// Created once; the limit is read now and updated later in propertyChange when "undoLimit"
		// changes.
		if ( undoManager == null ) {
			undoManager = new EditUndoManager();
			undoManager.setLimit( ColorScheme.getUndoLimit() );

			// fire property change if undo state changed
			undoManager.addChangeListener( e -> firePropertyChange( UNDO_STATE_CHANGED_PROPERTY, null, null ) );

			// Paired with the removal in dispose, which runs only when the undo manager exists.
			ColorScheme.addPropertyChangeListener( this );
		}
		return undoManager;
	}

	/**
	 * Returns whether the form has unsaved changes.
	 *
	 * @return Whether the form has unsaved changes.
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Sets whether the form has unsaved changes.
	 *
	 * @param modified Whether the form has unsaved changes.
	 */
	public void setModified( boolean modified ) {
		if ( this.modified == modified )
			return;

		boolean oldModified = this.modified;
		this.modified = modified;
		// Marking the form as unmodified resets an existing undo manager but never creates one.
		if ( !modified && undoManager != null )
			undoManager.resetEdits();

		// Old and new values always differ here, so the event always fires.
		changeSupport.firePropertyChange( MODIFIED_PROPERTY, oldModified, modified );
	}

	/**
	 * Returns the exception logger.
	 * <p>
	 * The exception logger is created on first call of this method.
	 *
	 * @return The exception logger.
	 */
	public ExceptionLogger getExceptionLogger() {
		if ( exceptionLogger == null )
			exceptionLogger = new ExceptionLogger( this );
		return exceptionLogger;
	}

	/**
	 * Handlers that receive the records of the exception logger (e.g. the error log view).
	 */
	public void addLogHandler( java.util.logging.Handler handler ) {
		logHandlers.add( handler );
	}

	public void removeLogHandler( java.util.logging.Handler handler ) {
		logHandlers.remove( handler );
	}

	java.util.List<java.util.logging.Handler> getLogHandlers() {
		return logHandlers;
	}

	/**
	 * Returns the task runner for invoking tasks that need access to model classes.
	 *
	 * @return The task runner for invoking tasks that need access to model classes.
	 */
	public TaskRunner2 getTaskRunner() {
		return taskRunner;
	}

	/**
	 * Sets the task runner for invoking tasks that need access to model classes.
	 *
	 * @param taskRunner The task runner for invoking tasks that need access to model classes.
	 */
	public void setTaskRunner( TaskRunner2 taskRunner ) {
		this.taskRunner = taskRunner;
	}

	/**
	 * Returns whether the designer tab can be closed.
	 * <p>
	 * Delegates to installed close handler.
	 *
	 * @return true if the designer tab can be closed
	 */
	public boolean canClose() {
		// Without a close handler, closing is always allowed.
		return (modifyFilter != null) ? modifyFilter.accepts( this ) : true;
	}

	/**
	 * Returns the close handler or {@code null} if not set.
	 * <p>
	 * The close handler is invoked to decide whether the
	 * designer tab can be closed.
	 *
	 * @return The close handler or {@code null} if not set.
	 */
	public ComponentFilter getCloseHandler() {
		return modifyFilter;
	}

	/**
	 * Sets the close handler.
	 * <p>
	 * The close handler is invoked to decide whether the
	 * designer tab can be closed.
	 *
	 * @param closeHandler The close handler. May be {@code null}.
	 */
	public void setCloseHandler( ComponentFilter closeHandler ) {
		this.modifyFilter = closeHandler;
	}

	/**
	 * Adds the specified PropertyChangeListener to the listener list.
	 *
	 * @see #firePropertyChange
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	/**
	 * Removes the specified PropertyChangeListener
	 * from the listener list.
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}

	/**
	 * Reports a bound property update to any registered listeners.
	 * No event is fired if old and new are equal and non-null.
	 *
	 * @param propertyName the programmatic name of the property
	 *                     that was changed
	 * @param oldValue     The old value of the property
	 * @param newValue     The new value of the property
	 */
	public void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		changeSupport.firePropertyChange( propertyName, oldValue, newValue );
	}

	public void addFormListener( ValuesListener listener ) {
		listenerList.add( ValuesListener.class, listener );
	}

	public void removeFormListener( ValuesListener listener ) {
		listenerList.remove( ValuesListener.class, listener );
	}

	private void fireFormChanged( ModelChange[] events ) {
		Object[] listeners = getListenersOfType( ValuesListener.class );
		for ( Object listener : listeners )
			((ValuesListener) listener).valuesChanged( events );
	}

	public void addComponentChangeListener( ModelChangeListener listener ) {
		listenerList.add( ModelChangeListener.class, listener );
	}

	public void removeComponentChangeListener( ModelChangeListener listener ) {
		listenerList.remove( ModelChangeListener.class, listener );
	}

	private void fireComponentChanged( ModelChange event ) {
		Object[] listeners = getListenersOfType( ModelChangeListener.class );
		for ( Object listener : listeners )
			((ModelChangeListener) listener).elementChanged( event );
	}

	private void fireComponentsUpdated( ModelChange[] events ) {
		Object[] listeners = getListenersOfType( ModelChangeListener.class );
		for ( Object listener : listeners )
			((ModelChangeListener) listener).elementsChanged( events );
	}

	public void addUndoableEditListener( UndoableEditListener listener ) {
		listenerList.add( UndoableEditListener.class, listener );
	}

	public void removeUndoableEditListener( UndoableEditListener listener ) {
		listenerList.remove( UndoableEditListener.class, listener );
	}

	private void fireUndoableEdit( UndoableEditEvent e ) {
		Object[] listeners = getListenersOfType( UndoableEditListener.class );
		for ( Object listener : listeners )
			((UndoableEditListener) listener).undoableEditHappened( e );
	}

	/**
	 * Returns the listeners registered under exactly this class, instances of FormMarker first,
	 * then all others, each group in list order. Example: A (marker), B, C (marker) gives A, C, B.
	 */
	private Object[] getListenersOfType( Class<?> type ) {
		// EventListenerList stores pairs of class and listener, hence the step of 2 and the
		// listener at i + 1.
		Object[] allListeners = listenerList.getListenerList();
		// The first pass counts matches so the result array has exactly the right length.
		int count = 0;
		for ( int i = 0; i < allListeners.length; i += 2 ) {
			if ( allListeners[i] == type )
				count++;
		}

		Object[] listeners = new Object[count];
		int index = 0;

		// 1st: add listeners marked with FormMarker
		for ( int i = 0; i < allListeners.length; i += 2 ) {
			if ( allListeners[i] == type && allListeners[i + 1] instanceof FormMarker )
				listeners[index++] = allListeners[i + 1];
		}

		// 2nd: add all other listeners
		for ( int i = 0; i < allListeners.length; i += 2 ) {
			if ( allListeners[i] == type && !(allListeners[i + 1] instanceof FormMarker ) )
				listeners[index++] = allListeners[i + 1];
		}

		return listeners;
	}

	/**
	 * Listen to PropertyChangeEvent if "undoLimit" has changed.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Without an undo manager nothing is updated; getUndoManager reads the current limit when
		// it creates one.
		if ( e.getPropertyName() == "undoLimit" && undoManager != null )
			undoManager.setLimit( ColorScheme.getUndoLimit() );
	}

	/**
	 * Receives value changes of the model.
	 */
	@Override
	public void valuesChanged( ModelChange[] events ) {
		// The first event decides for the whole batch. Without a task runner, or for an empty
		// batch, changes are applied directly; the length check keeps events[0] in range.
		if ( taskRunner != null &&
			events.length > 0 && events[0].isRefactoring() )
		{
			// refactoring changes are applied via the task runner
			taskRunner.execute( events, () -> {
				// The runner is expected to call back on the event dispatch thread; this is
				// checked only when assertions are enabled.
				assert EventQueue.isDispatchThread();

				applyChanges( events );
			} );
		} else
			applyChanges( events );
	}

	private void applyChanges( ModelChange[] events ) {
		// The messages provider is updated before form listeners run, so they see the new
		// messages.
		i18nMessages.valuesChanged( events );

		fireFormChanged( events );
	}

	/**
	 * Forwards a single change to the registered listeners.
	 */
	@Override
	public void elementChanged( ModelChange e ) {
		fireComponentChanged( e );
	}

	/**
	 * Forwards changed elements to the registered listeners.
	 */
	@Override
	public void elementsChanged( ModelChange[] events ) {
		fireComponentsUpdated( events );
	}

	/**
	 * Listen to UndoableEditEvents to add them to the undo manager.
	 */
	@Override
	public void undoableEditHappened( UndoableEditEvent e ) {
		// The edit is recorded before it is forwarded; the first edit creates the undo manager.
		getUndoManager().undoableEditHappened( e );

		// forward to registered listeners
		fireUndoableEdit( e );
	}
}
