package com.garvodor;

import java.io.File;
import java.io.IOException;

/**
 * Resolves child paths through a known source file, falling back to the
 * default resolution when there is none.
 */
class ResourceFileResolver extends FileSystemAccess {
	@Override
	public File createSubdirectory(File parentPath, String childPath) throws IOException {
		SourceFile origin = FormGlobals.getContext().findSourceFile(parentPath, null);
		
		// Without a matching source file, the default resolution applies. Otherwise the child path
		// is resolved through that source file.
		if (origin == null) {
			return super.createSubdirectory(parentPath, childPath);
		}

		return origin.createChild(childPath).toFile();
	}
}
