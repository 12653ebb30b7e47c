/*
 * Lists six kinds of names, from plain names to bundles.
 */
package com.garvodor;

//---- class NameType -----------------------------------------------------------

enum NameType {
	NAME,
	CLASS_NAME,
	PROPERTY_VALUE,
	AUX_PROPERTY_VALUE,
	EVENT_HANDLER,
	BUNDLE
}
