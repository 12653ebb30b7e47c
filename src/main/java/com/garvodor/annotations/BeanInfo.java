package com.garvodor.annotations;

import java.beans.Customizer;
import java.beans.PersistenceDelegate;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bean information for a component class: the designer reads it in place of (or in addition to)
 * a hand written java.beans.BeanInfo class. Empty strings, Customizer.class and
 * PersistenceDelegate.class mean "not given".
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BeanInfo
{
	/** Short description of the bean. */
	String description() default "";

	/** Classpath path of the bean's icon. */
	String icon() default "";

	/** Customizer class of the bean. */
	Class<?> customizer() default Customizer.class;

	/** Whether the bean is a container that may hold children in the designer. */
	boolean isContainer() default false;

	/** Name of the method that returns the container to which children are added. */
	String containerDelegate() default "";

	/** Property names passed to the constructor when the bean is persisted. */
	String[] persistenceConstructorProperties() default {};

	/** Persistence delegate class of the bean. */
	Class<? extends PersistenceDelegate> persistenceDelegate() default PersistenceDelegate.class;

	/** Descriptions of the bean's properties. */
	PropertyDesc[] properties() default {};

	/** Property categories of the bean. */
	Category[] categories() default {};

	/** Custom attributes of the bean descriptor. */
	Attribute[] attributes() default {};

	/**
	 * A named category and the properties in it. "Category / Section" also gives a section.
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({})
	public @interface Category
	{
		String name();
		String[] properties();
	}

	/**
	 * A custom attribute of a feature descriptor. The first value that differs from its
	 * "not set" default is the attribute's value.
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({})
	public @interface Attribute
	{
		String name();
		String stringValue() default "";
		Class<?> classValue() default Class.class;
		boolean booleanValue() default false;
		char charValue() default 0;
		byte byteValue() default Byte.MIN_VALUE;
		short shortValue() default Short.MIN_VALUE;
		int intValue() default Integer.MIN_VALUE;
		long longValue() default Long.MIN_VALUE;
		float floatValue() default Float.MIN_VALUE;
		double doubleValue() default Double.MIN_VALUE;
		String[] stringArrayValue() default {};
		Class<?>[] classArrayValue() default {};
	}
}
