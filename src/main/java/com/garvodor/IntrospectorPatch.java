package com.garvodor;

import java.beans.BeanInfo;
import java.beans.Encoder;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

/**
 * Cache Introspector.getBeanInfo() results to speed up introspection.
 *
 * Intercept Introspector.getBeanInfo() calls and put the return values into
 * an own memory cache. Intercept Encoder.setPersistenceDelegate() calls and
 * refresh the cached entry of the changed class.
 */
public class IntrospectorPatch
{
	static final String className = TypeNames.internalName( IntrospectorPatch.class );

	private static final String introspectorClassName = "java/beans/Introspector";
	private static final String getBeanInfoMethodName = "getBeanInfo";
	private static final String getBeanInfoDescriptor =
		"(Ljava/lang/Class;)Ljava/beans/BeanInfo;";
	private static final String getBeanInfoIntDescriptor =
		"(Ljava/lang/Class;I)Ljava/beans/BeanInfo;";
	private static final String getBeanInfoClassDescriptor =
		"(Ljava/lang/Class;Ljava/lang/Class;)Ljava/beans/BeanInfo;";
	private static final String getBeanInfoClassIntDescriptor =
		"(Ljava/lang/Class;Ljava/lang/Class;I)Ljava/beans/BeanInfo;";

	private static final String encoderClassName = "java/beans/Encoder";
	private static final String xmlEncoderClassName = "java/beans/XMLEncoder";
	private static final String setPersistenceDelegateMethodName =
		"setPersistenceDelegate";
	private static final String setPersistenceDelegateDescriptor =
		"(Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V";

	/**
	 * All target names are ASCII, so their bytes equal the raw modified UTF-8 stored in the class
	 * file.
	 */
	private static final byte[] introspectorClassBytes = introspectorClassName.getBytes();
	private static final byte[] getBeanInfoMethodBytes = getBeanInfoMethodName.getBytes();
	private static final byte[] setPersistenceDelegateMethodBytes = setPersistenceDelegateMethodName.getBytes();
	private static final byte[] setPersistenceDelegateDescriptorBytes = setPersistenceDelegateDescriptor.getBytes();

	/**
	 * Covers all four getBeanInfo() overloads. It also covers setPersistenceDelegate() on both
	 * Encoder and XMLEncoder, because a call compiled against XMLEncoder names that class in its
	 * method reference.
	 */
	private static final byte[][][] patchTargets = {
		// className, methodName, descriptor
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoDescriptor.getBytes() },
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoIntDescriptor.getBytes() },
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoClassDescriptor.getBytes() },
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoClassIntDescriptor.getBytes() },

		{ encoderClassName.getBytes(), setPersistenceDelegateMethodBytes, setPersistenceDelegateDescriptorBytes },
		{ xmlEncoderClassName.getBytes(), setPersistenceDelegateMethodBytes, setPersistenceDelegateDescriptorBytes }
	};

	/**
	 * Weak keys let bean classes be unloaded; the map is synchronized because introspection may
	 * run on several threads.
	 */
	private static Map<Class<?>, BeanInfo> beanInfoCache =
		Collections.synchronizedMap( new WeakHashMap<Class<?>, BeanInfo>() );

	/**
	 * Gives access to the cached introspection data.
	 *
	 * @return cached introspection data
	 */
	static Map<Class<?>, BeanInfo> getBeanInfoCache() {
		return beanInfoCache;
	}

	/**
	 * Flush all caches.
	 */
	static void flushCaches() {
		beanInfoCache.clear();
	}

	/**
	 * Flush specified class from all caches.
	 */
	static void flushFromCaches( Class<?> beanClass ) {
		beanInfoCache.remove( beanClass );
	}

	/**
	 * Patch calls to Introspector.getBeanInfo() and Encoder.setPersistenceDelegate()
	 * in the given class.
	 */
	public static byte[] patchClass( String className, byte[] classBytes ) {
		// Any runtime failure while reading or rewriting leaves the class unchanged.
		try {
			ClassReader reader = new ClassReader( classBytes );

			// check whether class has method calls that this class needs to patch
			if( !matchesPatchTarget( reader ) )
				return classBytes;

			// patch class
			ClassWriter merger = new ClassWriter( reader, 0 );
			VisitorWrapper patcher = new VisitorWrapper( merger );
			reader.accept( patcher, 0 );
			return merger.toByteArray();
		} catch( RuntimeException e ) {
			return classBytes;
		}
	}

	private static boolean matchesPatchTarget( ClassReader reader ) {
		try {
			// Offset 8 follows the 4-byte magic and two u2 versions, so this is
			// constant_pool_count; valid indices are 1 to count - 1.
			int methodCount = reader.readUnsignedShort( 8 ); //offset = constant_pool_count
			for( int i = 1; i < methodCount; i++ ) {
				// getItem() points just past the tag byte, so the tag is read at offset - 1.
				// Offset 0 cannot be an entry, so it is skipped.
				int offset = reader.getItem( i );
				if( offset == 0 || reader.b[offset - 1] != 10 )
					continue; //not CONSTANT_Methodref

				// constant pool:
				//    0 u1 tag = CONSTANT_Methodref
				//    1 u2 class_index
				//    3 u2 name_and_type_index
				int nameAndTypeOffset = reader.getItem( reader.readUnsignedShort( offset + 2 ) );
				int descriptorIndex = reader.readUnsignedShort( nameAndTypeOffset + 2 );
				for( byte[][] patchTarget : patchTargets ) {
					// Descriptor, method name and then owner class name are compared. The class
					// name comes via class_index, a CONSTANT_Class entry whose u2 is a Utf8 index.
					if( !matchesUtf8( reader, descriptorIndex, patchTarget[2] ) ||
						!matchesUtf8( reader, reader.readUnsignedShort( nameAndTypeOffset ), patchTarget[1] ) ||
						!matchesUtf8( reader, reader.readUnsignedShort( reader.getItem( reader.readUnsignedShort( offset ) ) ), patchTarget[0] ) )
					  continue;

					return true;
				}
			}
		} catch( Exception e ) {}

		return false;
	}

	private static boolean matchesUtf8( ClassReader reader, int cindex, byte[] value ) {
		int offset = reader.getItem( cindex );

		// constant pool:
		//    0 u1 tag = CONSTANT_Utf8
		//    1 u2 length
		//    3 u1 bytes[length]
		int size = reader.readUnsignedShort( offset );
		// Differing lengths cannot match, so the byte loop is skipped.
		if( size != value.length )
			return false;

		offset += 2;
		for( int i = 0; i < size; i++, offset++ ) {
			if( value[i] != reader.b[offset] )
				return false;
		}

		return true;
	}

	/**
	 * Cached version of {@link Introspector#getBeanInfo(Class)}.
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanClass ) throws IntrospectionException {
		// Always asks the real Introspector; this only fills the cache, it never reads it.
		BeanInfo beanInfo = Introspector.getBeanInfo( beanClass );
		beanInfoCache.put( beanClass, beanInfo );
		return beanInfo;
	}

	/**
	 * Cached version of {@link Introspector#getBeanInfo(Class, int)}.
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanClass, int flags ) throws IntrospectionException {
		BeanInfo beanInfo = Introspector.getBeanInfo( beanClass, flags );
		// Only full introspection is cached, so a cached entry always equals getBeanInfo(Class).
		if( flags == Introspector.USE_ALL_BEANINFO )
			beanInfoCache.put( beanClass, beanInfo );
		return beanInfo;
	}

	/**
	 * Cached version of {@link Introspector#getBeanInfo(Class, Class)}.
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanClass, Class<?> stopClass ) throws IntrospectionException {
		BeanInfo beanInfo = Introspector.getBeanInfo( beanClass, stopClass );
		// A stop class yields partial info, which is not cached.
		if( stopClass == null )
			beanInfoCache.put( beanClass, beanInfo );
		return beanInfo;
	}

	/**
	 * Cached version of {@link Introspector#getBeanInfo(Class, Class, int)}.
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanClass, Class<?> stopClass, int flags ) throws IntrospectionException {
		BeanInfo beanInfo = Introspector.getBeanInfo( beanClass, stopClass, flags );
		if( stopClass == null && flags == Introspector.USE_ALL_BEANINFO )
			beanInfoCache.put( beanClass, beanInfo );
		return beanInfo;
	}

	/**
	 * Refresh the cached BeanInfo of the class when its PersistenceDelegate changed.
	 */
	public static void Encoder_setPersistenceDelegate( Encoder encoder, Class<?> type, PersistenceDelegate persistenceDelegate ) {
		// Applied first so the re-obtained BeanInfo reflects the new delegate. If introspection
		// fails, the old cached entry stays.
		encoder.setPersistenceDelegate( type, persistenceDelegate );

		// re-obtain BeanInfo and put it into the beanInfoCache
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo( type );
			beanInfoCache.put( type, beanInfo );
		} catch( IntrospectionException ex ) {}
	}
}
