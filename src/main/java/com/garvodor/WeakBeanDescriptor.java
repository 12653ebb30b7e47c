package com.garvodor;

import java.beans.BeanDescriptor;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Bean descriptor whose customizer class can be changed; the customizer class is held weakly, so
 * the descriptor does not keep a project class loader alive.
 */
class WeakBeanDescriptor
	extends BeanDescriptor
{
	private Reference<Class<?>> customizerClass;

	WeakBeanDescriptor( Class<?> beanClass, Class<?> customizerClass ) {
		super( beanClass );
		setCustomizerClass( customizerClass );
	}

	@Override
	public Class<?> getCustomizerClass() {
		return (customizerClass != null) ? customizerClass.get() : null;
	}

	void setCustomizerClass( Class<?> customizerClass ) {
		this.customizerClass = (customizerClass != null) ? new WeakReference<>( customizerClass ) : null;
	}
}
