/*
 * Removes the components that lie in the owner's selected grid columns or rows, leaving the
 * columns and rows themselves. The indexes come from the column or row handles, and the removals
 * run between the owner's beginUpdate and endUpdate.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

/**
 * Removes the components in the selected columns or rows; the columns and rows stay.
 */
public class DeleteContentsAction
	extends ActionBase
{
	/**
	 * True picks the column handles over the row handles and is passed on to getDimensionFor.
	 */
	private final boolean isColumn;

	final AbstractGridLayoutPolicy owner;

	public DeleteContentsAction( AbstractGridLayoutPolicy owner, boolean isColumn ) {
		super( owner, "deleteContents" );
		this.owner = owner;
		this.isColumn = isColumn;

		ActionTexts.addTexts( this, ActionTexts.DELETE_CONTENTS_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !designer.canModify() )
			return;

		FormContainer parent = owner.getRootContainer();
		int[] indexes = isColumn
			? owner.columnHandles.getSelectedCellIndexes()
			: owner.rowHandles.getSelectedCellIndexes();
		FormComponent[] comps = ComponentUtils.getComponentsInGridRows(
			parent, indexes, owner.getDimensionFor( isColumn ) );
		// With nothing found, returns before beginUpdate, so no empty update is opened.
		if( comps.length == 0 )
			return;

		owner.beginUpdate();
		for( FormComponent comp : comps )
			parent.remove( comp );
		owner.endUpdate();
	}
}
