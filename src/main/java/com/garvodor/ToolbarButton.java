package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Button for a group that toggles the state of the group.
 */
@SuppressWarnings("serial")
class ToolbarButton extends JButton
{
	final PalettePanel host;
	final ComponentScrollPanel groupPanel;
	private boolean checked;

	ToolbarButton( PalettePanel host, ComponentGroup group, ComponentScrollPanel groupPanel ) {
		this.host = host;
		this.groupPanel = groupPanel;
		updateUI();

		setText( group.getName() );
		setToolTipText( group.getDescription() );

		addActionListener( e -> {
			groupPanel.setExpanded( !groupPanel.isExpanded() ); // buttons are toggle buttons
			host.saveExpandedGroups();
			// Clears the rollover highlight before the layout change moves the button away from
			// the mouse.
			getModel().setRollover( false );
			host.paletteContent.startAnimation();
		} );
	}

	@Override
	public void updateUI() {
		// the JButton constructor calls this before host is set; the constructor calls it again
		if( host == null )
			return;

		// A cached UI whose font size no longer matches Button.font is discarded, so a current one
		// is obtained.
		if( host.lafCacheA != null && host.lafCacheA.boldFont.getSize() != UIManager.getFont( "Button.font" ).getSize() )
			host.lafCacheA = null;

		setUI( host.getLafCacheA() );
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The shared host listener is attached only while the button is displayable. removeNotify
		// detaches it, so repeated add/remove cycles never register it twice.
		addMouseListener( host.listener );
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		removeMouseListener( host.listener );
	}

	void refreshLabels( ComponentGroup group ) {
		setText( group.getName() );
		setToolTipText( group.getDescription() );
	}

	boolean isChecked() {
		return checked;
	}

	/**
	 * Only stores the flag. It does not change the scroll state.
	 */
	void setChecked( boolean checked ) {
		this.checked = checked;
	}
}
