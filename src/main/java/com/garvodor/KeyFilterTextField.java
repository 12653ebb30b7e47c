package com.garvodor;

import java.awt.event.KeyEvent;

/**
 * Text field that passes key presses to a key handler
 * instead of processing them itself.
 * The TAB key is processed normally to allow changing focus.
 *
  */
class KeyFilterTextField
	extends HintTextField
{
	final KeyHandler keyHandler;

	KeyFilterTextField(KeyHandler keyHandler) {
		super();
		this.keyHandler = keyHandler;
	}

	@Override
	protected void processKeyEvent(KeyEvent e)
	{
		// pass TAB key as it is to allow changing focus with TAB key
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			super.processKeyEvent(e);
			return;
		}

		// handle key internally
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			int code = e.getKeyCode();

			// ignore modifier keys
			if (!(code == KeyEvent.VK_CONTROL ||
					code == KeyEvent.VK_ALT ||
					code == KeyEvent.VK_SHIFT ||
					code == KeyEvent.VK_META) ) {
				keyHandler.handleKey(code, e.getModifiers());
			}

			e.consume();
		}
	}
}
