package com.garvodor;

import java.awt.EventQueue;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Class-loader for the plugin.
 * 
 * If a class is not found, scans the class-loaders of all classes on the call
 * stack when trying to locate it.
 */
final class PluginClassLoader extends DelegatingUrlClassLoader {

	private ClassContextProvider contextProbe;
	private HashSet<String> reportedClassNames;
	private boolean errorDialogShown;

	PluginClassLoader() {
		// Starts with no URLs; they are added later through addURL.
		super(new URL[0], ProjectClassLoaders.getDefaultClassLoader());
	}

	/**
	 * Adds the specified URL to the URL search path, if it hasn't been added
	 * already.
	 */
	@Override
	public void addURL(URL url) {
		// Check if already added:
		URL[] currentUrls = getURLs();
		// A URL already present is ignored, so repeated registration does not grow the search
		// path.
		for (URL urlCheck : currentUrls) {
			if (urlCheck.equals(url)) {
				return;
			}
		}
		// Otherwise, add it:
		super.addURL(url);
	}

	/**
	 * Attempt to locate a class, trying the look and feel class-loader, this
	 * class-loader and the class-loaders of the callers.
	 * 
	 * @param name
	 *            Class to locate
	 */
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		// Check UIManager for an alternate class-loader:
		Object o = UIManager.getLookAndFeelDefaults().get("ClassLoader");
		// A look and feel's own loader is tried first, but never a PluginClassLoader, which could
		// re-enter this lookup.
		boolean uiManagerCl = o instanceof ClassLoader
				&& !(o instanceof PluginClassLoader);

		try {
			if (uiManagerCl) {
				ClassLoader delegate = (ClassLoader) o;
				try {
					return delegate.loadClass(name);
				} catch (ClassNotFoundException cnfe) {
					// Not found there; continue with this class-loader
				}
			}
			return super.loadClass(name);
		} catch (ClassNotFoundException cnfe) {

			// If the request comes from a resource bundle lookup,
			// pass the exception along:
			Class<?>[] context = getClassContext();
			// Resource bundle lookups probe for classes that often don't exist; they get the
			// failure at once, without the scan, log or dialog.
			if (isResourceBundleCaller(context)) {
				throw cnfe;
			}

			// Entry i holds the loader of frame i, and the backward scan skips a loader already
			// tried for an earlier frame. The bootstrap loader (null) and this loader are never
			// tried.
			ClassLoader[] map = new ClassLoader[context.length];
			for (int i = 0; i < context.length; i++) {
				ClassLoader cl = context[i].getClassLoader();
				if (cl == null || cl == this) {
					continue;
				}

				map[i] = cl;
				int j = i - 1;
				while (j >= 0 && map[j] != cl) {
					j--;
				}

				// ensure this class loader is not checked twice
				if (j < 0) {
					try {
						return cl.loadClass(name);
					} catch (ClassNotFoundException stillNotFound) {
						// We continue!
					}

				}
			}
			if (name.startsWith("com.l2fprod.common.swing.plaf.")) {
				return ProjectClassLoaders.getClassLoader(null).loadClass(name);
			}

			// Some look and feel classes are known to be missing; those are
			// not logged:
			if (reportedClassNames == null) {
				// Seeded lazily with look and feel class names that are never logged.
				reportedClassNames = new HashSet<String>(
						Arrays
								.asList(new String[] {
										"apple.laf.AquaLookAndFeel",
										"ch.randelshofer.quaqua.QuaquaLookAndFeel",
										"com.apple.laf.AquaLookAndFeel",
										"com.incors.plaf.alloy.AlloyLookAndFeel",
										"com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
										"com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
										"de.javasoft.plaf.synthetica.SyntheticaLookAndFeel" }));
			}
			// In the look and feel context, neither log nor show the dialog:
			boolean lafContext = LafThemeManager.isLafActive();
			// Recording the name during look and feel activity also keeps it out of the log later.
			if (lafContext) {
				reportedClassNames.add(name);
			}
			// Log each class only once:
			if (!reportedClassNames.contains(name)) {
				reportedClassNames.add(name);
				FormUtils3.logError(LookAndFeelMessages.formatMessage(LookAndFeelMessages.LOAD_FAILED_INDEX,
						new Object[] { name }), cnfe);
			}
			// Show dialog if not already:
			if (!errorDialogShown && !lafContext
					&& !FormGlobals.getContext().isBatchMode()) {
				errorDialogShown = true;
				EventQueue.invokeLater(() -> {
					MessageDialog.showError(null, LookAndFeelMessages.getMessage(LookAndFeelMessages.PROBLEM_TITLE_INDEX),
							LookAndFeelMessages.formatMessage(LookAndFeelMessages.LOAD_FAILED_DELEGATES_INDEX, new Object[] { name }));
					errorDialogShown = false;
				});
			}

			// Every path reaching here ends in ClassNotFoundException.
			throw cnfe;
		}
	}

	/**
	 * The probe is created once. If creation is refused, the empty context means no caller loaders
	 * are tried and no resource bundle caller is detected.
	 */
	private Class<?>[] getClassContext() {
		if (contextProbe == null) {
			try {
				contextProbe = new ClassContextProvider();
			} catch (SecurityException se) {
				return new Class<?>[0];
			}
		}
		return contextProbe.getClassContext();
	}

	/**
	 * Only the first frame outside this loader and the probe decides; the prefix match also
	 * accepts nested classes of ResourceBundle.
	 */
	private boolean isResourceBundleCaller(Class<?>[] context) {
		for (Class<?> c : context) {
			if (c != PluginClassLoader.class && c != ClassContextProvider.class) {
				return c.getName().startsWith(ResourceBundle.class.getName());
			}
		}
		return false;
	}

}
