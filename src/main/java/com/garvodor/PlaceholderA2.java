/*
 * Empty package-private class with no fields or methods.
 */
package com.garvodor;

class PlaceholderA2
{
}
