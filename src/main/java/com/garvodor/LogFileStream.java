/*
 * An output stream that appends to a log file opened only on the first write. Before any data,
 * each opening writes a separator line, the given header, the current date and a sorted dump of
 * the system properties, as `writeHeader` produces it.
 */
package com.garvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

public class LogFileStream
	extends OutputStream
{
	private final File file;
	private final String header;
	private FileOutputStream stream;


	public LogFileStream( File file, String header ) {
		this.file = file;
		this.header = header;
	}

	/**
	 * Runs once per stream lifetime; later writes find `stream` set and go straight to the file.
	 */
	private synchronized void open()
		throws FileNotFoundException
	{
		if( stream != null )
			return;

		OwnedPrintWriter writer;
		// Opening with append set to true keeps earlier log sessions in the file.
		stream = new FileOutputStream( file, true );
		writer = new OwnedPrintWriter( this, stream );
		writer.println( "-------------------------------------------------------------------------------" );
		writer.println( header );
		writer.println( new Date() );
		writeHeader( writer );
		// Flushing the writer puts the header bytes into the file before any payload is written
		// straight to `stream`; without it, buffered header text could land after the data.
		writer.flush();
	}

	protected void writeHeader( PrintWriter writer ) {
		writeProperties( writer );
	}

	protected void writeProperties( PrintWriter writer ) {
		Properties p = System.getProperties();
		String[] keys = p.keySet().toArray( new String[p.size()] );
		// Sorting the keys gives the same stable order in every log, and each line reads as key =
		// "escaped value".
		Arrays.sort( keys );
		writer.println( "----------" );
		for( String key : keys ) {
			String value = p.getProperty( key );
			writer.print( key );
			writer.print( " = \"" );
			writer.print( StringUtil.escapeJavaString( value ) );
			writer.println( "\"" );
		}
		writer.println( "----------" );
	}

	@Override
	public void write( int b )
		throws IOException
	{
		open();
		stream.write( b );
	}

	@Override
	public void write( byte[] b )
		throws IOException
	{
		open();
		stream.write( b );
	}

	@Override
	public void write( byte[] b, int off, int len )
		throws IOException
	{
		open();
		stream.write( b, off, len );
	}

	@Override
	public void flush()
		throws IOException
	{
		// Flush and close do nothing when nothing was ever written, so no empty log file is
		// created.
		if( stream != null )
			stream.flush();
	}

	@Override
	public void close()
		throws IOException
	{
		if( stream != null ) {
			try { stream.flush(); } catch( IOException ex ) {}
			stream.close();
		}
	}
}
