/*
 * Shows the file system as a tree under a tool bar and reports selection changes as ChangeEvents
 * and actions as ActionEvents. The constructor builds the tree on a hidden root node, wires the
 * renderer, mouse handler and an F5 refresh binding, and adds the tool bar when createToolBar
 * returns one. Public methods map File objects to tree paths through findTreePath, which collects
 * a file's existing ancestors and walks down the tree model node by node.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.tree.TreePath;

/**
 * Panel that shows the file system as a tree.
 *
 */
public class FileChooserPanel
	extends JComponent
{
	final JTree tree;

	private final ActionToolBar toolBar;
	final FileSystemView fileSystemView;
	FileView fileView;
	FileFilter fileFilter;
	String fileName;
	boolean showFiles;
	boolean showHidden;

	public FileChooserPanel()
	{
		this( null );
	}

	public FileChooserPanel(FileSystemView fileSystemView)
	{
		// A null view selects the platform default.
		this.fileSystemView = (fileSystemView != null) ? fileSystemView : FileSystemView.getFileSystemView();

		// createToolBar can be overridden; a null result leaves the panel without a tool bar at
		// the top.
		toolBar = createToolBar();

		// create tree
		tree = new FormTree( new FileTreeNode( this, null ) );
		// Because the root is hidden, handles are shown so top-level nodes can still be expanded.
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		tree.setCellRenderer( new FileTreeCellRenderer( this ) );

		// create layout
		setLayout( new BorderLayout() );

		// add components
		if( toolBar != null )
			add( toolBar, BorderLayout.NORTH );
		add( new JScrollPane( tree ), BorderLayout.CENTER );

		// listen to tree selection changes
		tree.addTreeSelectionListener( e -> fireSelectionChanged() );

		// listen to mouse events
		tree.addMouseListener( new FileTreeMouseHandler( this ) );

		// add F5 key binding for refresh action
		tree.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ), "refresh" );
		// The F5 binding and the tool bar refresh button both use ActionPerformer.
		tree.getActionMap().put( "refresh", new ActionPerformer( this ) );
	}

	protected ActionToolBar createToolBar()
	{
		ActionToolBar toolBar = new ActionToolBar();

		toolBar.add( new HomeDirectoryAction( this ) );
		toolBar.add( new NewFolderAction( this ) );

		// add toggle button
		toolBar.addCustomAction( new ShowHiddenAction( this ) );

		// add separator
		toolBar.addSeparator();

		// add refresh button
		toolBar.add( new ActionPerformer( this ) );

		return toolBar;
	}

	/**
	 * Add an entry to the tool bar.
	 *
	 * @param name name of the entry
	 * @param icon icon of the entry
	 * @param directory the directory of the entry
	 * @param index at which the entry should be inserted; zero is the first entry
	 */
	public void addEntry( String name, Icon icon, File directory, int index )
	{
		OpenRecentAction action = new OpenRecentAction( this, name, icon, directory );
		ToolButton btn = new ToolButton( action );

		// The index counts tool bar components, including those added by createToolBar.
		toolBar.add( btn, index );
	}

	public FileView getFileView()
	{
		return fileView;
	}

	public void setFileView( FileView fileView )
	{
		this.fileView = fileView;
	}

	public FileFilter getFileFilter()
	{
		return fileFilter;
	}

	public void setFileFilter( FileFilter fileFilter )
	{
		this.fileFilter = fileFilter;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName( String name )
	{
		fileName = name;
	}

	public void expandRoot()
	{
		// Row 0 is the first visible top-level node, since the root itself is hidden.
		tree.expandRow( 0 );
	}

	public void expandIfCollapsed()
	{
		int rowCount = tree.getRowCount();
		// If any visible row is already expanded the tree is left alone; only a fully collapsed
		// tree gets its first row expanded.
		for( int i = 0; i < rowCount; i++ ) {
			if( tree.isExpanded( i ) )
				return;
		}

		tree.expandRow( 0 );
	}

	public void expandFile( File file )
	{
		TreePath treePath = findTreePath( file );
		tree.expandPath( treePath );
	}

	public void collapseFile( File file )
	{
		TreePath treePath = findTreePath( file );
		tree.collapsePath( treePath );
	}

	public int getSelectionMode() {
		return tree.getSelectionModel().getSelectionMode();
	}

	public void setSelectionMode( int mode ) {
		tree.getSelectionModel().setSelectionMode( mode );
	}

	/**
	 * Get the selected files.
	 *
	 * @return the selected files; can never be null
	 */
	public File[] getSelectedFiles()
	{
		TreePath[] paths = tree.getSelectionPaths();
		if( paths == null )
			return new File[0];

		ArrayList<File> files = new ArrayList<>( paths.length );
		for( TreePath treePath : paths ) {
			File file = ((FileNode)treePath.getLastPathComponent()).getFile();
			// Null files and paths starting with "::" are dropped, so the result can be shorter
			// than the selection.
			if( !isSpecialEntry( file ) )
				files.add( file );
		}
		return files.toArray( new File[files.size()] );
	}

	/**
	 * Get the hierarchies of the selected files.
	 *
	 * @return the hierarchies of the selected files; can never be null
	 */
	public File[][] getSelectedFileHierarchies()
	{
		TreePath[] paths = tree.getSelectionPaths();
		if( paths == null )
			return new File[0][0];

		ArrayList<File[]> hierarchies = new ArrayList<>( paths.length );
		for( TreePath treePath : paths ) {
			Object[] nodes = treePath.getPath();

			// collect node files in hierarchical order
			ArrayList<File> nodeFiles = new ArrayList<>( nodes.length );
			// Walks from the selected node toward the root, stops at the first special entry and
			// inserts at index 0, so each array runs ancestor first; example: a path R, A, B with
			// R special gives A, B.
			for( int i = nodes.length - 1; i >= 0; i-- ) {
				File file = ((FileNode)nodes[i]).getFile();
				if( isSpecialEntry( file ) )
					break;

				nodeFiles.add( 0, file );
			}

			// A selection whose last node is special adds no array.
			if( !nodeFiles.isEmpty() )
				hierarchies.add( nodeFiles.toArray( new File[nodeFiles.size()] ) );
		}
		return hierarchies.toArray( new File[hierarchies.size()][] );
	}

	private boolean isSpecialEntry( File file )
	{
		return (file == null || file.getPath().startsWith( "::" ));
	}

	public void selectFile( File file )
	{
		// findTreePath returns null when none of the file's ancestors exist or one is not found in
		// the tree.
		TreePath path = findTreePath( file );
		tree.scrollPathToVisible( path );
		tree.setSelectionPath( path );
	}

	public void scrollToFile( File file )
	{
		tree.scrollPathToVisible( findTreePath( file ) );
	}

	private TreePath findTreePath( File file )
	{
		// get list of existing parents of "file" (including "file")
		ArrayList<File> parents = new ArrayList<>();
		// Missing files climb by plain parent path, existing ones through the file system view;
		// prepending keeps the list ordered from the top level down to the file.
		while( file != null ) {
			if( !file.exists() ) {
				file = file.getParentFile();
				continue;
			}

			parents.add( 0, file );
			file = fileSystemView.getParentDirectory( file );
		}
		if( parents.isEmpty() )
			return null;

		// find tree path
		ArrayList<Object> treePath = new ArrayList<>( parents.size() );
		FileNode node = (FileNode) tree.getModel().getRoot();
		treePath.add( node );
		for( File parent : parents ) {
			// Each ancestor must be a child of the previous node; a missing child gives null
			// instead of a partial path.
			node = node.findChild( parent );
			if( node == null )
				return null;

			treePath.add( node );
		}

		return new TreePath( treePath.toArray() );
	}

	final boolean isInFileSystemRoot( File file )
	{
		// True when the file, or an ancestor reached the same way as in findTreePath, is a root of
		// the file system view.
		while( file != null ) {
			if( fileSystemView.isRoot( file ) )
				return true;
			if( !file.exists() ) {
				file = file.getParentFile();
				continue;
			}

			file = fileSystemView.getParentDirectory( file );
		}
		return false;
	}

	public void reloadFolder( File file, boolean recursive )
	{
		// A null file reloads from the root; a file not found in the tree is ignored.
		if( file == null )
			((FileNode) tree.getModel().getRoot()).applyToLoadedChildren( recursive );
		else {
			TreePath path = findTreePath( file );
			if( path == null )
				return;

			((FileNode) path.getLastPathComponent()).applyToLoadedChildren( recursive );
		}
	}

	//---- events ----

	public void addChangeListener( ChangeListener l )
	{
		listenerList.add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l )
	{
		listenerList.remove( ChangeListener.class, l );
	}

	protected void fireSelectionChanged()
	{
		// JComponent's listenerList holds both listener types.
		ChangeNotifier.fireStateChanged( listenerList, this );
	}

	public void addActionListener( ActionListener l )
	{
		listenerList.add( ActionListener.class, l );
	}

	public void removeActionListener( ActionListener l )
	{
		listenerList.remove( ActionListener.class, l );
	}

	protected void fireActionPerformed()
	{
		ChangeNotifier.fireActionPerformed( listenerList, this );
	}
}
