/*
 * Preferences page that edits two path lists, a JavaBean classpath and a native library path, each
 * held in a DirectoryListEditor. The constructor builds the widgets, installs cell renderers and
 * dialog texts, then loads both lists from PreferenceStore. apply writes the lists back and
 * flushes, reset reloads them, and isModified compares the editors' contents against the stored
 * arrays. The Preferences object received by setPreferences is passed on to both editors and
 * returned by getPreferences.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for managing the classpath of JavaBeans that use native libraries
 * and the native library path.
 */
public class LibrariesPanel 
	extends JPanel
	implements SelectionCommands, PreferencesProvider
{
	/**
	 * Returned by getPreferences; it stays null until setPreferences is called.
	 */
	private Preferences preferences;
    
	/**
	 * Package-visible icons loaded once per panel instance; the classpath cell renderer is given
	 * this panel as its argument.
	 */
	final Icon folderIcon;
	final Icon archiveIcon;
    
	public LibrariesPanel() {
		// This call must run first, because it creates classpathField and nativePathField, which
		// every following statement dereferences.
		initComponents();

        folderIcon = ResourceIcons.getIcon(ResourceIcons.CLASSPATH);
        archiveIcon = ResourceIcons.getIcon(ResourceIcons.JAR);

		((MandatoryList)classpathField.getList()).setCellRenderer(
				new LibraryClasspathListCellRenderer(this));

		classpathField.setDialogTexts(
			ProjectMessages.getString(ProjectMessages.JAR_SELECTION_TITLE),
			ProjectMessages.getString(ProjectMessages.CHOOSE_JARS_TITLE),
			ProjectMessages.getString(ProjectMessages.SELECT_JARS_MESSAGE),
			ProjectMessages.getString(ProjectMessages.EDIT_JAR_TITLE),
			ProjectMessages.getString(ProjectMessages.CHOOSE_JAR_TITLE),
			ProjectMessages.getString(ProjectMessages.SELECT_JAR_MESSAGE));

		classpathField.setFileFilter(new FormFileFilter());

		((MandatoryList)nativePathField.getList()).setCellRenderer(
			new ComboCellRenderer(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/open_file.png")));
		nativePathField.setDialogTexts(
			ProjectMessages.getString(ProjectMessages.NATIVE_SELECTION_TITLE),
			ProjectMessages.getString(779),
			ProjectMessages.getString(780),
			ProjectMessages.getString(781),
			ProjectMessages.getString(782),
			ProjectMessages.getString(783));

		// Runs last, so both editors are fully configured before their paths are set.
		loadFromPreferences();
	}

	@Override
	public Preferences getPreferences() {
		return preferences;
	}

	@Override
	public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
		// Both editors receive the same Preferences object as the panel.
		classpathField.setPreferences( preferences );
		nativePathField.setPreferences( preferences );
	}

	@Override
	public boolean apply() {
		// Saves even when isModified is false, and always reports success.
		saveToPreferences();
		return true;
	}

	@Override
	public boolean cancel() {
		// There is nothing to undo here, because edits stay in the editors and reach
		// PreferenceStore only through apply.
		return true;
	}

	@Override
	public boolean isModified() {
		// Arrays.equals compares the arrays element by element and in order, so reordering the
		// paths counts as a change; two null arrays compare equal.
		return !Arrays.equals( classpathField.getPaths(), PreferenceStore.getStaticClasspath() ) ||
			!Arrays.equals( nativePathField.getPaths(), PreferenceStore.getNativeLibraryPath() );
	}

	@Override
	public boolean canRestoreDefaults() {
		return false;
	}

	/**
	 * Does nothing, which matches canRestoreDefaults returning false.
	 */
	@Override
	public void restoreDefaults() {
	}

	@Override
	public void reset() {
		// Discards unsaved edits by reloading both lists from PreferenceStore.
		loadFromPreferences();
	}

	/**
	 * Populates the path lists from the {@link PreferenceStore}.
	 */
    protected void loadFromPreferences() {
		classpathField.setPaths( PreferenceStore.getStaticClasspath() );
		nativePathField.setPaths( PreferenceStore.getNativeLibraryPath() );
    }

	/**
	 * Copies the path lists to the {@link PreferenceStore} and flushes it.
	 */
    protected void saveToPreferences() {
		PreferenceStore.setStaticClasspath( classpathField.getPaths() );
		PreferenceStore.setNativeLibraryPath( nativePathField.getPaths() );
		// Flushes only after both setters have run, so both lists are written in a single flush.
		PreferenceStore.flush();
	}

	static boolean isJarOrZip( String path ) {
		// The check ignores case: "Lib.JAR" lowers to "lib.jar" and matches. A null path throws
		// NullPointerException.
		String s = path.toLowerCase();
		return s.endsWith( ".jar" ) || s.endsWith( ".zip" );
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        LabelTextArea description = new LabelTextArea();
        classpathLabel = new MnemonicLabel();
        classpathField = new DirectoryListEditor();
        nativePathLabel = new MnemonicLabel();
        nativePathField = new DirectoryListEditor();

        //======== this ========
        setLayout(new MigLayout(
            "insets 0",
            // columns
            "[300,grow,fill]",
            // rows
            "[]unrel" +
            "[]" +
            "[grow,sizegroup 1,fill]unrel" +
            "[]" +
            "[grow,sizegroup 1,fill]"));

        //---- description ----
        description.setText("Specify the locations of your custom JavaBeans, which use native libraries. And specify the locations of your native libraries.");
        // The layout has a single column, so width 200 sets the description's width within that
        // shared column.
        add(description, "cell 0 0,width 200");

        //---- classpathLabel ----
        classpathLabel.setTextWithMnemonic("&Classpath for JavaBeans, which uses native libraries:");
        // setLabelFor ties the label's mnemonic to the editor, so pressing the mnemonic moves
        // focus to the classpath editor.
        classpathLabel.setLabelFor(classpathField);
        add(classpathLabel, "cell 0 1");

        //---- classpathField ----
        classpathField.setMoveVisible(false);
        classpathField.setVisibleRowCount(3);
        // Rows 2 and 4 share sizegroup 1 and both grow, so the two list editors keep equal heights
        // when the panel is resized.
        add(classpathField, "cell 0 2");

        //---- nativePathLabel ----
        nativePathLabel.setTextWithMnemonic("&Native Library Path:");
        nativePathLabel.setLabelFor(nativePathField);
        add(nativePathLabel, "cell 0 3");

        //---- nativePathField ----
        nativePathField.setAddMnemonic('D');
        // Custom add, edit and remove mnemonics are set only on the native path editor; the
        // classpath editor keeps its defaults.
        nativePathField.setEditMnemonic('I');
        nativePathField.setRemoveMnemonic('M');
        nativePathField.setMoveVisible(false);
        nativePathField.setVisibleRowCount(3);
        add(nativePathField, "cell 0 4");
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private MnemonicLabel classpathLabel;
    private DirectoryListEditor classpathField;
    private MnemonicLabel nativePathLabel;
    private DirectoryListEditor nativePathField;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
