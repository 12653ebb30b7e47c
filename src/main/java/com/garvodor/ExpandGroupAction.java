package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Add Bean..." of the palette's popup menu: adds a new item, edited in the bean dialog, at
 * the end of the category.
 */
class ExpandGroupAction
	extends SharedAction
{
	final PalettePanel owner;
	private final ComponentGroup group;

	ExpandGroupAction( PalettePanel owner, ComponentGroup group ) {
		this.owner = owner;
		this.group = group;

		DesignerStrings.addMenuEntry( this, DesignerStrings.addBeanBase );
		// enabled only when there is a category to add to
		setEnabled( group != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( group == null )
			return;

		PaletteItem item = new PaletteItem( null, null, null, PaletteItem.TYPE_DEFAULT, null );
		BeanEditDialog dialog = new BeanEditDialog( owner, owner.model.getUIToolkit(), owner.model.getProject() );
		dialog.load( item );
		if( dialog.showAndGetResult() != 0 )
			return;

		dialog.store( item );
		group.insertChild( item, group.getChildCount() );
	}
}
