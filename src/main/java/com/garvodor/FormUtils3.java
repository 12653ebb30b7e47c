package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilities for form elements, source files and error logging.
 */
class FormUtils3
{
	private static final Logger LOG = Logger.getLogger( "com.garvodor" ); //NON-NLS

	static void logError( String message, Throwable ex ) {
		LOG.log( Level.SEVERE, message, ex );
	}

	//---- source files ----

	static Reader createReader( InputStream in, String encoding )
		throws UnsupportedEncodingException
	{
		return (encoding != null)
			? new InputStreamReader( in, encoding )
			: new InputStreamReader( in, Charset.defaultCharset() );
	}

	static Writer createWriter( OutputStream out, String encoding )
		throws UnsupportedEncodingException
	{
		return (encoding != null)
			? new OutputStreamWriter( out, encoding )
			: new OutputStreamWriter( out, Charset.defaultCharset() );
	}

	/**
	 * Reads the whole text of the file in its encoding. A read error is rethrown as
	 * UncheckedIOException.
	 */
	static String readFileText( SourceFile file ) {
		try( Reader reader = file.openReader() ) {
			StringBuilder buf = new StringBuilder( (int) Math.max( file.length(), 16 ) );
			char[] chars = new char[8192];
			int n;
			while( (n = reader.read( chars )) >= 0 )
				buf.append( chars, 0, n );
			return buf.toString();
		} catch( IOException ex ) {
			throw new UncheckedIOException( ex );
		}
	}

	/**
	 * Whether ancestor is the file itself or one of its parents (compared by path).
	 */
	static boolean isAncestor( SourceFile file, SourceFile ancestor ) {
		String path = ancestor.getPath();
		for( SourceFile f = file; f != null; f = f.getParent() ) {
			if( f.getPath().equals( path ) )
				return true;
		}
		return false;
	}

	//---- form elements ----

	/**
	 * All elements below the element, depth first.
	 */
	static FormElement[] getDescendants( FormElement element ) {
		ArrayList<FormElement> list = new ArrayList<>();
		collectDescendants( element, list );
		return list.toArray( new FormElement[list.size()] );
	}

	/**
	 * The element (if includeSelf) and all elements below it.
	 */
	static FormElement[] getNodes( FormElement element, boolean includeSelf ) {
		ArrayList<FormElement> list = new ArrayList<>();
		if( includeSelf )
			list.add( element );
		collectDescendants( element, list );
		return list.toArray( new FormElement[list.size()] );
	}

	private static void collectDescendants( FormElement element, ArrayList<FormElement> list ) {
		FormElement[] children = element.getChildren();
		if( children == null )
			return;
		for( FormElement child : children ) {
			list.add( child );
			collectDescendants( child, list );
		}
	}
}
