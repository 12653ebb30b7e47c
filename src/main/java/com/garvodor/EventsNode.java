package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.Action;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

/**
 * Property table node "Events" of a component: one child per event handler of the component;
 * its action shows the menu for adding event handlers.
 */
public class EventsNode
	extends NamedValueBase
{
	final FormDesignerPanel context;
	final FormComponent component;

	public EventsNode( FormDesignerPanel context, FormComponent component ) {
		super( "events", ResourceStrings.getString( 2049 ), null ); //NON-NLS
		this.context = context;
		this.component = component;
	}

	/**
	 * The handler method names, separated by commas; null if the component has no events.
	 */
	@Override
	public Object getValue() {
		FormEvent[] events = component.getEvents();
		if( events.length == 0 )
			return null;

		StringBuilder buf = new StringBuilder();
		for( FormEvent event : events ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( event.getHandler() );
		}
		return buf.toString();
	}

	@Override
	public void setValue( Object value ) {
		// the handlers are edited in the child nodes
	}

	@Override
	public PropertyTableNode[] getChildNodes() {
		FormEvent[] events = component.getEvents();
		PropertyTableNode[] nodes = new PropertyTableNode[events.length];
		for( int i = 0; i < events.length; i++ )
			nodes[i] = new EventHandlerValidator( context, events[i] );
		return nodes;
	}

	@Override
	public boolean isExpandable() {
		return component.getEvents().length > 0;
	}

	/**
	 * An editor without text editing: the value cell shows the handler names and the button of
	 * the add event handler menu.
	 */
	@Override
	public PropertyEditor getPropertyEditor() {
		return new FormPropertyEditorSupport() {
			@Override
			public boolean isNullable() {
				return false;
			}
		};
	}

	@Override
	public Action[] getActions() {
		return new Action[] { new ShowPopupAction( this ) };
	}
}
