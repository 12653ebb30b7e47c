/*
 * Declares ComponentHolder, a package-private class with no members.
 */
package com.garvodor;

class ComponentHolder
{
}
