package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Index of the classes of a class path (folders, jars and the "jrt:" runtime image): one
 * SerializedClassInfo per class, read from the class file without loading the class.
 * The index is kept in a cache file in the user's folder; lookups ask the parent cache first.
 */
abstract class ClassCache
{
	private static final int CACHE_VERSION = 1;

	private final ClassCache parent;
	private HashMap<String, SerializedClassInfo> classes;

	ClassCache( ClassCache parent ) {
		this.parent = parent;
	}

	/** Determines the class path (see getClassPath). */
	public abstract void initialize();

	/** Folders, jars or "jrt:". */
	protected abstract String[] getClassPath();

	/** The name of the cache file. */
	protected abstract String getCacheFileName();

	/** Classes left out of the index. */
	protected boolean isExcludedClass( String className ) {
		return false;
	}

	/** Shown in the status line while the class path is scanned. */
	protected String getTitle() {
		return "Class Cache";
	}

	/**
	 * The class of the given name (e.g. "javax.swing.JButton"), or null if not in the index.
	 */
	SerializedClassInfo getClassInfo( String className ) {
		SerializedClassInfo info = (parent != null) ? parent.getClassInfo( className ) : null;
		return (info != null) ? info : getClasses().get( className );
	}

	private synchronized HashMap<String, SerializedClassInfo> getClasses() {
		if( classes == null ) {
			initialize();
			String key = cacheKey();
			classes = loadCache( key );
			if( classes == null ) {
				classes = scan();
				saveCache( key );
			}
		}
		return classes;
	}

	//---- scanning ----

	private HashMap<String, SerializedClassInfo> scan() {
		HashMap<String, SerializedClassInfo> map = new HashMap<>();
		ClassFileReader reader = new ClassFileReader();
		FormGlobals.getContext().setStatusText( getTitle() );
		try {
			for( String path : getClassPath() ) {
				try {
					File file = new File( path );
					if( path.equals( "jrt:" ) ) //NON-NLS
						scanRuntimeImage( map, reader );
					else if( file.isDirectory() )
						scanFolder( file, "", map, reader );
					else if( file.isFile() )
						scanJar( file, map, reader );
				} catch( IOException | RuntimeException ex ) {
					// class path entries that can not be read are left out
				}
			}
		} finally {
			FormGlobals.getContext().setStatusText( null );
		}
		return map;
	}

	private void scanRuntimeImage( HashMap<String, SerializedClassInfo> map, ClassFileReader reader )
		throws IOException
	{
		FileSystem fs = FileSystems.getFileSystem( URI.create( "jrt:/" ) ); //NON-NLS
		Path modules = fs.getPath( "/modules" ); //NON-NLS
		List<Path> files;
		try( Stream<Path> stream = Files.walk( modules ) ) {
			files = stream.filter( p -> p.toString().endsWith( ".class" ) ).collect( Collectors.toList() ); //NON-NLS
		}
		for( Path p : files ) {
			// "<module>/java/lang/String.class" -> "java/lang/String.class"
			Path rel = modules.relativize( p );
			add( rel.subpath( 1, rel.getNameCount() ).toString(), Files.newInputStream( p ), map, reader );
		}
	}

	private void scanFolder( File dir, String prefix, HashMap<String, SerializedClassInfo> map, ClassFileReader reader )
		throws IOException
	{
		File[] files = dir.listFiles();
		if( files == null )
			return;
		for( File file : files ) {
			String name = prefix + file.getName();
			if( file.isDirectory() )
				scanFolder( file, name + '/', map, reader );
			else if( name.endsWith( ".class" ) ) //NON-NLS
				add( name, new FileInputStream( file ), map, reader );
		}
	}

	private void scanJar( File file, HashMap<String, SerializedClassInfo> map, ClassFileReader reader )
		throws IOException
	{
		try( ZipFile zip = new ZipFile( file ) ) {
			for( Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = e.nextElement();
				if( !entry.isDirectory() && entry.getName().endsWith( ".class" ) ) //NON-NLS
					add( entry.getName(), zip.getInputStream( entry ), map, reader );
			}
		}
	}

	/**
	 * Reads one class file (the reader closes the stream); excluded and anonymous classes are
	 * left out, and so are class files that can not be read.
	 */
	private void add( String path, InputStream in, HashMap<String, SerializedClassInfo> map, ClassFileReader reader ) {
		String className = path.substring( 0, path.length() - 6 ).replace( '/', '.' );
		try {
			if( isExcludedClass( className ) || ClassFileReader.isAnonymousClassName( className ) ) {
				in.close();
				return;
			}
			SerializedClassInfo info = new SerializedClassInfo( in, reader );
			map.put( info.className, info );
		} catch( IOException | RuntimeException ex ) {
			// left out
		}
	}

	//---- cache file ----

	/** The class path with the modification time of each entry: a changed jar makes the cache stale. */
	private String cacheKey() {
		StringBuilder buf = new StringBuilder();
		for( String path : getClassPath() )
			buf.append( path ).append( '|' ).append( new File( path ).lastModified() ).append( ';' );
		return buf.toString();
	}

	private File getCacheFile() {
		File dir = FormGlobals.getContext().getUserHome();
		return (dir != null) ? new File( dir, getCacheFileName() ) : null;
	}

	private HashMap<String, SerializedClassInfo> loadCache( String key ) {
		File file = getCacheFile();
		if( file == null || !file.isFile() )
			return null;

		try( ObjectInputStream in = new ObjectInputStream( new FileInputStream( file ) ) ) {
			if( in.readInt() != CACHE_VERSION || !key.equals( in.readObject() ) )
				return null;
			int count = in.readInt();
			HashMap<String, SerializedClassInfo> map = new HashMap<>( count * 2 );
			for( int i = 0; i < count; i++ ) {
				SerializedClassInfo info = new SerializedClassInfo( in );
				map.put( info.className, info );
			}
			return map;
		} catch( IOException | ClassNotFoundException | RuntimeException ex ) {
			// a damaged cache file is built again
			return null;
		}
	}

	private void saveCache( String key ) {
		File file = getCacheFile();
		if( file == null )
			return;

		try( ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream( file ) ) ) {
			out.writeInt( CACHE_VERSION );
			out.writeObject( key );
			out.writeInt( classes.size() );
			for( SerializedClassInfo info : classes.values() )
				info.writeData( out );
		} catch( IOException ex ) {
			// without cache file, the class path is scanned again next time
			file.delete();
		}
	}
}
