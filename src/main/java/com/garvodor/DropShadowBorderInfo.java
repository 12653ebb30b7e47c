/*
 * Wraps a border instance and reads its shadow settings through public no-argument getters looked
 * up by name, with fixed defaults when a getter is missing, fails or returns a value of another
 * type. The static methods load the border class by name from a given loader and build instances
 * through its public constructors. Each failure gives null rather than an exception, so callers
 * must check for null; createDefaultBorder and createBorder accept the null that loadBorderClass
 * may return.
 */
package com.garvodor;

import java.awt.Color;
import java.lang.reflect.Method;

import javax.swing.border.Border;

/**
 * Reads and creates SwingX drop shadow borders by reflection, since the border class comes from
 * the form's class loader.
 */
class DropShadowBorderInfo
{
	static final String BORDER_CLASS_NAME = "org.jdesktop.swingx.border.DropShadowBorder"; //NON-NLS
	static final Color DEFAULT_SHADOW_COLOR = Color.black;

	private final Border border;

	DropShadowBorderInfo( Border border ) {
		this.border = border;
	}

	Color getShadowColor() {
		Object value = get( "getShadowColor" ); //NON-NLS
		return (value instanceof Color) ? (Color) value : DEFAULT_SHADOW_COLOR;
	}

	int getShadowSize() {
		Object value = get( "getShadowSize" ); //NON-NLS
		return (value instanceof Integer) ? (Integer) value : 5;
	}

	float getShadowOpacity() {
		Object value = get( "getShadowOpacity" ); //NON-NLS
		return (value instanceof Float) ? (Float) value : 0.5f;
	}

	int getCornerSize() {
		Object value = get( "getCornerSize" ); //NON-NLS
		return (value instanceof Integer) ? (Integer) value : 12;
	}

	boolean isShowTopShadow() {
		return is( "isShowTopShadow", false ); //NON-NLS
	}

	boolean isShowLeftShadow() {
		return is( "isShowLeftShadow", false ); //NON-NLS
	}

	boolean isShowBottomShadow() {
		return is( "isShowBottomShadow", true ); //NON-NLS
	}

	boolean isShowRightShadow() {
		return is( "isShowRightShadow", true ); //NON-NLS
	}

	private boolean is( String getter, boolean defaultValue ) {
		Object value = get( getter );
		return (value instanceof Boolean) ? (Boolean) value : defaultValue;
	}

	private Object get( String getter ) {
		try {
			// getMethod finds only public methods, inherited ones included; any reflective
			// failure, including an exception thrown by the getter itself, is caught below and
			// becomes null, which the callers turn into their defaults.
			Method m = border.getClass().getMethod( getter );
			return m.invoke( border );
		} catch( Exception ex ) {
			return null;
		}
	}

	/** The border class as the given class loader has it, or null. */
	@SuppressWarnings( "unchecked" )
	static Class<? extends Border> loadBorderClass( ClassLoader loader ) {
		try {
			// The class is initialized while loading; a LinkageError is caught as well, so missing
			// dependencies give null, as does a class that is not a Border.
			Class<?> cls = Class.forName( BORDER_CLASS_NAME, true, loader );
			return Border.class.isAssignableFrom( cls ) ? (Class<? extends Border>) cls : null;
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	/** A border with the default settings, or null. */
	static Border createDefaultBorder( Class<? extends Border> borderClass ) {
		if( borderClass == null )
			return null;
		try {
			return borderClass.getConstructor().newInstance();
		} catch( Exception ex ) {
			return null;
		}
	}

	/** A border with the given settings, or null. */
	static Border createBorder( Class<? extends Border> borderClass, Color shadowColor, int shadowSize,
		float shadowOpacity, int cornerSize, boolean showTopShadow, boolean showLeftShadow,
		boolean showBottomShadow, boolean showRightShadow )
	{
		if( borderClass == null )
			return null;
		try {
			// The parameter types must match the constructor's declared primitives in this exact
			// order; newInstance unboxes the arguments.
			return borderClass.getConstructor( Color.class, int.class, float.class, int.class,
					boolean.class, boolean.class, boolean.class, boolean.class )
				.newInstance( shadowColor, shadowSize, shadowOpacity, cornerSize,
					showTopShadow, showLeftShadow, showBottomShadow, showRightShadow );
		} catch( Exception ex ) {
			return null;
		}
	}
}
