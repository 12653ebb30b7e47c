package com.garvodor;

import java.awt.Color;

/**
 * A text segment painted by ColoredFieldView: red and green hold its start and end offset,
 * blue the x where its painting ends, color its text color.
 */
class ColorSet
{
	int red;
	int green;
	int blue;
	Color color;
}
