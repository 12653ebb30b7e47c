/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garvodor;

class PlaceholderHolder2
{
}
