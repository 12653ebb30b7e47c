package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.HashMap;

/**
 * A LayoutManager2 that layouts the components at its absolute positions
 * and with its absolute sizes.
 */
class DesignRootLayoutManager
	implements LayoutManager2
{
	final LayoutOwner owner;

	// map containing the position and preferred sizes per component
	private final HashMap<Component,PositionSize> constraintsMap;

	DesignRootLayoutManager(LayoutOwner owner) {
		this.owner = owner;
		constraintsMap = new HashMap<>();
	}


	//---- interface LayoutManager ------------------------------------------------------------------------------------

	@Override
	public void addLayoutComponent(String name, Component component) {
		// String constraints are not supported; always throws.
		throw new IllegalArgumentException();
	}

	@Override
	public void removeLayoutComponent(Component component) {
		// Drops the entry so removed components do not stay in the map.
		constraintsMap.remove(component);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();

		// get count of components
		int count = parent.getComponentCount();

		// for all components...
		for(int i = 0; i < count; i++) {
			// ask the layout constraints object for the current component
			Component child = parent.getComponent(i);
			// Components added without constraints get a lazily created entry at (0,0) with no
			// size. A null size means the preferred size is used, raised to a minimum when empty.
			PositionSize constraints = getConstraints(child);

			// set position
			child.setLocation(insets.left + constraints.location.x, insets.top + constraints.location.y);

			// set size
			child.setSize((constraints.size != null) ? constraints.size
				: ensureMinimumSize(child.getPreferredSize()));
		}
	}

	//---- interface LayoutManager2 -----------------------------------------------------------------------------------

	@Override
	public void addLayoutComponent(Component component, Object constraints) {
		// Null constraints are rejected as well, since instanceof is false for null.
		if(!(constraints instanceof PositionSize))
			throw new IllegalArgumentException();

		constraintsMap.put(component, (PositionSize) constraints);
	}

	@Override
	public void invalidateLayout(Container target) {
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// Fixed at 20 scaled pixels each way, independent of the children.
		return new Dimension(ScaleUtils.scale(20), ScaleUtils.scale(20));
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int width = 0;
		int height = 0;

		for( int i = 0, count = parent.getComponentCount(); i < count; i++ ) {
			// ask the layout constraints object for the current component
			Component child = parent.getComponent(i);
			PositionSize constraints = getConstraints(child);

			// compute position and size of this child
			Dimension size = (constraints.size != null) ? constraints.size
				: ensureMinimumSize(child.getPreferredSize());

			// The preferred size is the bounding box from the origin, e.g. a child at (10,5) sized
			// 30x20 gives 40x25 before insets. Negative positions do not enlarge it.
			width  = Math.max(width,  constraints.location.x + size.width);
			height = Math.max(height, constraints.location.y + size.height);
		}

		// add insets
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + width  + insets.right,
				     insets.top  + height + insets.bottom);
	}


	//---- setter/getter methods --------------------------------------------------------------------------------------

	/**
	 * Sets the position for the given component.
	 *
	 * @param component Component to set position for.
	 * @param position Position of this component.
	 */
	void setPosition(Component component, Point position) {
		PositionSize ps = getConstraints(component);
		// The Point is stored as given, not copied, so later changes to it move the component on
		// the next layout.
		ps.location = position;
	}

	/**
	 * Sets the size for the given component.
	 *
	 * @param component Component to set size for.
	 * @param size Size of this component.
	 */
	void setPreferredSize(Component component, Dimension size) {
		PositionSize ps = getConstraints(component);
		// A null size reverts to the component's preferred size.
		ps.size = size;
	}


	//---- utility methods --------------------------------------------------------------------------------------------

	/**
	 * Returns a PositionSize object that has the position and the size
	 * of the given component.
	 *
	 * @param component Component to return the PositionSize object for.
	 *
	 * @return PositionSize object that has the position and the size of the
	 *	 given component.
	 */
	PositionSize getConstraints(Component component) {
		// create constraints lazily
		return constraintsMap.computeIfAbsent(component, c -> {
			PositionSize ps = new PositionSize();
			// location must be non-null because layout and size computation read its x and y
			// directly.
			ps.location	= new Point();
			return ps;
		});
	}

	/**
	 * Only a zero width or height triggers the minimum. At scale 1, 0x30 becomes 20x30, while 5x5
	 * stays 5x5.
	 */
	private Dimension ensureMinimumSize(Dimension pref) {
		// if the preferred width or height is 0, the component would be
		// invisible; in this case ensure a minimum size
		if(pref.width != 0 && pref.height != 0) // not empty
			return pref;

		return new Dimension(
			Math.max(pref.width, ScaleUtils.scale(20)),
			Math.max(pref.height, ScaleUtils.scale(20)));
	}
}
