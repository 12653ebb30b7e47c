/*
 * Exception that carries the class name, method name, descriptor and code size of a method
 * reported as too large; the message names all of these but the size.
 */
package com.garvodor;

/**
 * Exception thrown if a method exceeds the JVM code size limit.
 */
public final class MethodTooLargeException
	extends IndexOutOfBoundsException
{
	private static final long serialVersionUID = 6807380416709738314L;

	private final String className;
	private final String methodName;
	private final String descriptor;
	private final int codeSize;

	public MethodTooLargeException( String className, String methodName, String descriptor, int codeSize ) {
		// The message joins class and method with a dot and then the descriptor, e.g. "Method too
		// large: a.B.run ()V".
		super( "Method too large: " + className + "." + methodName + " " + descriptor );

		this.className = className;
		this.methodName = methodName;
		this.descriptor = descriptor;
		this.codeSize = codeSize;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public int getCodeSize() {
		return codeSize;
	}
}
