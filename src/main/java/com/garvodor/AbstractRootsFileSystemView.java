/*
 * A file-system view for Swing file choosers that is limited to a fixed set of root folders, which
 * subclasses supply through `roots` and `rootSet`. Roots are shown with their absolute path after
 * the name, and navigation stops at them. Entries of type `MessageFile` are shown as plain
 * messages with a warning icon.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public abstract class AbstractRootsFileSystemView
	extends FileSystemView
{
	/**
	 * The first entry is used as both the default folder and the home folder, so the array must
	 * hold at least one file.
	 */
	protected File[] roots;
	/**
	 * Must hold the same files as `roots`; every root check is a lookup in this set.
	 */
	protected HashSet<File> rootSet;

	/**
	 * Any of these three icons may be null, in which case the next rule in `getSystemIcon`
	 * applies.
	 */
	public Icon rootIcon;
	public Icon directoryIcon;
	public Icon fileIcon;

	@Override
	public File[] getRoots() {
		return roots;
	}

	@Override
	public File createNewFolder( File containingDir ) throws IOException {
		return FileSystemView.getFileSystemView().createNewFolder( containingDir );
	}

	@Override
	public File getDefaultDirectory() {
		return roots[0];
	}

	@Override
	public File getHomeDirectory() {
		return roots[0];
	}

	@Override
	public String getSystemDisplayName( File f ) {
		if( f instanceof MessageFile)
			return f.getName();

		// A root shows the system name followed by its absolute path, for example "Docs
		// (/data/Docs)".
		return rootSet.contains( f )
			? (super.getSystemDisplayName( f ) + " (" + f.getAbsolutePath() + ')')
			: super.getSystemDisplayName( f );
	}

	@Override
	public Icon getSystemIcon( File f ) {
		if( f instanceof MessageFile)
			return IconLoader.getIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" );

		// Order of choice: the root icon for roots, then the directory icon for directories, then
		// the file icon for everything else, and the system icon only when none of these applies.
		return (rootIcon != null && rootSet.contains( f ))
				? rootIcon
				: ((directoryIcon != null && f.isDirectory())
					? directoryIcon
					: ((fileIcon != null)
						? fileIcon
						: super.getSystemIcon( f )));
	}

	@Override
	public boolean isRoot( File f ) {
		return (f != null && f.isAbsolute())
			? rootSet.contains( f )
			: false;
	}

	@Override
	public File getParentDirectory( File dir ) {
		// Returning null for a root keeps navigation from going above the supplied roots.
		return rootSet.contains( dir )
			? null
			: super.getParentDirectory( dir );
	}
}
