/*
 * Declares classpath resource paths for icons of Java elements such as classes, interfaces, enums
 * and annotations, plus modifier overlays. Each path is built by appending a file name to one
 * shared base folder, and the class carries the toolkit's Images annotation.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class JavaElementIcons
{
	/**
	 * Relative to the classpath root and ending in a slash, so file names are appended directly.
	 */
	public static final String resourceBase = "com/garvodor/designer/resources/java/";

	public static final String abstractIcon = resourceBase + "abstract.png";
	public static final String annotationIcon = resourceBase + "annotation.png";
	public static final String classIcon = resourceBase + "class.png";
	public static final String defaultOverlayIcon = resourceBase + "default_ovr.png";
	public static final String classOverlayIcon = resourceBase + "class_ovr.png";
	public static final String privateOverlayIcon = resourceBase + "private_ovr.png";
	public static final String protectedOverlayIcon = resourceBase + "protected_ovr.png";
	public static final String enumIcon = resourceBase + "enum.png";
	/**
	 * The three Alt constants resolve to the same paths as defaultOverlayIcon, privateOverlayIcon
	 * and protectedOverlayIcon.
	 */
	public static final String defaultOverlayIconAlt = resourceBase + "default_ovr.png";
	public static final String privateOverlayIconAlt = resourceBase + "private_ovr.png";
	public static final String protectedOverlayIconAlt = resourceBase + "protected_ovr.png";
	public static final String publicOverlayIcon = resourceBase + "public_ovr.png";
	public static final String finalIcon = resourceBase + "final.png";
	public static final String interfaceIcon = resourceBase + "interface.png";
	public static final String staticIcon = resourceBase + "static.png";
}
