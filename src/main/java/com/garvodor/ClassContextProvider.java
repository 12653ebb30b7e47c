package com.garvodor;

/**
 * Gives the classes of the methods on the current call stack.
 */
class ClassContextProvider
{
	private final StackWalker walker;

	/**
	 * @throws SecurityException if a security manager denies access to the class references
	 */
	ClassContextProvider() {
		walker = StackWalker.getInstance( StackWalker.Option.RETAIN_CLASS_REFERENCE );
	}

	/**
	 * The classes of the methods on the stack, innermost first (starting with this class).
	 */
	Class<?>[] getClassContext() {
		return walker.walk( frames -> frames.map( StackWalker.StackFrame::getDeclaringClass ).toArray( Class<?>[]::new ) );
	}
}
