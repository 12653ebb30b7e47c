/*
 * Tree cell renderer for FileNode values that takes each name and icon from the owner's fileView
 * first and falls back to its fileSystemView. It then scales small icons on HiDPI screens and
 * makes the icons of hidden files translucent.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;

class FileTreeCellRenderer
	extends RichTreeCellRenderer
{
	final FileChooserPanel owner;

	FileTreeCellRenderer( FileChooserPanel parent ) {
		owner = parent;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean isSelected,
												   boolean isExpanded, boolean isLeaf, int row, boolean hasFocus ) {
		super.getTreeCellRendererComponent( tree, value, isSelected, isExpanded, isLeaf, row, hasFocus );

		FileNode node = (FileNode) value;
		File file = node.getFile();
		// Nodes without a file keep the text and icon the base renderer set.
		if( file == null ) {
			return this;
		}

		String name = null;
		Icon icon = null;

		if( owner.fileView != null ) {
			name = owner.fileView.getName( file );
			icon = owner.fileView.getIcon( file );
		}

		if( name == null ) {
			name = owner.fileSystemView.getSystemDisplayName( file );
		}
		if( icon == null ) {
			icon = owner.fileSystemView.getSystemIcon( file );
		}

		if( icon != null && ScaleUtils.isHiDpi() && icon.getIconHeight() <= 16 ) {
			icon = IconLoader.scaleIcon( icon );
		}

		if( icon != null && owner.fileSystemView.isHiddenFile( file ) ) {
			icon = new TranslucentIcon( icon );
		}

		// For a name like "Local Disk (C:)" the bracket at index 11 goes to TextBuilder with the
		// annotation style; names without '(' are set as plain text.
		int bracketPos = name.indexOf( '(' );
		if( bracketPos >= 0 ) {
			setContent(
				new TextBuilder( name, bracketPos, -1, TextStyle.ANNOTATION ) );
		} else {
			setText( name );
		}

		setIcon( icon );

		return this;
	}
}
