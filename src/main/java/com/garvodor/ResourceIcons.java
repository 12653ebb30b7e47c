/*
 * Maps the integer ids declared here to icons. Each lookup first asks the global context from
 * FormGlobals and uses its icon when the context supplies one. Otherwise getIcon loads a bundled
 * image resource, and getDisabledIcon derives a disabled icon from that image with the current
 * look and feel. Selected icons come only from the context.
 */
package com.garvodor;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * User interface helper methods for resource objects like projects, files,
 * actions,...
 */
public
class ResourceIcons
{
	/**
	 * The ids serve as switch keys in getIcon and are passed unchanged to the context, so every
	 * value must stay unique.
	 */
	public static final int PROJECT     = 10;
	public static final int PACKAGE_FOLDER = 11;
	public static final int CLASSPATH   = 12;
	public static final int PACKAGE     = 13;
	public static final int OPEN_FILE   = 14;

	public static final int FILE        = 50;
	public static final int FORM        = 51;
	public static final int PROPERTIES  = 52;
	public static final int JAR         = 53;

	public static final int CLASS       = 70;
	public static final int INTERFACE   = 71;
	public static final int ENUM        = 72;
	public static final int ANNOTATION  = 73;

	public static final int CUT         = 100;
	public static final int COPY        = 101;
	public static final int PASTE       = 102;
	public static final int DELETE      = 103;

//---- class methods ----------------------------------------------------------

	public static Icon getIcon(int id) {
		// A null context, or a context that returns null for this id, falls through to the bundled
		// resource.
		DeferredExecutor context = FormGlobals.getContext();
		if(context != null) {
			Icon ic = context.getIcon(id);
			if(ic != null)
				return ic;
		}

		String resourceId;
		switch(id) {
			case PROJECT:		resourceId = "com/garvodor/designer/resources/objects/project.png"; break;
			case PACKAGE_FOLDER:resourceId = "com/garvodor/designer/resources/objects/package_folder.png"; break;
			// CLASSPATH and PACKAGE_FOLDER load the same image.
			case CLASSPATH:		resourceId = "com/garvodor/designer/resources/objects/package_folder.png"; break;
			case PACKAGE:		resourceId = "com/garvodor/designer/resources/objects/package.png"; break;
			case OPEN_FILE:		resourceId = "com/formdev/toolkit/resources/actions/open_file.png"; break;

			case FILE:			resourceId = "com/garvodor/designer/resources/objects/file.png"; break;
			case FORM:			resourceId = "com/garvodor/common/resources/objects/form.png"; break;
			case PROPERTIES:	resourceId = "com/garvodor/designer/resources/objects/properties.png"; break;
			case JAR:			resourceId = "com/garvodor/common/resources/objects/jar.png"; break;

			case CLASS:			resourceId = "com/garvodor/designer/resources/java/class.png"; break;
			case INTERFACE:		resourceId = "com/garvodor/designer/resources/java/interface.png"; break;
			case ENUM:			resourceId = "com/garvodor/designer/resources/java/enum.png"; break;
			case ANNOTATION:	resourceId = "com/garvodor/designer/resources/java/annotation.png"; break;

			case CUT:			resourceId = "com/formdev/toolkit/resources/actions/cut.png"; break;
			case COPY:			resourceId = "com/formdev/toolkit/resources/actions/copy.png"; break;
			case PASTE:			resourceId = "com/formdev/toolkit/resources/actions/paste.png"; break;
			case DELETE:		resourceId = "com/formdev/toolkit/resources/actions/delete.png"; break;
			// Ids without a case, such as 0 or 15, return null without calling IconLoader.
			default:			return null;
		}

		return IconLoader.loadIcon(resourceId);
	}

	public static Icon getDisabledIcon(int id) {
		DeferredExecutor context = FormGlobals.getContext();
		// When the context supplies a disabled icon, it is used without calling getIcon.
		Icon ic = (context != null) ? context.getDisabledIcon(id) : null;
		if(ic != null)
			return ic;

		// derived from the enabled icon by the look and feel
		Icon icon = getIcon(id);
		// The look and feel is asked with a null component, and when no enabled icon exists the
		// result is null.
		return (icon != null) ? UIManager.getLookAndFeel().getDisabledIcon(null, icon) : null;
	}

	public static Icon getSelectedIcon(int id) {
		DeferredExecutor context = FormGlobals.getContext();
		// There is no fallback here: without a context, or when the context has no icon, the
		// result is null.
		return (context != null) ? context.getSelectedIcon(id) : null;
	}
}
