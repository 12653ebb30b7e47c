/*
 * Option panel that edits a GridLayout's columns, rows and horizontal and vertical gaps through
 * spinners, and writes them to a layout manager model in applyTo. An equal-gaps check box is
 * selected by default. While it is on, the vertical-gap spinner is disabled and kept equal to the
 * horizontal gap, so the panel listens to both the check box and the horizontal spinner. The
 * constructor builds the components before it registers those listeners and syncs the initial
 * state.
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
 * Panel for <code>GridLayout</code> option pane.
 */
//---- class GridLayoutPanel ----------------------------------------------

class GridLayoutPanel
	extends JPanel
	implements DropHandler, ActionListener, ChangeListener
{
	GridLayoutPanel() {
		initComponents();

		hGapSpinner.addChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// Calling the handler with null applies the initial check box state: because the box
		// starts selected, the vertical spinner is disabled and set to the horizontal gap, 0.
		actionPerformed( null );
	}

	@Override
	public void applyTo( FormLayoutManager lm, boolean onKeyTyped ) {
		int columns = columnsSpinner.getIntValue();
		int rows = rowsSpinner.getIntValue();
		int hgap = hGapSpinner.getIntValue();
		int vgap = vGapSpinner.getIntValue();

		// A grid with zero rows and zero columns is invalid, so that case is written as 1 row. For
		// example, columns 3 with rows 0 is kept as is.
		if( columns == 0 && rows == 0 )
			rows = 1;

		// The third argument matches each spinner model's initial value: 0 for columns and gaps, 1
		// for rows.
		lm.setPropertyInt( "columns", columns, 0 );
		lm.setPropertyInt( "rows", rows, 1 );
		lm.setPropertyInt( "hgap", hgap, 0 );
		lm.setPropertyInt( "vgap", vgap, 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Turning the check box on copies the horizontal gap into the vertical one. Turning it off
		// only re-enables the vertical spinner, which keeps the copied value.
		boolean equalGaps = equalGapsCheckBox.isSelected();
		vGapSpinner.setEnabled( !equalGaps );
		if( equalGaps )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Keeps the vertical gap tracking each horizontal spinner change while gaps are equal;
		// horizontal 5 sets vertical 5.
		if( equalGapsCheckBox.isSelected() )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	private void initComponents() {
		LabeledSeparator separator1 = new LabeledSeparator();
		MnemonicLabel columnsLabel = new MnemonicLabel();
		columnsSpinner = new FormSpinner();
		noteLabel = new LabelTextArea();
		MnemonicLabel rowsLabel = new MnemonicLabel();
		rowsSpinner = new FormSpinner();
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
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50:n,fill]" +
			"[]" +
			"unrel" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[top]" ) );

		//---- separator1 ----
		separator1.setText( "GridLayout options" );
		// The separator spans columns 0 to 4 of the first row; column 0 is the fixed indent
		// column.
		add( separator1, "cell 0 0 5 1" );

		//---- columnsLabel ----
		columnsLabel.setTextWithMnemonic( "Number of &columns:" );
		columnsLabel.setLabelFor( columnsSpinner );
		add( columnsLabel, "cell 1 1" );

		//---- columnsSpinner ----
		columnsSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		// Its model allows 0 and above with no upper bound, in steps of 1.
		add( columnsSpinner, "cell 2 1" );

		//---- noteLabel ----
		noteLabel.setText( "Note: If the number of rows is non-zero, the number of columns specified is ignored. " +
			"Instead, the number of columns is determined from the specified number of rows " +
			"and the total number of components in the layout." );
		// The note fills column 4 across rows 1 to 5, beside the spinners, with a minimum width of
		// 150.
		add( noteLabel, "cell 4 1 1 5,growy,wmin 150" );

		//---- rowsLabel ----
		rowsLabel.setTextWithMnemonic( "Number of &rows:" );
		rowsLabel.setLabelFor( rowsSpinner );
		add( rowsLabel, "cell 1 2" );

		//---- rowsSpinner ----
		rowsSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 1 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( rowsSpinner, "cell 2 2" );

		//---- hGapLabel ----
		hGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		hGapLabel.setLabelFor( hGapSpinner );
		add( hGapLabel, "cell 1 3" );

		//---- hGapSpinner ----
		hGapSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( hGapSpinner, "cell 2 3" );

		//---- hGapUnitLabel ----
		hGapUnitLabel.setText( "pixel" );
		add( hGapUnitLabel, "cell 3 3" );

		//---- vGapLabel ----
		vGapLabel.setTextWithMnemonic( "&Vertical gap:" );
		vGapLabel.setLabelFor( vGapSpinner );
		add( vGapLabel, "cell 1 4" );

		//---- vGapSpinner ----
		vGapSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( vGapSpinner, "cell 2 4" );

		//---- vGapUnitLabel ----
		vGapUnitLabel.setText( "pixel" );
		add( vGapUnitLabel, "cell 3 4" );

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		equalGapsCheckBox.setSelected( true );
		add( equalGapsCheckBox, "cell 1 5" );
	}

	private FormSpinner columnsSpinner;
	private LabelTextArea noteLabel;
	private FormSpinner rowsSpinner;
	private FormSpinner hGapSpinner;
	private FormSpinner vGapSpinner;
	private MnemonicCheckBox equalGapsCheckBox;
}
