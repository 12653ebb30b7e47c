/*
 * Provides multi-resolution image handling through reflection, so the code still loads where
 * java.awt.image.MultiResolutionImage is absent. The static initializer looks up the interface
 * only on Java 9 or later. Every public method first checks isAvailable and otherwise falls back
 * to the plain image.
 */
package com.garvodor;

import java.awt.Image;
import java.lang.reflect.Method;

/**
 * Uses reflection to access java.awt.image.MultiResolutionImage only if available.
 */
public class MultiResolutionSupport {
	static Class<?> multiResolutionImageClass;
	private static Class<MultiResolutionImage> variantFactoryClass;
	static {
		try {
			if( VersionUtil.JAVA_9_OR_LATER ) {
				multiResolutionImageClass = Class.forName( "java.awt.image.MultiResolutionImage" );
				// The wrapper class comes from this package's
				// MultiResolutionImage.createImplClass. It stays null if the platform interface
				// lookup throws first.
				variantFactoryClass = MultiResolutionImage.createImplClass();
			}
		} catch( ClassNotFoundException ex ) {
			// no java.awt.image.MultiResolutionImage
		}
	}

	public static boolean isAvailable() {
		return multiResolutionImageClass != null;
	}

	public static Image wrapImage( final Image image, final ResolutionVariantProvider resolutionContext ) {
		if( !isAvailable() )
			return image;

		if( variantFactoryClass != null ) {
			// Creates a new wrapper on each call. If instantiation returns null, the unwrapped
			// image is returned.
			MultiResolutionImage variantFactory = ReflectUtils.newInstanceOf( variantFactoryClass );
			if( variantFactory != null ) {
				variantFactory.setVariants( resolutionContext, 0, image );
				return variantFactory;
			}
		}

		return image;
	}

	public static boolean isMultiResolution( Image image ) {
		if( !isAvailable() )
			return false;

		return multiResolutionImageClass.isInstance( image );
	}

	/**
	 * Equivalent to "image.getResolutionVariant( width, height )"
	 * of MultiResolutionImage.
	 */
	public static Image getResolutionVariant( Image image, double width, double height ) {
		if( !isAvailable() )
			return image;

		// Fast path for this package's wrapper type. Any other image goes through a reflective
		// call on the platform interface, and a non-Image result falls back to the original.
		if( image instanceof MultiResolutionImage )
			return ((MultiResolutionImage)image).getResolutionVariant( width, height );

		Method getResolutionVariantMethod = ReflectUtils.getMethod( multiResolutionImageClass, "getResolutionVariant", new Class<?>[] { double.class, double.class } );
		if( getResolutionVariantMethod != null ) {
			Object result = ReflectUtils.invoke( getResolutionVariantMethod, image, Double.valueOf( width ), Double.valueOf( height ) );
			if( result instanceof Image )
				return (Image) result;
		}

		// could not get it -> return original image
		return image;
	}
}
