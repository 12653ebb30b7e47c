package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panel that contains an item for each component group.
 * <p/>
 * The panel layout supports animations when the {@link ComponentScrollPanel}s
 * change their sizes.
 */
class ComponentListPanel
	extends JPanel
	implements LayoutManager
{
	private PaletteModel model;

	/** The panel animations duration, measured in milliseconds. */
	private static final int ANIMATION_DURATION = 150;

	/** The interval between animation steps, in milliseconds */
	private static final int ANIMATION_STEP = 30;

	final PalettePanel designer;

	Timer animationTimer;
	private int animationElapsed;

	private boolean animating = false;
	private Dimension[] preAnimationSizes;
	private Rectangle[] preAnimationBounds;
	Dimension[] targetSizes;

	ComponentListPanel(PalettePanel designer) {
		this.designer = designer;
		setLayout(this);
		addMouseListener(designer.listener);
	}

	void setModel(PaletteModel model) {
		if (this.model == model)
			return;
		this.model = model;

		// Must be read before removeAll, which would leave nothing to read. It keeps the
		// expanded state of each group, matched by id, across the rebuild.
		String[] checked = getExpandedGroupIds();

		removeAll();

		int n = model.getChildCount();
		for (int i = 0; i < n; i++)
			add(new ComponentScrollPanel(designer, model.getChild(i)));

		setExpandedGroupIds(checked);
		revalidate();
		repaint();
	}

	void updateAll() {
		for (Component c : getComponents())
			((ComponentScrollPanel) c).refreshCellTexts();
	}

	void refreshAll() {
		int n = getComponentCount();
		for (int i = 0; i < n; i++)
			((ComponentScrollPanel) getComponent(i)).updateCellIcons();
	}

	String[] getExpandedGroupIds() {
		int n = getComponentCount();
		if (n == 0)
			return new String[0];

		ArrayList<String> rv = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			ComponentScrollPanel c = (ComponentScrollPanel) getComponent(i);
			if (c.isExpanded())
				rv.add(c.settings.getId());
		}
		return rv.toArray(new String[rv.size()]);
	}

	void setExpandedGroupIds(String[] checked) {
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			ComponentScrollPanel c = (ComponentScrollPanel) getComponent(i);
			boolean enabled = StringUtil.containsEqual(checked, c.settings.getId());
			if (enabled != c.isExpanded())
				c.setExpanded(enabled);
		}
	}

	void setEnabledAll(boolean enabled) {
		int n = getComponentCount();
		for (int i = 0; i < n; i++)
			((ComponentScrollPanel) getComponent(i)).setCellsEnabled(enabled);
	}

	void insertItem(ComponentGroup settings, int index) {
		ComponentScrollPanel c = new ComponentScrollPanel(designer, settings);
		add(c, index);
		if (!designer.isEnabled())
			setEnabledAll(false);

		revalidate();
		repaint();
	}

	void removeItem(int index) {
		remove(index);
		revalidate();
		repaint();
	}

	void refreshItem(int index) {
		((ComponentScrollPanel) getComponent(index)).updateVisibility();
	}

	void insertChild(ComponentGroup c, PaletteItem item, int index) {
		findComponent(c).insertCell(item, index);
	}

	void removeChild(ComponentGroup c, PaletteItem item) {
		ComponentScrollPanel component = findComponent(c);
		component.removeCell(component.findCell(item));
	}

	void refreshChild(ComponentGroup c, PaletteItem item) {
		findComponent(c).findCell(item).refreshItem();
	}

	/**
	 * Find a {@link ComponentScrollPanel} for the specified component group,
	 * or {@code null} if it cannot be found.
	 */
	ComponentScrollPanel findComponent(ComponentGroup c) {
		// Groups are matched by identity, not by equals.
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			ComponentScrollPanel component = (ComponentScrollPanel) getComponent(i);
			if (component.settings == c)
				return component;
		}

		return null;
	}

	/**
	 * Start the animation of the panel layout, unless it is already running.
	 */
	void startAnimation() {
		if (animationTimer != null)
			return;

		animationElapsed = 0;
		// The timer fires every 30 ms. progress reaches 1.0 at 150 ms, but the timer stops only
		// once elapsed passes 150, at 180 ms.
		animationTimer = new Timer(ANIMATION_STEP, e ->
		{
			// Guards against a tick that arrives after the timer has been stopped and cleared.
			if (animationTimer == null)
				return;

			animationElapsed += ANIMATION_STEP;

			if (animationElapsed > ANIMATION_DURATION) {
				animationTimer.stop();
				animationTimer = null;
			}

			revalidate();
		});
		animationTimer.start();
	    // Revalidates at once so that layoutContainer sees a non-null timer while not yet
	    // animating, and captures the starting sizes.
	    revalidate();
	}

	/** Return a float value from 0.0 on indicating the progress; 1.0 or more means finished. */
	private float getAnimationProgress() {
		// Example: 90 ms elapsed gives 90 / 150 = 0.6.
		return (float) animationElapsed / ANIMATION_DURATION;
	}

	/**
	 * Returns an array of components that are {@link Component#isVisible()}.
	 * The returned array is the array of {@link Container#getComponents()},
	 * if all components are visible.
	 */
	private Component[] getVisibleComponents(Container parent) {
		int visibleCount = 0;
		Component[] components = parent.getComponents();
		for (Component c : components) {
			if (c.isVisible())
				visibleCount++;
		}
		// When every component is visible, the container's own array is returned without copying.
		if (visibleCount == components.length)
			return components;

		Component[] visibleComponents = new Component[visibleCount];
		int j = 0;
		for (int i = 0; i < components.length; i++) {
			if (components[i].isVisible())
				visibleComponents[j++] = components[i];
		}
		return visibleComponents;
	}

	// Implementation of the LayoutManager interface.

	@Override
	public void addLayoutComponent(String name, Component comp) {}

	@Override
	public void removeLayoutComponent(Component comp) {}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();

		int width = 0;
		int height = 0;
		Component[] components = getVisibleComponents(parent);
		for (Component component1 : components) {
			Dimension preferredSize = component1.getPreferredSize();
			if (width < preferredSize.width)
				width = preferredSize.width;
			height += preferredSize.height;
		}
		return new Dimension(insets.left + insets.right + width, insets.top + insets.bottom + height);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// The minimum size is the preferred size: the widest child and the sum of the children's
		// heights.
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		// first, get the components.
		Component[] components = getVisibleComponents(parent);
		if (isAnimating()) {
			// we are in the middle of animating children. keep going.
			animateLayout(parent, components);

			// Items are updated only when progress reaches 1.0. Until then each revalidate from
			// the timer continues animateLayout.
			boolean animationFinished =
				getAnimationProgress() >= 1.0;

			setAnimating(!animationFinished);

			if (animationFinished)
				updateItems(components);
		} else if (animationTimer != null) {
			// first save the old sizes, to animate to the new ones.
			saveSizes(components);

			// figure out the new sizes as usual
			layoutNormal(parent, components);

			// now save the size info and start animating to it.
			saveBounds(components);
			// saveSizes ran before layoutNormal and saveBounds after it. preAnimationSizes
			// therefore holds the old sizes and preAnimationBounds the new target bounds.
			setAnimating(true);

			// reanimate with the new sizes.
			animateLayout(parent, components);
		} else {
			layoutNormal(parent, components);
			updateItems(components);
		}
	}

	/**
	 * Lays out the components from top to bottom and distributes the available height
	 * among the expandable components.
	 */
	private void layoutNormal(Container parent, Component[] components) {
		Insets insets = parent.getInsets();
		int x = insets.left;
		int y = insets.top;

		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		if (components.length > 0 && !isExpandable(components[components.length - 1]))
			height++;

		ArrayList<Component> expandedList = new ArrayList<>();
		Dimension[] sizes = new Dimension[components.length];
		Dimension[] minSizes = new Dimension[components.length];
		int neededHeight = 0;
		int minimalHeight = 0;
		int normalHeight = 0;
		int expandedHeight = 0;
		int remainderHeight = 0;
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];

			sizes[i] = component.getPreferredSize();
			minSizes[i] = component.getMinimumSize();
			neededHeight += sizes[i].height;
			minimalHeight += minSizes[i].height;

			if (isExpandable(component))
				expandedList.add(component);
			else
				normalHeight += sizes[i].height;
		}

		// True when the preferred heights sum to less than the larger of the available and minimum
		// heights. It decides which expandable components drop out below.
		boolean shrinking = neededHeight - Math.max(height, minimalHeight) < 0;
		if (!expandedList.isEmpty()) {
			// need at least one expanded to compute this.
			int expandedSpace = height - normalHeight;
			expandedHeight = expandedSpace / expandedList.size();
			// Example: 301 pixels over 3 expandables gives 100 each, with a remainder of 1 that
			// goes to the last one.
			remainderHeight = expandedSpace - (expandedHeight * expandedList.size());

			// if we are in shrinking mode and somebody is bigger than what we want to
			// shrink them to, or if we are not in shrinking mode and somebody is smaller
			// than what we want to expand them to, they exempt themselves.
			boolean found;
			// Example without shrinking: height 300, normal 100, expandable preferences 50 and
			// 250. The share is 100; the 50 drops out and keeps its own height, and the other gets
			// 150.
			do {
				found = false;
				for (Component component : expandedList) {
					int index = 0;
					while (index < components.length && components[index] != component)
						index++;

					boolean giveUp = false;
					if (shrinking) {
						if (sizes[index].height > expandedHeight) {
							giveUp = true;
						}
					} else {
						if (sizes[index].height < expandedHeight)
							giveUp = true;
					}

					if (giveUp) {
						expandedSpace -= sizes[index].height;
						normalHeight += sizes[index].height;
						expandedList.remove(component);
						found = true;
						// Avoids division by zero once every expandable has dropped out.
						if (expandedList.size() > 0)
							expandedHeight = expandedSpace / expandedList.size();
						else
							expandedHeight = 0;
						remainderHeight = expandedSpace - (expandedHeight * expandedList.size());
						// Restarts the scan after each removal. Continuing the for-each over the
						// modified list would throw ConcurrentModificationException.
						break;
					}
				}
			} while (found);
		}

		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			Rectangle bounds = new Rectangle(x, y, width, sizes[i].height);
			if (expandedList.contains(component)) {
				// ok, we are expandable. 
				expandedList.remove(component);

				if (expandedList.isEmpty()) {
					// it's the last component that needs expanding, put the remainder there.
					bounds.height = expandedHeight + remainderHeight;
				} else
					bounds.height = expandedHeight;
			}
			component.setBounds(bounds);
			y += bounds.height;
		}
	}

	private void saveBounds(Component[] components) {
		preAnimationBounds = new Rectangle[components.length];
		targetSizes = new Dimension[components.length];
		for (int i = 0; i < components.length; i++) {
			preAnimationBounds[i] = components[i].getBounds();
			// Only ComponentScrollPanels get a target size; other slots stay null.
			if (components[i] instanceof ComponentScrollPanel)
				targetSizes[i] = ((ComponentScrollPanel) components[i]).getBodySize();
		}
	}

	private void saveSizes(Component[] components) {
		preAnimationSizes = new Dimension[components.length];
		for (int i = 0; i < components.length; i++)
			preAnimationSizes[i] = components[i].getSize();
	}

	/**
	 * Return the target size stored in {@link #targetSizes} for the given panel,
	 * or {@code null} if called outside of the animation.
	 */
	Dimension getTargetSize(ComponentScrollPanel c) {
		// targetSizes is set only between saveBounds and the end of the animation. Indices match
		// because both use the visible-component order.
		if (targetSizes == null || c == null)
			return null;

		Component[] components = getVisibleComponents(this);
		for (int i = 0; i < components.length; i++) {
			if (components[i] == c && targetSizes[i] != null)
				return targetSizes[i];
		}
		return null;
	}

	/**
	 * Called for each item after the layout or the animation is finished.
	 */
	private void updateItems(Component[] components) {
		// Every child is assumed to be a ComponentScrollPanel; anything else throws
		// ClassCastException.
		for (Component c : components)
			((ComponentScrollPanel) c).enableVerticalScroll();
	}

	/**
	 * Animates between the old heights and the new heights of each child.
	 */
	private void animateLayout(Container parent, Component[] components) {
		Insets insets = parent.getInsets();
		int y = insets.top;
		int theHeight = parent.getHeight() - insets.top - insets.bottom;

		int runningTotal = 0;
		int animCount = 0;
		float progress = getAnimationProgress();
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];

			int oldHeight = preAnimationSizes[i].height;
			// Holds the target height, taken from the bounds saved after layoutNormal.
			int newHeight = preAnimationBounds[i].height;

			// keep track of how many sizes we have animated.
			int height = 0;

			if (oldHeight == newHeight) {
				// no change in size. use new height
				height = newHeight;
			} else if (oldHeight < newHeight) {
				// growing
				height = (int) (progress * (newHeight - oldHeight)) + oldHeight;
				animCount++;
			} else {
				// shrinking!
				height = oldHeight - (int) (progress * (oldHeight - newHeight));
				animCount++;
			}

			runningTotal += height;
			// When more than one child changes, the last child absorbs the rounding left by the
			// int casts so that the column fills the height.
			if (i == components.length - 1 && animCount > 1) {
				// the last component uses up the rest of the available vertical space.
				height += theHeight - runningTotal;
			}

			// x and width come from the target bounds; y is accumulated from the animated heights.
			c.setBounds(preAnimationBounds[i].x, y, preAnimationBounds[i].width, height);

			y += height;
		}
	}

	private boolean isAnimating() {
	    return animating;
	}

	private void setAnimating(boolean animating) {
	    if (this.animating == animating)
	        return;

	    // Clearing the arrays on stop makes getTargetSize return null afterwards.
	    this.animating = animating;
	    if (!animating) {
	        // cleanup
	        preAnimationSizes = null;
	        preAnimationBounds = null;
	        targetSizes = null;
	    }
	}

	private boolean isExpandable(Component component) {
		// Only an expanded group that has at least one cell shares the extra height.
		return ((ComponentScrollPanel) component).isExpanded() &&
			((ComponentScrollPanel) component).getCellCount() > 0;
	}
}
