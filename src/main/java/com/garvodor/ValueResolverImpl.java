package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormReference;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.GenericIndexLayout;

import java.awt.FlowLayout;
import java.beans.BeanDescriptor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Scrollable;

/**
 * The Swing ComponentClassResolver: scrollable components belong into a scroll pane (the
 * fallback container), the layout of a bean converted to a container, references to renamed
 * components, and property values the form's class loader does not know.
 */
class ValueResolverImpl
	implements ComponentClassResolver
{
	static final ValueResolverImpl INSTANCE = new ValueResolverImpl();

	private ValueResolverImpl() {}

	/**
	 * The layout of a bean that becomes a container: the bean info's "layoutManager", the
	 * generic index layout if it asks for it, else FlowLayout (a JPanel's default).
	 */
	@Override
	public Class<?> findLayoutClass( BeanInfoEx beanInfo ) {
		BeanDescriptor bd = (beanInfo != null) ? beanInfo.getBeanDescriptor() : null;
		if( bd != null ) {
			Object layoutClass = bd.getValue( BeanAttributes.LAYOUT_MANAGER );
			if( layoutClass instanceof Class )
				return (Class<?>) layoutClass;
			if( Boolean.TRUE.equals( bd.getValue( BeanAttributes.GENERIC_INDEX_LAYOUT ) ) )
				return GenericIndexLayout.class;
		}
		return FlowLayout.class;
	}

	@Override
	public Class<?> getFallbackClass() {
		return JScrollPane.class;
	}

	/**
	 * Whether components of the class usually are put into a scroll pane (lists, tables,
	 * trees, text areas; not text fields).
	 */
	@Override
	public boolean isSupported( Class<?> clazz ) {
		return Scrollable.class.isAssignableFrom( clazz ) && !JTextField.class.isAssignableFrom( clazz );
	}

	/**
	 * Points the component references (of the component and its children) at the new names
	 * of renamed components (old name to new name).
	 */
	@Override
	public void initProperties( FormComponent component, HashMap<String, String> nameMap ) {
		if( nameMap == null || nameMap.isEmpty() )
			return;

		for( Map.Entry<String, Object> property : component.properties() ) {
			Object value = property.getValue();
			if( value instanceof FormReference ) {
				String newName = nameMap.get( ((FormReference) value).getName() );
				if( newName != null )
					component.setProperty( property.getKey(), new FormReference( newName ) );
			}
		}

		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;
			if( container.getMenuBar() != null )
				initProperties( container.getMenuBar(), nameMap );
			for( int i = 0; i < container.getComponentCount(); i++ )
				initProperties( container.getComponent( i ), nameMap );
		}
	}

	/**
	 * Whether the value's class is not the one the class loader gives for its name (the value
	 * must be reloaded for it); values of system classes never are.
	 */
	@Override
	public boolean isUnresolved( Object value, ClassLoader loader ) {
		if( value == null || loader == null )
			return false;

		Class<?> cls = value.getClass();
		while( cls.isArray() )
			cls = cls.getComponentType();
		if( cls.isPrimitive() || cls.getClassLoader() == null )
			return false;

		try {
			return Class.forName( cls.getName(), false, loader ) != cls;
		} catch( ClassNotFoundException | LinkageError ex ) {
			return true;
		}
	}
}
