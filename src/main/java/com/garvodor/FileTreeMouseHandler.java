package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A double-click on a file of the file tree fires the chooser's action event; directories
 * expand or collapse as usual.
 */
class FileTreeMouseHandler
	extends MouseAdapter
{
	final FileChooserPanel owner;

	FileTreeMouseHandler( FileChooserPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton( e ) )
			return;

		TreePath path = owner.tree.getPathForLocation( e.getX(), e.getY() );
		if( path != null && ((FileNode) path.getLastPathComponent()).isLeaf() )
			owner.fireActionPerformed();
	}
}
