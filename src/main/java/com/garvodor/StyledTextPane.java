package com.garvodor;

import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * A text pane for styled text that can look like a text field (its border), e.g. to show a
 * read-only summary beside an "Edit..." button.
 */
class StyledTextPane
	extends JTextPane
{
	private boolean customBorder;

	/**
	 * With true, the pane gets the text field border of the current look and feel.
	 */
	void setCustomBorder( boolean customBorder ) {
		this.customBorder = customBorder;
		updateBorder();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		updateBorder();
	}

	private void updateBorder() {
		if( customBorder )
			setBorder( UIManager.getBorder( "TextField.border" ) ); //NON-NLS
	}
}
