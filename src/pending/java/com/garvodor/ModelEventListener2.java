package com.garvodor;

import com.garvodor.model.FormModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.LogRecord;

/**
 * Routes model change events and property changes to the designer panel and its parts.
 */
class ModelEventListener2 implements ValuesListener, FormMarker, ElementListener2, PropertyChangeListener
{
	final FormDesignerPanel panel;

	ModelEventListener2(FormDesignerPanel panel) { this.panel = panel;
    }

	/**
	 * The canvas is updated and validated before the overlay and selection refresh. The modified
	 * flag is copied from the model last.
	 */
	public void valuesChanged(ModelChange[] events) {
		panel.updateForChanges( events );
		panel.canvas.valuesChanged( events );
		panel.canvas.validate();
		panel.overlay.valuesChanged( events );
		panel.updateSelection( panel.getSelectedComponents(), true );
		panel.updateDependents( events );
		panel.setModified( panel.getFormModel().isModified() );
	}

	/**
	 * Notifies the canvas, then selection tracking, then the message cache, then the panel.
	 */
	public void elementAdded(ModelChange event) {
		panel.canvas.elementAdded( event );
		panel.selectionTracker.elementAdded( event );
		panel.messageCache.elementAdded( event );
		panel.onElementAdded( event );
	}

	public void elementsChanged(ModelChange[] events) {
		panel.canvas.elementsChanged( events );
		panel.selectionTracker.elementsChanged( events );
		panel.onElementsChanged( events );
	}

	/**
	 * Unlisted property names are ignored. Most listed ones are fired again by the panel under the
	 * same name with the same old and new values.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		Object oldValue = e.getOldValue();
		Object newValue = e.getNewValue();

		switch( propertyName ) {
			// The class loader is refreshed before listeners hear of the new project.
			case "project":
				panel.refreshClassLoaderFromModel();
				panel.firePropertyChange( "project", oldValue, newValue );
				break;

			case "model":
				// Both values must be FormModel instances or null.
				panel.onModelSwapped( (FormModel) oldValue, (FormModel) newValue );
				break;

			case "modified":
				panel.firePropertyChange( "modified", oldValue, newValue );
				break;

			case "formLocales":
				panel.firePropertyChange( "formLocales", oldValue, newValue );
				break;

			case "i18nMessagesChanged":
				panel.notifyI18nMessagesChanged();
				break;

			case "undoStateChanged":
				panel.firePropertyChange( "undoStateChanged", oldValue, newValue );
				break;

			case "modelClassLoader":
				panel.refreshClassLoader();
				break;

			case "modelClientPropertyChanged":
				panel.firePropertyChange( "modelClientPropertyChanged", oldValue, newValue );
				break;

			case "log":
				// The new value must be a LogRecord.
				panel.getLogger().log( (LogRecord) newValue );
				break;
		}
	}

}
