/*
 * Defines a selection action that anchors components to one edge on one axis. It uses the node and
 * alignment flags that the owning DesignView's surface holds for each component's name.
 * isApplicableFor sets the enabled and selected state, and perform applies the change.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Action to set vertical or horizontal alignment of selected components in Form Designer.
 */
class AlignmentAction
	extends ComponentAction
{
	private final int axis;
	private final int alignment;
	/**
	 * The DesignView that this Action belongs to.
	 */
	final DesignView owner; 

	AlignmentAction( DesignView owner, FormDesignerPanel formDesigner, FormComponent[] selectedComponents, int axis, int alignment ) {
		super( 1, formDesigner, selectedComponents, null );
		this.owner = owner;
		this.axis = axis;
		this.alignment = alignment;

		int baseName;
		// Alignment 0 picks the left or top edge and any other value picks right or bottom; axis 0
		// means left/right, and any other axis means top/bottom.
		if( alignment == 0 )
			baseName = (axis == 0) ? GroupLayoutStrings.anchorLeftBase : GroupLayoutStrings.anchorTopBase;
		else
			baseName = (axis == 0) ? GroupLayoutStrings.anchorRightBase : GroupLayoutStrings.anchorBottomBase;

		GroupLayoutStrings.addStrings( this, baseName );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] comps ) {
		boolean anyVisible = false;
		boolean allVisible = false;

		if( comps.length > 0 ) {
			boolean allAlignment = true;
			boolean anyAlignment = false;
			boolean anyOtherAlignment = false;

			for( FormComponent comp : comps ) {
				String name = comp.getName();
				ComponentNode node = owner.surface.groupModel.getComponentNode(name);
				// a component not yet placed in the layout has no node and cannot be anchored
				if (node == null) {
					allAlignment = false;
					continue;
				}

				int[] aligns = owner.surface.aligner.getAlignmentFlags(node, axis);
				// aligns[1] is a bit mask of the allowed alignments and aligns[0] is the current
				// one, -1 for none; a single component that disallows this alignment disables the
				// action.
				if ((aligns[1] & (1 << alignment)) == 0) {
					allAlignment = false;
				}
				if (aligns[0] != -1) {
					if (aligns[0] == alignment) {
						anyAlignment = true;
					} else {
						anyOtherAlignment = true;
					}
				}
			}
			// Example: with alignment 0 and current alignments 0 and -1, both allowed, the action
			// is enabled and selected; an empty selection gives neither.
			anyVisible = allAlignment && (anyAlignment || anyOtherAlignment);
			allVisible = anyAlignment && !anyOtherAlignment;
		}

		setSelected( allVisible );
		return anyVisible;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] comps ) {
		boolean anyChanged = false;
		for( FormComponent comp : comps ) {
			String name = comp.getName();
			ComponentNode node = owner.surface.groupModel.getComponentNode(name);
			if (node == null)
				continue;

			int[] aligns = owner.surface.aligner.getAlignmentFlags(node, axis);
			// Only nodes that allow this alignment and do not already have it are changed, and
			// refreshLayout runs once after all of them.
			if ((aligns[1] & (1 << alignment)) != 0) {
				if (aligns[0] == alignment) {
					continue;
				}
			} else {
				continue;
			}
			owner.surface.aligner.setAlignment(node, axis, alignment);
			anyChanged = true;
		}

		if( anyChanged ) {
			owner.refreshLayout();
		}
	}
}
