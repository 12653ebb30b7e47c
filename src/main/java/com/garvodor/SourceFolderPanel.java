package com.garvodor;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that manages a list of source folder paths. Buttons can be used to
 * add, edit and remove items in the list.
 *
 */
public class SourceFolderPanel extends JPanel implements SelectionCommands,
		PreferencesProvider {

	// Constants:
	private static final String ADD_ACTION_KEY = "add";
	private static final String REMOVE_ACTION_KEY = "remove";
	// Fields:
	final DefaultListModel<String> listModel;
	final ChangeDirectoryAction editAction = new ChangeDirectoryAction(this);
	MandatoryList<String> list;
	// Private fields:
	private final ProjectFile settings;
	private final boolean readOnly;
	private Preferences preferences;
	private final AddDirectoryAction addAction = new AddDirectoryAction(this);
	private final RemoveSelectedAction removeAction = new RemoveSelectedAction(
			this);
	// UI fields:
	private MnemonicLabel label;
	private MnemonicButton addButton;
	private MnemonicButton editButton;
	private MnemonicButton removeButton;

	// --------------------------------------------------------------------------
	// Construction
	// --------------------------------------------------------------------------

	public SourceFolderPanel(FormElement formProject) {
		super();
		// The form must carry a ProjectFile client property. The read-only state is fixed here for
		// the panel's lifetime.
		settings = (ProjectFile) formProject
				.getClientProperty(ProjectFile.class);
		readOnly = settings.isReadOnly();
		// Initialize:
		initComponents();
		// initComponents must run first, because it creates the list and buttons used below.
		listModel = new SortedListModel<String>();
		list.setModel(listModel);
		list.setCellRenderer(new ComboCellRenderer(ResourceIcons
				.getIcon(ResourceIcons.PACKAGE_FOLDER)));
		// Insert key -> add directory, delete key -> remove directory
		InputMap inputMap = list.getInputMap();
		// Insert and Delete only fire while the list has focus, since they are bound in its
		// default input map.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), ADD_ACTION_KEY);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_ACTION_KEY);
		// The actions themselves:
		ActionMap actionMap = list.getActionMap();
		actionMap.put(ADD_ACTION_KEY, addAction);
		actionMap.put(REMOVE_ACTION_KEY, removeAction);
		list.addMouseListener(new SourceFolderMouseListener(this));
		// Listen to list selections and update buttons:
		list.addListSelectionListener(event -> updateButtons());
		// Bind the actions to the buttons:
		addButton.addActionListener(addAction);
		editButton.addActionListener(editAction);
		removeButton.addActionListener(removeAction);
		// Disable adding if read-only:
		if (readOnly) {
			// Edit and remove are not disabled here; updateButtons checks readOnly for them.
			label.setEnabled(false);
			list.setEnabled(false);
			addAction.setEnabled(false);
			addButton.setEnabled(false);
		}
		// Now, load the folders:
		loadFromSettings();
		// Enable/disable relevant buttons:
		updateButtons();
	}

	// --------------------------------------------------------------------------
	// PreferencesProvider interface
	// --------------------------------------------------------------------------

	/**
	 * Returns the preferences.
	 */
	@Override
	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Assigns the preferences.
	 * 
	 * @param preferences
	 *            The preferences node.
	 */
	@Override
	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Returns the folder path used to resolve relative paths.
	 */
	protected String getFolderPath() {
		return settings.getParentPath();
	}

	/**
	 * Resolves the given folders relative to {@link #getFolderPath()}, if
	 * there is one.
	 * 
	 * @param userFolders
	 *            The user-entered folders or files.
	 */
	protected String[] resolveRelativePaths(String[] userFolders,
			String description) {
		String folder = getFolderPath();
		if (folder == null) {
			// Without a project folder, paths are returned as entered.
			return userFolders;
		}
		return ProjectDialog.resolvePaths(folder, userFolders, this, description);
	}

	// --------------------------------------------------------------------------
	// SelectionCommands interface
	// --------------------------------------------------------------------------

	@Override
	public boolean apply() {
		// Store the folders back to the settings
		saveToSettings();
		// Calling this writes the current list into the settings before returning true.
		return true;
	}

	@Override
	public boolean cancel() {
		return true;
	}

	@Override
	public boolean isModified() {
		// True when the list differs from the stored folders, compared element by element and in
		// order.
		return !Arrays.equals(getFolders(), settings.getSourceFolders());
	}

	@Override
	public boolean canRestoreDefaults() {
		return false;
	}

	@Override
	public void restoreDefaults() {
	}

	/**
	 * Discards edits by reloading the stored folders.
	 */
	@Override
	public void reset() {
		// reload the original values
		loadFromSettings();
	}

	// --------------------------------------------------------------------------
	// Self
	// --------------------------------------------------------------------------

	/**
	 * Load the data from settings.
	 */
	protected void loadFromSettings() {
		setFolders(settings.getSourceFolders());
	}

	/**
	 * Save data back to settings.
	 */
	protected void saveToSettings() {
		settings.setSourceFolders(getFolders());
	}

	/**
	 * Return the list directly as an array from {@link #listModel}.
	 * 
	 * @return the folder paths as they were entered
	 */
	protected String[] getFolders() {
		// Get list from list model directly:
		String[] folders = new String[listModel.size()];
		// Order matches the list model; an empty list gives an empty array.
		listModel.copyInto(folders);

		return folders;
	}

	/**
	 * Assigns the list to the list model and updates the buttons.
	 * 
	 * @param userFolders
	 *            The full list of user-entered folder paths.
	 */
	protected void setFolders(String[] userFolders) {
		// userFolders must not be null: the list is already cleared when its length is read.
		listModel.clear();
		listModel.ensureCapacity(userFolders.length);
		for (String folder : userFolders) {
			listModel.addElement(folder);
		}
		list.setModel(listModel);
		updateButtons();
	}

	/**
	 * Update button states.
	 */
	private void updateButtons() {
		// only allow single items to be edited
		boolean editEnabled = !readOnly
				&& list.getSelectedIndices().length == 1;
		// Edit needs exactly one selected item, while remove accepts any non-empty selection. Both
		// stay off when read-only.
		editAction.setEnabled(editEnabled);
		editButton.setEnabled(editEnabled);
		// But if there is anything selected, allow a removal
		boolean removeEnabled = !readOnly && !list.isSelectionEmpty();
		removeAction.setEnabled(removeEnabled);
		removeButton.setEnabled(removeEnabled);
	}

	protected void configureChooser(DirectoryChooser chooser) {
		// Without a project file there is no project folder, and null is passed to both the file
		// view and the shortcut.
		final File projectFolder = settings.getFile() != null ? settings
				.getFile().getParentFile() : null;
		chooser.setFileView(new FormFileView(projectFolder, FormGlobals
				.getContext().wrapProject(settings)));

		chooser.addShortcut(
				ProjectMessages.getString(ProjectMessages.PROJECT_HOME_LABEL),
				ResourceIcons.getIcon(ResourceIcons.PROJECT), projectFolder,
				0);
	}

	// --------------------------------------------------------------------------
	// Component initialization
	// --------------------------------------------------------------------------

	private void initComponents() {
		LabelTextArea description = new LabelTextArea();
		label = new MnemonicLabel();
		JScrollPane scrollPane = new JScrollPane();
		list = new MandatoryList<String>();
		JPanel buttonPanel = new JPanel();
		addButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[300,grow,fill]",
			"[center]unrel[center][150,grow,fill][center]"));

		//---- description ----
		description.setText("Specify the locations of your Java source folders. These are used to find images, resource bundles and to generate Java package statements.");
		// Rows are description, label, the list (150 high and growing), then the buttons.
		add(description, "cell 0 0");

		//---- label ----
		label.setTextWithMnemonic("&Java source folders:");
		// Lets the label's mnemonic move focus to the list.
		label.setLabelFor(list);
		add(label, "cell 0 1");

		//======== scrollPane ========
		{
			scrollPane.setViewportView(list);
		}
		add(scrollPane, "cell 0 2,growy");

		//======== buttonPanel ========
		{
			// The first column grows and takes the free space, pushing the three buttons to the
			// right.
			buttonPanel.setLayout(new MigLayout(
				"insets 0",
				"[grow,fill]0[button,fill][button,fill][button,fill]",
				"[center]"));

			//---- addButton ----
			addButton.setTextWithMnemonic("&Add...");
			buttonPanel.add(addButton, "cell 1 0");

			//---- editButton ----
			editButton.setTextWithMnemonic("&Edit...");
			buttonPanel.add(editButton, "cell 2 0");

			//---- removeButton ----
			removeButton.setTextWithMnemonic("&Remove");
			buttonPanel.add(removeButton, "cell 3 0");
		}
		add(buttonPanel, "cell 0 3");
	}

}
