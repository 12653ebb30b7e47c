package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class LibraryClasspathListCellRenderer
	extends ComboCellRenderer
{
	final LibrariesPanel owner;

	LibraryClasspathListCellRenderer( LibrariesPanel parent ) {
		owner = parent;
	}

	@Override
	public Component getListCellRendererComponent(
		JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		// super runs first to set text and colors, then only the icon is replaced.
		super.getListCellRendererComponent(
			list, value, index, isSelected, cellHasFocus );

			// Values must be strings. Paths for which isJarOrZip holds get owner.archiveIcon, and
			// all others get owner.folderIcon.
			String libraryPath = (String) value;
			setIcon( LibrariesPanel.isJarOrZip( libraryPath )
							 ? owner.archiveIcon
							 : owner.folderIcon );
		return this;
	}
}
