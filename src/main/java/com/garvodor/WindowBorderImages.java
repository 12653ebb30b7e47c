package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Image resources for window borders.
 */
@Images
public class WindowBorderImages {
	/**
	 * Classpath folder with a trailing slash, so image names can be appended directly.
	 */
	public static final String WINDOW_BORDER_PATH = "com/garvodor/designer/resources/windowborder/";
}
