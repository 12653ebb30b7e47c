package com.garvodor;

import java.awt.EventQueue;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Replaces the list popup of a PopupComboBox with its own popup content: when the list popup is
 * about to show, it is closed again and the combo box shows its popup content instead.
 */
class PopupListener
	implements PopupMenuListener
{
	final PopupComboBox comboBox;

	PopupListener( PopupComboBox comboBox ) {
		this.comboBox = comboBox;
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		// deferred: the list popup cannot be closed while it is being opened
		EventQueue.invokeLater( () -> {
			comboBox.getUI().setPopupVisible( comboBox, false );
			comboBox.showPopup();
		} );
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		// the own popup closes itself (hidePopup)
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
		// the own popup closes itself (hidePopup)
	}
}
