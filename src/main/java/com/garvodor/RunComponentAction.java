package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Menu entry of the "Test Form" group that tests one top-level component of the form. Without
 * a component it is a disabled "(empty)" entry.
 */
class RunComponentAction
	extends DesignerAction2
{
	private final FormComponentAction2 owner;
	private final FormComponent component;

	RunComponentAction( FormComponentAction2 owner, FormComponent component ) {
		// 0x1407 is the "(empty)" text of the Test Form row
		super( (component != null) ? component.getName() : FormResources.lookupText( 0x1407 ) );
		this.owner = owner;
		this.component = component;
		setEnabled( component != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.selectComponent( component );
	}
}
