/*
 * Checkable action for property table rows that removes a data binding through BindingUtils.
 * perform uses the row's own binding, or the binding that findBinding locates for it, so accepts
 * and perform rely on the same lookup.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class RemoveBindingAction
        extends CheckableAction
{
    public RemoveBindingAction() {
	BindingStrings.addStrings(this, BindingStrings.TREE_ACTION_REMOVE);
    }

    @Override
    protected boolean accepts(PropertyTableNode node) {
	// a binding row, or the row of a component property that is the target of a binding
	return (node instanceof BindingProperty) || findBinding(node) != null;
    }

    @Override
    protected void perform(PropertyTableNode node, ActionEvent e) {
	BindingUtils.removeBinding((node instanceof BindingProperty) ? ((BindingProperty)node).binding : findBinding(node));
    }

    private static FormBinding findBinding(PropertyTableNode node) {
	// Returns null for nodes that are not bean properties, for objects that are not
	// FormComponents, and for components without a model.
	if (!(node instanceof BeanPropertyNode && ((BeanPropertyNode)node).getFormObject() instanceof FormComponent))
	    return null;

	FormComponent component = (FormComponent) ((BeanPropertyNode)node).getFormObject();
	if (component.getModel() == null)
	    return null;
	// Searches the bindings listed under the component's name for one whose target path equals the
	// property name.
	return BindingUtils.findBindingByTargetPath(BindingUtils.getBindings(component.getModel(), component.getName()), node.getName());
    }
}
