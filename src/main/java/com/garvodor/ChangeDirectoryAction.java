/*
 * Replaces the selected entry of the owning SourceFolderPanel's list with a directory picked in a
 * single-selection chooser. The chooser starts at the current entry, combined with the panel's
 * folder path. The list is changed only when a different directory is confirmed. The chosen
 * directory is then stored as "dirchooser.lastpath".
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.tree.TreeSelectionModel;

class ChangeDirectoryAction
	extends AbstractAction
{
	final SourceFolderPanel owner;

	ChangeDirectoryAction(SourceFolderPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// select new directory
		DirectoryChooser chooser = new DirectoryChooser(owner);
		chooser.setTitle(ProjectMessages.getString(ProjectMessages.EDIT_SOURCE_FOLDER_TITLE));
		chooser.setTitleText(ProjectMessages.getString(ProjectMessages.CHOOSE_SOURCE_FOLDER_TITLE));
		chooser.setMessageText(ProjectMessages.getString(ProjectMessages.SELECT_SOURCE_FOLDER_MESSAGE));
		// Single selection means that element 0 of getSelectedFiles below is the one choice.
		chooser.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		owner.configureChooser(chooser);

		// set initial selected directory to current value
		String selValue = owner.list.getSelectedValue();
		// StringUtil.resolvePath combines the selected entry with the panel's folder path, and the
		// result is the start point and the basis of the unchanged check.
		File dir = new File(StringUtil.resolvePath(owner.getFolderPath(), selValue));
		chooser.setSelectedFile(dir);

		// Any nonzero result counts as cancel.
		if(chooser.showAndGetResult() != 0)
			return;

		File newDir = chooser.getSelectedFiles()[0];

		// check whether directory was changed
		if(dir.equals(newDir))
			return;

		// replace old value
		owner.listModel.removeElement(selValue);

		String newDirName = newDir.getAbsolutePath();

		// The new path is resolved the same way as new entries before the duplicate check.
		newDirName = owner.resolveRelativePaths(new String[] { newDirName }, chooser.getTitle())[0];

		// add new value
		if (!owner.listModel.contains(newDirName))
			owner.listModel.addElement(newDirName);

		// The true argument scrolls the list so the new or already present entry is visible.
		owner.list.setSelectedValue(newDirName, true);

		// save last path in settings
		owner.getPreferences().put("dirchooser.lastpath", newDir.getAbsolutePath()); //NON-NLS
	}
}
