/*
 * Lets the user pick one or more directories and add them to the owning SourceFolderPanel's list.
 * The chooser starts at the stored "dirchooser.lastpath" preference, or else at the panel's folder
 * path. Confirmed choices become absolute paths and are passed through the panel's
 * resolveRelativePaths before being appended and selected. The first chosen directory is then
 * stored as the new last path.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

class AddDirectoryAction
	extends AbstractAction
{
	final SourceFolderPanel owner;

	AddDirectoryAction(SourceFolderPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// select directory to add
		DirectoryChooser chooser = new DirectoryChooser(owner);
		chooser.setTitle(ProjectMessages.getString(ProjectMessages.SOURCE_SELECTION_TITLE));
		chooser.setTitleText(ProjectMessages.getString(ProjectMessages.CHOOSE_SOURCE_FOLDERS_TITLE));
		chooser.setMessageText(ProjectMessages.getString(ProjectMessages.SELECT_SOURCE_FOLDERS_MESSAGE));
		owner.configureChooser(chooser);

		// get last path from settings
		Preferences prefs = owner.getPreferences();
		// The remembered path wins over the panel's folder path; when neither exists, the chooser
		// keeps its own start directory.
		String path = prefs.get("dirchooser.lastpath", null); //NON-NLS
		if(path == null)
			path = owner.getFolderPath();
		if(path != null) {
			File dir = new File(path);
			// A stored path that names a file is replaced by its parent, so the chooser opens on a
			// directory.
			if(dir.isFile())
				dir = dir.getParentFile();
			chooser.setCurrentDirectory(dir);
			chooser.setSelectedFile(dir);
		}

		// Any nonzero result counts as cancel, which leaves the list and the preference unchanged.
		if(chooser.showAndGetResult() != 0)
			return;

		File[] dirs = chooser.getSelectedFiles();
		String[] dirNames = new String[dirs.length];
		for(int i = 0; i < dirs.length; i++)
			dirNames[i] = dirs[i].getAbsolutePath();

		// Entries are compared and stored in this resolved form, so the duplicate check below uses
		// it too.
		dirNames = owner.resolveRelativePaths(dirNames, chooser.getTitle());

		// append dirs to list
		for (String dirName : dirNames) {
			// An entry already in the list is not added twice, but it is still selected below.
			if (!owner.listModel.contains(dirName))
				owner.listModel.addElement(dirName);
		}

		// select added dirs in list
		owner.list.setValueIsAdjusting(true);
		owner.list.clearSelection();
		for (String dirName : dirNames) {
			int index = owner.listModel.indexOf(dirName);
			// indexOf returns -1 for a name not in the model, and that name is skipped.
			if (index >= 0) {
				owner.list.addSelectionInterval(index, index);
				owner.list.ensureIndexIsVisible(index);
			}
		}
		// The adjusting flag groups the clear and re-selection into one change for selection
		// listeners.
		owner.list.setValueIsAdjusting(false);

		// save last path in settings
		if(dirs.length > 0)
			prefs.put("dirchooser.lastpath", dirs[0].getAbsolutePath()); //NON-NLS
	}
}
