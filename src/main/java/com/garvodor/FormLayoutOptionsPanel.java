/*
 * A panel for FormLayout options that lets the user choose a column count, a row count and whether
 * gap columns and rows go between them. It then writes matching JGoodies Forms specs into a layout
 * manager model. applyTo reads the three controls and passes them to writeSpecs. writeSpecs builds
 * spec arrays from the default specs held in the settings object, encodes them to text with that
 * object's codec, and stores the text as the $columnSpecs and $rowSpecs properties.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

class FormLayoutOptionsPanel extends JPanel implements DropHandler {
	private final FormLayoutSettings model;

	FormLayoutOptionsPanel(FormLayoutSettings type) {
		model = type;

		initComponents();

		// This must run after initComponents, because the stored gap setting replaces the checkbox
		// default that initComponents selects.
		gapCheckBox.setSelected(type.isIntelligapEnabled());
	}

	@Override
	public void applyTo(FormLayoutManager settings, boolean removeOldComponents) {
		writeSpecs(settings, columnsSpinner.getIntValue(), rowsSpinner.getIntValue(), gapCheckBox.isSelected(), model);
	}

	static void writeSpecs(FormLayoutManager model, int columns, int rows, boolean intelligaps, FormLayoutSettings result) {
		// With gaps on, a count n above 1 becomes 2n-1 tracks. For example, 2 columns give 3 and 3
		// rows give 5. Counts of 0 and 1 stay unchanged because they need no gap.
		if (intelligaps) {
			// expand columns and rows with gap columns
			if (columns > 1)
				columns += columns - 1;
			if (rows > 1)
				rows += rows - 1;
		}

		// create column specs
		ColumnSpec[] colSpecs = new ColumnSpec[columns];
		for (int i = 0; i < colSpecs.length; i++) {
			// With gaps on, odd indexes are gap tracks. For example, for 3 columns, indexes 0 and
			// 2 get the default column spec and index 1 gets the gap spec.
			colSpecs[i] = intelligaps && ((i & 1) != 0)
					? result.getDefaultGapColumnSpec()
					: result.getDefaultColumnSpec();
		}

		// create row specs
		RowSpec[] rowSpecs = new RowSpec[rows];
		for (int i = 0; i < rowSpecs.length; i++) {
			rowSpecs[i] = intelligaps && ((i & 1) != 0)
					? result.getDefaultGapRowSpec()
					: result.getDefaultRowSpec();
		}

		// set column and row specs
		SpecCodec codec = result.getFormsCodec();
		String colSpecsText = codec.encodeColumnSpecs(colSpecs);
		String rowSpecsText = codec.encodeRowSpecs(rowSpecs);
		model.setPropertyString("$columnSpecs", colSpecsText);
		model.setPropertyString("$rowSpecs", rowSpecsText);
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		LabeledSeparator LabeledSeparator = new LabeledSeparator();
		MnemonicLabel label1 = new MnemonicLabel();
		columnsSpinner = new FormSpinner();
		MnemonicLabel label2 = new MnemonicLabel();
		rowsSpinner = new FormSpinner();
		gapCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50,fill]" +
			"0" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- LabeledSeparator ----
		LabeledSeparator.setText("FormLayout options");
		add(LabeledSeparator, "cell 0 0 4 1");

		//---- label1 ----
		label1.setTextWithMnemonic("Number of &columns:");
		label1.setLabelFor(columnsSpinner);
		add(label1, "cell 1 1");

		//---- columnsSpinner ----
		columnsSpinner.setModel(new SpinnerNumberModel(2, 0, null, 1));
		add(columnsSpinner, "cell 2 1");

		//---- label2 ----
		label2.setTextWithMnemonic("Number of &rows:");
		label2.setLabelFor(rowsSpinner);
		add(label2, "cell 1 2");

		//---- rowsSpinner ----
		rowsSpinner.setModel(new SpinnerNumberModel(3, 0, null, 1));
		add(rowsSpinner, "cell 2 2");

		//---- gapCheckBox ----
		gapCheckBox.setTextWithMnemonic("insert &gap columns / rows");
		gapCheckBox.setSelected(true);
		add(gapCheckBox, "cell 1 3 3 1,alignx left,growx 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FormSpinner columnsSpinner;
	private FormSpinner rowsSpinner;
	private MnemonicCheckBox gapCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
