package com.garvodor.model;

import java.util.ArrayList;

/**
 * The root of a form's component tree. Its children are the form's top-level components (the
 * form container or window and the non-visual beans); its layout has no layout class and its
 * constraints hold each child's location and size in the designer. It also holds the form's
 * binding groups.
 */
public class FormRoot
	extends FormContainer
{
	private FormModel model;
	private ArrayList<FormBindingGroup> bindingGroups = new ArrayList<>();

	public FormRoot() {
		super( null, new FormLayoutManager( null ) );
	}

	@Override
	public FormModel getModel() {
		return model;
	}

	void setModel( FormModel model ) {
		this.model = model;
	}

	/**
	 * Removes the top-level component with the given name (e.g. a button group), if there is one.
	 */
	public void remove( String name ) {
		for( int i = 0; i < getComponentCount(); i++ ) {
			if( name.equals( getComponent( i ).getName() ) ) {
				remove( i );
				return;
			}
		}
	}

	//---- binding groups ----

	public int getBindingGroupCount() {
		return bindingGroups.size();
	}

	public FormBindingGroup getBindingGroup( int index ) {
		return bindingGroups.get( index );
	}

	/**
	 * The binding group with the given name, or null.
	 */
	public FormBindingGroup getBindingGroup( String name ) {
		for( FormBindingGroup group : bindingGroups ) {
			if( name.equals( group.getName() ) )
				return group;
		}
		return null;
	}

	public FormBindingGroup[] getBindingGroups() {
		return bindingGroups.toArray( new FormBindingGroup[bindingGroups.size()] );
	}

	public int getBindingGroupIndex( FormBindingGroup group ) {
		for( int i = 0; i < bindingGroups.size(); i++ ) {
			if( bindingGroups.get( i ) == group )
				return i;
		}
		return -1;
	}

	public void addBindingGroup( FormBindingGroup group ) {
		addBindingGroup( group, -1 );
	}

	public void addBindingGroup( FormBindingGroup group, int index ) {
		if( index < 0 || index > bindingGroups.size() )
			index = bindingGroups.size();
		bindingGroups.add( index, group );
		group.root = this;

		FormModelEventProvider provider = FormModel.providerOf( model );
		if( provider != null )
			provider.fireBindingGroupAdded( this, group, index );
	}

	public void removeBindingGroup( FormBindingGroup group ) {
		int index = getBindingGroupIndex( group );
		if( index >= 0 )
			removeBindingGroup( index );
	}

	public void removeBindingGroup( int index ) {
		FormBindingGroup group = bindingGroups.remove( index );
		group.root = null;

		FormModelEventProvider provider = FormModel.providerOf( model );
		if( provider != null )
			provider.fireBindingGroupRemoved( this, group, index );
	}

	//---- visitors ----

	/**
	 * Visits all bindings of all binding groups. Returns false if the visitor stopped the walk.
	 */
	public boolean accept( FormBindingVisitor visitor ) {
		for( FormBindingGroup group : getBindingGroups() ) {
			for( FormBinding binding : group.getBindings() ) {
				if( !visitor.visit( binding ) )
					return false;
			}
		}
		return true;
	}

	/**
	 * Copies the root with its components and binding groups; the copy belongs to no model.
	 */
	@Override
	public Object clone() {
		FormRoot root = (FormRoot) super.clone();
		root.model = null;
		root.bindingGroups = new ArrayList<>( bindingGroups.size() );
		for( FormBindingGroup group : bindingGroups ) {
			FormBindingGroup g = (FormBindingGroup) group.clone();
			g.root = root;
			root.bindingGroups.add( g );
		}
		return root;
	}
}
