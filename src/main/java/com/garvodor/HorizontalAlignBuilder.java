package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Distributes the horizontal (X) positions of {@link FormComponent}s in a null layout,
 * making the horizontal space between them equal.
 */
class HorizontalAlignBuilder
	extends DistributeAction
{
	HorizontalAlignBuilder( NullLayoutSupport owner, FormDesignerPanel designer, FormComponent[] components ) {
		super( owner, designer, components );
		AlignActionStrings.addMenuEntry( this, AlignActionStrings.equalHorizontalBase );
	}

	@Override
	int getStart( FormComponent comp ) {
		return getX( comp );
	}

	@Override
	int getLength( FormComponent comp ) {
		return getWidth( comp );
	}

	@Override
	void setStart( FormComponent comp, int start ) {
		comp.getConstraints().setPropertyInt( "x", start );
	}
}
