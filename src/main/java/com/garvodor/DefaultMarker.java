/*
 * An object whose text form is "(default)" wherever it is displayed.
 */
package com.garvodor;

/*package*/ final class DefaultMarker
{
	@Override
	public String toString() {
		return "(default)";
	}
}
