/*
 * Temporarily scales the shared tab insets in UIManager while this pane installs its UI, then puts
 * the previous entry back.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * <code>JTabbedPane</code> that correctly applies UI scale factor to tab insets.
 */
public class TabInsetsTabbedPane
	extends JTabbedPane
{
	@Override
	public void updateUI() {
		if( ScaleUtils.isScaled() ) {
			Insets oldTabInsets = UIManager.getInsets( "TabbedPane.tabInsets" );
			UIManager.put( "TabbedPane.tabInsets", ScaleUtils.scaleInsets( oldTabInsets ) );
			super.updateUI();
			Insets defInsets = UIManager.getLookAndFeelDefaults().getInsets( "TabbedPane.tabInsets" );
			// Null removes the override when the old value was just the look-and-feel default.
			UIManager.put( "TabbedPane.tabInsets", (oldTabInsets == defInsets) ? null : oldTabInsets );
		} else {
			super.updateUI();
		}
	}
}
