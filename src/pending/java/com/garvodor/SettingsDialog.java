package com.garvodor;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * Dialog whose button bar groups OK and Cancel, followed by Help and Apply.
 */
public class SettingsDialog
	extends BaseDialog
{
	public SettingsDialog() {
		this( null );
	}

	public SettingsDialog( Window owner ) {
		super( owner );
	}

	@Override
	protected JComponent createButtonBar() {
		return new ButtonBarBuilder()
			.startGroup()
			.addButton( createButton( 5, okAction ) )
			.addButton( createButton( 6, cancelAction ) )
			.endGroup()
			.addButtons( createButton( 7, helpAction ),
					createButton( 1, applyAction ) )
			.build();
	}
}
