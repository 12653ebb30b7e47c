/*
 * Builds a submenu of radio options, one per triple in locations, that set one constraint property
 * on a group of components. commonValue reads each component's constraint value, falling back to
 * defaultValue, and returns the NO_VALUE sentinel when any two differ, so an option is preselected
 * only when all components agree. Subclasses can override how values are read, written and
 * compared.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Action group for selecting a component constraint property.
 */
public class PropertyBase
    extends ActionGroup
{
    /** special value not used for any radiobutton */
    private static final Object NO_VALUE = PropertyBase.class;


    final String constraintKey;
    final Object defaultValue;

    public PropertyBase(FormDesignerPanel formSource, FormComponent[] components, String text,
        String constraintKey, Object[] locations, String[] tooltips, Object defaultValue, boolean compact)
    {
        super(text);

        this.constraintKey = constraintKey;
        this.defaultValue = defaultValue;

        Object commonValue = commonValue(components);

        setSubMenu(true);
        setCompact(compact);

        // locations is read in triples: [i] is the option text and [i+1] its value, with [i+2] not
        // read here; tooltips holds one entry per triple, so i = 3 uses tooltips[1].
        for (int i = 0; i < locations.length; i += 3) {
            RadioOption radioButton = new RadioOption(this,
                formSource, components, (String) locations[i],
                (tooltips != null) ? tooltips[i / 3] : null, locations[i + 1]);
            if (commonValue != NO_VALUE && valuesEqual(commonValue, locations[i + 1]))
                radioButton.setSelected(true);
            addAction(radioButton);
        }
    }

    private Object commonValue(FormComponent[] components) {
        // components must have at least one element.
        Object commonValue = getConstraintValue(components[0], constraintKey, defaultValue);
        for (int i = 1; i < components.length; i++) {
            if (!valuesEqual(getConstraintValue(components[i], constraintKey, defaultValue), commonValue))
                return NO_VALUE;
        }
        return commonValue;
    }

    protected Object getConstraintValue(FormComponent component, String key, Object defaultValue) {
        return component.getConstraints().getProperty(key, defaultValue);
    }

    protected void setConstraintValue(FormComponent component, String key, Object value, Object defaultValue) {
        ComponentUtils.setPropertyIfChanged(component.getConstraints(), key, value);
    }

    protected boolean valuesEqual(Object value1, Object value2) {
        return StringUtil.safeEquals(value1, value2);
    }
}
