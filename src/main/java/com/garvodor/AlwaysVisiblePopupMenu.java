/*
 * A popup menu that always reports itself visible and lets its host combo box close the popup on
 * Enter or Escape when no normal key binding handles the key.
 */
package com.garvodor;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

class AlwaysVisiblePopupMenu extends JPopupMenu {
	final PopupComboBox host;

	AlwaysVisiblePopupMenu(PopupComboBox pd) {
		host = pd;
	}

	@Override
	public boolean isVisible() {
		// always visible
		return true;
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		if (super.processKeyBinding(ks, e, condition, pressed))
			return true;

		// Only key presses close the popup; key releases return false.
		if (pressed) {
			switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
				case KeyEvent.VK_ESCAPE:
					host.setPopupVisible(false);
					return true;
			}
		}

		return false;
	}
}
