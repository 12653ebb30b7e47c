/*
 * Holds classpath resource paths for flag icons, each built from the shared flag directory prefix.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class FlagImages {
	public final static String FLAG_DIR = "com/garvodor/designer/resources/flags/";
	public final static String FLAG_NONE = FLAG_DIR + "flag_none.png";
	public final static String FLAG_UNKNOWN = FLAG_DIR + "flag_unknown.png";
}
