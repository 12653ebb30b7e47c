package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Factory that creates file open and save dialogs.
 * On MacOS, or if requested, uses native {@link java.awt.FileDialog FileDialog}.
 * Otherwise uses Swing {@link javax.swing.JFileChooser JFileChooser}.
 * <p>
 * You can use {@link #setFactory(Supplier)} to install your own factory.
 */
public class FileDialogFactory
{
	/**
	 * A single static supplier that is shared by every create() call.
	 */
	private static Supplier<FileDialogFactory> factorySupplier;

	/**
	 * Gets factory that creates file open and save dialogs.
	 */
	public static Supplier<FileDialogFactory> getFactory() {
		return factorySupplier;
	}

	/**
	 * Sets factory that creates file open and save dialogs.
	 */
	public static void setFactory( Supplier<FileDialogFactory> factory ) {
		factorySupplier = factory;
	}

	/**
	 * Creates new builder.
	 */
	public static FileDialogFactory create() {
		// Without an installed supplier, a plain instance with default settings is returned.
		return (factorySupplier != null)
			? factorySupplier.get()
			: new FileDialogFactory();
	}

	protected Preferences preferences;
	protected String preferenceKey;

	protected String dialogTitle;
	protected FileFilter fileFilter;
	protected Function<File, String> fileValidator;
	protected Component parentComponent;

	protected boolean multiSelection;
	protected boolean acceptAllFilter = true;
	protected boolean useNativeDialog;

	/**
	 * Protected, so instances come only from create() or from subclasses.
	 */
	protected FileDialogFactory() {}

	/**
	 * Fluent setter for preferences and preference key.
	 */
	public FileDialogFactory withPreferences( Preferences preferences, String key ) {
		this.preferences = preferences;
		preferenceKey = key;
		return this;
	}

	/**
	 * Fluent setter the dialog title.
	 */
	public FileDialogFactory withTitle( String title ) {
		dialogTitle = title;
		return this;
	}

	/**
	 * Fluent setter a filter to show only specific files.
	 */
	public FileDialogFactory withFileFilter( FileFilter filter ) {
		fileFilter = filter;
		return this;
	}

	/**
	 * Fluent setter a validator that checks the selected file.
	 * If it returns an error message, it will display this message in a message dialog box.
	 * Otherwise it allows to close the dialog.
	 */
	public FileDialogFactory withValidator( Function<File, String> validator ) {
		fileValidator = validator;
		return this;
	}

	/**
	 * Fluent setter if multiple files can be selected.
	 */
	public FileDialogFactory withMultiSelection( boolean multiSelection ) {
		this.multiSelection = multiSelection;
		return this;
	}

	/**
	 * Fluent setter if <em>All files</em> can be selected with the file filter.
	 */
	public FileDialogFactory withAcceptAllFilter( boolean acceptAllFilter ) {
		this.acceptAllFilter = acceptAllFilter;
		return this;
	}

	/**
	 * Fluent setter if native file dialog should be used.
	 * Always used on MacOS.
	 */
	public FileDialogFactory withNativeDialog( boolean useNativeDialog ) {
		this.useNativeDialog = useNativeDialog;
		return this;
	}

	/**
	 * Shows open dialog and returns selected files or an empty array if canceled.
	 */
	public File[] showOpenDialog( Component parent ) {
		// Stored in a field because validation and the native dialog's owner lookup both use it.
		parentComponent = parent;
		return showDialog( true );
	}

	/**
	 * Shows save dialog and returns selected files or an empty array if canceled.
	 */
	public File[] showSaveDialog( Component parent ) {
		parentComponent = parent;
		return showDialog( false );
	}

	/**
	 * Shows open or save dialog and returns selected files or an empty array if canceled.
	 */
	protected File[] showDialog( boolean open ) {
		// use Swing JFileChooser or native FileDialog
		if( !VersionUtil.IS_MAC_OS_X && !useNativeDialog )
			return showSwingDialog( open );
		else
			return showNativeDialog( open );
	}

  private File[] showSwingDialog(boolean open) {
    // create file chooser
    PersistentFileChooser chooser = new ValidatingFileChooser( this, preferences, preferenceKey );
    chooser.setDialogTitle( dialogTitle );

    // configure file chooser
    if( fileFilter != null )
      chooser.setFileFilter( fileFilter );
    // These setters are called only when the value differs from the chooser's current one.
    if( multiSelection != chooser.isMultiSelectionEnabled() )
      chooser.setMultiSelectionEnabled( multiSelection );
    if( acceptAllFilter != chooser.isAcceptAllFileFilterUsed() )
      chooser.setAcceptAllFileFilterUsed( acceptAllFilter );
    chooser.setDialogType( open
      ? JFileChooser.OPEN_DIALOG
      : JFileChooser.SAVE_DIALOG );

    // show dialog
    if( chooser.showDialog( parentComponent, null ) != JFileChooser.APPROVE_OPTION )
      return new File[0];

    // With multi-selection, all chosen files are returned. Otherwise the single selected file is
    // wrapped in an array.
    return multiSelection
            ? chooser.getSelectedFiles()
            : (chooser.getSelectedFile() != null)
            ? new File[]{chooser.getSelectedFile()}
            : null;
  }

  private File[] showNativeDialog(boolean open) {
    // FileDialog needs a Frame or Dialog owner. If the nearest window is neither, the nearest
    // Frame ancestor is used. If there is none, a new Frame is created.
    Window owner = (Window) SwingUtilities.getAncestorOfClass( Window.class, parentComponent );
    if( !(owner instanceof Frame) && !(owner instanceof Dialog) )
      owner = (Frame) SwingUtilities.getAncestorOfClass( Frame.class, parentComponent );
    Frame createdFrame = null;
    if( owner == null )
      owner = createdFrame = new Frame();

    int mode = open ? FileDialog.LOAD : FileDialog.SAVE;
    String directory = null;
    String file = null;

    // The loop reopens the dialog when replacement is declined or validation fails. The directory
    // and file from the last attempt are restored each time.
    while (true) {
      // create native file dialog
      FileDialog dialog = (owner instanceof Frame)
        ? new FileDialog( (Frame) owner, dialogTitle, mode )
        : new FileDialog( (Dialog) owner, dialogTitle, mode );

      // configure dialog
      if( directory != null ) {
        dialog.setDirectory( directory );
        dialog.setFile( file );
      }
      if( fileFilter != null )
        dialog.setFilenameFilter( (dir, name) -> fileFilter.accept( new File( dir, name ) ) );
      if( multiSelection != dialog.isMultipleMode() )
        dialog.setMultipleMode( multiSelection );

      // show dialog
      dialog.setVisible( true );

      // get selected files
      File[] files = dialog.getFiles();
      dialog.dispose();
      if( createdFrame != null )
        createdFrame.dispose();
      // An empty array means the dialog was cancelled, and it is returned as is.
      if( files.length == 0 )
        return files;

      // remember for re-open
      directory = dialog.getDirectory();
      file = dialog.getFile();

      // add file suffix if necessary (and ask whether to replace an existing file)
      if( !open && fileFilter instanceof PathResolvingFilter ) {
        File fixedFile = ((PathResolvingFilter)fileFilter).resolve( files[0] );
        // Identity comparison: only a File object other than the original counts as changed.
        if( fixedFile != files[0] ) {
          if( fixedFile.exists() && !MessageDialog.showYesNoQuestion( parentComponent, dialogTitle,
                FileChooserStrings.formatString( FileChooserStrings.FILE_EXISTS, fixedFile.getPath() ) ) )
            continue;
          files = new File[]{fixedFile};
        }
      }

      // run validator to check whether file name is valid
      if( !validate( files[0], parentComponent ) )
        continue;

      return files;
    }
  }

	/**
	 * Returns true when there is no validator or it returns null. A non-null message is shown and
	 * the result is false.
	 */
	final boolean validate( File selectedFile, Component component ) {
		if( fileValidator != null ) {
			String error = fileValidator.apply( selectedFile );
			if( error != null ) {
				MessageDialog.showInformation( component, dialogTitle, error );
				return false;
			}
		}
		return true;
	}
}
