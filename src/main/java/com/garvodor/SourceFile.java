/*
 * Abstracts a file or directory: name and paths, tree navigation, status queries, creation and
 * deletion, text and byte streams with an encoding, and conversion to java.io.File.
 */
package com.garvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public interface SourceFile
{
	String getName();

	String getPath();
	String getCanonicalPath();

	SourceFile getParent();
	SourceFile[] listFiles();
	SourceFile getChild( String name );
	SourceFile resolve( String relPath );

	boolean isDirectory();
	boolean isFile();
	boolean exists();
	boolean canRead();
	long lastModified();
	long length();

	void delete() throws IOException;
	void createNewFile() throws IOException;
	SourceFile createChild( String fileName ) throws IOException;
	void mkdirs();

	FileCopier getFileSystem();

	boolean isWritable();
	String getEncoding();
	/**
	 * The reader and writer calls declare IOException; getInputStream declares none, and
	 * openOutputStream declares only FileNotFoundException.
	 */
	Reader openReader() throws IOException;
	Writer openWriter() throws IOException;
	InputStream getInputStream() ;
	OutputStream openOutputStream() throws FileNotFoundException;

	File toFile();
}
