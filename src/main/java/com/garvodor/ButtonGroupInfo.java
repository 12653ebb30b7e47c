/*
 * Describes the pseudo-property $buttonGroup as a preferred property of type ButtonGroup,
 * displayed as Button Group and flagged notNull.
 */
package com.garvodor;

import java.beans.IntrospectionException;

import javax.swing.ButtonGroup;

/**
 * Button group property descriptor.
 */
class ButtonGroupInfo extends BasePropertyDescriptor
{
	ButtonGroupInfo() throws IntrospectionException {
		super( "$buttonGroup" );
		setDisplayName( "Button Group" );
		setPropertyType( ButtonGroup.class );
		setPreferred( true );
		setValue( "notNull", Boolean.TRUE );
	}

}
