/*
 * A list editor of directory path strings whose add and edit actions open a DirectoryChooser
 * configured with the texts, filter and hooks set on this editor. Added and changed paths are made
 * absolute, passed through filterSelectedPaths, kept free of duplicates and selected. The last
 * chosen directory is stored under "dirchooser.lastpath" and seeds the next add dialog. It lives
 * in the preferences given to setPreferences, which must be set before adding or editing.
 */
package com.garvodor;

import java.io.File;
import java.io.FileFilter;
import java.util.prefs.Preferences;

import javax.swing.tree.TreeSelectionModel;

/**
 * Editor to select multiple directories.
 */
public class DirectoryListEditor
	extends ListValueEditor<String>
{
	private Preferences preferences;
	private FileFilter fileFilter;
	private String chooserTitle;
	private String chooserButtonText;
	private String chooserHint;
	private String changeTitle;
	private String changeButtonText;
	private String changeHint;

	public Preferences getPreferences() {
		return preferences;
	}

	public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter( FileFilter fileFilter ) {
		this.fileFilter = fileFilter;
	}

	public void setDialogTexts( String chooserTitle, String chooserButtonText, String chooserHint,
								String changeTitle, String changeButtonText, String changeHint ) {
		this.chooserTitle = chooserTitle;
		this.chooserButtonText = chooserButtonText;
		this.chooserHint = chooserHint;
		this.changeTitle = changeTitle;
		this.changeButtonText = changeButtonText;
		this.changeHint = changeHint;
	}

	public String[] getPaths() {
		return getValues();
	}

	public void setPaths( String[] values ) {
		setValues( values );
	}

	/**
	 * Return default directory to open dialog in if no directory selected previously.
	 * May return <code>null</code>.
	 */
	protected String getDefaultDirectory() {
		return null;
	}

	/**
	 * Filters and/or modifies selected paths.
	 */
	protected String[] filterSelectedPaths( String[] paths, String title ) { return paths; }

	/**
	 * configure dialog after creation
	 */
	protected void configureChooser( DirectoryChooser fc ) {}

	@Override
	protected void addItem() {
		// create dialog
		DirectoryChooser fc = new DirectoryChooser( this, null );
		fc.setTitle( chooserTitle );
		fc.setTitleText( chooserButtonText );
		fc.setMessageText( chooserHint );
		fc.setFileFilter( fileFilter );

		configureChooser( fc );

		// select directory
		Preferences prefs = getPreferences();
		// A stored path wins over getDefaultDirectory; a stored file path is replaced by its
		// parent directory.
		String lastPath = prefs.get( "dirchooser.lastpath", null );
		if( lastPath == null )
			lastPath = getDefaultDirectory();
		if( lastPath != null ) {
			File lastDir = new File( lastPath );
			if( lastDir.isFile() )
				lastDir = lastDir.getParentFile();
			fc.setCurrentDirectory( lastDir );
			fc.setSelectedFile( lastDir );
		}

		// show dialog
		if( fc.showAndGetResult() != 0 )
			return;
		// A result other than 0 has already returned, so this selection comes from an accepted
		// dialog.
		File[] selected = fc.getSelectedFiles();

		// get paths from dialog
		String[] paths = new String[selected.length];
		// Paths are made absolute before the filter hook sees them.
		for( int i = 0; i < selected.length; i++ )
			paths[i] = selected[i].getAbsolutePath();

		// filter and/or modify paths
		paths = filterSelectedPaths( paths, fc.getTitle() );

		// add paths to list
		for( String path : paths ) {
			// check whether already added
			if( !model.contains( path ) )
				model.addElement( path );
		}

		// select added items
		IntList indexList = new IntList();
		// Every filtered path is selected, including ones already in the list. Choosing /a and /b
		// with /a present adds only /b and selects both.
		for( String path : paths ) {
			int index = model.indexOf( path );
			if( index >= 0 )
				indexList.add( index );
		}
		setSelectedIndices( indexList.toArray() );

		// remember last selected directory
		if( selected.length > 0 )
			prefs.put( "dirchooser.lastpath", selected[0].getAbsolutePath() );
	}

	@Override
	protected void editItem() {
		// create dialog
		DirectoryChooser fc = new DirectoryChooser( this, null );
		fc.setTitle( changeTitle );
		fc.setTitleText( changeButtonText );
		fc.setMessageText( changeHint );
		fc.setFileFilter( fileFilter );
		fc.setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

		configureChooser( fc );

		// select directory
		String val = ((MandatoryList<String>)list).getSelectedValue();
		// Stored values may be relative; they are resolved against getDefaultDirectory before
		// being preselected.
		File path = new File( StringUtil.resolvePath(getDefaultDirectory(), val ) );
		fc.setSelectedFile( path );

		// show dialog
		if( fc.showAndGetResult() != 0 )
			return;
		// Single selection mode, so the first entry is the chosen directory; choosing the same
		// directory changes nothing.
		File selected = fc.getSelectedFiles()[0];
		if( path.equals( selected ) )
			return; // unchanged -> nothing to do

		// update list item
		model.removeElement( val );
		val = selected.getAbsolutePath();
		// Unlike addItem, the filter runs after the unchanged check, on the single new path.
		val = filterSelectedPaths( new String[] { val }, fc.getTitle() )[0];
		if( !model.contains( val ) )
			model.addElement( val );
		((MandatoryList<String>)list).setSelectedValue( val, true );

		// remember last selected directory
		getPreferences().put( "dirchooser.lastpath", selected.getAbsolutePath() );
	}
}
