/*
 * Opens a jar file only for the length of each access and closes it in a batch after two idle
 * seconds. The manifest class path is read once in the constructor, and the entry names are
 * collected on first lookup. Each access calls `open()` first and `release()` in a `finally`
 * block. `release()` puts the jar on a shared close list and restarts a shared one-shot Swing
 * timer, whose `closeAll()` closes every listed jar and purges `WeakFileCache`.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.Timer;

class CachedJarFile
{
	/**
	 * Used as an identity set of jars waiting to be closed; it is created on demand and set back
	 * to null once the jars are handed to `closeAll()`.
	 */
	private static IdentityHashMap<CachedJarFile,Object> openJars;
	private static Timer closeTimer;

	private final File file;
	private final File[] classPath;

	private JarFile jarFile;
	private HashSet<String> entryNames;

	/**
	 * The jar is opened here only to read the manifest; `release()` in `finally` schedules its
	 * close even when reading fails.
	 */
	CachedJarFile( File file )
		throws IOException
	{
		this.file = file;

		open();
		try {
			// create class path
			File[] classPath;
			Manifest manifest = jarFile.getManifest();
			if( manifest != null ) {
				String classPathStr =
					manifest.getMainAttributes().getValue( Attributes.Name.CLASS_PATH );
				if( classPathStr != null ) {
					// Class-Path entries are separated by whitespace and resolved against the
					// jar's folder, so "lib/a.jar b.jar" becomes parent/lib/a.jar and
					// parent/b.jar.
					StringTokenizer st = new StringTokenizer( classPathStr );
					classPath = new File[st.countTokens()];
					File parent = file.getParentFile();
					for( int i = 0; st.hasMoreElements(); i++ ) {
						String name = st.nextToken();
						classPath[i] = new File( parent, name );
					}
				} else
					classPath = null;
			} else
				classPath = null;

			// Stays null when there is no manifest or the manifest has no Class-Path attribute.
			this.classPath = classPath;
		} catch( IllegalStateException ex ) {
			throw new IOException( ex.getMessage() );
		} finally {
			release();
		}
	}

	private void open()
		throws IOException
	{
		// Skips the open when the timer has not yet closed the jar, so a quick run of calls shares
		// one `JarFile`.
		if( jarFile != null )
			return;

		jarFile = new JarFile( file );
	}

	private synchronized void close() {
		if( jarFile == null )
			return;

		try { jarFile.close(); } catch( IOException ex ) {}
		jarFile = null;
	}

	/**
	 * The entry names are built once and then answered from memory without opening the jar again.
	 */
	synchronized boolean containsEntry( String name ) {
		if( entryNames == null ) {
			try {
				open();

				// create set of entry names
				int size = jarFile.size();
				// The capacity is about four thirds of the entry count, so with the default load
				// factor of 0.75 the set never rehashes; for example, 300 entries give 400 buckets
				// and a threshold of 300.
				entryNames = new HashSet<>( size + size / 3 );
				Enumeration<JarEntry> e = jarFile.entries();
				while( e.hasMoreElements() ) {
					JarEntry entry = e.nextElement();
					entryNames.add( entry.getName() );
				}
			} catch( IOException | IllegalStateException ex ) {
				return false;
			} finally {
				// After a failure an empty set is cached, so later lookups return false without
				// retrying the jar.
				if( entryNames == null )
					entryNames = new HashSet<>();

				release();
			}
		}

		return entryNames.contains( name );
	}

	synchronized InputStream getEntryStream( String name )
		throws IOException
	{
		open();
		try {
			JarEntry entry = jarFile.getJarEntry( name );
			if( entry == null )
				throw new IOException( name );

			// The whole entry is copied into a byte array, so the returned stream stays usable
			// after the timer closes the jar.
			byte[] data = StreamUtils.readResource( jarFile.getInputStream( entry ) );
			return new BytesInputStream( data );
		} catch( IllegalStateException ex ) {
			throw new IOException( ex.getMessage() );
		} finally {
			release();
		}
	}

	synchronized int getEntrySize( String name ) {
		try {
			open();
			JarEntry jarEntry = jarFile.getJarEntry( name );
			// The long size is cast to int; a missing entry or a failed open gives -1, and
			// `JarEntry.getSize()` also returns -1 when the size is unknown.
			return (jarEntry != null)
				? (int) jarEntry.getSize()
				: -1;
		} catch( IOException | IllegalStateException ex ) {
			return -1;
		} finally {
			release();
		}
	}

	File[] getClassPath() {
		return classPath;
	}

	private void release() {
		if( jarFile == null )
			return;

		synchronized( CachedJarFile.class ) {
			// add jar to close list
			if( openJars == null )
				openJars = new IdentityHashMap<>();
			openJars.put( this, null );

			// restart timer
			if( closeTimer == null ) {
				// The timer waits 2000 ms and fires once; each `release()` restarts it, so jars
				// close only after two seconds without any access.
				closeTimer = new Timer( 2000, e -> closeAll() );
				closeTimer.setRepeats( false );
				closeTimer.start();
			} else
				closeTimer.restart();
		}
	}

	private static void closeAll() {
		CachedJarFile[] jarsToClose;
		// The list is copied and cleared under the class lock, and the jars are closed outside it,
		// where each `close()` locks only its own instance.
		synchronized( CachedJarFile.class ) {
			// stop timer
			if( closeTimer != null ) {
				closeTimer.stop();
				closeTimer = null;
			}

			if( openJars == null )
				return;

			// collect jars for closing
			jarsToClose= openJars.keySet().toArray( new CachedJarFile[openJars.size()] );
			openJars = null;
		}

		// close jars
		for( CachedJarFile jar : jarsToClose )
			jar.close();

		WeakFileCache.purgeCleared();
	}
}
