/*
 * Adapts a java.io.File to the SourceFile interface. Queries go straight to the File, while parent
 * and child lookups wrap new File objects in new instances. Readers and writers wrap raw file
 * streams in an encoding chosen from the file extension. Equality, hash code and text form all
 * come from the wrapped File, so two instances for the same path are interchangeable.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class FileResource
	implements SourceFile
{
	private final File file;

	public FileResource( File file ) {
		// Only checked when assertions are enabled; otherwise a null file fails on its first use.
		assert file != null;
		this.file = file;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getPath() {
		return file.getPath();
	}

	@Override
	public String getCanonicalPath() {
		// Canonicalization touches the file system and can fail, so the absolute path serves as
		// the fallback and callers always get a string.
		try {
			return file.getCanonicalPath();
		} catch( IOException ex ) {
			return file.getAbsolutePath();
		}
	}

	@Override
	public SourceFile getParent() {
		File parent = file.getParentFile();
		// Filesystem roots have no parent and yield null.
		return (parent != null) ? new FileResource( parent ) : null;
	}

	@Override
	public SourceFile[] listFiles() {
		File[] children = file.listFiles();
		// File.listFiles returns null for non-directories and on I/O errors; that null is passed
		// on rather than turned into an empty array.
		if( children == null )
			return null;

		SourceFile[] childFiles = new SourceFile[children.length];
		for( int i = 0; i < childFiles.length; i++ )
			childFiles[i] = new FileResource( children[i] );
		return childFiles;
	}

	@Override
	public SourceFile getChild( String name ) {
		// A child can be named under an existing directory or under a path that does not exist
		// yet, but an existing plain file cannot have children.
		if( file.isDirectory() || !file.exists() )
			return new FileResource( new File( file, name ) );

		throw new IllegalStateException();
	}

	@Override
	public SourceFile resolve( String relPath ) {
		if( file.isDirectory() )
			return new FileResource( new File( file, relPath ) );

		throw new IllegalStateException();
	}

	@Override
	public boolean isDirectory() {
		return file.isDirectory();
	}

	@Override
	public boolean isFile() {
		return file.isFile();
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean canRead() {
		return file.canRead();
	}

	@Override
	public boolean isWritable() {
		return false;
	}

	@Override
	public long lastModified() {
		return file.lastModified();
	}

	@Override
	public long length() {
		return file.length();
	}


	@Override
	public void createNewFile()
		throws IOException
	{
		file.createNewFile();
	}


	@Override
	public SourceFile createChild( String name )
		throws IOException
	{
		File childFile = new File( file, name );
		// mkdirs also creates missing parents and returns false when the directory already exists,
		// so an existing child raises IOException as well.
		if( !childFile.mkdirs() )
			throw new IOException();
		return new FileResource( childFile );
	}

	@Override
	public void delete() {
		// Only plain files are deleted; directories and missing paths raise IllegalStateException.
		if( file.isFile() )
			file.delete();
		else
			throw new IllegalStateException();
	}

	@Override
	public void mkdirs() {
		file.mkdirs();
	}


	@Override
	public FileCopier getFileSystem() {
		return null;
	}

	@Override
	public String getEncoding() {
		String name = file.getName();
		// Java sources use the code style encoding and properties files use the properties
		// encoding, both looked up for the current form context. Any other extension yields null,
		// which is then handed to the reader and writer factories.
		if( name.endsWith( ".java" ) )
			return CodeStyleSettings.get( FormGlobals.getContext().findElement( null ) ).getEncoding();
		if( name.endsWith( ".properties" ) )
			return ValueUtils.getPropertiesEncoding( FormGlobals.getContext().findElement( null ) );
		return null;
	}

	@Override
	public Reader openReader()
		throws IOException
	{
		String encoding = getEncoding();
		return FormUtils3.createReader( getInputStream(), encoding );
	}

	@Override
	public Writer openWriter()
		throws IOException
	{
		String encoding = getEncoding();
		return FormUtils3.createWriter( openOutputStream(), encoding );
	}

	@Override
	public InputStream getInputStream() {
		try {
			return new FileInputStream( file );
		} catch( Throwable ex ) {
			// FileInputStream's checked FileNotFoundException is rethrown unchanged but
			// undeclared, because this override declares no checked exceptions.
			throw rethrowUnchecked( ex );
		}
	}

	@Override
	public OutputStream openOutputStream()
		throws FileNotFoundException
	{
		return new FileOutputStream( file );
	}


	@Override
	public File toFile() {
		return file;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;

		if( !(obj instanceof FileResource) )
			return false;

		return file.equals( ((FileResource) obj).file );
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public String toString() {
		return file.toString();
	}

	// throws a checked exception without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable ex ) throws T {
		// The cast to T is erased at run time, so the original throwable propagates as it is; the
		// RuntimeException return type only lets callers write throw.
		throw (T) ex;
	}
}
