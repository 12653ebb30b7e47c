/*
 * Copies an action's "selected" property onto a toggle button whenever it changes; other
 * properties are ignored.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectedPropertyListener implements PropertyChangeListener {

    final ToolToggleButton button;

    SelectedPropertyListener(ToolToggleButton owner) {
        this.button = owner;
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("selected")) {
            // The new value must be a non-null Boolean, since null fails on unboxing.
            this.button.setSelected((Boolean) e.getNewValue());
        }
    }
}
