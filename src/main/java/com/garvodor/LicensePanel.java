package com.garvodor;

import javax.swing.JComponent;

/**
 * The licence panel at the bottom of the designer window: state of the licence with the
 * actions to show its details and to enter a key. The content is created on first use.
 */
class LicensePanel
{
	private JComponent content;

	JComponent getContent() {
		if( content == null )
			content = new ActionPanel( FormEditorFacade.getInstance() );
		return content;
	}
}
