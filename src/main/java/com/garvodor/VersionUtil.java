/*
 * Parses the running Java and OS version strings once at class load into packed integers and
 * exposes comparison flags. A version packs major, minor, micro and update into the four bytes of
 * an int, so plain integer comparison orders versions as long as each part stays within 0 to 255.
 * javaVersion and osVersion are declared before the static blocks, so they are already set when
 * the flags are computed.
 */
package com.garvodor;

import java.util.StringTokenizer;

public class VersionUtil
{
	public static final int JAVA_1_8;

	public static final int JAVA_9;
	public static final int JAVA_10;
	public static final int JAVA_11;
	public static final int JAVA_12;
	public static final int JAVA_13;
	public static final int JAVA_14;
	public static final int JAVA_15;
	public static final int JAVA_16;
	public static final int JAVA_17;

	public static final boolean JAVA_9_OR_LATER;
	public static final boolean JAVA_10_OR_LATER;
	public static final boolean JAVA_11_OR_LATER;
	public static final boolean JAVA_12_OR_LATER;
	public static final boolean JAVA_13_OR_LATER;
	public static final boolean JAVA_14_OR_LATER;
	public static final boolean JAVA_15_OR_LATER;
	public static final boolean JAVA_16_OR_LATER;

	/**
	 * Parsed once, when the class is loaded.
	 */
	private static int javaVersion = parseVersion( System.getProperty( "java.version" ) );
	private static int osVersion = parseVersion( System.getProperty( "os.version" ) );

	static {
		JAVA_1_8 = encodeVersion( 1,8, 0,0 );

		JAVA_9   = encodeVersion( 9,  0, 0,0 );
		JAVA_10  = encodeVersion( 10, 0, 0,0 );
		JAVA_11  = encodeVersion( 11, 0, 0,0 );
		JAVA_12  = encodeVersion( 12, 0, 0,0 );
		JAVA_13  = encodeVersion( 13, 0, 0,0 );
		JAVA_14  = encodeVersion( 14, 0, 0,0 );
		JAVA_15  = encodeVersion( 15, 0, 0,0 );
		JAVA_16  = encodeVersion( 16, 0, 0,0 );
		JAVA_17  = encodeVersion( 17, 0, 0,0 );

		JAVA_9_OR_LATER  = (javaVersion >= JAVA_9);
		JAVA_10_OR_LATER = (javaVersion >= JAVA_10);
		JAVA_11_OR_LATER = (javaVersion >= JAVA_11);
		JAVA_12_OR_LATER = (javaVersion >= JAVA_12);
		JAVA_13_OR_LATER = (javaVersion >= JAVA_13);
		JAVA_14_OR_LATER = (javaVersion >= JAVA_14);
		JAVA_15_OR_LATER = (javaVersion >= JAVA_15);
		JAVA_16_OR_LATER = (javaVersion >= JAVA_16);
	}

	public static int getJavaVersion() {
		return javaVersion;
	}

	public static int getOsVersion() {
		return osVersion;
	}

	public static int parseVersion( String str ) {
		int major = 1;
		int minor = 0;
		int micro = 0;
		int update = 0;

		try {
			StringTokenizer tok = new StringTokenizer( str, "._-+" );
			major = Integer.parseInt( tok.nextToken() );
			minor = Integer.parseInt( tok.nextToken() );
			micro = Integer.parseInt( tok.nextToken() );
			// The update part is capped at 255 so it fits its byte. Minor and micro are not
			// capped.
			update = Math.min( Integer.parseInt( tok.nextToken() ), 0xff );
		} catch( Exception ex ) {
			// ignore
		}

		return encodeVersion( major, minor, micro, update );
	}

	public static int encodeVersion( int major, int minor, int micro, int update ) {
		// For example, encodeVersion(11,0,2,0) is 0x0B000200. Minor or micro values above 255
		// would spill into the neighbouring byte.
		return (major << 24) + (minor << 16) + (micro << 8) + update;
	}

	public static int getMajor( int version ) {
		// The major part is the top byte, so it is shifted without a mask.
		return version >> 24;
	}

	public static int getMinor( int version ) {
		return (version >> 16) & 0xff;
	}

	public static int getMicro( int version ) {
		return (version >> 8) & 0xff;
	}

	public static int getUpdate( int version ) {
		return version & 0xff;
	}

	/**
	 * The update part is never shown. For example, 1.8.0 gives "8", 1.4.2 gives "1.4.2", 11.0.2
	 * gives "11.0.2" and 17.0.0 gives "17".
	 */
	public static String formatVersion( int version ) {
		int major = getMajor( version );
		int minor = getMinor( version );
		int micro = getMicro( version );

		if( major == 1 ) {
			String prefix = minor <= 4 ? "1." : "";
			if( micro == 0 )
				return prefix + minor;
			else
				return prefix + minor + "." + micro;
		} else {
			if( micro != 0 )
				return major + "." + minor + "." + micro;
			else if( minor != 0 )
				return major + "." + minor;
			else
				return String.valueOf( major );
		}
	}

	//----- OS ------------------------------------------------------------------

	public static final boolean IS_WINDOWS;
	public static final boolean IS_MAC_OS_X;
	public static final boolean IS_LINUX;

	public static final boolean WINDOWS_VISTA_OR_LATER;
	public static final boolean WINDOWS_7_OR_LATER;
	public static final boolean WINDOWS_8_OR_LATER;
	public static final boolean WINDOWS_8_1_OR_LATER;
	public static final boolean WINDOWS_10_OR_LATER;

	static {
		// The OS name is lower-cased and matched by prefix, so variants such as "Windows 10" still
		// count as Windows.
		String osName = System.getProperty( "os.name" ).toLowerCase();
		IS_WINDOWS = osName.startsWith( "windows" );
		IS_MAC_OS_X = osName.startsWith( "mac os x" );
		IS_LINUX = osName.startsWith( "linux" );

		// These flags compare the parsed os.version; for example, "6.1" parses to
		// encodeVersion(6,1,0,0). They are always false when the OS is not Windows.
		WINDOWS_VISTA_OR_LATER = IS_WINDOWS && (osVersion >= encodeVersion( 6,0, 0,0 ));
		WINDOWS_7_OR_LATER     = IS_WINDOWS && (osVersion >= encodeVersion( 6,1, 0,0 ));
		WINDOWS_8_OR_LATER     = IS_WINDOWS && (osVersion >= encodeVersion( 6,2, 0,0 ));
		WINDOWS_8_1_OR_LATER   = IS_WINDOWS && (osVersion >= encodeVersion( 6,3, 0,0 ));
		WINDOWS_10_OR_LATER    = IS_WINDOWS && (osVersion >= encodeVersion( 10,0,0,0 ));
	}
}
