/*
 * Implements DesignSurface by forwarding each call to one of two objects. Overlay work (canvas,
 * cursor, hover, tool tips, repaint) goes to the designer panel's overlay, and selection and name
 * generation go to the panel itself. Node lookup, bounds and coordinate conversion go to the
 * FormModelAccess view. The panel is read from the view's designContext at construction. Beyond
 * these two final references the adapter keeps no state, so every answer reflects the current
 * state of the panel and view.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Adapts a FormModelAccess and its designer panel to the DesignSurface interface.
 */
public class DesignerViewAdapter
	implements DesignSurface
{
	private final FormDesignerPanel designer;
	/**
	 * Answers node lookups, bounds queries and coordinate conversions.
	 */
	private final FormModelAccess view;

	public DesignerViewAdapter(FormModelAccess view) {
		this.view = view;
		// The designer is always the view's own design context, so both references describe the
		// same design.
		designer = view.designContext;
	}

	@Override
	public FormElement getFormModel() {
		return designer.getProject();
	}

	@Override
	public FormDesignerPanel getSelectionContext() {
		return designer;
	}

	@Override
	public DesignCanvas getDesignCanvas() {
		return designer.getOverlayInternal().getCanvas();
	}

	@Override
	public void setMode(int mode) {
		// The mode value is passed through unchanged as the overlay's cursor type.
		designer.getOverlayInternal().setCursorType(mode);
	}

	@Override
	public void setHover(FormComponent component, Point location) {
		designer.getOverlayInternal().moveTool.setHoverComponent(component);
	}

	@Override
	public void setCursor(Cursor cursor) {
		designer.getOverlayInternal().setCursor(cursor);
	}

	@Override
	public void showMessageAt(String message, Point point) {
		designer.getOverlayInternal().showToolTip(message, point.x, point.y);
	}

	@Override
	public void repaintDesign() {
		designer.getOverlayInternal().getCanvas().repaint();
	}

	@Override
	public String generateComponentName(String key) {
		return designer.getComponentCache().generateName(key);
	}

	///// Selection management /////

	@Override
	public void selectComponent(FormComponent comp) {
		// A single component is wrapped in a one-element array, so both selection methods follow
		// the same path with the same flag.
		designer.selectComponents(new FormComponent[] { comp }, true);
	}

	@Override
	public void selectComponents(FormComponent[] comps) {
		designer.selectComponents(comps, true);
	}

	///// Nodes /////

	@Override
	public ComponentView getComponentNode(FormComponent comp) {
		// Node lookups go both ways through the view: component to view, view back to component,
		// and view to its bridge view as its parent.
		return view.getView(comp);
	}

	@Override
	public FormComponent getComponentOf(ComponentView node) {
		return view.findComponent(node);
	}

	@Override
	public LayoutContainer getContainerNode(FormContainer parent) {
		return view.getContainerNode(parent);
	}

	@Override
	public ComponentView getParentNode(ComponentView node) {
		return view.getBridgeView(node);
	}

	@Override
	public Rectangle getComponentBounds(FormComponent comp) {
		return view.getBounds(comp);
	}

	@Override
	public Rectangle getNodeBounds(ComponentView node) {
		return view.getViewBounds(node);
	}

	///// NODE LOCATIONS /////

	@Override
	public Point getLocation(LayoutController controller) {
		// The location of a controller is the point (0, 0) of its form model, converted by
		// getLocationAt.
		return getLocationAt(controller, 0, 0);
	}

	@Override
	public Point getLocationAt(LayoutController controller, int x, int y) {
		// Both directions of conversion take the coordinate space from the controller's form
		// model; getLocationOf uses convertFromParent for the reverse mapping.
		return view.convertToParent(controller.getFormModel(), x, y);
	}

	@Override
	public Point getLocationOf(int x, int y, LayoutController controller) {
		return view.convertFromParent(x, y, controller.getFormModel());
	}

	@Override
	public Point toLocal(Point p, LayoutController controller) {
		// Unpacks the point and reuses getLocationOf, so both entry points convert the same way.
		return getLocationOf(p.x, p.y, controller);
	}

	@Override
	public Rectangle getBoundsOf(LayoutController controller, Rectangle rect) {
		// Rectangles use the view's bounds conversions, mirroring the point conversions above.
		return view.toParentBounds(controller.getFormModel(), rect);
	}

	@Override
	public Rectangle toBoundsOf(Rectangle rect, LayoutController controller) {
		return view.fromParentBounds(rect, controller.getFormModel());
	}

	@Override
	public JViewport getViewport() {
		// Returns the nearest JViewport that encloses the view, or null when the view is not
		// inside one.
		return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, view);
	}
}
