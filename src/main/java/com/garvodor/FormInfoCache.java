/*
 * Caches form info for one root folder, taking its paths and cache file name from the owner.
 */
package com.garvodor;

/**
 * Form info cache of a root folder.
 */
class FormInfoCache
	extends FormPaths
{
	private final 	FormElement owner;
	private 			String []	paths;

	FormInfoCache( FormElement owner ) {
		this.owner = owner;
	}

	/**
	 * Builds one absolute file path per typed name. paths stays null until the first call.
	 */
	@Override
	public void refreshPaths() {
		// Update cached path info.
		TypedName [] formNames = owner.getTypedNames();
		paths = new String[formNames.length];
		for( int i = 0; i < formNames.length; i++ )
			paths[i] = formNames[i].getOwner().toFile()
				.getAbsolutePath();
	}

	@Override
	protected String[] getPaths() {
		return paths;
	}

	@Override
	protected String getCacheFileName() {
		// Example: the name "main" gives "formInfoCache-main.dat", and a null name gives
		// "formInfoCache.dat".
		String name = owner.getName();
		return ( name == null )
			? "formInfoCache.dat"
			: "formInfoCache-" + name + ".dat";
	}

	@Override
	protected FormElement getRootFolder() {
		return owner;
	}

	@Override
	protected String getTitle() {
		return super.getTitle() + " \"" + owner.getName() + "\"";
	}
}
