package com.garvodor.model;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base of all form model objects: an ordered bag of named properties.
 * A property set to null is removed; {@link #NULL_VALUE} stores an explicit null.
 */
public abstract class FormObject
	implements Cloneable
{
	/**
	 * Marks a property explicitly set to null (as opposed to a property that is not set).
	 */
	public static final Object NULL_VALUE = new NullValue();

	private LinkedHashMap<String, Object> properties;
	private HashMap<Object, Object> clientProperties;
	private int referenceCount;

	//---- properties ----

	public int getPropertyCount() {
		return (properties != null) ? properties.size() : 0;
	}

	/**
	 * The properties in the order they were first set: a snapshot, so properties may be set
	 * or removed while iterating.
	 */
	public List<Map.Entry<String, Object>> properties() {
		if( properties == null || properties.isEmpty() )
			return Collections.emptyList();
		ArrayList<Map.Entry<String, Object>> list = new ArrayList<>( properties.size() );
		for( Map.Entry<String, Object> e : properties.entrySet() )
			list.add( new AbstractMap.SimpleImmutableEntry<>( e ) );
		return list;
	}

	public Object getProperty( String name ) {
		return (properties != null) ? properties.get( name ) : null;
	}

	public Object getProperty( String name, Object def ) {
		Object value = getProperty( name );
		return (value != null) ? value : def;
	}

	public String getPropertyString( String name ) {
		return getPropertyString( name, null );
	}

	public String getPropertyString( String name, String def ) {
		Object value = getProperty( name );
		return (value instanceof String) ? (String) value : def;
	}

	public int getPropertyInt( String name ) {
		return getPropertyInt( name, 0 );
	}

	public int getPropertyInt( String name, int def ) {
		Object value = getProperty( name );
		return (value instanceof Number) ? ((Number)value).intValue() : def;
	}

	public double getPropertyDouble( String name, double def ) {
		Object value = getProperty( name );
		return (value instanceof Number) ? ((Number)value).doubleValue() : def;
	}

	public boolean getPropertyBoolean( String name ) {
		return getPropertyBoolean( name, false );
	}

	public boolean getPropertyBoolean( String name, boolean def ) {
		Object value = getProperty( name );
		return (value instanceof Boolean) ? (Boolean) value : def;
	}

	/**
	 * Sets a property; null removes it.
	 */
	public void setProperty( String name, Object value ) {
		Object oldValue = getProperty( name );
		if( Objects.equals( value, oldValue ) )
			return;

		int index;
		if( value == null ) {
			index = indexOf( name );
			properties.remove( name );
		} else {
			if( properties == null )
				properties = new LinkedHashMap<>();
			properties.put( name, value );
			index = indexOf( name );
		}

		if( oldValue instanceof FormReference )
			referenceCount--;
		if( value instanceof FormReference )
			referenceCount++;

		firePropertyChanged( name, index, oldValue, value );
	}

	/**
	 * Sets a property, or removes it if the value equals the default.
	 */
	public void setProperty( String name, Object value, Object def ) {
		setProperty( name, Objects.equals( value, def ) ? null : value );
	}

	public void setPropertyString( String name, String value ) {
		setProperty( name, value );
	}

	public void setPropertyInt( String name, int value ) {
		setProperty( name, Integer.valueOf( value ) );
	}

	public void setPropertyInt( String name, int value, int def ) {
		setProperty( name, (value != def) ? Integer.valueOf( value ) : null );
	}

	public void setPropertyDouble( String name, double value, double def ) {
		setProperty( name, (value != def) ? Double.valueOf( value ) : null );
	}

	public void setPropertyBoolean( String name, boolean value ) {
		setProperty( name, Boolean.valueOf( value ) );
	}

	public void setPropertyBoolean( String name, boolean value, boolean def ) {
		setProperty( name, (value != def) ? Boolean.valueOf( value ) : null );
	}

	/**
	 * Number of properties whose value is a {@link FormReference}.
	 */
	public int getReferenceCount() {
		return referenceCount;
	}

	private int indexOf( String name ) {
		int i = 0;
		for( String key : properties.keySet() ) {
			if( key.equals( name ) )
				return i;
			i++;
		}
		return -1;
	}

	/**
	 * Reports a property change to the model's listeners.
	 */
	abstract void firePropertyChanged( String name, int index, Object oldValue, Object newValue );

	//---- client properties (not saved, no events) ----

	public Object getClientProperty( Object key ) {
		return (clientProperties != null) ? clientProperties.get( key ) : null;
	}

	public void putClientProperty( Object key, Object value ) {
		if( value == null ) {
			if( clientProperties != null )
				clientProperties.remove( key );
		} else {
			if( clientProperties == null )
				clientProperties = new HashMap<>();
			clientProperties.put( key, value );
		}
	}

	//---- cloning ----

	/**
	 * Copies the properties (the values themselves are shared); client properties are not copied.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public Object clone() {
		try {
			FormObject obj = (FormObject) super.clone();
			if( properties != null )
				obj.properties = (LinkedHashMap<String, Object>) properties.clone();
			obj.clientProperties = null;
			return obj;
		} catch( CloneNotSupportedException ex ) {
			throw new InternalError( ex );
		}
	}

	//---- class NullValue ----

	private static final class NullValue
		implements java.io.Serializable
	{
		@Override
		public String toString() {
			return "null"; //NON-NLS
		}

		private Object readResolve() {
			return NULL_VALUE;
		}
	}
}
