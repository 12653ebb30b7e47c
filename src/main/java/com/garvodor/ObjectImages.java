package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Images used for objects.
 */
@Images
public class ObjectImages {

	public static final String RESOURCE_PATH = "com/garvodor/common/resources/objects/";

	/** The icon used for forms. */
	public static final String FORM_ICON = RESOURCE_PATH + "form.png";
	public static final String FORM_ICON_2X = RESOURCE_PATH + "form@2x.png";

	/** The icon used for JAR files. */
	public static final String JAR_ICON = RESOURCE_PATH + "jar.png";
}
