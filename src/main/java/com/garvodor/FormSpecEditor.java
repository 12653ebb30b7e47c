/*
 * Panel that edits one form-layout column or row spec in three control groups: default alignment,
 * size with optional minimum and maximum bounds, and resize weight. setColumnSpec and setRowSpec
 * first switch orientation and then copy a spec into the controls through loadSpec. getColumnSpec
 * and getRowSpec read the controls back through buildSpec into a new spec. Each registered control
 * change goes through onControlAction or onSpinnerChanged to firePropertyChanges, which rebuilds
 * the spec for the current orientation and publishes it. updateEnabledStates disables the bound
 * controls whenever a constant size is chosen, and buildSpec relies on that to drop the bounds.
 */
package com.garvodor;

import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.PrototypeSize;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * UI for editing FormSpec, ColumnSpec, and RowSpec objects. Supports
 * prototype and constant sizes.
 * <p>
 * Public usage:
 * set/get methods for FormSpec, ColumnSpec, and RowSpec objects.
 * <p>
 * Events:
 * firePropertyChanges() fires the following properties when editor modified:
 * - columnSpec : ColumnSpec        - when edited as column spec
 * - rowSpec : RowSpec              - when edited as row spec
 * - formSpec : FormSpec            - always
 */
public class FormSpecEditor extends JPanel
{
    /**
     * Property names passed to firePropertyChange; listeners receive the rebuilt spec as the new
     * value and null as the old value.
     */
    public static final String COLUMN_SPEC_PROPERTY = "columnSpec";
    public static final String ROW_SPEC_PROPERTY = "rowSpec";
    public static final String FORM_SPEC_PROPERTY = "formSpec";

    /**
     * The ampersand forms replace the alignment labels outright in row mode; the plain forms are
     * appended to the saved column labels in combined mode.
     */
    private static final String TOP_MNEMONIC_TEXT = "&top";
    private static final String BOTTOM_MNEMONIC_TEXT = "&bottom";
    private static final String TOP_LABEL = "top";
    private static final String BOTTOM_LABEL = "bottom";

    /**
     * Starts true, so the editor begins in column mode; firePropertyChanges and the bound seeding
     * in onControlAction both branch on this flag.
     */
    private boolean columns = true;
    /**
     * Together with columns, the state that setOrientation compares against so it can skip
     * relabeling when nothing changes.
     */
    private boolean showCombinedLabels;
    /**
     * Only read and written through isModified and setModified; no control handler in this panel
     * sets it.
     */
    private boolean modified;

    /**
     * Original left and right button labels, captured on the first orientation change and reused
     * so the column labels can be restored after row or combined labels were shown.
     */
    private String leadingText;
    private String trailingText;

    /**
     * initComponents must run first because the listeners below attach to the fields it creates;
     * the closing updateEnabledStates call makes the enabled controls match the default selections
     * of fill, default size and no resize.
     */
    public FormSpecEditor()
    {
        initComponents();

        // register listeners

        alignLeftButton.addActionListener( e -> onControlAction( e ) );
        alignCenterButton.addActionListener( e -> onControlAction( e ) );
        alignRightButton.addActionListener( e -> onControlAction( e ) );
        alignFillButton.addActionListener( e -> onControlAction( e ) );

        sizeDefaultButton.addActionListener( e -> onControlAction( e ) );
        sizePreferredButton.addActionListener( e -> onControlAction( e ) );
        sizeMinimumButton.addActionListener( e -> onControlAction( e ) );
        sizeConstantButton.addActionListener( e -> onControlAction( e ) );
        // Size fields and the weight spinner report through change listeners, while buttons, check
        // boxes and unit combos report through action listeners; both routes end in
        // firePropertyChanges.
        sizeConstantField.addChangeListener( e -> onSpinnerChanged( e ) );
        sizeConstantUnit.addActionListener( e -> onControlAction( e ) );

        lowerBoundCheckBox.addActionListener( e -> onControlAction( e ) );
        lowerBoundField.addChangeListener( e -> onSpinnerChanged( e ) );
        lowerBoundUnit.addActionListener( e -> onControlAction( e ) );
        upperBoundCheckBox.addActionListener( e -> onControlAction( e ) );
        upperBoundField.addChangeListener( e -> onSpinnerChanged( e ) );
        upperBoundUnit.addActionListener( e -> onControlAction( e ) );

        resizeNoneButton.addActionListener( e -> onControlAction( e ) );
        resizeGrowButton.addActionListener( e -> onControlAction( e ) );
        resizeWeightSpinner.addChangeListener( e -> onSpinnerChanged( e ) );

        updateEnabledStates();
    }

    /**
     * Builds a fresh spec from the current controls regardless of the current orientation.
     */
    ColumnSpec getColumnSpec() {
        return (ColumnSpec) buildSpec( true );
    }

    /**
     * Orientation is set before loading so the labels are already right; loading uses setSelected,
     * which fires no action event, so it does not pass through onControlAction.
     */
    void setColumnSpec( ColumnSpec colSpec ) {
        setOrientation( true, false );
        loadSpec( colSpec );
    }

    RowSpec getRowSpec() {
        return (RowSpec) buildSpec( false );
    }

    /**
     * Same as setColumnSpec, but switches the alignment labels to top and bottom before loading.
     */
    void setRowSpec( RowSpec rowSpec ) {
        setOrientation( false, false );
        loadSpec( rowSpec );
    }

    /**
     * Reads alignment, then size, then weight, and wraps them in a new spec. For example,
     * preferred with only minimum checked yields Sizes.bounded(PREFERRED, lower field size, null);
     * with constant selected both bound boxes are disabled, so the bound step is skipped even if a
     * box is still checked.
     */
    private FormSpec buildSpec( boolean isColumnSpec ) {
        // build alignment
        FormSpec.DefaultAlignment alignment;
        // The same four buttons serve both orientations: left and right stand for top and bottom
        // in rows, and fill is the fallback when none of the other three is selected.
        if( isColumnSpec ) {
            if( alignLeftButton.isSelected() )
                alignment = ColumnSpec.LEFT;
            else if( alignCenterButton.isSelected() )
                alignment = ColumnSpec.CENTER;
            else if( alignRightButton.isSelected() )
                alignment = ColumnSpec.RIGHT;
            else
                alignment = ColumnSpec.FILL;
        } else {
            if( alignLeftButton.isSelected() )
                alignment = RowSpec.TOP;
            else if( alignCenterButton.isSelected() )
                alignment = RowSpec.CENTER;
            else if( alignRightButton.isSelected() )
                alignment = RowSpec.BOTTOM;
            else
                alignment = RowSpec.FILL;
        }

        // build size
        Size size = null;

        // Constant is the fallback, so the size field supplies the size only when none of the
        // three named sizes is selected; the orientation flag is passed on to it.
        if( sizeDefaultButton.isSelected() )
            size = Sizes.DEFAULT;
        else if( sizePreferredButton.isSelected() )
            size = Sizes.PREFERRED;
        else if( sizeMinimumButton.isSelected() )
            size = Sizes.MINIMUM;
        else
            size = sizeConstantField.getSize( isColumnSpec );

        // handle bounds
        if( (!lowerBoundCheckBox.isEnabled() || !lowerBoundCheckBox.isSelected()) &&
            (!upperBoundCheckBox.isEnabled() || !upperBoundCheckBox.isSelected()) )
            ; // no bounds - keep size
        else {
            // Reached when at least one enabled box is checked; an unchecked bound is passed as
            // null, so only the checked side constrains the basis.
            size = Sizes.bounded(
                size,
                lowerBoundCheckBox.isSelected()
                    ? lowerBoundField.getSize( isColumnSpec )
                    : null,
                upperBoundCheckBox.isSelected()
                    ? upperBoundField.getSize( isColumnSpec )
                    : null );
        }

        // build resize weight
        double resizeWeight = 0;
        // Weight stays 0 under none; the spinner value is cast to Double, matching the
        // Double-valued model set up in initComponents.
        if( resizeGrowButton.isSelected() )
            resizeWeight = (Double) resizeWeightSpinner.getValue();

        // create and return form spec
        return isColumnSpec
            ? new ColumnSpec( alignment, size, resizeWeight )
            : new RowSpec( alignment, size, resizeWeight );
    }

    /**
     * Inverse of buildSpec: alignment, size and resize weight are copied into the controls in that
     * order, and enabled states are refreshed last so they reflect the loaded selections.
     */
    private void loadSpec( FormSpec formSpec ) {
        // alignment
        FormSpec.DefaultAlignment alignment = formSpec.getDefaultAlignment();
        // Compares by identity against the library constants, pairing each column alignment with
        // its row counterpart on the same button; an alignment matching none falls back to fill
        // for columns and center for rows.
        if( alignment == ColumnSpec.LEFT || alignment == RowSpec.TOP )
            alignLeftButton.setSelected( true );
        else if( alignment == ColumnSpec.CENTER || alignment == RowSpec.CENTER )
            alignCenterButton.setSelected( true );
        else if( alignment == ColumnSpec.RIGHT || alignment == RowSpec.BOTTOM )
            alignRightButton.setSelected( true );
        else if( alignment == ColumnSpec.FILL || alignment == RowSpec.FILL )
            alignFillButton.setSelected( true );
        else {
            // unknown alignment
            if( formSpec instanceof ColumnSpec )
                alignFillButton.setSelected( true );
            else
                alignCenterButton.setSelected( true );
        }

        // load size
        Size size = formSpec.getSize();
        // A bounded size is split into basis and bounds; any other size goes straight to
        // selectSize, which also unchecks both bound boxes.
        if( size instanceof BoundedSize ) {
            BoundedSize boundedSize = (BoundedSize) size;
            selectBoundedSize( boundedSize );
        } else {
            selectSize( size );
        }

        // load resize weight
        double resizeWeight = formSpec.getResizeWeight();
        // An exact zero weight selects none and leaves the spinner at its previous value; any
        // other weight, e.g. 0.5, selects grow and is written into the spinner.
        if( resizeWeight == 0 )
            resizeNoneButton.setSelected( true );
        else {
            resizeGrowButton.setSelected( true );
            resizeWeightSpinner.setValue( new Double( resizeWeight ) );
        }

        updateEnabledStates();
    }

    /**
     * Selects the radio button for a basis size and unchecks both bound boxes. A size that is none
     * of the three named sizes and neither constant nor prototype throws IllegalArgumentException,
     * after loadSpec has already applied the alignment.
     */
    private void selectSize( Size size ) {
        if( size == Sizes.DEFAULT )
            sizeDefaultButton.setSelected( true );
        else if( size == Sizes.PREFERRED )
            sizePreferredButton.setSelected( true );
        else if( size == Sizes.MINIMUM )
            sizeMinimumButton.setSelected( true );
        else if( size instanceof ConstantSize ||
                 size instanceof PrototypeSize ) {
            // Only constant and prototype sizes can be shown in the size field, which receives the
            // size object itself.
            sizeConstantButton.setSelected( true );
            sizeConstantField.setSize( size );
        } else
            throw new IllegalArgumentException( "unsupported size " + size );

        // clear bounds
        lowerBoundCheckBox.setSelected( false );
        // Clearing here lets selectBoundedSize call this first and then re-check only the bounds
        // that are present.
        upperBoundCheckBox.setSelected( false );
    }

    /**
     * Relies on selectSize running first: it clears both boxes, then each non-null bound re-checks
     * its box and fills its field. A null bound stays unchecked; a bound that is neither constant
     * nor prototype throws IllegalArgumentException after the basis is already selected.
     */
    private void selectBoundedSize( BoundedSize boundedSize ) {
        // get bounds
        Size basis       = boundedSize.getBasis();
        Size lowerBound  = boundedSize.getLowerBound();
        Size upperBound  = boundedSize.getUpperBound();

        // select size
        selectSize( basis );

        // select lower bound
        if( lowerBound != null ) {
            if( lowerBound instanceof ConstantSize ||
                lowerBound instanceof PrototypeSize ) {
                lowerBoundCheckBox.setSelected( true );
                lowerBoundField.setSize( lowerBound );
            } else
                throw new IllegalArgumentException( "lower bound is not a constant" );
        }

        // select upper bound
        if( upperBound != null ) {
            if( upperBound instanceof ConstantSize ||
                upperBound instanceof PrototypeSize ) {
                upperBoundCheckBox.setSelected( true );
                upperBoundField.setSize( upperBound );
            } else
                throw new IllegalArgumentException( "upper bound is not a constant" );
        }
    }

    boolean isModified() {
        return modified;
    }

    void setModified( boolean modified ) {
        this.modified = modified;
    }

    /**
     * When a bound box is newly checked and its field still holds a zero constant, the field is
     * seeded with the column or row default from FormLayoutSettings. Enabled states are refreshed
     * before firing, so listeners see the final control state.
     */
    private void onControlAction( ActionEvent e ) {
        // Both checks below run on every action but act only for the box that fired, only when it
        // is now checked, and only while its field still holds a zero constant, so a value already
        // entered is kept.
        Object source = e.getSource();

        // handling of initial values for lower and upper bounds
        if( source == lowerBoundCheckBox &&
            lowerBoundCheckBox.isSelected() &&
            lowerBoundField.isZeroConstant() )
          {
            FormLayoutSettings defaults = FormLayoutSettings.getInstance( null );
            // The columns flag picks column or row defaults; minimum defaults go to the lower
            // bound and maximum defaults to the upper bound.
            lowerBoundField.setSize( columns
                ? defaults.getDefaultColumnMinSize()
                : defaults.getDefaultRowMinSize() );
        }
        if( source == upperBoundCheckBox &&
            upperBoundCheckBox.isSelected() &&
            upperBoundField.isZeroConstant() )
        {
            FormLayoutSettings defaults = FormLayoutSettings.getInstance( null );
            upperBoundField.setSize( columns
                ? defaults.getDefaultColumnMaxSize()
                : defaults.getDefaultRowMaxSize() );
        }

        // update enabled states
        updateEnabledStates();

        // fire control modified
        firePropertyChanges();
    }

    /**
     * Change events skip the bound seeding and the enabled-state refresh and only republish the
     * spec.
     */
    private void onSpinnerChanged( ChangeEvent e ) {
        // fire control modified
        firePropertyChanges();
    }

    /**
     * The old value is null, so the component never suppresses the event as unchanged, and
     * listeners are notified on every control change even when the rebuilt spec equals the
     * previous one.
     */
    private void firePropertyChanges() {
        FormSpec formSpec;
        if( columns ) {
            formSpec = getColumnSpec();
            firePropertyChange( COLUMN_SPEC_PROPERTY, null, formSpec );
        } else {
            formSpec = getRowSpec();
            firePropertyChange( ROW_SPEC_PROPERTY, null, formSpec );
        }

        // Fired after the orientation-specific property with the same spec object, so a listener
        // to both sees the specific property first.
        firePropertyChange( FORM_SPEC_PROPERTY, null, formSpec );
    }

    /**
     * Selecting constant disables both bound boxes with their fields and units; any other size
     * enables the boxes, but each field and unit only while its box is checked. E.g. preferred
     * with only maximum checked enables the upper field and unit and leaves the lower ones
     * disabled. The weight spinner is enabled only under grow.
     */
    private void updateEnabledStates() {
        // size constant
        boolean constantSelected = sizeConstantButton.isSelected();
        sizeConstantField.setEnabled( constantSelected );
        sizeConstantUnit.setEnabled( constantSelected );

        // lower bound check box
        lowerBoundCheckBox.setEnabled( !constantSelected );

        // upper bound check box
        upperBoundCheckBox.setEnabled( !constantSelected );

        // lower bound
        boolean lowerBoundSelected =
            !constantSelected && lowerBoundCheckBox.isSelected();
        lowerBoundField.setEnabled( lowerBoundSelected );
        lowerBoundUnit.setEnabled( lowerBoundSelected );

        // upper bound
        boolean upperBoundSelected =
            !constantSelected && upperBoundCheckBox.isSelected();
        upperBoundField.setEnabled( upperBoundSelected );
        upperBoundUnit.setEnabled( upperBoundSelected );

        // resize weight spinner
        resizeWeightSpinner.setEnabled( resizeGrowButton.isSelected() );
    }

    /**
     * Returns early when neither flag changes; because the editor starts as columns without
     * combined labels, setColumnSpec leaves the labels untouched until another orientation has
     * been set.
     */
    void setOrientation( boolean columns, boolean combined ) {
        if( this.columns == columns &&
            this.showCombinedLabels == combined )
            return;

        this.columns = columns;
        this.showCombinedLabels = combined;

        // store original labels
        if( leadingText == null ) {
            // Captured only on the first real change, when the buttons still carry the column
            // texts set in initComponents, so later calls can rebuild column and combined labels
            // from them.
            leadingText = alignLeftButton.getTextWithMnemonic();
            trailingText = alignRightButton.getTextWithMnemonic();
        }

        // update labels
        if( combined ) {
            // Combined mode keeps the column label and appends the row word, so the left button
            // reads "&left / top".
            alignLeftButton.setTextWithMnemonic( leadingText + " / " + TOP_LABEL );
            alignRightButton.setTextWithMnemonic( trailingText + " / " + BOTTOM_LABEL );
        } else if( columns ) {
            alignLeftButton.setTextWithMnemonic( leadingText );
            alignRightButton.setTextWithMnemonic( trailingText );
        } else {
            // Row mode replaces the labels instead of appending to them.
            alignLeftButton.setTextWithMnemonic( TOP_MNEMONIC_TEXT );
            alignRightButton.setTextWithMnemonic( BOTTOM_MNEMONIC_TEXT );
        }
    }

    /**
     * Creates the controls, places them on a five-column, ten-row grid and groups the radio
     * buttons; the constructor registers listeners only after this runs.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        LabeledSeparator hr = new LabeledSeparator();
        alignLeftButton = new MnemonicRadioButton();
        alignCenterButton = new MnemonicRadioButton();
        alignRightButton = new MnemonicRadioButton();
        alignFillButton = new MnemonicRadioButton();
        LabeledSeparator hr2 = new LabeledSeparator();
        sizeDefaultButton = new MnemonicRadioButton();
        sizePreferredButton = new MnemonicRadioButton();
        sizeMinimumButton = new MnemonicRadioButton();
        sizeConstantButton = new MnemonicRadioButton();
        sizeConstantField = new SizeEditorPanel();
        sizeConstantUnit = new PrototypeComboBox();
        lowerBoundCheckBox = new MnemonicCheckBox();
        lowerBoundField = new SizeEditorPanel();
        lowerBoundUnit = new PrototypeComboBox();
        upperBoundCheckBox = new MnemonicCheckBox();
        upperBoundField = new SizeEditorPanel();
        upperBoundUnit = new PrototypeComboBox();
        LabeledSeparator hr3 = new LabeledSeparator();
        resizeNoneButton = new MnemonicRadioButton();
        resizeGrowButton = new MnemonicRadioButton();
        resizeWeightSpinner = new FormSpinner();

        //======== this ========
        setLayout(new MigLayout(
            "insets 0",
            // columns
            "[indent!,fill]" +
            "0" +
            "[70:n]" +
            "[60:n,fill]" +
            "[60:n,fill]" +
            "0" +
            "[grow]",
            // rows
            "[center]" +
            "[center]" +
            "para" +
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]" +
            "para" +
            "[center]" +
            "[center]" +
            "[center]"));

        //---- hr ----
        hr.setText("Default alignment");
        // Cell arguments are column, row, then column and row span: separators span all five
        // columns, while the rows between them use columns 1 to 3.
        add(hr, "cell 0 0 5 1");

        //---- alignLeftButton ----
        alignLeftButton.setTextWithMnemonic("&left");
        // All four alignment buttons share one spanning cell, so they flow side by side in a
        // single row; the three named size buttons do the same.
        add(alignLeftButton, "cell 1 1 3 1");

        //---- alignCenterButton ----
        alignCenterButton.setTextWithMnemonic("&center");
        add(alignCenterButton, "cell 1 1 3 1");

        //---- alignRightButton ----
        alignRightButton.setTextWithMnemonic("&right");
        add(alignRightButton, "cell 1 1 3 1");

        //---- alignFillButton ----
        alignFillButton.setTextWithMnemonic("&fill");
        // Fill, default size and none are the initial selections, which the constructor's
        // updateEnabledStates call then reflects.
        alignFillButton.setSelected(true);
        add(alignFillButton, "cell 1 1 3 1");

        //---- hr2 ----
        hr2.setText("Size");
        add(hr2, "cell 0 2 5 1");

        //---- sizeDefaultButton ----
        sizeDefaultButton.setSelected(true);
        sizeDefaultButton.setTextWithMnemonic("&default");
        add(sizeDefaultButton, "cell 1 3 3 1");

        //---- sizePreferredButton ----
        sizePreferredButton.setTextWithMnemonic("&preferred");
        add(sizePreferredButton, "cell 1 3 3 1");

        //---- sizeMinimumButton ----
        sizeMinimumButton.setTextWithMnemonic("minim&um");
        add(sizeMinimumButton, "cell 1 3 3 1");

        //---- sizeConstantButton ----
        sizeConstantButton.setTextWithMnemonic("c&onstant");
        // The constant row and the two bound rows each put their toggle in column 1, the size
        // field in column 2 and the unit combo in column 3.
        add(sizeConstantButton, "cell 1 4");

        //---- sizeConstantField ----
        sizeConstantField.setTypeComboBox(sizeConstantUnit);
        // Each size field is given its unit combo box before either is added.
        add(sizeConstantField, "cell 2 4");

        //---- sizeConstantUnit ----
        add(sizeConstantUnit, "cell 3 4");

        //---- lowerBoundCheckBox ----
        lowerBoundCheckBox.setTextWithMnemonic("&minimum");
        add(lowerBoundCheckBox, "cell 1 5");

        //---- lowerBoundField ----
        lowerBoundField.setTypeComboBox(lowerBoundUnit);
        add(lowerBoundField, "cell 2 5");

        //---- lowerBoundUnit ----
        add(lowerBoundUnit, "cell 3 5");

        //---- upperBoundCheckBox ----
        upperBoundCheckBox.setTextWithMnemonic("ma&ximum");
        add(upperBoundCheckBox, "cell 1 6");

        //---- upperBoundField ----
        upperBoundField.setTypeComboBox(upperBoundUnit);
        add(upperBoundField, "cell 2 6");

        //---- upperBoundUnit ----
        add(upperBoundUnit, "cell 3 6");

        //---- hr3 ----
        hr3.setText("Resize behavior");
        add(hr3, "cell 0 7 5 1");

        //---- resizeNoneButton ----
        resizeNoneButton.setSelected(true);
        resizeNoneButton.setTextWithMnemonic("&none");
        add(resizeNoneButton, "cell 1 8");

        //---- resizeGrowButton ----
        resizeGrowButton.setTextWithMnemonic("&grow");
        add(resizeGrowButton, "cell 1 9");

        //---- resizeWeightSpinner ----
        resizeWeightSpinner.setModel(new SpinnerNumberModel(Double.valueOf(1D), Double.valueOf(0D), Double.valueOf(1D), Double.valueOf(0.1D)));
        // The model set above starts at 1.0 and limits the spinner to 0.0 through 1.0 in steps of
        // 0.1, all as Double values.
        add(resizeWeightSpinner, "cell 2 9");

        //---- buttonGroup1 ----
        ButtonGroup buttonGroup1 = new ButtonGroup();
        // The three groups keep one choice each for alignment, size and resize; the two bound
        // check boxes are ungrouped and toggle independently.
        buttonGroup1.add(alignLeftButton);
        buttonGroup1.add(alignCenterButton);
        buttonGroup1.add(alignRightButton);
        buttonGroup1.add(alignFillButton);

        //---- buttonGroup2 ----
        ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(sizeDefaultButton);
        buttonGroup2.add(sizePreferredButton);
        buttonGroup2.add(sizeMinimumButton);
        buttonGroup2.add(sizeConstantButton);

        //---- buttonGroup3 ----
        ButtonGroup buttonGroup3 = new ButtonGroup();
        buttonGroup3.add(resizeNoneButton);
        buttonGroup3.add(resizeGrowButton);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private MnemonicRadioButton alignLeftButton;
    private MnemonicRadioButton alignCenterButton;
    private MnemonicRadioButton alignRightButton;
    private MnemonicRadioButton alignFillButton;
    private MnemonicRadioButton sizeDefaultButton;
    private MnemonicRadioButton sizePreferredButton;
    private MnemonicRadioButton sizeMinimumButton;
    private MnemonicRadioButton sizeConstantButton;
    private SizeEditorPanel sizeConstantField;
    private PrototypeComboBox sizeConstantUnit;
    private MnemonicCheckBox lowerBoundCheckBox;
    private SizeEditorPanel lowerBoundField;
    private PrototypeComboBox lowerBoundUnit;
    private MnemonicCheckBox upperBoundCheckBox;
    private SizeEditorPanel upperBoundField;
    private PrototypeComboBox upperBoundUnit;
    private MnemonicRadioButton resizeNoneButton;
    private MnemonicRadioButton resizeGrowButton;
    private FormSpinner resizeWeightSpinner;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
