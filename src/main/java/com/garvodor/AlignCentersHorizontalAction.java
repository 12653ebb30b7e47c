/*
 * Lines up the horizontal centers of the selected components with the first one's center, which is
 * its x plus half its width; every other component gets x = center minus half its own width.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

//---- class AlignCentersHorizontalAction ---------------------------------------

class AlignCentersHorizontalAction
	extends AlignAction
{
	final NullLayoutSupport owner;

	public AlignCentersHorizontalAction( NullLayoutSupport owner, FormDesignerPanel designer,
			FormComponent [] sel )
	{
		super( owner, designer, sel );
		this.owner = owner;

		AlignActionStrings.addMenuEntry( this, AlignActionStrings.alignCenterBase );
	}

	@Override
	protected void perform( ActionEvent e, FormComponent [] sel ) {
		// Integer division: a first component at x 10 with width 31 gives center 25, so a
		// component of width 20 moves to x 15.
		int left = getX(sel[0]) + getWidth(sel[0]) / 2;
		for( int i = 1; i < sel.length; i++ )
			sel[i].getConstraints().setPropertyInt( "x", left - getWidth(sel[i]) / 2 );
	}
}
