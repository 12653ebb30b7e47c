/*
 * Edits one TableLayout column or row spec through two radio groups, one for alignment and one for
 * size, with pixel and percentage spinners. setColumnValue and setRowValue first call updateState,
 * which relabels left/right as top/bottom for rows, then applySpec turns a TableSpec into button
 * and spinner states. getColumnValue and getRowValue go the other way through buildSpec. The
 * left/right buttons encode different alignment codes for columns and rows, and applySpec accepts
 * both orientations. initComponents builds the form and hands the labels, value field and
 * navigation buttons to the inherited fields.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;

import info.clearthought.layout.TableLayoutConstants;
import net.miginfocom.swing.MigLayout;

/**
 * Custom panel to set table line alignment and size properties.
 */
public class TableLinePropertiesPanel
	extends IndexNavigatorPanel implements HelpIdProvider
{
	/**
	 * Labels used for the left/right buttons while a row is edited.
	 */
	private static final String TOP_MNEMONIC = "&top";
	private static final String BOTTOM_MNEMONIC = "&bottom";

	/**
	 * Captured in the constructor from the texts set by initComponents, so column labels can be
	 * restored after a row switched them.
	 */
	private final String leftText;
	private final String rightText;

	public TableLinePropertiesPanel() {
		leftText = leftButton.getTextWithMnemonic();
		rightText = rightButton.getTextWithMnemonic();

		// All nine radio buttons share the same handleAction listener.
		leftButton.addActionListener( this::handleAction );
		centerButton.addActionListener( this::handleAction );
		rightButton.addActionListener( this::handleAction );
		fillButton.addActionListener( this::handleAction );
		preferredButton.addActionListener( this::handleAction );
		minimumButton.addActionListener( this::handleAction );
		growButton.addActionListener( this::handleAction );
		pixelButton.addActionListener( this::handleAction );
		percentageButton.addActionListener( this::handleAction );
	}

	@Override
	protected void updateView() {
		FormDialog.focusComponent( preferredButton );
	}

	@Override
	public CellConstraintRef getColumnValue() {
		return buildSpec( true );
	}

	@Override
	public void setColumnValue( CellConstraintRef value ) {
		// Labels are switched before applySpec so they match the orientation being shown.
		updateState( true, true );
		applySpec( value );
	}

	@Override
	public CellConstraintRef getRowValue() {
		return buildSpec( false );
	}

	@Override
	public void setRowValue( CellConstraintRef value ) {
		updateState( false, true );
		applySpec( value );
	}

	/**
	 * Left encodes 2 for a column but 1 (top) for a row, right 4 or 3; with none of the three
	 * selected, fill (5) is used.
	 */
	private CellConstraintRef buildSpec( boolean column ) {
		// alignment codes: 0 center, 1 top, 2 left, 3 bottom, 4 right, 5 fill
		int alignment;
		if( column ) {
			alignment = leftButton.isSelected()
				? 2
				: centerButton.isSelected()
				? 0
				: rightButton.isSelected()
				? 4
				: 5;
		} else {
			alignment = leftButton.isSelected()
				? 1
				: centerButton.isSelected()
				? 0
				: rightButton.isSelected()
				? 3
				: 5;
		}

		// size codes: PREFERRED, MINIMUM, FILL (grow)
		double size;
		// Pixel sizes come from the integer spinner, e.g. 120 gives 120.0.
		if( preferredButton.isSelected() )
			size = TableLayoutConstants.PREFERRED;
		else if( minimumButton.isSelected() )
			size = TableLayoutConstants.MINIMUM;
		else if( growButton.isSelected() )
			size = TableLayoutConstants.FILL;
		else if( pixelButton.isSelected() )
			size = (Integer) pixelSpinner.getValue();
		else {
			int i = percentageSpinner.getIntValue();
			// A percentage becomes a fraction, e.g. 25 gives 0.25; 100 would give 1.0, which
			// applySpec reads as a pixel size, so .9999 is stored instead.
			size = (i != 100) ? (double) i / 100 : .9999;
		}

		return new CellConstraintRef( new TableSpec( alignment, size ) );
	}

	private void applySpec( CellConstraintRef tv ) {
		TableSpec tableSpec = (TableSpec) tv.getValue();

		// Both orientations share one mapping: 1 or 2 select left, 3 or 4 select right, and 5 or
		// any unknown code selects fill.
		switch( tableSpec.getDefaultAlignment() ) {
			case 1:
			case 2:
				leftButton.setSelected( true );
				break;
			case 0:
				centerButton.setSelected( true );
				break;
			case 3:
			case 4:
				rightButton.setSelected( true );
				break;
			case 5:
			default:
				fillButton.setSelected( true );
				break;
		}

		double size = tableSpec.getSize();
		// Exact comparisons work because the sentinels are stored as these constant values.
		if( size == TableLayoutConstants.PREFERRED )
			preferredButton.setSelected( true );
		else if( size == TableLayoutConstants.MINIMUM )
			minimumButton.setSelected( true );
		else if( size == TableLayoutConstants.FILL )
			growButton.setSelected( true );
		else if( size == 0.0 || size >= 1 ) {
			// Zero and values of 1 or more are pixel counts; the cast truncates, e.g. 120.0 gives
			// 120.
			pixelButton.setSelected( true );
			pixelSpinner.setIntValue( (int) size );
		} else {
			// .9999 maps back to 100; other fractions are rounded, e.g. 0.333 gives 33.
			int i = (size == .9999)
				? 100
				: (int) Math.round( size * 100 );
			percentageButton.setSelected( true );
			percentageSpinner.setIntValue( i );
		}

		// Refreshes spinner enabling for the newly selected size button.
		updateEnabled();
	}

	@Override
	public boolean isSameValue( CellConstraintRef tv1, CellConstraintRef tv2 ) {
		TableSpec spec1 = (TableSpec) tv1.getValue();
		TableSpec spec2 = (TableSpec) tv2.getValue();

		// Sizes are compared exactly as doubles, so 0.25 and 0.2500001 count as different.
		return spec1.getDefaultAlignment() == spec2.getDefaultAlignment() &&
			spec1.getSize() == spec2.getSize();
	}

	@Override
	protected void updateState( boolean isColumnSpec, boolean secondPane ) {
		super.updateState( isColumnSpec, secondPane );

		// Columns get the texts captured at construction, rows get top/bottom.
		leftButton.setTextWithMnemonic( isColumnSpec ? leftText : TOP_MNEMONIC );
		rightButton.setTextWithMnemonic( isColumnSpec ? rightText : BOTTOM_MNEMONIC );
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		// Each spinner is editable only while its size button is selected.
		pixelSpinner.setEnabled( pixelButton.isSelected() );
		percentageSpinner.setEnabled( percentageButton.isSelected() );
	}

	@Override
	public String getHelpId() {
		return "layouts.tablelayout.line_props";
	}

	@Override
	protected void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel columnLabel = new JLabel();
		JLabel rowLabel = new JLabel();
		HintTextField valueEditor = new HintTextField();
		MnemonicButton previous = new MnemonicButton();
		MnemonicButton next = new MnemonicButton();
		LabeledSeparator defaultAlignmentSeparator = new LabeledSeparator();
		leftButton = new MnemonicRadioButton();
		centerButton = new MnemonicRadioButton();
		rightButton = new MnemonicRadioButton();
		fillButton = new MnemonicRadioButton();
		LabeledSeparator sizeSeparator = new LabeledSeparator();
		preferredButton = new MnemonicRadioButton();
		minimumButton = new MnemonicRadioButton();
		growButton = new MnemonicRadioButton();
		pixelButton = new MnemonicRadioButton();
		pixelSpinner = new FormSpinner();
		JLabel pixelLabel = new JLabel();
		percentageButton = new MnemonicRadioButton();
		percentageSpinner = new FormSpinner();
		JLabel percentLabel = new JLabel();
		ButtonGroup buttonGroup1 = new ButtonGroup();
		ButtonGroup buttonGroup2 = new ButtonGroup();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			"[indent!,fill]0[60:n][60,fill][grow]",
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- columnLabel ----
		columnLabel.setText("Column:");
		// Column and row labels share cell 0 0; with hidemode 3 an invisible one takes no space.
		add(columnLabel, "cell 0 0 2 1");

		//---- rowLabel ----
		rowLabel.setText("Row:");
		add(rowLabel, "cell 0 0 2 1");

		//---- valueEditor ----
		valueEditor.setEditable(false);
		add(valueEditor, "cell 2 0");

		//---- previous ----
		previous.setToolTipText("Previous {0} ({1})");
		previous.setToolBarStyle(true);
		add(previous, "cell 3 0,gapx 0 0");

		//---- next ----
		next.setToolTipText("Next {0} ({1})");
		next.setToolBarStyle(true);
		add(next, "cell 3 0,gapx 0 0");

		//---- defaultAlignmentSeparator ----
		defaultAlignmentSeparator.setText("Default alignment");
		add(defaultAlignmentSeparator, "cell 0 1 4 1");

		//---- leftButton ----
		leftButton.setTextWithMnemonic("&left");
		// The four alignment buttons share one cell spanning three columns and flow in a row.
		add(leftButton, "cell 1 2 3 1");

		//---- centerButton ----
		centerButton.setTextWithMnemonic("&center");
		add(centerButton, "cell 1 2 3 1");

		//---- rightButton ----
		rightButton.setTextWithMnemonic("&right");
		add(rightButton, "cell 1 2 3 1");

		//---- fillButton ----
		fillButton.setTextWithMnemonic("&fill");
		// Fill is the initial alignment choice.
		fillButton.setSelected(true);
		add(fillButton, "cell 1 2 3 1");

		//---- sizeSeparator ----
		sizeSeparator.setText("Size");
		add(sizeSeparator, "cell 0 3 4 1");

		//---- preferredButton ----
		preferredButton.setTextWithMnemonic("&preferred");
		add(preferredButton, "cell 1 4");

		//---- minimumButton ----
		minimumButton.setTextWithMnemonic("&minimum");
		add(minimumButton, "cell 1 5");

		//---- growButton ----
		growButton.setTextWithMnemonic("&grow");
		add(growButton, "cell 1 6");

		//---- pixelButton ----
		pixelButton.setTextWithMnemonic("pi&xel");
		add(pixelButton, "cell 1 7");

		//---- pixelSpinner ----
		pixelSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(pixelSpinner, "cell 2 7");

		//---- pixelLabel ----
		pixelLabel.setText("pixel");
		add(pixelLabel, "cell 3 7");

		//---- percentageButton ----
		percentageButton.setTextWithMnemonic("perc&entage");
		// Its spinner below allows 0 to 100 in steps of 10; 100 round-trips through .9999.
		add(percentageButton, "cell 1 8");

		//---- percentageSpinner ----
		percentageSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 10));
		add(percentageSpinner, "cell 2 8");

		//---- percentLabel ----
		percentLabel.setText("%");
		add(percentLabel, "cell 3 8");

		//---- buttonGroup1 ----
		buttonGroup1.add(leftButton);
		// Separate groups keep exactly one alignment and one size choice selected at a time.
		buttonGroup1.add(centerButton);
		buttonGroup1.add(rightButton);
		buttonGroup1.add(fillButton);

		//---- buttonGroup2 ----
		buttonGroup2.add(preferredButton);
		buttonGroup2.add(minimumButton);
		buttonGroup2.add(growButton);
		buttonGroup2.add(pixelButton);
		buttonGroup2.add(percentageButton);

		//---- startLabel ----
		startLabel = columnLabel;

		//---- endLabel ----
		endLabel = rowLabel;

		//---- valueField ----
		valueField = valueEditor;

		//---- previousButton ----
		previousButton = previous;

		//---- nextButton ----
		nextButton = next;
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicRadioButton leftButton;
	private MnemonicRadioButton centerButton;
	private MnemonicRadioButton rightButton;
	private MnemonicRadioButton fillButton;
	private MnemonicRadioButton preferredButton;
	private MnemonicRadioButton minimumButton;
	private MnemonicRadioButton growButton;
	private MnemonicRadioButton pixelButton;
	/**
	 * Its value is cast to Integer in buildSpec.
	 */
	private FormSpinner pixelSpinner;
	private MnemonicRadioButton percentageButton;
	private FormSpinner percentageSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
