/*
 * Collects column and row counts, gaps and alignment for a GridBag layout and writes them into a
 * FormLayoutManager as named properties. The constructor builds the controls, then wires the
 * horizontal gap spinner and the equal-gaps box so that the vertical gap follows the horizontal
 * one while the box is checked. applyTo reads the controls and hands their values to the static
 * applyGridBagProperties, which can also be called without a panel.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class GridBagOptionsPanel
	extends JPanel
	implements DropHandler,ActionListener,ChangeListener
{
	private final ColumnRowDefaults context;

	GridBagOptionsPanel(ColumnRowDefaults context)
	{
		this.context=context;

		// Must run before the listener calls, because it creates the spinner and check box fields
		// they use.
		initComponents();

		hGapSpinner.addChangeListener(this);
		equalGapsBox.addActionListener(this);
		// Syncs the vertical gap once at start: equal gaps is checked by default, so the vertical
		// spinner is disabled and set to the horizontal value of 5.
		actionPerformed(null);
	}

	@Override
	public void applyTo(FormLayoutManager lm,boolean byDialog)
	{
		int columns=columnsSpinner.getIntValue();
		int rows=rowsSpinner.getIntValue();
		int hGap=hGapSpinner.getIntValue();
		int vGap=vGapSpinner.getIntValue();
		boolean alignLeft=alignLeftBox.isSelected();
		boolean alignTop=alignTopBox.isSelected();

		applyGridBagProperties(lm,columns,rows,hGap,vGap,alignLeft,alignTop,context);
	}

	/**
	 * Each column slot gets the context's column spec and each row slot its row spec. With columns
	 * 2 and rows 3, two column specs and three row specs are encoded, and a count of 0 encodes an
	 * empty array.
	 */
	static void applyGridBagProperties(FormLayoutManager lm,
		int columns,int rows,int hGap,int vGap,boolean alignLeft,boolean alignTop,
		ColumnRowDefaults context)
	{
		GridBagSpec[] columnSpecs=new GridBagSpec[columns];
		GridBagSpec[] rowSpecs=new GridBagSpec[rows];

		// Arrays.fill stores one shared spec reference in every slot, not separate objects.
		Arrays.fill(columnSpecs,context.getColumnSpec());
		Arrays.fill(rowSpecs,context.getRowSpec());

		lm.setPropertyString("$columnSpecs",GridBagSpec.encodeSpecs(columnSpecs));
		lm.setPropertyString("$rowSpecs",GridBagSpec.encodeSpecs(rowSpecs));

		lm.setPropertyInt("$hGap",hGap,0);
		lm.setPropertyInt("$vGap",vGap,0);

		lm.setPropertyBoolean("$alignLeft",alignLeft,false);
		lm.setPropertyBoolean("$alignTop",alignTop,false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The event is never read, which is why the constructor can pass null.
		boolean sameGaps=equalGapsBox.isSelected();

		vGapSpinner.setEnabled(!sameGaps);
		if(sameGaps)
			vGapSpinner.setValue(hGapSpinner.getValue());
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Keeps the vertical gap equal to the horizontal one as it changes, but only while equal
		// gaps is checked.
		if(equalGapsBox.isSelected())
			vGapSpinner.setValue(hGapSpinner.getValue());
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		LabeledSeparator sep=new LabeledSeparator();
		MnemonicLabel columnsLabel=new MnemonicLabel();
		// The spinner models below accept values from 0 upward with no maximum and a step of 1.
		// They start at 2 columns, 3 rows and 5 pixel gaps.
		columnsSpinner=new FormSpinner();
		alignLeftBox=new MnemonicCheckBox();
		MnemonicLabel rowsLabel=new MnemonicLabel();
		rowsSpinner=new FormSpinner();
		alignTopBox=new MnemonicCheckBox();
		MnemonicLabel hGapLabel=new MnemonicLabel();
		hGapSpinner=new FormSpinner();
		JLabel hGapPixel=new JLabel();
		MnemonicLabel vGapLabel=new MnemonicLabel();
		vGapSpinner=new FormSpinner();
		JLabel vGapPixel=new JLabel();
		equalGapsBox=new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]0[100:n][50,fill][]unrel[grow]",
			"[center][center][center]para" +
			"[center][center][center]"));

		//---- sep ----
		sep.setText("GridBagLayout options");
		add(sep,"cell 0 0 5 1");

		//---- columnsLabel ----
		columnsLabel.setTextWithMnemonic("Number of &columns:");
		columnsLabel.setLabelFor(columnsSpinner);
		add(columnsLabel,"cell 1 1");

		//---- columnsSpinner ----
		columnsSpinner.setModel(new SpinnerNumberModel(2, 0, null, 1));
		add(columnsSpinner,"cell 2 1");

		//---- alignLeftBox ----
		alignLeftBox.setTextWithMnemonic("align left");
		alignLeftBox.setSelected(true);
		add(alignLeftBox,"cell 4 1");

		//---- rowsLabel ----
		rowsLabel.setTextWithMnemonic("Number of &rows:");
		rowsLabel.setLabelFor(rowsSpinner);
		add(rowsLabel,"cell 1 2");

		//---- rowsSpinner ----
		rowsSpinner.setModel(new SpinnerNumberModel(3, 0, null, 1));
		add(rowsSpinner,"cell 2 2");

		//---- alignTopBox ----
		alignTopBox.setTextWithMnemonic("align top");
		alignTopBox.setSelected(true);
		add(alignTopBox,"cell 4 2");

		//---- hGapLabel ----
		hGapLabel.setTextWithMnemonic("&Horizontal gap:");
		hGapLabel.setLabelFor(hGapSpinner);
		add(hGapLabel,"cell 1 3");

		//---- hGapSpinner ----
		hGapSpinner.setModel(new SpinnerNumberModel(5, 0, null, 1));
		add(hGapSpinner,"cell 2 3");

		//---- hGapPixel ----
		hGapPixel.setText("pixel");
		add(hGapPixel,"cell 3 3");

		//---- vGapLabel ----
		vGapLabel.setTextWithMnemonic("&Vertical gap:");
		vGapLabel.setLabelFor(vGapSpinner);
		add(vGapLabel,"cell 1 4");

		//---- vGapSpinner ----
		vGapSpinner.setModel(new SpinnerNumberModel(5, 0, null, 1));
		add(vGapSpinner,"cell 2 4");

		//---- vGapPixel ----
		vGapPixel.setText("pixel");
		add(vGapPixel,"cell 3 4");

		//---- equalGapsBox ----
		equalGapsBox.setTextWithMnemonic("&equal gaps");
		equalGapsBox.setSelected(true);
		add(equalGapsBox,"cell 1 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FormSpinner columnsSpinner;
	private MnemonicCheckBox alignLeftBox;
	private FormSpinner rowsSpinner;
	private MnemonicCheckBox alignTopBox;
	private FormSpinner hGapSpinner;
	private FormSpinner vGapSpinner;
	private MnemonicCheckBox equalGapsBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
