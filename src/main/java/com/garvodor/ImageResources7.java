/*
 * Holds classpath locations of application image resources, built from one shared base folder.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ImageResources7
{
	public static final String RESOURCE_PATH = "com/garvodor/application/resources/";
	public static final String SPLASH_IMAGE_PATH = RESOURCE_PATH + "splash.png";
}
