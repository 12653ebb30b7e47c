package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Look and Feel Listener. Adds itself to the defaults table if the LF
 * changes and refreshes the scale on LF or label font changes.
 */
final class LookAndFeelListener
	implements PropertyChangeListener
{
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String p = e.getPropertyName();

		if ("lookAndFeel".equals(p)) {
			// Listening on the new defaults table lets later "Label.font" changes reach this
			// listener. The scale is refreshed on every look and feel change.
			if (e.getNewValue() instanceof LookAndFeel)
				UIManager.getLookAndFeelDefaults().addPropertyChangeListener(this);
			ScaleUtils.refreshScale();
		} else if("Label.font".equals(p)) {
			ScaleUtils.refreshScale();
		}
	}
}
