package com.garvodor;

import java.awt.Image;

/**
 * Gives the image variant of a multi-resolution image for a destination size.
 */
interface ResolutionVariantProvider
{
	Image getResolutionVariant( double destWidth, double destHeight );
}
