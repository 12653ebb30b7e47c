/*
 * Property value whose override state comes from PropertyUpdater.findState, using the node, the
 * editor type, this direction and the design surface's nodes. hasOverride stores the found state
 * in result; a missing state or a default one counts as not overridden. Defaults can never be
 * restored here, and refresh does nothing.
 */
package com.garvodor;

abstract class ResizableProperty
	extends ComponentPropertyValue
{
	protected final int direction;
	protected PropertyState result;
	final DesignView context;

	ResizableProperty(DesignView context, String property, String typeName, Class<?> fallback, int type, int direction) {
		super(context, property, typeName, fallback, type);
		this.context = context;
		this.direction = direction;
	}

	protected PropertyState resolve(ComponentNode componentNode) {
		return PropertyUpdater.findState(componentNode, editorType, direction, context.surface.nodes);
	}

	@Override
	protected boolean hasOverride(ComponentNode componentNode) {
		result = resolve(componentNode);
		return (result != null) ? !result.isDefault : false;
	}

	@Override
	public boolean canRestoreDefault() { return false; }

	@Override
	public void refresh() {}
}
