/*
 * Holds a splash image resource path; the private constructor prevents instances.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
class SplashImages
{
	public static final String SPLASH_IMAGE_PATH = "com/garvodor/application/resources/splash.png";

	private SplashImages() {
	}
}
