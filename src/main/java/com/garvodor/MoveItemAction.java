package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Moves a palette group or a palette item up or down.
 */
@SuppressWarnings( "serial" )
class MoveItemAction extends SharedAction
{
	private final boolean up;
	private final ComponentGroup targetItem;
	private final PaletteItem targetNode;
	final PalettePanel owner;


	/**
	 * Construct an action to move a group or an item up or down.
	 *
	 * @param up True if this action causes the target to move up; false if down
	 * @param targetItem The group to move up or down
	 * @param targetNode The item to move up or down
	 */
	public MoveItemAction( PalettePanel owner, boolean up, ComponentGroup targetItem, PaletteItem targetNode ) {
		this.owner = owner;
		// The menu text depends on the direction.
		DesignerStrings.addMenuEntry( this, up ? DesignerStrings.categoryMoveUpBase : DesignerStrings.categoryMoveDownBase );
		this.up = up;
		this.targetItem = targetItem;
		this.targetNode = targetNode;

		// Enable or disable as appropriate
		if( targetItem != null )
			setEnabled( findTargetIndex() >= 0 );
		else if( targetNode != null ) {
			ComponentGroup group = targetNode.getOwner();
			int old = group.indexOfChild( targetNode );

			// Example: the first item (index 0) can't move up, and the last (count - 1) can't move
			// down.
			setEnabled( up ? (old > 0) : (old < group.getChildCount() - 1) );
		} else
			setEnabled( false );
	}

	/**
	 * Moves the target group or item.
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		if( targetItem != null ) {
			int newIndex = findTargetIndex();
			if( newIndex >= 0 ) {
				// The expanded state is read before the removal and restored on the view of the
				// re-inserted group.
				boolean selected = owner.paletteContent.findComponent( targetItem ).isExpanded();

				PaletteModel model = targetItem.getModel();
				model.removeChild( targetItem );
				model.addChild( targetItem, newIndex );

				if( selected )
					owner.paletteContent.findComponent( targetItem ).setExpanded( true );
			}
		} else if( targetNode != null ) {
			ComponentGroup group = targetNode.getOwner();
			int old = group.indexOfChild( targetNode );
			if( old < 0 )
				return;

			// remove old and insert at new location
			group.removeChild( targetNode );
			// No range check is done here; it relies on the enabled state set in the constructor.
			group.insertChild( targetNode, old + (up ? -1 : 1) );
		}
	}

	private int findTargetIndex() {
		int index = owner.palette.indexOfChild( targetItem );
		if( index < 0 )
			return -1;

		// target can be new at index-1 or index+1
		int target = index + (up ? -1 : 1);

		// skip hidden elements
		if( up ) {
			for( int i = index-1; i >= 0 && owner.palette.getChild( i ).isHidden(); i-- )
				target--;
		} else {
			for( int i = index+1; i < owner.palette.getChildCount() && owner.palette.getChild( i ).isHidden(); i++ )
				target++;
		}

		// check range
		return (target >= 0 && target < owner.palette.getChildCount())
			? target
			: -1;
	}
}
