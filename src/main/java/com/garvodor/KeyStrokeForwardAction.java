package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Forwards an action event either to the given text field action (if preferred
 * and the text field is not empty) or to the action bound to the keystroke
 * in the component returned by the supplier.
 */
final class KeyStrokeForwardAction
	extends AbstractAction
{
	final boolean preferFieldText;
	final JTextField field;
	/**
	 * Raw Supplier; its result is cast to JComponent, so it must return a non-null JComponent.
	 */
	final Supplier focusComponentSupplier;
	final KeyStroke keyStroke;
	final Object fieldActionKey;

	KeyStrokeForwardAction(boolean preferFieldText, JTextField field, Supplier focusComponentSupplier, KeyStroke keyStroke, Object fieldActionKey) {
		super();
		this.preferFieldText = preferFieldText;
		this.field = field;
		this.focusComponentSupplier = focusComponentSupplier;
		this.keyStroke = keyStroke;
		this.fieldActionKey = fieldActionKey;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		JComponent c;
		Object actionKey;

		// With preferFieldText and a non-empty field, the field's own action runs. Otherwise the
		// binding is looked up on the component from the supplier.
		if( preferFieldText && !field.getText().isEmpty() ) {
			// prefer keystroke for text field
			c = field;
			actionKey = fieldActionKey;
		} else {
			// find keystroke in component that has focus
			c = (JComponent) focusComponentSupplier.get();
			// The WHEN_FOCUSED map is checked first, then the ancestor map; the
			// WHEN_IN_FOCUSED_WINDOW map is never consulted.
			actionKey = c.getInputMap().get( keyStroke );
			if( actionKey == null )
				actionKey = c.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).get( keyStroke );
		}

		// Nothing happens when there is no binding or no action for it.
		if( actionKey != null ) {
			Action action = c.getActionMap().get( actionKey );
			if( action != null ) {
				// The event is re-created with c as its source; id, command, time and modifiers
				// are copied from the original.
				action.actionPerformed( new ActionEvent( c, e.getID(), e.getActionCommand(),
						e.getWhen(), e.getModifiers() ) );
			}
		}
	}
}
