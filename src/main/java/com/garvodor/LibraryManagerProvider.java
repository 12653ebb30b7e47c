package com.garvodor;

import java.util.Map;

/**
 * Extension of a toolkit (DesignContext.getExtension) that knows the libraries its
 * components need and whether a target project provides them.
 */
public interface LibraryManagerProvider
{
	/**
	 * The libraries of the toolkit's components, by component class name.
	 */
	Map<String, TranslationEntry> getLibraryInfos();

	/**
	 * Whether the target provides the library of the class; null if the toolkit cannot tell.
	 */
	Boolean checkLibrary( String className, FormElement target );

	/**
	 * The class name to look the library up under (the given one if not mapped).
	 */
	String mapClassName( String className, FormElement target );
}
