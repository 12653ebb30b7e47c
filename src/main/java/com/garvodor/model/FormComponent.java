package com.garvodor.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * A component of a form: a bean class name, a name, properties, auxiliary properties (code
 * generation options), event handlers and the constraints its parent's layout holds for it.
 */
public class FormComponent
	extends FormObject
	implements FormSelectable
{
	private String className;
	private String name;
	FormContainer parent;
	private FormAuxiliaryProperties auxiliary;
	private ArrayList<FormEvent> events;

	public FormComponent( String className ) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName( String className ) {
		String oldClassName = this.className;
		if( Objects.equals( oldClassName, className ) )
			return;
		this.className = className;
		fireFieldChanged( "className", oldClassName, className ); //NON-NLS
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		String oldName = this.name;
		if( Objects.equals( oldName, name ) )
			return;
		this.name = name;
		fireFieldChanged( "name", oldName, name ); //NON-NLS

		// the references of the form to the component (e.g. a label's labelFor) follow its name
		FormModel model = getModel();
		if( model != null && oldName != null && name != null ) {
			FormReference oldRef = new FormReference( oldName );
			model.accept( (FormComponentVisitor) c -> {
				for( Map.Entry<String, Object> p : c.properties() ) {
					if( oldRef.equals( p.getValue() ) )
						c.setProperty( p.getKey(), new FormReference( name ) );
				}
				return true;
			} );
		}
	}

	public FormContainer getParent() {
		return parent;
	}

	/**
	 * The model this component belongs to (through its root), or null.
	 */
	public FormModel getModel() {
		FormComponent c = this;
		while( !(c instanceof FormRoot) ) {
			FormContainer p = c.parent;
			// a menu bar has no parent, but an owner
			if( p == null && c instanceof FormContainer )
				p = ((FormContainer)c).menuBarOwner;
			if( p == null )
				return null;
			c = p;
		}
		return c.getModel();
	}

	/**
	 * The constraints the parent's layout holds for this component, or null.
	 */
	public FormLayoutConstraints getConstraints() {
		FormLayoutManager layout = (parent != null) ? parent.getLayout() : null;
		return (layout != null) ? layout.getConstraints( this ) : null;
	}

	//---- auxiliary properties ----

	public FormAuxiliaryProperties auxiliary() {
		if( auxiliary == null )
			auxiliary = new FormAuxiliaryProperties( this );
		return auxiliary;
	}

	/**
	 * Replaces the auxiliary properties (null removes them); used when a form is loaded.
	 */
	public void setAuxiliary( FormAuxiliaryProperties auxiliary ) {
		if( this.auxiliary != null )
			this.auxiliary.component = null;
		this.auxiliary = auxiliary;
		if( auxiliary != null )
			auxiliary.component = this;
	}

	public boolean hasAuxiliary() {
		return auxiliary != null && auxiliary.getPropertyCount() > 0;
	}

	public String getAuxiliaryPropertyString( String name, String def ) {
		return (auxiliary != null) ? auxiliary.getPropertyString( name, def ) : def;
	}

	public int getAuxiliaryPropertyInt( String name, int def ) {
		return (auxiliary != null) ? auxiliary.getPropertyInt( name, def ) : def;
	}

	public boolean getAuxiliaryPropertyBoolean( String name, boolean def ) {
		return (auxiliary != null) ? auxiliary.getPropertyBoolean( name, def ) : def;
	}

	//---- events ----

	public int getEventCount() {
		return (events != null) ? events.size() : 0;
	}

	public FormEvent getEvent( int index ) {
		return events.get( index );
	}

	public FormEvent[] getEvents() {
		return (events != null) ? events.toArray( new FormEvent[events.size()] ) : new FormEvent[0];
	}

	public void addEvent( FormEvent event ) {
		addEvent( event, -1 );
	}

	public void addEvent( FormEvent event, int index ) {
		if( events == null )
			events = new ArrayList<>();
		if( index < 0 || index > events.size() )
			index = events.size();
		events.add( index, event );
		event.component = this;

		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireEventAdded( this, event, index );
	}

	public void removeEvent( FormEvent event ) {
		int index = (events != null) ? events.indexOf( event ) : -1;
		if( index < 0 )
			return;
		events.remove( index );
		event.component = null;

		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireEventRemoved( this, event, index );
	}

	//---- visitors ----

	/**
	 * Visits this component (containers also their children). Returns false if the visitor
	 * stopped the walk.
	 */
	public boolean accept( FormComponentVisitor visitor ) {
		return visitor.visit( this );
	}

	//---- events to listeners ----

	@Override
	void firePropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireComponentPropertyChanged( this, name, index, oldValue, newValue );
	}

	void fireFieldChanged( String field, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireComponentFieldChanged( this, field, oldValue, newValue );
	}

	/**
	 * Copies the component with its properties, auxiliary properties and events; the copy has no
	 * parent.
	 */
	@Override
	public Object clone() {
		FormComponent comp = (FormComponent) super.clone();
		comp.parent = null;
		if( auxiliary != null ) {
			comp.auxiliary = (FormAuxiliaryProperties) auxiliary.clone();
			comp.auxiliary.component = comp;
		}
		if( events != null ) {
			comp.events = new ArrayList<>( events.size() );
			for( FormEvent event : events ) {
				FormEvent e = new FormEvent( event );
				e.component = comp;
				comp.events.add( e );
			}
		}
		return comp;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + name + ", " + className + "]"; //NON-NLS
	}
}
