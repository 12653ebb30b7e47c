/*
 * Builds the designer's bean info for a class by wrapping a delegate bean info and enriching its
 * property descriptors. wrapBeanInfo first creates descriptors from the getters and setters of an
 * interface, then processPropertyDescriptors derives enum choices, the localization-key editor,
 * transient flags and fluent setters for each property. After that it walks the non-library
 * superclass chain and applies @BeanInfo and @PropertyDesc annotations. Enum choice arrays are
 * cached per enum class in a static weak map that is created on first use.
 */
package com.garvodor;

import com.garvodor.annotations.BeanInfo;
import com.garvodor.annotations.PropertyDesc;

import java.beans.Customizer;
import java.beans.DefaultPersistenceDelegate;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

/**
 * Applies bean info annotations and derived settings to property descriptors.
 *
 */
public class BeanInfoHelper
{
	/**
	 * The designer's bean info of clazz (installed into IntrospectorEx by BeanInfoSetup).
	 * Interface properties are added first, so they get the derived settings and annotations too.
	 */
	static java.beans.BeanInfo wrapBeanInfo( Class<?> clazz, java.beans.BeanInfo delegate ) {
		BeanInfoWrapper beanInfo = new BeanInfoWrapper( clazz, delegate );
		// addInterfacePropertyDescriptors returns at once for a non-interface class, so for
		// ordinary classes only the delegate's descriptors are processed.
		addInterfacePropertyDescriptors( clazz, beanInfo );
		processPropertyDescriptors( clazz, beanInfo );
		return beanInfo;
	}

	static void processPropertyDescriptors( Class<?> clazz, BeanInfoWrapper beanInfo ) {
		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		if( pds != null ) {
			for( PropertyDescriptor pd : pds ) {
				Class<?> propertyType = pd.getPropertyType();
				// This is skipped when the descriptor already carries enumerationValues, so
				// existing choices are never replaced here.
				if( propertyType != null &&
					Enum.class.isAssignableFrom( propertyType ) &&
					BeanInfoUtils.getEnumerationValues( pd ) == null )
				{
					// if enum and does not have enumerationValues property
					// then create and set enumeration values automatically
					Object[] enumValues = getEnumValues( (Class<Enum<?>>) propertyType );
					if( enumValues != null ) {
						// The loop variable is switched to the editable descriptor, so the later
						// steps of this iteration read and write that same descriptor.
						pd = beanInfo.getEditablePropertyDescriptor( pd.getName() );
						pd.setValue( "enumerationValues", enumValues );

						// add import of enum class
						String enumClassName = propertyType.getName();
						// For a nested enum such as com.x.Outer$Color, the import is cut to the
						// top-level class com.x.Outer. This matches the source form Outer.Color
						// that getEnumValues writes into the code strings.
						int nestedClassIndex = enumClassName.indexOf( '$' );
						if( nestedClassIndex > 0 )
							enumClassName = enumClassName.substring( 0, nestedClassIndex );
						addImport( pd, enumClassName );
					}
				}

				// replace property editor for localization key
				String editorClassName = (String) pd.getValue( "propertyEditorClass" );
				// Only this exact class name, stored as a String attribute, is recognized. It is
				// replaced by a real editor class.
				if( editorClassName != null && editorClassName.equals( "com.garvodor.editors.I18nKeyEditor" ) ) {
					pd = beanInfo.getEditablePropertyDescriptor( pd.getName() );
					pd.setPropertyEditorClass( I18nKeyPropertyEditor.class );
				}

				// a getter's @Transient (not persisted by XMLEncoder, e.g. foreground or font) does
				// not keep the setter out of the generated code
				if( pd.getReadMethod() != null && pd.getReadMethod().isAnnotationPresent( java.beans.Transient.class ) ) {
					pd = beanInfo.getEditablePropertyDescriptor( pd.getName() );
					pd.setValue( "transient", Boolean.FALSE );
				}

				// if property descriptor has no write method
				// then add if clazz has compatible write method
				if( propertyType != null &&
					pd.getWriteMethod() == null &&
					pd.getReadMethod() != null )
				{
					try {
						// Looks for a public setter taking exactly the property type. It attaches
						// the setter only when its return type is clazz itself, i.e. a fluent
						// setter. A setter returning a superclass or subtype is ignored, and any
						// lookup or introspection failure leaves the property without a write
						// method.
						String writeMethodName = StringUtil.capitalize( "set", pd.getName() );
						Method writeMethod = clazz.getMethod( writeMethodName, propertyType );
						if( writeMethod.getReturnType() == clazz )
							beanInfo.getEditablePropertyDescriptor( pd.getName() ).setWriteMethod( writeMethod );
					} catch( NoSuchMethodException | SecurityException | IntrospectionException ex ) {
						// ignore
					}
				}
			}
		}

		applyBeanInfoHierarchy( clazz, beanInfo );
	}

	/**
	 * Merges className into the "imports" attribute, which may hold nothing, one String or a
	 * String[]. Absent becomes "b", "a" becomes {"a","b"}, and {"a","b"} becomes {"a","b","c"}.
	 * Duplicates are not filtered, and a value of any other type is replaced by the single name.
	 */
	private static void addImport( PropertyDescriptor pd, String className ) {
		Object imports = pd.getValue( "imports" );
		Object newImports;
		if( imports instanceof String )
			newImports = new String[] { (String) imports, className };
		else if( imports instanceof String[] ) {
			String[] oldArray = (String[]) imports;
			String[] newArray = new String[oldArray.length + 1];
			System.arraycopy( oldArray, 0, newArray, 0, oldArray.length );
			newArray[oldArray.length] = className;
			newImports = newArray;
		} else
			newImports = className;
		pd.setValue( "imports", newImports );
	}

	// the cache contains Object arrays with 3 elements for each enum constant
	private static WeakHashMap<Class<Enum<?>>,Object[]> enumValuesCache;

	/**
	 * Returns null when the class yields no enum constants or when reflection throws. Null results
	 * are not cached, so such classes are reflected again on every call.
	 */
	public static Object[] getEnumValues( Class<Enum<?>> enumClass ) {
		if( enumValuesCache == null )
			enumValuesCache = new WeakHashMap<>();
		else if( enumValuesCache.containsKey( enumClass ) )
			return enumValuesCache.get( enumClass );

		try {
			Enum<?>[] constants = enumClass.getEnumConstants();
			if( constants == null )
				return null;

			// Produces the short source name. com.x.Outer$Color gives "Outer.Color", and
			// com.x.Size gives "Size". A class in the default package also works, because
			// lastIndexOf returns -1 and the substring starts at 0.
			String className = enumClass.getName();
			className = className.substring( className.lastIndexOf( '.' ) + 1 )
				.replace( '$', '.' );

			// values - for each constant 3 items: display name, enum value, Java source code
			Object[] values = new Object[constants.length * 3];
			int t = 0;
			for( Enum<?> e : constants ) {
				values[t++] = e.toString();
				values[t++] = e;
				values[t++] = className + '.' + e.name();
			}

			enumValuesCache.put( enumClass, values );
			return values;
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * Applies only the bean-level settings of clazz's own annotation, without walking superclasses
	 * or touching properties. It does nothing when the annotation is absent.
	 */
	static void applyBeanDescriptor( Class<?> clazz, BeanInfoWrapper beanInfo ) {
		// get and apply annotations
		BeanInfo beanInfoAnno = clazz.getAnnotation( BeanInfo.class );
		if( beanInfoAnno == null )
			return;

		applyBeanInfoSettings( beanInfo, beanInfoAnno );
	}

	/**
	 * This is the property-and-category counterpart of applyBeanDescriptor, again for clazz alone.
	 */
	static void applyPropertyInfo( Class<?> clazz, BeanInfoWrapper beanInfo ) {
		// get and apply annotations
		BeanInfo beanInfoAnno = clazz.getAnnotation( BeanInfo.class );
		if( beanInfoAnno == null )
			return;

		applyPropertiesAndCategories( beanInfo, beanInfoAnno );
	}

	private static void applyBeanInfoHierarchy( Class<?> clazz, BeanInfoWrapper beanInfo ) {
		// apply BeanInfo of super classes first
		Class<?> superClass = getNonLibrarySuperclass( clazz );
		if( superClass != null )
			applyBeanInfoHierarchy( superClass, beanInfo );

		// get and apply annotations
		BeanInfo beanInfoAnno = clazz.getAnnotation( BeanInfo.class );
		if( beanInfoAnno != null ) {
			applyBeanInfoSettings( beanInfo, beanInfoAnno );
			applyPropertiesAndCategories( beanInfo, beanInfoAnno );
		}
		applyMethodAnnotations( clazz, beanInfo );
	}

	/**
	 * Property entries with an empty name, or naming a property the bean info does not know, are
	 * skipped silently.
	 */
	private static void applyPropertiesAndCategories( BeanInfoWrapper beanInfo, BeanInfo beanInfoAnno ) {
		// apply annotations of properties
		PropertyDesc[] propertiesAnnos = beanInfoAnno.properties();
		for( PropertyDesc propertyAnno : propertiesAnnos ) {
			String propertyName = propertyAnno.name();
			if( isEmpty( propertyName ) )
				continue;

			PropertyDescriptor pd = beanInfo.getEditablePropertyDescriptor( propertyName );
			if( pd == null )
				continue;

			applyPropertyDesc( pd, propertyAnno );
		}

		// apply annotations of categories
		BeanInfo.Category[] categoryAnnos = beanInfoAnno.categories();
		for( BeanInfo.Category categoryAnno : categoryAnnos ) {
			String category = categoryAnno.name();
			String section = null;
			String[] properties = categoryAnno.properties();
			// "Layout / Spacing" splits into category "Layout" and section "Spacing". The
			// separator needs both spaces and must not be at index 0; otherwise the whole string
			// is the category.
			int sep = category.indexOf( " / " );
			if( sep > 0 ) {
				section = category.substring( sep + 3 );
				category = category.substring( 0, sep );
			}

			for( String propertyName : properties ) {
				PropertyDescriptor pd = beanInfo.getEditablePropertyDescriptor( propertyName );
				if( pd == null )
					continue;

				// If one property is listed in several categories, the last one processed wins.
				pd.setValue( "category", category );
				if( section != null )
					pd.setValue( "categorySection", section );
			}
		}
	}

	/**
	 * The read method's annotation takes precedence. The write method is consulted only when there
	 * is no read method, or when the read method is not declared in clazz or has no annotation.
	 */
	private static void applyMethodAnnotations( Class<?> clazz, BeanInfoWrapper beanInfo ) {
		// apply annotations for read method or write method
		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		if( pds != null ) {
			for( PropertyDescriptor pd : pds ) {
				if( !applyPropertyAnnotation( clazz, beanInfo, pd, pd.getReadMethod() ) )
					applyPropertyAnnotation( clazz, beanInfo, pd, pd.getWriteMethod() );
			}
		}
	}

	private static void applyBeanInfoSettings( BeanInfoWrapper beanInfo, BeanInfo beanInfoAnno ) {
		// bean descriptor wrapper
		WeakBeanDescriptor bd = beanInfo.getBeanDescriptorWrapper();

		// class short description
		String description = beanInfoAnno.description();
		if( !isEmpty( description ) )
			bd.setShortDescription( description );

		// icon
		String icon = beanInfoAnno.icon();
		if( !isEmpty( icon ) )
			bd.setValue( "icon", icon );

		// customizer
		Class<?> customizer = beanInfoAnno.customizer();
		// Customizer.class itself serves as the "not set" marker of the annotation member.
		if( customizer != null && customizer != Customizer.class )
			bd.setCustomizerClass( customizer );

		// container
		bd.setValue( "isContainer", beanInfoAnno.isContainer() );

		// container delegate
		String containerDelegate = beanInfoAnno.containerDelegate();
		if( !isEmpty( containerDelegate ) )
			bd.setValue( "containerDelegate", containerDelegate );

		// persistence delegate
		applyPersistenceDelegates(
			beanInfoAnno.persistenceConstructorProperties(),
			beanInfoAnno.persistenceDelegate(),
			null, bd );

		// apply custom attributes
		applyAttributes( beanInfoAnno.attributes(), bd );
	}

	/**
	 * Returns true only when an annotation was found and applied. When the accessor is declared in
	 * a superclass, only a redeclaration with the same parameter types in clazz is checked. The
	 * superclass's own annotation is picked up when the hierarchy walk reaches the declaring
	 * class.
	 */
	private static boolean applyPropertyAnnotation(
		Class<?> clazz,
		BeanInfoWrapper beanInfo,
		PropertyDescriptor pd,
		Method method )
	{
		if( method == null )
			return false;
		if( method.getDeclaringClass() != clazz ) {
			// if read or write method is defined in super class
			// then look for duplicate method in clazz to get annotation

			try {
				method = clazz.getDeclaredMethod( method.getName(), method.getParameterTypes() );
			} catch( NoSuchMethodException ex ) {
				// ignore
				return false;
			}
		}

		PropertyDesc propertyAnno = method.getAnnotation( PropertyDesc.class );
		if( propertyAnno == null )
			return false;

		applyPropertyDesc( beanInfo.getEditablePropertyDescriptor( pd.getName() ), propertyAnno );
		return true;
	}

	/**
	 * preferred, expert and hidden are overwritten with the annotation values every time, even at
	 * their defaults. The string members are applied only when non-empty.
	 */
	private static void applyPropertyDesc( PropertyDescriptor pd, PropertyDesc propertyAnno ) {
		// display name
		String displayName = propertyAnno.displayName();
		if( !isEmpty( displayName ) )
			pd.setDisplayName( displayName );

		// short description
		String shortDesc = propertyAnno.description();
		if( !isEmpty( shortDesc ) )
			pd.setShortDescription( shortDesc );

		// category
		String category = propertyAnno.category();
		if( !isEmpty( category ) )
			pd.setValue( "category", category );

		// visibility/state
		pd.setPreferred( propertyAnno.preferred() );
		pd.setExpert( propertyAnno.expert() );
		pd.setHidden( propertyAnno.hidden() );

		// editor
		Class<?> editorClass = propertyAnno.propertyEditor();
		if( editorClass != null && editorClass != PropertyEditor.class )
			pd.setPropertyEditorClass( editorClass );

		// get enumerationValues
		PropertyDesc.Enum[] enumValuesAnno = propertyAnno.enumValues();
		if( enumValuesAnno != null && enumValuesAnno.length > 0 ) {
			// Triples use the same layout as getEnumValues: display name, value and source code.
			// The value is chosen by selectAttributeValue with no array members.
			Object[] enumerationValues = new Object[ enumValuesAnno.length * 3];
			int t = 0;
			for( PropertyDesc.Enum enumAnno : enumValuesAnno ) {
				enumerationValues[t++] = enumAnno.name();
				enumerationValues[t++] = selectAttributeValue( enumAnno.stringValue(), enumAnno.classValue(), enumAnno.booleanValue(), enumAnno.charValue(), enumAnno.byteValue(), enumAnno.shortValue(), enumAnno.intValue(), enumAnno.longValue(), enumAnno.floatValue(), enumAnno.doubleValue(), null, null );
				enumerationValues[t++] = enumAnno.code();
			}
			pd.setValue( "enumerationValues", enumerationValues );
		}

		// add imports
		Class<?>[] imports = propertyAnno.imports();
		// Imports are appended through addImport, so they follow any enum import added earlier.
		if( imports != null ) {
			for( Class<?> importClass : imports )
				addImport( pd, importClass.getName() );
		}

		// persistence delegate
		applyPersistenceDelegates(
			propertyAnno.persistenceConstructorProperties(),
			propertyAnno.persistenceDelegate(),
			propertyAnno.extraPersistenceDelegates(),
			pd );

		// apply custom attributes
		applyAttributes( propertyAnno.attributes(), pd );
	}

	/**
	 * Constructor property names take priority over a delegate class, and
	 * PersistenceDelegate.class means no delegate class. If instantiation fails, null is stored as
	 * the attribute value. Extra delegates are stored as flat pairs {cls1, delegate1, cls2,
	 * delegate2}.
	 */
	private static void applyPersistenceDelegates(
		String[] persistenceConstructorProperties,
		Class<? extends PersistenceDelegate> persistenceDelegate,
		PropertyDesc.ExtraPersistenceDelegate[] extraPersistenceDelegatesAnno,
		FeatureDescriptor fd )
	{
		if( persistenceConstructorProperties != null &&
			persistenceConstructorProperties.length > 0 )
			fd.setValue( "persistenceDelegate",
				new DefaultPersistenceDelegate( persistenceConstructorProperties ) );
		else if( persistenceDelegate != PersistenceDelegate.class )
			fd.setValue( "persistenceDelegate",
				newPersistenceDelegate( persistenceDelegate ) );

		if( extraPersistenceDelegatesAnno != null && extraPersistenceDelegatesAnno.length > 0 ) {
			Object[] extraPersistenceDelegates = new Object[ extraPersistenceDelegatesAnno.length * 2 ];
			int t = 0;
			for( PropertyDesc.ExtraPersistenceDelegate anno : extraPersistenceDelegatesAnno ) {
				extraPersistenceDelegates[t++] = anno.cls();
				extraPersistenceDelegates[t++] = newPersistenceDelegate( anno.delegate() );
			}
			fd.setValue( "extraPersistenceDelegates", extraPersistenceDelegates );
		}
	}

	/**
	 * When attributes repeat a name, the later one overwrites the earlier one on the descriptor.
	 */
	private static void applyAttributes( BeanInfo.Attribute[] attributes, FeatureDescriptor fd ) {
		if( attributes == null )
			return;

		for( BeanInfo.Attribute attr : attributes ) {
			fd.setValue( attr.name(), selectAttributeValue(
				attr.stringValue(),
				attr.classValue(),
				attr.booleanValue(),
				attr.charValue(),
				attr.byteValue(),
				attr.shortValue(),
				attr.intValue(),
				attr.longValue(),
				attr.floatValue(),
				attr.doubleValue(),
				attr.stringArrayValue(),
				attr.classArrayValue() ) );
		}
	}

	/**
	 * Each member has a sentinel meaning "unset": empty string, Class.class, false, char 0, the
	 * MIN_VALUE constants (for float and double, the smallest positive value) and empty arrays.
	 * The first member not at its sentinel wins in parameter order. For example, only intValue=5
	 * gives Integer 5, and booleanValue=true beats it. When nothing is set, Boolean.FALSE is
	 * returned, and a value equal to its sentinel cannot be expressed.
	 */
	private static Object selectAttributeValue(
		String stringValue,
		Class<?> classValue,
		boolean booleanValue,
		char charValue,
		byte byteValue,
		short shortValue,
		int intValue,
		long longValue,
		float floatValue,
		double doubleValue,
		String[] stringArrayValue,
		Class<?>[] classArrayValue )
	{
		if( !isEmpty( stringValue ) )
			return stringValue;
		if( classValue != Class.class )
			return classValue;
		if( booleanValue != false )
			return booleanValue;
		if( charValue != 0 )
			return charValue;
		if( byteValue != -128 )
			return byteValue;
		if( shortValue != -32768 )
			return shortValue;
		if( intValue != Integer.MIN_VALUE )
			return intValue;
		if( longValue != Long.MIN_VALUE )
			return longValue;
		if( floatValue != Float.MIN_VALUE )
			return floatValue;
		if( doubleValue != Double.MIN_VALUE )
			return doubleValue;
		if( stringArrayValue != null && stringArrayValue.length > 0 )
			return stringArrayValue;
		if( classArrayValue != null && classArrayValue.length > 0 )
			return classArrayValue;
		return booleanValue;
	}

	/**
	 * Returns null for a class with no superclass and for any superclass in a java. or javax.
	 * package. For example, a form class extending javax.swing.JPanel stops the walk there. The
	 * 'j' test only avoids the two startsWith calls for most names.
	 */
	private static Class<?> getNonLibrarySuperclass( Class<?> clazz ) {
		Class<?> superClass = clazz.getSuperclass();
		if( superClass == null )
			return null;

		String superClassName = superClass.getName();
		char first = superClassName.charAt( 0 );
		if( first == 'j' &&
			(superClassName.startsWith( "java." ) ||
			 superClassName.startsWith( "javax." )) )
		{
			// ignore Java classes
			return null;
		}

		return superClass;
	}

	private static boolean isEmpty( String s ) {
		return s == null || s.length() == 0;
	}

	/**
	 * Needs an accessible no-argument constructor. Any failure yields null instead of an
	 * exception.
	 */
	private static PersistenceDelegate newPersistenceDelegate( Class<? extends PersistenceDelegate> clazz ) {
		try {
			return clazz.newInstance();
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * For interfaces, getMethods also returns methods inherited from superinterfaces. A "get"
	 * method with no parameters counts as a getter whatever it returns, while an "is" method must
	 * return primitive boolean. A setter must take one parameter and return void.
	 */
	static void addInterfacePropertyDescriptors( Class<?> clazz, BeanInfoWrapper beanInfo ) {
		if( !clazz.isInterface() )
			return;

		Method[] methods = clazz.getMethods();
		for( Method method : methods ) {
			String methodName = method.getName();
			Class<?>[] parameterTypes = method.getParameterTypes();
			Class<?> returnType = method.getReturnType();

			String propertyName;
			Method readMethod = null;
			Method writeMethod = null;
			if( parameterTypes.length == 0 && methodName.startsWith( "get" ) ) {
				propertyName = Introspector.decapitalize( methodName.substring( 3 ) );
				readMethod = method;
			} else if( parameterTypes.length == 0 && returnType == boolean.class && methodName.startsWith( "is" ) ) {
				propertyName = Introspector.decapitalize( methodName.substring( 2 ) );
				readMethod = method;
			} else if( parameterTypes.length == 1 && returnType == void.class && methodName.startsWith( "set" ) ) {
				propertyName = Introspector.decapitalize( methodName.substring( 3 ) );
				writeMethod = method;
			} else
				continue;

			// if property already exists, only add missing read or write methods
			PropertyDescriptor pd = beanInfo.getPropertyDescriptor( propertyName );
			try {
				if( pd != null ) {
					if( readMethod != null && pd.getReadMethod() == null )
						pd.setReadMethod( readMethod );
					if( writeMethod != null && pd.getWriteMethod() == null )
						pd.setWriteMethod( writeMethod );
				} else
					beanInfo.putPropertyDescriptor( new PropertyDescriptor( propertyName, readMethod, writeMethod ) );
			} catch( IntrospectionException ex ) {
				// ignore
			}
		}
	}
}
