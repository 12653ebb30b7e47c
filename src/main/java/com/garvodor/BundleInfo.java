package com.garvodor;

/**
 * The descriptor of a code template bundle: template text, display name and description.
 */
class BundleInfo
{
	String template;
	String displayName;
	String description;
}
