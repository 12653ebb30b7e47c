/*
 * Gives read and write access to a Border value and its class.
 */
package com.garvodor;

import javax.swing.border.Border;

interface BorderProvider {
	public Class<? extends Border> getBorderClass();
	public Border getBorderValue();
	public void setBorderValue( Border border );
}
