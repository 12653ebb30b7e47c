package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Holds back plain key pressed events in form dialogs and, on key released,
 * redispatches the saved key pressed and the key released event with Alt modifier.
 */
class KeyEventRedirector
	implements KeyEventDispatcher, KeyEventPostProcessor
{
	private KeyEvent pendingKeyEvent;

	private static boolean initialized;

	/**
	 * Installs one shared instance as both key dispatcher and post-processor. Later calls do
	 * nothing, and nothing is installed on macOS.
	 */
	static void initialize() {
		if( initialized )
			return;
		initialized = true;

		if( !VersionUtil.IS_MAC_OS_X ) {
			KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			KeyEventRedirector keyEventRedirector = new KeyEventRedirector();
			keyboardFocusManager.addKeyEventDispatcher( keyEventRedirector );
			keyboardFocusManager.addKeyEventPostProcessor( keyEventRedirector );
		}
	}

	@Override
	public boolean postProcessKeyEvent( KeyEvent e ) {
		// Text components get every key unchanged, so typing into them is never held back.
		if( e.getSource() instanceof JTextComponent )
			return false;

		// The post-processor only sees keys that the focused component and its key bindings did
		// not consume. A consumed event drops any held key pressed.
		if( e.isConsumed() ) {
			// if someone else has consumed the key pressed event, forget the pending key event
			pendingKeyEvent = null;
		} else if( e.getID() == KeyEvent.KEY_PRESSED && isPlainKey( e ) ) {
			Component source = e.getComponent();

			if( source instanceof FormDialog ||
				SwingUtilities.getAncestorOfClass( FormDialog.class, source ) != null )
			{
				// save key event
				pendingKeyEvent = retargetEvent( e, 0 );

				// Consuming the event and returning true ends processing. The held key pressed is
				// delivered later, with Alt added, when its release arrives.
				e.consume();
				return true;
			} else
				pendingKeyEvent = null;
		}

		return false;
	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent e ) {
		if( e.getSource() instanceof JTextComponent )
			return false;

		// Dispatchers run before the focus owner gets the event, so the plain release can be
		// swallowed here. The release key code is not compared with the held event.
		if( pendingKeyEvent != null &&
			!e.isConsumed() &&
			e.getID() == KeyEvent.KEY_RELEASED &&
			isPlainKey( e ) )
		{
			Component source = e.getComponent();

			if( source instanceof FormDialog ||
				SwingUtilities.getAncestorOfClass( FormDialog.class, source ) != null )
			{
				final KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

				// redispatch saved key event with Alt modifier
				keyboardFocusManager.redispatchEvent( pendingKeyEvent.getComponent(),
					retargetEvent( pendingKeyEvent, InputEvent.ALT_DOWN_MASK ) );
				pendingKeyEvent = null;

				// key released event with Alt modifier
				final KeyEvent retargetedEvent = retargetEvent( e, InputEvent.ALT_DOWN_MASK );

				// redispatch later to the current focus owner
				EventQueue.invokeLater( () -> {
					// Focus is looked up again when this runs, because the Alt key pressed just
					// redispatched may have moved focus.
					Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
					if( focusOwner != null ) {
						keyboardFocusManager.redispatchEvent( focusOwner,
							retargetEvent( retargetedEvent, focusOwner, InputEvent.ALT_DOWN_MASK ) );
					}
				} );

				// consume key released event
				e.consume();
				return true;
			}

			// A plain release outside any form dialog drops the held key pressed.
			pendingKeyEvent = null;
			return false;
		}

		// reset pending key event at key released
		if( e.getID() == KeyEvent.KEY_RELEASED )
			pendingKeyEvent = null;

		return false;
	}

	/**
	 * Returns true for a key with a defined, printable character, that is not a dead key
	 * and is pressed without modifiers.
	 */
	private boolean isPlainKey( KeyEvent e ) {
		// Codes from VK_DEAD_GRAVE to VK_DEAD_SEMIVOICED_SOUND are dead keys. Characters below
		// space are control characters.
		return (e.getKeyCode() < KeyEvent.VK_DEAD_GRAVE || e.getKeyCode() > KeyEvent.VK_DEAD_SEMIVOICED_SOUND) &&
			e.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
			e.getKeyChar() >= ' ' &&
			e.getModifiers() == 0 &&
			e.getModifiersEx() == 0;
	}

	private KeyEvent retargetEvent( KeyEvent e, int modifiers ) {
		return retargetEvent( e, e.getComponent(), modifiers );
	}

	/**
	 * Time, code, character and location are copied. Only the source and modifiers change, and the
	 * event ID is kept.
	 */
	private KeyEvent retargetEvent( KeyEvent e, Component source, int modifiers ) {
		return new KeyEvent( source, e.getID(), e.getWhen(), modifiers,
			e.getKeyCode(), e.getKeyChar(), e.getKeyLocation() );
	}
}
