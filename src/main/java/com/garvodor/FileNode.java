package com.garvodor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Node of the file tree of a FileChooserPanel. A directory loads its children when they are
 * first asked for.
 */
class FileNode
	extends DefaultMutableTreeNode
{
	final FileChooserPanel chooser;
	private final boolean directory;
	protected boolean childrenLoaded;

	FileNode( FileChooserPanel chooser, File file, boolean directory ) {
		super( file, directory );
		this.chooser = chooser;
		this.directory = directory;
	}

	File getFile() {
		return (File) getUserObject();
	}

	@Override
	public boolean isLeaf() {
		return !directory;
	}

	@Override
	public int getChildCount() {
		loadChildren();
		return super.getChildCount();
	}

	@Override
	public TreeNode getChildAt( int index ) {
		loadChildren();
		return super.getChildAt( index );
	}

	protected void loadChildren() {
		if( childrenLoaded || !directory )
			return;
		childrenLoaded = true;

		addFiles( listFiles(), false );
	}

	private File[] listFiles() {
		File[] files = chooser.fileSystemView.getFiles( getFile(), !chooser.showHidden );
		return (files != null) ? files : new File[0];
	}

	/**
	 * Adds nodes for the directories and, if the chooser shows files, for the accepted files.
	 * Roots are added all and in the given order; other files sorted, directories first.
	 */
	protected void addFiles( File[] files, boolean roots ) {
		if( !roots ) {
			Arrays.sort( files, ( f1, f2 ) -> {
				boolean d1 = chooser.fileSystemView.isTraversable( f1 );
				boolean d2 = chooser.fileSystemView.isTraversable( f2 );
				return (d1 != d2) ? (d1 ? -1 : 1) : f1.getName().compareToIgnoreCase( f2.getName() );
			} );
		}
		for( File file : files ) {
			FileNode node = createNode( file, roots );
			if( node != null )
				super.insert( node, super.getChildCount() );
		}
	}

	private FileNode createNode( File file, boolean root ) {
		boolean dir = root || chooser.fileSystemView.isTraversable( file );
		if( !dir && (!chooser.showFiles || (chooser.fileFilter != null && !chooser.fileFilter.accept( file ))) )
			return null;
		return new FileNode( chooser, file, dir );
	}

	/**
	 * Returns the child node of the given file, or null.
	 */
	FileNode findChild( File file ) {
		for( int i = 0, count = getChildCount(); i < count; i++ ) {
			FileNode child = (FileNode) getChildAt( i );
			if( file.equals( child.getFile() ) )
				return child;
		}
		return null;
	}

	/**
	 * Reads the loaded children again from the file system: nodes of vanished files go, nodes
	 * of new files come; kept nodes stay (and stay expanded). With recursive, the kept
	 * children are reloaded too.
	 */
	void applyToLoadedChildren( boolean recursive ) {
		if( !childrenLoaded )
			return;

		Map<File, FileNode> oldNodes = new HashMap<>();
		for( int i = 0, count = super.getChildCount(); i < count; i++ ) {
			FileNode child = (FileNode) super.getChildAt( i );
			oldNodes.put( child.getFile(), child );
		}

		removeAllChildren();
		addFiles( listFiles(), false );

		ArrayList<FileNode> kept = new ArrayList<>();
		for( int i = 0, count = super.getChildCount(); i < count; i++ ) {
			FileNode child = (FileNode) super.getChildAt( i );
			FileNode old = oldNodes.get( child.getFile() );
			if( old != null && old.directory == child.directory ) {
				super.remove( i );
				super.insert( old, i );
				kept.add( old );
			}
		}

		// the structure change collapses the node's descendants: expand the kept ones again
		TreePath path = new TreePath( getPath() );
		Enumeration<TreePath> expanded = chooser.tree.getExpandedDescendants( path );
		((DefaultTreeModel) chooser.tree.getModel()).nodeStructureChanged( this );
		if( expanded != null ) {
			while( expanded.hasMoreElements() ) {
				TreePath p = expanded.nextElement();
				if( ((FileNode) p.getLastPathComponent()).getRoot() == getRoot() )
					chooser.tree.expandPath( p );
			}
		}

		if( recursive ) {
			for( FileNode child : kept )
				child.applyToLoadedChildren( true );
		}
	}
}
