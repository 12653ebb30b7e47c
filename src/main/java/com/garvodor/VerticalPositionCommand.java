/*
 * Gives DistributeAction the vertical axis. A component's start is its Y, its length is its
 * height, and a new start is written to the "y" property of its layout constraints.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

/**
 * Distributes the vertical (Y) positions of {@link FormComponent}s in a null layout.
 */
class VerticalPositionCommand
	extends DistributeAction
{

	final NullLayoutSupport owner;

	public VerticalPositionCommand( NullLayoutSupport owner, FormDesignerPanel editor, FormComponent[] comps )
	{
		super( owner, editor, comps );
		this.owner = owner;

		// Registers this command under the equal-vertical entry of the align menu.
		AlignActionStrings.addMenuEntry( this, AlignActionStrings.equalVerticalBase );
	}

	@Override
	int getStart( FormComponent comp ) {
		return getY( comp );
	}

	@Override
	int getLength( FormComponent comp ) {
		return getHeight( comp );
	}

	@Override
	void setStart( FormComponent comp, int start ) {
		FormLayoutConstraints nc = comp.getConstraints();
		// The new Y is written into the component's own constraints object.
		nc.setPropertyInt( "y", start );
	}

}
