package com.garvodor;

import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * Checks whether a library needed by a bean is available and offers to copy
 * missing libraries if they are available and adds a reference to such
 * missing libraries.
 */
public class LibraryChecker
{
	private static final String COPY_SOURCES_PREF = "librarymanager.copysources";
	private static final String COPY_JAVADOC_PREF = "librarymanager.copyjavadoc";

	/**
	 * Filled once when the class loads, from every toolkit. A later toolkit's entry replaces an
	 * earlier one for the same class name.
	 */
	private static HashMap<String, TranslationEntry> libraryInfos = new HashMap<>();

	static {
		for( DesignContext toolkit : ToolkitRegistry.getToolkits() ) {
			LibraryManagerProvider libraryManagerProvider = toolkit.createInstance( LibraryManagerProvider.class );
			if( libraryManagerProvider != null )
				libraryInfos.putAll( libraryManagerProvider.getLibraryInfos() );
		}
	}

	/**
	 * Convenience method equivalent to
	 * {@code ensureLibrary(className, target, null, parentComponent, null)}.
	 */
	public static boolean ensureLibrary( String className, FormElement target, Component parentComponent ) {
		return ensureLibrary( className, target, null, parentComponent, null );
	}

	/**
	 * Asks the target whether the library being required when using a certain
	 * component or layout manager is available. Reports error otherwise to
	 * the user and offers to add the library if possible and the user wishes.
	 * <p>
	 * However, immediately returns success (true) if the library is known not
	 * to be required or if the user already declined this library.
	 *
	 * @param className fully qualified name of the component or layout manager
	 * @param target the target that can answer whether the library is available or not
	 * @param alreadyAddedLibraries names of the libraries the user already
	 *   declined; such libraries are not asked again (-> see
	 *   {@link #ensureLibraries(FormModel, FormElement, Set, Component, IndexResolver)})
	 *   May be null, if there is no such table.
	 * @param parentComponent for dialogs displayed by this method
	 * @param indexResolver shows the dialog instead of the default one; may be null
	 * @return false if the user aborted the operation
	 */
	public static boolean ensureLibrary( String className, FormElement target,
		                                 Set<String> alreadyAddedLibraries, Component parentComponent, IndexResolver indexResolver )
	{
		// Without a target there is nothing to check, so this counts as success.
		if( target == null )
			return true;

		// Every toolkit may map the name, in registry order. Each toolkit sees the result of the
		// previous one.
		className = mapLibraryName( className, target );

		// do not ask for library if not found
		TranslationEntry libInfo = findLibraryInfo( className );
		if( libInfo == null )
			return true;

		// do not ask for library again if user decided it before
		if( alreadyAddedLibraries != null && alreadyAddedLibraries.contains( libInfo.labels[0] ) )
			return true;

		// let the toolkits decide first
		for( DesignContext toolkit : ToolkitRegistry.getToolkits() ) {
			LibraryManagerProvider libraryManagerProvider = toolkit.createInstance( LibraryManagerProvider.class );
			if( libraryManagerProvider != null ) {
				Boolean b = libraryManagerProvider.checkLibrary( className, target );
				if( b != null )
					return b;
			}
		}

		// check whether library is supposed to be provided by the form designer
		File projectDirectory = FormGlobals.getContext().getLibrariesDir();
		// Only offers libraries that exist in the designer's libraries directory.
		if( projectDirectory == null || !new File( projectDirectory, libInfo.labels[0] ).exists() )
			return true;

		// check whether library already exists somewhere within the target project
		if( ProjectClassLoaders.createLoaderWith( null, target )
			.getResource( className.replace( '.', '/' ).concat( ".class" ) ) != null )
			return true;

		// check whether target already references the library
		if( target.isHidden( libInfo.id ) )
			return true;

		// Results keep the input length. Entries whose file does not exist are null.
		String[] files = resolveFiles( projectDirectory,  libInfo.labels );
		String[] sources = resolveFiles( projectDirectory, libInfo.tooltips );
		String[] javadocs = resolveFiles( projectDirectory, libInfo.mnemonics );

		String classes = joinNames( files );
		String details = joinNames( sources );
		String docs = joinNames( javadocs );

		LibraryCopyPanel libraryCopyPanel = new LibraryCopyPanel();

		// update message of dialog and check/uncheck checkboxes
		libraryCopyPanel.descriptionLabel.setText(
			MessageFormat.format( libraryCopyPanel.descriptionLabel.getText(), StringUtil.simpleNameOf(className), classes ) );
		libraryCopyPanel.copyPromptLabel.setText(
			MessageFormat.format( libraryCopyPanel.copyPromptLabel.getText(), classes ) );

		Preferences prefs = ColorScheme.getPreferences();

		// Each checkbox is shown only if at least one matching file exists. Its selection defaults
		// to true.
		if( details != null ) {
			libraryCopyPanel.copySourcesCheckBox.setText(
				MessageFormat.format( libraryCopyPanel.copySourcesCheckBox.getText(), details ) );
			libraryCopyPanel.copySourcesCheckBox.setSelected(
				prefs.getBoolean( COPY_SOURCES_PREF, true ) );
		} else {
			libraryCopyPanel.copySourcesCheckBox.setVisible( false );
		}

		if( docs != null ) {
			libraryCopyPanel.copyJavadocCheckBox.setText(
				MessageFormat.format( libraryCopyPanel.copyJavadocCheckBox.getText(), docs ) );
			libraryCopyPanel.copyJavadocCheckBox.setSelected(
				prefs.getBoolean( COPY_JAVADOC_PREF, true ) );
		} else {
			libraryCopyPanel.copyJavadocCheckBox.setVisible( false );
		}

		// show dialog
		String title = DesignerStrings.getString( DesignerStrings.addRequiredLibraryKey );
		int i;
		// A custom resolver must use the same indices: 0 = yes, 1 = no, 2 = cancel. Any result
		// other than 0 or 2 is handled like No.
		if( indexResolver == null ) {
			i = MessageDialog.showDialog( parentComponent, title, libraryCopyPanel,
				4, new String[] { MessageDialog.YES, MessageDialog.NO, MessageDialog.CANCEL },
				0, 2 );
		} else
			i = indexResolver.resolveIndex( parentComponent, title, libraryCopyPanel );

		if( i == 2 ) // cancel
			return false;
		if( i == 0 ) { // yes
			// save preferences
			if( libraryCopyPanel.copySourcesCheckBox.isVisible() )
				PreferencesUtil.putBooleanOrRemove( prefs, COPY_SOURCES_PREF, libraryCopyPanel.copySourcesCheckBox.isSelected(), true );
			if( libraryCopyPanel.copyJavadocCheckBox.isVisible() )
				PreferencesUtil.putBooleanOrRemove( prefs, COPY_JAVADOC_PREF, libraryCopyPanel.copyJavadocCheckBox.isSelected(), true );

			// ask target to add library
			target.setFolders(
				libInfo.name,
				files,
				libraryCopyPanel.copySourcesCheckBox.isSelected() ? sources : null,
				libraryCopyPanel.copyJavadocCheckBox.isSelected() ? javadocs : null );
		} else { // no
			// remember that user does not want to add library reference
			// so do not ask again for the same library
			if( alreadyAddedLibraries != null )
				alreadyAddedLibraries.add( libInfo.labels[0] );
		}
		// True means the user did not cancel, whether or not a library was added.
		return true;
	}

	/**
	 * The array itself must not be null. Null entries stay null.
	 */
	public static String[] resolveFiles( File projectDirectory, String[] fileNames ) {
		String[] retVal = new String[fileNames.length];
		for( int f = 0; f < fileNames.length; f++ ) {
			if( fileNames[f] != null ) {
				File file = new File( projectDirectory, fileNames[f] );
				if( file.exists() )
					retVal[f] = file.getAbsolutePath();
			}
		}
		return retVal;
	}

	/**
	 * Joins only the file names, without directories, and skips nulls. Example: {"/a/x.jar", null,
	 * "/b/y.jar"} gives "x.jar, y.jar". Returns null when nothing is left.
	 */
	public static String joinNames( String[] filePaths ) {
		StringBuilder sb = new StringBuilder();
		for( String filePath : filePaths ) {
			if( filePath != null ) {
				if( sb.length() > 0 )
					sb.append( ", " );
				sb.append( new File( filePath ).getName() );
			}
		}

		return sb.length() > 0 ? sb.toString() : null;
	}

	public static String mapLibraryName( String className, FormElement target ) {
		for( DesignContext toolkit : ToolkitRegistry.getToolkits() ) {
			LibraryManagerProvider libraryManagerProvider = toolkit.createInstance( LibraryManagerProvider.class );
			if( libraryManagerProvider != null )
				className = libraryManagerProvider.mapClassName( className, target );
		}

		return className;
	}

	public static TranslationEntry findLibraryInfo( String className ) {
		// Exact lookup by the already-mapped class name.
		return libraryInfos.get( className );
	}

	/**
	 * Ensure that all used components, layouts and the binding library are
	 * available in the target.
	 */
	public static boolean ensureLibraries( FormModel model, FormElement target,
		Set<String> alreadyAddedLibraries, Component parentComponent, IndexResolver indexResolver )
	{
		// check binding library
		boolean hasBindings = (model.getRoot().getBindingGroupCount() > 0);
		// The binding library is checked first. A cancel here stops before any component is
		// checked.
		if( hasBindings && !LibraryChecker.ensureLibrary(
			"org.jdesktop.beansbinding.Binding", // #NON-NLS
			target, alreadyAddedLibraries, parentComponent, indexResolver ) )
			return false;

		// Checks each component's class and, for containers, the layout class. The visitor returns
		// false as soon as the user cancels.
		return model.accept( (FormComponentVisitor) child -> {
			String compClassName = child.getClassName();
			if( compClassName != null &&
				!LibraryChecker.ensureLibrary( compClassName, target, alreadyAddedLibraries, parentComponent, indexResolver ) )
				return false;

			if( child instanceof FormContainer ) {
				FormLayoutManager formManager = ((FormContainer)child).getLayout();
				if( formManager != null && formManager.getLayoutClass() != null &&
					!LibraryChecker.ensureLibrary( formManager.getLayoutClass().getName(), target, alreadyAddedLibraries, parentComponent, indexResolver ) )
					return false;
			}
			return true;
		} );
	}
}
