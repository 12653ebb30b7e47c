package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for choosing files and folders (e.g. source folders or JARs) in a file tree.
 * The header shows a title and a message. {@link #showAndGetResult()} returns 0 if the
 * user pressed OK.
 */
public class DirectoryChooser
	extends BaseDialog
{
	private final FileChooserPanel chooser;
	private File currentDirectory;
	private File selectedFile;

	public DirectoryChooser( Component owner ) {
		this( owner, null );
	}

	/**
	 * @param fileSystemView the file system to show; the platform's if null
	 */
	public DirectoryChooser( Component owner, FileSystemView fileSystemView ) {
		super( owner );
		chooser = new FileChooserPanel( fileSystemView );
		chooser.setPreferredSize( new Dimension( ScaleUtils.scale( 400 ), ScaleUtils.scale( 350 ) ) );
		chooser.setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
		chooser.addChangeListener( e -> updateButtonStates() );
		// double-click on a file
		chooser.addActionListener( e -> onButtonAction( 0 ) );
	}

	@Override
	protected JComponent createContent() {
		return chooser;
	}

	@Override
	protected void afterInit() {
		super.afterInit();

		chooser.expandIfCollapsed();
		if( currentDirectory != null ) {
			chooser.expandFile( currentDirectory );
			chooser.scrollToFile( currentDirectory );
		}
		if( selectedFile != null )
			chooser.selectFile( selectedFile );
		updateButtonStates();
	}

	/**
	 * Enables OK if something is selected. Called when the selection changes.
	 */
	protected void updateButtonStates() {
		JButton okButton = findButton( 0 );
		if( okButton != null )
			okButton.setEnabled( getSelectedFiles().length > 0 );
	}

	public File[] getSelectedFiles() {
		return chooser.getSelectedFiles();
	}

	public FileSystemView getFileSystemView() {
		return chooser.fileSystemView;
	}

	/**
	 * Shows the files that the filter accepts (e.g. JAR archives) besides the folders; files and
	 * folders that the filter does not accept are not shown.
	 */
	public void setFileFilter( FileFilter fileFilter ) {
		chooser.setFileFilter( fileFilter );
		chooser.showFiles = (fileFilter != null);
	}

	public void setFileView( FileView fileView ) {
		chooser.setFileView( fileView );
	}

	/**
	 * One of the modes of {@link TreeSelectionModel}, e.g. SINGLE_TREE_SELECTION;
	 * several files can be selected by default.
	 */
	public void setSelectionMode( int mode ) {
		chooser.setSelectionMode( mode );
	}

	/**
	 * The folder that is expanded and scrolled to when the dialog opens.
	 */
	public void setCurrentDirectory( File directory ) {
		currentDirectory = directory;
		if( isShowing() ) {
			chooser.expandFile( directory );
			chooser.scrollToFile( directory );
		}
	}

	/**
	 * The file or folder that is selected when the dialog opens.
	 */
	public void setSelectedFile( File file ) {
		selectedFile = file;
		if( isShowing() )
			chooser.selectFile( file );
	}

	/**
	 * Reads the folder again from the file system (e.g. after creating a file in it).
	 */
	public void reloadFolder( File folder, boolean recursive ) {
		chooser.reloadFolder( folder, recursive );
	}

	/**
	 * Adds a button to the tool bar that jumps to the given folder.
	 */
	public void addShortcut( String name, Icon icon, File directory, int index ) {
		chooser.addEntry( name, icon, directory, index );
	}
}
