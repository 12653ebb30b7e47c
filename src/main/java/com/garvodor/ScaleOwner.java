package com.garvodor;

import java.awt.Component;

/**
 * Owner of a scale animation (ScaleListener): shows a component scaled, and as it is again.
 */
interface ScaleOwner
{
	void setScale( Component component, float scale );

	void resetScale( Component component );
}
