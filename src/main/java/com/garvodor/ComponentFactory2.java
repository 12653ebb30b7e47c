package com.garvodor;

/**
 * Factory that a class support hands out for the classes it supports
 * (see ClassSupportChecker.getFactory()).
 */
public interface ComponentFactory2
{
	/**
	 * The support that made this factory.
	 */
	ClassSupportChecker getSupport();
}
