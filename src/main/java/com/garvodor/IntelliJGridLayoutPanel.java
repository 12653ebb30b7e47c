/*
 * Options panel for a grid layout. Spinners set the column count, row count, horizontal gap and
 * vertical gap, and applyTo writes them into the layout manager's properties. An "equal gaps"
 * check box, selected at start, disables the vertical gap spinner and keeps it copied from the
 * horizontal one. The constructor registers the panel on the check box and the horizontal spinner,
 * then calls actionPerformed once so the initial state is applied.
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

class IntelliJGridLayoutPanel extends JPanel
		implements DropHandler, ActionListener, ChangeListener {
	private FormSpinner columnsSpinner;
	private FormSpinner rowsSpinner;
	private FormSpinner horizontalGapSpinner;
	private LabelTextArea noteText;
	private FormSpinner verticalGapSpinner;
	private MnemonicCheckBox equalGapsCheckBox;

	IntelliJGridLayoutPanel() {
		buildUi();

		horizontalGapSpinner.addChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// The null event is harmless because the handler never reads its event.
		actionPerformed( null );
	}

	@Override
	public void applyTo( FormLayoutManager layoutManager, boolean newProperties ) {
		// get values
		int columnCount = columnsSpinner.getIntValue();
		int rowCount = rowsSpinner.getIntValue();
		int horizontalGap = horizontalGapSpinner.getIntValue();
		int verticalGap = verticalGapSpinner.getIntValue();

		// set values to form model
		layoutManager.setPropertyInt( "$columnCount", columnCount, 0 );
		layoutManager.setPropertyInt( "$rowCount", rowCount, 0 );
		layoutManager.setPropertyInt( "hGap", horizontalGap, -1 );
		layoutManager.setPropertyInt( "vGap", verticalGap, -1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		boolean same = equalGapsCheckBox.isSelected();
		verticalGapSpinner.setEnabled( !same );
		// Turning the box on copies the horizontal gap at once. Turning it off keeps the last
		// copied value.
		if( same )
			verticalGapSpinner.setValue( horizontalGapSpinner.getValue() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Copies only while equal gaps is selected. Edits to the vertical spinner are never copied
		// back.
		if( equalGapsCheckBox.isSelected() )
			verticalGapSpinner.setValue( horizontalGapSpinner.getValue() );
	}

	private void buildUi() {
		LabeledSeparator labeledSeparator1 = new LabeledSeparator();
		MnemonicLabel columnsLabel = new MnemonicLabel();
		columnsSpinner = new FormSpinner();
		MnemonicLabel rowsLabel = new MnemonicLabel();
		rowsSpinner = new FormSpinner();
		MnemonicLabel horizontalGapLabel = new MnemonicLabel();
		horizontalGapSpinner = new FormSpinner();
		JLabel unitLabel1 = new JLabel();
		noteText = new LabelTextArea();
		MnemonicLabel verticalGapLabel = new MnemonicLabel();
		verticalGapSpinner = new FormSpinner();
		JLabel unitLabel2 = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout( "insets 0",
				"[indent!,fill]" +
						"0" +
						"[100:n]" +
						"[50:n,fill]" +
						"[]unrel" +
						"[grow,fill]",
				"[center]" +
						"[center]" +
						"[center]para" +
						"[center]" +
						"[center]" +
						"[top]" ) );

		//---- labeledSeparator1 ----
		labeledSeparator1.setText( "IntelliJ IDEA GridLayout options" );
		// The heading spans all five columns of row 0.
		add( labeledSeparator1, "cell 0 0 5 1" );

		//---- columnsLabel ----
		columnsLabel.setTextWithMnemonic( "Number of &columns:" );
		columnsLabel.setLabelFor( columnsSpinner );
		add( columnsLabel, "cell 1 1" );

		//---- columnsSpinner ----
		columnsSpinner.setModel( new javax.swing.SpinnerNumberModel( Integer.valueOf( 2 ), Integer.valueOf( 1 ), null, Integer.valueOf( 1 ) ) );
		add( columnsSpinner, "cell 2 1" );

		//---- rowsLabel ----
		rowsLabel.setTextWithMnemonic( "Number of &rows:" );
		rowsLabel.setLabelFor( rowsSpinner );
		add( rowsLabel, "cell 1 2" );

		//---- rowsSpinner ----
		rowsSpinner.setModel( new javax.swing.SpinnerNumberModel( Integer.valueOf( 3 ), Integer.valueOf( 1 ), null, Integer.valueOf( 1 ) ) );
		add( rowsSpinner, "cell 2 2" );

		//---- horizontalGapLabel ----
		horizontalGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		horizontalGapLabel.setLabelFor( horizontalGapSpinner );
		add( horizontalGapLabel, "cell 1 3" );

		//---- horizontalGapSpinner ----
		horizontalGapSpinner.setModel( new javax.swing.SpinnerNumberModel( Integer.valueOf( -1 ), Integer.valueOf( -1 ), null, Integer.valueOf( 1 ) ) );
		add( horizontalGapSpinner, "cell 2 3" );

		//---- unitLabel1 ----
		unitLabel1.setText( "pixel" );
		add( unitLabel1, "cell 3 3" );

		//---- noteText ----
		noteText.setText( "If -1 then inherits gap from parent container that also uses IntelliJ IDEA GridLayout. Default gaps: 10 pixel horizontal and 5 pixel vertical." );
		// The note spans rows 3 to 5 beside both gap spinners and the check box, with a minimum
		// width of 150.
		add( noteText, "cell 4 3 1 3,growy,wmin 150" );

		//---- verticalGapLabel ----
		verticalGapLabel.setTextWithMnemonic( "&Vertical gap:" );
		verticalGapLabel.setLabelFor( verticalGapSpinner );
		add( verticalGapLabel, "cell 1 4" );

		//---- verticalGapSpinner ----
		verticalGapSpinner.setModel( new javax.swing.SpinnerNumberModel( Integer.valueOf( -1 ), Integer.valueOf( -1 ), null, Integer.valueOf( 1 ) ) );
		add( verticalGapSpinner, "cell 2 4" );

		//---- unitLabel2 ----
		unitLabel2.setText( "pixel" );
		add( unitLabel2, "cell 3 4" );

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		// Because it starts selected, the constructor's first actionPerformed call disables the
		// vertical spinner.
		equalGapsCheckBox.setSelected( true );
		add( equalGapsCheckBox, "cell 1 5" );
	}
}
