package com.garvodor;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Renders the entries of the classpath dialog: an archive or folder icon, and unexported
 * entries (those not among the dialog's classpathEntries) in gray.
 */
class ClasspathCellRenderer
	extends DefaultListCellRenderer
{
	private final ClasspathDialog dialog;

	ClasspathCellRenderer( ClasspathDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		String entry = (String) value;
		setIcon( ClasspathDialog.isArchive( entry ) ? dialog.archiveIcon : dialog.folderIcon );

		if( !isSelected && dialog.classpathEntries != null &&
			!Arrays.asList( dialog.classpathEntries ).contains( entry ) )
			setForeground( UIManager.getColor( "Label.disabledForeground" ) ); //NON-NLS
		return this;
	}
}
