package com.garvodor;

import java.awt.Point;
import java.net.URL;

/**
 * An image URL together with a location and associated values.
 */
class ImageSpec
{
	URL     url;		// image url
	Point   location;
	String[]  values;

	ImageSpec( URL url, Point location, String[] values ) {
		this.url = url;
		this.location = location;
		this.values = values;
	}
}
