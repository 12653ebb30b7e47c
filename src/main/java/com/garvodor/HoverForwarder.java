/*
 * Mouse listener that sets the owner button's hovered flag on pointer enter and clears it on exit.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverForwarder
	extends MouseAdapter
{
	final MnemonicButton owner;

	HoverForwarder( MnemonicButton mnemonicButton ) {
		this.owner = mnemonicButton;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		owner.setHovered(true);
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		owner.setHovered(false);
	}
}
