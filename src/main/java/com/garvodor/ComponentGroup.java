/*
 * Palette group that owns an ordered list of PaletteItems and, once attached to a PaletteModel,
 * reports its changes through that model's fireChange. Setters ignore updates that change nothing
 * and otherwise fire TYPE_GROUP_CHANGED with the property name. insertChild and removeChild set or
 * clear the item's owner and fire an item-added or item-removed event with its position. attach
 * accepts one model at a time, so a group must be detached with null before it can be attached to
 * another model.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * A component palette item group containing component palette items.
 */
public class ComponentGroup {
	private String id;
	private String name;
	private Icon icon;
	private String description;
	private boolean hidden;

	/**
	 * Starts at 1; the copy constructor does not copy it, so copies always start at level 1.
	 */
	private int level = 1;
	private final ArrayList<PaletteItem> children = new ArrayList<>();
	private PaletteModel model;

	public ComponentGroup( String id ) {
		this.id = id;
	}

	public ComponentGroup( String id, String name, Icon icon, String description ) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.description = description;
	}

	/**
	 * No events fire while copying, because model is still null; each child is copied into a new
	 * PaletteItem owned by this group.
	 */
	ComponentGroup( ComponentGroup g ) {
		this.id = g.id;
		this.name = g.name;
		this.icon = g.icon;
		this.description = g.description;
		this.hidden = g.hidden;

		// copy items
		int childCount = g.getChildCount();
		children.ensureCapacity( childCount );
		for( int i = 0; i < childCount; i++ )
			insertChild( new PaletteItem( g.getChild( i ) ), -1 );
	}

	public String getId() {
		return id;
	}

	void setId( String id ) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		if( StringUtil.safeEquals( this.name, name ) )
			return;
		this.name = name;
		fireChanged( "name" );
	}

	public String getDisplayName() {
		String dispName = name;
		if( hidden )
			dispName += PaletteMessages.getString( PaletteMessages.hiddenKey );
		return dispName;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon( Icon icon ) {
		if( StringUtil.safeEquals( this.icon, icon ) )
			return;
		this.icon = icon;
		fireChanged( "icon" );
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		if( StringUtil.safeEquals( this.description, description ) )
			return;
		this.description = description;
		fireChanged( "description" );
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden( boolean hidden ) {
		if( this.hidden == hidden )
			return;
		this.hidden = hidden;
		fireChanged( "hidden" );
	}

	int getLevel() {
		return level;
	}

	void setLevel( int level ) {
		this.level = level;
	}

	public int getChildCount() {
		return children.size();
	}

	public PaletteItem getChild( int index ) {
		return children.get( index );
	}

	public PaletteItem[] getChildren() {
		return children.toArray( new PaletteItem[children.size()] );
	}

	public int indexOfChild( PaletteItem i ) {
		return children.indexOf( i );
	}

	public void insertChild( PaletteItem i, int pos ) {
		i.setOwner( this );

		// A negative pos appends, and pos is rewritten to the real index so the event reports it:
		// with 3 children, -1 becomes 3. A pos beyond the size makes ArrayList throw.
		if( pos < 0 ) {
			pos = children.size();
			children.add( i );
		} else {
			children.add( pos, i );
		}

		if( model != null )
			model.fireChange( FormChangeEvent.TYPE_ITEM_ADDED, this, i, pos, null );
	}

	public void removeChild( PaletteItem i ) {
		// Matched with equals. Absent items are ignored silently, and the event carries the
		// position the item was removed from.
		int pos = children.indexOf( i );
		if( pos < 0 )
			return;

		children.remove( pos );
		i.setOwner( null );

		if( model != null )
			model.fireChange( FormChangeEvent.TYPE_ITEM_REMOVED, this, i, pos, null );
	}

	private void fireChanged( String property ) {
		if( model != null )
			model.fireChange( FormChangeEvent.TYPE_GROUP_CHANGED, this, null, model.indexOfChild( this ), property );
	}

	public PaletteModel getModel() {
		return model;
	}

	void attach( PaletteModel model ) {
		// Passing null always succeeds and detaches the group; attaching while already attached
		// throws.
		if( this.model != null && model != null )
			throw new IllegalStateException( "Already attached (current=\"" + this.model.getName() + "\", new=\"" + model.getName() + "\")." );

		this.model = model;
	}
}
