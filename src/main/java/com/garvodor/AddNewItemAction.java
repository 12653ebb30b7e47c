package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to add a new item to the list.
 */
class AddNewItemAction
	extends AbstractAction
{
	//---- Fields -------------------------------------------------------------

	final LocalizationOptionsPanel owner;


	//---- Constructor --------------------------------------------------------

	AddNewItemAction( LocalizationOptionsPanel owner )
	{
		this.owner = owner;
	}


	//---- ActionListener -----------------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e )
	{
		NameDialog dialog = new NameDialog( owner );
		dialog.setTitle( LocalizationStrings.getString( LocalizationStrings.PROPERTY_ADD_TITLE ) );

		// Display the dialog and exit if the user cancels
		if( dialog.showAndGetResult() != 0 )
			return;

		// Create the new exclude item
		String propertyKey = dialog.getPropertyKey();
		NamedValue2 newItem = owner.toExcludeItem( propertyKey );
		// The item is added to the model first, so the selection below can find it; passing true
		// also scrolls it into view.
		owner.excludeModel.addElement( newItem );

		// Select the new exclude item
		owner.excludeList.setSelectedValue( newItem, true );
	}
}
