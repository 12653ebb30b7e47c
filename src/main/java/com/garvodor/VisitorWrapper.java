package com.garvodor;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Class visitor that wraps the method visitors returned by the underlying visitor.
 *
 */
class VisitorWrapper
	extends ClassVisitor
{
	public VisitorWrapper( ClassVisitor classList ) {
		super( Opcodes.ASM9, classList );
	}

	/**
	 * A null visitor from the underlying visitor stays null and is not wrapped.
	 */
	@Override
	public MethodVisitor visitMethod( final int access, final String name, final String descriptor, final String signature, final String[] exceptions ) {
		// visit method in underlying visitor and wrap the result
		MethodVisitor methodVisitor = super.visitMethod( access, name, descriptor, signature, exceptions );
		return (methodVisitor != null)
			? new BeanMethodRemapper( methodVisitor )
			: null;
	}
}
