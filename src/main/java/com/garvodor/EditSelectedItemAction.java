package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Edits the selected exclude item of the localization options.
 */
class EditSelectedItemAction
	extends AbstractAction
{
	final LocalizationOptionsPanel owner;

	EditSelectedItemAction( LocalizationOptionsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		NamedValue2 item = owner.excludeList.getSelectedValue();
		if( item == null )
			return;

		NameDialog dialog = new NameDialog( owner );
		dialog.setTitle( LocalizationStrings.getString( LocalizationStrings.PROPERTY_EDIT_TITLE ) );
		dialog.setPropertyKey( (String) item.value );
		if( dialog.showAndGetResult() != 0 )
			return;

		// replace the item; the sorted model puts the new one in its place
		NamedValue2 newItem = owner.toExcludeItem( dialog.getPropertyKey() );
		owner.excludeModel.removeElement( item );
		owner.excludeModel.addElement( newItem );
		owner.excludeList.setSelectedValue( newItem, true );
	}
}
