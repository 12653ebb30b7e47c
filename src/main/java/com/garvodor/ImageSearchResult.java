/*
 * Pairs a resource locator with a component descriptor, builds the joined path name, and resolves
 * the image entry once.
 */
package com.garvodor;

/**
 * Pairs a resource entry with its resource locator.
 */
class ImageSearchResult {
	final ResourceLocator container;
	final ComponentDescriptor descriptor;
	private ImageEntry cachedType; 

	ImageSearchResult( ResourceLocator container, ComponentDescriptor descriptor ) {
		this.container = container;
		this.descriptor = descriptor;
	}

	String getFullName() {
		return NameUtil.joinPath( container.name, descriptor.path );
	}

	ImageEntry getResolvedType() {
		// A null result is not cached, so the lookup repeats on the next call.
		if( cachedType == null )
			cachedType = container.getResource( descriptor.path );
		return cachedType;
	}
}
