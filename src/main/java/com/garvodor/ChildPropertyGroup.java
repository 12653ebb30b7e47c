package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one TimestampChangeTracker per tracked child of a directory, kept in insertion order.
 */
class ChildPropertyGroup
	extends OwnedObject
{
	LinkedHashMap<SourceFile, OwnedObject> childTrackers = new LinkedHashMap<SourceFile, OwnedObject>();

	ChildPropertyGroup( SourceFile file, Object owner )
	{
		super( owner );

		SourceFile[] children = file.listFiles();
		// A file with no listable children starts with an empty map.
		if( children == null || children.length == 0 )
			return;

		for( SourceFile child : children ) {
			if( child.isFile() )
				childTrackers.put( child, new TimestampChangeTracker( child, null )  );
		}
	}

	@Override
	boolean collectChanges( TimedBatchBuffer buffer, SourceFile file, ArrayList<Object> changes )
	{
		// When the file is no longer a directory, every known child modified in the buffer is
		// reported as DELETED followed by the file. Returning false tells the caller to drop
		// this group.
		if( !file.isDirectory() )
		{
			for( SourceFile child : childTrackers.keySet() )
			{
				if( buffer.accepts( child.getName() ) ) {
					changes.add( TimedBatchBuffer.DELETED );
					changes.add( child );
				}
				buffer.removePending( child );
			}
			childTrackers.clear();
			return false;
		}

		// The explicit iterator allows removing children whose own update returns false while
		// iterating.
		for( Iterator<Map.Entry<SourceFile,OwnedObject>> iterator = childTrackers.entrySet().iterator(); iterator.hasNext(); )
		{
			Map.Entry<SourceFile,OwnedObject> entry = iterator.next();
			SourceFile childFile = entry.getKey();
			OwnedObject tracker = entry.getValue();
			if( !tracker.collectChanges( buffer, childFile, changes ) ) {
				iterator.remove();
				buffer.removePending( childFile );
			}
		}

		SourceFile[] children = file.listFiles();
		if( children != null )
		{
			for( SourceFile child : children )
			{
				// Only tracked children not yet known are added. A newly added child is reported
				// as CREATED plus the file, and only if it was modified.
				if( child.isFile() && !childTrackers.containsKey( child ) )
				{
					childTrackers.put( child, new TimestampChangeTracker( child, null ) );
					if( buffer.accepts( child.getName() ) ) {
						changes.add( TimedBatchBuffer.CREATED );
						changes.add( child );
					}
				}
			}
		}

		return true;
	}
}
