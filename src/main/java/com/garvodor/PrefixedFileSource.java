package com.garvodor;

import java.io.File;

/**
 * {@link JarOrDirectorySource} with a package prefix.
 */
class PrefixedFileSource extends JarOrDirectorySource {
	private final String packagePrefix;

	/**
	 * @param file file source
	 * @param packageName package name
	 */
	PrefixedFileSource(File file, String packageName) {
		super(file);
		// E.g. "com.example" becomes "com/example/"; a null package leaves names unchanged.
		this.packagePrefix = packageName != null ? packageName.replace('.', '/').concat("/") : null;
	}

	@Override
	Resource getEntry(String resName) {
		// check the package name of the resource
		if (packagePrefix != null) {
			// Names outside the package are not found here and yield null.
			if (!resName.startsWith(packagePrefix))
				return null;

			// remove the package prefix from the resource name
			resName = resName.substring(packagePrefix.length());
		}

		return super.getEntry(resName);
	}
}
