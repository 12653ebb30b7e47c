package com.garvodor;

import java.util.ArrayList;

/**
 * A Java source file as {@link FormParser} reads it: the package declaration, the imports and
 * the classes and interfaces with their methods and generated-code sections.
 */
class ParsedSource
{
	/** The package declaration (name and line number), or null. */
	NamedValue packageElement;

	final ArrayList<ImportEntry> imports = new ArrayList<>();

	/** The classes, in source order. */
	final ArrayList<ClassDescriptor> classes = new ArrayList<>();

	/** The interfaces, in source order. */
	final ArrayList<ClassDescriptor> interfaces = new ArrayList<>();

	ImportEntry[] getImports() {
		return imports.toArray( new ImportEntry[imports.size()] );
	}

	ClassDescriptor[] getClasses() {
		return classes.toArray( new ClassDescriptor[classes.size()] );
	}

	/**
	 * Returns the class of the given name and nesting (0 = top-level class, 1 = nested in a
	 * top-level class), or null.
	 */
	ClassDescriptor findClass( String className, int kind ) {
		for( ClassDescriptor cls : classes ) {
			if( cls.kind == kind && cls.className.equals( className ) )
				return cls;
		}
		return null;
	}

	MethodSignature findMethod( String className, int kind, String methodName, String[] parameterTypes ) {
		ClassDescriptor cls = findClass( className, kind );
		return (cls != null) ? cls.findMethod( methodName, parameterTypes ) : null;
	}
}
