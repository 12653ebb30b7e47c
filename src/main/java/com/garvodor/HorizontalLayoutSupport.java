/*
 * Design-time support for the SwingX HorizontalLayout, reusing the vertical layout support with
 * the horizontal flag switched on. createLayout wraps a new layout that is owned by this support
 * object.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Support for HorizontalLayout.
 */
public class HorizontalLayoutSupport
	extends VerticalLayoutSupport
{
	/**
	 * Built on the first getLayoutProperties call and then shared by every instance of this
	 * class.
	 */
	private static PropertyDescriptor[] PROPERTIES;

	@Override
	public Class<?> getLayoutClass() {
		return HorizontalLayout.class;
	}

	@Override
	public LayoutAdapter createLayout(LayoutContainer cont, FormLayoutManager form) {
		return ComponentWrappers.wrapLayout(new OwnedHorizontalLayout(this));
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		// Built from HorizontalLayout on the first call and kept in a static field, so every
		// instance returns the same array.
		if (PROPERTIES == null)
			PROPERTIES = createPropertyDescriptors(HorizontalLayout.class);
		return PROPERTIES;
	}

	/**
	 * Passes true, the same orientation that isHorizontal reports.
	 */
	static GridLayoutSpec getDefaultInfo(FormContainer fc) {
		return createLayoutSpec(fc, true);
	}
}
