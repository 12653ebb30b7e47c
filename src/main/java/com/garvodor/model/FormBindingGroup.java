/*
 * Holds a binding group's ordered list of bindings and keeps each binding's back-reference to its
 * group in step with that list: adding sets it, removing clears it. Additions, removals and
 * property changes are reported to the provider that FormModel.providerOf returns for the model
 * reached through root. Cloning copies the whole group, with copies of its bindings attached to
 * the new group.
 */
package com.garvodor.model;

import java.util.ArrayList;

/**
 * A binding group of a form (beans binding): the group class, its properties ("name", ...) and
 * its bindings.
 */
public class FormBindingGroup
	extends FormObject
	implements FormSelectable
{
	private final Class<?> bindingGroupClass;
	FormRoot root;
	private ArrayList<FormBinding> bindings = new ArrayList<>();

	public FormBindingGroup( Class<?> bindingGroupClass ) {
		this.bindingGroupClass = bindingGroupClass;
	}

	public Class<?> getBindingGroupClass() {
		return bindingGroupClass;
	}

	public FormRoot getRoot() {
		return root;
	}

	public String getName() {
		return getPropertyString( "name" ); //NON-NLS
	}

	//---- bindings ----

	public int getBindingCount() {
		return bindings.size();
	}

	public FormBinding getBinding( int index ) {
		return bindings.get( index );
	}

	public FormBinding[] getBindings() {
		return bindings.toArray( new FormBinding[bindings.size()] );
	}

	/**
	 * Compares by identity, so a different binding with the same properties is not found and gives
	 * -1.
	 */
	public int getBindingIndex( FormBinding binding ) {
		for( int i = 0; i < bindings.size(); i++ ) {
			if( bindings.get( i ) == binding )
				return i;
		}
		return -1;
	}

	public void addBinding( FormBinding binding ) {
		addBinding( binding, -1 );
	}

	public void addBinding( FormBinding binding, int index ) {
		// An index that is negative or past the end appends; with 3 bindings, index -1 or 5
		// becomes 3.
		if( index < 0 || index > bindings.size() )
			index = bindings.size();
		bindings.add( index, binding );
		binding.bindingGroup = this;

		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireBindingAdded( this, binding, index );
	}

	public void removeBinding( FormBinding binding ) {
		int index = getBindingIndex( binding );
		if( index >= 0 )
			removeBinding( index );
	}

	public void removeBinding( int index ) {
		// An invalid index makes ArrayList.remove throw, before any back-reference is changed or
		// any event fires.
		FormBinding binding = bindings.remove( index );
		binding.bindingGroup = null;

		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireBindingRemoved( this, binding, index );
	}

	FormModel getModel() {
		return (root != null) ? root.getModel() : null;
	}

	@Override
	void firePropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireBindingGroupPropertyChanged( this, name, index, oldValue, newValue );
	}

	/**
	 * Copies the group with its bindings; the copy belongs to no root.
	 */
	@Override
	public Object clone() {
		FormBindingGroup group = (FormBindingGroup) super.clone();
		group.root = null;
		// The copy gets a new list of cloned bindings whose bindingGroup points to the copy, so
		// adding to or removing from one group does not change the other.
		group.bindings = new ArrayList<>( bindings.size() );
		for( FormBinding binding : bindings ) {
			FormBinding b = (FormBinding) binding.clone();
			b.bindingGroup = group;
			group.bindings.add( b );
		}
		return group;
	}

	@Override
	public String toString() {
		return "FormBindingGroup[" + getName() + "]"; //NON-NLS
	}
}
