/*
 * Sets the y constraint of every selected null-layout component after the first to the first one's
 * y, leaving x, sizes and the first component unchanged.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Aligns selected components with the top edge of the first selected component.
 */
class AlignYAction
	extends AlignAction
{
	AlignYAction( NullLayoutSupport owner, FormDesignerPanel designer, FormComponent[] components ) {
		super( owner, designer, components );
		AlignActionStrings.addMenuEntry( this, AlignActionStrings.alignTopBase );
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] components ) {
		int y = getY( components[0] );
		// Starts at 1 because components[0] is the reference.
		for( int i = 1; i < components.length; i++ )
			components[i].getConstraints().setPropertyInt( "y", y );
	}
}
