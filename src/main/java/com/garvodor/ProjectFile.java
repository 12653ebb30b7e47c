/*
 * Holds a project's description, source folders and classpath, and the setters for these mirror
 * each value into an in-memory Preferences tree. load and save map that tree to and from an XML
 * file whose root is "project". Path lists use the platform separator in the fields and '/' in the
 * preferences. Source folder and classpath changes fire property events only when the array
 * contents differ; load sets the fields directly and fires nothing.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ProjectFile
{
	public final static String sourceFoldersProperty = "sourceFolders";
	public final static String classpathProperty = "classpath";

	private File file;
	private String description;
	private String[] sourceFolders = new String[0];
	private String[] classpath = new String[0];

	private MemoryPreferences preferences;

	private final SwingPropertyChangeSupport changeSupport;

	public ProjectFile( File file ) {
		// Relative files are made absolute before normalizing: "p.xml" resolves against the
		// working directory, so getParentPath is not null. A null file is allowed.
		if( file != null && !file.isAbsolute() )
			file = file.getAbsoluteFile();
		this.file = StringUtil.normalizeFile( file );

		preferences = new MemoryPreferences( null, "" );

		changeSupport = new SwingPropertyChangeSupport( this );
	}

	public String getName() {
		return file != null ? StringUtil.dropLastSegment( file.getName() ) : null;
	}

	public String getParentPath() {
		return file != null ? file.getParent() : null;
	}

	public File getFile() {
		return file;
	}

	public void setFile( File file ) {
		// Unlike the constructor, this stores the file as given, without making it absolute or
		// normalizing it.
		this.file = file;
	}

	public boolean isReadOnly() {
		// A null file counts as writable; otherwise File.canWrite decides, and it returns false
		// for a file that does not exist.
		return (file != null) ? !file.canWrite() : false;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;

		PreferencesUtil.putStringOrRemove( preferences, "description", description, null );
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getSourceFolders() {
		return sourceFolders;
	}

	public void setSourceFolders( String[] sourceFolders ) {
		String[] old = this.sourceFolders;
		this.sourceFolders = sourceFolders;

		// Preferences are written even when nothing changed. Replacing {"src"} with a new {"src"}
		// array stores the value but fires no event, because Arrays.equals compares contents.
		PreferencesUtil.putStringArray( preferences, "sourcefolders", toFileSeparators( sourceFolders ) );

		if( !Arrays.equals( old, sourceFolders ) )
			changeSupport.firePropertyChange( sourceFoldersProperty, old, sourceFolders );
	}

	public String[] getClasspath() {
		return classpath;
	}

	public void setClasspath( String[] classpath ) {
		String[] old = this.classpath;
		this.classpath = classpath;

		PreferencesUtil.putStringArray( preferences, "classpath", toFileSeparators( classpath ) );

		if( !Arrays.equals( old, classpath ) )
			changeSupport.firePropertyChange( classpathProperty, old, classpath );
	}

	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Loads the project and reports exceptions in a message dialog.
	 *
	 * @return true on success, otherwise false
	 */
	public boolean loadReporting( Component parent ) {
		// Only IOException is caught, but load wraps parse errors into one, so malformed XML also
		// ends in the dialog.
		try {
			load();
			return true;
		} catch( IOException ex ) {
			MessageDialog.showInformation( parent, ProjectMessages.getString( ProjectMessages.LOAD_TITLE ),
				ProjectMessages.formatString( ProjectMessages.LOAD_FAILED_MESSAGE, file, ex.getMessage() ) );
			return false;
		}
	}

	/**
	 * Saves the project and reports exceptions in a message dialog.
	 *
	 * @return true on success, otherwise false
	 */
	public boolean saveReporting( Component parent ) {
		try {
			save();
			return true;
		} catch( IOException ex ) {
			MessageDialog.showInformation( parent, ProjectMessages.getString( ProjectMessages.SAVE_TITLE ),
				ProjectMessages.formatString( ProjectMessages.SAVE_FAILED_MESSAGE, file, ex.getMessage() ) );
			return false;
		}
	}

	/**
	 * Loads project {@link #file} into preferences in memory.
	 */
	public void load() throws IOException {
		// A fresh tree replaces a non-empty one so keys from an earlier load do not survive; a
		// Preferences object obtained earlier from getPreferences still points at the old tree.
		if( !preferences.isEmpty() )
			preferences = new MemoryPreferences( null, "" );

		try( InputStream in = new BufferedInputStream( new FileInputStream( file ) ) ) {
			// do not resolve external entities or DTDs
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			Element rootElement = builder.build( in ).getRootElement();
			// Any other root is rejected before anything is imported.
			if( !"project".equals( rootElement.getName() ) )
				throw new IOException( ProjectMessages.getString( ProjectMessages.NOT_PROJECT_MESSAGE ) );

			PreferencesXml.importPreferences( rootElement, preferences );
		} catch( JDOMException | InvalidPreferencesFormatException ex ) {
			// Parser and preferences format errors become an IOException that carries only the
			// message, so callers handle a single exception type.
			throw new IOException( ex.getMessage() );
		}

		description = preferences.get( "description", null );
		// Stored paths use '/', and they are converted back to the local separator here.
		sourceFolders = toLocalSeparators( PreferencesUtil.getStringArray( preferences, "sourcefolders" ) );
		classpath = toLocalSeparators( PreferencesUtil.getStringArray( preferences, "classpath" ) );
	}

	/**
	 * Saves preferences in memory into project {@link #file}.
	 */
	public void save()
		throws IOException
	{
		// serialize to xml
		Element rootElement = new Element( "project" );
		Document doc = new Document( rootElement );
		try {
			PreferencesXml.exportPreferences( preferences, rootElement );
		} catch( BackingStoreException ex ) {
			throw new IOException( ex.getMessage() );
		}

		// write to file
		Format format = Format.getPrettyFormat();
		format.setLineSeparator( StreamUtils.detectLineSeparator( file, "\n" ) );
		XMLOutputter outputter = new XMLOutputter( format );
		try( OutputStream out = new FileOutputStream( file ) ) {
			outputter.output( doc, out );
		}
	}

	/**
	 * Add property listener.
	 *
	 * <p>Property classpath means property {@link #classpathProperty}, which is fired
	 * if {@link #setClasspath(String[])} was called.</p>
	 *
	 * <p>Property sourceFolders means property {@link #sourceFoldersProperty}, which is fired
	 * if {@link #setSourceFolders(String[])} was called.</p>
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	/**
	 * Remove a property listener.
	 *
	 * @see #addPropertyChangeListener
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}

	private String[] toLocalSeparators( String[] paths ) {
		return replaceSeparators( paths, '/', File.separatorChar );
	}

	private String[] toFileSeparators( String[] paths ) {
		return replaceSeparators( paths, File.separatorChar, '/' );
	}

	/**
	 * If the platform separator is already '/', the same array is returned. Otherwise a new array
	 * is built with null entries kept, so on a '\' platform toFileSeparators turns "src\main" into
	 * "src/main".
	 */
	private String[] replaceSeparators( String[] paths, char oldChar, char newChar ) {
		if( oldChar == newChar )
			return paths;

		String[] r = new String[paths.length];
		for( int i = 0; i < paths.length; i++ )
			r[i] = (paths[i] != null) ? paths[i].replace( oldChar, newChar ) : null;
		return r;
	}
}
