package com.garvodor;

import java.io.File;
import java.util.Arrays;

/**
 * An action list of files, sorted by name and parent path.
 */
public abstract class FileListModel
	extends ActionGroup
{

private final RecentList<String> pathSource;
private File selectedFile;

protected FileListModel( RecentList<String> pathSource ) {

	setSubMenu(true);
	this.pathSource = pathSource;
	// Any change in the path source rebuilds the actions.
	pathSource.addChangeListener( ev -> updateActions() );
}

/**
 * A file has been selected.
 */
protected abstract void onFileSelected( File file );

public File getSelectedFile() {

	return selectedFile;
}

public void setSelectedFile( File selectedFile ) {

	this.selectedFile = selectedFile;
	// Rebuilds so that the bold mark follows the selection.
	updateActions();
}

/**
 * Create the actions list items.
 */
@Override
protected void buildActions() {

	// get paths and sort files (by name and parent path)
	Object[] paths = pathSource.toObjectArray();
	File[] files = new File[paths.length];
	for( int i = 0; i < paths.length; i++ )
		files[i] = new File( (String) paths[i] );
	// Ties on name fall back to the parent path, so the same name in /a and /b sorts /a first.
	Arrays.sort(files, ( f1, f2 )->{
		int result = f1.getName().compareToIgnoreCase(f2.getName());
		if( result != 0 )
			return result;
		return f1.getParent().compareToIgnoreCase(f2.getParent());
	});

	// add/update list items
	boolean addItems = false;
	// Existing items are kept unless the count differs, or a file or its bold state differs at
	// some position. In that case all items are recreated.
	if( files.length == getActionCount() ) {
		for( int i = 0; i < files.length; i++ ) {
			FileMenuItem item = (FileMenuItem) getAction(i);
			if( !files[i].equals(item.file) ||
				files[i].equals(selectedFile) != item.bold )
			{
				addItems = true;
				break;
			}
		}
	} else
		addItems = true;

	if( addItems ) {
		removeAllActions();
		for( int i = 0; i < files.length; i++ )
			addAction(new FileMenuItem(this, files[i], i, files[i].equals(selectedFile)));
	}
}

}
