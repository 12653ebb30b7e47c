/*
 * Preferences page for the default MigLayout constraints of new forms (layout, column and row) and
 * for custom unit values. applySettings loads the settings object from the preferences,
 * updateOwnState copies it into the fields, hasOwnChanges compares the fields with it, and
 * applyOwnState writes the fields back and flushes. Custom unit values are read, compared and
 * stored only while hasLinkedSettings is false. The column and row fields are revalidated whenever
 * the custom unit table changes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;

import net.miginfocom.swing.MigLayout;

public class DefaultConstraintsPanel extends LinkedSettingsPanel {
   /**
    * Identifiers a custom unit value may not use; CustomUnitValueDialog rejects any of them.
    */
   static final String[] reservedWords = new String[]{"r", "rel", "related", "u", "unrel", "unrelated", "p", "para", "paragraph", "i", "ind", "indent"};
   /**
    * Null until applySettings runs, while hasOwnChanges, updateOwnState and applyOwnState
    * dereference it, so settings must be applied before those are called.
    */
   private MigLayoutContainerSettings layoutSettings;
   private MnemonicLabel layoutLabel;
   private LayoutConstraintsField layoutField;
   private MnemonicLabel columnLabel;
   private ConstraintTextField columnField;
   private MnemonicLabel rowLabel;
   private ConstraintTextField rowField;
   private LabeledSeparator customUnitsLabel;
   UnitValuesPanel customUnitsEditor;

   public DefaultConstraintsPanel() {
      LayoutConverterHolder.initialize();
      this.initComponents();
      this.columnField.setValidator(new ConstraintValidator(this, true));
      this.rowField.setValidator(new ConstraintValidator(this, false));
      ((BaseTable)this.customUnitsEditor.getValuesTable()).getModel().addTableModelListener((event) -> {
         this.columnField.validateText();
         this.rowField.validateText();
      });
   }

   @Override
   public void bind(String key, Object value, Map<String, Object> properties) {
      // After binding, the custom unit section is hidden.
      super.bind(key, value, properties);
      this.customUnitsLabel.setVisible(false);
      this.customUnitsEditor.setVisible(false);
   }

   @Override
   protected void applySettings(ChainedPreferencesHolder preferences) {
      this.layoutSettings = MigLayoutContainerSettings.getInstance(preferences);
   }

   @Override
   protected boolean matchesSettings(ChainedPreferencesHolder preferences) {
      return MigLayoutContainerSettings.isSettingsEnabled(preferences);
   }

   @Override
   protected void storeEnabled(ChainedPreferencesHolder preferences, boolean enabled) {
      MigLayoutContainerSettings.setSettingsEnabled(enabled, preferences);
   }

   @Override
   protected boolean hasOwnChanges() {
      // Each field's text is compared with the string form of its stored default; the custom unit
      // values count only when the settings are not linked.
      return !this.layoutField.getText().equals(this.layoutSettings.getDefaultLayoutConstraints().toString()) || !this.columnField.getText().equals(this.layoutSettings.getDefaultColumnConstraints().toString()) || !this.rowField.getText().equals(this.layoutSettings.getDefaultRowConstraints().toString()) || !this.hasLinkedSettings() && !this.sameUnitValues(this.customUnitsEditor.getValues(), this.layoutSettings.getCustomUnitValues());
   }

   /**
    * Compares by position and string form, so the same values in a different order count as a
    * change.
    */
   private boolean sameUnitValues(CustomUnitValue[] values, CustomUnitValue[] otherValues) {
      if (values.length != otherValues.length) {
         return false;
      } else {
         for(int i = 0; i < values.length; ++i) {
            if (!values[i].toString().equals(otherValues[i].toString())) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   protected void resetOwn() {
      // Restores the built-in defaults for the three fields only; custom unit values are left as
      // they are.
      this.layoutField.setText("hidemode 3");
      this.columnField.setText("fill");
      this.rowField.setText("");
   }

   @Override
   protected void updateOwnState() {
      this.layoutField.setText(this.layoutSettings.getDefaultLayoutConstraints());
      this.columnField.setText(this.layoutSettings.getDefaultColumnConstraints());
      this.rowField.setText(this.layoutSettings.getDefaultRowConstraints());
      if (!this.hasLinkedSettings()) {
         this.customUnitsEditor.setValues(this.layoutSettings.getCustomUnitValues());
      }

   }

   @Override
   protected void applyOwnState() {
      this.layoutSettings.setDefaultLayoutConstraints(this.layoutField.getText());
      this.layoutSettings.setDefaultColumnConstraints(this.columnField.getText());
      this.layoutSettings.setDefaultRowConstraints(this.rowField.getText());
      if (!this.hasLinkedSettings()) {
         this.layoutSettings.setCustomUnitValues(this.customUnitsEditor.getValues());
      }

      // Flushed once, after every setter has run.
      this.layoutSettings.flush();
   }

   @Override
   protected void setOwnEnabled(boolean enabled) {
      // The separators and the custom unit heading stay enabled either way.
      LookAndFeelUtils.setEnabledAll(enabled, new Component[]{this.layoutLabel, this.layoutField, this.columnLabel, this.columnField, this.rowLabel, this.rowField, this.customUnitsEditor});
   }

   private void initComponents() {
      LabeledSeparator layoutSeparator = new LabeledSeparator();
      this.layoutLabel = new MnemonicLabel();
      this.layoutField = new LayoutConstraintsField();
      LabeledSeparator columnRowSeparator = new LabeledSeparator();
      this.columnLabel = new MnemonicLabel();
      this.columnField = new ConstraintTextField();
      this.rowLabel = new MnemonicLabel();
      this.rowField = new ConstraintTextField();
      ValidationLabelPanel validationPanel = new ValidationLabelPanel();
      this.customUnitsLabel = new LabeledSeparator();
      this.customUnitsEditor = new UnitValuesPanel();
      this.setPanelVisible(false);
      Container contentPane = this.getContentPane();
      // Separators span all three columns, with the first column as an indent; labels go in column
      // 1 and fields in column 2, which is at least 200 pixels and grows.
      contentPane.setLayout(new MigLayout("insets 0,hidemode 3", "[indent!,fill]0[fill][200:n,grow,fill]", "[][][][][]rel[]unrel[][grow,fill]"));
      layoutSeparator.setText("Default layout constraints for new forms");
      contentPane.add(layoutSeparator, "cell 0 0 3 1");
      this.layoutLabel.setText("text");
      this.layoutLabel.setLabelFor(this.layoutField);
      this.layoutLabel.setTextWithMnemonic("&Layout:");
      contentPane.add(this.layoutLabel, "cell 1 1");
      this.layoutField.setEditorButtonVisible(true);
      contentPane.add(this.layoutField, "cell 2 1");
      columnRowSeparator.setText("Default constraints for new columns/rows");
      contentPane.add(columnRowSeparator, "cell 0 2 3 1");
      this.columnLabel.setTextWithMnemonic("&Column:");
      this.columnLabel.setLabelFor(this.columnField);
      contentPane.add(this.columnLabel, "cell 1 3");
      this.columnField.setColumns(true);
      this.columnField.setEditorButtonVisible(true);
      contentPane.add(this.columnField, "cell 2 3");
      this.rowLabel.setTextWithMnemonic("Ro&w:");
      this.rowLabel.setLabelFor(this.rowField);
      contentPane.add(this.rowLabel, "cell 1 4");
      this.rowField.setEditorButtonVisible(true);
      contentPane.add(this.rowField, "cell 2 4");
      contentPane.add(validationPanel, "cell 1 5 2 1");
      this.customUnitsLabel.setText("Custom Unit Values");
      contentPane.add(this.customUnitsLabel, "cell 0 6 3 1");
      this.customUnitsEditor.setBorderVisible(false);
      contentPane.add(this.customUnitsEditor, "cell 1 7 2 1");
   }
}
