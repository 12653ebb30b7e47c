package com.garvodor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Provides an abstraction around UI toolkits in Java.
 *
 */
public class ToolkitRegistry
{
	/**
	 * Only toolkits that loaded, Swing before JavaFX; fixed once class initialization ends.
	 */
	private static final DesignContext[] toolkits;

	private static DesignContext swingToolkit;
	private static DesignContext javaFxToolkit;

	private static String swingError;
	private static String javaFxError;

	static {
		ArrayList<DesignContext> toolkitList = new ArrayList<>();

		// Loaded by reflection so a missing toolkit class leaves only an error message.
		// ClassNotFoundException means it is not included and is not logged; other failures are
		// logged.
		try {
			swingToolkit = (DesignContext) Class.forName("com.garvodor.SwingPlatform").newInstance(); //NON-NLS
			toolkitList.add(swingToolkit);
		} catch(ClassNotFoundException ex) {
			swingError = "Swing is not supported by this version of JFormDesigner."; //NON-NLS
		} catch(Throwable ex) {
			FormUtils3.logError("Failed to initialize Swing runtime", ex); //NON-NLS
			swingError = "Failed to initialize Swing runtime."; //NON-NLS
		}

		try {
			javaFxToolkit = (DesignContext) Class.forName("com.garvodor.javafx.FXUIToolkit").newInstance(); //NON-NLS
			toolkitList.add(javaFxToolkit);
		} catch(ClassNotFoundException ex) {
			javaFxError = "JavaFX is not supported by this version of JFormDesigner."; //NON-NLS
		} catch(UnsupportedClassVersionError ex) {
			javaFxError = "To use JavaFX, you must run JFormDesigner in a Java 8 or later VM." + //NON-NLS
				" You are running " + System.getProperty("java.version") + '.'; //NON-NLS
		} catch(Throwable ex) {
			// Reflective creation can wrap the real error; unwrap it for the log and message.
			if(ex instanceof InvocationTargetException)
				ex = ex.getCause();

			FormUtils3.logError("Failed to initialize JavaFX runtime", ex); //NON-NLS

			// The stored message carries the full stack trace.
			StringWriter sw = new StringWriter();
			sw.append("Failed to initialize JavaFX runtime.\n\n"); //NON-NLS
			ex.printStackTrace(new PrintWriter(sw));
			javaFxError = sw.toString();
		}

		toolkits = toolkitList.toArray(new DesignContext[toolkitList.size()]);
	}

	private ToolkitRegistry() {}

	/**
	 * Return the UI toolkits available in this JFormDesigner edition.
	 *
	 * @return The UI toolkits.
	 */
	public static DesignContext[] getToolkits() {
		// The same array is returned on every call; changes to it are seen by all callers.
		return toolkits;
	}

	/**
	 * Return a UI toolkit that handles the specified content type.
	 *
	 * @return The UI toolkit, or <code>null</code> if none handles it.
	 */
	public static DesignContext getToolkitForContentType(String contentType) {
		// contentType must not be null.
		for(DesignContext toolkit : toolkits) {
			if(contentType.equals(toolkit.getContentType()))
				return toolkit;
		}
		return null;
	}

	/**
	 * Return the Swing UI toolkit.
	 *
	 * @return The Swing toolkit, or <code>null</code> if it is not available.
	 */
	public static DesignContext getSwingToolkit() {
		return swingToolkit;
	}

	/**
	 * Return the Java FX toolkit.
	 *
	 * @return The Java FX toolkit, or <code>null</code> if it is not available.
	 */
	public static DesignContext getJavaFxToolkit() {
		return javaFxToolkit;
	}

	/**
	 * Return the error message if the specified toolkit failed to be initialized.
	 *
	 * @param contentType The content type, e.g. <code>"form/swing"</code>.
	 * @return The error message, or <code>null</code> if there was not an error.
	 */
	public static String getToolkitError(String contentType) {
		// Only these two content types have error messages; others give null.
		if(contentType.equals("form/swing"))
			return swingError;
		if(contentType.equals("form/javafx"))
			return javaFxError;
		return null;
	}
}
