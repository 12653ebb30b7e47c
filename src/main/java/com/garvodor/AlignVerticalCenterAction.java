/*
 * Centers selected null-layout components vertically on the first selected one by setting the y
 * constraint of each other component; the first component and all x values stay as they are.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Aligns the vertical centers of selected components with the first selected component.
 */
class AlignVerticalCenterAction
	extends AlignAction
{
	AlignVerticalCenterAction( NullLayoutSupport owner, FormDesignerPanel designer, FormComponent[] components ) {
		super( owner, designer, components );
		AlignActionStrings.addMenuEntry( this, AlignActionStrings.alignMiddleBase );
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] components ) {
		// Integer division rounds down: y 10 and height 25 give middle 22, so a component of
		// height 10 gets y 17.
		int middle = getY( components[0] ) + getHeight( components[0] ) / 2;
		for( int i = 1; i < components.length; i++ )
			components[i].getConstraints().setPropertyInt( "y", middle - getHeight( components[i] ) / 2 );
	}
}
