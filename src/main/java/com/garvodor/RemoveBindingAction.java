package com.garvodor;

import java.awt.event.ActionEvent;

class RemoveBindingAction
        extends CheckableAction
{
    public RemoveBindingAction() {
	ResourceStrings4.addStrings(this, 7695);
    }

    @Override
    protected boolean accepts(ComponentHandles2 node) {
	// performAction casts to BindingProperty, relying on accepts() having returned true for the
	// node.
	return (node instanceof BindingProperty);
    }

    @Override
    protected void perform(ComponentHandles2 node, ActionEvent e) {
	BindingProperty bp = (BindingProperty)node;
	BindingUtils.removeBinding(bp.binding);
    }
}
