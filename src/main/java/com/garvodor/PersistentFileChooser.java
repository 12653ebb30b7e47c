/*
 * Runs a JFileChooser inside its own modal dialog and keeps the last directory and the dialog size
 * in Preferences, under keys built from prefsKey. The constructor restores that state, and
 * showDialog saves it only when the dialog returns approval. approveSelection checks the chosen
 * files before it closes the dialog with ok(): open dialogs need existing files, and save dialogs
 * resolve paths and confirm overwrites. cancelSelection closes the dialog with cancel(). The
 * dialog field is set only while showDialog runs.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * Implements modal file dialog with following features:
 * <ul>
 *   <li>Load/store dialog size, current directory.</li>
 *   <li>Early initialization of Win32ShellFolderManager2.</li>
 * </ul>
 */
public class PersistentFileChooser
	extends JFileChooser
{
	// initialize Win32ShellFolderManager2 early
	static {
		// Looks up the shell folder manager's desktop once, when the class loads; any failure,
		// such as the class being absent, is ignored.
		try {
			// call Win32ShellFolderManager2.getDesktop() if available
			Method m = Class.forName( "sun.awt.shell.Win32ShellFolderManager2" ).getDeclaredMethod( "getDesktop" );
			m.setAccessible( true );
			m.invoke( null );
		} catch( Exception ex ) {
			// ignore
		}
	}

	/**
	 * When null, restoreState and saveState do nothing.
	 */
	private final Preferences preferences;
	private final String prefsKey;
	private FormDialog dialog;

	public PersistentFileChooser(Preferences preferences, String prefsKey) {
		this(null, preferences, prefsKey);
	}

	public PersistentFileChooser(FileSystemView fsv, Preferences preferences, String prefsKey) {
		super(fsv);
		this.preferences = preferences;
		this.prefsKey = prefsKey;

		// Runs after both fields are assigned, because it reads them.
		restoreState();
	}

//---- class JFileChooser -------------------------------------------------

	@Override
	public int showDialog(Component owner, String approveButtonText) {
		// A second call while a dialog is already open returns ERROR_OPTION instead of opening
		// another.
		if (dialog != null)
			return ERROR_OPTION;

		if (approveButtonText != null) {
			setApproveButtonText(approveButtonText);
			setDialogType(JFileChooser.CUSTOM_DIALOG);
		}

		dialog = new WrappedComponent(this, owner, getDialogTitle());

		// rescan current directory
		rescanCurrentDirectory();

		// Blocks until the dialog closes; 0 is treated as approval, and any other value as cancel.
		int result = dialog.showAndGetResult();

		// remove this file chooser from the dialog
		dialog.removeAll();
		// Clearing the field allows later showDialog calls and makes approve and cancel skip the
		// dialog.
		dialog = null;
		if (result != 0)
			return JFileChooser.CANCEL_OPTION;

		saveState();
		return JFileChooser.APPROVE_OPTION;
	}

	@Override
	public void setDialogTitle(String dialogTitle) {
		if (dialog != null)
			dialog.setTitle(dialogTitle);
		super.setDialogTitle(dialogTitle);
	}

	@Override
	public void approveSelection() {
		// With nothing selected this is an empty array, so the checks below pass.
		File[] selectedFiles = getChosenFiles();

		if (getDialogType() == JFileChooser.OPEN_DIALOG) {
			if (!checkFilesExist(selectedFiles))
				return;
		} else if (getDialogType() == JFileChooser.SAVE_DIALOG) {
			// May replace entries of selectedFiles with resolved files.
			if (!checkSelectedFiles(selectedFiles))
				return;
		}
		if (!isApproveAllowed())
			return;

		// Closes the dialog before the superclass fires its approve action.
		if (dialog != null)
			dialog.ok();

		super.approveSelection();
	}

	@Override
	public void cancelSelection() {
		if (dialog != null)
			dialog.cancel();

		super.cancelSelection();
	}

	protected boolean isApproveAllowed() {
		// allow approve per default
		return true;
	}

	private boolean checkFilesExist(File[] files) {
		for (File file : files) {
			if (!file.exists()) {
				MessageDialog.showInformation(this, null, FileChooserStrings.formatString(FileChooserStrings.FILE_NOT_FOUND, new Object[] { file.getPath() }));
				return false;
			}
		}
		return true;
	}

	private boolean checkSelectedFiles(File[] selectedFiles) {
		// accept selected files without asking user, if file selection mode is directories only
		if (getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY)
			return true;

		PathResolvingFilter pathResolvingFilter = (getFileFilter() instanceof PathResolvingFilter)
			? (PathResolvingFilter) getFileFilter() : null;

		boolean resolvedFiles = false;
		for (int i = 0; i < selectedFiles.length; i++) {
			File selectedFile = selectedFiles[i];

			if (pathResolvingFilter != null) {
				File resolvedFile = pathResolvingFilter.resolve(selectedFile);
				// Compares identity, so a filter that returns the same instance counts as
				// unchanged.
				if (resolvedFile != selectedFile) {
					selectedFiles[i] = resolvedFile;
					selectedFile = resolvedFile;
					resolvedFiles = true;
				}
			}

			// ask user to confirm if existing file should be used
			//   for new files, always use given file
			if (selectedFile.exists() &&
				!confirmFileUse(selectedFile))
			{
				return false;
			}
		}

		// set resolved files as new selection
		if (resolvedFiles) {
			// In single selection mode only the first resolved file becomes the selection.
			if (isMultiSelectionEnabled())
				setSelectedFiles(selectedFiles);
			else
				setSelectedFile(selectedFiles[0]);
		}

		return true;
	}

	protected boolean confirmFileUse(File selectedFile) {
		return MessageDialog.showYesNoQuestion(this, null, FileChooserStrings.formatString(FileChooserStrings.FILE_EXISTS, new Object[] { selectedFile.getPath() }));
	}

	private File[] getChosenFiles() {
		if (isMultiSelectionEnabled())
			return getSelectedFiles();

		File file = getSelectedFile();
		return (file != null) ? new File[]{ file } : new File[0];
	}

//---- internal persistance -----------------------------------------------

	private void restoreState() {
		if (preferences == null)
			return;

		String lastDirPath = preferences.get(prefsKey + ".lastdirpath", null);
		// The size is stored unscaled and scaled when loaded. A size is ignored unless both sides
		// exceed 100 scaled pixels, so a stored 80x600 is dropped.
		Dimension sizeSD = PreferencesUtil.getDimension(preferences, prefsKey + ".size", (Dimension) null);
		// scale
		Dimension size = ScaleUtils.scale(sizeSD);

		if (lastDirPath != null)
			setCurrentDirectory(new File(lastDirPath));

		// ignore too small size
		if (size != null && size.width > ScaleUtils.scaleValue(100) && size.height > ScaleUtils.scaleValue(100))
			setPreferredSize(size);
	}

	private void saveState() {
		if (preferences == null)
			return;

		preferences.put(prefsKey + ".lastdirpath", getCurrentDirectory().getAbsolutePath());
		// scale down for saving
		PreferencesUtil.putDimension(preferences, prefsKey + ".size", ScaleUtils.unscale(getSize()));
	}
}
