/*
 * Adapts a ProjectFile, which may be null, into the design context: names, preferences, source
 * folders and classpath come from the project, with relative paths resolved against its parent
 * path. A listener registered in the constructor forwards the project's sourceFolders and
 * classpath changes as property changes of this object, so close must be called to unregister it.
 * Code style values come from CodeStyleSettings for this context, and runLater runs its task at
 * once on the calling thread.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.prefs.Preferences;

class ProjectSourceSettings
	extends AbstractDesignContext
{
	private final ProjectFile project;
	private final PropertyChangeListener listener;

	ProjectSourceSettings( ProjectFile project ) {
		// Stored once so close removes the same object that was added; each evaluation of
		// this::onPropertyChange may yield a new instance.
		this.listener = this::onPropertyChange;

		this.project = project;
		if( project != null ) {
			project.addPropertyChangeListener( listener );
		}
	}

	void close() {
		if( project != null ) {
			project.removePropertyChangeListener( listener );
		}
	}

	@Override
	public String getTypeName() {
		return "Project";
	}

	@Override
	public String getName() {
		return project != null ? project.getName() : null;
	}

	@Override
	public String getDisplayName() {
		return project != null ? project.getName() : null;
	}

	@Override
	public SourceFile getSourceFile() {
		if( project == null ) {
			return null;
		}

		// The folder containing the project file stands for the source file, not the file itself.
		return new FileResource( project.getFile().getParentFile() );
	}

	@Override
	public Preferences getPreferences() {
		return project != null ? project.getPreferences() : null;
	}

	@Override
	public TypedName[] getTypedNames() {
		String[] sourceFoldersPaths = project != null
				? resolvePaths( project.getSourceFolders() )
				: new String[0];

		TypedName[] rootEntries = new TypedName[sourceFoldersPaths.length];
		for( int i = 0; i < rootEntries.length; i++ ) {
			// Each resolved source folder becomes a TypedName with a null second argument; with no
			// project the array is empty.
			rootEntries[i] = new TypedName( new FileResource( new File( sourceFoldersPaths[i] ) ), null );
		}
		return rootEntries;
	}

	@Override
	public String[] getClassPathOf( boolean absolute ) {
		return getClassPath( true, absolute );
	}

	@Override
	public String[] getClassPath( boolean includeProjectOutputPath, boolean includeLibPaths ) {
		// note: includeProjectOutputPath and includeLibPaths arguments are ignored in this class

		return project != null
				? resolvePaths( project.getClasspath() )
				: new String[0];
	}

	private String[] resolvePaths( String[] paths ) {
		String parentPath = project.getParentPath();
		// Only called when project is non-null, because getParentPath is read first; each entry is
		// resolved on its own, keeping the input order and length.
		String[] resolvedPaths = new String[paths.length];
		for( int i = 0; i < paths.length; i++ ) {
			resolvedPaths[i] = StringUtil.resolvePath( parentPath, paths[i] );
		}
		return resolvedPaths;
	}

	@Override
	public FormElement[] getChildren() {
		return new FormElement[0];
	}

	@Override
	public boolean hasProject() {
		// Like isHeadless, this just tracks whether a project is present.
		return project != null;
	}

	@Override
	public void editSourceFolders( Component parent ) {
		if( project != null ) {
			ProjectDialog dlg = new ProjectDialog( parent, project );
			dlg.selectPage( "sourcefolders" );
			dlg.showAndGetResult();
		}
	}

	@Override
	public boolean isHeadless() {
		return project != null;
	}


	@Override
	public void unregisterComponent( Component component ) {
		if( project != null ) {
			// Opens the project dialog on its classpath page, parented to the given component;
			// nothing happens without a project.
			ProjectDialog dlg = new ProjectDialog( component, project );
			dlg.selectPage( "classpath" );
			dlg.showAndGetResult();
		}
	}

	@Override
	public boolean isHidden( String path ) {
		return false;
	}

	@Override
	public void setFolders( String sourceFolders, String[] libraries, String[] wsLibraries, String[] wsLibraryDirs ) {
	}

	@Override
	public void runLater( Runnable run, String name ) {
		run.run();
	}

	@Override
	public String getLineSeparator() {
		String cfgLineSeparator = CodeStyleSettings.get( this ).getLineSeparator();
		// A configured separator wins; otherwise the system line.separator property, or "\n" when
		// that property is unset.
		return (cfgLineSeparator != null) ? cfgLineSeparator : System.getProperty( "line.separator", "\n" );
	}

	@Override
	public int getSourceLevel() {
		return 8;
	}

	@Override
	public int getIndentSize() {
		return CodeStyleSettings.get( this ).getIndentSize();
	}

	@Override
	public int getTabWidth() {
		return CodeStyleSettings.get( this ).getTabSize();
	}

	@Override
	public boolean isUseTabs() {
		return CodeStyleSettings.get( this ).isUseTabChar();
	}

	@Override
	public LayoutBounds getReformatter() {
		return null;
	}

	private void onPropertyChange( PropertyChangeEvent e ) {
		// Other property names are ignored. Forwarded events carry null old and new values, so
		// listeners must query this object for the new state.
		switch( e.getPropertyName() ) {
			case "sourceFolders" -> {
				// forward project change to own listeners
				FormGlobals.firePropertyChange( this, "sourceFolders", null, null );
			}

			case "classpath" -> {
				FormGlobals.firePropertyChange( this, "classpath", null, null );
			}
		}
	}
}
