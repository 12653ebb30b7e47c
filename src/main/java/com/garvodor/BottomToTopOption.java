/*
 * Exposes the inverted top-to-bottom flag of a MigLayout LC as a boolean bottom-to-top property.
 * Each overridden hook casts the untyped component to LC and the root to FormContainer, then
 * delegates to a helper that negates isTopToBottom when reading and negates the value when
 * writing.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

class BottomToTopOption extends MigContainerConstraintsProperty {
    BottomToTopOption() {
        super("bottomToTop", "bottom-to-top", boolean.class, null, null, null);

    }

    protected Boolean getBottomToTopValue(net.miginfocom.layout.LC lc, FormContainer fc) {
        return !lc.isTopToBottom();
    }

    protected void setBottomToTop(net.miginfocom.layout.LC lc, Boolean value) {
        // A null value resets the flow to top-to-bottom, while true becomes setTopToBottom(false).
        lc.setTopToBottom((value != null) ? !value : true);
    }

    protected boolean isBottomToTop(net.miginfocom.layout.LC lc, FormContainer fc) {
        return (!lc.isTopToBottom());
    }

    @Override
    protected boolean hasValue(Object component, Object root) {
        // Reports a value only when the flow runs bottom-to-top, so a top-to-bottom LC counts as
        // unset.
        return isBottomToTop((net.miginfocom.layout.LC) component, (FormContainer) root);
    }

    @Override
    protected void writeValue(Object component, Object value) {
        setBottomToTop((net.miginfocom.layout.LC) component, (Boolean) value);
    }

    @Override
    protected Object readValue(Object component, Object root) {
        return getBottomToTopValue((net.miginfocom.layout.LC) component, (FormContainer) root);
    }
}
