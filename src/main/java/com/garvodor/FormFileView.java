package com.garvodor;

import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * A file view that shows icons for the project file, the folders of the form element, open files,
 * directories below those folders and JAR files.
 */
public class FormFileView extends FileView {
	private static final Object PROJECT_MARKER = new Object();
	private static final Object PACKAGE_MARKER = new Object();
	private static final Object OPEN_FILE_MARKER = new Object();

	private final HashMap<File, Object> markers = new HashMap<>();
	private final Icon projectIcon;
	private final Icon packageIcon;
	private final Icon fileIcon;
	private final Icon packageFolderIcon;
	private final Icon jarIcon;

	/**
	 * Create a new file view with the selected project and packages according to the given form element.
	 *
	 * @param projectFile The current project file.
	 * @param formElement For all listed types we add the package path to the marker map.
	 */
	public FormFileView( File projectFile, FormElement formElement ) {
		// mark the project file
		if( projectFile != null )
			markers.put( projectFile, PROJECT_MARKER );

		// append additional packages
		TypedName[] names = formElement.getTypedNames();
		for( TypedName type : names ) {
			File file = type.getOwner().toFile();
			if( file != null )
				markers.put( file, PACKAGE_MARKER );
		}

		// add entries for the opened file(s)
		for( String path : formElement.getClassPathOf( false ) )
			markers.put( new File( path ), OPEN_FILE_MARKER );

		projectIcon = ResourceIcons.getIcon( ResourceIcons.PROJECT );
		packageIcon = ResourceIcons.getIcon( ResourceIcons.PACKAGE_FOLDER );
		fileIcon = ResourceIcons.getIcon( ResourceIcons.CLASSPATH );
		packageFolderIcon = ResourceIcons.getIcon( ResourceIcons.PACKAGE );
		jarIcon = ResourceIcons.getIcon( ResourceIcons.JAR );
	}

	/**
	 * Return the suitable file icon for the specified file.
	 *
	 * @param file The <code>File</code>
	 * @return The suitable icon.
	 */
	@Override
	public Icon getIcon( File file ) {
		Object marker = markers.get( file );
		if( marker == PROJECT_MARKER )
			return projectIcon;
		else if( marker == PACKAGE_MARKER )
			return packageIcon;
		else if( marker == OPEN_FILE_MARKER )
			return fileIcon;

		// walk up the tree and look for a matching package
		if( file.isDirectory() ) {
			File enclosingDir = file.getParentFile();
			while( enclosingDir != null ) {
				if( markers.get( enclosingDir ) == PACKAGE_MARKER ) {
					return packageFolderIcon;
				}
				enclosingDir = enclosingDir.getParentFile();
			}
		} else if( file.getName().endsWith( ".jar" ) ) {
			return jarIcon;
		}

		return null;
	}
}
