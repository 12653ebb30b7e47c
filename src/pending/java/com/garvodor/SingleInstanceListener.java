package com.garvodor;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;

/**
 * Receives lists of files from other instances, brings the main frame
 * to front and opens the files.
 */
class SingleInstanceListener
	implements Runnable
{
	@Override
	public void run() {
		// Serves one connection at a time, forever. Any failure on a connection is swallowed, and
		// the loop accepts the next one.
		while( true ) {
			Socket s = null;
			ObjectInputStream in = null;
			try {
				// receive list of files from other instances
				s = SingleInstanceSupport.serverSocket.accept();
				in = new ObjectInputStream( s.getInputStream() ) {
					@Override
					protected Class<?> resolveClass( ObjectStreamClass desc )
						throws IOException, ClassNotFoundException
					{
						// only a list of file names is expected
						String name = desc.getName();
						// Any other class in the stream fails here before it is loaded, and the
						// connection is dropped.
						if( !name.equals( String[].class.getName() ) && !name.equals( String.class.getName() ) )
							throw new InvalidClassException( name, "unexpected class" );
						return super.resolveClass( desc );
					}
				};
				Object obj = in.readObject();
				String[] files = (String[]) obj;
				// The connection is closed before the frame is touched. The finally block then
				// only closes what an exception left open.
				in.close(); in = null;
				s.close(); s = null;

				// bring this instance to front
				DesignerWindow frame = (DesignerWindow) DesignerLauncher.getMainFrame();
				frame.toFront();

				// open files
				frame.openFiles( files );
			} catch( Exception ex ) {
				// ignore
			} finally {
				if( in != null ) {
					try { in.close(); } catch( IOException ex ) { /*ignore*/ }
					in = null;
				}
				if( s != null ) {
					try { s.close(); } catch( IOException ex ) { /*ignore*/ }
					s = null;
				}
			}
		}
	}
}
