/*
 * Resource path source for a form element. loadEntries stores each typed name's owner file path
 * and name, then appends the jar files of the element's classpath, so the paths can outnumber the
 * keys. The cache file name includes the element name when there is one.
 */
package com.garvodor;

/**
 * Resource info cache of a form element.
 * Paths also include the jar files of its classpath.
 */
class ResourceInfoCache
	extends ResourcePaths
{
	private final FormElement source;
	private String[] paths;
	private String[] keys;

	ResourceInfoCache( FormElement source ) {
		this.source = source;
	}

	@Override
	public void loadEntries() {
		// Must run before getPaths or getPathValues, which return null until then.
		TypedName[] bundles = source.getTypedNames();
		paths = new String[bundles.length];
		keys = new String[bundles.length];

		for( int i = 0; i < bundles.length; i++ ) {
			TypedName entry = bundles[i];
			paths[i] = entry.getOwner().toFile().getAbsolutePath();
			keys[i] = entry.getName();
		}

		// add all jar files
		for( String paletteDir : source.getClassPath( false, true ) ) {
			// Only classpath entries ending in ".jar" are appended; all other entries are skipped.
			if( paletteDir.endsWith( ".jar" ) )
				paths = StringUtil.appendElement( paths, paletteDir );
		}
	}

	@Override
	protected String[] getPaths() {
		return paths;
	}

	@Override
	protected String[] getPathValues() {
		return keys;
	}

	@Override
	protected String getCacheFileName() {
		String formFileName = source.getName();
		// A null element name falls back to one shared cache file name.
		return (formFileName == null)
			? "resourceInfoCache.dat"
			: "resourceInfoCache-" + formFileName + ".dat";
	}

	@Override
	protected String getDescription() {
		return super.getDescription() + " \"" + source.getName() + "\"";
	}
}
