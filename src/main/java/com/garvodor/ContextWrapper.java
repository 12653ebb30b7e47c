/*
 * Adapter that answers LayoutContext queries by forwarding each one to the wrapped
 * FormDesignerPanel. Grid info is the panel's project and cell info is the panel itself, while
 * specs, bounds and bridge views come from the panel's own lookups.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * {@link LayoutContext} that delegates to a {@link FormDesignerPanel}.
 * Component insets are not provided.
 */
public class ContextWrapper
	implements LayoutContext
{
	private final FormDesignerPanel context;

	public ContextWrapper( FormDesignerPanel context ) {
		this.context = context;
	}

	@Override
	public FormElement getGridInfo() {
		return context.getProject();
	}

	@Override
	public FormDesignerPanel getCellInfo() {
		return context;
	}

	@Override
	public ComponentView getComponentSpec( FormComponent component ) {
		return context.getView( component );
	}

	@Override
	public Rectangle getComponentBounds( FormComponent component ) {
		return context.getBounds( component );
	}

	@Override
	public Insets getComponentInsets( FormComponent component ) {
		// Always null, so callers get no insets from this context.
		return null;
	}

	@Override
	public ComponentView resolveSpec( ComponentView spec ) {
		return context.getBridgeView( spec );
	}
}
