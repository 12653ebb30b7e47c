/*
 * Alignment action for null-layout components that gives each selected component the width of the
 * first selected one by writing its width constraint.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class SameWidthAction
	extends AlignAction
{
	final NullLayoutSupport owner;

	public SameWidthAction( final NullLayoutSupport owner, FormDesignerPanel designer, FormComponent[] selectedComponents ) {
		super( owner, designer, selectedComponents );
		this.owner = owner;
		AlignActionStrings.addMenuEntry( this, AlignActionStrings.sameWidthBase );
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] selectedComponents ) {
		int width = getWidth( selectedComponents[0] );

		// The loop starts at 1 because the first component is the reference, so a single selection
		// changes nothing.
		for( int i = 1; i < selectedComponents.length; i++ )
			selectedComponents[i].getConstraints().setPropertyInt( "width", width );
	}
}
