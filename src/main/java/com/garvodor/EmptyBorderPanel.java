/*
 * Editor panel for an EmptyBorder, with one non-negative integer spinner per side. setBorderValue
 * copies a border's insets into the spinners, getBorderValue builds a new EmptyBorder from them,
 * and every spinner change is reported to onChange. The spinners are created in initLayout, so it
 * must run before the listeners are attached and before either value method is used.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

class EmptyBorderPanel
	extends BorderEditorPanel
{
	final BorderPropertyEditor owner;
	
	EmptyBorderPanel( BorderPropertyEditor owner ) {
		this.owner = owner;
		// Must come first: the spinner fields stay null until initLayout assigns them, and the
		// listener registrations below would throw.
		initLayout();

		topSpinner.addChangeListener( this::onChange );
		leftSpinner.addChangeListener( this::onChange );
		bottomSpinner.addChangeListener( this::onChange );
		rightSpinner.addChangeListener( this::onChange );
	}

	/**
	 * Fixed, untranslated text that stands for this editor wherever it is turned into a string.
	 */
	@Override
	public String toString() {
		return "EmptyBorder"; //$NON-NLS-1$
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return EmptyBorder.class;
	}

	@Override
	public Border getBorderValue() {
		// The argument order matches the EmptyBorder constructor (top, left, bottom, right);
		// swapping two spinners here would silently mirror the border.
		return new EmptyBorder( 
			topSpinner.getIntValue(),
			leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(),
			rightSpinner.getIntValue() );
	}

	@Override
	public void setBorderValue( Border border ) {
		// The cast requires a border of the type getBorderClass names; any other Border type
		// throws ClassCastException.
		EmptyBorder emptyBorder = (EmptyBorder) border;
		Insets insets = emptyBorder.getBorderInsets();
		topSpinner.setIntValue( insets.top );
		leftSpinner.setIntValue( insets.left );
		bottomSpinner.setIntValue( insets.bottom );
		rightSpinner.setIntValue( insets.right );
	}

	private void initLayout() {
		// JFormDesigner - Component initialization - DO NOT MODIFY//GEN-BEGIN:initComponents
		MnemonicLabel topLabel = new MnemonicLabel();
		// Each spinner gets a model starting at 0, with minimum 0, no maximum and step 1, so an
		// inset entered here cannot go negative.
		topSpinner = new FormSpinner();
		JLabel topPixelLabel = new JLabel();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSpinner = new FormSpinner();
		JLabel leftPixelLabel = new JLabel();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSpinner = new FormSpinner();
		JLabel bottomPixelLabel = new JLabel();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSpinner = new FormSpinner();
		JLabel rightPixelLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[60:n,fill]" +
			"[]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		// setLabelFor ties each label's mnemonic to its spinner. Cells are given as column and row
		// in a grid of three columns (label, spinner, unit text) and four rows, one per side.
		topLabel.setLabelFor(topSpinner);
		add(topLabel, "cell 0 0");

		//---- topSpinner ----
		topSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(topSpinner, "cell 1 0");

		//---- topPixelLabel ----
		topPixelLabel.setText("pixel");
		add(topPixelLabel, "cell 2 0");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSpinner);
		add(leftLabel, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(leftSpinner, "cell 1 1");

		//---- leftPixelLabel ----
		leftPixelLabel.setText("pixel");
		add(leftPixelLabel, "cell 2 1");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSpinner);
		add(bottomLabel, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(bottomSpinner, "cell 1 2");

		//---- bottomPixelLabel ----
		bottomPixelLabel.setText("pixel");
		add(bottomPixelLabel, "cell 2 2");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSpinner);
		add(rightLabel, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(rightSpinner, "cell 1 3");

		//---- rightPixelLabel ----
		rightPixelLabel.setText("pixel");
		add(rightPixelLabel, "cell 2 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY//GEN-BEGIN:variables
	private FormSpinner topSpinner;
	/**
	 * These spinner fields are assigned only in initLayout and are read by the value methods and
	 * change listeners.
	 */
	private FormSpinner leftSpinner;
	private FormSpinner bottomSpinner;
	private FormSpinner rightSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
