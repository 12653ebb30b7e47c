/*
 * Opens a NewStringDialog given the chooser's existing keys. A result of 0 adds the entered key to
 * the table model and selects it, and any other result changes nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class KeyDispatchAction
    extends AbstractAction
{
    final KeyChooserDialog host;

    KeyDispatchAction(KeyChooserDialog host)
    {
        super();
        this.host = host;
    }

    public void actionPerformed(ActionEvent evt)
    {
        NewStringDialog dialog = new NewStringDialog(host, host.keys);
        if (dialog.showAndGetResult() == 0) {
            String newKey = dialog.getKey();
            host.tableModel.addKey(newKey);
            host.selectKey(newKey);
        }
    }
}
