package com.garvodor;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Provides the class file of a placeholder class for a class that the class path lacks
 * (e.g. one that is being renamed or moved), so that a form naming it can still be read
 * (see {@link ByteCodeClassLoader}). The placeholder is a public class derived from Object
 * with a public no-argument constructor.
 */
final class ClassDataProvider
{
	private ClassDataProvider() {
	}

	static byte[] getClassData( String className ) {
		ClassWriter cw = new ClassWriter( ClassWriter.COMPUTE_MAXS );
		cw.visit( Opcodes.V1_5, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, className.replace( '.', '/' ), null, "java/lang/Object", null ); //NON-NLS

		// constructor
		MethodVisitor mv = cw.visitMethod( Opcodes.ACC_PUBLIC, "<init>", "()V", null, null ); //NON-NLS
		mv.visitCode();
		mv.visitVarInsn( Opcodes.ALOAD, 0 );
		mv.visitMethodInsn( Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false ); //NON-NLS
		mv.visitInsn( Opcodes.RETURN );
		mv.visitMaxs( 0, 0 );
		mv.visitEnd();

		cw.visitEnd();
		return cw.toByteArray();
	}
}
