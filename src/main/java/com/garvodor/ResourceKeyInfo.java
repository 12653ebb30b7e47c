/*
 * Plain holder for a bundle name, resource key and default text.
 */
package com.garvodor;

class ResourceKeyInfo {
	String bundleName;
	String resourceKey;
	String defaultText;
}
