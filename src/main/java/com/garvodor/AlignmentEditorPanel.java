/*
 * Swing panel that edits one MigLayout DimConstraint: a radio group picks the alignment or fill,
 * three unit value fields give minimum, preferred and maximum size, and check boxes with spinners
 * give grow and shrink with their priorities. setConstraint loads a constraint into the controls
 * and keeps it, and getConstraint starts from that kept constraint and overwrites the edited
 * parts, so setConstraint must run first. Every control edit goes through onChange, which
 * refreshes enabled states and then notifies the registered change listeners. setHorizontalMode
 * switches between column and row wording and buttons, and the same flag should be passed to
 * getConstraint and setConstraint.
 */
package com.garvodor;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Component editor for alignment, size and resize behavior of a dimension constraint.
 */
class AlignmentEditorPanel
	extends JPanel
{
   /**
    * Row-mode captions for the left and right buttons; the ampersand marks the mnemonic character,
    * as in the other button captions.
    */
   private static final String TOP_TEXT = "&top";
   private static final String BOTTOM_TEXT = "&bottom";

   /**
    * Holds the listeners added through addChangeListener and fires them from onChange, with this
    * panel passed as owner.
    */
   private final ChangeNotifier listenerHub = new ChangeNotifier( this );
   /**
    * Captions of the left and right buttons as set in createComponents, saved so setHorizontalMode
    * can restore them after showing top and bottom.
    */
   private final String leftTextWithMnemonic;
   private final String rightTextWithMnemonic;

	/**
	 * Constraint from the last setConstraint call; getConstraint builds on it, so settings this
	 * panel does not edit carry over.
	 */
	private DimConstraint constraint;


	AlignmentEditorPanel() {
		// The components must exist before their captions are read and listeners attached, so this
		// runs first.
		createComponents();
		updateEnabledStates();

      leftTextWithMnemonic = leftButton.getTextWithMnemonic();
      rightTextWithMnemonic = rightButton.getTextWithMnemonic();

      // Every alignment button, size field and spinner funnels into onChange, so listeners hear
      // about each edit.
      ActionListener al = e -> onChange();
      ChangeListener cl = e -> onChange();

      leftButton.addActionListener( al );
      centerButton.addActionListener( al );
      rightButton.addActionListener( al );
      fillButton.addActionListener( al );
      baselineButton.addActionListener( al );
      leadingButton.addActionListener( al );
      trailingButton.addActionListener( al );
      labelButton.addActionListener( al );
      unitValueButton.addActionListener( e -> {
         // focus value field when unit value radio button selected
         unitValueField.requestFocusInWindow();
         onChange();
      } );

      unitValueField.addDelegateChangeListener( cl );
      preferredSizeField.addDelegateChangeListener( cl );
      minimumSizeField.addDelegateChangeListener( cl );
      maximumSizeField.addDelegateChangeListener( cl );

      // Checking grow while the spinner is at 0 sets it to 100, because getConstraint stores a
      // grow of 0 as null and setConstraint would then show it unchecked.
      growCheckBox.addActionListener( e -> {
         if( growCheckBox.isSelected() ) {
            if( growSpinner.getIntValue() == 0 )
               growSpinner.setIntValue( 100 );
            growSpinner.requestFocus();
         }
         onChange();
      } );
      growSpinner.addChangeListener( cl );
      growPrioritySpinner.addChangeListener( cl );

      // Same rule for shrink: a checked shrink of 0 is stored as 0 and setConstraint shows 0 as
      // unchecked, so it starts at 100.
      shrinkCheckBox.addActionListener( e -> {
         if( shrinkCheckBox.isSelected() ) {
            if( shrinkSpinner.getIntValue() == 0 )
               shrinkSpinner.setIntValue( 100 );
            shrinkSpinner.requestFocus();
         }
         onChange();
      } );
      shrinkSpinner.addChangeListener( cl );
      shrinkPrioritySpinner.addChangeListener( cl );

		// use flexible column sizes when enabled
		if( StringUtil.HELP_CAPTURE ) {
			// The assert checks that the layout from createComponents has exactly these column
			// constraints before they change; the new ones drop the fixed minimum of 80 and lower
			// the preferred width of both field columns from 80 to 50, keeping the 200 maximum.
			MigLayout layout = (MigLayout) getLayout();
			assert "[indent!,fill]0[75,left][80:80:200,grow,sizegroup 1,fill][left][80:80:200,grow,sizegroup 1,fill]0"
				.equals( layout.getColumnConstraints() );
			layout.setColumnConstraints( "[indent!,fill]0[75,left][:50:200,grow,sizegroup 1,fill][left][:50:200,grow,sizegroup 1,fill]0" );
		}
	}

	void addChangeListener( ChangeListener l ) {
      listenerHub.addChangeListener( l );
	}

	void removeChangeListener( ChangeListener l ) {
      listenerHub.removeChangeListener( l );
	}

	/** Focuses the preferred size field. */
	void updatePreferredSizeGroup() {
		FormDialog.focusComponent( preferredSizeField );
	}

   /**
    * The first selected button in the chain for the current direction gives the alignment; when
    * none matches, as for fill or a button this direction does not read, newAlign stays null and
    * fill is turned on.
    */
   DimConstraint getConstraint( boolean horizontal ) {
		// Starts from BoundSizeCodec.copyConstraint on the stored constraint and overwrites only
		// align, fill, size, grow and shrink below.
		DimConstraint newConstraint = BoundSizeCodec.copyConstraint( constraint );

		// align
		UnitValue newAlign = null;
		if( horizontal ) {
			// Horizontal mode reads left, center, right, leading, trailing and label; the baseline
			// button is not checked here.
			if( leftButton.isSelected() )					newAlign = IDEUtil.LEFT;
			else if( centerButton.isSelected() )		newAlign = IDEUtil.CENTER;
			else if( rightButton.isSelected() )			newAlign = IDEUtil.RIGHT;
			else if( leadingButton.isSelected() )		newAlign = IDEUtil.LEADING;
			else if( trailingButton.isSelected() )		newAlign = IDEUtil.TRAILING;
			else if( labelButton.isSelected() )			newAlign = IDEUtil.LABEL;
			else if( unitValueButton.isSelected() )
				newAlign = unitValueField.getUnitValue( horizontal );
		} else {
			// Vertical mode reads the left and right buttons as TOP and BOTTOM and checks baseline
			// instead of leading, trailing and label.
			if( leftButton.isSelected() )					newAlign = IDEUtil.TOP;
			else if( centerButton.isSelected() )		newAlign = IDEUtil.CENTER;
			else if( rightButton.isSelected() )			newAlign = IDEUtil.BOTTOM;
			else if( baselineButton.isSelected() )		newAlign = IDEUtil.BASELINE_IDENTITY;
         else if( unitValueButton.isSelected() )
				newAlign = unitValueField.getUnitValue( horizontal );
		}

		// Fill clears the alignment so only the fill flag is stored.
		if( newAlign == null ) {
			// fill
			newConstraint.setFill( true );
			newConstraint.setAlign( null );
		} else {
			// An alignment that is the same object as a fresh DimConstraint's default is stored as
			// null, leaving the default implicit; fill is still switched off either way.
			if( newAlign == new DimConstraint().getAlignOrDefault( horizontal ) )
				newAlign = null;

			newConstraint.setAlign( newAlign );
			newConstraint.setFill( false );
		}

		// size
		UnitValue prefSize = preferredSizeField.getUnitValue( horizontal );
		// Minimum, preferred and maximum are combined into one BoundSize by
		// BoundSizeCodec.createBoundSize.
		newConstraint.setSize( BoundSizeCodec.createBoundSize(
			minimumSizeField.getUnitValue( horizontal ),
			prefSize,
			maximumSizeField.getUnitValue( horizontal ) ) );

		// grow
		int grow = growCheckBox.isSelected() ? growSpinner.getIntValue() : 0;
		// An unchecked or zero grow is stored as null and the grow priority falls back to 100; a
		// checked grow of 50 with priority 200 gives grow 50.0 and priority 200.
		newConstraint.setGrow( (grow != 0) ? new Float( grow ) : null );
      newConstraint.setGrowPriority( (grow != 0) ? growPrioritySpinner.getIntValue() : 100 );

		// shrink
		int shrink = shrinkCheckBox.isSelected() ? shrinkSpinner.getIntValue() : 0;
		// An unchecked shrink becomes 0. A shrink of 100 is stored as the shared
		// ConstraintConverter.HUNDREDVALUE rather than a new Float.
		newConstraint.setShrink( (shrink != 100) ? new Float( shrink ) : ConstraintConverter.HUNDREDVALUE );
      // Shrink priority is kept only for a non-zero shrink; an unchecked or zero shrink resets it
      // to 100.
      newConstraint.setShrinkPriority( (shrink != 0) ? shrinkPrioritySpinner.getIntValue() : 100 );

		return newConstraint;
	}

   /**
    * Alignment is matched against the IDEUtil constants by reference, with fill checked first; any
    * other value is shown as a unit value in the text field.
    */
   void setConstraint( DimConstraint c, boolean horizontal ) {
		constraint = c;

		// align
      UnitValue align = c.getAlignOrDefault( horizontal );
      // Clearing the field first leaves it empty unless the unit value branch below fills it.
      unitValueField.setText( null );
      if( c.isFill() )
         fillButton.setSelected( true );
		else if( align == IDEUtil.LEFT || align == IDEUtil.TOP )
         leftButton.setSelected( true );
      else if( align == IDEUtil.CENTER )
         centerButton.setSelected( true );
		else if( align == IDEUtil.RIGHT || align == IDEUtil.BOTTOM )
         rightButton.setSelected( true );
      else if( align == IDEUtil.BASELINE_IDENTITY )
         baselineButton.setSelected( true );

      else if( align == IDEUtil.LEADING )
			leadingButton.setSelected( true );
		else if( align == IDEUtil.TRAILING )
			trailingButton.setSelected( true );
		else if( align == IDEUtil.LABEL )
			labelButton.setSelected( true );

		else {
			unitValueButton.setSelected( true );
			unitValueField.setUnitValue( align, horizontal );
		}

		// size
		BoundSize size = c.getSize();
		// Each size field takes its part of the constraint's BoundSize.
		preferredSizeField.setUnitValue( size.getPreferred(), horizontal );
		minimumSizeField.setUnitValue( size.getMin(), horizontal );
		maximumSizeField.setUnitValue( size.getMax(), horizontal );

		// grow
		int grow = (c.getGrow() != null) ? c.getGrow().intValue() : 0;
      // Grow shows checked only when non-zero; a null grow reads as 0, so the spinner shows 0 and
      // getConstraint would store null again.
      growCheckBox.setSelected( grow != 0 );
      growSpinner.setIntValue( grow );
      growPrioritySpinner.setIntValue( c.getGrowPriority() );

		// shrink
		int shrink = (c.getShrink() != null) ? c.getShrink().intValue() : 100;
		// A null shrink reads as 100 and shows checked, while a stored 0 shows unchecked,
		// mirroring getConstraint, which writes 0 for an unchecked shrink.
		shrinkCheckBox.setSelected( shrink != 0 );
      shrinkSpinner.setIntValue( shrink );
      shrinkPrioritySpinner.setIntValue( c.getShrinkPriority() );

		// setSelected on the buttons does not fire their action listeners, so the enabled states
		// are refreshed here explicitly.
		updateEnabledStates();
	}

	/**
	 * Enabled states are refreshed before the listeners in listenerHub are notified.
	 */
	private void onChange() {
		updateEnabledStates();
      listenerHub.fireStateChanged();
	}

	/**
	 * Shows only the buttons getConstraint reads for this direction; the layout's hidemode 3 lets
	 * hidden buttons take no space.
	 */
	void setHorizontalMode( boolean horizontal ) {
		baselineButton.setVisible( !horizontal );
		leadingButton.setVisible( horizontal );
		trailingButton.setVisible( horizontal );
		labelButton.setVisible( horizontal );

      // In vertical mode the left and right buttons become top and bottom, matching the TOP and
      // BOTTOM mapping in getConstraint.
      leftButton.setTextWithMnemonic( horizontal ? leftTextWithMnemonic : TOP_TEXT );
      rightButton.setTextWithMnemonic( horizontal ? rightTextWithMnemonic : BOTTOM_TEXT );
	}

	/* Update enabled states of components. */
	void updateEnabledStates() {
		// align
      boolean b = unitValueButton.isSelected();
      // The unit value field accepts typing only while its radio button is selected, and the hint
      // label follows it.
      unitValueField.setEditable( b );
      unitValueHint.setEnabled( b );

		// grow
		b = growCheckBox.isSelected();
      // The grow spinner, its priority label and priority spinner follow the grow check box; the
      // shrink group below works the same way.
      growSpinner.setEnabled( b );
      growPriorityLabel.setEnabled( b );
		growPrioritySpinner.setEnabled( b );

		// shrink
		b = shrinkCheckBox.isSelected();
		shrinkSpinner.setEnabled( b );
		shrinkPriorityLabel.setEnabled( b );
		shrinkPrioritySpinner.setEnabled( b );
	}

   /**
    * Initialize the UI components.
    */
   private void createComponents() {
      // Assigns every control field, places each one in the MigLayout grid and groups the
      // alignment buttons, so it must run before anything reads those fields.
      LabeledSeparator defaultAlignmentHeader = new LabeledSeparator();
      leftButton = new MnemonicRadioButton();
      centerButton = new MnemonicRadioButton();
      rightButton = new MnemonicRadioButton();
      fillButton = new MnemonicRadioButton();
      baselineButton = new MnemonicRadioButton();
      leadingButton = new MnemonicRadioButton();
      trailingButton = new MnemonicRadioButton();
      labelButton = new MnemonicRadioButton();
      unitValueButton = new MnemonicRadioButton();
      unitValueField = new UnitValueField();
      unitValueHint = new JLabel();
      LabeledSeparator sizeHeader = new LabeledSeparator();
      MnemonicLabel preferredLabel = new MnemonicLabel();
      preferredSizeField = new UnitValueField();
      MnemonicLabel minimumLabel = new MnemonicLabel();
      minimumSizeField = new UnitValueField();
      MnemonicLabel maximumLabel = new MnemonicLabel();
      maximumSizeField = new UnitValueField();
      LabeledSeparator resizeHeader = new LabeledSeparator();
      growCheckBox = new MnemonicCheckBox();
      growSpinner = new FormSpinner();
      growPriorityLabel = new MnemonicLabel();
      growPrioritySpinner = new FormSpinner();
      shrinkCheckBox = new MnemonicCheckBox();
      shrinkSpinner = new FormSpinner();
      shrinkPriorityLabel = new MnemonicLabel();
      shrinkPrioritySpinner = new FormSpinner();

      //======== this ========
      setLayout(new MigLayout(
         "insets 0,hidemode 3",
         // columns
         "[indent!,fill]" +
         "0[75,left]" +
         "[80:80:200,grow,sizegroup 1,fill]" +
         "[left]" +
         "[80:80:200,grow,sizegroup 1,fill]0",
         // rows
         "[center]" +
         "[center]0" +
         "[center]" +
         "[]unrel" +
         "[center]" +
         "[]" +
         "[center]unrel[center]" +
         "[center]" +
         "[]"));

      //---- defaultAlignmentHeader ----
      defaultAlignmentHeader.setText("Default alignment");
      // Headers span all five columns from column 0; column 0 is the fixed indent column, so the
      // controls below start in column 1.
      add(defaultAlignmentHeader, "cell 0 0 5 1");

      //---- leftButton ----
      leftButton.setTextWithMnemonic("&left");
      // Several buttons share cell 1 1 with a span of 4, so MigLayout lays them out side by side
      // in that one cell.
      add(leftButton, "cell 1 1 4 1");

      //---- centerButton ----
      centerButton.setTextWithMnemonic("&center");
      add(centerButton, "cell 1 1 4 1");

      //---- rightButton ----
      rightButton.setTextWithMnemonic("&right");
      add(rightButton, "cell 1 1 4 1");

      //---- fillButton ----
      fillButton.setTextWithMnemonic("&fill");
      // Fill is the initial selection, which getConstraint turns into fill with no alignment.
      fillButton.setSelected(true);
      add(fillButton, "cell 1 1 4 1");

      //---- baselineButton ----
      baselineButton.setTextWithMnemonic("ba&seline");
      add(baselineButton, "cell 1 1 4 1");

      //---- leadingButton ----
      leadingButton.setTextWithMnemonic("leadi&ng");
      // Leading, trailing and label share the next row, with a related gap above it.
      add(leadingButton, "cell 1 2 4 1,gapy rel");

      //---- trailingButton ----
      trailingButton.setTextWithMnemonic("&trailing");
      add(trailingButton, "cell 1 2 4 1,gapy rel");

      //---- labelButton ----
      labelButton.setTextWithMnemonic("lab&el");
      add(labelButton, "cell 1 2 4 1,gapy rel");

      //---- unitValueButton ----
      unitValueButton.setTextWithMnemonic("&unit value:");
      // The unit value button, its field and the hint fill one row across columns 1 to 4.
      add(unitValueButton, "cell 1 3");

      //---- unitValueField ----
      unitValueField.setAlignmentMode(true);
      add(unitValueField, "cell 2 3");

      //---- unitValueHint ----
      unitValueHint.setText("(e.g. 20% or 50px)");
      add(unitValueHint, "cell 3 3 2 1");

      //---- sizeHeader ----
      sizeHeader.setText("Size");
      add(sizeHeader, "cell 0 4 5 1");

      //---- preferredLabel ----
      preferredLabel.setTextWithMnemonic("&Preferred:");
      preferredLabel.setLabelFor(preferredSizeField);
      add(preferredLabel, "cell 1 5");
      add(preferredSizeField, "cell 2 5");

      //---- minimumLabel ----
      minimumLabel.setTextWithMnemonic("&Minimum:");
      minimumLabel.setLabelFor(minimumSizeField);
      add(minimumLabel, "cell 1 6");
      add(minimumSizeField, "cell 2 6");

      //---- maximumLabel ----
      maximumLabel.setTextWithMnemonic("Ma&ximum:");
      maximumLabel.setLabelFor(maximumSizeField);
      add(maximumLabel, "cell 3 6");
      add(maximumSizeField, "cell 4 6");

      //---- resizeHeader ----
      resizeHeader.setText("Resize behavior");
      add(resizeHeader, "cell 0 7 5 1");

      //---- growCheckBox ----
      growCheckBox.setTextWithMnemonic("gro&w");
      add(growCheckBox, "cell 1 8");

      //---- growSpinner ----
      growSpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
      // Each spinner model starts at 100 with a minimum of 0, no maximum and a step of 10.
      add(growSpinner, "cell 2 8");

      //---- growPriorityLabel ----
      growPriorityLabel.setTextWithMnemonic("Priority:");
      add(growPriorityLabel, "cell 3 8");

      //---- growPrioritySpinner ----
      growPrioritySpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
      add(growPrioritySpinner, "cell 4 8");

      //---- shrinkCheckBox ----
      shrinkCheckBox.setTextWithMnemonic("shrin&k");
      add(shrinkCheckBox, "cell 1 9");

      //---- shrinkSpinner ----
      shrinkSpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
      add(shrinkSpinner, "cell 2 9");

      //---- shrinkPriorityLabel ----
      shrinkPriorityLabel.setTextWithMnemonic("Priority:");
      add(shrinkPriorityLabel, "cell 3 9");

      //---- shrinkPrioritySpinner ----
      shrinkPrioritySpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
      add(shrinkPrioritySpinner, "cell 4 9");

      //---- buttonGroup1 ----
      ButtonGroup buttonGroup1 = new ButtonGroup();
      // One ButtonGroup keeps the nine alignment buttons mutually exclusive, which the first-match
      // chain in getConstraint relies on.
      buttonGroup1.add(leftButton);
      buttonGroup1.add(centerButton);
      buttonGroup1.add(rightButton);
      buttonGroup1.add(fillButton);
      buttonGroup1.add(baselineButton);
      buttonGroup1.add(leadingButton);
      buttonGroup1.add(trailingButton);
      buttonGroup1.add(labelButton);
      buttonGroup1.add(unitValueButton);
   }

   /**
    * Assigned only in createComponents, which the constructor calls first.
    */
   private MnemonicRadioButton leftButton;
   private MnemonicRadioButton centerButton;
   private MnemonicRadioButton rightButton;
   private MnemonicRadioButton fillButton;
   private MnemonicRadioButton baselineButton;
   private MnemonicRadioButton leadingButton;
   private MnemonicRadioButton trailingButton;
   private MnemonicRadioButton labelButton;
   private MnemonicRadioButton unitValueButton;
   private UnitValueField unitValueField;
   private JLabel unitValueHint;
   private UnitValueField preferredSizeField;
   private UnitValueField minimumSizeField;
   private UnitValueField maximumSizeField;
   private MnemonicCheckBox growCheckBox;
   private FormSpinner growSpinner;
   private MnemonicLabel growPriorityLabel;
   private FormSpinner growPrioritySpinner;
   private MnemonicCheckBox shrinkCheckBox;
   private FormSpinner shrinkSpinner;
   private MnemonicLabel shrinkPriorityLabel;
   private FormSpinner shrinkPrioritySpinner;
}
