package com.garvodor;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item whose selection follows the "selected" property of its action.
 */
public class SyncCheckBoxMenuItem
	extends JCheckBoxMenuItem
{
	public SyncCheckBoxMenuItem() {
		super();
	}

	public SyncCheckBoxMenuItem(String text) {
		super(text);
	}

	public SyncCheckBoxMenuItem(String text, boolean selected) {
		super(text, selected);
	}

	public SyncCheckBoxMenuItem(Action a) {
		super(a);
		// Starts in the selected state of a SharedAction, as ToolToggleButton does.
		if (a instanceof SharedAction)
			setSelected(((SharedAction) a).isSelected());
	}

	public SyncCheckBoxMenuItem(Icon icon) {
		super(icon);
	}

	public SyncCheckBoxMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	public SyncCheckBoxMenuItem(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	@Override
	protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
		PropertyChangeListener pcl = super.createActionPropertyChangeListener(a);
		// Routes "selected" changes to setSelected so the check state follows the action. Every
		// other property goes to the listener built by the superclass.
		return e -> {
			// The new value is unboxed, so it must be a non-null Boolean.
			if(e.getPropertyName().equals("selected"))
				setSelected((Boolean) e.getNewValue());
			else
				pcl.propertyChange(e);
		};
	}
}
