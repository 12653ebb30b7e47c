/*
 * Named, revisioned list of ComponentGroup children that tells registered listeners about added or
 * removed groups and name changes through FormChangeEvent. Groups are attached to the model when
 * added and detached when removed.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class PaletteModel
{
	private String				  name;
	private int					revision = 1;
	private final ArrayList<ComponentGroup>	children = new ArrayList<>();
	private final EventListenerList	listenerList = new EventListenerList();

	public PaletteModel() {
	}

	public PaletteModel( String name ) {
		this.name = name;
	}

	/**
	 * In the constructor no listeners are registered yet, so the group-added events fired by
	 * addChild reach no one.
	 */
	PaletteModel( PaletteModel origPalette ) {
		name = origPalette.name;
		revision = origPalette.revision;

		int n = origPalette.getChildCount();
		children.ensureCapacity( n );
		for( int i = 0; i < n; i++ )
			addChild( new ComponentGroup( origPalette.getChild( i ) ), -1 );
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		// Setting an equal name fires no event.
		if( StringUtil.safeEquals( this.name, name ) )
			return;

		this.name = name;
		fireNameChanged( "name" );
	}

	int getRevision() {
		return revision;
	}

	void setRevision( int revision ) {
		this.revision = revision;
	}

	public int getChildCount() {
		return children.size();
	}

	public ComponentGroup getChild( int index ) {
		return children.get( index );
	}

	public ComponentGroup getChildByName(String id){
		int idx = indexOfName(id);
		return ( idx >= 0 ) ? getChild( idx ) : null;
	}

	public ComponentGroup[] getChildren() {
		return children.toArray( new ComponentGroup[children.size()] );
	}

	public int indexOfChild( ComponentGroup child ) {
		return children.indexOf( child );
	}

	/**
	 * Linear search that calls id.equals, so id must not be null. Returns -1 when no group has
	 * that id.
	 */
	public int indexOfName( String id )
	{
		int pn = getChildCount();
		for ( int k =0; k< pn;k++ ){
		
		if (id.equals(getChild( k ).getId())) return k;}
		return -1;
	}

	public void addChild( ComponentGroup child, int index ) {
		child.attach( this );
		// A negative index appends. Example: with 3 children, index becomes 3, and that position
		// is reported in the event.
		if( index < 0 ) {
			index = children.size();
			children.add( child );
		} else
			children.add( index, child );
		fireChange( FormChangeEvent.TYPE_GROUP_ADDED, child, null, index, null );
	}

	public void removeChild( ComponentGroup child ) {
		// A child that is not present is ignored. The index is read before removal, so the event
		// reports the old position.
		int index = children.indexOf( child );
		if( index < 0 )
			return;

		children.remove( child );
		child.attach( null );
		fireChange( FormChangeEvent.TYPE_GROUP_REMOVED, child, null, index, null );
	}

	public void addChangeListener( PaletteModelListener l ) {
		listenerList.add( PaletteModelListener.class, l );
	}

	public void removeChangeListener( PaletteModelListener l ) {
		listenerList.remove( PaletteModelListener.class, l );
	}

	void fireChange( int type, ComponentGroup group, PaletteItem item,
		int index, String propertyName )
	{
		Object[] listeners = listenerList.getListenerList();
		FormChangeEvent e = null;
		// Listeners are visited last-added first, and one shared event is created lazily, only if
		// a listener exists.
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == PaletteModelListener.class ) {
				if( e == null )
					e = new FormChangeEvent( this, type,
						group, item, index, propertyName );
				((PaletteModelListener)listeners[i+1]).modelChanged( e );
			}
		}
	}

	private void fireNameChanged( String propertyName ) {
		fireChange( FormChangeEvent.TYPE_PALETTE_CHANGED, null, null, -1,
			propertyName );
	}

	/**
	 * Each id is stored before the next is generated, so groups without an id in the same pass get
	 * distinct ids.
	 */
	void ensureIds() {
		for( ComponentGroup g : children ) {
			if( g.getId() == null )
				g.setId( generateUniqueId() );
		}
	}

	public String generateUniqueId() {
		// Tries "id1", "id2" and so on, returning the first id no child uses.
		for( int i = 1;; i++ ) {
			String id = "id" + i;
			if( indexOfName( id ) < 0 )
				return id;
		}
	}
}
