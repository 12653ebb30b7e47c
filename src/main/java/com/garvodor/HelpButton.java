/*
 * A help button that rebuilds its look on every updateUI call. On Mac Aqua it keeps the
 * look-and-feel's UI and native help button type; elsewhere it uses a basic UI with an icon and a
 * translucent rollover copy.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Help button.
 * On Mac Aqua the native help button type is used.
 */
@SuppressWarnings("serial")
public class HelpButton extends MnemonicButton
{
	public HelpButton() {
		init();
	}

	private void init() {
		setToolTipText(ToolkitStrings.HELP_BUTTON_TOOLTIP);
		setToolBarStyle(true);
		setFocusable(false);
		setOpaque(false);
	}

	@Override
	public void updateUI() {
		boolean apple = VersionUtil.IS_MAC_OS_X && LookAndFeelUtils.isMacAqua();
		if (apple)
			super.updateUI();
		else
			setUI(new BasicButtonUI());

		// The Aqua path passes null to each setter, which clears any icon, border and margin left
		// over from an earlier non-Aqua look.
		setIcon(apple ? null : IconLoader.getIcon3("com/formdev/toolkit/resources/help_button.png"));
		setRolloverIcon(apple ? null : new TranslucentIcon(getIcon(), .7f));
		setBorder(apple ? null : BorderFactory.createEmptyBorder());
		setMargin(apple ? null : new Insets(0, 0, 0, 0));
		putClientProperty("JButton.buttonType", apple ? "help" : null);
	}
}
