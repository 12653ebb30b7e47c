/*
 * Forwards model and property events to the designer panel it was built with. valuesChanged
 * updates the panel, canvas and overlay, refreshes edit handlers for the selection and fires
 * listeners. elementChanged and elementsChanged feed the canvas, the i18n undo handler and
 * listeners. propertyChange dispatches by name: it relays some names unchanged and handles
 * project, model, class loader, i18n and log events itself.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.LogRecord;

class FormDesignerModelListener implements ValuesListener, FormMarker, ModelChangeListener, PropertyChangeListener
{
	final FormDesignerPanel panel;

	FormDesignerModelListener(FormDesignerPanel panel) { this.panel = panel;
    }

	/**
	 * The canvas is updated and validated before the overlay and selection refresh. The modified
	 * flag is copied from the undo manager last.
	 */
	public void valuesChanged(ModelChange[] events) {
		panel.handleModelChanges( events );
		panel.canvas.processEvents( events );
		panel.canvas.validate();
		panel.overlay.processEvents( events );
		panel.updateEditHandlers( panel.getSelectedComponents(), true );
		panel.fireValuesChanged( events );
		panel.setModified( panel.getUndoManager().isModified() );
	}

	public void elementChanged(ModelChange event) {
		panel.canvas.handleChange( event );
		panel.i18nUndoHandler.onChange( event );
		panel.messageCache.elementChanged( event );
		panel.fireElementChanged( event );
	}

	public void elementsChanged(ModelChange[] events) {
		panel.canvas.notifyEvents( events );
		panel.i18nUndoHandler.onBatchChange( events );
		panel.fireElementsChanged( events );
	}

	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		Object oldValue = e.getOldValue();
		Object newValue = e.getNewValue();

		// A null property name throws NullPointerException in this string switch; unknown names
		// are ignored.
		switch( propertyName ) {
			case "project":
				// The class loader is refreshed before the relay, so listeners get the event after
				// the refresh.
				panel.refreshClassLoaderFromModel();
				panel.firePropertyChangeDirect( "project", oldValue, newValue );
				break;

			case "model":
				// Both values are cast, so each must be a FormModel or null.
				panel.switchModel( (FormModel) oldValue, (FormModel) newValue );
				break;

			case "modified":
				panel.firePropertyChangeDirect( "modified", oldValue, newValue );
				break;

			case "formLocales":
				panel.firePropertyChangeDirect( "formLocales", oldValue, newValue );
				break;

			case "i18nMessagesChanged":
				panel.notifyI18nMessagesChanged();
				break;

			case "undoStateChanged":
				panel.firePropertyChangeDirect( "undoStateChanged", oldValue, newValue );
				break;

			case "modelClassLoader":
				panel.refreshClassLoader();
				break;

			case "modelClientPropertyChanged":
				panel.firePropertyChangeDirect( "modelClientPropertyChanged", oldValue, newValue );
				break;

			case "log":
				// newValue must be a LogRecord for the cast.
				panel.getLogger().log( (LogRecord) newValue );
				break;
		}
	}

}
