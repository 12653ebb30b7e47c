/*
 * Locations and sizes are stored unscaled in the constraints and converted with ScaleUtils on
 * every read and write, and locations are relative to a scaled origin. Drops and moves turn into
 * constraints whose location is the point minus that origin, with insertion indexes moved in front
 * of trailing non-visual components. Select-all and paste shift every root component so that no
 * coordinate is negative, and refresh pushes the stored location and size onto each existing view.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Base for layouts that keep the location and size of each component
 * in its layout constraints.
 */
public abstract class LayoutPlacementHandler extends DesignerHost {
	/**
	 * Unscaled pixels; getOrigin scales the origin on each call, while getDefaultMargin returns
	 * the margin unscaled.
	 */
	private static final Point defaultOrigin = new Point(10, 10);
	private static final Point defaultMargin = new Point(5, 5);

	protected final FormModelAccess host;

	public LayoutPlacementHandler(FormModelAccess host) {
		this.host = host;
	}

	@Override
	protected Point getOrigin() {
		return ScaleUtils.scalePoint(LayoutPlacementHandler.defaultOrigin);
	}

	public Object createLayoutConstraints(FormLayoutConstraints constraints) {
		PositionSize ps = new PositionSize();

		// read coordinates from constraints
		ps.location = getConstraintLocation(constraints);
		ps.size = getConstraintSize(constraints);
		if (ps.location == null) {
			// store the default location without undo recording
			ps.location = getDefaultLocation();
			constraints.getComponent().getModel().runWithoutUndoRecording(() ->
				setConstraintLocation(constraints, ps.location));
		}

		// The PositionSize holds scaled values, while the constraints keep unscaled ones.
		return ps;
	}

	@Override
	public ComponentPlacement createAction(LayoutLocation loc) {
		// A null from the superclass means the drop is refused.
		ComponentPlacement p = super.createAction(loc);
		if (p == null) {
			return null;
		}

		Point location = loc.getLocation();
		if (!loc.isExact()) {
			// align an inexact location
			location = GridInterpolator.interpolatePoint(location, null, getDefaultMargin(), getZoom());
		}

		Point origin = getOrigin();
		// Makes the location relative to the origin; e.g. at scale 1, a drop at (110, 60) with
		// origin (10, 10) stores (100, 50).
		location.translate(-origin.x, -origin.y);

		FormLayoutConstraints constraints = new FormLayoutConstraints(null);
		setConstraintLocation(constraints, location);

		// adjust index (exclude non-visual components)
		int index = p.getIndex();
		// Form editors of type 3 (non-visual beans being added) keep the drop index. All others
		// move it in front of trailing non-visual components.
		PaletteItem formEditor = getListener().getSelectionContext().getPaletteItem();
		if (formEditor == null || formEditor.getType() != PaletteItem.TYPE_OTHER)
			index = adjustIndexBeforeNonVisual(index);

		return new ComponentPlacement(constraints, index, null,
			GeometryFormatter.describePoint(location));
	}

	@Override
	public ComponentPlacement createActionFor(ComponentInsertRequest dgi) {
		Point origin = getOrigin();
		int index = dgi.getIndex();
		Rectangle newRect;

		// One top-level component that is moved within the root keeps its current bounds. Anything
		// else gets a 40x20 scaled box at the default location and an index before the non-visual
		// components.
		if (!dgi.isNested() && dgi.getComponents()[0].getParent() == getRootContainer()) {
			newRect = getListener().getComponentBounds(dgi.getComponents()[0]);
		} else {
			index = adjustIndexBeforeNonVisual(index);

			Point location = getDefaultLocation();
			newRect = new Rectangle(origin.x+location.x, origin.y+location.y,
									ScaleUtils.scaleInt(40), ScaleUtils.scaleInt(20));
		}

		FormLayoutConstraints constraints = new FormLayoutConstraints(null);
		setConstraintLocation(constraints, new Point(newRect.x - origin.x, newRect.y - origin.y));

		return new ComponentPlacement(constraints, index, newRect, null);
	}

	private int adjustIndexBeforeNonVisual(int index) {
		FormRoot root = host.designContext.getModel().getRoot();
		int cc = root.getComponentCount();
		// Only when the last root component is non-visual, the result is the slot after the last
		// visual one; e.g. [button, label, timer, source] with the last two non-visual gives 2.
		// When every component is non-visual, or the last one is visual, the index is unchanged.
		if (cc > 0 && root.getComponent(cc-1) instanceof FormNonVisual) {
			for (int i = cc-1; i >= 0; i--) {
				if (!(root.getComponent(i) instanceof FormNonVisual))
					return i+1;
			}
		}
		return index;
	}

	protected void initConstraints(FormComponent comp, FormLayoutConstraints constraints, int type) {
		// if a container is added and the client component does not have default size,
		// set some non-zero size
		if (comp instanceof FormContainer && !needsDefaultSize(comp)) {
			setConstraintSize(constraints, new Dimension(ScaleUtils.scaleInt(200), ScaleUtils.scaleInt(200)));
		}

	}

	protected boolean needsDefaultSize(FormComponent comp) {
		return false;
	}

	@Override
	public void selectAll() {
		shiftComponentsToOrigin();
	}

	@Override
	public void paste() {
		shiftComponentsToOrigin();
	}

	/**
	 * If any component has negative coordinates, shift all components
	 * so that we don't have negative coordinates.
	 */
	private void shiftComponentsToOrigin() {
		FormRoot root = host.designContext.getModel().getRoot();
		// Offsets start at zero, so only negative coordinates count; e.g. components at (-20, 5)
		// and (30, -8) give (-20, -8), and every component moves by (20, 8).
		int offx = 0, offy = 0;
		int cc = root.getComponentCount();
		Point[] locations = new Point[cc];
		for (int i = 0; i < cc; i++) {
			FormComponent comp = root.getComponent(i);
			Point pt = getComponentLocation(comp);
			offx = Math.min(offx, pt.x);
			offy = Math.min(offy, pt.y);
			locations[i] = pt;
		}

		// shift negative coordinates
		if (offx < 0 || offy < 0) {
			for (int i = 0; i < cc; i++) {
				FormComponent comp = root.getComponent(i);
				Point loc = new Point(locations[i].x - offx, locations[i].y - offy);
				setLocation(comp, loc);
			}
		}
	}

	protected Point getDefaultLocation() {
		// An empty form places the first component at (0, 0), and later ones below the form's
		// preferred height, measured from the origin.
		if (getFormModel().getComponentCount() == 0)
			return new Point();

		Dimension preferredSize = getFormModel().getPreferredSize();

		return new Point(0, preferredSize.height - getOrigin().y);
	}

	private Point getComponentLocation(FormComponent comp) {
		Point l = getConstraintLocation(comp.getConstraints());
		// Falls back to the view's bounds when the constraints hold no location.
		if (l == null)
			l = getBoundsLocation(host.getView(comp));
		return l;
	}

	protected Point getBoundsLocation(ComponentView comp) {
		Point origin = getOrigin();
		return new Point(comp.getX() - origin.x, comp.getY() - origin.y);
	}

	protected Point getConstraintLocation(FormLayoutConstraints constraints) {
		return ScaleUtils.scalePoint((Point) (constraints.getProperty("location")));
	}

	protected Dimension getConstraintSize(FormLayoutConstraints constraints) {
		return ScaleUtils.scale((Dimension) (constraints.getProperty("size")));
	}

	protected void setConstraintLocation(FormLayoutConstraints constraints, Point location) {
		constraints.setProperty("location", ScaleUtils.unscalePoint(location));
	}

	protected void setConstraintSize(FormLayoutConstraints constraints, Dimension size) {
		constraints.setProperty("size", ScaleUtils.unscaleDimension(size));
	}

	public Point getDefaultMargin() {
		return defaultMargin;
	}

	public FormLayoutConstraints createConstraints(FormComponent comp, Point location, Dimension size, Dimension oldSize) {
		ComponentView compView = getListener().getComponentNode(comp);
		// A size equal to the view's preferred size is stored as null.
		if (compView != null && size.equals(compView.getPreferredSize()))
			size = null;

		FormLayoutConstraints constraints = new FormLayoutConstraints(null);
		setConstraintLocation(constraints, location);
		setConstraintSize(constraints, size);

		return constraints;
	}

	public void setLocation(FormComponent comp, Point location) {
		FormLayoutConstraints constraints = comp.getConstraints();
		// Missing constraints are created and registered on the parent's layout; setSize does the
		// same.
		if (constraints != null)
			setConstraintLocation(constraints, location);
		else {
			constraints = new FormLayoutConstraints(null);
			setConstraintLocation(constraints, location);
			comp.getParent().getLayout().setConstraints(comp, constraints);
		}
	}

	public void setSize(FormComponent comp, Dimension size, Dimension oldSize) {
		FormLayoutConstraints constraints = comp.getConstraints();
		if (constraints != null)
			setConstraintSize(constraints, size);
		else {
			constraints = new FormLayoutConstraints(null);
			setConstraintSize(constraints, size);
			comp.getParent().getLayout().setConstraints(comp, constraints);
		}
	}

	@Override
	public ActionGroup getComponentActions(FormComponent[] comps, int selectedCompIndex) {
		// only when the highest flag bit is set
		if ((selectedCompIndex & 0x80000000) == 0)
			return null;

		FormDesignerPanel designer = getListener().getSelectionContext();
		return new ActionGroup(new Action[] {
			designer.createActionFor("move-up", comps),
			designer.createActionFor("move-down", comps),
		});
	}

	@Override
	public void addEventHandler(ModelChange mch) {
		// Only COMPONENT_ADDED changes are handled.
		if (mch.getType() != ModelChange.COMPONENT_ADDED)
			return;

		// A missing location is given when the view is created (createLayoutConstraints), below the
		// components added before, also those added in the same change.
		if (mch.getConstraints() == null)
			mch.getContainer().getLayout().setConstraints(mch.getComponent(), new FormLayoutConstraints(null));
	}

	@Override
	public void refresh() {
		for (FormComponent c : getRootContainer().getComponents()) {
			ComponentView bean = host.getView(c);
			// a component just dropped gets its view when the model's events are processed
			if (bean == null)
				continue;
			// The raw stored values go to the view without scaling.
			Object location = c.getConstraints().getProperty("location");
			Object size = c.getConstraints().getProperty("size");

			if (location != null)
				setConstraintProperty(bean, "location", location);
			if (size != null)
				setConstraintProperty(bean, "size", size);
		}
	}
}
