package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

/**
 * Action that lets the user add paths from the file system
 * (using a {@link DirectoryChooser directory chooser}) to the classpath list.
 */
class DirectoryChooserAction
	extends AbstractAction
{
	final ClasspathPanel owner;

	DirectoryChooserAction( ClasspathPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		DirectoryChooser dirChooser = new DirectoryChooser( owner );
		dirChooser.setTitle( ProjectMessages.getString( ProjectMessages.JAR_SELECTION_TITLE ) );
		dirChooser.setTitleText( ProjectMessages.getString( ProjectMessages.CHOOSE_JARS_TITLE ) );
		dirChooser.setMessageText( ProjectMessages.getString( ProjectMessages.SELECT_JARS_MESSAGE ) );
		dirChooser.setFileFilter( new FormFileFilter2() );
		owner.configureFileChooser( dirChooser );

		Preferences prefs = owner.getPreferences();
		// The last chosen directory takes precedence; otherwise the chooser starts at the current
		// project folder.
		String startPath = prefs.get( "dirchooser.lastpath", null );
		if( startPath == null )
			startPath = owner.getParentPath();
		if( startPath != null ) {
			File path = new File( startPath );
			dirChooser.setSelectedFile( path );
			dirChooser.setCurrentDirectory( path );
		}

		int result = dirChooser.showAndGetResult();
		// Only result 0 goes on; any other result leaves the list unchanged.
		if( result != 0 )
			return;

		// get selected paths
		File[] selPaths = dirChooser.getSelectedFiles();
		String[] paths = new String[ selPaths.length ];
		for( int i = 0; i < selPaths.length; i++ )
			paths[i] = selPaths[i].getAbsolutePath();

		// make paths relative
		paths = owner.relativizePaths( paths, dirChooser.getTitle() );

		// add paths to list
		for( String s : paths ) {
			// Paths already in the list are not added twice, but they are still selected below.
			if( owner.listModel.contains( s ) )
				continue;
			owner.listModel.addElement( s );
		}

		// select added entries
		owner.classpathList.setValueIsAdjusting( true );
		owner.classpathList.clearSelection();
		for( String s : paths ) {
			int index = owner.listModel.indexOf( s );
			if( index >= 0 ) {
				owner.classpathList.addSelectionInterval( index, index );
				owner.classpathList.ensureIndexIsVisible( index );
			}
		}
		owner.classpathList.setValueIsAdjusting( false );

		// remember directory of 1st selected path
		if( selPaths.length > 0 )
			prefs.put( "dirchooser.lastpath", selPaths[0].getAbsolutePath() );
	}
}
