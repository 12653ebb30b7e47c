package com.garvodor;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @noinspection ReuseOfLocalVariable
 */
public class ReflectUtils
{
	public final static Logger LOGGER = Logger.getLogger( "com.garvodor" );

	/**
	 * One cache serves constructors and methods, keyed by class, name and parameter types. It is a
	 * plain HashMap, so it is touched only inside the synchronized lookup methods.
	 */
	private final static HashMap<ReflectedMethodSignature, Object> reflectionCache = new HashMap<>();
	/**
	 * This marker is stored for failed lookups so they are cached too. Since null is never stored,
	 * a null get means the key has not been looked up yet.
	 */
	private final static Object NOT_FOUND = new Object();


	/**
	 * Returns the class object that represent the actual type argument for the
	 * given generic base class.
	 * <p>
	 * For example, if <code>subclass</code> is
	 * <pre><code>
	 *    class MyList extends ArrayList&lt;String&gt;
	 * </code></pre>
	 * and <code>superclass</code> is <code>ArrayList.class</code>, then the
	 * returned class is <code>String.class</code>.
	 *
	 * @param subclass the subclass that contains the actual type arguments
	 * @param superclass the generic superclass for with the type argument is requested
	 * @return the class object of the actual type argument, or null if not available
	 */
	public static Class<?> getSuperclassTypeArgument( final Class<?> subclass, final Class<?> superclass ) {
		// This walks up plain superclasses until the generic superclass is parameterized. Example:
		// with B extends ArrayList<String> and A extends B, A yields String. Each of the following
		// gives null: a parameterized superclass with another raw type, more than one argument, an
		// argument that is not a plain Class, or reaching Object.
		Type subType = subclass.getGenericSuperclass();
		if( (subType instanceof ParameterizedType) && ((ParameterizedType) subType).getRawType() == superclass ) {
			Type[] types = ((ParameterizedType) subType).getActualTypeArguments();
			if( types.length == 1 && (types[0] instanceof Class) )
				return (Class<?>) types[0];
		} else if( subType instanceof Class )
			return getSuperclassTypeArgument( (Class<?>) subType, superclass );
		return null;
	}

	public static String typeParametersToString( final TypeVariable<?>[] typeParameters ) {
		// Bounds are listed only when they differ from a lone Object bound, e.g. "<T, N extends
		// java.lang.Number>". Each bound is cast to Class, so only plain class bounds are handled.
		// An empty array gives "<>".
		StringBuilder result = new StringBuilder();
		result.append( '<' );
		for( int i = 0; i < typeParameters.length; i++ ) {
			if( i > 0 )
				result.append( ", " );
			TypeVariable<?> tv = typeParameters[i];

			result.append( tv.getName() );
			Type[] bounds = tv.getBounds();
			if( bounds != null && bounds.length > 0 && !(bounds.length == 1 && bounds[0] == Object.class) ) {
				result.append( " extends " );
				for( int j = 0; j < bounds.length; j++ ) {
					if( j > 0 )
						result.append( " & " );
					result.append( ((Class) bounds[j]).getName() );
				}
			}
		}
		result.append( '>' );
		return result.toString();
	}

	/**
	 * @return the {@link ClassLoader} of this class
	 */
	public static ClassLoader getClassLoader() {
		// Use class loader that loaded this class.
		return ReflectUtils.class.getClassLoader();
	}

	public static Class<?> forName( String className )
		throws ClassNotFoundException
	{
		// forName initializes the class; loadClass below does not.
		return Class.forName( className, true, getClassLoader() );
	}

	public static Class<?> loadClass( String className )
		throws ClassNotFoundException
	{
		return getClassLoader().loadClass( className );
	}

	public static Class<?> loadClassOrNull( String className ) {
		// Only ClassNotFoundException maps to null; other loading errors propagate.
		try {
			return loadClass( className );
		} catch( ClassNotFoundException e ) {
			return null;
		}
	}


	/**
	 * Loads the given class and returns the constructor with the specified parameter types.
	 *
	 * @param className the name of the class
	 * @param parameterTypes the types of the constructor’s parameters
	 * @return the constructor, or null if not found
	 */
	public static Constructor<?> getConstructor( final String className, final Class<?>... parameterTypes ) {
		Class<?> clazz = loadClassOrNull( className );
		if( clazz == null )
			return null;

		return getConstructor( clazz, parameterTypes );
	}

	/**
	 * Returns the constructor of the given class with the specified parameter types.
	 * The results are cached; security exceptions are logged.
	 *
	 * @param clazz the class
	 * @param parameterTypes the types of the constructor’s parameters
	 * @return the constructor, or null if not found
	 */
	public static synchronized Constructor<?> getConstructor(
		final Class<?> clazz, final Class<?>... parameterTypes )
	{
		// The empty name marks constructor entries so they cannot collide with method entries for
		// the same class.
		ReflectedMethodSignature key = new ReflectedMethodSignature( clazz, "", parameterTypes );
		Object cached = reflectionCache.get( key );
		if( cached != null )
			return (cached != NOT_FOUND) ? (Constructor<?>) cached : null;

		try {
			Constructor<?> result = clazz.getConstructor( parameterTypes );
			reflectionCache.put( key, result );
			return result;
		} catch( SecurityException e ) {
			// Both failure kinds are cached as NOT_FOUND and are not retried; only security
			// failures are logged.
			reflectionCache.put( key, NOT_FOUND );
			logException( e );
			return null;
		} catch( NoSuchMethodException e ) {
			reflectionCache.put( key, NOT_FOUND );
			return null;
		}
	}

	/**
	 * Use the given constructor to create a new instance using the specified arguments.
	 *
	 * @param cons the constructor
	 * @param args arguments to be supplied to the constructor
	 * @return the new instance of this constructor, or null in case of an error
	 */
	public static Object newInstance( Constructor<?> cons, Object... args ) {
		try {
			// Exceptions thrown by the constructor itself arrive wrapped and are logged too. A
			// constructor never yields null, so null here always means failure.
			return cons.newInstance( args );
		} catch( InstantiationException | IllegalArgumentException | InvocationTargetException | IllegalAccessException e ) {
			logException( e );
			return null;
		}
	}

	public static <T> T newInstanceOf( Class<T> clazz ) {
		try {
			return clazz.newInstance();
		} catch( InstantiationException | IllegalAccessException e ) {
			logException( e );
			return null;
		}
	}


	public static Method getMethod( final Object object, final String methodName, final Class<?>... parameterTypes ) {
		// The runtime class of object is used, so object must not be null.
		return getMethod( object.getClass(), methodName, parameterTypes );
	}

	public static Method getMethod(
		final String className, final String methodName, final Class<?>... parameterTypes )
	{
		Class<?> clazz = loadClassOrNull( className );
		if( clazz == null )
			return null;

		return getMethod( clazz, methodName, parameterTypes );
	}

	/**
	 * Returns the method with the given name and the specified parameter types.
	 * The results are cached; security exceptions are logged.
	 *
	 * @param clazz the class
	 * @param methodName the name of the method
	 * @param parameterTypes the types of the method’s parameters
	 * @return the method, or null if not found
	 */
	public static synchronized Method getMethod(
		final Class<?> clazz, final String methodName, final Class<?>... parameterTypes )
	{
		ReflectedMethodSignature key = new ReflectedMethodSignature( clazz, methodName, parameterTypes );
		Object cached = reflectionCache.get( key );
		if( cached != null )
			return (cached != NOT_FOUND) ? (Method) cached : null;

		try {
			Method result = clazz.getMethod( methodName, parameterTypes );
			reflectionCache.put( key, result );
			return result;
		} catch( SecurityException e ) {
			reflectionCache.put( key, NOT_FOUND );
			logException( e );
			return null;
		} catch( NoSuchMethodException e ) {
			reflectionCache.put( key, NOT_FOUND );
			return null;
		}
	}

	/**
	 * Invokes the given method on the specified instance with the given arguments.
	 *
	 * @param method the method to call
	 * @param instance the instance of the method
	 * @param args the method arguments
	 * @return the return value of the method, or null in case of an error
	 */
	public static Object invoke( final Method method, final Object instance, final Object... args ) {
		try {
			// A null result is ambiguous: void methods and methods that return null produce it
			// just as failures do.
			return method.invoke( instance, args );
		} catch( IllegalArgumentException | InvocationTargetException | IllegalAccessException e ) {
			logException( e );
			return null;
		}
	}


	public static Object getStaticFieldValue( final String className, final String fieldName ) {
		Class<?> clazz = loadClassOrNull( className );
		if( clazz == null )
			return null;

		return getStaticFieldValue( clazz, fieldName );
	}

	/**
	 * @param clazz the class
	 * @param fieldName the name of the field
	 * @return the value of the given public static field, or null in case of an error
	 */
	public static Object getStaticFieldValue( final Class<?> clazz, final String fieldName ) {
		try {
			// Only public fields, inherited ones included, are found. Only SecurityException is
			// logged.
			return clazz.getField( fieldName ).get( null );
		} catch( SecurityException e ) {
			logException( e );
			return null;
		} catch( NoSuchFieldException | IllegalAccessException | IllegalArgumentException e ) {
			return null;
		}
	}

	/**
	 * @param object the instance which field should be requested
	 * @param fieldName the name of the public field
	 * @return the value of the given public field, or null in case of an error
	 */
	public static Object getFieldValue( final Object object, final String fieldName ) {
		try {
			return object.getClass().getField( fieldName ).get( object );
		} catch( SecurityException e ) {
			logException( e );
			return null;
		} catch( NoSuchFieldException | IllegalAccessException | IllegalArgumentException e ) {
			return null;
		}
	}


	/**
	 * Defines a new class using the given {@link MethodHandles.Lookup} and bytecode
	 * and the {@link ClassLoader} of this class.
	 *
	 * @param lookup the {@link MethodHandles.Lookup} object to use from Java 9 on;
	 *               may be null on older versions
	 * @param classBytes the bytecode of the class
	 * @return the defined class, or null on error
	 * @param <T> the type of the created class object
	 */
	@SuppressWarnings( "unchecked" )
	public static <T> Class<T> defineClass( MethodHandles.Lookup lookup, byte[] classBytes ) {
		// On Java 9 and later, Lookup.defineClass is called reflectively, which places the class
		// in the lookup class's package. lookup must then be non-null. Any failure is logged and
		// the path below is tried instead.
		if( VersionUtil.JAVA_9_OR_LATER ) {
			try {
				// use lookup
				return (Class<T>) lookup.getClass().getMethod( "defineClass", byte[].class ).invoke( lookup, new Object[] { classBytes } );
			} catch( Exception e ) {
				logException( e );
			}
		}

		try {
			// use default ClassLoader
			ClassLoader cl = getClassLoader();
			// This calls the protected ClassLoader.defineClass with a null name, so the name comes
			// from the bytecode. Any failure, refused access included, is logged and gives null.
			Method method = ClassLoader.class.getDeclaredMethod(
				"defineClass", String.class, byte[].class, int.class, int.class ); //NON-NLS
			method.setAccessible( true );
			return (Class<T>) method.invoke( cl, null, classBytes, 0, classBytes.length );
		} catch( Exception e ) {
			logException( e );
			return null;
		}
	}

	public static void logException( final Exception e ) {
		// The exception is logged at SEVERE with no message of its own.
		LOGGER.log( Level.SEVERE, null, e );
	}
}
