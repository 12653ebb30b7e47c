package com.garvodor;

import java.awt.Point;

/**
 * Provides a location.
 */
public interface LocationProvider {
	/**
	 * Returns the location.
	 */
    Point getLocation();
}
