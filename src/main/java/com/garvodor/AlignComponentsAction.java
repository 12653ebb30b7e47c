/*
 * Menu action that aligns two or more selected form components along one edge or centre line. The
 * constructor picks a label key from axis, edge and reverse. isApplicableFor asks the surface's
 * aligner whether the selection's layout nodes can be aligned, and perform runs that aligner on
 * the same nodes, then refreshes the owner's layout.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

class AlignComponentsAction
extends ComponentAction
{
	private final boolean reverse;
	private final int edge;
	private final int axis;

	final DesignView owner;

	AlignComponentsAction( DesignView owner,
						   FormDesignerPanel host,
						   FormComponent[] selection,
						   boolean reverse,
						   int edge,
						   int axis
						 )
	{
		super( 1, host, selection, null );
		this.owner = owner;
		this.reverse = reverse;
		this.edge = edge;
		this.axis = axis;
		int messageKey;
		// Axis 0 gives the left or top keys and axis 1 the right or bottom keys. Any other axis
		// means centring, which is only built with reverse set. Example: axis 1, edge 0, reverse
		// false gives alignRightBase.
		if( axis == 0 )
			messageKey = ( edge == 0 )
				? ( reverse ? GroupLayoutStrings.alignLeftColumnBase : GroupLayoutStrings.alignLeftBase )
				: ( reverse ? GroupLayoutStrings.alignTopRowBase : GroupLayoutStrings.alignTopBase );
		else if( axis == 1 )
			messageKey = ( edge == 0 )
				? ( reverse ? GroupLayoutStrings.alignRightColumnBase : GroupLayoutStrings.alignRightBase )
				: ( reverse ? GroupLayoutStrings.alignBottomRowBase : GroupLayoutStrings.alignBottomBase );
		else
		{
			assert reverse;
			messageKey = ( edge == 0 )
				? GroupLayoutStrings.alignCenterColumnBase : GroupLayoutStrings.alignCenterRowBase;
		}
		GroupLayoutStrings.addStrings( this, messageKey );
	}

	@Override
	protected
	boolean isApplicableFor( FormComponent[] objs )
	{
		return  ( objs.length > 1 ) &&
				owner.surface.aligner.canAlign( (Collection<LayoutNode>)owner.getLayoutNodes( objs ) )
					;
	}

	@Override
	protected
	void perform( ActionEvent event, FormComponent[] selection )
	{
		final ArrayList<LayoutNode> nodes = owner.getLayoutNodes( selection );
		owner.surface.aligner.align( nodes, reverse, edge, axis );
		owner.refreshLayout();
	}
}
