package com.garvodor;

import java.util.ArrayList;

/**
 * Base class for objects that have one or more owners.
 * A single owner is stored directly, multiple owners are kept in a list.
 * <p>This implementation is not synchronized.
 */
abstract class OwnedObject {

	OwnedObject( Object owner ) {
		this.owner = owner;
	}

	abstract boolean collectChanges( TimedBatchBuffer buffer, SourceFile file, ArrayList<Object> changes );

	/**
	 * Adds an owner if it is not already an owner.
	 */
	void addOwner( Object newOwner ) {
		// A single owner is compared by identity, but list membership uses equals.
		if( this.owner == newOwner )
			return; // such owner already exists

		if( this.owner instanceof ArrayList ) {
			ArrayList<Object> list = (ArrayList) this.owner;
			if( !list.contains( newOwner ) )
				list.add( newOwner );
		} else {
			ArrayList<Object> list = new ArrayList<>();
			// A null owner is not carried into the list.
			if( this.owner != null )
				list.add( this.owner );
			list.add( newOwner );

			this.owner = list;
		}
	}

	/**
	 * Removes the specified owner.
	 */
	void removeOwner( Object ownerToRemove ) {
		// Once it is a list it stays a list, even with one element, until it becomes empty.
		if( this.owner instanceof ArrayList ) {
			ArrayList<Object> list = (ArrayList) this.owner;
			list.remove( ownerToRemove );
			// An empty list resets to null, so hasOwner returns false.
			if( list.isEmpty() )
				this.owner = null;
		} else {
			if( this.owner == ownerToRemove )
				this.owner = null;
		}
	}

	/**
	 * Indicates whether this object has any owners.
	 */
	boolean hasOwner() {
		return owner != null;
	}

	/** A single owner or a list of owners. */
	Object owner;
}
