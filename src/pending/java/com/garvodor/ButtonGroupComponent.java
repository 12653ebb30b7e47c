package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Color swatch showing the color that the owner assigns to a component.
 */
class ButtonGroupComponent
	extends ColorSwatch
{
	final ButtonGroups owner;

	/**
	 * Constructor.
	 *
	 * @param owner ButtonGroups instance
	 * @param colorComp the component
	 */
	ButtonGroupComponent(final ButtonGroups owner, final FormComponent colorComp) {
		super( ColorScheme.getSwatchOutlineColor(), ColorScheme.getSwatchFillColor() );
		this.owner = owner;
		// The swatch always gets its size; a null component leaves its color unset.
		if( colorComp == null )
			return;
		setColor( owner.getColor( colorComp ) );
	}
}
