/*
 * Shows a component's layout constraints in the property table as one expandable "constraints"
 * property. The behaviour comes from the layout controller of the component's parent: when that
 * controller supplies a handle node at construction, editor, validator, value and setValue are all
 * forwarded to it. Otherwise the value is the controller's serialized form of the constraints, and
 * setValue does nothing. Child nodes come from the controller's handles, or else from one
 * ParentLayoutProperty per common property descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Virtual property of a bean that stores the parent layout constraints.
 */
public class ConstraintsProperty
	extends NamedValueBase
{
	FormDesignerPanel formModel;
	private final FormComponent component;
	private final ComponentView view;

	/**
	 * Handle node from the parent's layout controller, fixed at construction; null when the parent
	 * has no controller or the controller returns no handle.
	 */
	protected PropertyTableNode delegate;

	public ConstraintsProperty(FormDesignerPanel formModel, FormComponent component, ComponentView view) {
		super("constraints", PropertiesViewStrings.getString(1280), null);
		// Marked as modified right from construction.
		setModified(true);

		this.formModel = formModel;
		this.component = component;
		this.view = view;

		// delegate provided by the parent's layout controller (if any)
		LayoutController provider = findProvider(component);
		delegate = (provider != null) ? provider.getComponentHandles(new FormComponent[] { component }) : null;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return (delegate != null) ? delegate.getPropertyEditor() : null;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		return (delegate != null) ? delegate.createPropertyEditor() : null;
	}

	@Override
	public ValueValidator<String> getValidator() {
		return (delegate != null) ? delegate.getValidator() : null;
	}

	@Override
	public Object getValue() {
		if (delegate != null)
			return delegate.getValue();

		// Without a delegate, the value is re-serialized from the current constraints on each
		// call; with no parent controller it is null.
		LayoutController provider = findProvider(component);
		return (provider != null) ? provider.serializeConstraints(component.getConstraints()) : null;
	}

	@Override
	public void setValue(Object value) {
		// Without a delegate, the new value is dropped.
		if (delegate != null)
			delegate.setValue(value);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	/**
	 * Prefers the controller's own handle nodes; if it returns none, it wraps each common property
	 * descriptor as a child. Null results in either case yield no children.
	 */
	@Override
	public PropertyTableNode[] getChildNodes() {
		LayoutController provider = findProvider(component);
		if (provider == null)
			return null;
		FormComponent[] components = new FormComponent[] { component };

		PropertyTableNode[] subProperties = provider.getHandlesFor(components);
		if (subProperties != null)
			return subProperties;

		PropertyDescriptor[] descriptors = provider.getCommonProperties(components);
		if (descriptors == null)
			return null;

		subProperties = new PropertyTableNode[descriptors.length];
		for (int i = 0; i < subProperties.length; i++)
			subProperties[i] = new ParentLayoutProperty(formModel, component.getConstraints(), view, descriptors[i]);
		return subProperties;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	/**
	 * The provider is the layout controller registered for the component's parent container. The
	 * lookup is repeated on each call, so it follows the current parent.
	 */
	LayoutController findProvider(FormComponent component) {
		FormContainer parent = component.getParent();
		return formModel.getLayoutController(parent);
	}
}
