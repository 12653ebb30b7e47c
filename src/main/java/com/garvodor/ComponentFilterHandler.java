/*
 * Filters drop placements for a grid layout policy. On the first resolveDrop call it fetches the
 * owner's cell bounds and then reuses them. The inherited logic resolves the placement, and the
 * owner's highlightOccupiedCell decides whether to discard it. Drag feedback updates the owner's
 * guides, and erasing the feedback hides them.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Create tool that rejects placements which the owning layout policy marks to skip,
 * and updates the owner's guides while dragging.
 */
public class ComponentFilterHandler
	extends CreateComponentHandler
{
	final AbstractGridLayoutPolicy owner;

	protected ComponentFilterHandler(AbstractGridLayoutPolicy owner) {
		super(owner);
		this.owner = owner;
	}

	private FormBounds[] cachedItems;

	@Override
	protected ComponentPlacement resolveDrop(LayoutLocation request) {
		// Filled once with no moving components and never reset, so every later drop through this
		// handler sees the same cell bounds.
		if (cachedItems == null)
			cachedItems = findItems(null);

		ComponentPlacement result = super.resolveDrop(request);
		// When shouldSkip returns true, the resolved placement is replaced with null.
		return !shouldSkip(request, result, cachedItems) ? result : null;
	}

	protected FormBounds[] findItems(FormComponent[] movingComponents) {
		return owner.getCellBoundsExcluding(movingComponents);
	}

	protected boolean shouldSkip(LayoutLocation request, ComponentPlacement placement, FormBounds[] items) {
		return owner.highlightOccupiedCell(request, placement, items);
	}

	@Override
	public void eraseDragFeedback(DragEventBase ev, LayerNames dropTarget) {
		owner.hideColumnGuide();
		owner.hideRowGuide();

		super.eraseDragFeedback(ev, dropTarget);
	}

	@Override
	protected void showFeedback(DragEventBase ev, ComponentPlacement placement) {
		owner.updateGuides(placement);

		super.showFeedback(ev, placement);
	}
}
