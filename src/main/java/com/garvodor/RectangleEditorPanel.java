/*
 * Edits a java.awt.Rectangle through four integer spinners for x, y, width and height. Any spinner
 * change builds a new Rectangle from all four current values and hands it to the RectangleEditor,
 * so the editor gets a complete rectangle, not a single changed field. On creation the spinners
 * take the editor's current rectangle; with none, the editor is given an empty Rectangle, matching
 * the spinners' starting value of 0.
 */
package com.garvodor;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Property editor for java.awt.Rectangle values.
 */
class RectangleEditorPanel
	extends JPanel
	implements HelpIdProvider
{
	/**
	 * Source of the initial rectangle and target of every edit.
	 */
	final RectangleEditor editor;

	RectangleEditorPanel( RectangleEditor editor ) {
		this.editor = editor;

		initComponents();

		xSpinner.addChangeListener( this::onSpinnerChanged );
		ySpinner.addChangeListener( this::onSpinnerChanged );
		widthSpinner.addChangeListener( this::onSpinnerChanged );
		heightSpinner.addChangeListener( this::onSpinnerChanged );

		Rectangle r = editor.getRectangle();
		// Without a rectangle the spinners stay at 0 and new Rectangle() is 0,0,0,0, so shown
		// values and editor value agree.
		if( r != null ) {
			xSpinner.setIntValue( r.x );
			ySpinner.setIntValue( r.y );
			widthSpinner.setIntValue( r.width );
			heightSpinner.setIntValue( r.height );
		} else
			editor.setValue( new Rectangle() );
	}

	/**
	 * A new Rectangle is built each time rather than changing the previous one, so the editor
	 * receives a distinct value on every change.
	 */
	private void onSpinnerChanged( ChangeEvent e ) {
		editor.setValue( new Rectangle(
			xSpinner.getIntValue(), ySpinner.getIntValue(),
			widthSpinner.getIntValue(), heightSpinner.getIntValue() ) );
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.rectangle";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel xLabel = new MnemonicLabel();
		// Each spinner below gets a SpinnerNumberModel starting at 0 with minimum 0, no maximum
		// and step 1, so negative coordinates or sizes cannot be entered.
		xSpinner = new FormSpinner();
		JLabel xUnitLabel = new JLabel();
		MnemonicLabel yLabel = new MnemonicLabel();
		ySpinner = new FormSpinner();
		JLabel yUnitLabel = new JLabel();
		MnemonicLabel widthLabel = new MnemonicLabel();
		widthSpinner = new FormSpinner();
		JLabel widthUnitLabel = new JLabel();
		MnemonicLabel heightLabel = new MnemonicLabel();
		heightSpinner = new FormSpinner();
		JLabel heightUnitLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[60:n]" +
			"[60:n,fill]" +
			"[]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- xLabel ----
		xLabel.setTextWithMnemonic("&X:");
		// setLabelFor ties the label's X mnemonic to the spinner, so pressing it moves focus
		// there.
		xLabel.setLabelFor(xSpinner);
		add(xLabel, "cell 0 0");

		//---- xSpinner ----
		xSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(xSpinner, "cell 1 0");

		//---- xUnitLabel ----
		xUnitLabel.setText("pixel");
		add(xUnitLabel, "cell 2 0");

		//---- yLabel ----
		yLabel.setTextWithMnemonic("&Y:");
		yLabel.setLabelFor(ySpinner);
		add(yLabel, "cell 0 1");

		//---- ySpinner ----
		ySpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(ySpinner, "cell 1 1");

		//---- yUnitLabel ----
		yUnitLabel.setText("pixel");
		add(yUnitLabel, "cell 2 1");

		//---- widthLabel ----
		widthLabel.setTextWithMnemonic("&Width:");
		widthLabel.setLabelFor(widthSpinner);
		add(widthLabel, "cell 0 2");

		//---- widthSpinner ----
		widthSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(widthSpinner, "cell 1 2");

		//---- widthUnitLabel ----
		widthUnitLabel.setText("pixel");
		add(widthUnitLabel, "cell 2 2");

		//---- heightLabel ----
		heightLabel.setTextWithMnemonic("&Height:");
		heightLabel.setLabelFor(heightSpinner);
		add(heightLabel, "cell 0 3");

		//---- heightSpinner ----
		heightSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(heightSpinner, "cell 1 3");

		//---- heightUnitLabel ----
		heightUnitLabel.setText("pixel");
		add(heightUnitLabel, "cell 2 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FormSpinner xSpinner;
	private FormSpinner ySpinner;
	private FormSpinner widthSpinner;
	private FormSpinner heightSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
