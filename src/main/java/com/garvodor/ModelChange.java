/*
 * Describes one change to a form model as an event whose model is its source. The constructor
 * copies the model's undo-recording and refactoring flags when the event is built. A setter such
 * as componentAdded then stores the type code and only the fields that kind of change uses,
 * leaving the others at null or 0. Listeners read the fields through getters, with typed casts of
 * the old and new values for layout and constraints changes, and toString prints the type name
 * followed by every field that is set.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.EventObject;

/**
 * Event for model changes.
 */
public class ModelChange
	extends EventObject
{
	/**
	 * Type codes returned by getType, grouped in ranges: form, layout and constraints below 10,
	 * component and property changes 10 to 23, events 30 to 32, bindings 40 to 45.
	 */
	public static final int FORM_CHANGED = 1;
	public static final int LAYOUT_CHANGED = 5;
	public static final int CONSTRAINTS_CHANGED = 6;
	public static final int COMPONENT_ADDED = 10;
	public static final int COMPONENT_REMOVED = 11;
	public static final int MODEL_PROPERTY_CHANGED = 18;
	public static final int COMPONENT_FIELD_CHANGED = 19;
	public static final int COMPONENT_PROPERTY_CHANGED = 20;
	public static final int AUXILIARY_PROPERTY_CHANGED = 21;
	public static final int LAYOUT_PROPERTY_CHANGED = 22;
	public static final int CONSTRAINTS_PROPERTY_CHANGED = 23;
	public static final int EVENT_ADDED = 30;
	public static final int EVENT_REMOVED = 31;
	public static final int EVENT_FIELD_CHANGED = 32;
	public static final int BINDING_GROUP_ADDED = 40;
	public static final int BINDING_GROUP_REMOVED = 41;
	public static final int BINDING_GROUP_PROPERTY_CHANGED = 42;
	public static final int BINDING_ADDED = 43;
	public static final int BINDING_REMOVED = 44;
	public static final int BINDING_PROPERTY_CHANGED = 45;

	/**
	 * Stays 0 when the single-argument constructor is used and no setter runs; 0 matches no
	 * constant, so toString then prints no type name, only the colon and the fields.
	 */
	int type;

	/**
	 * Each setter fills the subset of these fields its change kind needs; the others keep null or
	 * 0, and toString skips those.
	 */
	FormComponent component;
	FormContainer container;
	int componentIndex;
	FormLayoutManager layout;
	FormLayoutConstraints constraints;
	FormEvent event;
	int eventIndex;
	FormRoot root;
	FormBindingGroup bindingGroup;
	FormBinding binding;
	/**
	 * Shared by two kinds of change: bindingGroupAdded and bindingGroupRemoved store the group
	 * index here, and bindingAdded and bindingRemoved store the binding index.
	 */
	int bindingIndex;
	/**
	 * Also holds the field name for component and event field changes; getPropertyKey and
	 * getPropertyName both return it.
	 */
	String propertyName;
	int propertyIndex;
	/**
	 * For LAYOUT_CHANGED these hold layout managers and for CONSTRAINTS_CHANGED constraints
	 * objects, which the typed getters cast; for property and field changes they hold the plain
	 * values.
	 */
	Object oldValue;
	Object newValue;

	/**
	 * Copied from the model when the event is built, so later changes to the model's flags do not
	 * alter this event.
	 */
	private final boolean undoRecording;
	/**
	 * Built lazily by getChangeDetails and then reused for the rest of this event's life.
	 */
	private ChangeDetails changeDetails;
	private final boolean refactoring;

	/*lang*/ ModelChange( FormModel model, int type )
	{
		this( model );
		this.type = type;
	}

	/*lang*/ ModelChange( FormModel model )
	{
		// The model becomes the EventObject source, which getModel casts back to FormModel.
		super( model );
		undoRecording = model.isUndoRecording();
		refactoring = model.isRefactoring();
	}

	/*lang*/ void layoutChanged( FormContainer container, FormLayoutManager oldLayout, FormLayoutManager newLayout )
	{
		// The old and new layouts go into oldValue and newValue and are read back through
		// getOldLayout and getNewLayout.
		type = LAYOUT_CHANGED;
		this.container = container;
		oldValue = oldLayout;
		newValue = newLayout;
	}

	/*lang*/ void constraintsChanged( FormLayoutManager layout, FormComponent component, FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints )
	{
		type = CONSTRAINTS_CHANGED;
		this.component = component;
		// The container comes from the layout, so layout must not be null here.
		this.container = layout.getContainer();
		this.layout = layout;
		oldValue = oldConstraints;
		newValue = newConstraints;
	}

	/*lang*/ void componentAdded( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints )
	{
		type = COMPONENT_ADDED;
		this.component = component;
		this.container = container;
		// The index and constraints are kept so a listener knows where the component was placed
		// and with what constraints.
		this.componentIndex = index;
		this.constraints = constraints;
	}

	/*lang*/ void componentRemoved( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints )
	{
		// Fills exactly the same fields as componentAdded, so listeners tell the two apart only by
		// type.
		type = COMPONENT_REMOVED;
		this.component = component;
		this.container = container;
		this.componentIndex = index;
		this.constraints = constraints;
	}

	/*lang*/ void modelPropertyChanged( String propertyName, int propertyIndex, Object oldValue, Object newValue )
	{
		type = MODEL_PROPERTY_CHANGED;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void componentFieldChanged( FormComponent component, String field, Object oldValue, Object newValue )
	{
		type = COMPONENT_FIELD_CHANGED;
		this.component = component;
		// The field name is kept in propertyName; propertyIndex is not set here and keeps its
		// earlier value.
		this.propertyName = field;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void componentPropertyChanged( FormComponent component, String propertyName, int propertyIndex, Object oldValue, Object newValue )
	{
		type = COMPONENT_PROPERTY_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void auxiliaryPropertyChanged( FormComponent component, String propertyName, int propertyIndex, Object oldValue, Object newValue )
	{
		type = AUXILIARY_PROPERTY_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void layoutPropertyChanged( FormLayoutManager layout, String propertyName, int propertyIndex, Object oldValue, Object newValue )
	{
		type = LAYOUT_PROPERTY_CHANGED;
		// The container is derived from the layout, while component stays unset.
		this.container = layout.getContainer();
		this.layout = layout;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void constraintsPropertyChanged( FormLayoutConstraints constraints, String propertyName, int propertyIndex, Object oldValue, Object newValue )
	{
		type = CONSTRAINTS_PROPERTY_CHANGED;
		// The owning component comes from the constraints object; container is not set here.
		this.component = constraints.getComponent();
		this.constraints = constraints;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void eventAdded( FormComponent component, FormEvent event, int index )
	{
		type = EVENT_ADDED;
		this.component = component;
		this.event = event;
		this.eventIndex = index;
	}

	/*lang*/ void eventRemoved( FormComponent component, FormEvent event, int index )
	{
		type = EVENT_REMOVED;
		this.component = component;
		this.event = event;
		this.eventIndex = index;
	}

	/*lang*/ void eventFieldChanged( FormEvent event, String field, Object oldValue, Object newValue )
	{
		type = EVENT_FIELD_CHANGED;
		// The component comes from the event object itself, so event must not be null.
		this.component = event.getComponent();
		this.event = event;
		this.propertyName = field;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void bindingGroupAdded( FormRoot root, FormBindingGroup bindingGroup, int index )
	{
		type = BINDING_GROUP_ADDED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		// The group's position shares bindingIndex with binding positions; type distinguishes
		// them.
		this.bindingIndex = index;
	}

	/*lang*/ void bindingGroupRemoved( FormRoot root, FormBindingGroup bindingGroup, int index )
	{
		type = BINDING_GROUP_REMOVED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		this.bindingIndex = index;
	}

	/*lang*/ void bindingGroupPropertyChanged( FormBindingGroup bindingGroup, String propertyName, int propertyIndex, Object oldValue, Object newValue )
	{
		type = BINDING_GROUP_PROPERTY_CHANGED;
		this.bindingGroup = bindingGroup;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/*lang*/ void bindingAdded( FormBindingGroup bindingGroup, FormBinding binding, int index )
	{
		type = BINDING_ADDED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		this.bindingIndex = index;
	}

	/*lang*/ void bindingRemoved( FormBindingGroup bindingGroup, FormBinding binding, int index )
	{
		type = BINDING_REMOVED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		this.bindingIndex = index;
	}

	/*lang*/ void bindingPropertyChanged( FormBinding binding, String propertyName, int propertyIndex, Object oldValue, Object newValue )
	{
		type = BINDING_PROPERTY_CHANGED;
		// The binding group is derived from the binding, so a caller passes only the binding.
		this.bindingGroup = binding.getBindingGroup();
		this.binding = binding;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public boolean isUndoRecording()
	{
		return undoRecording;
	}

	/*lang*/ ChangeDetails getChangeDetails()
	{
		// Created on the first request with this event as its argument; later calls return the
		// same instance.
		if( changeDetails == null )
			changeDetails = new ChangeDetails( this );
		return changeDetails;
	}

	public boolean isRefactoring()
	{
		return refactoring;
	}

	public FormModel getModel()
	{
		return (FormModel) source;
	}

	public int getType()
	{
		return type;
	}

	public FormComponent getComponent()
	{
		return component;
	}

	public FormContainer getContainer()
	{
		return container;
	}

	public int getComponentIndex()
	{
		return componentIndex;
	}

	public FormLayoutManager getLayout()
	{
		return layout;
	}

	public FormLayoutConstraints getConstraints()
	{
		return constraints;
	}

	public FormEvent getEvent()
	{
		return event;
	}

	public int getEventIndex()
	{
		return eventIndex;
	}

	public FormRoot getRoot()
	{
		return root;
	}

	public FormBindingGroup getBindingGroup()
	{
		return bindingGroup;
	}

	public FormBinding getBinding()
	{
		return binding;
	}

	public int getBindingIndex()
	{
		return bindingIndex;
	}

	/**
	 * Returns the same value as getPropertyName.
	 */
	public String getPropertyKey()
	{
		return propertyName;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public int getPropertyIndex()
	{
		return propertyIndex;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}

	public FormLayoutManager getOldLayout()
	{
		// Throws ClassCastException if oldValue is not a layout manager, e.g. on a property change
		// whose old value is a String.
		return (FormLayoutManager) oldValue;
	}

	public FormLayoutManager getNewLayout()
	{
		return (FormLayoutManager) newValue;
	}

	public FormLayoutConstraints getOldConstraints()
	{
		// Same cast rule as getOldLayout: it only succeeds for CONSTRAINTS_CHANGED values or null.
		return (FormLayoutConstraints) oldValue;
	}

	public FormLayoutConstraints getNewConstraints()
	{
		return (FormLayoutConstraints) newValue;
	}

	@Override
	public String toString()
	{
		// The capacity is only a starting size; the builder grows for longer output.
		StringBuilder buf = new StringBuilder( 100 );

		// There is no default branch: an unknown type code adds no name, and the text then starts
		// with the colon.
		switch( type )
		{
			case FORM_CHANGED:
				buf.append( "FORM_CHANGED" );
				break;

			case COMPONENT_ADDED:
				buf.append( "COMPONENT_ADDED" );
				break;

			case COMPONENT_REMOVED:
				buf.append( "COMPONENT_REMOVED" );
				break;

			case COMPONENT_PROPERTY_CHANGED:
				buf.append( "COMPONENT_PROPERTY_CHANGED" );
				break;

			case AUXILIARY_PROPERTY_CHANGED:
				buf.append( "AUXILIARY_PROPERTY_CHANGED" );
				break;

			case LAYOUT_PROPERTY_CHANGED:
				buf.append( "LAYOUT_PROPERTY_CHANGED" );
				break;

			case MODEL_PROPERTY_CHANGED:
				buf.append("MODEL_PROPERTY_CHANGED" );
				break;

			case COMPONENT_FIELD_CHANGED:
				buf.append("COMPONENT_FIELD_CHANGED" );
				break;

			case EVENT_ADDED:
				buf.append( "EVENT_ADDED" );
				break;

			case EVENT_REMOVED:
				buf.append( "EVENT_REMOVED" );
				break;

			case EVENT_FIELD_CHANGED:
				buf.append("EVENT_FIELD_CHANGED" );
				break;

			case LAYOUT_CHANGED:
				buf.append( "LAYOUT_CHANGED" );
				break;

			case CONSTRAINTS_CHANGED:
				buf.append( "CONSTRAINTS_CHANGED" );
				break;

			case BINDING_GROUP_ADDED:
				buf.append("BINDING_GROUP_ADDED" );
				break;

			case BINDING_GROUP_REMOVED:
				buf.append("BINDING_GROUP_REMOVED" );
				break;

			case BINDING_GROUP_PROPERTY_CHANGED:
				buf.append("BINDING_GROUP_PROPERTY_CHANGED" );
				break;

			case BINDING_ADDED:
				buf.append("BINDING_ADDED" );
				break;

			case BINDING_REMOVED:
				buf.append("BINDING_REMOVED" );
				break;

			case BINDING_PROPERTY_CHANGED:
				buf.append("BINDING_PROPERTY_CHANGED" );
				break;

			case CONSTRAINTS_PROPERTY_CHANGED:
				buf.append("CONSTRAINTS_PROPERTY_CHANGED" );
				break;
		}
		buf.append( ':' );

		// Each field is appended only when non-null or non-zero; e.g. COMPONENT_ADDED at index 2
		// with null constraints prints the type, a colon, the component and container names and
		// componentIndex=2.
		if( component != null )
			buf.append( " component=" ).append( component.getName() ); //$NON-NLS-1$
		if( container != null )
			buf.append( " container=" ).append( container.getName() ); //$NON-NLS-1$
		// An index of 0 cannot be told apart from unset here, so position 0 is never printed; the
		// same holds for eventIndex and bindingIndex.
		if( componentIndex != 0 )
			buf.append( " componentIndex=" ).append( componentIndex ); //$NON-NLS-1$
		// Layout and constraints print only the simple name of their class, via
		// unqualifiedClassName.
		if( layout != null )
			buf.append( " layout=" ).append( unqualifiedClassName( layout.getLayoutClass() ) );
		if( constraints != null )
			buf.append( " constraints=" ).append( unqualifiedClassName( constraints.getConstraintsClass() ) );
		if( event != null )
			buf.append( " event=" ).append( event );
		if( eventIndex != 0 )
			buf.append( " eventIndex=" ).append( eventIndex );
		if( root != null )
			buf.append( " root=" ).append( root );
		if( bindingGroup != null )
			buf.append( " bindingGroup=" ).append( bindingGroup );
		if( binding != null )
			buf.append( " binding=" ).append( binding );
		if( bindingIndex != 0 )
			buf.append( " bindingIndex=" ).append( bindingIndex );
		if( propertyName != null )
			buf.append( " propertyName=" ).append( propertyName );
		if( oldValue != null )
			buf.append( " oldValue=" ).append( oldValue );
		if( newValue != null )
			buf.append( " newValue=" ).append( newValue );

		return buf.toString();
	}

	/**
	 * Strips the package from a class name, e.g. "java.awt.BorderLayout" becomes "BorderLayout"
	 * and "a.b.Outer$Inner" becomes "Outer$Inner"; a name with no dot is returned whole, because
	 * lastIndexOf gives -1 and substring starts at 0.
	 */
	private static String unqualifiedClassName( final Class<?> cls )
	{
		if( cls == null )
			return "null"; //$NON-NLS-1$

		String name = cls.getName();
		return name.substring( name.lastIndexOf( '.' ) + 1 );
	}
}
