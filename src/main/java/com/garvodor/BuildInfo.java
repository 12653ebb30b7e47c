/*
 * Holds build constants: version numbers, a build timestamp packed into a long as yyyyMMddHHmm, a
 * hash string and a release flag. As static final primitives and strings, they are inlined into
 * the classes that use them.
 */
package com.garvodor;

public class BuildInfo
{
	public static final int MAJOR_VERSION = 7;
	public static final int MINOR_VERSION = 0;
	public static final int PATCH_VERSION = 4;
	public static final int BUILD_NUMBER = 0;
	public static final int MAX_ANGLE = 360;
	public static final String BUILD_SUFFIX = "";
	public static final long BUILD_TIMESTAMP = 202105291927L; // yyyyMMddHHmm
	public static final long BUILD_TIMESTAMP_EXTRA = 0L;
	public static final String BUILD_HASH = "0484deb2a2d38dac68309e8b0c6a3f2a7fca6e4d";
	public static final int BUILD_YEAR = 2021;
	public static final boolean IS_RELEASE = false;
}
