/*
 * Supplies the JRE class path to ClassCache. On Java 9 or later it uses the jrt file system. On
 * older versions it uses the boot class path plus every .jar file in the extension directories.
 * The path is computed once by initialize. The cache file name is built from the form context name
 * and the Java version. Vendor-internal packages and module-info are filtered out of the cached
 * names.
 */
package com.garvodor;

import java.io.File;
import java.util.ArrayList;

/**
 * Contains cached class names of current boot classpath (JRE libs) and extension path (JRE libext).
 */
class ClassPathCache
	extends ClassCache
{
	private String[] classPath;

	ClassPathCache() {
		super( null );
	}

	@Override
	public void initialize() {
		// A repeated call returns at once, so the path is built only once per instance.
		if( classPath != null )
			return;

		if( VersionUtil.JAVA_9_OR_LATER ) {
			// get system class path
			classPath = new String[] { "jrt:" };
		} else {
			// get boot class path
			String bootClassPathProperty = System.getProperty( "sun.boot.class.path" );
			String pathSeparator = System.getProperty( "path.separator" );
			// Splits the boot class path on the platform separator, which is ':' or ';'.
			classPath = StringUtil.tokenize( bootClassPathProperty, pathSeparator );

			// get extension class paths
			String extClassPathProperty = System.getProperty( "java.ext.dirs" );
			String[] extClassPaths = StringUtil.tokenize( extClassPathProperty, pathSeparator );
			if( extClassPaths.length > 0 ) {
				ArrayList jarPathList = new ArrayList( 20 );
				for( String extClassPath : extClassPaths ) {
					File dir = new File( extClassPath );
					// Skips extension entries that are not directories.
					if( !dir.isDirectory() )
						continue;
					File[] files = dir.listFiles();
					// listFiles returns null on an I/O error, so such a directory adds nothing.
					if( files == null )
						continue;
					for( File file : files ) {
						// The suffix test is case-insensitive, so "X.JAR" is accepted too.
						if( file.getName().toLowerCase().endsWith( ".jar" ) )
							jarPathList.add( file.getAbsolutePath() );
					}
				}
				String[] jarPaths = (String[]) jarPathList.toArray( new String[jarPathList.size()] );
				classPath = StringUtil.concatArrays( classPath, jarPaths );
			}
		}
	}

	@Override
	protected String[] getClassPath() {
		return classPath;
	}

	@Override
	protected String getCacheFileName() {
		// With no context name the result is "classnamecache-jre-" followed by java.version and
		// ".dat". Giving each Java version its own file keeps the caches of different JREs apart.
		String javaVersion = System.getProperty( "java.version" );
		String jformContext = FormGlobals.getContext().getName();
		StringBuilder sb = new StringBuilder( "classnamecache-" );
		if( jformContext != null )
			sb.append( jformContext ).append( '-' );
		sb.append( "jre-" ).append( javaVersion ).append( ".dat" );
		return sb.toString();
	}

	@Override
	protected boolean isExcludedClass( String className ) {
		// Excludes internal and vendor packages and the module descriptor from the cached names.
		return className.startsWith( "com.sun." )
			|| className.startsWith( "sun." )
			|| className.startsWith( "com.oracle." )
			|| className.startsWith( "oracle." )
			|| className.startsWith( "jdk." )
			|| className.startsWith( "org.omg." )
			|| className.equals( "module-info" );
	}

	@Override
	protected String getTitle() {
		return super.getTitle() + " JRE";
	}
}
