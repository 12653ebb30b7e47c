package com.garvodor;

import java.util.ArrayList;

/**
 * A figure that keeps additional children and provide
 * methods to find a Figure from the additional children objects.
 */
public class ChildContainer
	extends Figure
{
	// additional children
	private final ArrayList<Object> childObjects = new ArrayList<>();


	//-----------------------------------------------------------------------------------------------------------------

	public void insertAfter(Figure comp, Object object, Object after) {
		// Element i of childObjects belongs to child figure i, so both lists get the same index. If
		// after is not found, -1 + 1 = 0 inserts at the front.
		int index = childObjects.indexOf(after) + 1;
		childObjects.add(index, object);
		add(comp, index);
	}


	public void insertBefore(Figure comp, Object object, Object before) {
		// If before is not found, the index is -1 and add throws IndexOutOfBoundsException.
		int index = childObjects.indexOf(before);
		childObjects.add(index, object);
		add(comp, index);
	}


	/**
	 * Returns the Figure containing the given additional child object.
	 *
	 * @param object Additional child object.
	 *
	 * @return The Figure containing the given object or null if the object is
	 *	 not registered.
	 */
	public Figure getComponentFor(Object object) {
		int index = childObjects.indexOf(object);
		return (index >= 0) ? getChild(index) : null;
	}

	/**
	 * Unregisters the Figure for the given object and removes the additional
	 * child object.
	 *
	 * @param object Additional child object.
	 */
	public void removeItem(Object object) {
		int index = childObjects.indexOf(object);
		if(index < 0) // not found
			return;
		childObjects.remove(index);
		// Calls super because this class's remove(int) throws; removing by index alone would break
		// the alignment with childObjects.
		super.remove(index);
	}

	/**
	 * Do not use, use {@link #removeItem(Object)} instead !!!
	 */
	@Override
	public void remove(int index) {
		// Removal must go through removeItem to keep childObjects and the child figures aligned.
		throw new IllegalStateException();
	}

	/**
	 * Do not use, use {@link #removeItem(Object)} instead !!!
	 */
	@Override
	public void removeAll() {
		throw new IllegalStateException();
	}


	//---- layout -----------------------------------------------------------------------------------------------------

	@Override
	protected void layout() {
		// Every child gets the full bounds, so children lie stacked on top of each other.
		int w = getWidth();
		int h = getHeight();

		int count = getChildCount();
		for(int i = 0; i < count; i++) {
			getChild(i).setBounds(0, 0, w, h);
		}
	}


	//---- utility methods --------------------------------------------------------------------------------------------

	/**
	 * Finds the first {@link ChildContainer} for the given component.
	 *
	 * @param component Component whose first {@link ChildContainer} to find.
	 *
	 * @return First {@link ChildContainer} for the given component or null
	 *	 if there is no such container.
	 */
	public static ChildContainer findContainer(Figure component) {
		// The search starts with the given component itself, then walks up the parents.
		for( Figure comp = component; comp != null; comp = comp.getParent() )
			if( comp instanceof ChildContainer )
				return (ChildContainer) comp;
		return null;
	}
}
