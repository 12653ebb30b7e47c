/*
 * Root of the file tree: never a leaf, it loads its children once, from the given files or, when
 * none were given, from the file system view's roots, and forwards applyToLoadedChildren to every
 * loaded child.
 */
package com.garvodor;

import java.io.File;

/**
 * Root node of the file tree.
 */
class FileTreeNode
	extends FileNode
{
	private File[] files;
	final FileChooserPanel model;

	FileTreeNode( FileChooserPanel model, File[] files ) {
		super( model, null, true );
		this.model = model;
		this.files = files;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	protected void loadChildren() {
		if( childrenLoaded )
			return;
		childrenLoaded = true;

		// use file system roots if no files were given
		if( files == null )
			files = model.fileSystemView.getRoots();

		// addFiles receives a copy of the array, so the stored files array is not the one passed
		// on.
		addFiles( files.clone(), true );
	}

	@Override
	void applyToLoadedChildren( boolean collectDirs ) {
		if( !childrenLoaded )
			return;

		int count = getChildCount();
		for( int i=0; i < count; i++ )
			((FileNode)getChildAt( i )).applyToLoadedChildren( collectDirs );
	}

}
