package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Listener repaints the target list on focus changes if it has a selection.
 */
class SelectionRepaintListener
	implements FocusListener
{
	final MandatoryList target;

	SelectionRepaintListener( MandatoryList target ) {
		this.target = target;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		repaintIfSelected();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		repaintIfSelected();
	}

	/**
	 * Runs on both focus gain and loss so the selection is redrawn for the new focus state;
	 * skipped when nothing is selected.
	 */
	private void repaintIfSelected() {
		if ( !target.isSelectionEmpty() )
			target.repaint();
	}
}
