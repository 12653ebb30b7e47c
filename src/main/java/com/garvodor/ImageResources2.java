/*
 * Holds classpath paths for the about image, the application icons in six sizes and the logo, all
 * under one resource directory.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ImageResources2
{
	/**
	 * Every constant below starts with this prefix, so moving the images needs a change only here.
	 */
	public static final String RESOURCE_DIR = "com/garvodor/common/resources/";

	public static final String ABOUT_PNG = RESOURCE_DIR + "about.png";

	public static final String ICON_16_PNG = RESOURCE_DIR + "jformdesigner16.png";

	public static final String ICON_24_PNG = RESOURCE_DIR + "jformdesigner24.png";

	public static final String ICON_32_PNG = RESOURCE_DIR + "jformdesigner32.png";

	public static final String ICON_48_PNG = RESOURCE_DIR + "jformdesigner48.png";

	public static final String ICON_64_PNG = RESOURCE_DIR + "jformdesigner64.png";

	public static final String ICON_128_PNG = RESOURCE_DIR + "jformdesigner128.png";

	public static final String LOGO_PNG = RESOURCE_DIR + "logo.png";
}
