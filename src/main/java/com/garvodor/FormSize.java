/*
 * Marker interface adding no members to the JGoodies Forms Size type.
 */
package com.garvodor;

import com.jgoodies.forms.layout.Size;

interface FormSize
	extends Size
{
}
