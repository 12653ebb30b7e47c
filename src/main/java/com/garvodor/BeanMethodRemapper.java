/*
 * Wraps another ASM MethodVisitor and rewrites selected call instructions as they pass through,
 * while every other instruction is forwarded unchanged. Static getBeanInfo calls that match one of
 * four known descriptors, and virtual setPersistenceDelegate calls on Encoder or XMLEncoder, are
 * sent to static methods of the class named by IntrospectorPatch.className.
 */
package com.garvodor;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Redirects calls to java.beans.Introspector.getBeanInfo() and
 * java.beans.Encoder/XMLEncoder.setPersistenceDelegate() to static
 * replacements in class IntrospectorPatch.
 */
class BeanMethodRemapper extends MethodVisitor {
    BeanMethodRemapper(MethodVisitor mv) {
        super(Opcodes.ASM9, mv);
    }

    @Override
    public void visitMethodInsn(int opcode,
                                String owner,
                                String name,
                                String desc,
                                boolean itf) {
        // Only the owner and name change here, and the opcode and descriptor are kept. The target
        // class therefore needs a static Introspector_getBeanInfo overload for each of the four
        // parameter lists.
        if (opcode == Opcodes.INVOKESTATIC &&
            "java/beans/Introspector".equals(owner) &&
            "getBeanInfo".equals(name) &&
            ("(Ljava/lang/Class;)Ljava/beans/BeanInfo;".equals(desc) ||
             "(Ljava/lang/Class;I)Ljava/beans/BeanInfo;".equals(desc) ||
             "(Ljava/lang/Class;Ljava/lang/Class;)Ljava/beans/BeanInfo;".equals(desc) ||
             "(Ljava/lang/Class;Ljava/lang/Class;I)Ljava/beans/BeanInfo;".equals(desc)))
        {
            owner = IntrospectorPatch.className;
            name = "Introspector_getBeanInfo";

        } else if (opcode == Opcodes.INVOKEVIRTUAL &&
                   ("java/beans/Encoder".equals(owner) ||
                    "java/beans/XMLEncoder".equals(owner)) &&
                   "setPersistenceDelegate".equals(name) &&
                   "(Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V".equals(desc))
        {
            // The virtual call becomes static, so the receiver already on the operand stack
            // becomes the first argument. That is why an Encoder parameter is put in front of the
            // descriptor. An XMLEncoder receiver fits that parameter because it is a subclass of
            // Encoder.
            opcode = Opcodes.INVOKESTATIC;
            owner = IntrospectorPatch.className;
            name = "Encoder_setPersistenceDelegate";
            desc = "(Ljava/beans/Encoder;Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V";
        }

        super.visitMethodInsn(opcode, owner, name, desc, itf);
    }
}
