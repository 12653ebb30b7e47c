/*
 * Empty abstract subclass of BaseHolder that declares no members of its own.
 */
package com.garvodor;

public abstract class AbstractDigestBase
	extends BaseHolder
{
}
