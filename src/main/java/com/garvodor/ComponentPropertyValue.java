package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.util.HashSet;

/**
 * A property value shared by one or more form components.
 */
abstract class ComponentPropertyValue
	extends NamedValueBase
	implements Selectable
{
	protected final int editorType;

	private FormComponent[] components;
	final DesignView owner;

	ComponentPropertyValue( DesignView owner,
							String propertyName, 
							String componentName,
							Class type,
							int editorType)
	{
		super( propertyName, componentName, type);

		this.editorType = editorType;
		this.owner = owner;
	}

	protected FormComponent[] getComponents()
	{ return components; }

	void setComponents( FormComponent[] comp)
	{ this.components = comp; }

	/**
	 * Returns null when no node has the component's name; every caller skips such components.
	 */
	private ComponentNode lookupProperty( int idx)
	{
		return owner.surface.groupModel.getComponentNode(
				components[idx]
					.getName());
	}

	@Override
	public ActionGroup createActions( PropertyTableNode[] handles)
	{
		return new ActionGroup( new ActionWrapper());
	}

	// Abstract

	protected abstract Object readValue( ComponentNode pp);
	protected abstract void writeValue( ComponentNode pp, Object v);
	protected abstract boolean isSet( ComponentNode pp);

	@Override
	public Object getValue()
	{
		// The value comes from the first component that has a node; null when none has one.
		for( int i = 0; i < components.length; i  ++)
		{
			ComponentNode pp = lookupProperty( i);
			if( pp != null)
				return readValue( pp);
		}
		return null;
	}

	@Override
	public void setValue( Object v)
	{
		for( int i = 0; i < components.length; i  ++)
		{
			ComponentNode pp = lookupProperty( i);
			if( pp != null)
				writeValue( pp, v);
		}
		// Notifies even if no component had a node to write.
		notifyChanged();
	}

	public boolean isAnySet()
	{
		for( int i = 0; i < components.length; i ++)
		{
			ComponentNode pp = lookupProperty( i);
			if( pp != null)
			{
				if( isSet( pp))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if values of all selected components are the same.
	 */
	@Override
	public boolean hasCommonValue() {
		// if one component selected then value is the same as it's itself
		if( components.length == 1)
			return true;
		
		// Components without a node are left out of the comparison.
		Object commonValue = getValue();
		
		// compare all other components with first one
		for( int i = 1; i < components.length; i ++) {
			ComponentNode pp = lookupProperty( i);
			if( pp != null) {
				Object curValue = readValue( pp);
				
				if( !StringUtil.safeEquals( commonValue, curValue))
					return false;
			}
		} 
		
		return true;
	}

	/** indicates whether any of the selected nodes is overridden */
	@Override
	public boolean isDefaultValueModified()
	{
		for( int i = 0; i < components.length; i ++)
		{
			ComponentNode pp = lookupProperty( i);
			if( pp != null && hasOverride( pp))
				return true;
		}
		return false;
	}

	/**
	 * By default nothing is overridden; subclasses may report otherwise.
	 */
	protected boolean hasOverride( ComponentNode pp) {
		return false;
	}

	@Override
	public boolean canRestoreDefault()
	{
		return isAnySet();
	}

	public abstract void refresh();

	/**
	 * Called when this node changes to
	 * notify the design view.
	 */
	protected void notifyChanged()
	{
		// With zero or one component the whole design is refreshed; otherwise each distinct parent
		// is updated once.
		if(components.length <= 1)
			owner.refreshLayout();
		else
		{
			// updating one parent is enough for all affected children
			HashSet set = new HashSet();
			for( FormComponent comp : components) {
				FormContainer parent = comp.getParent();
				
				if( !set.contains( parent)) {
					set.add( parent);
					
					owner.updateContainer( parent);
				}
			}
		}
	}
}
