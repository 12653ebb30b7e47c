/*
 * Lists three orderings: category, defining type and alphabetic.
 */
package com.garvodor;

enum SortOrder
{
	CATEGORY, DEFINING_TYPE, ALPHABETIC
}
