package com.garvodor;

import java.awt.EventQueue;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows the popup content of a PopupComboBox while its list popup is open (the list popup
 * itself shows nothing, see HiddenListCellRenderer), and hides it when the list popup closes.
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
		EventQueue.invokeLater( () -> comboBox.showPopup() );
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		comboBox.hidePopup();
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
	}
}
