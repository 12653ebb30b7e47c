package com.garvodor;

/**
 * Moves cards of a CardLayout by drag and drop. The moved cards go through the layout's own
 * drop, so a card keeps its name where it is still free and gets a fresh one otherwise.
 */
class ChildContainerFilter
	extends ValueChangeHandler
{
	final CardLayoutSupport owner;

	ChildContainerFilter( CardLayoutSupport owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void applyLayoutDrop( DragEvent dragEvent, ComponentPlacement loc, boolean copy )
	{
		owner.addDroppedComponents( null, 0, loc.getIndex(), formComponents, copy );
	}
}
