package com.garvodor;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import net.miginfocom.layout.PlatformDefaults;

/**
 * Starts the designer.
 */
public class DesignerLauncher
{
	/**
	 * The main frame.
	 */
	static DesignerWindow mainFrame;

	/**
	 * Launches the designer.
	 * 
	 * @param args The list of arguments.
	 */
	public static void main( final String[] args )
	{
		// All startup work, including the version check, runs on the event dispatch thread.
		EventQueue.invokeLater( () -> { start( args ); } );
	}
	private static void start( final String[] args )
	{
		// check the Java version; if it is not supported, stop here
		if( !checkJavaVersion() )
			return;

		// capture the system name
		String systemName = System.getProperty( "os.name" );

		// set the design time environment
		Beans.setDesignTime( true );

		// disable the Vista animations
		if( StringUtil.HELP_CAPTURE )
			System.setProperty( "swing.disablevistaanimation", "true" );

		// set the logical pixel base unless the system font settings are used
		if( !Boolean.parseBoolean( System.getProperty( "swing.useSystemFontSettings", "true" ) ) )
			PlatformDefaults.setLogicalPixelBase( 102 );

		// create and start the application context
		AppStartup startup = new AppStartup();
		// The startup must be registered and started before redirectStreams, which reads the user
		// directory from the application context.
		FormGlobals.setContext( startup );
		startup.start();

		// tee the output streams into the log file
		redirectStreams();

		// register the exception handler
		System.setProperty( "sun.awt.exception.handler", ExceptionHandler.class.getName() );

		// use the system proxies
		System.setProperty( "java.net.useSystemProxies", "true" );

		// make tooltips stick longer
		ToolTipManager.sharedInstance().setDismissDelay( 10000 );

		// turn on dynamic layout for better resizing
		Toolkit.getDefaultToolkit().setDynamicLayout( true );

		// install the look and feel
		LookAndFeelManager.applySystemLookAndFeel();
		LookAndFeelManager.initialize();

		// slower caret blinking and no tooltips
		if( StringUtil.HELP_CAPTURE )
		{
			Integer fast = 1000;
			UIManager.put( "FormattedTextField.caretBlinkRate", fast );
			UIManager.put( "TextField.caretBlinkRate", fast );
			UIManager.put( "TextArea.caretBlinkRate", fast );
			ToolTipManager.sharedInstance().setEnabled( false );
		}

		DesignerState.setCurrentKey( ResourceStrings.getString( 0 ) );

		// set the web browser
		UrlOpener.setUrlOpener( ( url ) -> { FormGlobals.getContext().getViewHost().openURL( url ); } );

		// register the main resource root
		ResourceRoot rootPlugin = new ResourceRoot( ResourceStrings.getString( 0 ), "jformdesigner/", "jformdesigner.", PreferencesHolder.getPreferences() );
		MessageSink.setCurrent( rootPlugin );

		// register the preference pages
		PreferencePages.initialize();
		PreferencePages.loadAll();

		DesignerState.setCurrentListener( new DefaultListener() );

		// create the main frame and open the files from the command line
		mainFrame = new DesignerWindow();
		// Files from the command line are opened before the frame becomes visible.
		mainFrame.openFiles( args );
		mainFrame.setVisible( true );

		IdleCheckTimer.start( new IdleCheckTimer( mainFrame.getMainPanel() ), 0 );

		// exe4j integration on Windows
		if( systemName.startsWith( "Windows" ) && isExe4jLaunched() )
			Exe4jBridge.register();
	}

	public static boolean checkJavaVersion()
	{
		// check that the Java version is within the supported range
		int version = VersionUtil.getJavaVersion();
		// MIN_JAVA_VERSION is allowed, MAX_JAVA_VERSION is not: a version equal to the maximum is
		// rejected.
		if( version < VersionLimits.MIN_JAVA_VERSION || version >= VersionLimits.MAX_JAVA_VERSION )
		{
			// build the message for the user
			String message = MessageFormat.format( ResourceStrings.getString( version < VersionLimits.MIN_JAVA_VERSION ? 1 : 2 ),
				VersionUtil.formatVersion( VersionLimits.MIN_JAVA_VERSION ),
				System.getProperty( "java.version" ), // NON-NLS
				System.getProperty( "java.vm.name" ), // NON-NLS
				System.getProperty( "java.vm.version" ), // NON-NLS
				System.getProperty( "java.vm.info" ), // NON-NLS
				VersionUtil.formatVersion ( VersionLimits.MAX_JAVA_VERSION ) );

			// show the message to the user, then exit the application
			EventQueue.invokeLater( () -> {
				// The dialog is queued after start() has returned; the exit status is 0 even for
				// this error.
				JOptionPane.showMessageDialog( null, message, ResourceStrings.getString( 0 ), JOptionPane.ERROR_MESSAGE );
				System.exit( 0 );
			} );

			return false;
		}

		return true;
	}

	/**
	 * Checks if the process was launched via exe4j.
	 * @return {@code true} if exe4j, {@code false} otherwise.
	 */
	private static boolean isExe4jLaunched()
	{
		try
		{
			// check if the Exe4j controller is available
			DesignerLauncher.class.getClassLoader().loadClass( "com.exe4j.Controller" ); // NON-NLS
			// Only the presence of the class on this class loader is tested.
			return true;
		}
		catch( ClassNotFoundException e )
		{
			// not available
			return false;
		}
	}

	/**
	 * Tees the output streams into the jformdesigner.log file in the user directory.
	 */
	private static void redirectStreams()
	{
		// locate the log file in the user directory
		File userFolder = FormGlobals.getContext().getUserHome();
		File logFile = new File( userFolder, "jformdesigner.log" );

		// create the log stream
		LogFileStream runtimeLog = new LogFileStream( logFile, DebugLog.getVersionString() );
		BufferedOutputStream bufferedLog = new BufferedOutputStream( runtimeLog );

		// now tee our system output streams to the log file
		System.setOut( new PrintStream( new TeeOutputStream( System.out, bufferedLog ), true ) );
		// Both streams write to one buffered log stream, and the original console streams still
		// receive everything.
		System.setErr( new PrintStream( new TeeOutputStream( System.err, bufferedLog ), true ) );
	}

	/**
	 * Retrieves the main frame.
	 *
	 * @return The main frame.
	 */
	public static JFrame getMainFrame()
	{
		return mainFrame;
	}

	/**
	 * Calls exit() on the main frame.
	 */
	public static void exitMainFrame()
	{
		// mainFrame is set only in start(), so this must not be called before that.
		mainFrame.exit();
	}
}
