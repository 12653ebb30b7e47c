/*
 * Model objects look up the provider through their FormModel and call it once a change has been
 * applied. An object with no model reaches no provider, so its changes go unreported.
 */
package com.garvodor.model;

/**
 * Receives every change of a form model, to pass it on to the model's listeners.
 * Installed on a model with {@link FormModel#set_EventProvider}.
 */
public interface FormModelEventProvider
{
	/**
	 * FormModel.setRoot calls this after detaching the old root and attaching the new one.
	 */
	void fireFormChanged();
	void fireLayoutChanged( FormContainer container, FormLayoutManager oldLayout, FormLayoutManager newLayout );
	/**
	 * A null new value means the constraints were removed; a null old value means the component
	 * had none.
	 */
	void fireConstraintsChanged( FormLayoutManager layout, FormComponent comp, FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints );
	void fireComponentAdded( FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints );
	void fireComponentRemoved( FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints );
	/**
	 * For property changes, index is the property's position in insertion order, taken before a
	 * removal or after a put. A null old value means the property was newly set, and a null new
	 * value means it was removed.
	 */
	void fireModelPropertyChanged( String name, int index, Object oldValue, Object newValue );
	void fireComponentFieldChanged( FormComponent component, String field, Object oldValue, Object newValue );
	void fireComponentPropertyChanged( FormComponent component, String name, int index, Object oldValue, Object newValue );
	void fireAuxiliaryPropertyChanged( FormComponent component, String name, int index, Object oldValue, Object newValue );
	void fireLayoutPropertyChanged( FormLayoutManager layout, String name, int index, Object oldValue, Object newValue );
	/**
	 * Cloned constraints have no component, so their changes never reach this.
	 */
	void fireConstraintsPropertyChanged( FormLayoutConstraints constraints, String name, int index, Object oldValue, Object newValue );
	void fireEventAdded( FormComponent component, FormEvent event, int index );
	void fireEventRemoved( FormComponent component, FormEvent event, int index );
	void fireEventFieldChanged( FormEvent event, String field, Object oldValue, Object newValue );
	/**
	 * FormRoot moves an out-of-range index to the end before firing, so index is the group's real
	 * position.
	 */
	void fireBindingGroupAdded( FormRoot root, FormBindingGroup group, int index );
	void fireBindingGroupRemoved( FormRoot root, FormBindingGroup group, int index );
	void fireBindingGroupPropertyChanged( FormBindingGroup group, String name, int index, Object oldValue, Object newValue );
	void fireBindingAdded( FormBindingGroup group, FormBinding binding, int index );
	void fireBindingRemoved( FormBindingGroup group, FormBinding binding, int index );
	void fireBindingPropertyChanged( FormBinding binding, String name, int index, Object oldValue, Object newValue );
}
