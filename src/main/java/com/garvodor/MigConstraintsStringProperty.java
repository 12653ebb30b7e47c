/*
 * Edits one MigLayout constraint string on one or more components at once. The three layout-level
 * names read and write each FormContainer's layout object, and any other name uses each
 * component's constraints object. The shown value comes from the first component, and writes go to
 * all components. validate parses the string with MigLayout's ConstraintParser and turns a parse
 * failure into a Status. Names are compared with ==, so they must be the same literals checked in
 * the constructor's assertion.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

import net.miginfocom.layout.ConstraintParser;

class MigConstraintsStringProperty
	extends NamedValueBase
	implements Selectable, ValueValidator
{
    /**
     * Must be set before any read or write; index 0 supplies the shown value.
     */
    private FormComponent[] components;

    public MigConstraintsStringProperty(String name, String displayName) {
	super(name, displayName, String.class);
	assert name == "$layoutConstraints" || name == "$columnConstraints" ||
	       name == "$rowConstraints"    || name == "value";
    }

    void setComponents(FormComponent[] components) {
	this.components = components;
    }

    @Override
    public PropertyEditor createPropertyEditor() {
	return new TextPropertyEditor(this);
    }

    @Override
    public Object getValue() {
	Object v = getValueAt(0);
	// A stored null is shown as an empty string.
	return (v != null) ? v : "";
    }

    @Override
    public void setValue(Object value) {
	// DEFAULT_VALUE stores null on every component. Any other value must be a String and is
	// trimmed, so " wrap 2 " becomes "wrap 2".
	String v = (value == FormPropertyEditor.DEFAULT_VALUE) ? null : ((String)value).trim();
	for (int i = 0; i < components.length; i++)
	    setValueAt(i, v);
    }

    @Override
    public boolean isEditable() {
	return true;
    }

    @Override
    public boolean hasCommonValue() {
	// With several components, the value is common only when all of them hold the same string,
	// compared null-safely.
	if (components.length == 1)
	    return true;

	Object v = getValueAt(0);
	for (int i = 1; i < components.length; i++) {
	    if (!StringUtil.safeEquals(v, getValueAt(i)))
		return false;
	}
	return true;
    }

    private Object getValueAt(int i) {
	return getTarget(i).getProperty(getName());
    }

    private void setValueAt(int i, Object value) {
	ComponentUtils.setPropertyIfChanged(getTarget(i), getName(), value);
    }

    @Override
    public ValueValidator<String> getValidator() {
	return this;
    }

    public ValidationResult checkConstraints(String value) {
	// The string is prepared before parsing. Null means valid, and any parser exception becomes a
	// Status carrying its message.
	value = ConstraintParser.prepare(value);
	try {
	    String name = getName();
	    if (name == "$layoutConstraints")
		ConstraintParser.parseLayoutConstraint(value);
	    else if (name == "$columnConstraints")
		ConstraintParser.parseColumnConstraints(value);
	    else if (name == "$rowConstraints")
		ConstraintParser.parseRowConstraints(value);
	    else
		ConstraintParser.parseComponentConstraint(value);
	    return null;
	} catch (Exception ex) {
	    return new Status(ex.getMessage(), ex);
	}
    }

    private FormObject getTarget(int i) {
	FormComponent fc = components[i];
	String name = getName();
	// For the layout-level names each component must be a FormContainer, because of the cast.
	return (name == "$layoutConstraints" || name == "$columnConstraints" || name == "$rowConstraints")
		? ((FormContainer) fc).getLayout()
		: fc.getConstraints();
    }

    @Override
    public ValidationResult validate(Object value) {
	return checkConstraints((String) value);
    }
}
