package com.garvodor;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Returns image views that support high resolution images on HiDPI screens.
 */
class ImageAwareHtmlFactory extends HTMLEditorKit.HTMLFactory
{
	@Override
	public View create(Element elem)
	{
		// without HiDPI scaling and outside Mac OS X use the default views
		if(!ScaleUtils.isHiDpi() && !VersionUtil.IS_MAC_OS_X)
			return(super.create(elem));

		AttributeSet attr=elem.getAttributes();
		if(attr.getAttribute("$ename")==null&&
			attr.getAttribute(StyleConstants.NameAttribute)==HTML.Tag.IMG)
		{
			return(new HiDpiImageView(elem));
		}

		return(super.create(elem));
	}
}
