package com.garvodor;

/**
 * A classloader that loads classes from bytecode array.
 */
public
class ByteCodeClassLoader
	extends ClassLoader
{
	public ByteCodeClassLoader(ClassLoader parent) {
		super( parent);
	}

	@Override
	protected Class<?> findClass(String name) {
		// Called only after the parent loader fails to find the class. The bytes come from
		// ClassDataProvider.
		byte[] data = ClassDataProvider.getClassData( name);
		return defineClass( name, data, 0, data.length);
	}
}
