/*
 * Holds classpath-relative paths of object icon images as string constants.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Icon image paths in directory com/garvodor/designer/resources/objects.
 */
@Images
public class ObjectIcons {
	/**
	 * The relative directory path that contains icon images.
	 */
	public static final String OBJECTS_DIR = "com/garvodor/designer/resources/objects/";

	/**
	 * Each path repeats the OBJECTS_DIR prefix as a literal instead of concatenating it, so
	 * changing OBJECTS_DIR leaves these paths unchanged.
	 */
	public static final String FILE_ICON = "com/garvodor/designer/resources/objects/file.png";

	public static final String PACKAGE_ICON = "com/garvodor/designer/resources/objects/package.png";

	public static final String PACKAGE_FOLDER_ICON = "com/garvodor/designer/resources/objects/package_folder.png";

	public static final String PROJECT_ICON = "com/garvodor/designer/resources/objects/project.png";

	public static final String PROPERTIES_ICON = "com/garvodor/designer/resources/objects/properties.png";
}
