/*
 * Holds designer-wide static state: a current key, a current dialog value accessor, and a default
 * component editor factory. If no factory has been set, the first get creates a
 * ComponentWrapperFactory. The fields are plain statics with no synchronization, so every caller
 * shares one copy.
 */
package com.garvodor;

public class DesignerState
{
	private static String currentKey;
	private static ComponentEditorFactory defaultFactory;
	private static DialogValueAccessor<?> currentListener;

	public static String getCurrentKey() {
		return currentKey;
	}

	public static void setCurrentKey(String currentKey) {
		DesignerState.currentKey = currentKey;
	}

	public static ComponentEditorFactory getDefaultFactory() {
		if (defaultFactory == null) {
			defaultFactory = new ComponentWrapperFactory();
		}
		return defaultFactory;
	}

	public static void setDefaultFactory(ComponentEditorFactory defaultFactory) {
		DesignerState.defaultFactory = defaultFactory;
	}

	public static DialogValueAccessor<?> getCurrentListener() {
		return currentListener;
	}

	public static void setCurrentListener(DialogValueAccessor<?> currentListener) {
		DesignerState.currentListener = currentListener;
	}
}
