/*
 * Shows a status message and two buttons bound to actions built from one ActionSource. The second
 * button runs its action and then refreshes the panel, which re-reads the source's remote-active
 * state and manifest. While remote is active, the message and the first button are hidden.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ActionPanel extends JPanel {
  private final ActionSource context;
  private final CloseWindowAction secondaryAction;

  public ActionPanel(ActionSource source) {
    this.context = source;
    initComponents();

    ShowInfoAction primarAction = new ShowInfoAction(source);
    this.secondaryAction = new CloseWindowAction(source);

    primaryButton.setText((String)primarAction.getValue(Action.NAME));
    secondaryButton.setText((String)secondaryAction.getValue(Action.NAME));

    primaryButton.addActionListener(primarAction);
    // Wrapped so updateState runs after the action and shows whatever state the action left
    // behind; the primary button has no such refresh.
    secondaryButton.addActionListener(evt -> {
      secondaryAction.actionPerformed(evt);
      updateState();
    });

    updateState();
  }

  private void updateState() {
    boolean isActivated = context.isRemoteActive();
    messageLabel.setVisible(!isActivated);
    primaryButton.setVisible(!isActivated);
    // Enabling depends only on the manifest, separately from visibility, so a visible button can
    // still be disabled when there is no manifest.
    primaryButton.setEnabled(context.getManifest() != null);
    messageLabel.setText(LicenseKey.describeLicense(context.getManifest()));
  }

  private void initComponents() {

    messageLabel = new JLabel();
    primaryButton = new MnemonicButton();
    secondaryButton = new MnemonicButton();

    // hidemode 3 makes hidden components take no space, so the message row collapses while remote
    // is active.
    setLayout(new MigLayout(
      "insets para 0 0 0,hidemode 3",
      "[grow]",
      "[center]para[center]"));

    add(messageLabel, "cell 0 0,growx");
    add(primaryButton, "cell 0 1,width button");
    // Both buttons share cell 0 1 and sit side by side in one row.
    add(secondaryButton, "cell 0 1,width button");
  }

  private JLabel messageLabel;
  private MnemonicButton primaryButton;
  private MnemonicButton secondaryButton;
}
