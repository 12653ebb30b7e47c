package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Toggles "No Java Code" of the selected properties: no code is generated to set the property
 * value. All selected properties get the same new state: no code, unless all of them have it
 * already.
 */
public class NoCodeToggleAction
	extends CheckableAction
{
	private boolean newState;

	public NoCodeToggleAction() {
		DesignerStrings.addMenuEntry( this, DesignerStrings.noJavaCodeBase );
	}

	@Override
	protected Boolean getSelectionState( PropertyTableNode[] properties ) {
		boolean allNoCode = properties.length > 0;
		for( PropertyTableNode prop : properties ) {
			if( !isNoCode( prop ) ) {
				allNoCode = false;
				break;
			}
		}
		newState = !allNoCode;
		return null;
	}

	@Override
	protected boolean accepts( PropertyTableNode property ) {
		return getComponent( property ) != null && !property.isReadOnly();
	}

	@Override
	protected void perform( PropertyTableNode property, ActionEvent e ) {
		getComponent( property ).auxiliary().setPropertyBoolean(
			property.getName().concat( CodeGenProperties.NO_CODE_SUFFIX ), newState, false );
	}

	private static boolean isNoCode( PropertyTableNode property ) {
		FormComponent component = getComponent( property );
		return component != null && component.getAuxiliaryPropertyBoolean(
			property.getName().concat( CodeGenProperties.NO_CODE_SUFFIX ), false );
	}

	private static FormComponent getComponent( PropertyTableNode property ) {
		if( !(property instanceof BeanPropertyNode) )
			return null;
		Object target = ((BeanPropertyNode) property).getFormObject();
		return (target instanceof FormComponent) ? (FormComponent) target : null;
	}
}
