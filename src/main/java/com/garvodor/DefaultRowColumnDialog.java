/*
 * Edits the default column and row grid specs that ColumnRowDefaults keeps for a settings level,
 * as a LinkedSettingsPanel whose hooks drive it. applySettings loads the defaults object,
 * updateOwnState copies its specs into the two editors, and applyOwnState writes the edited specs
 * back and flushes. hasOwnChanges compares what the editors hold with the stored specs.
 * applySettings must run before hasOwnChanges, updateOwnState or applyOwnState, because those read
 * the defaults field it sets.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

public class DefaultRowColumnDialog
    extends LinkedSettingsPanel
{
    /**
     * Holds the defaults loaded by applySettings and stays null until that call.
     */
    private ColumnRowDefaults defaults;

//---- constructors ---------------------------------------------------------
    public DefaultRowColumnDialog() {
        initComponents();
    }

    @Override
    protected void applySettings(ChainedPreferencesHolder settings) {
        defaults = ColumnRowDefaults.of(settings);
    }

    @Override
    protected boolean matchesSettings(ChainedPreferencesHolder settings) {
        return ColumnRowDefaults.isEnabled(settings);
    }

    @Override
    protected void storeEnabled(ChainedPreferencesHolder settings,boolean enabled) {
        ColumnRowDefaults.setEnabled(enabled, settings);
    }

    @Override
    protected boolean hasOwnChanges() {
        // Specs are compared by their toString text, so two specs with the same text count as
        // equal. A difference in either the column editor or the row editor is enough to report a
        // change.
        return !columnPanel.getGridBagSpec().toString().equals(defaults.getColumnSpec().toString()) ||
               !rowPanel.getGridBagSpec().toString().equals(defaults.getRowSpec().toString());
    }

    @Override
    protected void resetOwn() {
        // This only puts the built-in defaults into the editors. The stored specs change later,
        // when applyOwnState runs.
        columnPanel.showGridBagSpec(ColumnRowDefaults.DEFAULT_COLUMN_SPEC);
        rowPanel.showGridBagSpec(ColumnRowDefaults.DEFAULT_ROW_SPEC);
    }

    @Override
    protected void updateOwnState() {
        columnPanel.showGridBagSpec(defaults.getColumnSpec());
        rowPanel.showGridBagSpec(defaults.getRowSpec());
    }

    @Override
    protected void applyOwnState() {
        // Both specs are set before flush() is called, so a single flush covers the column spec
        // and the row spec.
        defaults.setColumnSpec(columnPanel.getGridBagSpec());
        defaults.setRowSpec(rowPanel.getGridBagSpec());
        defaults.flush();
    }

    @Override
    protected void setOwnEnabled(boolean enabled) {
        // Each label is switched on or off together with its editor.
        LookAndFeelUtils.setEnabledAll(enabled,new Component[] {
            columnLabel,columnPanel,rowLabel,rowPanel
        });
    }

//---- GUI initialization ---------------------------------------------------
    private void initComponents() {
        LabeledSeparator panelCaption = new LabeledSeparator();
        columnLabel = new MnemonicLabel();
        columnPanel = new GridBagSpecEditor();
        rowLabel = new MnemonicLabel();
        rowPanel = new GridBagSpecEditor();

        setPanelVisible(false);

        //======== this ========
        Container contentPane = getContentPane();
        // Column 0 is a fixed indent with no gap after it, so the labels in column 1 sit indented
        // under the caption, which spans all three columns in row 0. The editors go in column 2,
        // which grows.
        contentPane.setLayout(new MigLayout(
            "insets 0",
            // Columns
            "[indent!,fill]0" +
            "[fill]" +
            "[grow,fill]",
            // Rows
            "[center]" +
            "[center]" +
            "[center]"));

        //---- panelCaption ----
        panelCaption.setText("Default properties for new columns/rows");
        contentPane.add(panelCaption,"cell 0 0 3 1");

        //---- columnLabel ----
        columnLabel.setTextWithMnemonic("Column:");
        contentPane.add(columnLabel,"cell 1 1");

        //---- columnPanel ----
        columnPanel.setTitle("Default Column Properties");
        columnPanel.setEditable(true);
        contentPane.add(columnPanel,"cell 2 1");

        //---- rowLabel ----
        rowLabel.setTextWithMnemonic("Row:");
        contentPane.add(rowLabel,"cell 1 2");

        //---- rowPanel ----
        rowPanel.setTitle("Default Row Properties");
        rowPanel.setMnemonicIndex(1);
        contentPane.add(rowPanel,"cell 2 2");
    }

    private MnemonicLabel columnLabel;
    private GridBagSpecEditor columnPanel;
    private MnemonicLabel rowLabel;
    private GridBagSpecEditor rowPanel;
}
