package com.garvodor.annotations;

import java.beans.PersistenceDelegate;
import java.beans.PropertyEditor;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description of a bean property, either on its read or write method or in
 * {@link BeanInfo#properties()} (there with the property name).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface PropertyDesc
{
	/** Property name; needed only within {@link BeanInfo#properties()}. */
	String name() default "";

	String displayName() default "";
	String description() default "";
	String category() default "";

	boolean preferred() default false;
	boolean expert() default false;
	boolean hidden() default false;

	/** Property editor class of the property. */
	Class<?> propertyEditor() default PropertyEditor.class;

	/** The values the property may take. */
	Enum[] enumValues() default {};

	/** Classes the generated code imports when it sets the property. */
	Class<?>[] imports() default {};

	/** Property names passed to the constructor when the value is persisted. */
	String[] persistenceConstructorProperties() default {};

	/** Persistence delegate class of the property's value. */
	Class<? extends PersistenceDelegate> persistenceDelegate() default PersistenceDelegate.class;

	/** Persistence delegates for other classes the value uses. */
	ExtraPersistenceDelegate[] extraPersistenceDelegates() default {};

	/** Custom attributes of the property descriptor. */
	BeanInfo.Attribute[] attributes() default {};

	/**
	 * One value of an enumerated property: its display name, the value (the first that differs
	 * from its "not set" default) and its Java source code.
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({})
	public @interface Enum
	{
		String name();
		String code();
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
	}

	/**
	 * A persistence delegate for a class.
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({})
	public @interface ExtraPersistenceDelegate
	{
		Class<?> cls();
		Class<? extends PersistenceDelegate> delegate();
	}
}
