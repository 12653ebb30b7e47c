/*
 * Panel that holds the component of a property cell editor and steers key bindings to it according
 * to which delegate of the owner is active. With the renderer editor, a typed space clicks the
 * owner's default button. With the choice editor, keys select combo box items or open its popup.
 * Otherwise most keys are forwarded to the inner focus target, and focus requests are passed on to
 * that target as well.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

class KeyDelegatePanel extends JPanel {
    final PropertyCellEditor owner;

    KeyDelegatePanel(PropertyCellEditor owner) {
        super(new TrailingFillLayout());
        this.owner = owner;
    }

    @Override // javax.swing.JComponent
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // Only bindings for the focused component are redirected; ancestor and window bindings
        // take the default path.
        if (condition == JComponent.WHEN_FOCUSED) {
            char kc = ks.getKeyChar();
            if (this.owner.getDelegate() == this.owner.rendererEditor) {
                // The click is queued, so it runs after the current key event; the event itself
                // still goes on to super below.
                if (e.getID() == KeyEvent.KEY_TYPED && kc == ' ') {
                    EventQueue.invokeLater(() -> {
                        if (this.owner.defaultButton != null) {
                            this.owner.defaultButton.doClick();
                        }
                    });
                }
            } else if (this.owner.getDelegate() == this.owner.choiceEditor) {
                // The key press that starts editing picks the item (the key typed after it goes to
                // the combo box once that has the focus, which ignores it), at once, so that an
                // Enter right after it stores the item.
                if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                    if (e.getKeyChar() == ' ') {
                        EventQueue.invokeLater(() -> this.owner.choiceEditor.comboBox.showPopup());
                    } else {
                        this.owner.choiceEditor.comboBox.selectWithKeyChar(e.getKeyChar());
                    }
                }
            } else if (ks.getKeyCode() != KeyEvent.VK_SPACE && kc != ' ' || this.owner.getDelegate() == this.owner.checkBoxEditor) {
                return PropertyCellEditor.processKeyBinding((JComponent) getFocusTarget(), ks, e, condition, pressed);
            }
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override // java.awt.Component
    public void requestFocus() {
        getFocusTarget().requestFocus();
    }

    private Component getFocusTarget() {
        // Expects at least one child. For a spinner it returns the editor's text field, which
        // requires a JSpinner.DefaultEditor; for the check box editor it returns the check box.
        Component focusTarget = getComponent(0);
        if (focusTarget instanceof JSpinner) {
            focusTarget = ((JSpinner.DefaultEditor) ((JSpinner) focusTarget).getEditor()).getTextField();
        } else if (this.owner.getDelegate() == this.owner.checkBoxEditor) {
            focusTarget = this.owner.checkBoxEditor.checkBox;
        }
        return focusTarget;
    }
}
