/*
 * Grows or shrinks every given component by fixed width and height deltas, written into its layout
 * constraints.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class ResizeComponentsAction
	extends AlignAction
{
	final NullLayoutSupport owner;
	private final int widthDelta;
	private final int heightDelta;

	public ResizeComponentsAction( NullLayoutSupport layoutSupport, FormDesignerPanel designer, FormComponent[] source,
								   int widthDelta, int heightDelta ) {
		super( layoutSupport, designer, source );
		this.owner = layoutSupport;
		this.widthDelta = widthDelta;
		this.heightDelta = heightDelta;
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] ids ) {
		return ids.length > 0;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] ids ) {
		for( FormComponent id : ids ) {
			// A zero delta leaves that property untouched; for example, width 100 with delta -1
			// becomes 99.
			if( widthDelta != 0 )
				id.getConstraints().setPropertyInt( "width", getWidth( id ) + widthDelta );
			if( heightDelta != 0 )
				id.getConstraints().setPropertyInt( "height", getHeight( id ) + heightDelta );
		}
	}
}
