/*
 * Shifts the x and y constraints of each selected component by fixed offsets, starting from the
 * positions read through the inherited getX and getY.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Moves the selected components of a null layout by the given distance.
 */
class MoveComponentsAction
	extends AlignAction
{
	private final int dx;
	private final int dy;

	MoveComponentsAction( NullLayoutSupport owner, FormDesignerPanel designer, FormComponent[] components,
		int dx, int dy )
	{
		super( owner, designer, components );
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] components ) {
		return components.length > 0;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] components ) {
		for( FormComponent comp : components ) {
			// An axis with a zero offset is not written at all. For example, dx = -1 with x = 10
			// sets x to 9 and leaves y alone.
			if( dx != 0 )
				comp.getConstraints().setPropertyInt( "x", getX( comp ) + dx );
			if( dy != 0 )
				comp.getConstraints().setPropertyInt( "y", getY( comp ) + dy );
		}
	}
}
