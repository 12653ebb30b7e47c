package com.garvodor.model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A form: the root of the component tree, the form properties (i18n settings etc.), client
 * properties that are not part of the form ("format", "encoding", "headerComment" of its file),
 * the content type and the event provider that informs listeners of changes.
 */
public class FormModel
	extends FormObject
{
	private FormRoot root;
	private String contentType;
	private transient ClassLoader classLoader;
	private transient FormModelEventProvider eventProvider;
	private boolean undoRecording = true;
	private boolean refactoring;

	public FormRoot getRoot() {
		return root;
	}

	public void setRoot( FormRoot root ) {
		if( this.root != null )
			this.root.setModel( null );
		this.root = root;
		if( root != null )
			root.setModel( this );

		if( eventProvider != null )
			eventProvider.fireFormChanged();
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType( String contentType ) {
		this.contentType = contentType;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void set_ClassLoader( ClassLoader classLoader ) {
		this.classLoader = classLoader;
	}

	public FormModelEventProvider getEventProvider() {
		return eventProvider;
	}

	public void set_EventProvider( FormModelEventProvider eventProvider ) {
		this.eventProvider = eventProvider;
	}

	//---- undo ----

	public boolean isUndoRecording() {
		return undoRecording;
	}

	public void setUndoRecording( boolean undoRecording ) {
		this.undoRecording = undoRecording;
	}

	/**
	 * Runs the given code with undo recording switched off; the former state is restored after.
	 */
	public void runWithoutUndoRecording( Runnable runnable ) {
		boolean oldUndoRecording = undoRecording;
		undoRecording = false;
		try {
			runnable.run();
		} finally {
			undoRecording = oldUndoRecording;
		}
	}

	/**
	 * Whether the current changes are part of a refactoring (e.g. a rename of the form class).
	 */
	public boolean isRefactoring() {
		return refactoring;
	}

	public void setRefactoring( boolean refactoring ) {
		this.refactoring = refactoring;
	}

	//---- components ----

	/**
	 * Returns the component with the given name, or null.
	 */
	public FormComponent getFormComponent( String name ) {
		if( name == null || root == null )
			return null;
		FormComponent[] result = new FormComponent[1];
		root.accept( (FormComponentVisitor) c -> {
			if( name.equals( c.getName() ) ) {
				result[0] = c;
				return false;
			}
			return true;
		} );
		return result[0];
	}

	/**
	 * Returns the names of all named components, sorted.
	 */
	public String[] getNames() {
		ArrayList<String> names = new ArrayList<>();
		if( root != null ) {
			root.accept( (FormComponentVisitor) c -> {
				if( c.getName() != null && !(c instanceof FormRoot) )
					names.add( c.getName() );
				return true;
			} );
		}
		Collections.sort( names );
		return names.toArray( new String[names.size()] );
	}

	//---- visitors ----

	/**
	 * Visits all components. Returns false if the visitor stopped the walk.
	 */
	public boolean accept( FormComponentVisitor visitor ) {
		return root == null || root.accept( visitor );
	}

	/**
	 * Visits all bindings. Returns false if the visitor stopped the walk.
	 */
	public boolean accept( FormBindingVisitor visitor ) {
		return root == null || root.accept( visitor );
	}

	@Override
	void firePropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		if( eventProvider != null )
			eventProvider.fireModelPropertyChanged( name, index, oldValue, newValue );
	}

	static FormModelEventProvider providerOf( FormModel model ) {
		return (model != null) ? model.eventProvider : null;
	}
}
