/*
 * Empty package-private class with no members or state.
 */
package com.garvodor;

class EmptyMarker {}
