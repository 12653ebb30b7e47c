package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toggles "Force Value" of the selected properties: a forced property value is set in the
 * generated code even if it equals the default. All selected properties get the same new
 * state: forced, unless all of them are forced already.
 */
public class ToggleNodeAction
	extends CheckableAction
{
	private boolean newState;

	public ToggleNodeAction() {
		DesignerStrings.addMenuEntry( this, DesignerStrings.forceValueBase );
	}

	@Override
	protected Boolean getSelectionState( PropertyTableNode[] properties ) {
		boolean allForced = properties.length > 0;
		for( PropertyTableNode prop : properties ) {
			if( !prop.isForceValue() ) {
				allForced = false;
				break;
			}
		}
		newState = !allForced;
		return null;
	}

	@Override
	protected boolean accepts( PropertyTableNode property ) {
		return !property.isReadOnly();
	}

	@Override
	protected void perform( PropertyTableNode property, ActionEvent e ) {
		property.setForceValue( newState );
	}
}
