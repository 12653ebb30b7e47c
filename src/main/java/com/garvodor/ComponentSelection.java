package com.garvodor;

import java.awt.Container;
import java.util.function.Predicate;

/**
 * Decides which classes the bean class dialog offers: classes that can be loaded with the
 * form's class loader and, if given, extend the base class, implement the interface and (if
 * required) are containers.
 */
class ComponentSelection
	implements Predicate<String>
{
	private final ClassLoader classLoader;
	private final boolean containerRequired;
	private final String baseClassName;
	private final String interfaceClassName;

	ComponentSelection( FormDesignerPanel designer, boolean containerRequired,
		String baseClassName, String interfaceClassName )
	{
		this( designer.getFormClassLoader(), containerRequired, baseClassName, interfaceClassName );
	}

	/**
	 * For a class of a new form of the project (settings) in the given source folder (context).
	 */
	ComponentSelection( DesignContext toolkit, FormElement settings, SourceFile context,
		String baseClassName, boolean containerRequired, String interfaceClassName, ClassLoader classLoader )
	{
		this( (classLoader != null) ? classLoader : ProjectClassLoaders.getClassLoader( settings ),
			containerRequired, baseClassName, interfaceClassName );
	}

	private ComponentSelection( ClassLoader classLoader, boolean containerRequired,
		String baseClassName, String interfaceClassName )
	{
		this.classLoader = classLoader;
		this.containerRequired = containerRequired;
		this.baseClassName = baseClassName;
		this.interfaceClassName = interfaceClassName;
	}

	@Override
	public boolean test( String className ) {
		try {
			Class<?> cls = Class.forName( className, false, classLoader );
			if( containerRequired && !Container.class.isAssignableFrom( cls ) )
				return false;
			if( baseClassName != null && !Class.forName( baseClassName, false, classLoader ).isAssignableFrom( cls ) )
				return false;
			if( interfaceClassName != null && !Class.forName( interfaceClassName, false, classLoader ).isAssignableFrom( cls ) )
				return false;
			return true;
		} catch( ClassNotFoundException | LinkageError ex ) {
			return false;
		}
	}
}
