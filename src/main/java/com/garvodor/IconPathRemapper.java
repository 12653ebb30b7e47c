package com.garvodor;

import com.garvodor.model.SwingIcon;

/**
 * Remaps the path of an icon associated with a bean.
 */
public class IconPathRemapper
	implements ValueResolver
{
	public static final IconPathRemapper instance = new IconPathRemapper();

	private IconPathRemapper() {}

	@Override
	@SuppressWarnings("hiding")
	public Object resolveValue( Object value, String oldSearchPath, String newSearchPath, boolean matchSubPath ) {
		// Null means "no change" and is the result for anything but a SwingIcon.
		if( !(value instanceof SwingIcon) )
			return null;

		SwingIcon icon = (SwingIcon)value;
		// Only icons of type 0 are remapped.
		if( icon.getType() != SwingIcon.TYPE_RESOURCE )
			return null;

		// remove leading slash from icon name
		String iconName = StringUtil.removePrefix( icon.getName(), "/" );

		// For example, name "img/a.png" with old "img" and new "res" gives "/res/a.png", with the
		// leading slash restored.
		if( matchSubPath ) {
			// check whether old search path matches icon name
			if( ComponentRegistry.isSubPath( iconName, oldSearchPath ) ) {
				// replace matching path
				return new SwingIcon( SwingIcon.TYPE_RESOURCE,
					"/" + newSearchPath + iconName.substring( oldSearchPath.length() ) );
			}
		} else {
			// Without sub-path matching, only an exact name match is replaced as a whole.
			if( iconName.equals( oldSearchPath ) )
				return new SwingIcon( SwingIcon.TYPE_RESOURCE, "/".concat( newSearchPath ) );
		}

		return null;
	}
}
