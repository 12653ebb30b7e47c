/*
 * Forwards navigation keys pressed in a text field to another component, and adds styled runs for
 * key stroke ranges to a text builder. installDelegateKeys binds up, down, page up and page down
 * as vertical and left and right as horizontal. Each binding saves the field's previous input map
 * entry and passes it to the forwarding action.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class KeyDelegateInstaller {
	/**
	 * keyStrokes holds start/end pairs and must have even length; the horizontal flag picks the
	 * selected or unselected match style.
	 */
	public static void registerKeyStrokes(TextBuilder builder, int[] keyStrokes, boolean horizontal) {
		if (keyStrokes == null)
			return;

		TextStyle style = horizontal ? TextStyle.SELECTED_MATCH : TextStyle.UNSELECTED_MATCH;

		// add a styled run for each start/end pair
		for (int i = 0; i < keyStrokes.length; i += 2) {
			StyleRun keyStrokeRange = new StyleRun(keyStrokes[i], keyStrokes[i + 1], style);
			builder.addStyleRun(keyStrokeRange);
		}
	}

	public static void installDelegateKeys(JTextField textField, Supplier<JComponent> delegateTarget) {
		// vertical keys
		installDelegateKey(textField, false, delegateTarget, KeyEvent.VK_UP, 0);
		installDelegateKey(textField, false, delegateTarget, KeyEvent.VK_DOWN, 0);
		installDelegateKey(textField, false, delegateTarget, KeyEvent.VK_PAGE_UP, 0);
		installDelegateKey(textField, false, delegateTarget, KeyEvent.VK_PAGE_DOWN, 0);
		// horizontal keys
		installDelegateKey(textField, true, delegateTarget, KeyEvent.VK_LEFT, 0);
		installDelegateKey(textField, true, delegateTarget, KeyEvent.VK_RIGHT, 0);
	}

	public static void installDelegateKey(final JTextField textField, boolean horizontal, Supplier<JComponent> delegateTarget, int keyCode, int modifiers) {
		// create keystroke
		KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);

		// create action
		final String actionName = "delegate-" + keyStroke;
		// The old binding is read before it is overwritten, so the action still has it; the action
		// name is built from the keystroke's string form.
		Object binding = textField.getInputMap().get(keyStroke);
		textField.getInputMap().put(keyStroke, actionName);
		textField.getActionMap().put(actionName, new KeyStrokeForwardAction(horizontal, textField, delegateTarget, keyStroke, binding));
	}
}
