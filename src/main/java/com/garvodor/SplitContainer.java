/*
 * Lays out up to three children along one axis, horizontal by default, with divider panels between
 * visible neighbours. firstSize and lastSize give the outer children's pixel extents and the
 * middle child takes the rest. When the outer sizes don't fit, doLayout shrinks them and writes
 * the shrunk values back, drawing first from whichever side firstPriority selects. The size,
 * orientation and divider-size setters lay out, validate and repaint immediately.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Similar to a JSplitPane, but with up to three components (first, middle and
 * last) separated by up to two dividers.
 */
public class SplitContainer extends JPanel {
	/**
	 * Smallest extent along the split axis for a visible child, and both sides of the minimum size
	 * when not collapsed.
	 */
	private static final int MIN_SIZE = 20; // minimum size of a visible
											// component
	private int dividerSize; // scaled
	boolean vertical;
	private boolean collapsed = false;

	private final DividerPanel firstDivider;
	private final DividerPanel lastDivider;
	JComponent firstComponent;
	JComponent middleComponent;
	JComponent lastComponent;

	/**
	 * Extents of the first and last children along the split axis, in pixels; doLayout lowers them
	 * when space runs short.
	 */
	int firstSize = 10;
	int lastSize = 10;
	/**
	 * setFirstSize sets it and setLastSize clears it, so the child whose size was set most
	 * recently is the one shrunk first.
	 */
	private boolean firstPriority = true; // whether the first component gives
											// up space first when the
											// container is too small

	boolean keepDivider;
	/**
	 * When positive, each divider is drawn this thick, starting half the gap before its slot,
	 * while layout still advances by the divider size.
	 */
	int dividerGap;

	public SplitContainer() {
		this(false);
	}

	public SplitContainer(boolean initialVertical) {
		this(initialVertical, false);
	}

	public SplitContainer(boolean initialVertical, boolean thinDividers) {
		vertical = initialVertical;
		keepDivider = false;
		firstDivider = new DividerPanel(this, true);
		lastDivider = new DividerPanel(this, false);
		// Thin dividers are 1 pixel wide with a scaled 4-pixel gap; otherwise they are a scaled 7
		// pixels with no gap.
		dividerSize = (thinDividers) ? 1 : ScaleUtils.scale(7);
		dividerGap = (thinDividers) ? ScaleUtils.scale(4) : 0;
		updateDividerColors();
		setOpaque(false);
		// Dividers are added here once, while children are added through the component setters.
		super.add(firstDivider);
		super.add(lastDivider);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// updateUI already runs inside the JPanel constructor, before the final divider fields are
		// assigned, so they are null at that point.
		if (firstDivider != null) // test for initialization
			updateDividerColors();
	}

	private void updateDividerColors() {
		// Only 1-pixel dividers get the shadow-based color; wider ones keep their default
		// background.
		if (dividerSize == 1) { // one-to-one
			ThemeColor c = new ThemeColor(UIManager.getColor("controlShadow")
					.getRGB(), -14145496);
			firstDivider.setBackground(c);
			lastDivider.setBackground(c);
		}
	}

	public void setKeepDivider(boolean newValue) {
		keepDivider = newValue;
		// Reapplying the current orientation forces a relayout and repaint.
		setVertical(vertical);
	}

	public void setDividerGap(int dividerGap) {
		this.dividerGap = dividerGap;
	}

	/**
	 * Indicates whether the minimum size is computed from the minimum sizes of
	 * the components.
	 */
	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean newValue) {
		collapsed = newValue;
	}

	@Override
	public boolean isVisible() {
		// Reports hidden when no child is visible, even if the panel itself is.
		return super.isVisible()
				&& (isFirstVisible() || isMiddleVisible() || isLastVisible());
	}

	private boolean isLastVisible() {
		return (lastComponent != null && lastComponent.isVisible());
	}

	private boolean isMiddleVisible() {
		return (middleComponent != null && middleComponent.isVisible());
	}

	private boolean isFirstVisible() {
		return (firstComponent != null && firstComponent.isVisible());
	}

	private int countVisibleDividers() {
		int count = 0;
		if (hasFirstDivider())
			count++;
		if (hasLastDivider())
			count++;
		return count;
	}

	private boolean hasFirstDivider() {
		// The first divider sits between first and middle, or between first and last when the
		// middle is hidden.
		return (isFirstVisible() && isMiddleVisible())
				|| (isFirstVisible() && isLastVisible() && !isMiddleVisible());
	}

	private boolean hasLastDivider() {
		return isMiddleVisible() && isLastVisible();
	}

	@Override
	public Dimension getMinimumSize() {
		if (isCollapsed()) {
			// sum of the minimum sizes along the split axis, maximum across it
			int dividerSize = getDividerSize();
			Dimension min1 = (firstComponent != null) ? firstComponent
					.getMinimumSize() : new Dimension(0, 0);
			Dimension min2 = (lastComponent != null) ? lastComponent
					.getMinimumSize() : new Dimension(0, 0);
			Dimension min3 = (middleComponent != null) ? middleComponent
					.getMinimumSize() : new Dimension(0, 0);
			// Children that are set but hidden still add their minimum sizes. Example: horizontal,
			// first 50 wide, last 30 wide, no middle, 7-pixel divider gives width 7+50+30=87.
			if (isVertical()) {
				int width = Math.max(min1.width, Math.max(min2.width, min3.width));
				int height = (countVisibleDividers() * dividerSize) + min1.height + min2.height
						+ min3.height;
				return new Dimension(width, height);
			} else {
				int height = Math.max(min1.height, Math.max(min2.height,
						min3.height));
				int width = (countVisibleDividers() * dividerSize) + min1.width + min2.width
						+ min3.width;
				return new Dimension(width, height);
			}
		} else {
			// Otherwise a fixed MIN_SIZE square, whatever the children need.
			return new Dimension(MIN_SIZE, MIN_SIZE);
		}
	}

	@Override
	public void doLayout() {
		int w = getWidth();
		int h = getHeight();
		// Nothing is laid out until the panel has a nonzero size.
		if (w == 0 || h == 0)
			return; // not sized yet

		Rectangle b1 = new Rectangle();
		Rectangle b2 = new Rectangle();
		Rectangle b3 = new Rectangle();
		Rectangle b4 = new Rectangle();
		Rectangle b5 = new Rectangle();

		int s = isVertical() ? h : w;
		// availableSize starts as the divider size and is the step each divider advances the
		// position by.
		int availableSize = getDividerSize();
		int nDividers = countVisibleDividers();
		int size1;
		int size2;
		int size3;
		// When the axis is no longer than the dividers, each visible child gets MIN_SIZE and each
		// divider steps by the whole extent s.
		if (s <= nDividers * availableSize) { // special case: no room beyond the dividers
			size1 = isFirstVisible() ? MIN_SIZE : 0;
			size2 = isMiddleVisible() ? MIN_SIZE : 0;
			size3 = isLastVisible() ? MIN_SIZE : 0;
			availableSize = s;
		} else {
			size1 = (isFirstVisible()) ? Math.max(firstSize, MIN_SIZE) : 0;
			size3 = (isLastVisible()) ? Math.max(lastSize, MIN_SIZE) : 0;

			// special case: first and last sizes do not fit
			int overflow = size1 + (isMiddleVisible() ? MIN_SIZE : 0) + size3
					+ (nDividers * availableSize) - s;
			// Example: width 200, all three visible, 7-pixel dividers, firstSize 120, lastSize 100
			// give overflow 120+20+100+14-200=54. With firstPriority set, first becomes 66 and
			// middle 20, filling exactly 66+7+20+7+100.
			if (overflow > 0) {
				if (firstPriority) {
					size1 -= overflow;
					// Whatever the first side cannot give comes from the other: an overflow of 110
					// makes size1 10, so size3 drops by 10 to 90, size1 is raised to 20, and both
					// stored sizes are updated.
					if (size1 < MIN_SIZE) {
						size3 -= -size1 + MIN_SIZE;
						size1 = MIN_SIZE;
						lastSize = size3;
					}
					firstSize = size1;
				} else {
					size3 -= overflow;
					if (size3 < MIN_SIZE) {
						size1 -= -size3 + MIN_SIZE;
						size3 = MIN_SIZE;
						firstSize = size1;
					}
					lastSize = size3;
				}
				size2 = isMiddleVisible() ? MIN_SIZE : 0;
			} else {
				// With no overflow the middle takes whatever the dividers and outer children
				// leave.
				size2 = s - (nDividers * availableSize) - size1 - size3;
			}

			// if middleComponent is hidden, its area is added to lastComponent
			if (!isMiddleVisible()) {
				size3 += size2;
				size2 = 0;
			}
		}
		int dsize = (dividerGap > 0) ? dividerGap : availableSize;
		int doffs = (dividerGap / 2);
		if (isVertical()) {
			int y = size1;
			b1.setBounds(0, 0, w, size1);
			
			if (hasFirstDivider()) {
				b2.setBounds(0, y - doffs, w, dsize);
				y += (availableSize);
			}

			b3.setBounds(0, y, w, size2);
			y += size2;
			
			if (hasLastDivider()) {
				b4.setBounds(0, y - doffs, w, dsize);
				y += (availableSize);
			}
			
			b5.setBounds(0, y, w, size3);
		} else {
			int x = size1;
			b1.setBounds(0, 0, size1, h);
			
			if (hasFirstDivider()) {
				b2.setBounds(x - doffs, 0, dsize, h);
				x += (availableSize);
			}

			b3.setBounds(x, 0, size2, h);
			x += size2;
			
			if (hasLastDivider()) {
				b4.setBounds(x - doffs, 0, dsize, h);
				x += (availableSize);
			}
			
			b5.setBounds(x, 0, size3, h);
		}

		// A divider with no visible pair of neighbours is hidden and keeps an empty rectangle.
		firstDivider.setVisible(hasFirstDivider());
		firstDivider.setBounds(b2);
		firstDivider.doLayout();

		lastDivider.setVisible(hasLastDivider());
		lastDivider.setBounds(b4);
		lastDivider.doLayout();

		// Null children are skipped, while hidden ones still get bounds with zero extent along the
		// axis.
		if (firstComponent != null) {
			firstComponent.setBounds(b1);
			firstComponent.revalidate();
		}
		if (middleComponent != null) {
			middleComponent.setBounds(b3);
			middleComponent.revalidate();
		}
		if (lastComponent != null) {
			lastComponent.setBounds(b5);
			lastComponent.revalidate();
		}
	}

	public int getDividerSize() {
		return dividerSize;
	}

	public void setDividerSize(int s) {
		// Negative sizes throw; an unchanged size skips the relayout.
		if (s < 0)
			throw new IllegalArgumentException("Wrong divider width: " + s);
		if (dividerSize != s) {
			dividerSize = s;

			doLayout();
			validate();
			repaint();
		}
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
		firstDivider.setVertical(vertical);
		lastDivider.setVertical(vertical);

		doLayout();
		validate();
		repaint();
	}

	public JComponent getFirstComponent() {
		return firstComponent;
	}

	public void setFirstComponent(JComponent newValue) {
		// The old child is removed before the new one is added; passing null just removes it.
		if (firstComponent != newValue) {
			if (firstComponent != null) {
				remove(firstComponent);
			}
			firstComponent = newValue;
			if (firstComponent != null) {
				super.add(firstComponent);
				firstComponent.invalidate();
			}
		}
	}

	public JComponent getLastComponent() {
		return lastComponent;
	}

	public void setLastComponent(JComponent newValue) {
		if (lastComponent != newValue) {
			if (lastComponent != null) {
				remove(lastComponent);
			}
			lastComponent = newValue;
			if (lastComponent != null) {
				super.add(lastComponent);
				lastComponent.invalidate();
			}
		}
	}

	public JComponent getMiddleComponent() {
		return middleComponent;
	}

	public void setMiddleComponent(JComponent newValue) {
		if (middleComponent != newValue) {
			if (middleComponent != null) {
				remove(middleComponent);
			}
			middleComponent = newValue;
			if (middleComponent != null) {
				super.add(middleComponent);
				middleComponent.invalidate();
			}
		}
	}

	public void setFirstSize(int value) {
		int old = firstSize;
		firstSize = value;
		firstPriority = true;
		doLayout();
		validate();
		repaint();
		// The event carries firstSize as doLayout left it, which may be smaller than the value
		// passed in.
		firePropertyChange("firstSize", old, firstSize);
	}

	public void setLastSize(int value) {
		int old = lastSize;
		lastSize = value;
		// Makes the last child the one shrunk first on overflow, and the event reports any size
		// doLayout reduced.
		firstPriority = false;
		doLayout();
		validate();
		repaint();
		firePropertyChange("lastSize", old, lastSize);
	}

	public int getFirstSize() {
		return firstSize;
	}

	public int getLastSize() {
		return lastSize;
	}
}
