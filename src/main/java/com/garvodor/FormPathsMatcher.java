/*
 * Builds the FormPaths index items from form files ending in .jfd. Plain files, paths and zip
 * entries all open a stream and go through load. load parses the form with FormLoader and wraps
 * the model in a FormDependencies item tagged with the resource name. Items already serialized are
 * read straight from an ObjectInputStream, without parsing a form.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;

/**
 * Creates the items of a {@link FormPaths} index: reads form files (.jfd) and
 * collects the names they refer to.
 */
class FormPathsMatcher
	implements IndexItemLoader
{
	private static final String FORM_EXTENSION = ".jfd"; //NON-NLS

	private final FormPaths owner;

	FormPathsMatcher( FormPaths owner ) {
		this.owner = owner;
	}

	@Override
	public boolean hasResource( String resName ) {
		// Membership is decided by the owning FormPaths index.
		return owner.containsItem( resName );
	}

	@Override
	public boolean canLoad( String resName, FileContext context ) {
		// Only the extension is checked; the context is not used.
		return resName.endsWith( FORM_EXTENSION );
	}

	@Override
	public SerializableItem loadFile( String resName, File saveFile ) throws IOException {
		// try-with-resources closes the stream even when load throws.
		try( InputStream in = new FileInputStream( saveFile ) ) {
			return load( resName, in );
		}
	}

	@Override
	public SerializableItem loadPath( String resName, Path saveFile ) throws IOException {
		return loadFile( resName, saveFile.toFile() );
	}

	@Override
	public SerializableItem loadZipEntry( String resName, ZipFile zipFile, ZipEntry entry ) throws IOException {
		try( InputStream in = zipFile.getInputStream( entry ) ) {
			return load( resName, in );
		}
	}

	@Override
	public SerializableItem loadStream( ObjectInputStream ois ) throws IOException, ClassNotFoundException {
		return new FormDependencies( ois );
	}

	private static SerializableItem load( String resName, InputStream in ) throws IOException {
		FormModel model;
		try {
			model = FormLoader.load( in, FormPathsMatcher.class.getClassLoader() );
		} catch( Exception ex ) {
			// Any loader failure, checked or runtime, becomes an IOException with the same message
			// and cause, so callers handle only IOException.
			throw new IOException( ex.getMessage(), ex );
		}
		FormDependencies item = new FormDependencies( model );
		item.name = resName;
		return item;
	}
}
