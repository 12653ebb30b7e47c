/*
 * Describes JGoodiesFormsSeparator to bean introspection as a non-container that publishes no
 * methods. It exposes exactly two properties, both preferred, bound and transient. No additional
 * bean info is supplied, so inherited JComponent properties are not added here.
 */
package com.garvodor.designer.wrapper;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.swing.SwingConstants;

public class JGoodiesFormsSeparatorBeanInfo
	extends SimpleBeanInfo
{
	private final Class<?> beanClass;

	public JGoodiesFormsSeparatorBeanInfo() {
		beanClass = JGoodiesFormsSeparator.class;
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
			PropertyDescriptor textDescriptor = new PropertyDescriptor( "text", beanClass, "getText", "setText" );
			// The bound flag matches the change event that setText fires after each rebuild.
			textDescriptor.setBound( true );
			textDescriptor.setPreferred( true );
			textDescriptor.setValue( "transient", Boolean.TRUE );

			PropertyDescriptor alignmentDescriptor = new PropertyDescriptor( "alignment", beanClass, "getAlignment", "setAlignment" );
			alignmentDescriptor.setBound( true );
			alignmentDescriptor.setPreferred( true );
			alignmentDescriptor.setValue( "transient", Boolean.TRUE );
			// The entries come in triples: display name, value, and Java initialization string. An
			// editor can then offer LEFT, CENTER and RIGHT and generate code for the chosen
			// constant.
			alignmentDescriptor.setValue( "enumerationValues", new Object[] { "LEFT", SwingConstants.LEFT, "SwingConstants.LEFT",
																																			 "CENTER", SwingConstants.CENTER, "SwingConstants.CENTER",
																																			 "RIGHT", SwingConstants.RIGHT, "SwingConstants.RIGHT" } );

			return new PropertyDescriptor[] {
				textDescriptor,
				alignmentDescriptor,
			};
		} catch( IntrospectionException ex ) {
			ex.printStackTrace();
			// A null result makes introspection fall back to reflection for this bean's
			// properties.
			return null;
		}
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		// The array is empty rather than null, so the bean publishes no methods.
		return new MethodDescriptor[] {};
	}
}
