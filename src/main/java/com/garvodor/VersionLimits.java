package com.garvodor;

/**
 * The Java versions the designer runs on: from MIN_JAVA_VERSION (included) up to
 * MAX_JAVA_VERSION (excluded). Versions before WarningMessages.WARNING_MIN_VERSION run with a
 * notice.
 */
public class VersionLimits
{
	public static final int MIN_JAVA_VERSION = VersionUtil.JAVA_1_8;

	/** No upper limit: the largest major version the encoding holds. */
	public static final int MAX_JAVA_VERSION = VersionUtil.encodeVersion( 127, 0, 0, 0 );
}
