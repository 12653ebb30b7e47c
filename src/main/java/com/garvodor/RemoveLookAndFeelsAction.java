/*
 * Removes the selected look-and-feel entries from the list panel. Entries that cannot be removed
 * stay in the list, and their names are reported in a message.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class RemoveLookAndFeelsAction
	extends AbstractAction
{
	final LookAndFeelListPanel listPanel;

	RemoveLookAndFeelsAction( LookAndFeelListPanel listPanel ) {
		this.listPanel = listPanel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int selectedIndex = listPanel.lafList.getLeadSelectionIndex();
		List<String> notRemovedNames = new ArrayList<>();

		// Only entries whose value is a LafDescriptor are removed; all others are collected by
		// name.
		for( NamedValue2 selectedItem : listPanel.lafList.getSelectedValuesList() )
			if( selectedItem.value instanceof LafDescriptor )
				listPanel.listModel.removeElement( selectedItem );
			else
				notRemovedNames.add( selectedItem.name );

		if( notRemovedNames.size() == 0 )
			listPanel.lafList.setSelectedIndex( Math.min( selectedIndex, listPanel.listModel.size() - 1 ) );
		else {
			// The names of the kept entries are joined with commas into the message text.
			String s = StringUtil.joinWith( notRemovedNames.toArray( new String[notRemovedNames.size()] ), ", " );
			MessageDialog.showInformation( listPanel, Messages3.getString( Messages3.LAF_REMOVE_TITLE ), Messages3.format( Messages3.LAF_CANNOT_REMOVE_BUILTIN, s ) );
		}
	}
}
