package com.garvodor.model;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The layout manager of a container: the layout class, its properties and the constraints of
 * each child component.
 */
public class FormLayoutManager
	extends FormObject
	implements Iterable<Map.Entry<FormComponent, FormLayoutConstraints>>
{
	private final Class<?> layoutClass;
	FormContainer container;
	private IdentityHashMap<FormComponent, FormLayoutConstraints> constraints = new IdentityHashMap<>();

	public FormLayoutManager( Class<?> layoutClass ) {
		this.layoutClass = layoutClass;
	}

	public Class<?> getLayoutClass() {
		return layoutClass;
	}

	public FormContainer getContainer() {
		return container;
	}

	public FormLayoutConstraints getConstraints( FormComponent comp ) {
		return constraints.get( comp );
	}

	/**
	 * Iterates over the children and their constraints.
	 */
	@Override
	public Iterator<Map.Entry<FormComponent, FormLayoutConstraints>> iterator() {
		return constraints.entrySet().iterator();
	}

	/**
	 * Sets (null removes) the constraints of a component and informs the listeners.
	 */
	public void setConstraints( FormComponent comp, FormLayoutConstraints newConstraints ) {
		FormLayoutConstraints oldConstraints = putConstraints( comp, newConstraints );

		FormModelEventProvider provider = FormModel.providerOf( (container != null) ? container.getModel() : null );
		if( provider != null )
			provider.fireConstraintsChanged( this, comp, oldConstraints, newConstraints );
	}

	FormLayoutConstraints putConstraints( FormComponent comp, FormLayoutConstraints newConstraints ) {
		FormLayoutConstraints oldConstraints;
		if( newConstraints != null ) {
			newConstraints.component = comp;
			newConstraints.layout = this;
			oldConstraints = constraints.put( comp, newConstraints );
		} else
			oldConstraints = constraints.remove( comp );
		if( oldConstraints != null && oldConstraints != newConstraints ) {
			oldConstraints.component = null;
			oldConstraints.layout = null;
		}
		return oldConstraints;
	}

	@Override
	void firePropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( (container != null) ? container.getModel() : null );
		if( provider != null )
			provider.fireLayoutPropertyChanged( this, name, index, oldValue, newValue );
	}

	/**
	 * Copies the layout properties; the copy belongs to no container and holds no constraints.
	 */
	@Override
	public Object clone() {
		FormLayoutManager layout = (FormLayoutManager) super.clone();
		layout.container = null;
		layout.constraints = new IdentityHashMap<>();
		return layout;
	}

	@Override
	public String toString() {
		return "FormLayoutManager[" + ((layoutClass != null) ? layoutClass.getName() : null) + "]"; //NON-NLS
	}
}
