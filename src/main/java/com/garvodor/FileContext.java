package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BiConsumer;

/**
 * Index of the files in some folders (and their sub-folders): one item per file,
 * created by a {@link IndexItemLoader}. Files not changed since the last scan keep their item.
 * The index is stored in a cache file in the user's folder of the application.
 */
public abstract class FileContext
{
	private static final int CACHE_VERSION = 1;

	private final IndexItemLoader loader;
	private final int hashSeed;
	private final int hashRounds;

	private StoredFolder[] folders = new StoredFolder[0];
	private boolean cacheLoaded;

	/**
	 * @param loader creates the items; if null, the loader passed to evaluate is used
	 * @param hashSeed, hashRounds parameters of the hash that tells whether the cache file
	 *        belongs to the current folders
	 */
	protected FileContext( IndexItemLoader loader, int hashSeed, int hashRounds ) {
		this.loader = loader;
		this.hashSeed = hashSeed;
		this.hashRounds = hashRounds;
	}

	/** Updates the list of folders (see {@link #getPaths()}). */
	public abstract void refreshPaths();

	/** The absolute paths of the folders. */
	protected abstract String[] getPaths();

	/** The name of the cache file. */
	protected abstract String getCacheFileName();

	/** Shown in the status line while the folders are scanned. */
	protected abstract String getTitle();

	public void refresh() {
		refreshPaths();
	}

	/**
	 * Scans the folders and brings the index up to date.
	 *
	 * @param request tells whether to stop; may be null
	 * @return false if stopped
	 */
	protected boolean evaluate( Dismissable request, IndexItemLoader defaultLoader ) {
		IndexItemLoader l = (loader != null) ? loader : defaultLoader;
		if( !cacheLoaded ) {
			cacheLoaded = true;
			loadCache( l );
		}

		FormGlobals.getContext().setStatusText( getTitle() );
		try {
			String[] paths = getPaths();
			if( paths == null )
				paths = new String[0];

			StoredFolder[] newFolders = new StoredFolder[paths.length];
			for( int i = 0; i < paths.length; i++ ) {
				StoredFolder old = findFolder( paths[i] );
				HashMap<String, SerializableItem> oldItems = new HashMap<>();
				if( old != null ) {
					for( SerializableItem item : old.getItems() )
						oldItems.put( item.getName(), item );
				}

				long scanTime = System.currentTimeMillis();
				ArrayList<SerializableItem> items = new ArrayList<>();
				if( !collect( new File( paths[i] ), "", l, request, oldItems,
						(old != null) ? old.modifiedTime : 0, items ) )
					return false;

				newFolders[i] = new StoredFolder( items.toArray( new SerializableItem[items.size()] ),
					paths[i], (old != null) ? old.createdTime : scanTime, scanTime );
			}
			folders = newFolders;
			saveCache();
			return true;
		} finally {
			FormGlobals.getContext().setStatusText( null );
		}
	}

	private boolean collect( File dir, String prefix, IndexItemLoader l, Dismissable request,
		HashMap<String, SerializableItem> oldItems, long lastScan, ArrayList<SerializableItem> items )
	{
		File[] files = dir.listFiles();
		if( files == null )
			return true;

		for( File file : files ) {
			if( request != null && request.canDismiss() )
				return false;

			String name = prefix + file.getName();
			if( file.isDirectory() ) {
				if( !collect( file, name + '/', l, request, oldItems, lastScan, items ) )
					return false;
				continue;
			}
			if( !l.canLoad( name, this ) )
				continue;

			// unchanged files keep their item
			SerializableItem item = oldItems.get( name );
			if( item == null || file.lastModified() > lastScan ) {
				try {
					item = l.loadFile( name, file );
				} catch( IOException | RuntimeException ex ) {
					// files that can not be read are left out
					continue;
				}
			}
			if( item != null )
				items.add( item );
		}
		return true;
	}

	/**
	 * Calls the action for each item with the folder that holds it.
	 */
	protected void forEachEntry( BiConsumer<StoredFolder, SerializableItem> action ) {
		for( StoredFolder folder : folders ) {
			for( SerializableItem item : folder.getItems() )
				action.accept( folder, item );
		}
	}

	/**
	 * Whether the index holds an item with the given name (path relative to its folder).
	 */
	protected boolean containsItem( String name ) {
		for( StoredFolder folder : folders ) {
			for( SerializableItem item : folder.getItems() ) {
				if( name.equals( item.getName() ) )
					return true;
			}
		}
		return false;
	}

	private StoredFolder findFolder( String path ) {
		for( StoredFolder folder : folders ) {
			if( folder.getName().equals( path ) )
				return folder;
		}
		return null;
	}

	/**
	 * Whether the name ends with one of the extensions (ignoring case); true if there are none.
	 */
	public static boolean matchesExtension( String[] extensions, String name ) {
		if( extensions == null || extensions.length == 0 )
			return true;
		String lowerName = name.toLowerCase();
		for( String ext : extensions ) {
			if( lowerName.endsWith( ext.toLowerCase() ) )
				return true;
		}
		return false;
	}

	//---- cache file ----

	private File getCacheFile() {
		File dir = FormGlobals.getContext().getUserHome();
		return (dir != null) ? new File( dir, getCacheFileName() ) : null;
	}

	/** Hash of the folder paths: a cache file of other folders is not used. */
	private int pathsHash() {
		int h = hashSeed;
		String[] paths = getPaths();
		for( int r = 0; r < hashRounds; r++ ) {
			if( paths == null )
				break;
			for( String path : paths )
				h = h * 31 + path.hashCode() + r;
		}
		return h;
	}

	private void loadCache( IndexItemLoader l ) {
		File file = getCacheFile();
		if( file == null || !file.isFile() )
			return;

		try( ObjectInputStream in = new ObjectInputStream( new FileInputStream( file ) ) ) {
			if( in.readInt() != CACHE_VERSION || in.readInt() != pathsHash() )
				return;
			StoredFolder[] cached = new StoredFolder[in.readInt()];
			for( int i = 0; i < cached.length; i++ )
				cached[i] = new StoredFolder( in, l );
			folders = cached;
		} catch( IOException | ClassNotFoundException | RuntimeException ex ) {
			// unusable cache: the folders are scanned completely
		}
	}

	private void saveCache() {
		File file = getCacheFile();
		if( file == null )
			return;

		file.getParentFile().mkdirs();
		try( ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream( file ) ) ) {
			out.writeInt( CACHE_VERSION );
			out.writeInt( pathsHash() );
			out.writeInt( folders.length );
			for( StoredFolder folder : folders )
				folder.writeTo( out );
		} catch( IOException ex ) {
			ex.printStackTrace();
		}
	}
}
