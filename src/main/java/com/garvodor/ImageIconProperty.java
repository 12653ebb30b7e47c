/*
 * Non-editable icon property that generates Java code which builds an Image from the icon, with
 * the icon name passed through IdentifierUtil.quoteString. A null icon yields "null" and an
 * unrecognized icon type yields "???".
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

public class ImageIconProperty
	extends IconPropertyEditor
{
	@Override
	public boolean isEditorEnabled() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		SwingIcon icon = getSwingIcon();
		if( icon == null )
			return "null";

		switch( icon.getType() ) {
			case SwingIcon.TYPE_RESOURCE: // class path resource
				return "new ImageIcon(getClass().getResource("
					+ IdentifierUtil.quoteString( icon.getName() )
					+ ")).getImage()";
			case SwingIcon.TYPE_FILE: // file
				return "new ImageIcon("
					+ IdentifierUtil.quoteString( icon.getName() )
					+ ").getImage()";
			case SwingIcon.TYPE_SWING: // UIManager
				return "((ImageIcon)UIManager.getIcon("
					+ IdentifierUtil.quoteString( icon.getName() )
					+ ")).getImage()";
			default:
				return "???";
		}
	}
}
