/*
 * Removes the selected templates that are not bundle names, moving each removed key from edited to
 * removed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveListItemAction
	extends AbstractAction
{
	final CodeTemplatesDialog listPanel;

	RemoveListItemAction(CodeTemplatesDialog dialog )
	{
		super();
		listPanel = dialog;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		int lead = listPanel.templateList.getLeadSelectionIndex();
		SortedListModel model = (SortedListModel) listPanel.templateList.getModel();
		int[] indices = listPanel.templateList.getSelectedIndices();
		// Removing from the highest index down keeps lower selected indices valid; for selection
		// {1,3}, item 3 goes first.
		for( int i = indices.length - 1; i >= 0; i-- ) {
			String key = (String) model.get( indices[i] );
			if( !listPanel.templates.isBundleName( key ) ) {
				model.remove( indices[i] );
				listPanel.edited.remove( key);
				listPanel.removed.add( key);
			}
		}
		// Reselects the old lead position, clamped to the new last index.
		listPanel.templateList.setSelectedIndex( Math.min( lead, model.size()-1 ) );
	}

}
