/*
 * An empty package-private class with no fields, methods or behavior.
 */
package com.garvodor;

class PlaceholderC
{
}
