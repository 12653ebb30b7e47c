package com.garvodor;

import com.garvodor.runtime.Lookup;

import java.beans.PropertyEditor;

/**
 * Maps service classes to the lookups that provide them.
 */
class ServiceLookup
	extends Lookup
{
	static final ServiceLookup INSTANCE = new ServiceLookup();

	private ServiceLookup() {
	}

	/**
	 * Find the lookup depending on the requested service class.
	 */
	public Lookup<?,?> findLookup( Class<?> serviceClass ) {
		// Matching uses exact class identity, so subclasses are not matched and fall through to
		// null.
		if( serviceClass == ListBundleBase.class )
			return BeanInfoLookup.INSTANCE;
		if( serviceClass == PropertyEditor.class )
			return PropertyEditorLookup.INSTANCE;
		if( serviceClass == LayoutController.class )
			return LayoutLookup.INSTANCE;

		return null;
	}

	@Override
	public Object lookup( Class serviceClass ) {
		// Returns the matching lookup rather than a service instance; unknown classes give null.
		return findLookup( serviceClass );
	}
}
