package com.garvodor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Icon;

/**
 * File system view for file choosers that show copied files of a form element.
 */
public class RootsFileSystemView
	extends AbstractRootsFileSystemView
{
	/** map from copied data (directories) to parent files */
	private final HashMap<File, File> parentByDir = new HashMap<File, File>();
	/** map from copied data (directories) to display labels */
	private final HashMap<File, String> labelByDir = new HashMap<File, String>();

	/**
	 * Parallel to roots: index i holds the children shown for roots[i], so both lists must always
	 * grow together.
	 */
	private final File[][] childrenByRoot;
	private final Icon dirIcon;

	/**
	 * Create file system view for copied data files of a single form element.
	 * If element has no copied data, the file choosers shows a corresponding message.
	 */
	public RootsFileSystemView(FormElement element) {
		this(new FormElement[] { element });
	}

	/**
	 * Create file system view for copied data files of all form elements given.
	 * If an element has no copied data, the file choosers shows a corresponding message.
	 */
	public RootsFileSystemView(FormElement[] elements) {
		ArrayList<File[]> childrenByRoot = new ArrayList<File[]>(elements.length);
		ArrayList<File> rootList = new ArrayList<File>(elements.length);

		for (int i = 0; i < elements.length; i++) {
			FormElement element = elements[i];

			// get source file
			SourceFile sourceFile = element.getSourceFile();
			if (sourceFile == null)
				continue;

			// the source file is the filesystem "root" file (CopiedFile)
			File rootFile = new CopiedFile(sourceFile.toFile());

			// two elements can have the same source file => find root for source file
			int rootPos = rootList.indexOf(rootFile);
			// Reuse the instance already in the list so that the parentByDir entries of both
			// elements point to the same root object.
			if (rootPos < 0)
				rootList.add(rootFile);
			else
				rootFile = rootList.get(rootPos);

			// collect typed names for that root
			TypedName[] typedNames = element.getTypedNames();
			ArrayList<File> rootChildren = new ArrayList<File>(typedNames.length);
			for (TypedName typedName : typedNames) {
				File copiedDirectory = typedName.getOwner().toFile();
				if (copiedDirectory != null && copiedDirectory.isDirectory()) {
					FileWrapper copiedDirFile = new FileWrapper(copiedDirectory);
					rootChildren.add(copiedDirFile); // directory child
					parentByDir.put(copiedDirFile, rootFile); // remember copied directory to parent mapping

					// remember copied directory display label
					String label = typedName.getName();
					if (label != null)
						labelByDir.put(copiedDirFile, label);
				}
			}

			// if root has no children => add a message entry
			if (rootChildren.isEmpty())
				rootChildren.add(new MessageFile(rootFile, Messages.getMessage(Messages.MSG_PROJECT_NO_SOURCE_FOLDERS)));

			File[] rootChildrenFiles = rootChildren.toArray( new File[rootChildren.size()] );
			// rootPos still holds the lookup from before the add, so a negative value means the
			// root was just appended at the end and its children belong at the same index.
			if (rootPos < 0)
				childrenByRoot.add(rootChildrenFiles);
			else
				childrenByRoot.set(rootPos, StringUtil.concatArrays(childrenByRoot.get(rootPos), rootChildrenFiles));
		}

		// if no roots found => add a message entry
		if (rootList.isEmpty()) {
			// With a null parent, this placeholder root only shows the message, and its empty
			// child array keeps the two lists parallel.
			rootList.add(new MessageFile(null, Messages.getMessage(Messages.MSG_PROJECT_NO_SOURCE_FOLDERS)));
			childrenByRoot.add(new File[0]);
		}

		// create root children array
		this.childrenByRoot = childrenByRoot.toArray(new File[childrenByRoot.size()][]);

		// create roots array
		this.roots = rootList.toArray( new File[rootList.size()] );
		this.rootSet = new HashSet<File>(rootList);

		// icons
		rootIcon = ResourceIcons.getIcon(ResourceIcons.PROJECT);
		dirIcon = ResourceIcons.getIcon(ResourceIcons.PACKAGE_FOLDER);
		directoryIcon = ResourceIcons.getIcon(ResourceIcons.PACKAGE);
		fileIcon = ResourceIcons.getIcon(ResourceIcons.FILE);
	}

	@Override
	public File[] getFiles(File dir, boolean useFileHiding) {
		if (dir instanceof CopiedFile) {
			// A linear search by equals, because the index is also needed to pick the matching
			// children array.
			for (int i = 0; i < roots.length; i++) {
				if (dir.equals(roots[i]))
					return childrenByRoot[i];
			}
		}

		return super.getFiles(dir, useFileHiding);
	}

	@Override
	public boolean isRoot(File f) {
		// Only CopiedFile instances count as roots, so real file system roots are not treated as
		// roots in this view.
		return (f instanceof CopiedFile) && super.isRoot(f);
	}

	@Override
	public File getParentDirectory(File dir) {
		if (dir instanceof FileWrapper) {
			// dir is copied directory => return parent element file
			File parent = parentByDir.get(dir);
			if (parent != null)
				return parent;

			// dir is not copied directory => delegate to super class
			return super.getParentDirectory(dir);
		}

		File parent = super.getParentDirectory(dir);
		if (parent == null)
			return null;

		// if dir is a ChildPathFile and its parent differs from its base =>
		//   return a new ChildPathFile with parent and base
		if (dir instanceof ChildPathFile) {
			File base = ((ChildPathFile)dir).base;
			if (!parent.equals(base))
				return new ChildPathFile(parent, base);
		}

		// if parent is a copied directory, wrap it in a FileWrapper
		if (parentByDir.containsKey(parent))
			return new FileWrapper(parent);

		return parent;
	}

	@Override
	public String getSystemDisplayName(File f) {
		if (f instanceof CopiedFile)
			return f.getName() + " (" + f.getParent() + ')';
		if (f instanceof FileWrapper) {
			File dirParent = parentByDir.get(f);
			if (dirParent != null) {
				// Shows the directory path relative to the element's source file, followed by the
				// label in parentheses when one exists.
				String displayName = StringUtil.relativePath( dirParent.getAbsolutePath(), f.getAbsolutePath() );

				String dirDisplayName = getDirLabel( f );
				return (dirDisplayName != null) ? (displayName + " (" + dirDisplayName + ')') : displayName;
			}
		}
		return super.getSystemDisplayName(f);
	}

	@Override
	public Icon getSystemIcon(File f) {
		if (f instanceof FileWrapper)
			return dirIcon;
		return super.getSystemIcon(f);
	}

	/**
	 * Return display label for copied directory given by {@code dir}.
	 * Returns null for any other file or if it has no label.
	 *
	 * @param dir copied directory
	 * @return display label for {@code dir} or {@code null}
	 */
	public String getDirLabel(File dir) {
		return labelByDir.get(dir);
	}

	/**
	 * Find the last copied directory (FileWrapper) in given array of files,
	 * not considering the last element of the array.
	 *
	 * @param files files to search
	 * @return the found directory or {@code null} if none is contained in files
	 */
	public static File findLastDirectory(File[] files) {
		// Starts at length - 2 so the last element is never checked; arrays with fewer than two
		// elements always return null.
		for (int i = files.length - 2; i >= 0; i--) {
			if (files[i] instanceof FileWrapper)
				return files[i];
		}
		return null;
	}
}
