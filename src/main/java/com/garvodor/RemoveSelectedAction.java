/*
 * Removes every selected entry from the owning panel's list, then selects a row near the old lead.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveSelectedAction
	extends AbstractAction
{
	final SourceFolderPanel owner;

	RemoveSelectedAction(SourceFolderPanel outer)
	{
		this.owner=outer;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int leadSelectionIndex=owner.list.getLeadSelectionIndex();
		int[] selectedIndices=owner.list.getSelectedIndices();
		// Removing from the highest index down keeps the lower indices valid; for [1,3], index 3
		// goes first.
		for(int i=selectedIndices.length-1;i>=0;i--)
			owner.listModel.remove(selectedIndices[i]);

		// The old lead index is clamped to the new last row.
		owner.list.setSelectedIndex(Math.min(leadSelectionIndex,owner.listModel.size()-1));
	}
}
