/*
 * Menu action that gives each selected component the height of the first selected one by setting
 * its "height" constraint property.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

//---- class SameHeightAction ---------------------------------------------------------

class SameHeightAction
	extends AlignAction
{
	public SameHeightAction( NullLayoutSupport layoutSupport,
			FormDesignerPanel designerPanel, FormComponent[] selectionDeps )
	{
		super( layoutSupport, designerPanel, selectionDeps );

		AlignActionStrings.addMenuEntry( this, AlignActionStrings.sameHeightBase );
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] selComps )
	{
		// Needs at least one selected component. The first stays unchanged, so heights of 30, 50
		// and 70 become 30, 30 and 30.
		int firstHeight = getHeight( selComps[0] );
		for( int i = 1; i < selComps.length; i++ )
			selComps[i].getConstraints().setPropertyInt( "height", firstHeight );
	}
}
