package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * The application context of the stand-alone programs (designer, help viewer and command line):
 * preferences under {@link #ROOT_PATH}, the user directory, the installation folders and the
 * open project. Set it with {@link FormGlobals#setContext}, then call {@link #start()}.
 */
public class AppStartup
	implements DeferredExecutor
{
	private Preferences rootPrefs;
	private Preferences prefs;
	private File userDir;

	private ProjectFile project;
	private FormElement projectElement;

	private final ViewHost viewHost = new StandaloneViewHost();
	private final List<DesignListener> listeners = new ArrayList<>();
	private final Map<String, List<DesignListener>> namedListeners = new HashMap<>();
	private final Map<SourceFile, Set<Object>> sourceValues = new HashMap<>();
	private final Set<Runnable> deferred = new LinkedHashSet<>();
	private final Map<String, FormHandle> openForms = new LinkedHashMap<>();
	private boolean modified;
	private boolean busy;

	public AppStartup() {
		rootPrefs = Preferences.userRoot().node( ROOT_PATH );
		prefs = Preferences.userRoot().node( PREFS_PATH );
	}

	/**
	 * Creates the user directory and forwards the changes of the static class path and the
	 * native library path to the listeners of FormGlobals.
	 */
	public void start() {
		userDir = new File( System.getProperty( "user.home" ), DIR_NAME ); //NON-NLS
		userDir.mkdirs();

		// forms are handled at design time (MigLayout keeps the constraint strings it parses,
		// which the constraint editors and re-encoding write back)
		Beans.setDesignTime( true );

		PreferenceStore.addPropertyChangeListener( e ->
			FormGlobals.firePropertyChange( this, e.getPropertyName(), e.getOldValue(), e.getNewValue() ) );
	}

	/**
	 * Makes the given project the current one. Listeners of FormGlobals are told that the element
	 * of the previous project is gone.
	 */
	public void projectOpened( ProjectFile newProject ) {
		FormElement oldElement = projectElement;
		project = newProject;
		projectElement = (newProject != null) ? new ProjectSourceSettings( newProject ) : null;
		if( oldElement != null ) {
			if( oldElement instanceof ProjectSourceSettings )
				((ProjectSourceSettings) oldElement).close();
			FormGlobals.fireModelChanged( oldElement );
		}
	}

	/**
	 * Returns the element of the given project: the current one's for the current project.
	 */
	@Override
	public FormElement wrapProject( ProjectFile project ) {
		if( project != null && project == this.project )
			return projectElement;
		return new ProjectSourceSettings( project );
	}

	/**
	 * The folder that holds the installation: the parent of the folder of the application's jar
	 * (or class folder).
	 */
	@Override
	public File getInstallDir() {
		try {
			File codeLocation = new File( AppStartup.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
			File parent = codeLocation.getParentFile();
			return (parent != null) ? parent.getParentFile() : null;
		} catch( URISyntaxException | SecurityException | NullPointerException ex ) {
			return null;
		}
	}

	@Override
	public File getLibrariesDir() {
		File installDir = getInstallDir();
		return (installDir != null) ? new File( installDir, "lib" ) : null; //NON-NLS
	}

	@Override
	public String[] getStaticClasspath() {
		return PreferenceStore.getStaticClasspath();
	}

	/** Folders searched for native libraries. */
	@Override
	public String[] getLibraryPaths() {
		return PreferenceStore.getNativeLibraryPath();
	}

	/**
	 * Tells the listeners of FormGlobals that files were written outside of forms (bundles).
	 */
	@Override
	public void notifyFilesChanged() {
		FormGlobals.firePropertyChange( this, "files", null, null ); //NON-NLS
	}

	@Override
	public Preferences getRootPreferences() {
		return rootPrefs;
	}

	@Override
	public void setBusy( boolean busy ) {
		this.busy = busy;
	}

	/** Forms are kept by file path, as each call passes a new SourceFile object. */
	@Override
	public void registerFileSaver( SourceFile file, FormHandle form ) {
		openForms.put( file.getPath(), form );
	}

	@Override
	public void unregisterFileSaver( SourceFile file, FormHandle form ) {
		openForms.remove( file.getPath(), form );
	}

	@Override
	public FormHandle[] getAllForms() {
		return openForms.values().toArray( new FormHandle[openForms.size()] );
	}

	/**
	 * Tells the '.jfd' listeners (the workspace) about each open form's file; they compare its
	 * time stamp. Nothing is told while busy (a form is being saved).
	 */
	@Override
	public void update() {
		List<DesignListener> workspaces = namedListeners.get( ".jfd" ); //NON-NLS
		if( busy || workspaces == null )
			return;
		for( FormHandle form : getAllForms() ) {
			for( DesignListener l : new ArrayList<>( workspaces ) )
				l.fileChanged( form.getSourceFile() );
		}
	}

	/** True while no workspace has registered for forms (see DesignWorkspace). */
	@Override
	public boolean isBatchMode() {
		List<DesignListener> workspaces = namedListeners.get( ".jfd" ); //NON-NLS
		return workspaces == null || workspaces.isEmpty();
	}

	//---- DeferredExecutor ----

	@Override
	public ChainedPreferencesHolder getParentHolder() {
		return null;
	}

	@Override
	public Preferences getPreferences() {
		return prefs;
	}

	@Override
	public boolean isReadOnly() {
		return userDir != null && !userDir.canWrite();
	}

	@Override
	public String getProductName() {
		return ResourceStrings.getString( 0 );
	}

	@Override
	public String getVersionString() {
		return DebugLog.getVersionString();
	}

	@Override
	public String getVendorName() {
		return AppStartup.class.getPackage().getImplementationVendor();
	}

	/**
	 * A null id stands for the current project; without one, a project-less element is made
	 * current.
	 */
	@Override
	public FormElement findElement( Object id ) {
		if( projectElement == null )
			projectElement = new ProjectSourceSettings( null );
		if( id == null || id.equals( projectElement.getName() ) )
			return projectElement;
		return null;
	}

	@Override
	public FormElement[] getElements() {
		return new FormElement[] { findElement( null ) };
	}

	/** Names of the palette files (*.palette) in the user directory. */
	@Override
	public String[] getPaletteNames() {
		return listNames( userDir, ".palette" ); //NON-NLS
	}

	/** Names of the jars in the libraries folder. */
	@Override
	public String[] getLibraryNames() {
		return listNames( getLibrariesDir(), ".jar" ); //NON-NLS
	}

	private static String[] listNames( File dir, String suffix ) {
		String[] names = (dir != null) ? dir.list( (d, name) -> name.endsWith( suffix ) ) : null;
		return (names != null) ? names : new String[0];
	}

	@Override
	public ViewHost getViewHost() {
		return viewHost;
	}

	/**
	 * The stand-alone programs set values on the model themselves; only a host that edits
	 * through another tool supplies an applier.
	 */
	@Override
	public ValueApplier getValueApplier() {
		return null;
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public Preferences getProjectPreferences() {
		return ProjectPreferences.getProjectPreferences( project );
	}

	/** The user's settings folder, where the palettes of the stand-alone designer are stored. */
	@Override
	public SourceFile getDefaultSourceFile() {
		return createSourceFile( userDir, null );
	}

	@Override
	public File getUserHome() {
		return userDir;
	}

	@Override
	public void report( ValidationResult result ) {
		if( result.getSeverity() >= ValidationResult.SEVERITY_WARNING )
			System.err.println( result.getMessage() );
	}

	/** Returns null for a file that does not exist. */
	@Override
	public SourceFile findSourceFile( File path, FormElement owner ) {
		return path.exists() ? createSourceFile( path, owner ) : null;
	}

	@Override
	public SourceFile createSourceFile( File path, FormElement owner ) {
		return new FileResource( path );
	}

	// The stand-alone programs use their built-in texts and icons: these return null.

	@Override
	public String getString( int mid ) {
		return null;
	}

	@Override
	public Icon getIcon( int mid ) {
		return null;
	}

	@Override
	public Icon getDisabledIcon( int mid ) {
		return null;
	}

	@Override
	public Icon getSelectedIcon( int mid ) {
		return null;
	}

	@Override
	public String lookupTerm( int id ) {
		return null;
	}

	@Override
	public void addListener( DesignListener l ) {
		listeners.add( l );
	}

	@Override
	public void removeListener( DesignListener l ) {
		listeners.remove( l );
	}

	@Override
	public void addNamedListener( String name, DesignListener l ) {
		namedListeners.computeIfAbsent( name, k -> new ArrayList<>() ).add( l );
	}

	@Override
	public void removeNamedListener( String name, DesignListener l ) {
		List<DesignListener> list = namedListeners.get( name );
		if( list != null )
			list.remove( l );
	}

	@Override
	public void setSourceValue( SourceFile sourceFile, Object idOrName ) {
		if( sourceValues.computeIfAbsent( sourceFile, k -> new HashSet<>() ).add( idOrName ) )
			modified = true;
	}

	@Override
	public void clearSourceValue( SourceFile sourceFile, Object idOrName ) {
		Set<Object> values = sourceValues.get( sourceFile );
		if( values != null && values.remove( idOrName ) )
			modified = true;
	}

	/** Writes the preferences. */
	@Override
	public void save() {
		try {
			rootPrefs.flush();
			modified = false;
		} catch( BackingStoreException ex ) {
			ex.printStackTrace();
		}
	}

	/** Runs the runnable later on the event dispatch thread unless undeferred before. */
	@Override
	public void defer( Runnable run ) {
		if( deferred.add( run ) ) {
			EventQueue.invokeLater( () -> {
				if( deferred.remove( run ) )
					run.run();
			} );
		}
	}

	@Override
	public void undefer( Runnable run ) {
		deferred.remove( run );
	}

	@Override
	public boolean isBusy() {
		return busy;
	}

	/** Passes the text to the current message sink, if one is set. */
	@Override
	public void setStatusText( String string ) {
		MessageSink sink = MessageSink.getCurrent();
		if( sink != null )
			sink.reportStatus( string );
	}

	//---- class StandaloneViewHost ----

	private static class StandaloneViewHost
		implements ViewHost
	{
		private boolean popupEnabled = true;

		@Override
		public JPopupMenu createPopupMenu( ActionGroup actionGroup ) {
			JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.setEnabled( popupEnabled );
			ActionMenu.addActions( popupMenu, actionGroup );
			return popupMenu;
		}

		@Override
		public JScrollPane findScrollPane( Component comp ) {
			return new JScrollPane( comp );
		}

		@Override
		public void setPopupEnabled( boolean enable ) {
			popupEnabled = enable;
		}

		@Override
		public void openURL( String urlString ) throws IOException {
			BrowserLauncher.openURL( urlString );
		}
	}
}
