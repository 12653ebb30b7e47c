/*
 * Edits a project's settings in a dialog of preference pages: general, source folders, classpath
 * and any pages PreferencePages adds. The constructor builds the page tree and a ProjectPagesPanel
 * over either temporary preferences (new project) or the project's own. OK applies all pages,
 * checks that a new project has a file that does not exist yet, offers to rewrite paths relative
 * to that file, then saves. close stores the selected page and drops the temporary preferences. An
 * extra button restores defaults on the selected page.
 */
package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Shows the properties of a project.
 *
 */
public class ProjectDialog
	extends FormDialog
{
	/**
	 * Preference key under which close stores the selected page path; an existing project reopens
	 * on it.
	 */
	private static final String lastPageKey = "project.lastpage"; //NON-NLS
	/**
	 * Must differ from the ids FormDialog uses (0, 1, 2, 8, 9) so that dispatchButton can route it
	 * here.
	 */
	private static final int extraButtonId = 102;

	private final ProjectFile project;
	private final boolean isNew;
	private final boolean isFixed;
	/**
	 * Set when a save fails, so the next OK saves again even if the pages report no changes.
	 */
	private boolean retryPending;

	private final PathTreeRegistry pages;
	private final Preferences prefs;
	private final PreferencesPanel pagePanel;
	private JButton toolButton;

	public ProjectDialog(Component parent, ProjectFile project) {
		super(parent);

		this.project = project;
		isNew = (project.getFile() == null);
		isFixed = project.isReadOnly();
		String title = isNew
			? ProjectMessages.getString(ProjectMessages.PROJECT_NEW_TITLE)
			: ProjectMessages.formatString(ProjectMessages.PROJECT_PROPERTIES_TITLE, project.getName());
		if(isFixed)
			title += ProjectMessages.getString(ProjectMessages.READ_ONLY_SUFFIX);
		setTitle(title);

		// create pages
		pages = new PathTreeRegistry();
		pages.addRootChild(new PreferencePageNode("general", "ui.projects.general", ProjectMessages.getString(ProjectMessages.GENERAL_TAB), GeneralPanel.class));
		pages.addRootChild(new PreferencePageNode("sourcefolders", "ui.projects.source_folders", ProjectMessages.getString(ProjectMessages.SOURCE_FOLDERS_TAB), SourceFolderPanel.class));
		pages.addRootChild(new PreferencePageNode("classpath", "ui.projects.classpath", ProjectMessages.getString(ProjectMessages.CLASSPATH_TAB), ClasspathPanel.class));
		PreferencePages.addPages(pages);
		PreferencePages.updatePages(pages);

		// create preferences panel
		FormElement root = FormGlobals.getContext().wrapProject(project);
		root.putClientProperty(ProjectFile.class, project);
		// A new project has no file to key preferences on, so it uses temporary ones; these are
		// copied to the project after a successful save and removed in close.
		prefs = (isNew ? ProjectPreferences.getTempPreferences() : ProjectPreferences.getProjectPreferences(project));
		pagePanel = new ProjectPagesPanel(
			this, pages, prefs, root,
			isNew ? "general" : prefs.get(lastPageKey, "general"), //NON-NLS
			true);
	}

	@Override protected JComponent createContent() {
		return pagePanel;
	}

	/**
	 * Puts the restore-defaults button left of a gap, then OK and Cancel from FormDialog. This
	 * runs from initDialog after the constructor, so pagePanel is already set when
	 * updateToolButton runs.
	 */
	@Override protected void addButtons(ButtonBarBuilder builder) {
		toolButton = createButton(extraButtonId, ProjectMessages.getString(ProjectMessages.RESTORE_DEFAULTS_TITLE));
		toolButton.setToolTipText(ProjectMessages.getString(ProjectMessages.RESTORE_DEFAULTS_MESSAGE));
		builder.addButton(toolButton);
		builder.gapUnrelated();
		super.addButtons(builder);
		updateToolButton();
	}

	@Override protected void dispatchButton(int buttonId) {
		if(buttonId == extraButtonId)
			pagePanel.restoreSelectedDefaults();
		else
			super.dispatchButton(buttonId);
	}

	@Override public void ok() {
		// Read-only projects, or an existing one with nothing changed and no failed save: close
		// as cancel, saving nothing. A new project always needs its file.
		if(isFixed || (!isNew && !pagePanel.hasChanges() && !retryPending))
			super.cancel();
		else {
			pagePanel.applyAll();

			if(isNew) {
				// A new project needs a file and must not overwrite an existing one; the dialog stays open.
				if(project.getFile() == null) {
					MessageDialog.showInformation(this, getTitle(), ProjectMessages.getString(ProjectMessages.PROJECT_FILE_MISSING_MESSAGE));
					return;
				}
				if(project.getFile().exists()) {
					MessageDialog.showInformation(
						this,
						getTitle(),
						ProjectMessages.formatString(ProjectMessages.PROJECT_EXISTS_MESSAGE, project.getFile().getAbsolutePath()));
					return;
				}

				// make paths relative to project file
				project.setSourceFolders(resolvePaths(project.getParentPath(), project.getSourceFolders(), this, ProjectMessages.getString(ProjectMessages.SOURCE_FOLDERS_TAB)));
				project.setClasspath(resolvePaths(project.getParentPath(), project.getClasspath(), this, ProjectMessages.getString(ProjectMessages.CLASSPATH_TAB)));
			}

			// On a failed save the dialog stays open and retryPending forces a new save attempt
			// next time.
			if(!project.saveReporting(this)) {
				retryPending = true;
				return;
			}
			// This must come before super.ok, because close removes the temporary preferences of a
			// new project.
			if(isNew)
				ProjectPreferences.copyPreferences(prefs, project);
			super.ok();
		}
	}

	@Override public void cancel() {
		// Pages discard their edits before the dialog closes with result 1.
		pagePanel.cancelAll();
		super.cancel();
	}

	@Override public void close(int result) {
		// Runs for OK and Cancel alike, so the last page is remembered either way.
		PreferencesUtil.putStringOrRemove(prefs, lastPageKey, pagePanel.getSelectedPath(), null);
		if(isNew)
			ProjectPreferences.removePreferences(prefs);
		super.close(result);
	}

	//---- external control -----------------------------------------------------------------------

	public PathTreeRegistry getPages() {
		return pages;
	}

	public String getCurrentPage()  {
		return pagePanel.getSelectedPath();
	}

	public void selectPage(String path) {
		pagePanel.setSelectedPath(path);
	}

	/**
	 * Both fields can be null while construction is still under way; enabled only when the
	 * selected page can restore defaults.
	 */
	final void updateToolButton() {
		if(pagePanel != null && toolButton != null) {
			SelectionCommands p = pagePanel.getSelectedPage();
			toolButton.setEnabled(p != null && p.canRestoreDefaults());
		}
	}

	//---- utilities ------------------------------------------------------------------------------

	static String[] resolvePaths(String baseDir, String[] paths, Component parent, String title) {
		String[] newPaths = new String[paths.length];
		String[] tempPaths = new String[paths.length];
		boolean escapesBasedir = false;

		for(int i = 0; i < paths.length; i++) {
			newPaths[i] = StringUtil.relativePathOpt(baseDir, paths[i], false);
			// The reference check works because relativePathOpt returns the same string when it
			// makes nothing relative. A second call with the flag set is then tried, and a result
			// starting with ".." marks a path outside baseDir. For example, /home/lib/a.jar
			// against /home/p would give ../lib/a.jar.
			if(newPaths[i] == paths[i]) {
				String temp = StringUtil.relativePathOpt(baseDir, paths[i], true);
				if(temp.startsWith("..")) {
					tempPaths[i] = temp;
					escapesBasedir = true;
				}
			}
		}

		// If no path leaves baseDir, the first-pass results are returned without asking.
		if(!escapesBasedir)
			return newPaths;

		// build list of paths that escape from basedir
		int count = 0;
		StringBuilder oldList = new StringBuilder();
		StringBuilder tempList = new StringBuilder();
		for(int i = 0; i < tempPaths.length; i++) {
			if(tempPaths[i] != null) {
				if(oldList.length() > 0) {
					oldList.append('\n');
					tempList.append('\n');
				}
				oldList.append("  ").append(newPaths[i]);
				tempList.append("  ").append(tempPaths[i]);
				// The message lists each original path next to its ".." form, using one of two
				// message ids depending on whether the count is one or more.
				count++;
			}
		}

		// ask user
		String message = ProjectMessages.formatString(
			(count == 1) ? 266 : 267,
			oldList,
			tempList);

		LabelTextArea messageLabel = new LabelTextArea(message);
		messageLabel.setLineWrap(false);
		messageLabel.setOpaque(true);

		JScrollPane sp = new JScrollPane(messageLabel);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.setViewportBorder(BorderFactory.createEmptyBorder());

		// On yes only the escaping entries take their ".." form; on no they keep their original
		// paths.
		if(MessageDialog.showYesNoQuestion(parent, title, sp)) {
			// user agreed -> use paths with leading "../"
			for(int i = 0; i < newPaths.length; i++) {
				if(tempPaths[i] != null)
					newPaths[i] = tempPaths[i];
			}
		}

		return newPaths;
	}

	//---- FormDialog -----------------------------------------------------------------------------

	@Override public String getHelpId() {
		// The selected page's alternative help id wins; otherwise the general projects topic is
		// used.
		PreferencePageNode sp = pagePanel.getSelectedNode();
		if(sp != null && sp.getAltId() != null)
			return sp.getAltId();
		return "ui.projects";
	}
}
