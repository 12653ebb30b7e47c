/*
 * Menu action that selects one form component through its owner. A null component gives a disabled
 * item labelled with a placeholder text, and the tooltip is formatted from whichever label was
 * chosen.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action to select a component.
 */
class ComponentMenuItem
	extends SharedAction
{
	private final FormComponent component;
	final PreviewFormAction owner;

	ComponentMenuItem( final PreviewFormAction owner, FormComponent component ) {
		super( (component != null) ? component.getName() : FormResources.lookupText( FormResources.MSG_TEST_FORM_EMPTY_INDEX ) );

		this.owner = owner;
		putValue( SHORT_DESCRIPTION, FormResources.formatText( FormResources.MSG_TEST_FORM_INDEX, new Object[] { getValue( NAME ) } ) );
		setEnabled( component != null );

		this.component = component;

		if( component != null ) {
			Icon icon = owner.formEditor.getToolkitSupport().getBeanIcon( component.getClassName() );
			// A component without a bean icon gets the empty icon when small icons are enabled.
			// With a null component no icon is set at all.
			if( icon == null && SharedAction.isSmallIconsEnabled() )
				icon = EmptyIcon.EMPTY_ICON;
			putValue( SMALL_ICON, icon );
		}
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.selectComponent( component );
	}
}
