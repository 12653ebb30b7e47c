/*
 * Swing panel that edits an Insets value through four spinners bound to an InsetsPropertyEditor2.
 * The constructor builds the layout, attaches the listeners, then loads the editor's current
 * insets. Every spinner change writes a complete new Insets built from all four spinners to the
 * editor. A null current value is replaced with zero insets.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class InsetsEditorPanel
    extends JPanel
    implements HelpIdProvider
{
    private FormSpinner topSpinner;
    private FormSpinner leftSpinner;
    private FormSpinner bottomSpinner;
    private FormSpinner rightSpinner;
    final InsetsPropertyEditor2 property;

    InsetsEditorPanel(InsetsPropertyEditor2 editor)
    {
        super();
        property = editor;
        initComponents();

        // The listeners are attached before the initial values are loaded, so any change event
        // fired during loading also goes through updateInsets.
        topSpinner.addChangeListener(this::updateInsets);
        leftSpinner.addChangeListener(this::updateInsets);
        bottomSpinner.addChangeListener(this::updateInsets);
        rightSpinner.addChangeListener(this::updateInsets);

        Insets insets = editor.getInsetsValue();
        if (insets != null) {
            topSpinner.setIntValue(insets.top);
            leftSpinner.setIntValue(insets.left);
            bottomSpinner.setIntValue(insets.bottom);
            rightSpinner.setIntValue(insets.right);
        }
        else {
            // The spinners already start at 0 from their models, so the zero insets written here
            // match what is shown.
            editor.setValue(new Insets(0, 0, 0, 0));
        }
    }

    private void updateInsets(ChangeEvent arg)
    {
	        // Argument order top, left, bottom, right matches the Insets constructor and differs
	        // from the on-screen row order.
	        property.setValue(new Insets(
		        topSpinner.getIntValue(),
		        leftSpinner.getIntValue(),
		        bottomSpinner.getIntValue(),
		        rightSpinner.getIntValue()));
    }

    @Override
    public String getHelpId()
    {
        return "ui.property_editors.insets";
    }

    private void initComponents()
    {
        MnemonicLabel topLabel = new MnemonicLabel();
        topSpinner = new FormSpinner();
        JLabel topUnit = new JLabel();
        MnemonicLabel leftLabel = new MnemonicLabel();
        leftSpinner = new FormSpinner();
        JLabel leftUnit = new JLabel();
        MnemonicLabel bottomLabel = new MnemonicLabel();
        bottomSpinner = new FormSpinner();
        JLabel bottomUnit = new JLabel();
        MnemonicLabel rightLabel = new MnemonicLabel();
        rightSpinner = new FormSpinner();
        JLabel rightUnit = new JLabel();
        // MigLayout: no outer insets; columns are label (min 60), spinner (min 60, filled) and
        // unit text; there are four vertically centered rows.
        setLayout(new MigLayout(
            "insets 0",
            "[60:n][60:n,fill][]",
            "[center][center][center][center]"));

        topLabel.setTextWithMnemonic("&Top:");
        topLabel.setLabelFor(topSpinner);
        // MigLayout cell coordinates are column then row.
        add(topLabel, "cell 0 0");

        // Value 0, minimum 0, no maximum, step 1, so an inset can never go negative.
        topSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
        add(topSpinner, "cell 1 0");

        topUnit.setText("pixel");
        add(topUnit, "cell 2 0");

        leftLabel.setTextWithMnemonic("&Left:");
        leftLabel.setLabelFor(leftSpinner);
        add(leftLabel, "cell 0 1");

        leftSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
        add(leftSpinner, "cell 1 1");

        leftUnit.setText("pixel");
        add(leftUnit, "cell 2 1");

        bottomLabel.setTextWithMnemonic("&Bottom:");
        bottomLabel.setLabelFor(bottomSpinner);
        add(bottomLabel, "cell 0 2");

        bottomSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
        add(bottomSpinner, "cell 1 2");

        bottomUnit.setText("pixel");
        add(bottomUnit, "cell 2 2");

        rightLabel.setTextWithMnemonic("&Right:");
        rightLabel.setLabelFor(rightSpinner);
        add(rightLabel, "cell 0 3");

        rightSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
        add(rightSpinner, "cell 1 3");

        rightUnit.setText("pixel");
        add(rightUnit, "cell 2 3");
    }

}
