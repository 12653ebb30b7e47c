/*
 * Option panel for BorderLayout gaps: two pixel spinners whose values applyTo writes to a
 * FormLayoutManager as "hgap" and "vgap". An "equal gaps" check box, selected by default, disables
 * the vertical spinner and makes it follow the horizontal one. The panel listens to the check box
 * for actions and to the horizontal spinner for changes. The constructor builds the components
 * first, because the listeners and the initial sync need the fields to be set.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for layout options.
 */
class BorderLayoutOptionsPanel
	extends JPanel
	implements DropHandler, ActionListener, ChangeListener
{
	private FormSpinner horizontalGapSpinner;
	private FormSpinner verticalGapSpinner;
	private MnemonicCheckBox equalGapsCheckBox;

	BorderLayoutOptionsPanel() {
		buildComponents();

		// setup equal gaps
		horizontalGapSpinner.addChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// Calling this with null applies the check box's initial selected state at once, so the
		// vertical spinner starts disabled and equal to the horizontal one. The event argument is
		// never read.
		actionPerformed( null );
	}

	/**
	 * Method defined in DropHandler.
	 */
	@Override
	public void applyTo( FormLayoutManager layoutManager, boolean isShift ) {
		// store properties
		int horizontalGap = horizontalGapSpinner.getIntValue();
		int verticalGap = verticalGapSpinner.getIntValue();

		// The values are read when applyTo runs, so whatever the spinners show at that moment is
		// stored; 0 is passed as setPropertyInt's third argument, the same as the spinners'
		// minimum and starting value.
		layoutManager.setPropertyInt( "hgap", horizontalGap, 0 );
		layoutManager.setPropertyInt( "vgap", verticalGap, 0 );
	}

	/**
	 * Initiate equal gaps.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// Unchecking only re-enables the vertical spinner; it keeps the value it last copied from
		// the horizontal one.
		boolean equalGaps = equalGapsCheckBox.isSelected();
		verticalGapSpinner.setEnabled( !equalGaps );
		if( equalGaps )
			verticalGapSpinner.setValue( horizontalGapSpinner.getValue() );
	}

	/**
	 * Update vertical gap using horizontal gap when equal gaps selected.
	 */
	@Override
	public void stateChanged( ChangeEvent e ) {
		// Mirroring goes one way only, from the horizontal spinner to the vertical one.
		if( equalGapsCheckBox.isSelected() )
			verticalGapSpinner.setValue( horizontalGapSpinner.getValue() );
	}


	private void buildComponents() {
		LabeledSeparator layoutOptionsLabel = new LabeledSeparator();
		MnemonicLabel horizontalGapLabel = new MnemonicLabel();
		horizontalGapSpinner = new FormSpinner();
		JLabel horizontalGapPixelLabel = new JLabel();
		MnemonicLabel verticalGapLabel = new MnemonicLabel();
		verticalGapSpinner = new FormSpinner();
		JLabel verticalGapPixelLabel = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50,fill]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"
		) );

		//---- layoutOptionsLabel ----
		layoutOptionsLabel.setText( "BorderLayout options" );
		// The heading spans four columns from column 0, while the rows below start at column 1, so
		// the fixed "indent!" column indents them under the heading.
		add( layoutOptionsLabel, "cell 0 0 4 1" );

		//---- horizontalGapLabel ----
		horizontalGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		horizontalGapLabel.setLabelFor( horizontalGapSpinner );
		add( horizontalGapLabel, "cell 1 1" );

		//---- horizontalGapSpinner ----
		horizontalGapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		// The model set above starts at 0 with minimum 0, no upper bound and step 1, so negative
		// gaps cannot be entered.
		add( horizontalGapSpinner, "cell 2 1" );

		//---- horizontalGapPixelLabel ----
		horizontalGapPixelLabel.setText( "pixel" );
		add( horizontalGapPixelLabel, "cell 3 1" );

		//---- verticalGapLabel ----
		verticalGapLabel.setTextWithMnemonic( "&Vertical gap:" );
		verticalGapLabel.setLabelFor( verticalGapSpinner );
		add( verticalGapLabel, "cell 1 2" );

		//---- verticalGapSpinner ----
		verticalGapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( verticalGapSpinner, "cell 2 2" );

		//---- verticalGapPixelLabel ----
		verticalGapPixelLabel.setText( "pixel" );
		add( verticalGapPixelLabel, "cell 3 2" );

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		// Selected by default; the constructor's actionPerformed(null) relies on this to start in
		// mirrored mode.
		equalGapsCheckBox.setSelected( true );
		add( equalGapsCheckBox, "cell 1 3" );
	}
}
