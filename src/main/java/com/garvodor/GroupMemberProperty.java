package com.garvodor;

import com.garvodor.model.FormComponent;

/*
 * Special readonly property used to display components in a list of group members.
 * The values correspond to the name of the component.
 */
class GroupMemberProperty extends NamedValueBase
{
    private final FormComponent component;

    GroupMemberProperty(FormComponent component, int index) {
        // Example: index 2 gives the name "groupMember2" and the display text "members[2]".
        super("groupMember" + index, "members[" + index + "]", String.class);
        this.component = component;
    }

    @Override
    public Object getValue() {
        return component.getName();
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    public boolean isRemovable() {
        return true;
    }
}
