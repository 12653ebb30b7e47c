/*
 * Imports and exports a preferences subtree as XML in the java.util.prefs file layout. On export,
 * the user picks paths in a filter dialog and then a file. The chosen filter is written into
 * rootPrefs as a temporary key, so it lands in the file, and is removed afterwards. On import, the
 * file is read once to learn that key. Only the preferences it matches are removed (all of them if
 * it is absent), and then the file is read again. The registry then fires a change event and the
 * listener reloads its values.
 */
package com.garvodor;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Imports and exports preferences using an XML file.
 * The XML format of the file is fully compatible with Preference's XML format,
 * so the "user" section my be a separate preferences file,
 * that may be imported and exported by java.util.prefs code.
 * We need to know about the format of the XML file
 * because we filter some preferences on export.
 */
public class PreferencesTransfer
{
	// common key for all kinds of preference paths
	private static final String FILE_CHOOSER_KEY = "preferences.filechooser";

	/**
	 * Keys in settingsPrefs that remember the filter dialog's all-selected flag and its checked
	 * filters between exports.
	 */
	private static final String FILTER_ALL_KEY = "preferences.filterdialog.all";
	private static final String FILTER_CHECKED_KEY = "preferences.filterdialog.checkedfilters";

	/**
	 * Temporary key in rootPrefs. Export removes it in its finally block; a successful import
	 * removes it once the second read is done.
	 */
	private static final String EXPORT_FILTER_KEY = "__exportfilter__";

	private final Component owner;
	private final PreferencesTransferListener listener;
	private final PathTreeRegistry refresher;
	private final Preferences rootPrefs;
	private final Preferences settingsPrefs;
	/**
	 * Used only in the error message when the file has no node at rootPrefs' path.
	 */
	private String productName;
	/**
	 * When set, file dialogs also offer an accept-all filter next to the preferences-file filter.
	 */
	private boolean allFiles;

	public PreferencesTransfer( Component owner,
	                            PreferencesTransferListener listener,
	                            PathTreeRegistry refresher,
	                            Preferences rootPrefs,
	                            Preferences settingsPrefs )
	{
		this.owner = owner;
		this.listener = listener;
		this.refresher = refresher;
		this.rootPrefs = rootPrefs;
		this.settingsPrefs = settingsPrefs;
		productName = "JFormDesigner";
	}

	public void setProductName( String productName )
	{
		this.productName = productName;
	}

	public void enableAllFiles()
	{
		allFiles = true;
	}

	public void importPreferences()
	{
		String title = LocalizedText.getString( LocalizedText.IMPORT_TITLE );

		File[] files = FileDialogFactory.create()
			.withPreferences( settingsPrefs, FILE_CHOOSER_KEY )
			.withTitle( title )
			.withFileFilter( createFileFilter() )
			.withAcceptAllFilter( allFiles )
			.showOpenDialog( owner );
		// If no file is chosen, nothing is read and no change event fires; otherwise only the
		// first file is used.
		if( files.length == 0 )
			return;
		File file = files[0];

		try {
			// read preferences to get the export filter
			try( FileInputStream in = new FileInputStream( file ) ) {
				// This first read merges the file into rootPrefs only so that its stored filter
				// key can be read.
				readXml( in, rootPrefs, productName );
			}

			// remove preferences from filter
			String filterStr = rootPrefs.get( EXPORT_FILTER_KEY, null );
			// Example: a file exported with all paths selected has no filter key, so every key and
			// child node under rootPrefs is wiped and the second read leaves exactly the file's
			// contents. A filter such as "/a, /b" removes only the matched nodes and keys, so
			// preferences outside it survive.
			if( filterStr == null ) {
				// no filter specified -> clear all preferences
				rootPrefs.clear();
				for( String name : rootPrefs.childrenNames() )
					rootPrefs.node( name ).removeNode();
			} else
				removeFiltered( new PathPolicy( filterStr ), rootPrefs );

			// read preferences again (after removing the filtered ones)
			try( FileInputStream in = new FileInputStream( file ) ) {
				// This second read restores the file's values for the paths just removed,
				// including entries that the first read had written and removeFiltered then
				// dropped.
				readXml( in, rootPrefs, productName );
			}

			// remove filter preference
			if( filterStr != null )
				rootPrefs.remove( EXPORT_FILTER_KEY );

			MessageDialog.showInformationFormatted( owner,
				title, LocalizedText.getString( LocalizedText.IMPORTED_MESSAGE ), file.getAbsoluteFile() );
		} catch( Exception ex ) {
			// Refresh and reloadValues still run after a failure, which may leave rootPrefs partly
			// cleared or partly imported.
			MessageDialog.showWarning( owner, title, LocalizedText.formatString( LocalizedText.IMPORT_ERROR_MESSAGE, ex.getMessage() ) );
		}

		refresher.fireChangeEvent();
		if( listener != null )
			listener.reloadValues();
	}

	/**
	 * Works depth-first. A child node whose absolute path matches is dropped with its whole
	 * subtree; otherwise it is searched further. Afterwards each of this node's own keys is
	 * removed when the node path and key name match as a pair.
	 */
	private void removeFiltered( PathPolicy filter, Preferences prefs )
		throws BackingStoreException
	{
		// process child nodes
		for( String name : prefs.childrenNames() ) {
			Preferences child = prefs.node( name );
			if( filter.matchesPattern( child.absolutePath() ) )
				child.removeNode();
			else
				removeFiltered( filter, child );
		}

		// process keys
		String nodePath = prefs.absolutePath();
		// keys() returns an array, so removing entries inside this loop does not disturb the
		// iteration.
		for( String name : prefs.keys() ) {
			if( filter.matchesPair( nodePath, name ) )
				prefs.remove( name );
		}
	}

	public void exportPreferences()
	{
		// Pushes values still being edited into the preferences first, so the export includes
		// them.
		if( listener != null )
			listener.storeEditedValues();

		String title = LocalizedText.getString( LocalizedText.EXPORT_TITLE );

		// get path tree
		FilterDialog filterDialog = new FilterDialog( owner, refresher );
		filterDialog.setTitle( title );
		filterDialog.setHeaderText( LocalizedText.getString( LocalizedText.EXPORT_CHOOSER_TITLE ) );
		filterDialog.setFooterText( LocalizedText.getString( LocalizedText.EXPORT_CHOOSER_MESSAGE ) );

		// restore state of filter dialog
		filterDialog.setAllSelected( settingsPrefs.getBoolean( FILTER_ALL_KEY, true ) );
		filterDialog.setCheckedFilters( PreferencesUtil.getStringArray( settingsPrefs, FILTER_CHECKED_KEY ) );

		// Any result other than 0 ends the export before dialog state is stored or a file is
		// written.
		int result = filterDialog.showAndGetResult();
		if( result != 0 )
			return;

		// store state of filter dialog
		PreferencesUtil.putBooleanOrRemove( settingsPrefs, FILTER_ALL_KEY, filterDialog.isAllSelected(), true );
		PreferencesUtil.putStringArray( settingsPrefs, FILTER_CHECKED_KEY, filterDialog.getCheckedFilters() );

		File[] files = FileDialogFactory.create()
			.withPreferences( settingsPrefs, FILE_CHOOSER_KEY )
			.withTitle( title )
			.withFileFilter( createFileFilter() )
			.withAcceptAllFilter( allFiles )
			.showSaveDialog( owner );
		if( files.length == 0 )
			return;
		File file = files[0];

		// With all paths selected, the unfiltered rootPrefs is written and filterStr stays null.
		Preferences userPrefs = rootPrefs;
		String filterStr = null;
		if( !filterDialog.isAllSelected() ) {
			String[] filter = filterDialog.getSelectedFilters();

			// create filtered user preferences
			// (use alternate filter to filter out export filter preference)
			String[] alternateFilter = new String[filter.length + 1];
			// Index 0 holds the temporary filter key as node path, colon, key name, and the chosen
			// filters move to indices 1..n. For example, 3 chosen filters give a 4-element array.
			System.arraycopy( filter, 0, alternateFilter, 1, filter.length );
			alternateFilter[0] = rootPrefs.absolutePath() + ":" + EXPORT_FILTER_KEY;

			userPrefs = new FilteredPreferences( rootPrefs, alternateFilter );

			// join filter
			filterStr = StringUtil.joinWith( filter, ", " );
		}

		// store filter in preferences temporarily
		PreferencesUtil.putStringOrRemove( rootPrefs, EXPORT_FILTER_KEY, filterStr, null );

		// store preferences in XML document
		try( FileOutputStream out = new FileOutputStream( file ) ) {
			// Because putStringOrRemove removes the key when filterStr is null, an all-paths file
			// carries no filter, and importing it clears all of rootPrefs first.
			writeXml( out, userPrefs, productName );
			out.close();
			MessageDialog.showInformationFormatted( owner,
				title, LocalizedText.getString( LocalizedText.EXPORTED_MESSAGE ), file.getAbsoluteFile() );
		} catch( Exception ex ) {
			MessageDialog.showWarning( owner, title, LocalizedText.formatString( LocalizedText.EXPORT_ERROR_MESSAGE, ex.getMessage() ) );
		} finally {
			// Runs after both success and failure of the write.
			rootPrefs.remove( EXPORT_FILTER_KEY );
		}
	}

	/**
	 * The same filter serves the import and export dialogs, with extension and description taken
	 * from localized text.
	 */
	private ExtensionFileFilter createFileFilter()
	{
		return new ExtensionFileFilter(
			LocalizedText.getString( LocalizedText.PREFS_FILE_EXTENSION ), LocalizedText.getString( LocalizedText.PREFS_FILTER_DESCRIPTION ) );
	}


	/**
	 * Expects the document element's first child to be the root element, and the file to hold a
	 * node at rootPrefs' absolute path. Values found there and below are put into rootPrefs on top
	 * of what it already holds. SAX and parser-configuration errors surface as
	 * InvalidPreferencesFormatException.
	 */
	private static void readXml( InputStream in, Preferences rootPrefs, String productName )
		throws IOException, InvalidPreferencesFormatException
	{
		try {
			Document doc = parseDocument( in );

			// Check version
			String version = doc.getDocumentElement()
				.getAttribute( "EXTERNAL_XML_VERSION" );
			// Versions compare as strings: "0.9" and "1.0" pass, and "1.1" is rejected.
			if( version.compareTo( FORMAT_VERSION ) > 0 )
				throw new InvalidPreferencesFormatException( "Exported preferences file format version " + version +
					" is not supported. Can only read versions " + FORMAT_VERSION + " or older." );

			// Get preferences root
			// /!\ This is not the root node /!\
			Element xmlRoot = (Element) doc.getDocumentElement()
				.getChildNodes().item( 0 );

			// import preferences under absolute path
			xmlRoot = findElement( xmlRoot, rootPrefs.absolutePath() );
			if( xmlRoot == null )
				throw new IOException( "Preferences file does not contain " + productName + " preferences." );

			readNode( xmlRoot, rootPrefs );
		} catch( SAXException |
		         ParserConfigurationException e ) {
			throw new InvalidPreferencesFormatException( e );
		}
	}

	/**
	 * Walks one element per path segment: "/com/garvodor" looks for a child named "com" and then
	 * one named "garvodor", and any missing segment yields null. The path "/" has no tokens and
	 * returns xmlRoot itself.
	 */
	private static Element findElement( Element xmlRoot, String absolutePath )
	{
		Element node = xmlRoot;
		for( StringTokenizer st = new StringTokenizer( absolutePath, "/" );
		     st.hasMoreTokens(); ) {
			node = findChild( node, st.nextToken() );
			if( node == null )
				return null;
		}
		return node;
	}

	private static Element findChild( Element xmlRoot, String name )
	{
		NodeList children = xmlRoot.getChildNodes();
		int numChildren = children.getLength();
		// Starts at 1 because, under the DTD's (map, node*) content model, child 0 is the map.
		for( int i = 1; i < numChildren; i++ ) {
			Element child = (Element) children.item( i );
			if( name.equals( child.getAttribute( "name" ) ) )
				return child;
		}
		return null;
	}

	/**
	 * Follows the DTD: child 0 is the entry map, and each child from 1 on is a nested node. Each
	 * nested node is fetched or created in prefs by its name attribute and filled recursively.
	 */
	private static void readNode( Element xmlNode, Preferences prefsNode )
	{
		NodeList children = xmlNode.getChildNodes();
		int numChildren = children.getLength();

		// Import preferences children.
		readEntries( (Element) children.item( 0 ), prefsNode );

		// Create children, recursively.
		for( int i = 1; i < numChildren; i++ ) {
			Element xmlChild = (Element) children.item( i );
			Preferences prefsChild = prefsNode.node( xmlChild.getAttribute( "name" ) );
			readNode( xmlChild, prefsChild );
		}
	}

	private static void readEntries( Element xmlMap, Preferences prefsNode )
	{
		NodeList entries = xmlMap.getChildNodes();
		int numEntries = entries.getLength();
		for( int i = 0; i < numEntries; i++ ) {
			Element entry = (Element) entries.item( i );
			prefsNode.put( entry.getAttribute( "key" ),
				entry.getAttribute( "value" ) );
		}
	}

	private static Document parseDocument( InputStream in )
		throws IOException, ParserConfigurationException, SAXException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Element-content whitespace is dropped only when validating against the DTD. Without
		// that, indentation text nodes would shift the child indices that readNode and findChild
		// rely on, and the Element casts would fail.
		factory.setIgnoringElementContentWhitespace( true );
		factory.setValidating( true );
		factory.setCoalescing( true );
		factory.setIgnoringComments( true );
		// do not resolve external entities
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		factory.setExpandEntityReferences( false );
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver( new DtdEntityResolver() );
		builder.setErrorHandler( new XmlErrorHandler() );
		return builder.parse( new InputSource( in ) );
	}

	static final String DTD_URL = "http://java.sun.com/dtd/preferences.dtd";
	/**
	 * The content model that the index-based reading relies on: root and every node hold exactly
	 * one map followed by any number of nodes, and each entry must carry both key and value.
	 */
	static final String DTD_TEXT =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
		"<!ELEMENT preferences (root)>" +
		"<!ATTLIST preferences EXTERNAL_XML_VERSION CDATA \"0.0\" > " +
		" <!ELEMENT root (map, node*) >" +
		"<!ATTLIST root " +
		"         type (system|user) #REQUIRED >" +
		"<!ELEMENT node (map, node*) >" +
		"<!ATTLIST node " +
		"         name CDATA #REQUIRED >" +
		"<!ELEMENT map (entry*) >" +
		"<!ATTLIST map MAP_XML_VERSION CDATA \"0.0\" >" +
		"<!ELEMENT entry EMPTY >" +
		"<!ATTLIST entry " +
		"         key   CDATA #REQUIRED " +
		"         value CDATA #REQUIRED >";

	/**
	 * Writes prefsNode under a chain of nodes that matches its absolute path, so findElement can
	 * locate it again. Example: for "/com/garvodor", root gets an empty map and node "com", which
	 * gets an empty map and node "garvodor", and writeNode then fills that last node. The empty
	 * maps keep each level valid against the DTD.
	 */
	private static void writeXml( OutputStream os, Preferences prefsNode, String productName )
		throws IOException, BackingStoreException
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			DOMImplementation di = builder.getDOMImplementation();
			DocumentType dt = di.createDocumentType( "preferences", null, DTD_URL );
			Document doc = di.createDocument( null, "preferences", dt );
			Element preferences = doc.getDocumentElement();
			preferences.setAttribute( "EXTERNAL_XML_VERSION", FORMAT_VERSION );

			Element xmlRoot = doc.createElement( "root" );
			xmlRoot.setAttribute( "type", "user" );
			preferences.appendChild( xmlRoot );

			Element xmlCurrentNode = xmlRoot;
			String path = prefsNode.absolutePath();
			// add an empty map at each level, below the user node
			for( StringTokenizer pathST = new StringTokenizer( path, "/" ); pathST.hasMoreTokens(); ) {
				// put the empty map on its parent
				xmlCurrentNode.appendChild( doc.createElement( "map" ) );

				// create and append a child node
				Element xmlChildNode = doc.createElement( "node" );
				xmlChildNode.setAttribute( "name", pathST.nextToken() );
				xmlCurrentNode = (Element) xmlCurrentNode.appendChild( xmlChildNode );
			}
			writeNode( prefsNode, xmlCurrentNode, doc );

			// Print
			TransformerFactory tf = TransformerFactory.newInstance();
			try {
				// Some TransformerFactory implementations reject this attribute; the exception is
				// ignored and the output is still written, possibly with different indentation.
				tf.setAttribute( "indent-number", 2 );
			} catch( IllegalArgumentException e ) { }
			Transformer t = tf.newTransformer();
			// Writing the doctype makes the file name the DTD, which the validating parser in
			// readXml needs.
			t.setOutputProperty( OutputKeys.DOCTYPE_SYSTEM,
				doc.getDoctype().getSystemId() );
			t.setOutputProperty( OutputKeys.INDENT, "yes" );
			t.transform( new DOMSource( doc ),
				new StreamResult( new BufferedWriter( new OutputStreamWriter( os, "UTF-8" ) ) ) );
		} catch( ParserConfigurationException |
		         TransformerException |
		         FactoryConfigurationError e ) {
			throw new IOException( e.getMessage() );
		}
	}

	/**
	 * Keys and child names are sorted, so equal preferences produce identical output. The map is
	 * appended first, which keeps it as child 0, as readNode expects.
	 */
	private static void writeNode( Preferences prefsNode, Element xmlNode, Document doc )
		throws BackingStoreException
	{
		// create and put preferences element
		Element xmlMap = doc.createElement( "map" );
		xmlNode.appendChild( xmlMap );
		// store the keys/values in the preferences
		String[] keys = prefsNode.keys();
		Arrays.sort( keys );
		for( String key : keys ) {
			String value = prefsNode.get( key, null );
			Element entry = doc.createElement( "entry" );
			entry.setAttribute( "key", key );
			entry.setAttribute( "value", value );
			xmlMap.appendChild( entry );
		}
		// recurse
		String[] children = prefsNode.childrenNames();
		Arrays.sort( children );
		for( String childName : children ) {
			Preferences child = prefsNode.node( childName );
			Element xmlChild = doc.createElement( "node" );
			xmlChild.setAttribute( "name", childName );
			writeNode( child, xmlChild, doc );
			xmlNode.appendChild( xmlChild );
		}
	}

	/**
	 * Written into every export, and the highest version readXml accepts.
	 */
	private static final String FORMAT_VERSION = "1.0";
}
