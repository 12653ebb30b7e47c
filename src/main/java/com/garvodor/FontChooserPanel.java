/*
 * Edits a font as a set of changes to a base font: family (null means unchanged), bold and italic
 * as set, clear or unchanged, and size as a relative delta or an absolute point size.
 * setSelectedFont breaks a font into these fields and syncs the widgets, raising the updating flag
 * so the widget events it causes are ignored. User actions write the fields directly and call
 * listener.updateValue(). getSelectedFont turns the fields back into a SwingDerivedFont, or null
 * when nothing is changed.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class FontChooserPanel extends JPanel implements FontHolder {
  final FontEditor context;
  /**
   * First combo entry; choosing it sets nameChange back to null.
   */
  private static final String UNCHANGED_TEXT = "(unchanged)";

  private final FontEditorPanel listener;
  /**
   * True while fields or widgets are set from code; both event handlers return early while it is
   * set.
   */
  private boolean updating;
  /**
   * Stays 12 until setSelectedFont reads a base font, and falls back to 12 when there is none.
   */
  private int baseSize = 12;
  private String nameChange;
  /**
   * Bitmask: Font.BOLD or Font.ITALIC in the low bits means set, the same bit shifted left by 16
   * means clear, and neither means unchanged.
   */
  private int styleChange;
  /**
   * A delta from baseSize when absoluteSize is false, and a point size when it is true.
   */
  private int sizeChange;
  private boolean absoluteSize;

  FontChooserPanel(FontEditor s, FontEditorPanel l) {
    super();

    context = s;
    listener = l;

    initComponents();

    if (LookAndFeelUtils.isOpacityFixNeeded()) {
      LookAndFeelUtils.fixOpaqueness(this);
    }

    // create model for family combobox
    String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment()
      .getAvailableFontFamilyNames();
    SortedComboBoxModel<String> model = new SortedComboBoxModel<>(families);
    model.insertElementAt(UNCHANGED_TEXT, 0);
    model.setSelectedItem(UNCHANGED_TEXT);
    familyCombo.setModel(model);

    // create editor for relative font size spinner
    relativeSpinner.setEditor(new JSpinner.NumberEditor(relativeSpinner, "+#;-#"));
    // Runs with absoluteSize still false, so only the relative spinner starts out enabled.
    updateSpinnerEnabled();

    // add listeners
    familyCombo.addActionListener(this::onButtonAction);

    boldUnchanged.addActionListener(this::onButtonAction);
    boldSet.addActionListener(this::onButtonAction);
    boldClear.addActionListener(this::onButtonAction);

    italicUnchanged.addActionListener(this::onButtonAction);
    italicSet.addActionListener(this::onButtonAction);
    italicClear.addActionListener(this::onButtonAction);

    relativeSizeButton.addActionListener(this::onButtonAction);
    absoluteSizeButton.addActionListener(this::onButtonAction);

    relativeSpinner.addChangeListener(this::onSpinnerChange);
    absoluteSpinner.addChangeListener(this::onSpinnerChange);
  }

  @Override
  public Font getSelectedFont() {
    // Returns null when no family, style or size change is recorded.
    return (nameChange == null && styleChange == 0 && sizeChange == 0)
      ? null : new SwingDerivedFont(nameChange, styleChange, sizeChange, absoluteSize);
  }

  @Override
  public void setSelectedFont(Font font) {
    // Held for the whole method so that selecting combo items, radio buttons and spinner values
    // does not feed back through onButtonAction or onSpinnerChange.
    updating = true;

    // get base font
    Font baseFont = (Font)context.getComponentContext().getDefaultValue();
    baseSize = (baseFont != null) ? baseFont.getSize() : 12;

    // get changes
    if (font instanceof SwingDerivedFont) {
      SwingDerivedFont derivedFont = (SwingDerivedFont)font;
      nameChange = derivedFont.getNameChange();
      styleChange = derivedFont.getStyleChange();
      sizeChange = derivedFont.getSizeChange();
      absoluteSize = derivedFont.isAbsoluteSize();
    } else if (font != null) {
      String name = font.getName();
      int style = font.getStyle();
      int size = font.getSize();
      if (baseFont != null) {
        int baseStyle = baseFont.getStyle();
        nameChange = null;
        styleChange = 0;

        if (!name.equals(baseFont.getName())) {
          nameChange = name;
        }

        if (style != baseStyle) {
          // Example: base BOLD (1) and font ITALIC (2) give 2 & ~1 = 2 (set italic) and (1 & ~2)
          // << 16 = 65536 (clear bold), so styleChange is 65538.
          styleChange = (style & ~baseStyle) | ((baseStyle & ~style) << 16);
        }

        // Example: base 12 and font 14 give a relative change of +2.
        sizeChange = size - baseFont.getSize();
        absoluteSize = false; // size relative to base font
      } else {
        nameChange = name;
        // With no base font, every style is stated: present bits are set and missing bold/italic
        // bits (mask 3) are cleared. For PLAIN this is 3 << 16.
        styleChange = style | ((~style & 3) << 16);
        sizeChange = size;
        absoluteSize = true;
      }
    } else { // no font changes -> select unchanged
      nameChange = null;
      styleChange = 0;
      sizeChange = 0;
      absoluteSize = false;
    }

    // set GUI state
    if (nameChange != null) {
      familyCombo.setSelectedItem(nameChange);

      // add family to list if font does not exist (or is not available on system)
      if (!nameChange.equals(familyCombo.getSelectedItem())) {
        familyCombo.addItem(nameChange);
        // select added family in combo box
        familyCombo.setSelectedItem(nameChange);
      }
    } else
      familyCombo.setSelectedItem(UNCHANGED_TEXT);
    // Set is checked before clear, so the set bit wins if both bits are present.
    if ((styleChange & Font.BOLD) != 0)
      boldSet.setSelected(true);
    else if ((styleChange & (Font.BOLD << 16)) != 0)
      boldClear.setSelected(true);
    else
      boldUnchanged.setSelected(true);
    if ((styleChange & Font.ITALIC) != 0)
      italicSet.setSelected(true);
    else if ((styleChange & (Font.ITALIC << 16)) != 0)
      italicClear.setSelected(true);
    else
      italicUnchanged.setSelected(true);
    // Both spinners are kept in step. Example with base 12: absolute 16 shows relative +4, and
    // relative +2 shows absolute 14.
    if (absoluteSize) {
      absoluteSizeButton.setSelected(true);
      absoluteSpinner.setIntValue(sizeChange);
      relativeSpinner.setIntValue(sizeChange - baseSize);
    } else {
      relativeSizeButton.setSelected(true);
      relativeSpinner.setIntValue(sizeChange);
      absoluteSpinner.setIntValue(baseSize + sizeChange);
    }
    ((SpinnerNumberModel)relativeSpinner.getModel()).setMinimum(1 - baseSize);
    updateSpinnerEnabled();

    updating = false;
  }

  /**
   * Applies one widget event to the change fields, then notifies the editor panel.
   */
  private void onButtonAction(ActionEvent e) {
    if (updating) {
      return;
    }

    Object source = e.getSource();
    if (source == familyCombo) {
      nameChange = familyCombo.getSelectedItem();
      if (UNCHANGED_TEXT.equals(nameChange)) {
        nameChange = null;
      }
    } else if (source == boldUnchanged) {
      // Unchanged clears both bits of the pair. Set and clear each turn off the opposite bit, so
      // at most one bit per pair is on.
      styleChange &= ~(Font.BOLD | (Font.BOLD << 16));
    } else if (source == boldSet) {
      styleChange = (styleChange & ~(Font.BOLD << 16)) | Font.BOLD;
    } else if (source == boldClear) {
      styleChange = (styleChange & ~Font.BOLD) | (Font.BOLD << 16);
    } else if (source == italicUnchanged) {
      styleChange &= ~(Font.ITALIC | (Font.ITALIC << 16));
    } else if (source == italicSet) {
      styleChange = (styleChange & ~(Font.ITALIC << 16)) | Font.ITALIC;
    } else if (source == italicClear) {
      styleChange = (styleChange & ~Font.ITALIC) | (Font.ITALIC << 16);
    } else if (source == relativeSizeButton) {
      boolean oldAbsoluteSize = absoluteSize;
      absoluteSize = false;
      // Switching mode takes the spinner's current value as the new sizeChange.
      sizeChange = relativeSpinner.getIntValue();
      updateSpinnerEnabled();
      // Focus moves only when the mode actually changed.
      if (oldAbsoluteSize)
        relativeSpinner.requestFocus(); // move focus to enabled spinner
    } else if (source == absoluteSizeButton) {
      boolean oldAbsoluteSize = absoluteSize;
      absoluteSize = true;
      sizeChange = absoluteSpinner.getIntValue();
      updateSpinnerEnabled();
      if (!oldAbsoluteSize)
        absoluteSpinner.requestFocus(); // move focus to enabled spinner
    }

    listener.updateValue();
  }

  /**
   * Writes a spinner's value into sizeChange and switches the mode to match that spinner.
   */
  private void onSpinnerChange(ChangeEvent e) {
    if (updating) {
      return;
    }

    Object source = e.getSource();
    if (source == relativeSpinner) {
      absoluteSize = false;
      sizeChange = relativeSpinner.getIntValue();
      // Flag raised around the mirror update so the other spinner's change event does not re-enter
      // and flip absoluteSize back.
      updating = true;
      absoluteSpinner.setIntValue(baseSize + sizeChange);
      updating = false;
    } else if (source == absoluteSpinner) {
      absoluteSize = true;
      sizeChange = absoluteSpinner.getIntValue();
      updating = true;
      relativeSpinner.setIntValue(sizeChange - baseSize);
      updating = false;
    }

    listener.updateValue();
  }

  /**
   * Exactly one spinner is enabled, matching the current size mode.
   */
  private void updateSpinnerEnabled() {
    relativeSpinner.setEnabled(!absoluteSize);
    absoluteSpinner.setEnabled(absoluteSize);
  }

  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

    LabeledSeparator separator1 = new LabeledSeparator();
    familyLabel = new MnemonicLabel();
    familyCombo = new FormComboBox<>();
    LabeledSeparator separator2 = new LabeledSeparator();
    boldLabel = new MnemonicLabel();
    boldUnchanged = new MnemonicRadioButton();
    boldSet = new MnemonicRadioButton();
    boldClear = new MnemonicRadioButton();
    italicLabel = new MnemonicLabel();
    italicUnchanged = new MnemonicRadioButton();
    italicSet = new MnemonicRadioButton();
    italicClear = new MnemonicRadioButton();
    LabeledSeparator separator3 = new LabeledSeparator();
    relativeSizeButton = new MnemonicRadioButton();
    relativeSpinner = new FormSpinner();
    absoluteSizeButton = new MnemonicRadioButton();
    absoluteSpinner = new FormSpinner();

    //======== this ========
    setLayout(new MigLayout(
        "",
        // columns
        "[indent!,fill]" +
        "0" +
        "[]" +
        "[60:n]" +
        "[grow]" +
        "[fill]",
        // rows
        "[center]" +
        "[center]" +
        "para" +
        "[center]" +
        "[center]" +
        "[center]" +
        "para" +
        "[center]" +
        "[center]" +
        "[center]"));

    //---- separator1 ----
    separator1.setText("Family");
    add(separator1, "cell 0 0 4 1");

    //---- familyLabel ----
    familyLabel.setTextWithMnemonic("&Family:");
    familyLabel.setLabelFor(familyCombo);
    add(familyLabel, "cell 1 1");
    add(familyCombo, "cell 2 1 2 1,growx");

    //---- separator2 ----
    separator2.setText("Style");
    add(separator2, "cell 0 2 4 1");

    //---- boldLabel ----
    boldLabel.setTextWithMnemonic("Bold:");
    add(boldLabel, "cell 1 3");

    //---- boldUnchanged ----
    boldUnchanged.setTextWithMnemonic("&unchanged");
    boldUnchanged.setSelected(true);
    // The three radio buttons share cell 2 3 and are laid out in one row, spanning two columns.
    add(boldUnchanged, "cell 2 3 2 1");

    //---- boldSet ----
    boldSet.setTextWithMnemonic("&set");
    add(boldSet, "cell 2 3 2 1");

    //---- boldClear ----
    boldClear.setTextWithMnemonic("&clear");
    add(boldClear, "cell 2 3 2 1");

    //---- italicLabel ----
    italicLabel.setTextWithMnemonic("Italic:");
    add(italicLabel, "cell 1 4");

    //---- italicUnchanged ----
    italicUnchanged.setTextWithMnemonic("u&nchanged");
    italicUnchanged.setSelected(true);
    add(italicUnchanged, "cell 2 4 2 1");

    //---- italicSet ----
    italicSet.setTextWithMnemonic("s&et");
    add(italicSet, "cell 2 4 2 1");

    //---- italicClear ----
    italicClear.setTextWithMnemonic("c&lear");
    add(italicClear, "cell 2 4 2 1");

    //---- separator3 ----
    separator3.setText("Size");
    add(separator3, "cell 0 5 4 1");

    //---- relativeSizeButton ----
    relativeSizeButton.setTextWithMnemonic("&relative");
    relativeSizeButton.setSelected(true);
    add(relativeSizeButton, "cell 1 6");
    add(relativeSpinner, "cell 2 6,growx");

    //---- absoluteSizeButton ----
    absoluteSizeButton.setTextWithMnemonic("&absolute");
    add(absoluteSizeButton, "cell 1 7");

    //---- absoluteSpinner ----
    absoluteSpinner.setModel(new SpinnerNumberModel(12, 1, null, 1));
    add(absoluteSpinner, "cell 2 7,growx");

    //---- buttonGroup1 ----
    ButtonGroup buttonGroup1 = new ButtonGroup();
    buttonGroup1.add(boldUnchanged);
    buttonGroup1.add(boldSet);
    buttonGroup1.add(boldClear);

    //---- buttonGroup2 ----
    ButtonGroup buttonGroup2 = new ButtonGroup();
    buttonGroup2.add(italicUnchanged);
    buttonGroup2.add(italicSet);
    buttonGroup2.add(italicClear);

    //---- buttonGroup3 ----
    ButtonGroup buttonGroup3 = new ButtonGroup();
    buttonGroup3.add(relativeSizeButton);
    buttonGroup3.add(absoluteSizeButton);
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private MnemonicLabel familyLabel;
  private FormComboBox<String> familyCombo;
  private MnemonicLabel boldLabel;
  private MnemonicRadioButton boldUnchanged;
  private MnemonicRadioButton boldSet;
  private MnemonicRadioButton boldClear;
  private MnemonicLabel italicLabel;
  private MnemonicRadioButton italicUnchanged;
  private MnemonicRadioButton italicSet;
  private MnemonicRadioButton italicClear;
  private MnemonicRadioButton relativeSizeButton;
  private FormSpinner relativeSpinner;
  private MnemonicRadioButton absoluteSizeButton;
  private FormSpinner absoluteSpinner;
  // JFormDesigner - End of variables declaration  //GEN-END:variables
}
