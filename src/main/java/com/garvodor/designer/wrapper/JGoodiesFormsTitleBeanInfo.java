/*
 * Describes JGoodiesFormsTitle to bean introspection as a non-container bean that publishes no
 * methods. Its own property list holds only textWithMnemonic. JLabel's properties are contributed
 * through a FilteredBeanInfo that wraps the superclass's introspected info. That FilteredBeanInfo
 * is given the names of the three properties the setter derives.
 */
package com.garvodor.designer.wrapper;

import com.garvodor.FilteredBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JGoodiesFormsTitleBeanInfo
	extends SimpleBeanInfo
{
	private final Class<?> beanClass;

	public JGoodiesFormsTitleBeanInfo() {
		beanClass = JGoodiesFormsTitle.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = new BeanDescriptor( beanClass );
		beanDescriptor.setValue( "isContainer", Boolean.FALSE );
		return beanDescriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try{
			// The property is marked bound to match the event that setTextWithMnemonic fires. It
			// is marked transient so that encoders skip it.
			PropertyDescriptor textDescriptor = new PropertyDescriptor( "textWithMnemonic", beanClass, "getTextWithMnemonic", "setTextWithMnemonic" );
			textDescriptor.setBound( true );
			textDescriptor.setPreferred( true );
			textDescriptor.setValue( "transient", Boolean.TRUE );

			return new PropertyDescriptor[] {
				textDescriptor,
			};
		} catch( IntrospectionException ex ) {
			ex.printStackTrace();
			// The stack trace is printed and null is returned, which makes introspection fall back
			// to reflection.
			return null;
		}
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return new MethodDescriptor[] {};
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// The superclass's info is introspected, so JLabel's properties are reported next to
			// textWithMnemonic.
			BeanInfo wrappedBeanInfo = Introspector.getBeanInfo( beanClass.getSuperclass() );
			return new BeanInfo[] { new FilteredBeanInfo( wrappedBeanInfo, new String[] {
				"text",
				"displayedMnemonic",
				"displayedMnemonicIndex"
			} ) };
		} catch( IntrospectionException ex ) {
			// This failure returns null without printing anything.
			return null;
		}
	}
}
