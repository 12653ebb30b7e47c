/*
 * Lets the user pick FlowLayout settings and writes them to a FormLayoutManager in applyTo. The
 * settings are an alignment from five grouped radio buttons, horizontal and vertical gap spinners,
 * and baseline alignment. An equal-gaps checkbox ties the two spinners together: while it is
 * checked, the vertical spinner is disabled and copies every horizontal change. The constructor
 * sets the starting values before registering listeners, then syncs the checkbox state by hand.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

//---- class FlowLayoutOptionsPanel -----------------------------------------------

class FlowLayoutOptionsPanel
	extends JPanel
	implements DropHandler, ActionListener, ChangeListener
{
	FlowLayoutOptionsPanel() {
		super();

		// build UI
		initComponents();

		// initialize values
		centerRadio.setSelected( true );
		// These replace values from initComponents, which leaves baseline selected. Starting
		// cleared matches the false default that applyTo passes.
		baselineCheckBox.setSelected( false );
		hGapSpinner.setIntValue( 5 );
		vGapSpinner.setIntValue( 5 );

		// register listeners
		hGapSpinner.addChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// The checkbox starts selected in initComponents without firing an action, so this call
		// applies that state once: it disables the vertical spinner and copies the horizontal gap
		// of 5 into it.
		actionPerformed( null );
	}

	@Override
	public void applyTo( FormLayoutManager layout, boolean includeLC ) {
		// The value starts at 1 (center) as a fallback. The numbers 0 to 4 match FlowLayout's
		// LEFT, CENTER, RIGHT, LEADING and TRAILING constants.
		int alignment = 1;
		if( leftRadio.isSelected() )
			alignment = 0;
		else if( centerRadio.isSelected() )
			alignment = 1;
		else if( rightRadio.isSelected() )
			alignment = 2;
		else if( leadingRadio.isSelected() )
			alignment = 3;
		else if( trailingRadio.isSelected() )
			alignment = 4;
		int hGap = hGapSpinner.getIntValue();
		int vGap = vGapSpinner.getIntValue();
		boolean alignOnBaseline = baselineCheckBox.isSelected();

		// Each call passes FlowLayout's own default alongside the value: center alignment, gaps of
		// 5 and no baseline alignment.
		layout.setPropertyInt( "alignment", alignment, FlowLayout.CENTER );
		layout.setPropertyInt( "hgap", hGap, 5 );
		layout.setPropertyInt( "vgap", vGap, 5 );
		layout.setPropertyBoolean( "alignOnBaseline", alignOnBaseline, false );
	}

	//---- value changing ----

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The event is ignored, so the constructor can pass null. Checking disables the vertical
		// spinner and copies the horizontal gap into it. Unchecking enables it again but keeps its
		// current value.
		boolean equalGaps = equalGapsCheckBox.isSelected();
		vGapSpinner.setEnabled( !equalGaps );
		if( equalGaps )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Only the horizontal spinner is listened to, so the copy always runs from horizontal to
		// vertical.
		if( equalGapsCheckBox.isSelected() )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	//---- initComponents ----

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		LabeledSeparator separator1 = new LabeledSeparator();
		MnemonicLabel alignmentLabel = new MnemonicLabel();
		leftRadio = new MnemonicRadioButton();
		centerRadio = new MnemonicRadioButton();
		rightRadio = new MnemonicRadioButton();
		leadingRadio = new MnemonicRadioButton();
		trailingRadio = new MnemonicRadioButton();
		baselineCheckBox = new MnemonicCheckBox();
		MnemonicLabel hGapLabel = new MnemonicLabel();
		hGapSpinner = new FormSpinner();
		JLabel hGapUnitLabel = new JLabel();
		MnemonicLabel vGapLabel = new MnemonicLabel();
		vGapSpinner = new FormSpinner();
		JLabel vGapUnitLabel = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0[100:n][50][grow]",
			"[center][center][center][center][center][center][center]" ) );

		//---- separator1 ----
		separator1.setText( "FlowLayout options" );
		add( separator1, "cell 0 0 4 1" );

		//---- alignmentLabel ----
		alignmentLabel.setTextWithMnemonic( "Alignment:" );
		add( alignmentLabel, "cell 1 1" );

		//---- leftRadio ----
		leftRadio.setTextWithMnemonic( "l&eft" );
		add( leftRadio, "cell 2 1 2 1" );

		//---- centerRadio ----
		centerRadio.setTextWithMnemonic( "&center" );
		// Several radios share one cell, and MigLayout flows them side by side: left, center and
		// right on row 1, leading and trailing on row 2.
		add( centerRadio, "cell 2 1 2 1" );

		//---- rightRadio ----
		rightRadio.setTextWithMnemonic( "&right" );
		add( rightRadio, "cell 2 1 2 1" );

		//---- leadingRadio ----
		leadingRadio.setTextWithMnemonic( "le&ading" );
		add( leadingRadio, "cell 2 2 2 1" );

		//---- trailingRadio ----
		trailingRadio.setTextWithMnemonic( "&trailing" );
		add( trailingRadio, "cell 2 2 2 1" );

		//---- baselineCheckBox ----
		baselineCheckBox.setTextWithMnemonic( "Align on &baseline" );
		// The constructor overrides this and clears it.
		baselineCheckBox.setSelected( true );
		add( baselineCheckBox, "cell 2 3 2 1,alignx left,growx 0" );

		//---- hGapLabel ----
		hGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		hGapLabel.setLabelFor( hGapSpinner );
		add( hGapLabel, "cell 1 4" );

		//---- hGapSpinner ----
		hGapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( hGapSpinner, "cell 2 4,growx" );

		//---- hGapUnitLabel ----
		hGapUnitLabel.setText( "pixel" );
		add( hGapUnitLabel, "cell 3 4" );

		//---- vGapLabel ----
		vGapLabel.setTextWithMnemonic( "&Vertical gap:" );
		vGapLabel.setLabelFor( vGapSpinner );
		add( vGapLabel, "cell 1 5" );

		//---- vGapSpinner ----
		vGapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( vGapSpinner, "cell 2 5,growx" );

		//---- vGapUnitLabel ----
		vGapUnitLabel.setText( "pixel" );
		add( vGapUnitLabel, "cell 3 5" );

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		// This starting selection is the state that actionPerformed(null) in the constructor
		// applies.
		equalGapsCheckBox.setSelected( true );
		add( equalGapsCheckBox, "cell 1 6,alignx left,growx 0" );

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// Grouping makes the five radios mutually exclusive, which the if-else chain in applyTo
		// relies on to find a single alignment.
		buttonGroup1.add( leftRadio );
		buttonGroup1.add( centerRadio );
		buttonGroup1.add( rightRadio );
		buttonGroup1.add( leadingRadio );
		buttonGroup1.add( trailingRadio );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicRadioButton leftRadio;
	private MnemonicRadioButton centerRadio;
	private MnemonicRadioButton rightRadio;
	private MnemonicRadioButton leadingRadio;
	private MnemonicRadioButton trailingRadio;
	private MnemonicCheckBox baselineCheckBox;
	private FormSpinner hGapSpinner;
	private FormSpinner vGapSpinner;
	private MnemonicCheckBox equalGapsCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
