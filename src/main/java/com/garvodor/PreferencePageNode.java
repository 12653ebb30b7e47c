/*
 * Describes a preference page as a tree node: id, alternative id, label, and either a fixed
 * component class or a ClassProvider that supplies the class. createComponent builds the page
 * through reflection. Children live in a list created on the first addChild, and addChild and the
 * removal methods keep each child's parent link in step. Lookup by id covers either the direct
 * children or the whole subtree.
 */
package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Meta data about a component node in a tree.
 */
public class PreferencePageNode
{
	private final String id;
	private final String altId;
	private final String label;
	private final Class<?> componentClass;
	private final ClassProvider classFactory;

	private ArrayList<PreferencePageNode> children;
	private PreferencePageNode parent;

	public PreferencePageNode( String id, String label, Class<?> componentClass )
	{
		this( id, null, label, componentClass );
	}

	public PreferencePageNode( String id, String altId, String label, Class<?> componentClass )
	{
		this.id = id;
		this.altId = altId;
		this.label = label;
		this.componentClass = componentClass;
		this.classFactory = null;
	}

	public PreferencePageNode( String id, String altId, String label, ClassProvider classFactory )
	{
		this.id = id;
		this.altId = altId;
		this.label = label;
		this.componentClass = null;
		this.classFactory = classFactory;
	}

	/**
	 * Copies only the descriptive fields; the copy starts with no children and no parent.
	 */
	public PreferencePageNode( PreferencePageNode entry )
	{
		id = entry.id;
		altId = entry.altId;
		label = entry.label;
		componentClass = entry.componentClass;
		classFactory = entry.classFactory;
	}

	public String getId() {
		return id;
	}

	public String getAltId() {
		return altId;
	}

	public String getLabel() {
		return label;
	}

	public Class<?> getComponentClass() {
		return componentClass;
	}

	public JComponent createComponent( Object initialValue )
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		// A ClassProvider, when present, is asked for the class on every call; no extra properties
		// are passed.
		Class<?> componentClass = (classFactory != null) ? classFactory.createValue() : this.componentClass;
		return instantiate( componentClass, id, initialValue, null );
	}

	/**
	 * Creates an instance of the given component class.
	 * If the class implements ConfigurableComponent,
	 * it is configured with the id, the initial value and the properties.
	 */
	public static JComponent instantiate( Class<?> componentClass, String id, Object initialValue, Map<String,Object> props )
		throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		if( ConfigurableComponent.class.isAssignableFrom( componentClass ) )
		{
			JComponent retVal = (JComponent) componentClass.newInstance();
			((ConfigurableComponent)retVal).bind( id, initialValue, props );
			return retVal;
		}
		else if( initialValue == null )
		{
			// With no initial value, a no-argument instantiation is tried first. On
			// InstantiationException, a class whose only public constructor takes one parameter is
			// built with null as that argument; any other shape rethrows.
			try {
				return (JComponent)componentClass.newInstance();
			} catch( InstantiationException ex )
			{
				Constructor<?>[] ctors = componentClass.getConstructors();
				if( ctors.length != 1 || ctors[0].getParameterTypes().length != 1 )
				{
					throw ex;
				}

				return (JComponent)ctors[0].newInstance( new Object[] { null } );
			}
		}
		else
		{
			Class<?> argType = initialValue.getClass();
			Constructor<?> bestMatch = null;
			// The first public one-parameter constructor whose parameter type accepts the value's
			// runtime class wins, in getConstructors order. Example: an Integer value matches a
			// constructor taking Number or Object.
			for( Constructor<?> ctor : componentClass.getConstructors() )
			{
				Class<?>[] ctorArgs = ctor.getParameterTypes();
				if( ctorArgs.length == 1 && ctorArgs[0].isAssignableFrom( argType ) )
				{
					bestMatch = ctor;
					break;
				}
			}

			if( bestMatch == null ) {
				// Looks up a public constructor taking exactly the runtime class, throwing
				// NoSuchMethodException when there is none.
				bestMatch = componentClass.getConstructor( argType );
			}

			return (JComponent)bestMatch.newInstance( initialValue );
		}
	}

	public int getChildCount()
	{
		return children != null ? children.size() : 0;
	}

	public PreferencePageNode getChild( int index ) {
		// Callers should check getChildCount first, since the list stays null until the first
		// addChild.
		return children.get( index );
	}

	public PreferencePageNode[] getChildren() {
		// Returns a new array on each call, empty for a node without children.
		return children == null
				? new PreferencePageNode[0]
				: children.toArray( new PreferencePageNode[children.size()] );
	}

	public PreferencePageNode getParent() {
		return parent;
	}

	public boolean isLeaf()
	{
		return children == null || children.size() == 0;
	}

	public void addChild( PreferencePageNode child )
	{
		// The child must not have a parent yet; this is checked only when assertions are enabled.
		assert child.parent == null;
		if (children == null)
			children = new ArrayList<PreferencePageNode>();

		children.add( child );
		child.parent = this;
	}

	public void removeChild( PreferencePageNode child )
	{
		if( children == null )
			return;

		children.remove( child );
		// The parent link is cleared even if the child was not in this node's list.
		child.parent = null;
	}

	public void remove( String id )
	{
		PreferencePageNode child = findChild( id );
		if( child == null )
			return;

		// A non-null findChild result guarantees the list exists here.
		children.remove( child );
		child.parent = null;
	}

	public PreferencePageNode findChild( String id )
	{
		if( children == null )
			return null;

		for( PreferencePageNode child : children ) {
			// Only the primary id is matched, never altId; the first matching child wins.
			if( child.getId().equals( id ) )
				return child;
		}

		return null;
	}

	public PreferencePageNode findDescendant( String id )
	{
		if( children == null )
			return null;

		for( PreferencePageNode child : children )
		{
			// Depth-first, pre-order: each child is checked before its own subtree, and an earlier
			// sibling's whole subtree before later siblings.
			if( child.getId().equals( id ) )
				return child;

			PreferencePageNode retVal = child.findDescendant( id );
			if( retVal != null )
				return retVal;
		}

		return null;
	}
}
