/*
 * Gives each serialized class a kind flag (JavaFX, Swing/AWT or basic). The flag is worked out
 * lazily, stored on the class info, and then tested with the component kind's accept check. A
 * class outside both package families takes its superclass's kind bits. The superclass is resolved
 * first.
 */
package com.garvodor;

class ClassFlagsMethodInfo
	extends ClassInfoBase
{
	static final int KIND_BASIC = 1;
	static final int KIND_SWING = 2;
	static final int KIND_JAVAFX = 4;
	static final int KIND_MASK = 15;

	private final ComponentKind kind;

	ClassFlagsMethodInfo( ComponentKind kind, String name, FeatureProvider featureProvider ) {
		super( kind.flags, kind.options, name, featureProvider, kind.primaryName, kind.secondaryName );
		this.kind = kind;
	}

	@Override
	protected void resolveFlags( ClassCache classCache, SerializedClassInfo cls ) {
		// A nonzero flags value means the class is already resolved. This makes each class compute
		// once, including when it is reached as a superclass.
		if( cls.flags != 0 )
			return; // already have flags

		// resolve flags
		int flags = 0;

		String cn = cls.className;
		// JFXPanel matches the javafx prefix but is excluded here. It also misses the Swing/AWT
		// prefixes, so it falls through to superclass resolution.
		if( cn.startsWith( "javafx." ) && !cn.equals( "javafx.embed.swing.JFXPanel" ) )
			flags = KIND_JAVAFX;

		else if( cn.startsWith( "javax.swing." ) ||
				 cn.startsWith( "java.awt." ) )
		{
			flags = KIND_SWING;
		}

		// resolve superclass flags
		if( (flags & KIND_MASK) == 0 ) {
			String scn = cls.superName;
			if( scn != null && !scn.equals( "java.lang.Object" ) ) {
				// resolve superclass
				SerializedClassInfo scls = classCache.getClassInfo( scn );
				if( scls != null ) {
					resolveFlags( classCache, scls );
					// Only the kind bits are inherited. For example, a class extending
					// javax.swing.JPanel gets KIND_SWING.
					flags = (scls.flags & KIND_MASK);
				}
			}

			if( flags == 0 )
				flags = KIND_BASIC; // last resort
		}

		cls.flags = flags;
	}

	@Override
	protected boolean matches( SerializedClassInfo cls ) {
		return kind.accepts( cls.modifiers, cls.className, cls.flags );
	}
}
