/*
 * A panel with a width spinner and a height spinner edits the Dimension held by a DimensionEditor.
 * The constructor builds the layout, connects both spinners to spinnerChanged, and then loads the
 * current dimension. After that, each spinner change writes a new Dimension, built from both
 * spinners, back to the editor.
 */
package com.garvodor;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class DimensionEditorPanel
	extends JPanel
	implements HelpIdProvider
{
	private FormSpinner widthSpinner;
	private FormSpinner heightSpinner;

	final DimensionEditor property;

	DimensionEditorPanel( DimensionEditor property ) {
		super();
		this.property = property;

		// build UI
		initComponents();

		// register listeners
		widthSpinner.addChangeListener( this::spinnerChanged );
		heightSpinner.addChangeListener( this::spinnerChanged );

		// initialize values
		Dimension value = property.getDimension();
		if( value != null ) {
			widthSpinner.setIntValue( value.width );
			heightSpinner.setIntValue( value.height );
		} else {
			// With no dimension, the spinners keep their model start of 0 and the property gets
			// new Dimension(), which is also 0 by 0, so the panel and the property agree.
			property.setValue( new Dimension() );
		}
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.dimension";
	}

	//---- value changing ----

	private void spinnerChanged( ChangeEvent e ) {
		// A new Dimension is built from both spinners on every change, so editing either one
		// writes both values.
		property.setValue( new Dimension( widthSpinner.getIntValue(), heightSpinner.getIntValue() ) );
	}

	//---- initComponents ----

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel widthLabel = new MnemonicLabel();
		widthSpinner = new FormSpinner();
		JLabel widthUnitLabel = new JLabel();
		MnemonicLabel heightLabel = new MnemonicLabel();
		heightSpinner = new FormSpinner();
		JLabel heightUnitLabel = new JLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[60:n][60:n,fill][]",
			"[center][center]" ) );

		//---- widthLabel ----
		widthLabel.setTextWithMnemonic( "&Width:" );
		widthLabel.setLabelFor( widthSpinner );
		add( widthLabel, "cell 0 0" );

		//---- widthSpinner ----
		widthSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		// The model above starts at 0 with minimum 0, step 1 and no maximum, so negative widths
		// can't be entered; the height spinner uses the same bounds.
		add( widthSpinner, "cell 1 0" );

		//---- widthUnitLabel ----
		widthUnitLabel.setText( "pixel" );
		add( widthUnitLabel, "cell 2 0" );

		//---- heightLabel ----
		heightLabel.setTextWithMnemonic( "&Height:" );
		heightLabel.setLabelFor( heightSpinner );
		add( heightLabel, "cell 0 1" );

		//---- heightSpinner ----
		heightSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( heightSpinner, "cell 1 1" );

		//---- heightUnitLabel ----
		heightUnitLabel.setText( "pixel" );
		add( heightUnitLabel, "cell 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
