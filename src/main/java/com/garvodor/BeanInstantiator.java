package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * Creates instances of Beans and other classes.
 *
 * A {@link DesignContext} may supply its own subclass of {@link BeanInstantiator}.
 */
public class BeanInstantiator {
	private final ClassLoader classLoader;

	/**
	 * Created on first lookup. Classes whose lookup found no creator are cached with a null value.
	 */
	private IdentityHashMap<Class<?>, Method> creatorCache;

	/**
	 * The design context gets the first chance to supply a subclass. The default implementation is
	 * used when it returns null.
	 */
	public static BeanInstantiator create(DesignContext designContext, ClassLoader classLoader) {
		// get bean instantiator as specified in design context
		BeanInstantiator instantiator = designContext.createInstance(BeanInstantiator.class, classLoader);
		if (instantiator != null)
			return instantiator;

		// create bean instantiator from default implementation
		return new BeanInstantiator(classLoader);
	}

	protected BeanInstantiator(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * Lets the method throw the checked Exception from the finally block without declaring it.
	 */
	@SneakyThrows
	public Object instantiate(Class<?> clazz) throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// use static @DesignCreate method, if any
		Method creatorMethod = findCreatorMethod(clazz);
		if (creatorMethod != null)
			return creatorMethod.invoke(null);

		Class<?> factoryClass = clazz;

		// if class is abstract, then dynamically define a sub-class
		if (Modifier.isAbstract(clazz.getModifiers())) {
			// resolve abstract classes
			Object proxyObject = resolveAbstract(clazz);
			if (proxyObject != null)
				return proxyObject;

			// substitute empty collections for common collection interfaces
			if (clazz == List.class)
				return Collections.emptyList();
			if (clazz == Map.class)
				return Collections.emptyMap();
			if (clazz == Set.class)
				return Collections.emptySet();

			// only a DirClassLoader can define a sub-class
			if (!(classLoader instanceof DirClassLoader)) {
				throw new InstantiationException(clazz.getName());
			}

			// define class
			factoryClass = ((DirClassLoader) classLoader).defineProxyClass(clazz);
		}

		// Flushes pending output to the real stream first, so it isn't captured and checked as
		// constructor output.
		System.err.flush();
		PrintStream origErr = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Captures anything the constructor prints to stderr. The same charset is used to decode
		// it below.
		System.setErr(new PrintStream(buf, true, "UTF-8"));
		Exception exception;
		try {
			// instantiate class using plain constructor
			try {
				return factoryClass.newInstance();
			} catch (IllegalAccessException ex) {
				// if no public and accessible constructor exists, then try to get non-public constructor
				Constructor<?> ctor = factoryClass.getDeclaredConstructor();
				ctor.setAccessible(true);
				return ctor.newInstance();
			} catch (Exception ex) {
				// Kept so that createFallback gets a chance before the failure is rethrown.
				exception = ex;
			}
		} finally {
			// Runs on every path, including successful returns, so stderr is always restored.
			System.err.flush();
			System.setErr(origErr);

			// if any error output, then print it
			if (buf.size() > 0) {
				// A throw below replaces a successfully created object as well as a pending
				// exception.
				String error = buf.toString("UTF-8");
				System.err.println(error);

				// a missing UI delegate is treated as failure
				if (error.contains("UIDefaults.getUI() failed"))
					throw new InstantiationException(error);
			}
		}

		// Reached only when construction failed with an Exception. The default hook returns null.
		Object object = createFallback(factoryClass);
		if (object != null)
			return object;

		throw (InstantiationException) new InstantiationException(exception.toString()).initCause(exception);
	}

	protected Object resolveAbstract(Class<?> clazz) {
		return null;
	}

	protected Object createFallback(Class<?> clazz) throws IllegalAccessException, InstantiationException, InvocationTargetException {
		return null;
	}

	private Method findCreatorMethod(Class<?> clazz) {
		if (skipCreatorLookup(clazz))
			return null;

		// containsKey separates "looked up, no creator" from "not looked up yet".
		if (creatorCache == null)
			creatorCache = new IdentityHashMap<>();
		else if (creatorCache.containsKey(clazz))
			return creatorCache.get(clazz);

		Method createMethod = null;
		// Only methods declared by the class itself are searched. The order of getDeclaredMethods
		// is unspecified, so with several annotated methods it is undefined which one is used.
		for (Method method : clazz.getDeclaredMethods()) {
			if (Modifier.isStatic(method.getModifiers()) &&
				method.getParameterTypes().length == 0 &&
				!method.getReturnType().isPrimitive() &&
				method.isAnnotationPresent(DesignCreate.class))
			{
				(createMethod = method).setAccessible(true);
				break;
			}
		}
		creatorCache.put(clazz, createMethod);
		return createMethod;
	}


	/** skip searching for creator method */
	protected boolean skipCreatorLookup(Class<?> clazz) {
		return false;
	}
}
