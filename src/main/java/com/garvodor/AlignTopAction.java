/*
 * Moves each selected component after the first so that its bottom edge lines up with the first
 * one's bottom, by rewriting its y constraint.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Aligns selected components with the bottom edge of the first selected component.
 */
class AlignTopAction extends AlignAction
{
	final NullLayoutSupport outer;

	public AlignTopAction( NullLayoutSupport tf,
						   FormDesignerPanel cn, FormComponent[] fc )
	{
		super( tf, cn, fc );
		outer = tf;
		AlignActionStrings.addMenuEntry( this, AlignActionStrings.alignBottomBase );
	}

	@Override
	protected void perform( ActionEvent ev, FormComponent[] selected ) {
		// Example: the first at y 40 with height 30 gives bottomY 70, so a 20-high component gets
		// y 50.
		int bottomY = getY( selected[0] ) + getHeight( selected[0] );
		for( int iC = 1; iC < selected.length; iC++ )
			selected[iC].getConstraints().setPropertyInt( "y",
				bottomY - getHeight( selected[iC] ) );
	}
}
