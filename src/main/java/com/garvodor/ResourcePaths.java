package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Index of the resource files (e.g. images) in the resource folders and JARs of a form element.
 */
public abstract class ResourcePaths
	extends FileContext
{
	private static final int HASH_SEED = 1931020343;
	private static final int HASH_ROUNDS = 3;

	private static WeakHashMap<FormElement, ResourcePaths> instances;

	/** Keyed by root path; in the order of the paths. */
	private final LinkedHashMap<String, FormCache> caches = new LinkedHashMap<>();

	public static ResourcePaths getInstance( FormElement fob ) {
		if( fob == null )
			fob = FormGlobals.getContext().findElement( null );

		if( instances == null )
			instances = new WeakHashMap<>();

		return instances.computeIfAbsent( fob, key -> new ResourceInfoCache( key ) );
	}

	ResourcePaths() {
		super( new EntryLoader(), HASH_SEED, HASH_ROUNDS );
	}

	/** Updates the paths (see {@link #getPaths()}) and their resource paths. */
	public abstract void loadEntries();

	/**
	 * The resource path (package prefix) of each folder, parallel to the first paths;
	 * paths beyond its length (JARs) have none.
	 */
	protected abstract String[] getPathValues();

	protected String getDescription() {
		return "Resource Paths";
	}

	@Override
	public void refreshPaths() {
		loadEntries();
	}

	@Override
	protected String getTitle() {
		return getDescription();
	}

	public boolean hasResourcePaths() {
		String[] paths = getPaths();
		return paths != null && paths.length > 0;
	}

	/**
	 * Rescans the folders and JARs.
	 */
	public void reload() {
		refreshPaths();
		evaluate( null, null );

		LinkedHashMap<String, ArrayList<SerializableItem>> folderItems = new LinkedHashMap<>();
		forEachEntry( (folder, item) -> folderItems.computeIfAbsent( folder.getName(), k -> new ArrayList<>() ).add( item ) );

		caches.clear();
		String[] paths = getPaths();
		if( paths == null )
			return;
		for( String path : paths ) {
			File file = new File( path );
			ArrayList<SerializableItem> items = file.isDirectory()
				? folderItems.getOrDefault( path, new ArrayList<>() )
				: readArchive( file );
			caches.put( path, new FormCache( file, items.toArray( new SerializableItem[items.size()] ) ) );
		}
	}

	/**
	 * Rescans as reload does; true if the roots or their items changed. Files not changed since
	 * the last scan keep their item, so items are compared by identity. A dismissed request
	 * rescans nothing and gives false.
	 */
	public boolean refresh( Dismissable request ) {
		if( request != null && request.canDismiss() )
			return false;

		ArrayList<Object> oldEntries = listEntries();
		reload();
		ArrayList<Object> newEntries = listEntries();
		if( oldEntries.size() != newEntries.size() )
			return true;
		for( int i = 0; i < oldEntries.size(); i++ ) {
			// roots compare by path, items by identity
			Object oldEntry = oldEntries.get( i );
			if( (oldEntry instanceof String) ? !oldEntry.equals( newEntries.get( i ) ) : oldEntry != newEntries.get( i ) )
				return true;
		}
		return false;
	}

	private ArrayList<Object> listEntries() {
		ArrayList<Object> entries = new ArrayList<>();
		for( Map.Entry<String, FormCache> e : caches.entrySet() ) {
			entries.add( e.getKey() );
			forEachEntry( (folder, item) -> {
				if( folder.getName().equals( e.getKey() ) )
					entries.add( item );
			} );
		}
		return entries;
	}

	private static ArrayList<SerializableItem> readArchive( File file ) {
		ArrayList<SerializableItem> items = new ArrayList<>();
		if( !file.isFile() )
			return items;

		try( ZipFile zipFile = new ZipFile( file ) ) {
			for( Enumeration<? extends ZipEntry> en = zipFile.entries(); en.hasMoreElements(); ) {
				ZipEntry entry = en.nextElement();
				if( !entry.isDirectory() )
					items.add( new ComponentDescriptor( entry.getName() ) );
			}
		} catch( IOException ex ) {
			// an unreadable archive has no entries
		}
		return items;
	}

	/** The indexed roots, keyed by path. */
	public Map<String, FormCache> getCaches() {
		return caches;
	}

	/**
	 * The resource path (package prefix, dot separated) of the root with the given path;
	 * null if it has none.
	 */
	public String getResourcePath( String path ) {
		String[] paths = getPaths();
		String[] values = getPathValues();
		if( paths == null || values == null )
			return null;
		for( int i = 0; i < paths.length && i < values.length; i++ ) {
			if( paths[i].equals( path ) )
				return values[i];
		}
		return null;
	}

	/**
	 * The items that the filter accepts.
	 */
	public SerializableItem[] filter( SerializableItem[] items, ItemFilter filter ) {
		ArrayList<SerializableItem> result = new ArrayList<>();
		for( SerializableItem item : items ) {
			if( filter.accept( this, item ) )
				result.add( item );
		}
		return result.toArray( new SerializableItem[result.size()] );
	}

	//---- class EntryLoader ----

	/**
	 * Creates one entry per file.
	 */
	private static class EntryLoader
		implements IndexItemLoader
	{
		@Override
		public boolean hasResource( String resName ) {
			return true;
		}

		@Override
		public boolean canLoad( String resName, FileContext context ) {
			return true;
		}

		@Override
		public SerializableItem loadFile( String resName, File saveFile ) {
			return new ComponentDescriptor( resName );
		}

		@Override
		public SerializableItem loadPath( String resName, Path saveFile ) {
			return new ComponentDescriptor( resName );
		}

		@Override
		public SerializableItem loadZipEntry( String resName, ZipFile zipFile, ZipEntry entry ) {
			return new ComponentDescriptor( resName );
		}

		@Override
		public SerializableItem loadStream( ObjectInputStream ois ) throws IOException, ClassNotFoundException {
			return new ComponentDescriptor( ois );
		}
	}
}
