package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.tree.TreeSelectionModel;

class EditClasspathEntryAction
	extends AbstractAction
{
	final ClasspathPanel owner;

	EditClasspathEntryAction( ClasspathPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		DirectoryChooser chooser = new DirectoryChooser( owner );
		chooser.setTitle( ProjectMessages.getString( ProjectMessages.EDIT_JAR_TITLE ) );
		chooser.setTitleText( ProjectMessages.getString( ProjectMessages.CHOOSE_JAR_TITLE ) );
		chooser.setMessageText( ProjectMessages.getString( ProjectMessages.SELECT_JAR_MESSAGE ) );
		chooser.setFileFilter( new FormFileFilter2() );
		chooser.setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

		owner.configureFileChooser( chooser );

		// set current directory
		String dir = owner.classpathList.getSelectedValue();
		// The selected entry is resolved against the classpath, so the chooser starts at the
		// directory that entry points to.
		File fdir = new File( StringUtil.resolvePath( owner.getParentPath(), dir ) );
		chooser.setCurrentDirectory( fdir );

		// let user select a path
		if( chooser.showAndGetResult() != 0 )
			return;
		// Only the first selected file is used.
		File ndir = chooser.getSelectedFiles()[0];

		// if directory was not changed, do nothing
		if( fdir.equals( ndir ) )
			return;

		// make path relative
		String cp = ndir.getAbsolutePath();
		// The list receives the relative form, while the preference below stores the raw absolute
		// path.
		String cp2 = owner.relativizePaths( new String[] { cp }, chooser.getTitle() )[0];

		// update selected element or add new element if not existing
		int index = owner.listModel.indexOf( dir );
		// Replacing in place keeps the entry's position. An entry not found in the list is
		// appended instead.
		if( index >= 0 )
			owner.listModel.setElementAt( cp2, index );
		else
			owner.listModel.addElement( cp2 );

		owner.classpathList.setSelectedValue( cp2, true );

		owner.getPreferences().put( "dirchooser.lastpath", cp );
	}
}
