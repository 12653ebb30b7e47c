/*
 * Menu entry for one property of a component in the bindings menu. It starts selected when a
 * binding already targets that property. A click either opens that binding for editing or creates
 * a new binding from the first component's name and this property's name.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.Action;

class BindingAction
		extends SharedAction
{
	private final PropertyInfo descriptor;
	private final FormBinding binding;
	final BindingPropertyActions owner;

	BindingAction( BindingPropertyActions owner, PropertyInfo descriptor, FormBinding binding ) {
		super( 1 );
		this.owner = owner;

		this.descriptor = descriptor;
		this.binding = binding;

		putValue( Action.NAME, descriptor.getName() );
		putValue( Action.SHORT_DESCRIPTION, descriptor.getShortDescription() );

		if( binding != null ) {
			setSelected( true );
		}
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The window is looked up first because both branches open their dialog on it. Holding
		// Ctrl or Shift sends a click on an already bound property to the create branch instead of
		// the edit branch.
		Window window = findWindow( e );

		// If a binding exists with this target property, and neither Ctrl nor Shift is held
		if( binding != null && (e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)) == 0 ) {
			// Edit the binding
			BindingUtils.editBinding( window, owner.owner, binding );
		} else {
			// Otherwise, add a binding
			BindingUtils.createBinding( window, owner.owner, null, owner.components[0].getName(), descriptor.getName() );
		}
	}
}
