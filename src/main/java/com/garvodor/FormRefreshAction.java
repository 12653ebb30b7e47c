/*
 * Menu action whose only work, when run, is to reload the designer's project class loader.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class FormRefreshAction extends FormAction
{
	FormRefreshAction( final FormDesignerPanel owner ) {
		super( owner, "refresh" );
		DesignerStrings.addMenuEntry( this, DesignerStrings.refreshActionBase );
	}

	//-- interface ActionListener -------------------------------------------

	@Override
	public void actionPerformed( final ActionEvent e )
	{
		designer.reloadProjectClassLoader();
	}
}
