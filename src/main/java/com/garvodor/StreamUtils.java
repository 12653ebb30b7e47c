/*
 * Reads whole streams into bytes or text, writes text to files, copies streams and finds a file's
 * line separator. Methods that receive streams close them through try-with-resources, on failure
 * as well.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Utility methods for streams.
 *
 */
public class StreamUtils {
	public static byte[] readResource( InputStream in ) throws IOException {
		try( InputStream is = in ) {
			// read directly into byte[] (if possible avoid buffering the input in a ByteArrayOutputStream)
			byte[] bytes = new byte[is.available()];
			// The array starts at available() bytes, which can differ from the real length, so it
			// is trimmed at EOF or grown while data remains.
			int offset = 0;
			for( ;; ) {
				int len = is.read( bytes, offset, bytes.length - offset );
				if( len < 0 ) {
					// we are at EOF
					if( offset != bytes.length ) {
						// too large array size - cut it off
						byte[] newBytes = new byte[offset];
						System.arraycopy( bytes, 0, newBytes, 0, offset );
						bytes = newBytes;
					}
					break;
				}
				offset += len;
				// A full array is checked with a single-byte read, and only if that read returns
				// data is the array grown by 1000 bytes. With 0 available and 5 bytes of data, the
				// array grows to 1000 and is trimmed to 5 at EOF.
				if( offset == bytes.length ) {
					// There is some data left (or a buffer is too small). Make it larger
					// and continue reading.
					int b = is.read();
					if( b < 0 )
						break; // at EOF

					// grow array and continue reading
					byte[] newBytes = new byte[offset + 1000];
					System.arraycopy( bytes, 0, newBytes, 0, offset );
					bytes = newBytes;
					bytes[offset++] = (byte)b;
				}
			}

			return bytes;
		}
	}

	public static String readFileText( File file, String charsetName ) throws FileNotFoundException {
		return readText( new FileInputStream( file ), file.length(), charsetName );
	}

	public static String readText( InputStream in, long available, String charsetName ) {
		try( InputStream is = in; Reader r = new InputStreamReader( is, charsetName ) ) {
			// The length hint only presizes the builder; for a file it is the file's byte count.
			StringBuilder buf = new StringBuilder( (int) available );
			char[] cbuf = new char[8192];
			int len;
			while( (len = r.read( cbuf )) > 0 )
				buf.append( cbuf, 0, len );

			return buf.toString();
		} catch( Throwable ex ) {
			// rethrow checked exceptions without declaring them
			throw sneakyThrow( ex );
		}
	}

	public static void writeText( String text, File file, String charsetName ) throws IOException {
		try( FileOutputStream fos = new FileOutputStream( file );
			Writer w = new OutputStreamWriter( fos, charsetName ) )
		{
			w.write( text );
		}
	}

	public static void copyStream( InputStream in, OutputStream out ) throws IOException {
		byte[] buf = new byte[8192];
		try( InputStream is = in; OutputStream os = out ) {
			int len;
			while( (len = is.read( buf )) > 0 )
				os.write( buf, 0, len );
			os.flush();
		}
	}

	public static String detectLineSeparator( File file, String defaultSeparator ) {
		try( FileInputStream fis = new FileInputStream( file );
			InputStream is = new BufferedInputStream( fis ) )
		{
			int ch;
			// The first line break decides: a \n gives "\n", and a \r followed by \n gives "\r\n".
			// A \r followed by anything else consumes that character and scanning continues; no
			// break at all, or an IOException, gives the default.
			while( (ch = is.read()) >= 0 ) {
				if( ch == '\n' )
					return "\n";
				if( ch == '\r' && is.read() == '\n' )
					return "\r\n";
			}
		} catch( IOException ex ) {
			// ignore
		}
		return defaultSeparator;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable ex ) throws T {
		// The cast to the type parameter is erased, so the original throwable propagates without
		// wrapping and needs no throws clause. The return type lets callers write throw
		// sneakyThrow(ex).
		throw (T) ex;
	}
}
