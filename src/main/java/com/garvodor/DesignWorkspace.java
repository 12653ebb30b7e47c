/*
 * Hosts the designer's form-editing area: a tab pane of FormTab components with palette,
 * structure, inspector, bindings and error-log panels around it in nested SplitContainers. Project
 * changes go through setProject, which records the active project in preferences, reopens that
 * project's saved tabs and refreshes action states. confirmCloseProject stores the open-tab list
 * before closing the tabs, so the list can be restored the next time the project is set. Tab
 * selection changes pass from stateChanged to a deferred refreshSelection, which moves the
 * selected tab's panels into the side containers and points the shared actions at its designer.
 * Panel sizes, panel visibility and perspective are read from preferences in the constructor and
 * written back by savePreferences.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Design workspace.
 */
public class DesignWorkspace extends JPanel
	implements DesignListener, ModelEventListener, FocusListener, ChangeListener
{
	/**
	 * Property name fired by setPerspective with the old and new LayoutStyle.
	 */
	public static final String PERSPECTIVE_PROPERTY = "perspective";
	/**
	 * Property name fired by setProject with the old and new ProjectFile, either of which may be
	 * null.
	 */
	static final String PROJECT_PROPERTY = "project";

	/**
	 * Put in front of the tab title by newForm, so a form that has not been saved yet shows as
	 * modified from the start.
	 */
	private static final String MODIFIED_PREFIX = "* ";

	/**
	 * Defaults are in unscaled units: loadPreferences scales them, and savePreferences passes them
	 * alongside the unscaled split sizes.
	 */
	private static final int DEFAULT_PALETTE_WIDTH = 120;
	private static final int DEFAULT_INSPECTOR_WIDTH = 250;
	private static final int DEFAULT_STRUCTURE_HEIGHT = 250;
	private static final int DEFAULT_STRUCTURE_WIDTH = 250;
	private static final int DEFAULT_BINDINGS_HEIGHT = 150;
	private static final int DEFAULT_ERRORLOG_HEIGHT = 150;

	/**
	 * Absolute paths of project files, read from and written to the "recentproject" key of the
	 * global "opened" node.
	 */
	private final RecentList<String> recentProjects = new RecentList<>();
	/**
	 * Absolute paths of form files for the current project, restored and stored with that
	 * project's open tabs under "recentfile".
	 */
	final RecentList<String> recentFiles = new RecentList<>();

	/**
	 * Holds the pending refresh that stateChanged hands to StringUtil.invokeLaterIfCurrent.
	 */
	private final ValueHolder<Runnable> stateChangeQueue = new ValueHolder<>();

	/**
	 * Starts as CLASSIC, which matches the constructor's layout, so a stored CLASSIC perspective
	 * makes setPerspective return early without moving any panel.
	 */
	private LayoutStyle perspective = LayoutStyle.CLASSIC;

	// Actions
	final SharedAction newProjectAction = new NewProjectAction(this);
	/**
	 * Actions built with this workspace receive it as their context; updateActionStates and
	 * refreshSelection later set their enabled state or the designer they act on.
	 */
	final SharedAction openProjectAction = new OpenFileAction(this);
	/**
	 * Shares recentProjects; setProject marks the active project file on it.
	 */
	final FileHandlerAdapter projectRecentAction = new FileHandlerAdapter(this, recentProjects);
	final SharedAction projectPropertiesAction = new OpenDialogAction(this);
	final SharedAction closeProjectAction = new HelpAction(this);
	final SharedAction newFormAction = new ApplyTemplateAction(this);
	final SharedAction openFormAction = new OpenFormAction(this);
	/**
	 * Shares recentFiles; refreshSelection marks the selected tab's file on it.
	 */
	final RecentFileSelectionHandler recentFilesMenu = new RecentFileSelectionHandler(this, recentFiles);
	final SharedAction closeFormAction = new PerformAction(this);
	final SharedAction closeAllFormsAction = new CopyAction(this);
	final SharedAction saveFormAction = new ClearAction(this);
	final DeleteSelectionAction saveFormAsAction = new DeleteSelectionAction(this);
	final SharedAction saveAllFormsAction = new SaveAllFormsAction(this);
	final SharedAction importFormsAction = new OpenFilesAction(this);
	/**
	 * refreshSelection gives these eight actions the selected designer, or null when no tab is
	 * selected.
	 */
	final ActionBaseWithName undoAction = new MainWindowUndoAction();
	final ActionBaseWithName redoAction = new MainWindowRedoAction();
	final ActionBaseWithName cutAction = new StructureViewAction();
	final ActionBaseWithName copyAction = new CopyToClipboardAction();
	final ActionBaseWithName pasteAction = new SizeViewAction();
	final ActionBaseWithName renameAction = new RenameAction();
	final ActionBaseWithName deleteAction = new DeleteAction();
	final ActionBaseWithName refreshAction = new RefreshAction();

	/**
	 * Receives the designer from both updateActionStates and refreshSelection, and the active look
	 * and feel from updateLookAndFeel.
	 */
	final PreviewFormAction previewMenu = new PreviewFormAction();
	final DesignerAction generateJavaCodeAction = new ActionForwarder(this);

	/**
	 * These five receive the selected designer, or null, in updateActionStates.
	 */
	final DesignerAction localizeAction = new OpenDesignerAction();
	final DesignerAction newLocaleAction = new LocaleChooserAction();
	final DesignerAction deleteLocaleAction = new ChooseLocaleAction();
	final DesignerAction externalizeStringsAction = new ToolbarAction();
	final DesignerAction internalizeStringsAction = new ToolAction();

	final SharedAction preferencesAction = new PreferencesAction(this);
	final SharedAction activateDesignerAction = new RunAction(this);
	final SharedAction activateStructureAction = new PlaceholderAction(this);
	final SharedAction activatePropertiesAction = new UndoAction(this);
	final SharedAction activateBindingsAction = new ViewModeAction(this);
	final SharedAction activateErrorLogAction = new CloseAllAction(this);
	final SharedAction nextFormAction = new NextFormAction(this);
	final SharedAction previousFormAction = new ActionCommandButton(this);
	/**
	 * Each perspective action is bound to one LayoutStyle value.
	 */
	final SharedAction perspectiveClassicAction = new PerspectiveAction(this, LayoutStyle.CLASSIC);
	final SharedAction perspectiveWideAction = new PerspectiveAction(this, LayoutStyle.WIDE);
	final SharedAction showBindingsViewAction = new ShortcutAction(this);
	// End of Actions

	final LookAndFeelComboBox lookAndFeelComboBox = new LookAndFeelComboBox();
	/**
	 * refreshSelection hands it the selected designer, or null.
	 */
	final LocaleComboBox localeComboBox = new LocaleComboBox();

	JButton generateJavaCodeButton;

	/**
	 * Holds only FormTab components; every index-based access in this class casts getComponentAt
	 * to FormTab.
	 */
	final HoverButtonState tabbedPane;

	/**
	 * Frames whose content refreshSelection swaps between the selected tab's panels and the shared
	 * default panels.
	 */
	private final DialogFrame structureContainer;
	private final DialogFrame inspectorContainer;
	private final DialogFrame bindingsContainer;
	private final DialogFrame errorLogContainer;
	private final DialogFrame paletteContainer;

	/**
	 * wideSplit's last slot holds structureContainer only in the WIDE perspective; in CLASSIC it
	 * sits first in structureSplit.
	 */
	private final SplitContainer wideSplit;
	private final SplitContainer mainSplit;
	private final SplitContainer bindingsSplit;
	private final SplitContainer errorLogSplit;
	private final SplitContainer structureSplit;

	/**
	 * Placeholder designer that backs the shared side panels and the palette while no form tab is
	 * selected.
	 */
	private final FormDesignerPanel defaultModelHolder;

	/**
	 * Shared panels shown whenever no tab is selected; each tab brings its own set.
	 */
	private final ComponentTreePanel componentTreePanel;
	private final PropertiesViewPanel componentListPanel;
	private final FormBindingsPanel bindingsPanel;
	private final ErrorLogDialog errorLogDialog;
	private final PalettePanel palettePanel;

	// The current project
	ProjectFile project;
	/**
	 * Wired to the close buttons on the bindings and error-log frames.
	 */
	private final SharedAction hideBindingsAction = new ReloadAction(this);
	private final SharedAction hideErrorLogAction = new ApplyAction(this);

	/**
	 * Sizes in scaled pixels, filled by loadPreferences and pushed into the splits by
	 * applyDividerLocations.
	 */
	private int paletteWidth;
	private int inspectorWidth;
	private int structureHeight;
	private int structureWidth;
	private int bindingsHeight;
	private int errorLogHeight;

	/**
	 * Builds the nested splits: wideSplit holds mainSplit, which holds paletteContainer,
	 * errorLogSplit and structureSplit; errorLogSplit wraps bindingsSplit, which wraps the tab
	 * pane. All side panels start on defaultModelHolder, so they have content before any form tab
	 * is selected. refreshSelection swaps in the selected tab's panels.
	 */
	DesignWorkspace() {
		super(new BorderLayout());

		defaultModelHolder = new FormDesignerPanel();

		componentTreePanel = new ComponentTreePanel(defaultModelHolder);
		componentListPanel = new PropertiesViewPanel(defaultModelHolder);
		bindingsPanel = new FormBindingsPanel(defaultModelHolder);
		errorLogDialog = new ErrorLogDialog(defaultModelHolder);
		palettePanel = new PalettePanel(defaultModelHolder);
		// Stays disabled until refreshSelection finds a selected designer.
		palettePanel.setEnabled(false);

		tabbedPane = new HoverButtonState();
		tabbedPane.setClosable(true);
		tabbedPane.setMovable(true);
		// Selection changes, tab close and popup requests, and focus on the pane all come back to
		// this workspace.
		tabbedPane.addChangeListener(this);
		tabbedPane.setModelListener(this);
		tabbedPane.addFocusListener(this);

		structureContainer = new DialogFrame(componentTreePanel);
		inspectorContainer = new DialogFrame(componentListPanel);
		bindingsContainer = new DialogFrame(bindingsPanel);
		errorLogContainer = new DialogFrame(errorLogDialog);
		paletteContainer = new DialogFrame(palettePanel);

		// Both frames start hidden; loadPreferences shows them again if they were visible when
		// preferences were last saved.
		bindingsContainer.setVisible(false);
		errorLogContainer.setVisible(false);

		addCloseButton(bindingsContainer, hideBindingsAction);
		addCloseButton(errorLogContainer, hideErrorLogAction);

		bindingsSplit = new SplitContainer(true, true);
		// These sizes hold only until addNotify replaces them with the scaled values from
		// preferences.
		bindingsSplit.setLastSize(DEFAULT_BINDINGS_HEIGHT);
		bindingsSplit.setMiddleComponent(tabbedPane);
		bindingsSplit.setLastComponent(bindingsContainer);

		errorLogSplit = new SplitContainer(true, true);
		errorLogSplit.setLastSize(DEFAULT_ERRORLOG_HEIGHT);
		errorLogSplit.setMiddleComponent(bindingsSplit);
		errorLogSplit.setLastComponent(errorLogContainer);

		structureSplit = new SplitContainer(true, true);
		structureSplit.setFirstSize(DEFAULT_STRUCTURE_HEIGHT);
		structureSplit.setFirstComponent(structureContainer);
		structureSplit.setLastComponent(inspectorContainer);

		mainSplit = new SplitContainer(false, true);
		mainSplit.setFirstSize(DEFAULT_PALETTE_WIDTH);
		mainSplit.setLastSize(DEFAULT_INSPECTOR_WIDTH);
		mainSplit.setFirstComponent(paletteContainer);
		mainSplit.setMiddleComponent(errorLogSplit);
		mainSplit.setLastComponent(structureSplit);

		// No first component; setPerspective fills the last slot in WIDE mode.
		wideSplit = new SplitContainer(false, true);
		wideSplit.setMiddleComponent(mainSplit);

		add(wideSplit, BorderLayout.CENTER);

		// Must follow construction of every split and frame, because it shows frames and calls
		// setPerspective, which moves structureContainer.
		loadPreferences();

		// At this point there is no project and no tab, so project and form actions start
		// disabled.
		updateActionStates();

		// listen for look and feel changes after having loaded the preferences
		LookAndFeelManager.addChangeListener(e -> updateLookAndFeel());

		// register .jfd extension providing this workspace
		FormGlobals.getContext().addNamedListener(".jfd", this);
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// set divider locations
		applyDividerLocations();
		// The sizes are applied once now and again on a later event-queue pass, after the events
		// already queued at this point have run.
		EventQueue.invokeLater(() -> applyDividerLocations());
	}

	private void applyDividerLocations() {
		mainSplit.setFirstSize(paletteWidth);
		mainSplit.setLastSize(inspectorWidth);
		structureSplit.setFirstSize(structureHeight);
		// structureWidth only has a visible effect in the WIDE perspective, where wideSplit's last
		// slot holds the structure panel.
		wideSplit.setLastSize(structureWidth);
		bindingsSplit.setLastSize(bindingsHeight);
		errorLogSplit.setLastSize(errorLogHeight);
	}

	private boolean isBindingsVisible() {
		return bindingsContainer.isVisible();
	}

	private void showBindings() {
		bindingsContainer.setVisible(true);
	}

	final void hideBindings() {
		bindingsContainer.setVisible(false);
	}

	private boolean isErrorLogVisible() {
		return errorLogContainer.isVisible();
	}

	final void showErrorLog() {
		errorLogContainer.setVisible(true);
	}

	final void hideErrorLog() {
		errorLogContainer.setVisible(false);
	}

	/**
	 * Appends a separator and a close button to the frame's tool bar; each call adds another pair.
	 */
	private void addCloseButton(DialogFrame frame, Action closeAction) {
		JButton close = new ToolButton(closeAction);
		close.setIcon(IconLoader.getIcon("com/formdev/toolkit/resources/tab_close.png"));
		close.setRolloverIcon(IconLoader.getIcon("com/formdev/toolkit/resources/tab_close_hover.png"));
		close.setToolTipText("Close");

		ActionToolBar buttonBar = frame.getToolBar();
		buttonBar.addSeparator();
		buttonBar.add(close);
	}

	public void addRecentProject(ProjectFile newProject) {
		// The path is recorded before the close confirmation, so it stays in the recent list even
		// if the user cancels.
		recentProjects.addRecent(newProject.getFile().getAbsolutePath());

		// confirm close previous project, close open forms, etc
		if (!confirmCloseProject())
			return;

		// set as active project
		setProject(newProject);
	}

	public boolean openFile(File file) {
		return openProjectFile(file, true);
	}

	/**
	 * Returns true at once if the file is already the current project. A load failure drops the
	 * path from the recent list and returns false before the current project is touched. Passing
	 * false for confirmClose skips closing the open forms.
	 */
	private boolean openProjectFile(File file, boolean confirmClose) {
		if (project != null && project.getFile().equals(file))
			return true;

		// load project
		ProjectFile newProject = new ProjectFile(file);
		if (!newProject.loadReporting(this)) {
			recentProjects.removeItem(newProject.getFile().getAbsolutePath());
			return false;
		}

		// confirm close previous project, close open forms, etc
		if (confirmClose && !confirmCloseProject())
			return false;

		// set as active project
		setProject(newProject);
		return true;
	}

	/**
	 * Does nothing without a project; otherwise setProject(null) falls back to the project from
	 * ProjectPreferences.openProject.
	 */
	public void closeProject() {
		if (project == null)
			return;

		// confirm close project, close open forms, etc
		if (!confirmCloseProject())
			return;

		setProject(null);
	}

	/**
	 * Confirm close of the current project.
	 */
	public boolean confirmCloseProject() {
		// Store the list of open files before the forms are closed.
		storeOpenFiles();

		// Returns false, leaving every tab open, when any tab refuses to close.
		return closeAllForms();
	}

	public ProjectFile getProject() {
		return project;
	}

	private void setProject(ProjectFile newProject) {
		// Even the fallback may be null; the rest of this method handles a null project.
		if (newProject == null) {
			// If we don't have a project, then open the default project.
			newProject = ProjectPreferences.openProject(this);
		}

		ProjectFile oldProject = project;
		project = newProject;

		// The global "opened" node records which project to reopen at the next start.
		Preferences preferences = PreferencesHolder.getPreferences().node("opened");

		if (newProject != null) {
			String path = newProject.getFile().getAbsolutePath();
			recentProjects.addRecent(path);

			preferences.put("activeproject", path);
		} else
			preferences.remove("activeproject");

		projectRecentAction.setSelectedFile((newProject != null) ? newProject.getFile() : null);

		// Restore open forms
		restoreOpenFiles();

		updateActionStates();

		((AppStartup) FormGlobals.getContext()).projectOpened(newProject);

		firePropertyChange(PROJECT_PROPERTY, oldProject, newProject);
	}

	/**
	 * Creates a tab with an unsaved model and selects it. The designer is marked modified only
	 * when a file is given; importFormClass always passes one.
	 */
	public FormDesignerPanel newForm(File file, FormModel model) {
		// a new model gets the project's class loader, as loadFormModel gives a loaded one
		ModelSupport.initialize(model, FormGlobals.getContext().wrapProject(project));
		FormTab tab = new FormTab(this, file, true, model);
		// A new form's tab title always starts with MODIFIED_PREFIX.
		tabbedPane.addTab(MODIFIED_PREFIX + tab.getTabTitle(), tab.getTabIcon(), tab, tab.getFilePath());
		tabbedPane.setSelectedComponent(tab);

		updateActionStates();

		if (file != null)
			tab.designer.setModified(true);

		return tab.designer;
	}

	/**
	 * Open a form, optionally activate it.
	 *
	 * @param file              the form file
	 * @param activate          <code>true</code> activate the form;
	 *                          <code>false</code> open the form in background
	 */
	public void openForm(File file, boolean activate) {
		openFormTab(file, activate, true);
	}

	/**
	 * Passing false for activeOpened creates the tab without a model even when it is selected;
	 * refreshSelection then loads it through ensureLoaded.
	 */
	void openFormTab(File file, boolean activate, boolean activeOpened) {
		// avoid duplicate open of forms
		FormTab tab = findOpenTab(file);
		if (tab != null) {
			if (activate)
				tabbedPane.setSelectedComponent(tab);
			return;
		}

		// load the form model only if the form is activated
		FormModel model = null;
		// If loading fails, the error has already been shown and no tab is created.
		if (activate && activeOpened) {
			model = loadFormModel(file);
			if (model == null)
				return;
		}

		tab = new FormTab(this, file, false, model);
		tabbedPane.addTab(tab.getTabTitle(), tab.getTabIcon(), tab, tab.getFilePath());
		if (activate)
			tabbedPane.setSelectedComponent(tab);

		// update action states
		updateActionStates();
	}

	/**
	 * Returns null after showing an error on IOException. The path is dropped from recentFiles
	 * only when the file no longer exists, so a file that exists but fails to parse stays listed.
	 */
	final FormModel loadFormModel(File file) {
		FormModel model = null;
		try {
			model = FormFileLoader.loadFile(file, ProjectClassLoaders.getClassLoader(FormGlobals.getContext().wrapProject(project)));
			recentFiles.addRecent(file.getAbsolutePath());
		} catch (IOException ex) {
			// Remove the file from the list. It was not found.
			if (!file.exists())
				recentFiles.removeItem(file.getAbsolutePath());

			MessageDialog.showError(this,
				ResourceStrings.getString(512),
				ex.getMessage());
		}
		return model;
	}

	/**
	 * Close the selected form.
	 */
	public void closeSelectedForm() {
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.closeIfAllowed();
	}

	public boolean closeAllForms() {
		// Confirm the close of all forms.
		if (!canCloseAllForms())
			return false;

		// Clears the selection first, so removing tabs does not select, and thereby load, each
		// following tab just before it is closed too.
		tabbedPane.setSelectedIndex(-1);
		// Closes from last to first so the indexes of the tabs still to be closed remain valid.
		for (int i = tabbedPane.getTabCount() - 1; i >= 0; i--)
			((FormTab) tabbedPane.getComponentAt(i)).closeForm();
		return true;
	}

	/**
	 * Stops at the first tab that refuses; later tabs are not asked.
	 */
	private boolean canCloseAllForms() {
		for (int i = tabbedPane.getTabCount() - 1; i >= 0; i--)
			if (!((FormTab) tabbedPane.getComponentAt(i)).confirmClose())
				return false;
		return true;
	}

	public void saveSelected() {
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.saveIfModified();
	}

	public void saveSelectedAs() {
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.saveAs();
	}

	/**
	 * Saves in tab order and stops at the first failed save, leaving later tabs unsaved and
	 * returning false.
	 */
	public boolean saveAllForms() {
		for (int i = 0, count = tabbedPane.getTabCount(); i < count; i++)
			if (!((FormTab) tabbedPane.getComponentAt(i)).saveIfModified())
				return false;
		return true;
	}

	/**
	 * Convert a source file into a new form.
	 */
	public void importFormClass(File file, boolean activate) {
		// The class loader is fetched with a null project, unlike loadFormModel, which uses the
		// current project.
		ClassLoader loader = ProjectClassLoaders.getClassLoader(null);
		try {
			ImportedFormLoader formLoader = ComponentConverters.convert(new FileResource(file), FormGlobals.getContext().wrapProject(project), loader);

			// Load the model from the java source.
			FormModel model = formLoader.loadModel();

			// Calculate the name of the file.
			String javaPath = file.getAbsolutePath();

			// For example "/src/Foo.java" becomes "/src/Foo.jfd". A path without a dot throws from
			// substring, which the catch below reports.
			String formPath = javaPath.substring(0, javaPath.lastIndexOf('.')) + ".jfd";

			// Open the form.
			FormDesignerPanel formEditor = newForm(new File(formPath), model);

			// Problems found during conversion are logged into the new form's editor.
			formLoader.logProblems(formEditor);
		} catch (Exception ex) {
			// Any failure during conversion, loading or opening is printed and shown with the
			// source path and the exception message.
			ex.printStackTrace();
			MessageDialog.showError(this,
				ResourceStrings.getString(532),
				ResourceStrings.getFormattedString(533, file.getAbsolutePath(), ex.getMessage()));
		}
	}

	/**
	 * Generate Java code for the selected form.
	 */
	public void generateJavaForSelectedForm() {
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.generateJava(false);
	}

	/**
	 * Get the perspective in the workspace.
	 */
	public LayoutStyle getPerspective() {
		return perspective;
	}

	/**
	 * Set the perspective in the workspace.
	 */
	public void setPerspective(LayoutStyle perspective) {
		// Setting the current value again returns without moving panels or firing an event.
		if (perspective == this.perspective)
			return;

		LayoutStyle oldPerspective = this.perspective;
		this.perspective = perspective;

		// move palette container
		switch (perspective) {
			case CLASSIC:
				wideSplit.setLastComponent(null);
				structureSplit.setFirstComponent(structureContainer);
				break;

			case WIDE:
				structureSplit.setFirstComponent(null);
				wideSplit.setLastComponent(structureContainer);
				break;
		}
		// Forces layout of the split tree after a panel has moved between splits.
		wideSplit.revalidate();

		// property change
		firePropertyChange(PERSPECTIVE_PROPERTY, oldPerspective, perspective);
	}

	/**
	 * Transfer the focus to the form designer.
	 */
	public void focusSelectedComponent() {
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.designer.requestFocus();
	}

	public void focusSelectedInspector() {
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.propertiesViewPanel.requestFocus();
	}

	public void focusSelectedStructure() {
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.componentTreePanel.requestFocus();
	}

	public void showBindingsAndFocus() {
		showBindings();

		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.bindingsPanel.requestFocus();
	}

	public void showErrorLogAndFocus() {
		showErrorLog();

		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.errorLog.requestFocus();
	}

	/**
	 * Select the next tab in the tabbed pane.
	 */
	public void selectNextTab() {
		// Wraps around: with three tabs and index 2 selected, index becomes 0. With no selection
		// (-1) it moves to 0. Fewer than two tabs is a no-op.
		if (tabbedPane.getTabCount() <= 1)
			return;

		int index = tabbedPane.getSelectedIndex();
		index++;
		if (index >= tabbedPane.getTabCount())
			index = 0;
		tabbedPane.setSelectedIndex(index);
	}

	/**
	 * Select the previous tab in the tabbed pane.
	 */
	public void selectPreviousTab() {
		if (tabbedPane.getTabCount() <= 1)
			return;

		int index = tabbedPane.getSelectedIndex();
		index--;
		// From index 0 this wraps to the last tab, and so does a selection of -1, which becomes
		// -2.
		if (index < 0)
			index = tabbedPane.getTabCount() - 1;
		tabbedPane.setSelectedIndex(index);
	}

	/**
	 * Get the current form designer panel.
	 */
	public FormDesignerPanel getSelectedDesigner() {
		FormTab tab = getSelectedTab();
		return (tab != null) ? tab.designer : null;
	}

	private FormTab getSelectedTab() {
		// Returns null when no tab is selected.
		return (FormTab) tabbedPane.getSelectedComponent();
	}

	/**
	 * Lets the selected designer restore its class loader if it needs to; a no-op without a
	 * selected tab.
	 */
	void updateSelectedDesigner() {
		FormDesignerPanel designer = getSelectedDesigner();
		if (designer != null)
			designer.restoreClassLoaderIfNeeded();
	}

	/**
	 * Checks if it is OK to close this workspace.
	 */
	boolean canClose() {
		return canCloseAllForms();
	}

	/**
	 * Find the open tab for a particular form.
	 *
	 * @param file the form
	 */
	private FormTab findOpenTab(File file) {
		// Tabs flagged closed are skipped. file must not be null, because equals is called on it.
		for (int i = tabbedPane.getTabCount() - 1; i >= 0; i--) {
			FormTab tab = (FormTab) tabbedPane.getComponentAt(i);
			if (!tab.closed && file.equals(tab.file))
				return tab;
		}
		return null;
	}

	/**
	 * Update the states of actions according to the selected form tab.
	 */
	final void updateActionStates() {
		// Most actions need at least one tab, nextFormAction and previousFormAction need
		// two, saveFormAction needs a modified selected tab, and saveAllFormsAction needs any modified
		// tab.
		projectPropertiesAction.setEnabled(project != null);
		// The default project cannot be closed, so its close action stays disabled.
		closeProjectAction.setEnabled(project != null && !ProjectPreferences.isDefaultProject(project.getFile()));

		FormTab tab = getSelectedTab();
		FormDesignerPanel designer = (tab != null) ? tab.designer : null;
		int tabCount = tabbedPane.getTabCount();

		closeFormAction.setEnabled(tabCount > 0);
		closeAllFormsAction.setEnabled(tabCount > 0);
		saveFormAction.setEnabled(tab != null && tab.isModified());
		// Stops scanning at the first modified tab found.
		boolean anyModified = false;
		for (int i = 0; i < tabCount; i++)
			if (((FormTab) tabbedPane.getComponentAt(i)).isModified()) {
				anyModified = true;
				break;
			}
		saveFormAsAction.setDesigner(designer);
		saveAllFormsAction.setEnabled(anyModified);
		previewMenu.setFormEditor(designer);
		generateJavaCodeAction.setDesigner(designer);

		localizeAction.setDesigner(designer);
		newLocaleAction.setDesigner(designer);
		deleteLocaleAction.setDesigner(designer);
		externalizeStringsAction.setDesigner(designer);
		internalizeStringsAction.setDesigner(designer);

		activateDesignerAction.setEnabled(tabCount > 0);
		activateStructureAction.setEnabled(tabCount > 0);
		activatePropertiesAction.setEnabled(tabCount > 0);
		// Needs a selected designer whose toolkit reports preview mode.
		activateBindingsAction.setEnabled(tabCount > 0 && designer != null && designer.getUIToolkit().isPreviewMode());
		activateErrorLogAction.setEnabled(tabCount > 0);

		nextFormAction.setEnabled(tabCount > 1);
		previousFormAction.setEnabled(tabCount > 1);
		// Mirrors activateBindingsAction, so it must be set after activateBindingsAction above.
		showBindingsViewAction.setEnabled(activateBindingsAction.isEnabled());

		// Enabled only when the selected designer uses the default toolkit, as decided by
		// ComponentWrappers.
		lookAndFeelComboBox.setEnabled(designer != null && ComponentWrappers.isDefaultToolkit(designer.getUIToolkit()));
	}

	// Preferences

	public Preferences getPreferences() {
		return PreferencesHolder.getPreferences();
	}

	private void loadPreferences() {
		// Load the preferences.
		Preferences preferences = PreferencesHolder.getPreferences();

		// Stored values are unscaled; they are scaled here, and savePreferences unscales the split
		// sizes before storing them.
		paletteWidth = ScaleUtils.scale(preferences.getInt("workspace.palette.width", DEFAULT_PALETTE_WIDTH));
		inspectorWidth = ScaleUtils.scale(preferences.getInt("workspace.inspector.width", DEFAULT_INSPECTOR_WIDTH));
		structureHeight = ScaleUtils.scale(preferences.getInt("workspace.structure.height", DEFAULT_STRUCTURE_HEIGHT));
		structureWidth = ScaleUtils.scale(preferences.getInt("workspace.structure.width", DEFAULT_STRUCTURE_WIDTH));
		bindingsHeight = preferences.getInt("workspace.bindingsview.height", DEFAULT_BINDINGS_HEIGHT);
		errorLogHeight = preferences.getInt("workspace.errorlogview.height", DEFAULT_ERRORLOG_HEIGHT);
		// Negative stored heights fall back to the defaults before scaling; the widths are not
		// checked.
		if (bindingsHeight < 0)
			bindingsHeight = DEFAULT_BINDINGS_HEIGHT;
		if (errorLogHeight < 0)
			errorLogHeight = DEFAULT_ERRORLOG_HEIGHT;
		bindingsHeight = ScaleUtils.scale(bindingsHeight);
		errorLogHeight = ScaleUtils.scale(errorLogHeight);

		if (preferences.getBoolean("workspace.bindingsview.visible", false))
			showBindings();
		if (preferences.getBoolean("workspace.errorlogview.visible", false))
			showErrorLog();

		// A stored WIDE value moves structureContainer now; CLASSIC returns early because the
		// field already holds it.
		setPerspective(PreferencesUtil.getEnum(preferences, "workspace.perspective", LayoutStyle.CLASSIC));

		Preferences recent = preferences.node("opened");
		recentProjects.setAll(PreferencesUtil.getStringArray(recent, "recentproject"));
	}

	void savePreferences() {
		// Save the preferences.
		Preferences preferences = PreferencesHolder.getPreferences();

		// Each size is unscaled and passed together with its default to putIntOrRemove.
		PreferencesUtil.putIntOrRemove(preferences, "workspace.palette.width", ScaleUtils.unscale(mainSplit.getFirstSize()), DEFAULT_PALETTE_WIDTH);
		PreferencesUtil.putIntOrRemove(preferences, "workspace.inspector.width", ScaleUtils.unscale(mainSplit.getLastSize()), DEFAULT_INSPECTOR_WIDTH);
		PreferencesUtil.putIntOrRemove(preferences, "workspace.structure.height", ScaleUtils.unscale(structureSplit.getFirstSize()), DEFAULT_STRUCTURE_HEIGHT);
		PreferencesUtil.putIntOrRemove(preferences, "workspace.structure.width", ScaleUtils.unscale(wideSplit.getLastSize()), DEFAULT_STRUCTURE_WIDTH);

		PreferencesUtil.putIntOrRemove(preferences, "workspace.bindingsview.height", ScaleUtils.unscale(bindingsSplit.getLastSize()), DEFAULT_BINDINGS_HEIGHT);
		PreferencesUtil.putIntOrRemove(preferences, "workspace.errorlogview.height", ScaleUtils.unscale(errorLogSplit.getLastSize()), DEFAULT_ERRORLOG_HEIGHT);

		PreferencesUtil.putBooleanOrRemove(preferences, "workspace.bindingsview.visible", isBindingsVisible(), false);
		PreferencesUtil.putBooleanOrRemove(preferences, "workspace.errorlogview.visible", isErrorLogVisible(), false);
		PreferencesUtil.putEnumOrRemove(preferences, "workspace.perspective", perspective, LayoutStyle.CLASSIC);

		Preferences recent = preferences.node("opened");
		PreferencesUtil.putStringArray(recent, "recentproject", recentProjects.toArray(new String[recentProjects.size()]));

		// Remove obsolete preference keys
		preferences.remove("workspace.inspector.divider");
		preferences.remove("workspace.divider.right");
		preferences.remove("workspace.divider.inspector");
		preferences.remove("workspace.divider.left");

		// The open tabs of the current project are saved along with the global preferences.
		storeOpenFiles();
	}

	/**
	 * Use the active project preference key to reload the previously active project.
	 */
	void openActiveProjectLater() {
		// Runs on a later event-queue pass. A missing key or a project that fails to load falls
		// back to setProject(null). The close confirmation is skipped.
		EventQueue.invokeLater(() -> {
			// See if we have an active project to reload.
			Preferences preferences = PreferencesHolder.getPreferences().node("opened");
			String path = preferences.get("activeproject", null);

			if (path != null) {
				if (!openProjectFile(new File(path), false)) {
					// If we can't open the project file, set the active project to default.
					setProject(null);
				}
			} else {
				// If there is no active project, set the active project to default.
				setProject(null);
			}
		});
	}

	/**
	 * Reopens the project's saved tabs in stored order and skips files that no longer exist. Only
	 * the stored active file is selected, and no tab's model is loaded here.
	 */
	private void restoreOpenFiles() {
		Preferences preferences = ProjectPreferences.getProjectPreferences(project);

		Preferences opened = preferences.node("opened");
		String active = opened.get("active", null);
		File activeFile = (active != null) ? new File(active) : null;

		String[] savedFiles = PreferencesUtil.getStringArray(opened, "file");

		// The listener is detached while tabs are added so that each addition does not queue its
		// own refresh; finally reattaches it even if reopening throws.
		tabbedPane.removeChangeListener(this);
		try {
			for (String savedFile : savedFiles) {
				File file = new File(savedFile);
				if (file.exists())
					openFormTab(file, activeFile != null && file.equals(activeFile), false);
			}
		} finally {
			tabbedPane.addChangeListener(this);
		}
		// A single refresh covers all the tabs added above; stateChanged accepts the null event.
		stateChanged(null); // force one change event (because of disabled listener)

		// restore recent files
		recentFiles.setAll(PreferencesUtil.getStringArray(opened, "recentfile"));
	}

	/**
	 * Writes tab paths in tab order, the selected tab's path as "active" (removed when nothing is
	 * selected), and the recent files, all to the current project's "opened" node.
	 */
	private void storeOpenFiles() {
		Preferences preferences = ProjectPreferences.getProjectPreferences(project);

		Preferences opened = preferences.node("opened");
		int count = tabbedPane.getTabCount();

		// store open files
		String[] files = new String[count];
		for (int i = 0; i < count; i++)
			files[i] = ((FormTab) tabbedPane.getComponentAt(i)).file.getAbsolutePath();
		PreferencesUtil.putStringArray(opened, "file", files);

		// store active (front) file
		FormTab selectedTab = getSelectedTab();
		if (selectedTab != null)
			opened.put("active", selectedTab.file.getAbsolutePath());
		else
			opened.remove("active");

		// remove obsolete preference key
		if (project == null)
			opened.remove("filecount");

		// store recent files
		PreferencesUtil.putStringArray(opened, "recentfile", recentFiles.toArray(new String[recentFiles.size()]));
	}

	/**
	 * Invoked on look and feel changes; only the selected designer and the preview menu are
	 * updated.
	 */
	private void updateLookAndFeel() {
		LookAndFeel laf = LookAndFeelManager.getActiveLaf();
		FormTab tab = getSelectedTab();
		if (tab != null)
			tab.designer.setLookAndFeel(laf);
		previewMenu.updateLookAndFeel(laf);
	}

	// Selection change

	public void addChangeListener(ChangeListener l) {
		// Uses the listenerList inherited from JComponent; fireSelectionChanged notifies these
		// listeners.
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Notify all registered change listeners.
	 */
	private void fireSelectionChanged() {
		ChangeNotifier.notifyListeners(listenerList, this);
	}

	/**
	 * This method is called every time a form tab is selected.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// The refresh is deferred and handed to StringUtil.invokeLaterIfCurrent with
		// stateChangeQueue; e is not read and may be null.
		StringUtil.invokeLaterIfCurrent(stateChangeQueue, () -> refreshSelection());
	}

	private void refreshSelection() {
		// close the form if it cannot be loaded
		FormTab tab = getSelectedTab();
		if (tab != null) {
			// A tab that has already been closed is left alone and nothing else is refreshed.
			if (tab.closed) {
				// tab already closed
				return;
			}
			// A tab whose model cannot be loaded is closed if allowed, and the refresh stops
			// there.
			if (!tab.ensureLoaded()) {
				tab.closeIfAllowed();
				return;
			}
		}

		FormDesignerPanel designer;

		// update current/selected file
		recentFilesMenu.setSelectedFile((tab != null) ? tab.file : null);

		// update active panels
		structureContainer.setContent((tab != null) ? tab.componentTreePanel : componentTreePanel);
		inspectorContainer.setContent((tab != null) ? tab.propertiesViewPanel : componentListPanel);
		bindingsContainer.setContent((tab != null) ? tab.bindingsPanel : bindingsPanel);
		errorLogContainer.setContent((tab != null) ? tab.errorLog : errorLogDialog);

		// Close buttons are added again after the frames get their new content.
		addCloseButton(bindingsContainer, hideBindingsAction);
		addCloseButton(errorLogContainer, hideErrorLogAction);

		// update form consumers
		designer = (tab != null) ? tab.designer : null;
		undoAction.setDesigner(designer);
		redoAction.setDesigner(designer);
		cutAction.setDesigner(designer);
		copyAction.setDesigner(designer);
		pasteAction.setDesigner(designer);
		renameAction.setDesigner(designer);
		deleteAction.setDesigner(designer);
		refreshAction.setDesigner(designer);
		previewMenu.setFormEditor(designer);
		localeComboBox.setForm(designer);

		// Without a selected designer, the palette falls back to defaultModelHolder and is
		// disabled.
		palettePanel.setModel((designer != null) ? designer : defaultModelHolder);
		palettePanel.setEnabled(designer != null);

		// switch look and feel
		if (designer != null)
			designer.setLookAndFeel(LookAndFeelManager.getActiveLaf());

		// update and repaint frame
		revalidate();
		repaint();

		// update actions states
		updateActionStates();

		// Listeners hear of the change only after the panels and actions reflect the new
		// selection.
		fireSelectionChanged();

		// Focus goes to the designer, or to this workspace when no tab is selected.
		if (tab != null && tab.designer != null)
			tab.designer.requestFocus();
		else
			requestFocus();
	}

	// ModelEventListener

	@Override
	public void tabCloseRequested(TabbedPaneEvent e) {
		((FormTab) tabbedPane.getComponentAt(e.getTabIndex())).closeIfAllowed();
	}

	/**
	 * Shows a popup with the close and close-all actions at the mouse position on the tab pane.
	 */
	@Override
	public void tabPopupRequested(TabbedPaneEvent e) {
		ActionGroup group = new ActionGroup();
		group.addAction(closeFormAction);
		group.addAction(closeAllFormsAction);
		PopupMenuComponent popupMenu = new PopupMenuComponent(group);
		popupMenu.show(tabbedPane, e.getX(), e.getY());
	}

	// FocusListener

	@Override
	public void focusGained(FocusEvent e) {
		// Focus that lands on the tab pane is passed on to the selected designer.
		FormTab tab = getSelectedTab();
		if (tab != null && tab.designer != null)
			tab.designer.requestFocus();
	}

	@Override
	public void focusLost(FocusEvent e) {
		// nothing to do
	}

	// DesignListener

	@Override
	public void fileChanged(SourceFile file) {
		// Only a non-closed tab open for that file is asked to check for changes.
		FormTab tab = findOpenTab(file.toFile());
		if (tab != null)
			tab.checkFileChanged();
	}

	@Override
	public void fileCreated(SourceFile file) {
	}

	@Override
	public void fileRemoved(SourceFile file) {
		// An open tab is closed only when it has no unsaved edits, so modified forms stay open.
		FormTab tab = findOpenTab(file.toFile());
		if (tab != null && !tab.isModified())
			tab.closeIfAllowed();
	}

	@Override
	public void fileRenamed(SourceFile file) {
	}

	@Override
	public void fileMoved(SourceFile file) {
	}

	@Override
	public void fileSaved(SourceFile file) {
	}
}
