/*
 * Edits one MigLayout column or row as a DimConstraint, shown in two synced forms: a text field
 * with the whole constraint, and separate widgets for the gaps, alignment/size and size group.
 * Changes in the separate widgets are read back into a constraint and written into the text field.
 * Text edits are parsed and pushed into the widgets, except for the gap fields. The updating flag
 * keeps these writes from echoing back as new changes, and columnMode holds the orientation set by
 * the most recent setColumnValue or setRowValue.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.swing.MigLayout;

public class MigLinePropsPanel extends IndexNavigatorPanel implements HelpIdProvider
{
	/**
	 * Set only in applyValue; handleSourceChange uses it to parse and read in the right
	 * orientation.
	 */
	private boolean columnMode;
	/**
	 * True while the panel is writing into its own widgets. Callers save and restore the old value
	 * instead of clearing it, so a nested call cannot end the outer guard early.
	 */
	private boolean updating;

	/**
	 * The change listeners registered below all lead to handleSourceChange; the group field is
	 * wired through its delegate listener.
	 */
	public MigLinePropsPanel() {
		super();

		// register event handlers
		columnField.addChangeListener( this::onChange );
		gapBeforeField.addChangeListener( this::onChange );
		gapAfterField.addChangeListener( this::onChange );
		alignmentPanel.addChangeListener( this::onChange );
		groupIdField.addDelegateChangeListener( this::onChange );

		// In help-capture mode, the two value columns drop the 80 minimum and use a preferred size
		// of 50. The assert checks that the generated layout string still matches the one being
		// replaced.
		if( StringUtil.HELP_CAPTURE ) {
			MigLayout layout = (MigLayout) getLayout();
			assert "[indent!,fill]0[75,left][80:80:200,grow,sizegroup 1,fill][left][80:80:200,grow,sizegroup 1,fill]0"
				.equals( layout.getColumnConstraints() );
			layout.setColumnConstraints( "[indent!,fill]0[75,left][:50:200,grow,sizegroup 1,fill][left][:50:200,grow,sizegroup 1,fill]0" );
		}
	}

	@Override
	protected void updateView( ) {
		alignmentPanel.updatePreferredSizeGroup();
	}

	//---- HelpIdProvider -----------------------------------------------------

	@Override
	public CellConstraintRef getColumnValue( ) {
		return buildValue( true );
	}

	@Override
	public void setColumnValue( CellConstraintRef cellRef ) {
		// The orientation is set first so that the labels and the alignment panel mode match
		// before any values are loaded.
		updateState( true, true );
		applyValue( cellRef, true );
	}

	@Override
	public CellConstraintRef getRowValue( ) {
		return buildValue( false );
	}

	@Override
	public void setRowValue( CellConstraintRef cellRef ) {
		updateState( false, true );
		applyValue( cellRef, false );
	}

	private CellConstraintRef buildValue( boolean horizontal ) {
		DimConstraint dc = readConstraint( horizontal );
		// Along with the constraint, the size group is passed to the reference as its own
		// argument.
		return new CellConstraintRef( dc, false, dc.getSizeGroup() );
	}

	private void applyValue( CellConstraintRef cellRef, boolean horizontal ) {
		columnMode = horizontal;

		DimConstraint dc = (DimConstraint) cellRef.getValue();
		boolean oldUpdating = updating;
		// While set, the writes to the text field and widgets below are ignored by
		// handleSourceChange.
		updating = true;
		try {
			columnField.setConstraint( dc, horizontal );
			// Passing true also loads the gap fields; text-field edits pass false instead.
			applyConstraint( dc, horizontal, true );
		} finally {
			updating = oldUpdating;
		}
	}

	private DimConstraint readConstraint( boolean horizontal ) {
		// The alignment panel supplies the base constraint; the gaps and the size group are then
		// set on that same object.
		DimConstraint dc = alignmentPanel.getConstraint( horizontal );

		dc.setGapBefore( gapBeforeField.getBoundSize( true, horizontal ) );
		dc.setGapAfter( gapAfterField.getBoundSize( true, horizontal ) );
		// Whitespace is trimmed before emptyToNull, so a blank entry is handled the same as an
		// empty one.
		dc.setSizeGroup( StringUtil.emptyToNull( groupIdField.getText().trim() ) );

		return dc;
	}

	private void applyConstraint( DimConstraint dc, boolean horizontal, boolean applyGaps ) {
		alignmentPanel.setConstraint( dc, horizontal );

		// When applyGaps is false, the gap fields keep their current contents.
		if( applyGaps ) {
			gapBeforeField.setBoundSize( dc.getGapBefore(), true, horizontal );
			gapAfterField.setBoundSize( dc.getGapAfter(), true, horizontal );
		}

		groupIdField.setText( dc.getSizeGroup() );

		// Refreshes the alignment panel's enabled states once the new constraint is in place.
		updateEnabled();
	}

	@Override
	public boolean isSameValue( CellConstraintRef cellRef1, CellConstraintRef cellRef2 ) {
		DimConstraint dc1 = (DimConstraint) cellRef1.getValue();
		DimConstraint dc2 = (DimConstraint) cellRef2.getValue();
		// Equality is decided by BoundSizeCodec rather than by DimConstraint itself.
		return BoundSizeCodec.constraintsEqual( dc1, dc2 );
	}

	//---- PropertyEditor ------------------------------------------------------

	private void onChange( ChangeEvent e ) {
		handleSourceChange( e.getSource() );
	}

	@Override
	protected void handleAction( ActionEvent e ) {
		// Action events run the superclass handling first and then take the same sync path as
		// change events.
		super.handleAction( e );
		handleSourceChange( e.getSource() );
	}

	private void handleSourceChange( Object source ) {
		// Changes to the gap fields alone do not rewrite the text field. They are still picked up
		// by readConstraint the next time another widget changes.
		if( updating || source == gapBeforeField || source == gapAfterField )
			return;

		boolean oldUpdating = updating;
		updating = true;
		try {
			// A change in the text field is parsed and pushed into the widgets; a change anywhere
			// else rebuilds the text. Any RuntimeException, such as a parse error in half-typed
			// text, is swallowed, so the widgets keep their last state.
			if( source == columnField )
				applyConstraint( columnField.parseConstraint( columnMode ), columnMode, false );
			else
				columnField.setConstraint( readConstraint( columnMode ), columnMode );
		} catch( RuntimeException ex ) {
			// ignore errors
		} finally {
			updating = oldUpdating;
		}
	}

	@Override
	protected void updateState( boolean horizontal, boolean isOpen ) {
		super.updateState( horizontal, isOpen );

		// The two labels share cell 1 2, and only the one for the current orientation is visible.
		columnLabel.setVisible( horizontal );
		rowLabel.setVisible( !horizontal );

		// Switches the alignment panel between its column and row modes.
		alignmentPanel.setHorizontalMode( horizontal );
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();

		alignmentPanel.updateEnabledStates();
	}

	@Override
	public String getHelpId() {
		return "layouts.miglayout.line_props";
	}

	/**
	 * Builds a five-column MigLayout form. The two value columns share sizegroup 1, so the
	 * gap-before and gap-after fields stay the same width.
	 */
	@Override
	protected void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel startLabel = new JLabel();
		JLabel endLabel = new JLabel();
		HintTextField valueField = new HintTextField();
		MnemonicButton previousButton = new MnemonicButton();
		MnemonicButton nextButton = new MnemonicButton();
		LabeledSeparator constraintsTitleLabel = new LabeledSeparator();
		columnLabel = new MnemonicLabel();
		rowLabel = new MnemonicLabel();
		columnField = new ConstraintTextField();
		gapBeforeLabel = new MnemonicLabel();
		gapBeforeField = new BoundSizeField();
		gapAfterLabel = new MnemonicLabel();
		gapAfterField = new BoundSizeField();
		alignmentPanel = new AlignmentEditorPanel();
		LabeledSeparator groupingTitleLabel = new LabeledSeparator();
		MnemonicLabel groupIdLabel = new MnemonicLabel();
		groupIdField = new HintTextField();
		JLabel groupIdHelplabel2 = new JLabel();
		groupPanel = new ValidationLabelPanel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0[75,left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"[left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"0",
			// rows
			"[center]" +
			"unrel" +
			"[]" +
			"[]" +
			"[]" +
			"unrel" +
			"[center]" +
			"[]" +
			"[]" +
			"[16:n,grow,bottom]"));

		//---- startLabel ----
		startLabel.setText("Column:");
		// startLabel and endLabel are stacked in cell 0 0; with hidemode 3, a hidden one takes no
		// space.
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
		add(previousButton, "cell 3 0 2 1,gapx 0 0");

		//---- nextButton ----
		nextButton.setToolTipText("Next {0} ({1})");
		nextButton.setToolBarStyle(true);
		add(nextButton, "cell 3 0 2 1,gapx 0 0");

		//---- constraintsTitleLabel ----
		constraintsTitleLabel.setText("Constraints");
		add(constraintsTitleLabel, "cell 0 1 5 1");

		//---- columnLabel ----
		columnLabel.setLabelFor(columnField);
		columnLabel.setTextWithMnemonic("C&olumn:");
		add(columnLabel, "cell 1 2");

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic("R&ow:");
		rowLabel.setLabelFor(columnField);
		add(rowLabel, "cell 1 2");
		// The constraint text field spans three columns so it can hold the full constraint string.
		add(columnField, "cell 2 2 3 1");

		//---- gapBeforeLabel ----
		gapBeforeLabel.setTextWithMnemonic("Gap &before:");
		gapBeforeLabel.setLabelFor(gapBeforeField);
		add(gapBeforeLabel, "cell 1 3");
		add(gapBeforeField, "cell 2 3");

		//---- gapAfterLabel ----
		gapAfterLabel.setTextWithMnemonic("&Gap after:");
		gapAfterLabel.setLabelFor(gapAfterField);
		add(gapAfterLabel, "cell 3 3");
		add(gapAfterField, "cell 4 3");
		// The alignment panel spans all five columns.
		add(alignmentPanel, "cell 0 4 5 1");

		//---- groupingTitleLabel ----
		groupingTitleLabel.setText("Grouping");
		add(groupingTitleLabel, "cell 0 5 5 1,growx");

		//---- groupIdLabel ----
		groupIdLabel.setTextWithMnemonic("Group &ID:");
		groupIdLabel.setLabelFor(groupIdField);
		add(groupIdLabel, "cell 1 6");
		add(groupIdField, "cell 2 6");

		//---- groupIdHelplabel2 ----
		groupIdHelplabel2.setText("(empty = no grouping)");
		add(groupIdHelplabel2, "cell 3 6 2 1");
		// groupPanel sits under the group ID row and spans four columns.
		add(groupPanel, "cell 1 7 4 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		this.startLabel = startLabel;
		this.endLabel = endLabel;
		this.valueField = valueField;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel columnLabel;
	private MnemonicLabel rowLabel;
	private ConstraintTextField columnField;
	private MnemonicLabel gapBeforeLabel;
	private BoundSizeField gapBeforeField;
	private MnemonicLabel gapAfterLabel;
	private BoundSizeField gapAfterField;
	private AlignmentEditorPanel alignmentPanel;
	private HintTextField groupIdField;
	private ValidationLabelPanel groupPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
