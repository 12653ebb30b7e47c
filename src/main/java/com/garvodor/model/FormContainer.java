/*
 * Keeps a form container's ordered children, the layout manager that stores each child's
 * constraints, and a menu bar held outside the children and linked back through menuBarOwner. add
 * first detaches a component from its old parent or menu bar owner, so a component sits in at most
 * one place. Child, layout and menu bar changes are reported to the provider that
 * FormModel.providerOf returns for the model found through getModel. accept walks the tree in
 * preorder, and clone copies it deeply.
 */
package com.garvodor.model;

import java.util.ArrayList;

/**
 * A container of a form: its child components, the layout manager that holds the children's
 * constraints, and an optional menu bar.
 */
public class FormContainer
	extends FormComponent
{
	private ArrayList<FormComponent> components = new ArrayList<>();
	private FormLayoutManager layout;
	private FormContainer menuBar;
	/**
	 * Set only by setMenuBar and clone; FormComponent.getModel follows it when a menu bar has no
	 * parent.
	 */
	FormContainer menuBarOwner;

	public FormContainer( String className ) {
		super( className );
	}

	public FormContainer( String className, FormLayoutManager layout ) {
		super( className );
		setLayout( layout );
	}

	//---- children ----

	public int getComponentCount() {
		return components.size();
	}

	public FormComponent getComponent( int index ) {
		return components.get( index );
	}

	public FormComponent[] getComponents() {
		return components.toArray( new FormComponent[components.size()] );
	}

	/**
	 * The menu bar (if any) followed by the children.
	 */
	public FormComponent[] getMenuBarAndComponents() {
		if( menuBar == null )
			return getComponents();
		// The menu bar takes slot 0, so child i ends up at index i + 1.
		FormComponent[] result = new FormComponent[components.size() + 1];
		result[0] = menuBar;
		for( int i = 0; i < components.size(); i++ )
			result[i + 1] = components.get( i );
		return result;
	}

	public int getComponentIndex( FormComponent comp ) {
		// Compares by identity, not equals.
		for( int i = 0; i < components.size(); i++ ) {
			if( components.get( i ) == comp )
				return i;
		}
		return -1;
	}

	public void add( FormComponent comp ) {
		add( comp, null, -1 );
	}

	public void add( FormComponent comp, int index ) {
		add( comp, null, index );
	}

	public void add( FormComponent comp, FormLayoutConstraints constraints ) {
		add( comp, constraints, -1 );
	}

	/**
	 * Adds a component at the given index (-1 appends); the constraints go to the layout.
	 */
	public void add( FormComponent comp, FormLayoutConstraints constraints, int index ) {
		// Moving a child within this container removes it first, so indices shift. Moving index 0
		// to index 2 among 3 children leaves 2 children, and index 2 then appends at the end.
		if( comp.parent != null )
			comp.parent.remove( comp );
		else if( comp instanceof FormContainer && ((FormContainer)comp).menuBarOwner != null )
			((FormContainer)comp).menuBarOwner.setMenuBar( null );

		if( index < 0 || index > components.size() )
			index = components.size();
		components.add( index, comp );
		comp.parent = this;
		// Without a layout the constraints are not stored, although the add event still carries
		// them.
		if( layout != null )
			layout.putConstraints( comp, constraints );

		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireComponentAdded( comp, this, index, constraints );
	}

	public void remove( FormComponent comp ) {
		int index = getComponentIndex( comp );
		if( index >= 0 )
			remove( index );
	}

	public void remove( int index ) {
		FormComponent comp = components.get( index );
		FormModel model = getModel();
		// The constraints that putConstraints returns when given null go into the removal event.
		FormLayoutConstraints constraints = (layout != null) ? layout.putConstraints( comp, null ) : null;
		components.remove( index );
		comp.parent = null;

		FormModelEventProvider provider = FormModel.providerOf( model );
		if( provider != null )
			provider.fireComponentRemoved( comp, this, index, constraints );
	}

	//---- layout ----

	public FormLayoutManager getLayout() {
		return layout;
	}

	public void setLayout( FormLayoutManager layout ) {
		FormLayoutManager oldLayout = this.layout;
		if( oldLayout == layout )
			return;
		// The old layout is detached and the new one attached, so each layout's container field
		// points only to the container that uses it.
		if( oldLayout != null )
			oldLayout.container = null;
		this.layout = layout;
		if( layout != null )
			layout.container = this;

		FormModelEventProvider provider = FormModel.providerOf( getModel() );
		if( provider != null )
			provider.fireLayoutChanged( this, oldLayout, layout );
	}

	//---- menu bar ----

	public FormContainer getMenuBar() {
		return menuBar;
	}

	/**
	 * Sets the menu bar (null removes it). A menu bar has no parent; its owner is this container.
	 */
	public void setMenuBar( FormContainer menuBar ) {
		FormContainer oldMenuBar = this.menuBar;
		if( oldMenuBar == menuBar )
			return;
		// A new menu bar is first taken out of its parent and away from any previous owner.
		// Clearing a previous owner calls its setMenuBar(null), which fires that owner's own
		// change event.
		if( menuBar != null ) {
			if( menuBar.parent != null )
				menuBar.parent.remove( menuBar );
			if( menuBar.menuBarOwner != null )
				menuBar.menuBarOwner.setMenuBar( null );
		}
		if( oldMenuBar != null )
			oldMenuBar.menuBarOwner = null;
		this.menuBar = menuBar;
		if( menuBar != null )
			menuBar.menuBarOwner = this;

		fireFieldChanged( "menuBar", oldMenuBar, menuBar ); //NON-NLS
	}

	/**
	 * The container whose menu bar this container is, or null.
	 */
	public FormContainer getMenuBarOwner() {
		return menuBarOwner;
	}

	//---- visitors ----

	/**
	 * Visits this container, its menu bar and its children (recursively).
	 */
	@Override
	public boolean accept( FormComponentVisitor visitor ) {
		// Preorder walk: this container, then its menu bar, then its children. The first false
		// stops the walk and is returned up through every level.
		if( !visitor.visit( this ) )
			return false;
		if( menuBar != null && !menuBar.accept( visitor ) )
			return false;
		// getComponents returns a new array, so a visitor that adds or removes children does not
		// disturb this loop.
		for( FormComponent comp : getComponents() ) {
			if( !comp.accept( visitor ) )
				return false;
		}
		return true;
	}

	/**
	 * Copies the container with its children, their constraints, the layout and the menu bar.
	 */
	@Override
	public Object clone() {
		FormContainer cont = (FormContainer) super.clone();
		cont.components = new ArrayList<>( components.size() );
		// Layout and menu bar are reset and rebuilt below, so the copy shares neither with this
		// container.
		cont.layout = null;
		cont.menuBar = null;
		cont.menuBarOwner = null;
		if( layout != null ) {
			cont.layout = (FormLayoutManager) layout.clone();
			cont.layout.container = cont;
		}
		for( FormComponent comp : components ) {
			FormComponent c = (FormComponent) comp.clone();
			// Constraints are read from the original child through this container's layout, and a
			// clone of them is stored for the copied child in the copied layout.
			FormLayoutConstraints constraints = comp.getConstraints();
			cont.components.add( c );
			c.parent = cont;
			if( cont.layout != null && constraints != null )
				cont.layout.putConstraints( c, (FormLayoutConstraints) constraints.clone() );
		}
		if( menuBar != null ) {
			cont.menuBar = (FormContainer) menuBar.clone();
			// The copied menu bar is owned by the copy, not by this container.
			cont.menuBar.menuBarOwner = cont;
		}
		return cont;
	}
}
