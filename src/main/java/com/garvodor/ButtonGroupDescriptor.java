package com.garvodor;

import java.beans.IntrospectionException;

import javax.swing.ButtonGroup;

/**
 * Property "buttonGroup" of buttons: the button group (a non-visual ButtonGroup of the form,
 * referenced by name) the button belongs to.
 */
class ButtonGroupDescriptor
	extends BasePropertyDescriptor
{
	ButtonGroupDescriptor() throws IntrospectionException {
		super( BeanComponentFactory.PROP_BUTTON_GROUP );
		setDisplayName( "buttonGroup" );
		setShortDescription( "The button group the button belongs to." );
		setPropertyType( ButtonGroup.class );
		setPropertyEditorClass( ButtonGroupEditor.class );
	}
}
