package com.garvodor;

/**
 * Forwards model changes to {@link ProjectClassLoaders}.
 */
final class DefaultLoaderListener
	implements FormListener
{
	@Override
	public void modelChanged( FormElement root ) {
		// Every model change unregisters this root from ProjectClassLoaders.
		ProjectClassLoaders.unregister( root );
	}
}
