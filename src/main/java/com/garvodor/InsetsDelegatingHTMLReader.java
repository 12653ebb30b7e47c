/*
 * ContextWrapper around a designer that answers getComponentInsets from the given grid layout
 * policy. Every other call keeps ContextWrapper's behaviour.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;

class InsetsDelegatingHTMLReader
	extends ContextWrapper
{
	final AbstractGridLayoutPolicy delegate;

	InsetsDelegatingHTMLReader(AbstractGridLayoutPolicy policy, FormDesignerPanel designer) {
		super( designer );
		delegate = policy;
	}

	@Override
	public Insets getComponentInsets( FormComponent fcomp ) {
		return delegate.getComponentInsets( fcomp );
	}
}
