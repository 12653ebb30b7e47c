/*
 * Menu action that removes either a palette category or a palette item, enabled when at least one
 * target is given. If both are given, the category wins: it is removed from its model only after
 * the user accepts an OK/Cancel question naming it. An item is removed from its owner without
 * asking.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

//---- class DeleteComponentAction ----------------------------------------------

class DeleteComponentAction
	extends SharedAction
{
	private final ComponentGroup targetComponent;
	private final PaletteItem targetContainer;
	final PalettePanel designer;

	public DeleteComponentAction( PalettePanel designer, ComponentGroup targetComponent, PaletteItem targetContainer ) {
		this.designer = designer;
		DesignerStrings.addMenuEntry( this, DesignerStrings.removeBase );
		this.targetComponent = targetComponent;
		this.targetContainer = targetContainer;
		setEnabled( targetComponent != null || targetContainer != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( targetComponent != null ) {
			if( !MessageDialog.showOkCancelQuestion( designer,
				DesignerStrings.getString( DesignerStrings.removeCategoryKey ),
				DesignerStrings.getFormattedString( DesignerStrings.removeCategoryConfirmKey,
					new Object[] { targetComponent.getName() } ) ) )
			       return;

			targetComponent.getModel().removeChild( targetComponent );
		} else if( targetContainer != null )
			targetContainer.getOwner().removeChild( targetContainer );
	}
}
