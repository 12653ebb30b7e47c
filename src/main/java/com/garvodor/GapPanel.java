/*
 * Single-row panel with a label and a BoundSizeField for editing one gap. getGap and setGap pass
 * true and the caller's preferAlignment flag straight to the field.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.swing.MigLayout;

class GapPanel
	extends JPanel
{
	private MnemonicLabel gapLabel;
	private BoundSizeField gapField;

	GapPanel() {
		initComponents();
	}

	BoundSize getGap(boolean preferAlignment) {
		return gapField.getBoundSize(true, preferAlignment);
	}

	void setGap(BoundSize gap, boolean preferAlignment) {
		gapField.setBoundSize(gap, true, preferAlignment);
	}

	private void initComponents() {
		gapLabel = new MnemonicLabel();
		gapField = new BoundSizeField();

		// ======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			"[40,fill]" +
			"[80:80:200,grow,fill]",
			"[]"));

		// ---- gapLabel ----
		gapLabel.setTextWithMnemonic("&Gap:");
		// Links the label to the field, so the label's mnemonic moves focus to the field.
		gapLabel.setLabelFor(gapField);
		add( gapLabel, "cell 0 0");

		// ---- gapField ----
		add( gapField, "cell 1 0");
	}
}
