package com.garvodor;

import java.awt.CardLayout;

/**
 * Adds nothing to CardLayout.
 */
@SuppressWarnings("serial")
class PlainCardLayout
	extends CardLayout
{
}
