package com.garvodor.runtime;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Makes deep copies of property values, so that a bean can not change the value it gets.
 * Values that do not change (strings, numbers, colors, fonts, key strokes, borders, icons, enums,
 * ...) are returned as they are.
 */
public class ObjectCloner
{
	private ObjectCloner() {
	}

	/**
	 * Returns a copy of the given value.
	 *
	 * @throws IllegalArgumentException if the value can not be copied
	 */
	@SuppressWarnings( "unchecked" )
	public static <T> T cloneObject( T value ) {
		if( value == null || isImmutable( value ) )
			return value;

		Class<?> cls = value.getClass();

		// arrays
		if( cls.isArray() ) {
			int length = Array.getLength( value );
			Object newArray = Array.newInstance( cls.getComponentType(), length );
			if( cls.getComponentType().isPrimitive() )
				System.arraycopy( value, 0, newArray, 0, length );
			else {
				for( int i = 0; i < length; i++ )
					Array.set( newArray, i, cloneObject( Array.get( value, i ) ) );
			}
			return (T) newArray;
		}

		// cloneable objects (Insets, Dimension, Point, Rectangle, ...)
		if( value instanceof Cloneable ) {
			try {
				Method cloneMethod = cls.getMethod( "clone" );
				return (T) cloneMethod.invoke( value );
			} catch( Exception ex ) {
				// try serialization
			}
		}

		// serializable objects (models, ...)
		if( value instanceof Serializable )
			return (T) cloneSerializable( value );

		throw new IllegalArgumentException( "Can not clone object of " + cls.getName() ); //NON-NLS
	}

	private static boolean isImmutable( Object value ) {
		return value instanceof String ||
			value instanceof Integer ||
			value instanceof Long ||
			value instanceof Short ||
			value instanceof Byte ||
			value instanceof Double ||
			value instanceof Float ||
			value instanceof Boolean ||
			value instanceof Character ||
			value instanceof BigInteger ||
			value instanceof BigDecimal ||
			value instanceof Enum ||
			value instanceof Class ||
			value instanceof Color ||
			value instanceof Font ||
			value instanceof Cursor ||
			value instanceof Locale ||
			value instanceof KeyStroke ||
			value instanceof Border ||
			value instanceof Icon ||
			value instanceof Image;
	}

	private static Object cloneSerializable( Object value ) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			try( ObjectOutputStream out = new ObjectOutputStream( bout ) ) {
				out.writeObject( value );
			}

			ClassLoader loader = value.getClass().getClassLoader();
			try( ObjectInputStream in = new LoaderObjectInputStream( new ByteArrayInputStream( bout.toByteArray() ), loader ) ) {
				return in.readObject();
			}
		} catch( IOException | ClassNotFoundException ex ) {
			throw new IllegalArgumentException( "Can not clone object of " + value.getClass().getName(), ex ); //NON-NLS
		}
	}

	/**
	 * Resolves classes with the class loader of the copied value.
	 */
	private static class LoaderObjectInputStream
		extends ObjectInputStream
	{
		private final ClassLoader loader;

		LoaderObjectInputStream( InputStream in, ClassLoader loader ) throws IOException {
			super( in );
			this.loader = loader;
		}

		@Override
		protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
			if( loader != null ) {
				try {
					return Class.forName( desc.getName(), false, loader );
				} catch( ClassNotFoundException ex ) {
					// fall back to default
				}
			}
			return super.resolveClass( desc );
		}
	}
}
