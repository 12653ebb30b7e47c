package com.garvodor;

/**
 * Empty marker class.
 */
class PlaceholderMarker2 {
}
