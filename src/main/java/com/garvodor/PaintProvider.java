package com.garvodor;

import java.awt.Paint;

/**
 * Provides access to a paint.
 */
interface PaintProvider
{
	/**
	 * Class of paint this provider handles.
	 */
	Class<?> getPaintType();

	Paint getPaint();

	void setPaint( Paint paint );
}
