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
		// A null entry puts an unrelated gap between the two groups.
		return new ButtonBarBuilder()
			.pushRight()
			.addButtons( createButton( 0, OK_TEXT ),
					createButton( 1, CANCEL_TEXT ),
					null,
					createButton( 9, null ),
					createButton( 8, APPLY_TEXT ) )
			.getPanel();
	}
}
