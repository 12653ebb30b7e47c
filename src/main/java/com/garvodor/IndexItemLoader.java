package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads form resources from a file, a path, a zip entry or an object stream. canLoad() also takes
 * the file context into account, while hasResource() gets only the name. Only loadStream() can
 * also throw ClassNotFoundException.
 */
public
interface IndexItemLoader
{
	/**
	 * Checks whether a resource exists.
	 *
	 * @param resName the resource
	 * @return {@code true} if the resource exists; {@code false} otherwise
	 */
	boolean hasResource( String resName );

	/**
	 * Checks whether a resource can be loaded by this {@link IndexItemLoader}.
	 *
	 * @param resName the resource
	 * @param context the file context
	 * @return {@code true} if the resource can be loaded; {@code false} otherwise
	 */
	boolean canLoad( String resName, FileContext context );

	/**
	 * Loads and parses a resource that is specified as a file.
	 *
	 * @param resName    the resource name
	 * @param saveFile   the file
	 * @return the loaded {@link SerializableItem}
	 * @throws IOException if resource cannot be loaded or parsed
	 */
	SerializableItem loadFile( String resName, File saveFile ) throws IOException;

	/**
	 * Loads and parses a resource that is specified as a path.
	 *
	 * @param resName  the resource name
	 * @param saveFile the path
	 * @return the loaded {@link SerializableItem}
	 * @throws IOException if resource cannot be loaded or parsed
	 */
	SerializableItem loadPath( String resName, Path saveFile ) throws IOException;

	/**
	 * Loads and parses a resource that is specified as a {@link ZipFile} entry.
	 *
	 * @param resName the resource name
	 * @param zipFile the {@link ZipFile} that contains the resource file
	 * @param entry the {@link ZipEntry} that specifies the resource file
	 * @return the loaded {@link SerializableItem}
	 * @throws IOException if resource cannot be loaded or parsed
	 */
	SerializableItem loadZipEntry( String resName, ZipFile zipFile, ZipEntry entry ) throws IOException;

	/**
	 * Loads and parses a resource from an {@link ObjectInputStream}.
	 *
	 * @param ois the input stream
	 * @return the loaded {@link SerializableItem}
	 * @throws IOException if resource cannot be loaded or parsed
	 */
	SerializableItem loadStream( ObjectInputStream ois ) throws IOException, ClassNotFoundException;
}
