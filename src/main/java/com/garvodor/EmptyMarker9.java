package com.garvodor;

/**
 * Empty marker class.
 */
class EmptyMarker9 {
}
