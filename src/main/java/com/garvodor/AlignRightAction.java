/*
 * Right-aligns form components in a null layout by moving every component after the first so that
 * its right edge matches the first component's right edge.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignRightAction extends AlignAction {
	final NullLayoutSupport owner;

	public AlignRightAction( NullLayoutSupport layoutSupport, FormDesignerPanel designerPanel, FormComponent[] components ) {
		super( layoutSupport, designerPanel, components );
		this.owner = layoutSupport;
		AlignActionStrings.addMenuEntry( this, AlignActionStrings.alignRightBase );
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] components ) {
		// The first component is the anchor and must exist; with x 10 and width 50 its right edge
		// is 60, so a component 20 wide gets x 40. Only x is written, so widths stay as they were.
		int right = this.getX( components[0] ) + this.getWidth( components[0] );

		for( int i = 1; i < components.length; ++i ) {
			components[i].getConstraints().setPropertyInt( "x", right - this.getWidth( components[i] ) );
		}

	}
}
