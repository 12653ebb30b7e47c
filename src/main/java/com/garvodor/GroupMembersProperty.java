package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Virtual read-only property that shows the names of the buttons
 * that are members of a button group.
 * The child nodes are GroupMemberProperty.
 */
public class GroupMembersProperty
    extends NamedValueBase
{
    private final FormComponent[] members;
    private final String membersText;

    /**
     * Members are the components whose "$buttonGroup" reference names this component. The text
     * joins their names with ", ", for example "a, b".
     */
    public GroupMembersProperty( FormComponent component ) {
        super( "groupMembers", PropertiesViewStrings.getString( 1792 ), null );

        // find the members of the button group
        members = ComponentUtils.findComponentsByReference(
            component.getModel(),
            "$buttonGroup",
            component.getName() );

        // compute text
        StringBuilder buf = new StringBuilder( members.length * 20 );
        for( int i = 0; i < members.length; i++ ) {
            if( i > 0 )
                buf.append( ", " );
            buf.append( members[i].getName() );
        }
        membersText = buf.toString();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public Object getValue() {
        return membersText;
    }

    @Override
    public void setValue( Object value ) {
        // not editable
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public PropertyTableNode[] getChildNodes() {
        PropertyTableNode[] children =
            new PropertyTableNode[members.length];
        // Each child gets its index within the members array.
        for( int i = 0; i < children.length; i++ )
            children[i] = new GroupMemberProperty( members[i], i );
        return children;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }
}
