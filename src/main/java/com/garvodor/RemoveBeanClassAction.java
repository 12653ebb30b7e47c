/*
 * Removes the selected primary entry of the owner's class list and drops its class name from the
 * stored bean-class history and from the owner's in-memory history. It then selects the row at the
 * previous lead index, clamped to the last row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

class RemoveBeanClassAction
	extends SharedAction
{
	final ListPanel owner;

	public RemoveBeanClassAction( final ListPanel owner )
	{
		this.owner = owner;

		DesignerStrings.addMenuEntry( this, DesignerStrings.removeFromHistoryBase );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		ItemListModel listModel = (ItemListModel) owner.list.getModel();
		int index = owner.list.getSelectedIndex();

		// Nothing happens without a selection or when the selected row is not a primary item.
		if( index < 0 || !listModel.isPrimaryItem( index ) )
			return;

		// The lead index is read before removal. For example, removing row 4 of 5 leaves 4 rows,
		// so the selection moves to index 3.
		int leadIndex = owner.list.getLeadSelectionIndex();

		// remove selected item from model
		SerializedClassInfo classInfo = listModel.getItem( index );
		// The item was fetched before removal because its class name is needed for the history
		// updates below.
		listModel.removeItem( index );

		// keep owner's primary items in sync
		if( listModel.getPrimaryItems() != owner.primaryItems )
			owner.primaryItems = StringUtil.removeAt( owner.primaryItems, index );

		// remove class from bean class history
		Preferences prefs = ColorScheme.getPreferences();
		String[] history = PreferencesUtil.getStringArray( prefs, owner.getPreferenceKey( "chooser.beanclass.history" ) );
		history = StringUtil.removeElement( history, classInfo.className );
		PreferencesUtil.putStringArray( prefs, owner.getPreferenceKey( "chooser.beanclass.history" ), history );
		owner.history = StringUtil.removeElement( owner.history, classInfo.className );

		// select next item
		owner.list.setSelectedIndex( Math.min( leadIndex, listModel.getSize()-1 ) );
	}
}
