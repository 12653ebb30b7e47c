package com.garvodor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The indexed files of one resource root: a folder or an archive (JAR).
 */
class FormCache
{
	private final File file;
	private final SerializableItem[] components;

	FormCache( File file, SerializableItem[] components ) {
		this.file = file;
		this.components = components;
	}

	/** The root folder or archive. */
	File getFile() {
		return file;
	}

	/** All items; names are paths relative to the root. */
	SerializableItem[] getComponents() {
		return components;
	}

	/**
	 * The items of a folder root grouped by their parent folder (relative path, "" for the root
	 * itself); null for an archive, whose items are listed flat.
	 */
	Map<String, StoredFolder> getFileMap() {
		if( !file.isDirectory() )
			return null;

		LinkedHashMap<String, ArrayList<SerializableItem>> groups = new LinkedHashMap<>();
		for( SerializableItem item : components )
			groups.computeIfAbsent( NameUtil.parentPath( item.getName() ), k -> new ArrayList<>() ).add( item );

		LinkedHashMap<String, StoredFolder> map = new LinkedHashMap<>();
		long modified = file.lastModified();
		for( Map.Entry<String, ArrayList<SerializableItem>> e : groups.entrySet() ) {
			SerializableItem[] items = e.getValue().toArray( new SerializableItem[e.getValue().size()] );
			map.put( e.getKey(), new StoredFolder( items, e.getKey(), modified, modified ) );
		}
		return map;
	}
}
