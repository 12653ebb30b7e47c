/*
 * Declares a package-private class with no members and no behavior.
 */
package com.garvodor;

class EmptyHolder5
{
}
