package com.garvodor;

import com.garvodor.model.FormEvent;

import java.beans.PropertyEditor;

import javax.swing.Action;

/**
 * Property table node of one event of a component: the listener method, with the name of the
 * handler method as value. It also checks handler method names.
 */
public class EventHandlerValidator
	extends NamedValueBase
{
	final FormDesignerPanel designer;
	final FormEvent formEvent;

	public EventHandlerValidator( FormDesignerPanel designer, FormEvent formEvent ) {
		super( formEvent.getListenerMethod(), getDisplayName( formEvent ), String.class );
		// An event is shown only when it has a handler, so it is always changed from its default.
		setModified( true );

		this.designer = designer;
		this.formEvent = formEvent;
	}

	private static String getDisplayName( FormEvent formEvent ) {
		String propertyName = formEvent.getPropertyName();
		return (propertyName != null)
			? formEvent.getListenerMethod() + "(" + propertyName + ")"
			: formEvent.getListenerMethod();
	}

	/** Read from the event, so the row shows a property name changed in the edit dialog. */
	@Override
	public String getDisplayName() {
		return getDisplayName( formEvent );
	}

	@Override
	public Object getValue() {
		return formEvent.getHandler();
	}

	@Override
	public void setValue( Object value ) {
		formEvent.setHandler( (String) value );
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new ListenerPropertyEditor( this );
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	/** The actions of the property table's popup menu: edit and remove the event handler. */
	@Override
	public ActionGroup createActions( PropertyTableNode[] nodes ) {
		return new ActionGroup( new Action[] {
			new FormEventAction(),
			new RemoveEventAction(),
		} );
	}

	/**
	 * Throws IllegalArgumentException (with the message to show) if the name is not a valid
	 * handler method name.
	 */
	static void validateHandlerName( Object name ) {
		String s = (name != null) ? name.toString().trim() : "";
		if( !IdentifierUtil.isValidIdentifier( s ) )
			throw new IllegalArgumentException( DesignerStrings.getFormattedString(
				DesignerStrings.invalidIdentifierMessage, s ) );
	}
}
