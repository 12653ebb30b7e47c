package com.garvodor;

/**
 * Indicates whether certain features are supported.
 */
public interface FeatureProvider {

	/**
	 * Checks whether a feature is supported.
	 *
	 * @param feature the feature name
	 * @return whether the feature is supported or not
	 */
	boolean hasFeature( String feature );

	/**
	 * Returns the supported versions of a certain feature.
	 *
	 * @param feature the feature name
	 * @return an array of supported versions
	 */
	int[] getFeatureValues( String feature );
}
