package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Base class for the editors of an alternate value field. Wraps a property
 * editor and provides helper methods for the sub-classes.
 */
abstract class BaseEditor implements FocusListener {
    /**
     * Reported errors are formatted with context.propertyName, and the overlay is anchored on the
     * context.
     */
    protected final PropertyEditor editor;
    final AlternateValueField context;

    BaseEditor(AlternateValueField context, PropertyEditor editor) {
        this.context = context;
        this.editor = editor;
    }

    /**
     * Retrieves the editor component.
     */
    abstract JComponent getComponent();

    /**
     * Returns the value shown in the editor.
     */
    abstract Object getValue();

    /**
     * Sets the value shown in the editor.
     * 
     * @param value
     *            The property value to display.
     */
    abstract void setValue(Object value);

    // --------------------------------------------------------------------------
    // Convenience methods
    // --------------------------------------------------------------------------

    /**
     * sets the wrapped property editor to the given value
     */
    protected void setEditorValue(Object value) {
        // Failures from the wrapped editor are reported, not rethrown, so callers continue after a
        // rejected value.
        try {
            editor.setValue(value);
        } catch (Exception e) {
            String message = DesignerStrings.getFormattedString(DesignerStrings.editorFailed,
                    new Object[] { context.propertyName });
            // Without an owner there is nowhere to show an error, so it only goes to the log.
            if (context.owner != null) {
                context.owner.logError(null, message, e);
            } else {
                FormUtils3.logError(message, e);
            }
        }
    }

    /**
     * Returns whether the component is enabled.
     * 
     * @return <b>True</b> if the component is enabled.
     */
    boolean isEnabled() {
        return getComponent().isEnabled();
    }

    /**
     * Toggles this component's enabled state.
     * 
     * @param b
     *            <b>True</b> if the component should be enabled.
     */
    void setEnabled(boolean b) {
        getComponent().setEnabled(b);
    }

    /**
     * Requests focus for the component if it is enabled.
     * 
     * @return True if focus was requested.
     */
    boolean requestComponentFocus() {
        JComponent component = getComponent();
        // A disabled component gets no focus request and the caller sees false.
        if (isEnabled()) {
            component.requestFocus();
            return true;
        }
        return false;
    }

    // --------------------------------------------------------------------------
    // FocusListener interface
    // --------------------------------------------------------------------------

    /**
     * Upon focus, show the category.
     * 
     * @param e
     *            The focus event.
     */
    @Override
    public void focusGained(FocusEvent e) {
        showTooltip();
    }

    /**
     * Upon losing focus, remove the overlay.
     * 
     * @param e
     *            The focus event.
     */
    @Override
    public void focusLost(FocusEvent e) {
        // The ID must match the one set in showTooltip, or the category overlay stays visible
        // after focus leaves.
        PopupSupport.removePopup(AlternateValueField.class.getName(),
                context);
    }

    // --------------------------------------------------------------------------
    // Helpers
    // --------------------------------------------------------------------------

    private void showTooltip() {
        // The property model's category wins; the editor is only asked when the model has none.
        String category = (context.propertyModel != null) ? context.propertyModel
                .getCategory() : null;

        // If the category is null, and the editor is a form editor, get the cat
        // from the editor:
        if (category == null && editor instanceof FormPropertyEditor) {
            category = ((FormPropertyEditor) editor).getCategory();
        }
        // Show the category if it exists.
        if (category != null) {
            // When neither source supplies a category, no overlay is shown.
            BalloonPanel panel = new BalloonPanel(8, false);
            // focusLost uses this ID to find and remove the overlay.
            panel.setID(AlternateValueField.class.getName());
            panel.setContent(new JLabel(category));
            PopupSupport.showPopup(panel, context, false, 3000);
        }
    }

}
