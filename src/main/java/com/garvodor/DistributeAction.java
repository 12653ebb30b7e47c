package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Distributes components of a null layout evenly along one axis: the first and the last
 * component stay, the others are moved so that the gaps between them are equal. Subclasses
 * give the axis.
 */
abstract class DistributeAction
	extends AlignAction
{
	DistributeAction( NullLayoutSupport owner, FormDesignerPanel designer, FormComponent[] components ) {
		super( owner, designer, components );
	}

	abstract int getStart( FormComponent comp );
	abstract int getLength( FormComponent comp );
	abstract void setStart( FormComponent comp, int start );

	/**
	 * Distributing needs at least three components.
	 */
	@Override
	protected boolean isApplicableFor( FormComponent[] components ) {
		return components.length > 2;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] components ) {
		FormComponent[] sorted = components.clone();
		Arrays.sort( sorted, Comparator.comparingInt( this::getStart ) );

		int n = sorted.length;
		int first = getStart( sorted[0] );
		int end = getStart( sorted[n - 1] ) + getLength( sorted[n - 1] );
		int lengths = 0;
		for( FormComponent comp : sorted )
			lengths += getLength( comp );

		// the free space is shared out among the n-1 gaps; the remainder goes to the first gaps
		int free = end - first - lengths;
		int gap = Math.floorDiv( free, n - 1 );
		int remainder = free - gap * (n - 1);

		int pos = first + getLength( sorted[0] );
		for( int i = 1; i < n - 1; i++ ) {
			pos += gap + (i <= remainder ? 1 : 0);
			setStart( sorted[i], pos );
			pos += getLength( sorted[i] );
		}
	}
}
