package com.garvodor;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

class FormFileCollector
	extends SimpleFileVisitor<Object>
{
	final FileContext searchRoot;
	final IndexItemLoader fileFilter;
	final String[] extensions;
	final ArrayList results;
	int visitCount = 0;
	/**
	 * The thread is captured at construction, and only that thread's interrupt flag is checked.
	 */
	Thread thread = Thread.currentThread();

	FormFileCollector( FileContext searchRoot, IndexItemLoader fileFilter, String[] extensions, ArrayList results ) {
		this.searchRoot = searchRoot;
		this.fileFilter = fileFilter;
		this.extensions = extensions;
		this.results = results;
	}

	public FileVisitResult visitPath( Path path, BasicFileAttributes attrs ) {
		// check periodically whether thread has been interrupted
		if( (++visitCount & 0x3ff) == 0 && thread.isInterrupted() )
			return null;

		// skip the first two path elements
		String name = path.subpath( 2, path.getNameCount() ).toString();

		// ignore already loaded resources
		if( fileFilter.hasResource( name ) )
			return FileVisitResult.CONTINUE;

		// ignore explicitly prohibited sources
		if( fileFilter.canLoad( name, searchRoot ) )
			return FileVisitResult.CONTINUE;

		// ignore unsupported file types
		if( !FileContext.matchesExtension( extensions, name ) )
			return FileVisitResult.CONTINUE;

		try {
			// A file that fails with IOException or RuntimeException is left out. Errors still
			// propagate.
			results.add( fileFilter.loadPath( name, path ) );
		} catch( IOException | RuntimeException ex ) {
			// ignore those files because they could not be loaded
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile( Object path, BasicFileAttributes attrs ) {
		// Every visited path must be a Path.
		return visitPath( (Path) path, attrs );
	}
}
