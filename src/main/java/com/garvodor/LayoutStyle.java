/*
 * Two layout style values with no further data.
 */
package com.garvodor;

public enum LayoutStyle
{
	CLASSIC,

	WIDE
}
