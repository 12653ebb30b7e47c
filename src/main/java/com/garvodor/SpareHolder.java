/*
 * Declares an empty package-private class without fields or methods.
 */
package com.garvodor;

class SpareHolder
{
}
