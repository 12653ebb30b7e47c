package com.garvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel asking whether to copy a required library into the project.
 */
class LibraryCopyPanel
	extends JPanel
{
	/**
	 * The field texts contain {0} and {1} placeholders.
	 */
	LibraryCopyPanel() {
		initComponents();
	}

	// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
	JLabel descriptionLabel;
	/**
	 * Package-private, so other classes in this package can read the check boxes and set the
	 * texts.
	 */
	JLabel copyPromptLabel;
	MnemonicCheckBox copySourcesCheckBox;
	MnemonicCheckBox copyJavadocCheckBox;

	private void initComponents() {
		descriptionLabel = new JLabel();
		copyPromptLabel = new JLabel();
		copySourcesCheckBox = new MnemonicCheckBox();
		copyJavadocCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow]",
			// rows
			"[]" +
			"[]para" +
			"[]" +
			"[]"));

		//---- descriptionLabel ----
		descriptionLabel.setText("{0} requires the open source library {1}.");
		add(descriptionLabel, "cell 0 0");

		//---- copyPromptLabel ----
		copyPromptLabel.setText("Do you want to copy {0} to the project and add it to the build path?");
		add(copyPromptLabel, "cell 0 1");

		//---- copySourcesCheckBox ----
		copySourcesCheckBox.setTextWithMnemonic("Copy &sources ({0})");
		add(copySourcesCheckBox, "cell 0 2");

		//---- copyJavadocCheckBox ----
		copyJavadocCheckBox.setTextWithMnemonic("Copy &Javadoc ({0})");
		add(copyJavadocCheckBox, "cell 0 3");
	}
	// JFormDesigner - End of component initialization  //GEN-END:initComponents
}
