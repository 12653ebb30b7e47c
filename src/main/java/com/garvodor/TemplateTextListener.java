package com.garvodor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates the Reset button of the code templates page while the template text is edited.
 */
class TemplateTextListener
	implements DocumentListener
{
	final CodeTemplatesDialog owner;

	TemplateTextListener( CodeTemplatesDialog owner ) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}
}
