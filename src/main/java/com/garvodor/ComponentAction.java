/*
 * Base for designer actions on form components. The targets are a fixed array given at
 * construction or, if that is null, the designer's selection at call time. actionPerformed goes
 * through run, which checks editability, recomputes the enabled state from isApplicableFor and
 * calls perform only when enabled.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

public abstract class ComponentAction extends FormAction {
	private final FormComponent[] components;

	/**
	 * While true, run does nothing on a designer that cannot be modified; subclasses can clear it.
	 */
	protected boolean requireEditable = true;

	public ComponentAction(com.garvodor.FormDesignerPanel designer, String name )
	{
		this( 0, designer, (FormComponent[]) null, name );
	}

	public ComponentAction(com.garvodor.FormDesignerPanel designer,
						   FormComponent[] components, String name )
	{
		this( 0, designer, components, name );
	}

	public ComponentAction( int mode, com.garvodor.FormDesignerPanel designer, String name )
	{
		this( mode, designer, (FormComponent[]) null, name );
	}

	public ComponentAction( int mode, com.garvodor.FormDesignerPanel designer,
						FormComponent[] components, String name )
	{
		super( mode, designer, name );
		this.components = components;
	}


	protected abstract boolean isApplicableFor(FormComponent[] targetComponents );
	protected abstract void perform(ActionEvent e, FormComponent[] targetComponents );

	@Override
	public void actionPerformed( ActionEvent e )
	{
		run( e, getTargetComponents() );
	}

	public void run( ActionEvent e, FormComponent[] targetComponents )
	{
		if( requireEditable && !designer.canModify() )
			return;

		updateEnabled( targetComponents );
		if( isEnabled() )
			perform( e, targetComponents );
	}

	public FormComponent[] getTargetComponents()
	{
		return (components != null) ? components : designer.getSelectedComponents();
	}


	public void updateEnabled( FormComponent[] targetComponents ) {
		// The fixed array from construction takes precedence over the argument, while run still
		// hands its own argument to perform.
		if (components != null)
			targetComponents = components;

		boolean enabled = isApplicableFor(targetComponents);
		if (enabled != super.isEnabled())
			setEnabled(enabled);
	}
}
