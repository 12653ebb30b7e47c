/*
 * Lets the user pick column and row counts and horizontal and vertical gaps for a new table
 * layout, then writes them into a layout manager's properties. While equal gaps is selected, the
 * vertical gap spinner is disabled and mirrors the horizontal one. The check box listener syncs
 * the two when it is toggled, and the horizontal spinner's change listener keeps them in step
 * afterwards. Columns and rows are stored as encoded arrays of default TableSpecs.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.TableSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Additional options for new table layouts.
 */
class TableLayoutOptionsPanel
	extends JPanel
	implements DropHandler, ActionListener, ChangeListener
{
	TableLayoutOptionsPanel() {
		initComponents();

		hGapSpinner.addChangeListener( this );
		equalGapsCheckBox.addActionListener( this );

		// Running the listener once with a null event applies the initial check box state,
		// disabling and syncing the vertical spinner before any user action. The event is never
		// read, so null is fine.
		actionPerformed( null );
	}

	@Override
	public void applyTo( FormLayoutManager layout, boolean shift )
	{
		int numColumns = columnsSpinner.getIntValue();
		int numRows = rowsSpinner.getIntValue();
		int hGap = hGapSpinner.getIntValue();
		int vGap = vGapSpinner.getIntValue();

		// initialize table layout specs
		TableSpec[] columnSpecs = new TableSpec[numColumns];
		// Each column and row gets a default TableSpec. A count of zero, which the spinner minimum
		// allows, gives an empty array.
		for( int i = 0; i < columnSpecs.length; i++ )
			columnSpecs[i] = new TableSpec();
		TableSpec[] rowSpecs = new TableSpec[numRows];
		for( int i = 0; i < rowSpecs.length; i++ )
			rowSpecs[i] = new TableSpec();
		layout.setPropertyString( "$columnSpecs", TableSpec.encodeSpecs( columnSpecs ) );
		layout.setPropertyString( "$rowSpecs", TableSpec.encodeSpecs( rowSpecs ) );

		// set gaps
		layout.setPropertyInt( "hGap", hGap, 0 );
		layout.setPropertyInt( "vGap", vGap, 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		boolean enabled = !equalGapsCheckBox.isSelected();
		vGapSpinner.setEnabled( enabled );
		// Turning equal gaps on copies the horizontal value at once. Turning it off keeps the last
		// copied value as the starting point.
		if( !enabled )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Only the horizontal spinner is listened to. Edits to the vertical spinner are possible
		// only while it is enabled, that is, while equal gaps is off.
		if( equalGapsCheckBox.isSelected() )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	private void initComponents() {
        LabeledSeparator labeledSeparator1 = new LabeledSeparator();
        MnemonicLabel label1 = new MnemonicLabel();
        columnsSpinner = new FormSpinner();
        MnemonicLabel label2 = new MnemonicLabel();
        rowsSpinner = new FormSpinner();
        MnemonicLabel label3 = new MnemonicLabel();
        hGapSpinner = new FormSpinner();
        JLabel label4 = new JLabel();
        MnemonicLabel label5 = new MnemonicLabel();
        vGapSpinner = new FormSpinner();
        JLabel label6 = new JLabel();
        equalGapsCheckBox = new MnemonicCheckBox();

        //======== this ========
        setLayout(new MigLayout(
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
            "para" +
            "[center]" +
            "[center]" +
            "[center]"));

        //---- labeledSeparator1 ----
        labeledSeparator1.setText("TableLayout options");
        // The separator spans columns 0 through 3, while the labels below it start at column 1.
        add(labeledSeparator1, "cell 0 0 4 1");

        //---- label1 ----
        label1.setTextWithMnemonic("Number of &columns:");
        label1.setLabelFor(columnsSpinner);
        add(label1, "cell 1 1");

        //---- columnsSpinner ----
        columnsSpinner.setModel(new SpinnerNumberModel(2, 0, null, 1));
        // Each spinner model has a minimum of zero, no maximum and a step of one. Columns start at
        // 2, rows at 3 and both gaps at 5.
        add(columnsSpinner, "cell 2 1");

        //---- label2 ----
        label2.setTextWithMnemonic("Number of &rows:");
        label2.setLabelFor(rowsSpinner);
        add(label2, "cell 1 2");

        //---- rowsSpinner ----
        rowsSpinner.setModel(new SpinnerNumberModel(3, 0, null, 1));
        add(rowsSpinner, "cell 2 2");

        //---- label3 ----
        label3.setTextWithMnemonic("&Horizontal gap:");
        label3.setLabelFor(hGapSpinner);
        add(label3, "cell 1 3");

        //---- hGapSpinner ----
        hGapSpinner.setModel(new SpinnerNumberModel(5, 0, null, 1));
        add(hGapSpinner, "cell 2 3");

        //---- label4 ----
        label4.setText("pixel");
        add(label4, "cell 3 3");

        //---- label5 ----
        label5.setTextWithMnemonic("&Vertical gap:");
        label5.setLabelFor(vGapSpinner);
        add(label5, "cell 1 4");

        //---- vGapSpinner ----
        vGapSpinner.setModel(new SpinnerNumberModel(5, 0, null, 1));
        add(vGapSpinner, "cell 2 4");

        //---- label6 ----
        label6.setText("pixel");
        add(label6, "cell 3 4");

        //---- equalGapsCheckBox ----
        equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
        // Because this starts selected, the constructor's first listener call begins with the
        // vertical spinner disabled and set to 5.
        equalGapsCheckBox.setSelected(true);
        add(equalGapsCheckBox, "cell 1 5");
	}

	/**
	 * applyTo reads all four spinners. The two gap spinners and the check box also take part in
	 * the equal-gaps syncing.
	 */
	private FormSpinner columnsSpinner;
	private FormSpinner rowsSpinner;
	private FormSpinner hGapSpinner;
	private FormSpinner vGapSpinner;
	private MnemonicCheckBox equalGapsCheckBox;
}
