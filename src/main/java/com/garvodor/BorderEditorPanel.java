package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Base of the panels that edit one kind of border in the border custom editor. A panel fires a
 * "borderChanged" property change (with the new border) whenever one of its fields changes; the
 * on* methods are the handlers its fields call.
 */
abstract class BorderEditorPanel
	extends JPanel
	implements BorderProvider
{
	protected void fireBorderChanged() {
		// a border set while the panel is not showing (the dialog's initial border) fires no change
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorderValue() );
	}

	void onAction() {
		fireBorderChanged();
	}

	void onAction( ActionEvent e ) {
		fireBorderChanged();
	}

	void onChange( ChangeEvent e ) {
		fireBorderChanged();
	}

	void onChange( PropertyChangeEvent e ) {
		fireBorderChanged();
	}

	void onPropertyChange( PropertyChangeEvent e ) {
		fireBorderChanged();
	}
}
