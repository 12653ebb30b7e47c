package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The help window: the help panel with the table of contents (toc.xml) and the search beside the shown page.
 * Help topics are map ids (map.xml) that name the pages. One window serves the application.
 */
class HelpWindowManager
{
	/** Classpath folder of the help contents. */
	private static final String HELP_PATH = "com/garvodor/help/"; //NON-NLS
	private static final String TOP_TOPIC = "top"; //NON-NLS

	private static HelpWindowManager instance;

	JFrame window;
	private final UrlResolver resolver = new UrlResolver( HelpWindowManager.class.getClassLoader(), HELP_PATH );
	private final Map<String, String> keyMapping = new HashMap<>();
	private HelpPanel panel;

	static synchronized HelpWindowManager getInstance() {
		if( instance == null )
			instance = new HelpWindowManager();
		return instance;
	}

	/**
	 * Replaces the instance; null makes the next use load the help contents again.
	 */
	static synchronized void setInstance( HelpWindowManager manager ) {
		if( instance != null && instance != manager )
			instance.close( true );
		instance = manager;
	}

	/**
	 * Shows the help window with the page of the topic (a map id); null shows the first page.
	 */
	void showHelp( String topic ) {
		if( window == null && !createWindow() ) {
			MessageDialog.showError( null, HelpStrings.getFormattedString( HelpStrings.HELP_TITLE, DebugLog.getProductName() ),
				HelpStrings.getString( HelpStrings.HELP_NOT_AVAILABLE ) );
			return;
		}

		String key = keyMapping.get( (topic != null) ? topic : TOP_TOPIC );
		if( key != null ) {
			try {
				panel.navigator.select( resolver.getResource( key ), null );
			} catch( MalformedURLException ex ) {
				ex.printStackTrace();
			}
		}

		window.setVisible( true );
		window.toFront();
	}

	/**
	 * Closes the window; with dispose true also disposes it. The next showHelp creates it again.
	 */
	void close( boolean dispose ) {
		JFrame w = window;
		window = null;
		if( dispose && w != null )
			w.dispose();
	}

	private boolean createWindow() {
		TocTreeLoader toc;
		try {
			loadMap();
			URL tocUrl = resolver.getResource( HelpStrings.getString( HelpStrings.TOC_FILE ) );
			if( tocUrl == null )
				return false;
			try( InputStream in = tocUrl.openStream() ) {
				toc = new TocTreeLoader( in, keyMapping );
			}
		} catch( IOException | ProcessingException ex ) {
			ex.printStackTrace();
			return false;
		}

		panel = new HelpPanel( toc, resolver );

		window = new JFrame( HelpStrings.getFormattedString( HelpStrings.HELP_TITLE, DebugLog.getProductName() ) );
		window.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		// usable while a modal dialog (whose help it shows) is open
		window.setModalExclusionType( Dialog.ModalExclusionType.APPLICATION_EXCLUDE );
		window.addWindowListener( new DialogCloseAdapter( this ) );
		window.getContentPane().add( panel, BorderLayout.CENTER );
		window.setSize( new Dimension( ScaleUtils.scale( 900 ), ScaleUtils.scale( 650 ) ) );
		window.setLocationByPlatform( true );
		return true;
	}

	/**
	 * Reads map.xml: each mapID names a topic (target) and its page (url).
	 */
	private void loadMap()
		throws IOException, ProcessingException
	{
		keyMapping.clear();
		URL mapUrl = resolver.getResource( HelpStrings.getString( HelpStrings.MAP_FILE ) );
		if( mapUrl == null )
			throw new IOException( "help map not found" ); //NON-NLS

		try( InputStream in = mapUrl.openStream() ) {
			ParsedEntry root = new FormStreamParser( in ).parse().getRootElement();
			for( Iterator<ParsedEntry> i = root.getChildren(); i.hasNext(); ) {
				ParsedEntry e = i.next();
				String target = e.getAttribute( "target" ); //NON-NLS
				String url = e.getAttribute( "url" ); //NON-NLS
				if( target != null && url != null )
					keyMapping.put( target, url );
			}
		}
	}
}
