/*
 * Lets the design root layout place each visual component inside a VolatileImagePanel wrapper
 * while callers keep handling the inner view. addChild wraps the target before passing it to the
 * superclass. Layout values, constraints, bounds and removal first map a view to its wrapper,
 * where one exists, so the superclass and layout manager act on the wrapper. Non-visual form
 * components are never wrapped, and they get a plain SelectionFrame as their selection handle.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormNonVisual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Layout handler for {@link DesignRootLayoutManager}, which wraps visual
 * components in {@link VolatileImagePanel}s.
 */
class ComponentLayoutHelper extends LayoutPlacementHandler {
	private final LayoutOwner designer;

	ComponentLayoutHelper(LayoutOwner designer) {
		super(designer.host);
		this.designer = designer;
	}

	@Override
	public Class<? extends LayoutManager> getLayoutClass() {
		return DesignRootLayoutManager.class;
	}

	@Override
	public void setLayoutValue(ComponentView view, Object value) {
		super.setLayoutValue(unwrap(view), value);
	}

	@Override
	public void setConstraintProperty(ComponentView view, String name,
			Object value) {
		// Unwrap components first:
		view = unwrap(view);
		// The cast relies on the layout being the DesignRootLayoutManager named by getLayoutClass;
		// other constraint names fall through the switch and are ignored.
		DesignRootLayoutManager flm = (DesignRootLayoutManager) getLayoutManager();
		switch (name) {
		case "location":
			// The location and size are passed through ScaleUtils before they reach the layout
			// manager, so the stored values are scaled values.
			flm.setPosition(ComponentWrappers
					.unwrapComponent(view),
					ScaleUtils
							.scalePoint((Point) value));
			break;
		case "size":
			flm.setPreferredSize(
					ComponentWrappers
							.unwrapComponent(view),
					ScaleUtils
							.scale((Dimension) value));
			break;
		}

	}

	@Override
	public void addChild(LayoutContainer container,
			ComponentView view, Object constraints, int index) {
		FormComponent fc = designer.getFormComponent(view);
		// Replace the component with an interface wrapper:
		Component component = (Component) view.getTarget();
		// Non-visual components come back unchanged here, so only visual ones end up inside a
		// panel.
		component = wrapInHolder(fc, component);
		// Now wrap the component and pass to the super:
		view = ComponentWrappers.wrapComponent(component);
		super.addChild(container, view, constraints, index);
	}

	@Override
	public void removeChild(LayoutContainer container,
			ComponentView comp) {
		comp = unwrap(comp);
		LayoutContainer compParent = comp.getModelInfo();
		if (compParent != null) {
			compParent.removeChild(comp);
		}
		// If the component's own parent was not this container, emptied VolatileImagePanel
		// wrappers may remain in the container, so they are swept out. getComponents returns an
		// array, so removing entries inside the loop does not disturb it.
		if (ServiceLocator.isSameHandle(compParent, container)) {
			// Nothing else to do
		} else {
			// Remove empty wrapper panels from the container:
			Container compC = ComponentWrappers
					.unwrapContainer(container);
			Component[] children = compC.getComponents();
			for (Component c : children) {
				if (c instanceof VolatileImagePanel
						&& ((VolatileImagePanel) c)
								.getComponentCount() == 0) {
					compC.remove(c);
				}
			}
		}
	}

	@Override
	protected Point getBoundsLocation(ComponentView comp) {
		return super.getBoundsLocation(unwrap(comp));
	}

	// -- UTILITIES --
	private Component wrapInHolder(FormComponent comp, Component compV) {
		// Non-visual components are not wrapped:
		if (!(comp instanceof FormNonVisual)) {
			VolatileImagePanel panel = new VolatileImagePanel(compV,
					designer);
			panel.setCacheEnabled(ColorScheme.isCacheEnabled());
			// Wrap it:
			compV.addHierarchyListener(
					new ComponentHierarchyListener(comp, compV, panel));
			compV = panel;
		}
		return compV;
	}

	/**
	 * Returns the wrapping {@link VolatileImagePanel} view, if the given view
	 * is wrapped in one, otherwise the view itself.
	 */
	private ComponentView unwrap(ComponentView comp) {
		// A view counts as wrapped when its model-info parent is a VolatileImagePanel; otherwise
		// the view is returned unchanged.
		ComponentView compP = comp.getModelInfo();
		if (ServiceLocator.isInstance(compP,
				VolatileImagePanel.class)) {
			comp = compP;
		}
		return comp;
	}

	@Override
	protected boolean needsDefaultSize(FormComponent fc) {
		Class cc = getListener().getSelectionContext().getToolkitSupport()
				.loadClass(fc.getClassName());
		// If the toolkit cannot load the class, no default size is applied.
		if (cc == null) {
			return false;
		}
		return JMenuBar.class.isAssignableFrom(cc)
				|| JPopupMenu.class.isAssignableFrom(cc)
				|| JMenuItem.class.isAssignableFrom(cc)
				|| JToolBar.class.isAssignableFrom(cc);
	}

	@Override
	public float getZoom() {
		return ScaleUtils.getScaleFactor();
	}

	@Override
	public SelectableComponent getComponentHandle(
			FormComponent component) {
		// The superclass handle is used only for a visual component whose wrapper sits directly in
		// the form model or has no parent. Anything else, including non-visual components and
		// views that cannot be found, gets a SelectionFrame.
		if (!(component instanceof FormNonVisual)) {
			ComponentView componentView = designer.getView(
					component);
			if (componentView != null) {
				ComponentView unwrappedComponentView = unwrap(
						componentView);
				LayoutContainer layoutContainer = unwrappedComponentView
						.getModelInfo();
				if (ServiceLocator.isSameHandle(layoutContainer,
						getFormModel()) || layoutContainer == null) {
					return super.getComponentHandle(
							component);
				}
			}
		}
		return new SelectionFrame();
	}

}
