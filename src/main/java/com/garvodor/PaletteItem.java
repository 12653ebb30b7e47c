/*
 * Describes one palette entry: name, icon, description, type code and class name, plus
 * package-level flags and an owning ComponentGroup. Each public setter returns early on an
 * unchanged value and otherwise reports the property to the owner's model along with the item's
 * index in the group. An item can be attached to one group at a time.
 */
package com.garvodor;

import javax.swing.Icon;

public class PaletteItem
{
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CONTAINER = 1;
    public static final int TYPE_WINDOW = 2;
    public static final int TYPE_OTHER = 3;

    private String name;
    private Icon icon;
    private String description;
    private int type = TYPE_DEFAULT;
    private String className;

    private int flags = 1;
    private ComponentGroup owner;

    public PaletteItem( String name, Icon icon, String description, int type, String className ) {
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.type = type;
        this.className = className;
    }

    /**
     * Copies the five descriptive fields only; flags stay at 1 and owner null, so the copy is
     * unattached and free to join a group.
     */
    PaletteItem( PaletteItem item ) {
        name = item.name;
        icon = item.icon;
        description = item.description;
        type = item.type;
        className = item.className;
    }

    public String getName() {
        return name;
    }

    public void setName( String newName ) {
        if( StringUtil.safeEquals( name, newName ) ) return;

        name = newName;
        fireChange( "name" );
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon( Icon newIcon ) {
        if( StringUtil.safeEquals( icon, newIcon ) ) return;

        icon = newIcon;
        fireChange( "icon" );
    }

    public String getDescription() {
        return description;
    }

    public void setDescription( String newDescription ) {
        if( StringUtil.safeEquals( description, newDescription ) ) return;

        description = newDescription;
        fireChange( "description" );
    }

    public int getType() {
        return type;
    }

    public void setType( int newType ) {
        if( type == newType ) return;

        type = newType;
        fireChange( "type" );
    }

    public String getClassName() {
        return className;
    }

    public void setClassName( String newClassName ) {
        if( StringUtil.safeEquals( className, newClassName ) ) return;

        className = newClassName;
        // The event name here is itemClassName, not className, so listeners must match that
        // string.
        fireChange( "itemClassName" );
    }

    int getFlags() {
        return flags;
    }

    /**
     * Unlike the public setters, fires no change event.
     */
    void setFlags( int flags ) {
        this.flags = flags;
    }

    private void fireChange( String propName ) {
        // Silent while detached or when the group has no model.
        if( owner != null && owner.getModel() != null )
            owner.getModel().fireChange( FormChangeEvent.TYPE_ITEM_CHANGED, owner, this,
                                owner.indexOfChild( this ), propName );
    }

    public ComponentGroup getOwner() {
        return owner;
    }

    void setOwner( ComponentGroup newGroup ) {
        // Attaching while attached throws; passing null detaches, after which a new group may be
        // set. Example: with owner A, setOwner(B) throws, but setOwner(null) then setOwner(B)
        // succeeds.
        if( owner != null && newGroup != null )
            throw new IllegalStateException( "Already attached (current=\"" +
                                             owner.getName() + "\", new=\"" + newGroup.getName() + "\")." );
        owner = newGroup;
    }
}
