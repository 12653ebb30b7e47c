package com.garvodor;

import java.awt.EventQueue;
import java.awt.Frame;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Integration with the exe4j launcher on Windows: when the user starts the
 * designer again, the launcher passes the command line to the running instance,
 * which opens the given files.
 */
class Exe4jBridge
{
	/**
	 * Registers a startup listener with the launcher's controller.
	 * Does nothing if the controller is not available.
	 */
	static void register() {
		try {
			ClassLoader loader = Exe4jBridge.class.getClassLoader();
			Class<?> controller = loader.loadClass( "com.exe4j.Controller" ); //NON-NLS
			Class<?> listenerClass = loader.loadClass( "com.exe4j.Controller$StartupListener" ); //NON-NLS
			Object listener = Proxy.newProxyInstance( loader, new Class<?>[] { listenerClass }, (proxy, method, args) -> {
				if( "startupPerformed".equals( method.getName() ) && args != null && args.length == 1 ) //NON-NLS
					EventQueue.invokeLater( () -> startupPerformed( (String) args[0] ) );
				else if( "hashCode".equals( method.getName() ) ) //NON-NLS
					return System.identityHashCode( proxy );
				else if( "equals".equals( method.getName() ) ) //NON-NLS
					return proxy == args[0];
				else if( "toString".equals( method.getName() ) ) //NON-NLS
					return Exe4jBridge.class.getName();
				return null;
			} );
			Method registerMethod = controller.getMethod( "registerStartupListener", listenerClass ); //NON-NLS
			registerMethod.invoke( null, listener );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	private static void startupPerformed( String parameters ) {
		DesignerWindow mainFrame = DesignerLauncher.mainFrame;
		if( mainFrame == null )
			return;

		mainFrame.openFiles( splitArguments( parameters ) );

		// bring the main window to front
		if( (mainFrame.getExtendedState() & Frame.ICONIFIED) != 0 )
			mainFrame.setExtendedState( mainFrame.getExtendedState() & ~Frame.ICONIFIED );
		mainFrame.toFront();
	}

	/**
	 * Splits a command line at spaces; double quotes group words with spaces.
	 */
	static String[] splitArguments( String parameters ) {
		ArrayList<String> args = new ArrayList<>();
		StringBuilder arg = new StringBuilder();
		boolean quoted = false;
		boolean hasArg = false;
		for( char ch : parameters.toCharArray() ) {
			if( ch == '"' ) {
				quoted = !quoted;
				hasArg = true;
			} else if( Character.isWhitespace( ch ) && !quoted ) {
				if( hasArg )
					args.add( arg.toString() );
				arg.setLength( 0 );
				hasArg = false;
			} else {
				arg.append( ch );
				hasArg = true;
			}
		}
		if( hasArg )
			args.add( arg.toString() );
		return args.toArray( new String[args.size()] );
	}
}
