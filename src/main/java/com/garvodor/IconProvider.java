package com.garvodor;

import javax.swing.Icon;

/** Interface for providing icons.
 *
 */
public interface IconProvider {
	/** Construct an icon with the given name and class loader.
	 *
	 * @param name is the icon's name
	 * @param classLoader is the class loader to use for loading images, for example
	 * @return a newly constructed icon instance
	 */
	Icon loadIcon(String name, ClassLoader classLoader);

	/** Scale factor to apply to icons.
	 * @return scale factor
	 */
	float getScale();
}
