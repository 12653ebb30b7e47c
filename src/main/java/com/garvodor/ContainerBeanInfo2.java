package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo that marks FormDialog as a container with a container delegate.
 */
public
class ContainerBeanInfo2
	extends SimpleBeanInfo
{
	public ContainerBeanInfo2() {
	}
//---- interface BeanInfo -----------------------------

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor(FormDialog.class);
		bd.setValue("containerDelegate", "getContainerDelegate");
		bd.setValue("isContainer", Boolean.TRUE);
		return bd;
	}
}
