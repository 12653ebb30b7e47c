package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.prefs.Preferences;

/**
 * Base implementation of some FormElement functionality.
 */
public abstract class AbstractDesignContext
	implements FormElement
{
	/**
	 * Created on the first put, so reads before that return null. Access is guarded by this
	 * object's monitor.
	 */
	private HashMap<Object, Object> clientProperties;

	@Override
	public synchronized Object getClientProperty(Object key) {
		return (clientProperties != null) ? clientProperties.get(key) : null;
	}

	@Override
	public synchronized void putClientProperty(Object key, Object value) {
		if (clientProperties == null)
			clientProperties = new HashMap<>();
		clientProperties.put(key, value);
	}

	@Override
	public SourceFile getSettingsNode() {
		SourceFile ff = getSourceFile();
		if (ff == null)
			return null;
		// Settings live in a ".jformdesigner" child of the source file. Without a source file
		// there is no settings node.
		return ff.getChild(".jformdesigner");
	}

	@Override
	public synchronized ChainedPreferencesHolder getParentHolder() {
		return FormGlobals.getContext();
	}

	@Override
	public Preferences getPreferences() {
		// Base defaults: no preferences, no project, not headless, and component
		// registration does nothing.
		return null;
	}

	@Override
	public boolean hasProject() {
		return false;
	}

	@Override
	public void registerComponent(Component comp) {
	}

	@Override
	public boolean isHeadless() {
		return false;
	}

	@Override
	public void unregisterComponent(Component comp) {
	}

	/**
	 * Parses a Java version number.
	 * Java versions up to 8 are version numbers prefixed with "1.";
	 * newer versions ("9" onwards) are plain numbers.
	 *
	 * @param version   Java version in Java format
	 * @return Java major version number, for example 8 stands for Java 1.8.x.x
	 */
	public static int parseJavaVersion(String version) {
		int ret;
		// A missing version is treated as Java 4, the lowest value returned.
		if (version == null) {
			ret = 4;
		} else if (version.length() == 3 && version.charAt(0) == '1' && version.charAt(1) == '.') {
			// Java 8 or older
			switch(version.charAt(2)) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
				ret = 4;
				break;
			case '5':
				ret = 5;
				break;
			case '6':
				ret = 6;
				break;
			case '7':
				ret = 7;
				break;
			case '8':
				ret = 8;
				break;
			default:
				// An unlisted "1.x" digit, for example "1.9", maps to 16 like any unrecognised
				// version.
				ret = 16;
				break;
			}
		} else {
			// Java 9 or newer
			switch(version) {
			case "9":
				ret = 9;
				break;
			case "10":
				ret = 10;
				break;
			case "11":
				ret = 11;
				break;
			case "12":
				ret = 12;
				break;
			case "13":
				ret = 13;
				break;
			case "14":
				ret = 14;
				break;
			case "15":
				ret = 15;
				break;
			default:
				// Anything not listed, such as "17" or "21", yields 16.
				ret = 16;
				break;
			}
		}
		return ret;
	}
}
