/*
 * Defines classpath resource paths for dialog and message icons as string constants. Each path is
 * one shared directory prefix plus a PNG file name, so relocating the icons only needs
 * DIALOG_ICON_DIR changed.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class DialogIcons
{
	public static final String	DIALOG_ICON_DIR			= "com/formdev/toolkit/resources/dialog/";

	public static final String	ERROR_ICON				= DIALOG_ICON_DIR + "error.png";
	public static final String	INFORMATION_ICON		= DIALOG_ICON_DIR + "information.png";

	public static final String	MESSAGE_ERROR_ICON		= DIALOG_ICON_DIR + "message_error.png";
	public static final String	MESSAGE_INFO_ICON		= DIALOG_ICON_DIR + "message_info.png";
	public static final String	MESSAGE_WARNING_ICON	= DIALOG_ICON_DIR + "message_warning.png";
	public static final String	QUESTION_ICON			= DIALOG_ICON_DIR + "question.png";
	public static final String	WARNING_ICON			= DIALOG_ICON_DIR + "warning.png";
}
