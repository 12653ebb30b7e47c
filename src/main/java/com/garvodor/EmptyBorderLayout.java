package com.garvodor;

import java.awt.BorderLayout;

/**
 * A plain {@link BorderLayout} subclass.
 */
class EmptyBorderLayout
	extends BorderLayout
{
}
