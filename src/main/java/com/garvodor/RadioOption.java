package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * One choice of a {@link PropertyBase} menu: sets the constraint value of the components.
 * The choices of one menu form a radio group.
 */
class RadioOption
	extends SharedAction
{
	final PropertyBase owner;
	final FormDesignerPanel formSource;
	private final FormComponent[] components;
	private final Object value;

	RadioOption( PropertyBase owner, FormDesignerPanel formSource, FormComponent[] components,
		String text, String toolTip, Object value )
	{
		this.owner = owner;
		this.formSource = formSource;
		this.components = components;
		this.value = value;

		putValue( Action.NAME, text );
		if( toolTip != null )
			putValue( Action.SHORT_DESCRIPTION, toolTip );
		putValue( BUTTON_GROUP_KEY, owner );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		for( FormComponent component : components )
			owner.setConstraintValue( component, owner.constraintKey, value, owner.defaultValue );
		setSelected( true );
	}
}
