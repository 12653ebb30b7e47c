/*
 * Keeps the code templates dialog's reset button in step with the text by asking the owner to
 * update it after each insertion or removal.
 */
package com.garvodor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener
    implements DocumentListener {
    final CodeTemplatesDialog owner;

    DocumentChangeListener(CodeTemplatesDialog owner) {
        this.owner = owner;
    }

    /**
     * Attribute-only changes leave the text as it is, so no update is triggered.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        // not used
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.updateResetButton();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.updateResetButton();
    }
}
