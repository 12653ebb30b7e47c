/*
 * Finds components relative to a given component by their index among the children of its parent
 * container. The previous/next component and neighbor variants all delegate to the sibling
 * lookups, and the above/below lookups always return null. Every other method reads the
 * component's parent before using it, so the component must have one. The class holds no state, so
 * the one shared instance can serve every caller.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Navigation between the components of a container.
 */
public class ComponentNavigator
{
	public static final ComponentNavigator INSTANCE = new ComponentNavigator();

	public FormComponent previousSibling( FormComponent component ) {
		FormContainer parent = component.getParent();
		// For the first child the index becomes -1, so null is returned instead of a sibling.
		int index = parent.getComponentIndex( component ) - 1;
		return (index >= 0) ? parent.getComponent( index ) : null;
	}

	public FormComponent nextSibling( FormComponent component ) {
		FormContainer parent = component.getParent();
		int index = parent.getComponentIndex( component ) + 1;
		// For the last child the index equals the child count, which also yields null.
		return (index < parent.getComponentCount()) ? parent.getComponent( index ) : null;
	}

	/** same as previousSibling(component) */
	public FormComponent previousComponent( FormComponent component ) {
		return previousSibling( component );
	}

	/** same as nextSibling(component) */
	public FormComponent nextComponent( FormComponent component ) {
		return nextSibling( component );
	}

	/** same as previousSibling(component) */
	public FormComponent previousNeighbor( FormComponent component ) {
		return previousSibling( component );
	}

	/** same as nextSibling(component) */
	public FormComponent nextNeighbor( FormComponent component ) {
		return nextSibling( component );
	}

	public FormComponent firstComponent( FormComponent component ) {
		FormContainer parent = component.getParent();
		// The given component's own position does not matter here; only its parent's children are
		// consulted, and a parent without children gives null.
		return (parent.getComponentCount() > 0) ? parent.getComponent( 0 ) : null;
	}

	public FormComponent lastComponent( FormComponent component ) {
		FormContainer parent = component.getParent();
		int count = parent.getComponentCount();
		return (count > 0) ? parent.getComponent( count - 1 ) : null;
	}

	public FormComponent noComponentAbove( FormComponent component ) {
		return null;
	}

	public FormComponent noComponentBelow( FormComponent component ) {
		return null;
	}
}
