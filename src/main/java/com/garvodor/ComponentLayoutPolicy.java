package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

/**
 * Component placer that puts a second dropped component on the opposite side
 * of the first one.
 *
 *
 */
public class ComponentLayoutPolicy
	extends ValueChangeHandler
{
	final Host owner;

	/**
	 * Creates a component placer bound to the given host.
	 *
	 * @param owner the host of this helper.
	 */
	protected ComponentLayoutPolicy( Host owner ) {
		super( owner );

		this.owner = owner;
	}

	/** Adds the dragged components to the container and selects them. */
	@Override
	protected void applyLayoutDrop( DragEvent dragSource, ComponentPlacement placement, boolean copy )
	{
		FormContainer parent = owner.getRootContainer();
		FormLayoutConstraints entry = placement.getConstraints();
		FormComponent[] newComponents = new FormComponent[formComponents.length];
		int primaryIndex = indexOfPrimary();

		// The primary component is placed first, at the drop index with the drop constraints.
		newComponents[0] = ComponentUtils.addComponent( parent, formComponents[primaryIndex], entry, placement.getIndex(), copy, owner.getListener().getSelectionContext() );

		if( formComponents.length > 1 ) {
			// place the other component on the opposite side
			int otherIndex = (primaryIndex == 0) ? 1 : 0;
			// A "left" drop puts the other component on "right". Any other value puts it on
			// "left".
			String newEdge = "left".equals( entry.getProperty( "value" ) ) ? "right" : "left";

			// deduce index at which to place component
			int labelIndex;
			// Comparing by reference works here because newEdge is always one of these two
			// interned literals.
			if( newEdge == "left" )
				labelIndex = 0;
			else {
				labelIndex = -1; // end of list
			}

			newComponents[1] = ComponentUtils.addComponent( parent, formComponents[otherIndex], new FormLayoutConstraints( String.class, newEdge ), labelIndex, copy, owner.getListener().getSelectionContext() );
		}
		// Components are added first, then passed to the host, then selected.
		owner.applyAddedComponents( newComponents, formComponents );
		owner.getListener().selectComponents( newComponents );
	}
}
