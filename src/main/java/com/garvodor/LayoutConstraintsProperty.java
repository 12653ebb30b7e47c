/*
 * Exposes a component's layout constraints value as one editable String property named
 * constraints. Reading prefers the value stored in the component's own constraints and otherwise
 * asks the parent's layout controller. Writing creates the constraints when needed. When the
 * descriptor's swapConstraints flag is on, the old value goes to a sibling that held the new one,
 * so the two trade values.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/*
 * Property of a component to represent its constraints for a container layout manager. Also supports swap-values.
 */
public class LayoutConstraintsProperty
	extends NamedValueBase
{
	private final FormDesignerPanel	designer;
	private final FormComponent		component;
	private final PropertyDescriptor	descriptor;

	public LayoutConstraintsProperty(
		FormDesignerPanel designer,
		FormComponent component,
		PropertyDescriptor descriptor )
	{
		// PropertyDescriptor returns the name object itself as the display name when none was set,
		// so this reference check falls back to the label Layout Constraints in that case.
		super( "constraints",
			descriptor.getDisplayName() != descriptor.getName() ? descriptor.getDisplayName() : "Layout Constraints",
			String.class );

		setModified( true );

		this.designer = designer;
		this.component = component;
		this.descriptor = descriptor;
	}

	@Override
	public Class<?> getEditorClass() {
		return descriptor.getPropertyEditorClass();
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		// Only a BasePropertyDescriptor carries an editor instance; any other descriptor yields
		// null here.
		return (descriptor instanceof BasePropertyDescriptor)
			? ((BasePropertyDescriptor) descriptor).getPropertyEditor()
			: null;
	}

	@Override
	public Object[] getOptions() {
		return BeanInfoUtils.getEnumerationValues( descriptor );
	}

	@Override
	public Object getValue() {
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints != null )
			return constraints.getProperty( "value" );

		FormContainer parent = component.getParent();
		if( parent != null ) {
			LayoutController designSupport = designer.getLayoutController( parent );
			if( designSupport != null )
				return designSupport.getLayoutValue( designer.getView( component ) );
		}

		return null;
	}

	@Override
	public void setValue( Object value ) {
		// The editor's default sentinel is stored as null, which also skips the swap below.
		if( value == FormPropertyEditor.DEFAULT_VALUE )
			value = null;

		FormContainer parent = component.getParent();
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints == null ) {
			constraints = new FormLayoutConstraints( String.class );
			if( parent != null && parent.getLayout() != null )
				parent.getLayout().setConstraints( component, constraints );
		}

		// The old value is read before the write so it can be handed to the sibling; for example,
		// if A holds card1 and B card2, setting A to card2 makes B card1.
		String oldValue = constraints.getPropertyString( "value" );
		ComponentUtils.setPropertyIfChanged( constraints, "value", value );

		// a value set back to its default (none) takes no other component's place
		if( descriptor.getValue( "swapConstraints" ) == Boolean.TRUE && value != null && parent != null )
			swapValue( parent, oldValue, value );
	}

	/**
	 * Stops at the first sibling holding newValue, so at most one sibling changes.
	 */
	private void swapValue( FormContainer parent, Object oldValue, Object newValue ) {
		int count = parent.getComponentCount();
		for( int i = 0; i < count; i++ ) {
			FormComponent comp = parent.getComponent( i );
			if( comp == component )
				continue;

			FormLayoutConstraints constraints = comp.getConstraints();
			if( constraints != null && newValue.equals( constraints.getProperty( "value" ) ) ) {
				constraints.setProperty( "value", oldValue );
				return;
			}
		}
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
