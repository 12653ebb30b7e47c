package com.garvodor;

/**
 * A custom property editor panel that names its help topic (shown by MessageDialog).
 */
public interface HelpIdProvider
{
	String getHelpId();
}
