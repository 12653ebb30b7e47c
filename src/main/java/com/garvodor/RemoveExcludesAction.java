package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Removes the selected exclude items of the localization options.
 */
class RemoveExcludesAction
	extends AbstractAction
{
	final LocalizationOptionsPanel owner;

	RemoveExcludesAction( LocalizationOptionsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int index = owner.excludeList.getMinSelectionIndex();
		List<NamedValue2> selected = owner.excludeList.getSelectedValuesList();
		for( NamedValue2 item : selected )
			owner.excludeModel.removeElement( item );

		// select the item that follows the removed ones
		int size = owner.excludeModel.size();
		if( index >= 0 && size > 0 )
			owner.excludeList.setSelectedIndex( Math.min( index, size - 1 ) );
	}
}
