/*
 * Builds a scrollable single-column panel with a source's icon, a title, formatted detail text, an
 * optional message and up to two buttons, plus an optional caller-supplied component below them.
 * The constructor first creates and lays out every child, then fills them from the ActionSource
 * and the flags and hides whatever is not wanted. Because the layout uses hidemode 3, hidden
 * children take no space. After construction, setDetailText, setMessage and addButton change the
 * same children.
 */
package com.garvodor;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class ActionPanel2 extends JScrollPane
{
    public ActionPanel2(ActionSource source, boolean hideMessage, String title, boolean hasPrimary, ActionListener primaryListener, JComponent panel) {
        // Must run first, because every field used below stays null until the children are
        // created.
        initComponents();

        // set icon/title/detail
        iconLabel.setIcon(source.getIcon());
        titleField.setText(title);
        // The source's message array is passed as the format arguments, one argument per element.
        textField.setText(StringTable.getFormattedString(773, (Object[]) source.getMessages()));

        // message
        if (hideMessage) {
            messageLabel.setVisible(false);
        }
        else {
            messageLabel.setText(StringTable.getFormattedString(785, new Object[0]));
        }

        // secondary button
        CloseWindowAction closeAction = new CloseWindowAction(source);
        // The label is the close action's Action.NAME value, whose key is "Name", and the same
        // action handles the click.
        secondaryButton.setText((String) closeAction.getValue("Name"));
        secondaryButton.addActionListener(closeAction);

        // primary button
        if (hasPrimary) {
            primaryButton.setText(StringTable.getString(786));
            // The listener is attached only here, so when hasPrimary is false primaryListener is
            // never used and may be null.
            primaryButton.addActionListener(primaryListener);
        }
        else
            primaryButton.setVisible(false);

        // hide detail if desired
        if (source.isRemoteActive())
            textField.setVisible(false);

        // The extra component goes to row 5, one past the five rows declared in initComponents, so
        // MigLayout adds that row itself.
        if (panel != null)
            this.panel.add(panel , "cell 0 5");
    }

    public void setDetailText(String text) {
        textField.setText(text);
    }

    /**
     * A null text hides the label and any other text shows it, even when the constructor hid it
     * because of hideMessage.
     */
    public void setMessage(String text) {
        messageLabel.setText(text);
        messageLabel.setVisible(text != null);
    }

    public void addButton(JButton button) {
        // The new button reuses the primary button's constraint (cell 0 4, button width), so it
        // joins the existing button row even when the primary button is hidden.
        panel.add(button, ((MigLayout) panel.getLayout()).getComponentConstraints(primaryButton));
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        panel = new JPanel();
        iconLabel = new JLabel();
        titleField = new LabelTextArea();
        textField = new ErrorPanel();
        messageLabel = new JLabel();
        primaryButton = new MnemonicButton();
        secondaryButton = new MnemonicButton();

        //======== this ========
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(BorderFactory.createEmptyBorder());
        setViewportBorder(BorderFactory.createEmptyBorder());

        //======== panel ========
        {
            panel.setLayout(new MigLayout(
                "insets dialog,hidemode 3",
                // columns
                "[grow]",
                // rows
                "[center]para[center]para[center]0[center]para[]"));

            //---- iconLabel ----
            panel.add(iconLabel, "cell 0 0,growx");
            panel.add(titleField, "cell 0 1,growx");
            panel.add(textField, "cell 0 2,growx");

            //---- messageLabel ----
            panel.add(messageLabel, "cell 0 3,growx,gapy para");

            //---- primaryButton ----
            panel.add(primaryButton, "cell 0 4,width button");

            //---- secondaryButton ----
            panel.add(secondaryButton, "cell 0 4,width button");
        }
        setViewportView(panel);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel panel;
    private JLabel iconLabel;
    private LabelTextArea titleField;
    private ErrorPanel textField;
    private JLabel messageLabel;
    private MnemonicButton primaryButton;
    private MnemonicButton secondaryButton;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
