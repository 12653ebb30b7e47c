package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Helper class for accessing project specific preferences.
 */
public class ProjectPreferences {
    /**
     * Cached after the first call for the lifetime of the process.
     */
    private static File defaultProjectFile;

    /**
     * Returns the {@link File} instance of the default project.
     * <p>
     * The file path is stored in the preferences when it is determined the first time.
     *
     * @return the default project file
     */
    public static File getDefaultProjectFile() {
        if (defaultProjectFile != null) {
            return defaultProjectFile;
        }

        Preferences defautlProjectPropService = PreferencesHolder.getPreferences().node("opened");
        String defaultProjectPath = defautlProjectPropService.get("defaultproject", null);
        // On the first run the path under the installation's bin folder is stored, so later runs
        // reuse the stored path even if the bin folder changes.
        if (defaultProjectPath == null) {
            // the file isn't available in preferences
            File binFolder = new File( FormGlobals.getContext().getInstallDir(), "bin" );
            defaultProjectFile = new File(binFolder, "DefaultProject.jfdproj");
            defautlProjectPropService.put("defaultproject", defaultProjectFile.getAbsolutePath());

        } else {
            defaultProjectFile = new File(defaultProjectPath);
        }
        return defaultProjectFile;
    }

    /**
     * Returns whether the given project file is the default project or not.
     *
     * @param projectFile the project file
     * @return true if the given project file is the default project file or false otherwise
     */
    public static boolean isDefaultProject(File projectFile) {
        // File.equals compares abstract path names without resolving them, so a relative and an
        // absolute path to the same file do not match. A null projectFile throws.
        return projectFile.equals(getDefaultProjectFile());
    }


    /**
     * Opens the default project and returns it.
     * <p>
     * If the file for default project doesn't exist, it tries to create it, otherwise it loads the project itself.
     *
     * @param dialogParent the dialog parent
     * @return the project, or null on failure
     */
    public static ProjectFile openProject(Component dialogParent) {
        // open project (load or create it)
        ProjectFile project = new ProjectFile(ProjectPreferences.getDefaultProjectFile());
        // An existing file is loaded and a missing one is created and saved. Either failure is
        // reported to the user and returns null.
        if (project.getFile().exists()) {
            // load
            if (!project.loadReporting(dialogParent)) {
                return null;
            }
        } else {
            // create (a run from a build has no bin folder yet)
            project.getFile().getParentFile().mkdirs();
            if (!project.saveReporting(dialogParent)) {
                return null;
            }
        }
        return project;
    }

    /**
     * Gets the preferences for the given project or the global ones if the project is null or the default project.
     *
     * @param project The project
     * @return the project specific preferences or the global preferences
     */
    public static Preferences getProjectPreferences(ProjectFile project) {
        // get global preferences (iff default project is opened)
        Preferences globalPrefs = PreferencesHolder.getPreferences();
        // A missing project, a project without a file, or the default project all share the global
        // preferences node.
        if (project == null || project.getFile() == null || isDefaultProject(project.getFile())) {
            return globalPrefs;
        }

        // get project file
        String filePath = project.getFile().getAbsolutePath();

        // get name for preferences node
        String projectName = project.getName();

        // get preferences for project
        Preferences projectsPrefNode = globalPrefs.node("projects");
        Preferences prefsNode = projectsPrefNode.node(projectName);

        // Each node records its project's file path, which tells apart two projects with the same
        // name.
        String storedFilePath = prefsNode.get("projectfile", null);
        if (storedFilePath == null) {
            // set new project preferences
            prefsNode.put("projectfile", filePath);
        } else if (!filePath.equals(storedFilePath)) {
            // search for another matching preferences node
            try {
                // A different path under the same name leads to a search of siblings. startsWith
                // also matches unrelated names, so the stored path decides.
                String[] preferencesNames = projectsPrefNode.childrenNames();
                for (String name : preferencesNames) {
                    if (name.startsWith(projectName)) {
                        Preferences prefsNode2 = projectsPrefNode.node(name);
                        if (filePath.equals(prefsNode2.get("projectfile", null))) {
                            return prefsNode2;
                        }
                    }
                }
            } catch (BackingStoreException ignore) {
                // ignore
            }

            // create new preferences node
            for (int i = 2; i < 100000; i++) {
                // If no sibling matches, the first free suffix is used: "Demo-2", "Demo-3", and so
                // on. A failed existence check counts that name as free.
                String name = projectName + "-" + i;
                try {
                    if (projectsPrefNode.nodeExists(name))
                        continue;
                } catch (BackingStoreException ignore) {
                }

                Preferences prefsNode2 = projectsPrefNode.node(name);
                prefsNode2.put("projectfile", filePath);
                return prefsNode2;
            }
            // Reached only if all suffixes up to 99999 are taken. The current time then makes a
            // new name.
            Preferences prefsNode2 = projectsPrefNode.node(projectName + "-" + System.currentTimeMillis());
            prefsNode2.put("projectfile", filePath);
            return prefsNode2;
        }

        return prefsNode;
    }

    /**
     * Gets the temporary preferences.
     *
     * @return the temporary preferences.
     */
    public static Preferences getTempPreferences() {
        // Gives "tmp" if it does not exist yet, otherwise the first free "tmp-N" from 2 up, with a
        // time-based name as the last fallback.
        Preferences globalPrefs = PreferencesHolder.getPreferences();
        Preferences projectsPrefNode = globalPrefs.node("projects");
        try {
            // If the existence check fails, the numbered names are tried instead.
            if (!projectsPrefNode.nodeExists("tmp"))
                return projectsPrefNode.node("tmp");
        } catch (BackingStoreException ex) {
            // ignore
        }

        // create new preferences node
        for (int i = 2; i < 100000; i++) {
            String name = "tmp-" + i;
            try {
                if (projectsPrefNode.nodeExists(name))
                    continue;
            } catch (BackingStoreException ignore) {
            }

            return projectsPrefNode.node(name);
        }
        return projectsPrefNode.node("tmp-" + System.currentTimeMillis());
    }

    /**
     * Copies the given preferences into the preferences for the given project.
     * If the given project is the default one, than nothing will be copied.
     *
     * @param fromPrefs the preferences to copy from
     * @param project   the project file
     */
    public static void copyPreferences(Preferences fromPrefs, ProjectFile project) {
        Preferences targetPrefs = getProjectPreferences(project);
        // getProjectPreferences returns the global node itself for the default project, which this
        // identity check detects.
        if (targetPrefs == PreferencesHolder.getPreferences()) {
            // default project, nothing to copy
            return;
        }

        try {
            // Copies only the keys directly in fromPrefs, not child nodes, and overwrites keys
            // that already exist. If the keys cannot be listed, nothing is copied.
            for (String key : fromPrefs.keys()) {
                targetPrefs.put(key, fromPrefs.get(key, null));
            }
        } catch (BackingStoreException ignore) {
        }
    }

    public static void removePreferences(Preferences prefs) {
        try {
            // A failed removal is ignored, so the node may still exist afterwards.
            prefs.removeNode();
        } catch (BackingStoreException ignore) {
            // ignore
        }
    }
}
