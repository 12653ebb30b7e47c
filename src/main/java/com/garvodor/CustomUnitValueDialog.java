/*
 * Lets the user create or edit a custom unit value made of an identifier and a unit value text.
 * Each field has a hint model that returns a Status for invalid text and null when the text is
 * valid; the identifiers already in use are passed to the constructor to reject duplicates.
 * setUnitValue puts the dialog into edit mode by recording the original identifier, and ok then
 * asks for confirmation before accepting a changed identifier.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.swing.MigLayout;

class CustomUnitValueDialog extends BaseDialog {
   /**
    * Null while creating a new value; set by setUnitValue when editing an existing one.
    */
   private String originalId;
   private HintTextField idField;
   private UnitValueField valueField;

   CustomUnitValueDialog(Component parent, String[] usedIds) {
      super(parent);
      this.initComponents();
      this.idField.setHintModel((text) -> {
         String id = text.trim();
         if (id.isEmpty()) {
            return Status.MANDATORY_ERROR;
         } else if (StringUtil.containsEqual(DefaultConstraintsPanel.reservedWords, id)) {
            return new Status(MessageFormat.format("\"{0}\" is a reserved identifier.", id), null);
         } else {
            for(int i = 0; i < id.length(); ++i) {
               char ch = id.charAt(i);
               // Lower-case letters and "_" are allowed anywhere, digits only after the first
               // character: "a1" passes, while "1a" and "A" are rejected.
               if ((ch < 'a' || ch > 'z') && ch != '_' && (i <= 0 || ch < '0' || ch > '9')) {
                  return new Status(MessageFormat.format("\"{0}\" is not a valid identifier. Only lower case letters, digits and \"_\" are allowed.", id), null);
               }
            }

            // When editing, the value may keep its own identifier: editing "gap" and leaving it as
            // "gap" passes even though "gap" is in usedIds.
            if (this.originalId == null && StringUtil.containsEqual(usedIds, id) || this.originalId != null && !this.originalId.equals(id) && StringUtil.containsEqual(usedIds, id)) {
               return new Status(MessageFormat.format("The identifier \"{0}\" is already used. Please choose an unique identifier.", id), null);
            } else {
               return null;
            }
         }
      });
      this.valueField.setHintModel((text) -> {
         String value = text.trim();
         if (value.isEmpty()) {
            return Status.MANDATORY_ERROR;
         } else {
            // The flag is switched off only for the parse and restored in finally, so it is reset
            // even when parsing throws.
            boolean oldFlag = LayoutConverterHolder.replaceFlag(false);

            try {
               // Parsed for both the horizontal and the vertical direction; a parse exception's
               // message becomes the shown error.
               ConstraintParser.parseUnitValue(value, true);
               ConstraintParser.parseUnitValue(value, false);
            } catch (RuntimeException e) {
               return new Status(e.getMessage(), null);
            } finally {
               LayoutConverterHolder.replaceFlag(oldFlag);
            }

            return null;
         }
      });
   }

   CustomUnitValue createUnitValue() {
      // Both fields are trimmed, matching the trimming the validators apply.
      return new CustomUnitValue(this.idField.getText().trim(), this.valueField.getText().trim(), null);
   }

   void setUnitValue(CustomUnitValue unitValue) {
      this.originalId = unitValue.id;
      this.idField.setText(unitValue.id);
      this.valueField.setText(unitValue.value);
      this.requestFocus(this.valueField);
   }

   @Override
   public void ok() {
      CustomUnitValue unitValue = this.createUnitValue();
      // New values and unchanged identifiers close at once; a changed identifier closes only when
      // the user answers yes, otherwise the dialog stays open.
      if (this.originalId == null || this.originalId.equals(unitValue.id) || MessageDialog.showYesNoQuestion(this, this.getTitle(), MessageFormat.format("You have changed the identifier from \"{0}\" to \"{1}\".\n\nNote that the identifier is stored in form files. Existing form files will not be updated.\n\nDo you want to change the identifier?", this.originalId, unitValue.id))) {
         super.ok();
      }

   }

   private void initComponents() {
      MnemonicLabel idLabel = new MnemonicLabel();
      this.idField = new HintTextField();
      MnemonicLabel valueLabel = new MnemonicLabel();
      this.valueField = new UnitValueField();
      ValidationLabelPanel validationPanel = new ValidationLabelPanel();
      this.setTitleText("Custom unit value");
      this.setMessageText("Specify the custom unit value information.");
      Container contentPanel = this.getCenterComponent();
      // Row 2 is left empty; the validation panel sits in row 3, spanning both columns, after a
      // paragraph gap.
      contentPanel.setLayout(new MigLayout("insets 0", "[fill][grow]", "[][][]para[16:n,grow,bottom]"));
      idLabel.setTextWithMnemonic("&Identifier:");
      idLabel.setLabelFor(this.idField);
      contentPanel.add(idLabel, "cell 0 0");
      this.idField.setSelectAllOnFocus(true);
      this.idField.setColumns(20);
      this.idField.setToolTipText("The (unique) identifier is stored in form files. Choose a short string. Only letters and digits are allowed.");
      contentPanel.add(this.idField, "cell 1 0,growx");
      valueLabel.setTextWithMnemonic("&Value:");
      valueLabel.setLabelFor(this.valueField);
      contentPanel.add(valueLabel, "cell 0 1");
      this.valueField.setSelectAllOnFocus(true);
      this.valueField.setColumns(20);
      contentPanel.add(this.valueField, "cell 1 1,growx");
      contentPanel.add(validationPanel, "cell 0 3 2 1");
   }
}
