/*
 * Edits one grid-bag column or row: alignment radio buttons, a minimum-size spinner in pixels, and
 * a none/grow choice with a weight spinner. readSpec turns the widget state into a GridBagSpec
 * with numeric alignment codes, and applySpec turns a spec back into widget state, so the two code
 * tables must stay in step. The column and row setters first call updateState with the orientation
 * and then load the value. The constructor reads the alignment buttons right after super(), so the
 * widgets must already exist by that point.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class GridBagLinePropsPanel extends IndexNavigatorPanel implements HelpIdProvider
{
	/**
	 * Labels for the first and third alignment buttons in row mode; the character after & becomes
	 * the mnemonic.
	 */
	private static final String TOP_TEXT    = "&top";
	private static final String BOTTOM_TEXT = "&bottom";

	/**
	 * The column-mode labels of the same two buttons, captured once so updateState can restore
	 * them after row mode has replaced them.
	 */
	private final String leftText;
	private final String rightText;

	public GridBagLinePropsPanel() {
		super();

		// This has to run before any updateState(false, …) call, because that call overwrites
		// these buttons' text with TOP_TEXT and BOTTOM_TEXT.
		leftText = leftAlignButton.getTextWithMnemonic();
		rightText = rightAlignButton.getTextWithMnemonic();

		// register event handlers
		leftAlignButton.addActionListener( this::handleAction );
		centerAlignButton.addActionListener( this::handleAction );
		rightAlignButton.addActionListener( this::handleAction );
		fillAlignButton.addActionListener( this::handleAction );
		noResizeButton.addActionListener( this::handleAction );
		growResizeButton.addActionListener( this::handleAction );
	}

	/**
	 * When the view is updated, focus goes to the minimum-size spinner.
	 */
	@Override
	protected void updateView( ) {
		FormDialog.focusComponent( minimumSpinner );
	}

	//---- HelpIdProvider -----------------------------------------------------

	@Override
	public CellConstraintRef getColumnValue( ) {
		// Column values use the horizontal code table in readSpec; getRowValue passes false for
		// the vertical one.
		return buildValue( true );
	}

	@Override
	public void setColumnValue( CellConstraintRef cellRef ) {
		// The orientation is set before the value is applied, so the baseline buttons are visible
		// and the labels are right by the time applySpec selects a button.
		updateState( true, true );
		applyValue( cellRef );
	}

	@Override
	public CellConstraintRef getRowValue( ) {
		return buildValue( false );
	}

	@Override
	public void setRowValue( CellConstraintRef cellRef ) {
		updateState( false, true );
		applyValue( cellRef );
	}

	private CellConstraintRef buildValue( boolean horizontal ) {
		return new CellConstraintRef( readSpec( horizontal ) );
	}

	/**
	 * The reference must hold a GridBagSpec; any other value type fails the cast with a
	 * ClassCastException.
	 */
	private void applyValue( CellConstraintRef cellRef ) {
		applySpec( (GridBagSpec) cellRef.getValue() );
	}

	/**
	 * Maps the selected radio buttons to alignment codes. Columns use left 2, center 0, right 4
	 * and fill 5. Rows reuse the same buttons as top 1, center 0 and bottom 3, add baseline 6,
	 * above baseline 7 and below baseline 8, and fall back to fill 5.
	 */
	final GridBagSpec readSpec( boolean horizontal ) {
		int defaultAlignment;
		if( horizontal ) {
			// Baseline buttons are not checked in column mode, so a baseline button that is still
			// selected while hidden reads as fill (5).
			if( leftAlignButton.isSelected() )
				defaultAlignment = 2; // left
			else if( centerAlignButton.isSelected() )
				defaultAlignment = 0; // center
			else if( rightAlignButton.isSelected() )
				defaultAlignment = 4; // right
			else
				defaultAlignment = 5; // fill
		} else {
			if( leftAlignButton.isSelected() )
				defaultAlignment = 1; // top
			else if( centerAlignButton.isSelected() )
				defaultAlignment = 0; // center
			else if( rightAlignButton.isSelected() )
				defaultAlignment = 3; // bottom
			else if( baselineButton.isSelected() )
				defaultAlignment = 6; // baseline
			else if( aboveBaselineButton.isSelected() )
				defaultAlignment = 7; // above baseline
			else if( belowBaselineButton.isSelected() )
				defaultAlignment = 8; // below baseline
			else
				defaultAlignment = 5; // fill
		}

		int minimumSize = minimumSpinner.getIntValue();

		// The weight is read from the spinner only when grow is selected; none yields 0. For
		// example, grow with the spinner at 0.5 gives 0.5. Grow with the spinner at 0.0 also gives
		// 0, and applySpec later shows that as none.
		double resizeWeight = growResizeButton.isSelected()
			? ((Double) resizeWeightSpinner.getValue()).doubleValue()
			: 0;

		return new GridBagSpec( defaultAlignment, minimumSize, resizeWeight );
	}

	/**
	 * Inverse of readSpec. It also refreshes the enabled state, because setSelected calls made
	 * here do not go through the button action listeners.
	 */
	final void applySpec( GridBagSpec spec ) {
		// alignment
		switch( spec.getDefaultAlignment() ) {
			// A column code and a row code share each of these buttons, so the orientation is lost
			// here. A spec with code 2 loaded into row mode selects the first button, and
			// readSpec(false) then returns 1 (top).
			case 2: // left
			case 1: // top
				leftAlignButton.setSelected( true );
				break;

			case 0: // center
				centerAlignButton.setSelected( true );
				break;

			case 4: // right
			case 3: // bottom
				rightAlignButton.setSelected( true );
				break;

			case 6: // baseline
				baselineButton.setSelected( true );
				break;

			case 7: // above baseline
				aboveBaselineButton.setSelected( true );
				break;

			case 8: // below baseline
				belowBaselineButton.setSelected( true );
				break;

			// Any code not listed above, 5 included, selects fill.
			default:
				fillAlignButton.setSelected( true );
				break;
		}

		minimumSpinner.setIntValue( spec.getMinimumSize() );

		double resizeWeight = spec.getResizeWeight();
		// The comparison is exact: only 0 counts as no resizing. In that case the weight spinner
		// keeps its previous value.
		if( resizeWeight == 0 )
			noResizeButton.setSelected( true );
		else {
			growResizeButton.setSelected( true );
			resizeWeightSpinner.setValue( new Double( resizeWeight ) );
		}

		// This enables the weight spinner only when grow ended up selected.
		updateEnabled();
	}

	@Override
	public boolean isSameValue( CellConstraintRef cellRef1, CellConstraintRef cellRef2 ) {
		// All three fields must match; the weights are compared with ==, so 0.3 and
		// 0.30000000000000004 count as different values.
		GridBagSpec spec1 = (GridBagSpec) cellRef1.getValue();
		GridBagSpec spec2 = (GridBagSpec) cellRef2.getValue();
		return spec1.getDefaultAlignment() == spec2.getDefaultAlignment() &&
			spec1.getMinimumSize() == spec2.getMinimumSize() &&
			spec1.getResizeWeight() == spec2.getResizeWeight();
	}

	//---- PropertyEditor ------------------------------------------------------

	@Override
	protected void updateState( boolean horizontal, boolean isOpen ) {
		// Besides the superclass work, this shows the baseline buttons and uses top/bottom labels
		// only in row mode.
		super.updateState( horizontal, isOpen );

		// baseline alignments are only available for rows
		baselineButton.setVisible( !horizontal );
		aboveBaselineButton.setVisible( !horizontal );
		belowBaselineButton.setVisible( !horizontal );

		// adjust left/right alignment labels
		leftAlignButton.setTextWithMnemonic( horizontal ? leftText : TOP_TEXT );
		rightAlignButton.setTextWithMnemonic( horizontal ? rightText : BOTTOM_TEXT );
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		// The weight is editable only while grow is selected.
		resizeWeightSpinner.setEnabled( growResizeButton.isSelected() );
	}

	@Override
	public String getHelpId() {
		return "layouts.gridbaglayout.line_props";
	}

	/**
	 * Builds a four-column MigLayout form. With hidemode 3, a hidden component takes no space,
	 * which matters for the hidden baseline buttons and for whichever of the two stacked labels is
	 * hidden.
	 */
	@Override
	protected void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel startLabel = new JLabel();
		JLabel endLabel = new JLabel();
		HintTextField valueField = new HintTextField();
		MnemonicButton previousButton = new MnemonicButton();
		MnemonicButton nextButton = new MnemonicButton();
		LabeledSeparator alignmentTitleLabel = new LabeledSeparator();
		leftAlignButton = new MnemonicRadioButton();
		centerAlignButton = new MnemonicRadioButton();
		rightAlignButton = new MnemonicRadioButton();
		fillAlignButton = new MnemonicRadioButton();
		baselineButton = new MnemonicRadioButton();
		aboveBaselineButton = new MnemonicRadioButton();
		belowBaselineButton = new MnemonicRadioButton();
		LabeledSeparator sizeTitleLabel = new LabeledSeparator();
		minimumLabel = new MnemonicLabel();
		minimumSpinner = new FormSpinner();
		JLabel pixelLabel = new JLabel();
		LabeledSeparator resizeTitleLabel = new LabeledSeparator();
		noResizeButton = new MnemonicRadioButton();
		growResizeButton = new MnemonicRadioButton();
		resizeWeightSpinner = new FormSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0[60:n]" +
			"[60,fill]" +
			"[grow]",
			// rows
			"[center]" +
			"para[center]" +
			"[]" +
			"[]" +
			"para[center]" +
			"[center]" +
			"para[center]" +
			"[center]" +
			"[center]"));

		//---- startLabel ----
		startLabel.setText("Column:");
		// startLabel and endLabel share cell 0 0, so only one of them should be visible at a time.
		add(startLabel, "cell 0 0 2 1");

		//---- endLabel ----
		endLabel.setText("Row:");
		add(endLabel, "cell 0 0 2 1");

		//---- valueField ----
		valueField.setEditable(false);
		add(valueField, "cell 2 0");

		//---- previousButton ----
		previousButton.setToolTipText("Previous {0} ({1})");
		previousButton.setToolBarStyle(true);
		add(previousButton, "cell 3 0,gapx 0 0");

		//---- nextButton ----
		nextButton.setToolTipText("Next {0} ({1})");
		nextButton.setToolBarStyle(true);
		add(nextButton, "cell 3 0,gapx 0 0");

		//---- alignmentTitleLabel ----
		alignmentTitleLabel.setText("Default alignment");
		add(alignmentTitleLabel, "cell 0 1 4 1");

		//---- leftAlignButton ----
		leftAlignButton.setTextWithMnemonic("&left");
		// All four alignment buttons are placed in the same cell spanning three columns, so they
		// flow side by side on one line.
		add(leftAlignButton, "cell 1 2 3 1");

		//---- centerAlignButton ----
		centerAlignButton.setTextWithMnemonic("&center");
		add(centerAlignButton, "cell 1 2 3 1");

		//---- rightAlignButton ----
		rightAlignButton.setTextWithMnemonic("&right");
		add(rightAlignButton, "cell 1 2 3 1");

		//---- fillAlignButton ----
		fillAlignButton.setTextWithMnemonic("&fill");
		// Fill is preselected, which matches the fallback code 5 in both branches of readSpec.
		fillAlignButton.setSelected(true);
		add(fillAlignButton, "cell 1 2 3 1");

		//---- baselineButton ----
		baselineButton.setTextWithMnemonic("ba&seline");
		add(baselineButton, "cell 1 3 3 1");

		//---- aboveBaselineButton ----
		aboveBaselineButton.setTextWithMnemonic("abo&ve baseline");
		add(aboveBaselineButton, "cell 1 3 3 1");

		//---- belowBaselineButton ----
		belowBaselineButton.setTextWithMnemonic("belo&w baseline");
		add(belowBaselineButton, "cell 1 3 3 1");

		//---- sizeTitleLabel ----
		sizeTitleLabel.setText("Size");
		add(sizeTitleLabel, "cell 0 4 4 1");

		//---- minimumLabel ----
		minimumLabel.setTextWithMnemonic("&Minimum:");
		minimumLabel.setLabelFor(minimumSpinner);
		add(minimumLabel, "cell 1 5");

		//---- minimumSpinner ----
		minimumSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		// The spinner model set above allows whole numbers from 0 upward in steps of 1, with no
		// upper limit.
		add(minimumSpinner, "cell 2 5");

		//---- pixelLabel ----
		pixelLabel.setText("pixel");
		add(pixelLabel, "cell 3 5");

		//---- resizeTitleLabel ----
		resizeTitleLabel.setText("Resize behavior");
		add(resizeTitleLabel, "cell 0 6 4 1");

		//---- noResizeButton ----
		noResizeButton.setSelected(true);
		noResizeButton.setTextWithMnemonic("&none");
		add(noResizeButton, "cell 1 7");

		//---- growResizeButton ----
		growResizeButton.setTextWithMnemonic("&grow");
		add(growResizeButton, "cell 1 8");

		//---- resizeWeightSpinner ----
		resizeWeightSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1.0, 0.1));
		// The weight model starts at 1.0 and ranges from 0.0 to 1.0 in steps of 0.1.
		add(resizeWeightSpinner, "cell 2 8");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// All seven alignment buttons share one group, so a single selection covers both the
		// standard buttons and the baseline buttons.
		buttonGroup1.add(leftAlignButton);
		buttonGroup1.add(centerAlignButton);
		buttonGroup1.add(rightAlignButton);
		buttonGroup1.add(fillAlignButton);
		buttonGroup1.add(baselineButton);
		buttonGroup1.add(aboveBaselineButton);
		buttonGroup1.add(belowBaselineButton);

		//---- buttonGroup2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(noResizeButton);
		buttonGroup2.add(growResizeButton);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		this.startLabel = startLabel;
		this.endLabel = endLabel;
		this.valueField = valueField;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicRadioButton leftAlignButton;
	private MnemonicRadioButton centerAlignButton;
	private MnemonicRadioButton rightAlignButton;
	private MnemonicRadioButton fillAlignButton;
	private MnemonicRadioButton baselineButton;
	private MnemonicRadioButton aboveBaselineButton;
	private MnemonicRadioButton belowBaselineButton;
	private MnemonicLabel minimumLabel;
	private FormSpinner minimumSpinner;
	private MnemonicRadioButton noResizeButton;
	private MnemonicRadioButton growResizeButton;
	private FormSpinner resizeWeightSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
