package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A figure that frames the button group bean of a selected grouped button, beside the
 * ButtonGroupConnector lines of its buttons.
 */
class TreeNodeAdapter
	extends Figure
{
	final ButtonGroups owner;

	TreeNodeAdapter( ButtonGroups owner, FormComponent group ) {
		this.owner = owner;

		// the group bean may be missing from the model (a dangling reference)
		Rectangle bounds = (group != null) ? owner.getBounds( group ) : null;
		if( bounds != null ) {
			int gap = ScaleUtils.scale( 2 );
			setBounds( bounds.x - gap, bounds.y - gap, bounds.width + 2 * gap, bounds.height + 2 * gap );
		}
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( ColorScheme.getLineColor() );
		g.drawRect( 0, 0, getWidth() - 1, getHeight() - 1 );
	}
}
