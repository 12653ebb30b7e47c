/*
 * Edits a project's classpath as an ordered list of strings. The constructor reads the ProjectFile
 * from the parent's client property, builds the widgets, binds one set of action objects to both
 * keys and buttons, and copies the project classpath into listModel. Edits stay in listModel until
 * apply writes them back through saveModel; reset reloads from the project, and isModified
 * compares the two arrays. updateButtonStates runs after each settled selection change and each
 * reload, enabling actions from the selection count and the read-only flag.
 */
package com.garvodor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that allows to specify the classpath.
 */
public class ClasspathPanel
	extends JPanel
	implements SelectionCommands, PreferencesProvider
{
	private final ProjectFile project;
	/**
	 * Read once in the constructor; it gates the edit, remove and move actions and disables the
	 * list and add button.
	 */
	private final boolean readOnly;

	private Preferences preferences;

	/**
	 * Working copy edited by the list and the actions; it differs from the project until apply
	 * copies it back.
	 */
	final DefaultListModel<String> listModel = new DefaultListModel<>();

	/**
	 * The same instances handle key bindings and button clicks, which is why updateButtonStates
	 * sets the enabled state on the action and on its button separately.
	 */
	private final DirectoryChooserAction addAction = new DirectoryChooserAction( this );
	final EditClasspathEntryAction editAction = new EditClasspathEntryAction( this );
	private final RemoveItemAction removeAction = new RemoveItemAction( this );
	private final MoveUpAction moveUpAction = new MoveUpAction( this );
	private final ClasspathMoveDownAction moveDownAction = new ClasspathMoveDownAction( this );

	final Icon folderIcon = ResourceIcons.getIcon( ResourceIcons.CLASSPATH );
	final Icon archiveIcon = ResourceIcons.getIcon( ResourceIcons.JAR );

	private static final String ADD_ACTION = "add";
	private static final String REMOVE_ACTION = "remove";
	private static final String MOVE_UP_ACTION = "moveUp";
	private static final String MOVE_DOWN_ACTION = "moveDown";

	public ClasspathPanel( FormElement parentBean ) {
		// The parent bean must carry a ProjectFile under this class key; otherwise the cast or the
		// isReadOnly call fails with an exception.
		this.project = (ProjectFile) parentBean.getClientProperty( ProjectFile.class );
		readOnly = project.isReadOnly();

		// Must run before the configuration below, since it creates the list, label and button
		// fields used there.
		initComponents();

		// configure classpath list
		classpathList.setModel( listModel );
		classpathList.setCellRenderer( new IconListCellRenderer( this ) );

		// configure input/action map
		InputMap inputMap = classpathList.getInputMap();
		// Insert and Delete add and remove entries, Ctrl+Up and Ctrl+Down reorder them; the
		// strings link each key stroke to its action in the action map.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK ), MOVE_UP_ACTION );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK ), MOVE_DOWN_ACTION );
		ActionMap actionMap = classpathList.getActionMap();
		actionMap.put( ADD_ACTION, addAction );
		actionMap.put( REMOVE_ACTION, removeAction );
		actionMap.put( MOVE_UP_ACTION, moveUpAction );
		actionMap.put( MOVE_DOWN_ACTION, moveDownAction );

		// add mouse listener
		classpathList.addMouseListener( new ClasspathMouseHandler( this ) );

		// add selection listener
		classpathList.addListSelectionListener( e -> {
			// Skips intermediate events while a selection is still being dragged, so the states
			// are recomputed once when it settles.
			if( e.getValueIsAdjusting() )
				return;

			updateButtonStates();
		} );

		// add button listeners
		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );
		moveUpButton.addActionListener( moveUpAction );
		moveDownButton.addActionListener( moveDownAction );

		// if read-only, disable some components
		if( readOnly ) {
			// Only add is switched off here; edit, remove and move stay off because
			// updateButtonStates folds readOnly into each of their conditions.
			classpathLabel.setEnabled( false );
			classpathList.setEnabled( false );
			addAction.setEnabled( false );
			addButton.setEnabled( false );
		}

		// initialize list model
		loadModel();
		updateButtonStates();
	}

	@Override
	public Preferences getPreferences() {
		return preferences;
	}

	@Override
	public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
	}

	protected String getParentPath() {
		return project.getParentPath();
	}

	/**
	 * With no parent path the entries come back unchanged; otherwise ProjectDialog.resolvePaths
	 * converts them against it, given this panel and errorMsg for any error report.
	 */
	protected String[] relativizePaths( String[] classPath, String errorMsg ) {
		String parentPath = getParentPath();
		if( parentPath == null )
			return classPath;

		return ProjectDialog.resolvePaths( parentPath, classPath, this, errorMsg );
	}

	@Override
	public boolean apply() {
		// Always reports success; the list contents go to the project as they are.
		saveModel();
		return true;
	}

	@Override
	public boolean cancel() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Order matters here: Arrays.equals compares element by element, so moving one entry alone
		// counts as a change.
		return !Arrays.equals( getItems(), project.getClasspath() );
	}

	@Override
	public boolean canRestoreDefaults() {
		// There are no defaults, so restoreDefaults below does nothing.
		return false;
	}

	@Override
	public void restoreDefaults() {
	}

	@Override
	public void reset() {
		loadModel();
	}

	protected void loadModel() {
		setItems( project.getClasspath() );
	}

	protected void saveModel() {
		project.setClasspath( getItems() );
	}

	protected String[] getItems() {
		// copyInto needs an array at least as long as the model, so it is sized from
		// listModel.size(); an empty list gives an empty array.
		String[] items = new String[listModel.size()];
		listModel.copyInto( items );
		return items;
	}

	protected void setItems( String[] items ) {
		// Replaces the contents instead of merging; items must not be null, as its length is read.
		listModel.clear();
		listModel.ensureCapacity( items.length );

		for( String item : items )
			listModel.addElement( item );
		// Setting the model again clears the list selection, so the states computed next start
		// from no selection.
		classpathList.setModel( listModel );

		updateButtonStates();
	}

	private void updateButtonStates() {
		int[] indices = classpathList.getSelectedIndices();
		int selected = indices.length;
		// Edit needs exactly one selected entry; remove needs at least one.
		boolean hasSelection = !readOnly && selected == 1;
		editAction.setEnabled( hasSelection );
		editButton.setEnabled( hasSelection );

		hasSelection = !readOnly && selected > 0;
		removeAction.setEnabled( hasSelection );
		removeButton.setEnabled( hasSelection );

		// Moving needs at least two entries; a negative result from findFirstGap or findLastGap
		// over the selected indices disables that direction.
		hasSelection = !readOnly && selected > 0 && (listModel.size() > 1);
		boolean canMoveUp = hasSelection && (ListEditorPanel.findFirstGap( indices, 0 ) >= 0);
		boolean canMoveDown = hasSelection && (ListEditorPanel.findLastGap( indices, listModel.size() ) >= 0);
		moveUpAction.setEnabled( canMoveUp );
		moveUpButton.setEnabled( canMoveUp );
		moveDownAction.setEnabled( canMoveDown );
		moveDownButton.setEnabled( canMoveDown );
	}

	/**
	 * Case-insensitive suffix test: "Lib.JAR" and "a.zip" count as archives, "classes" does not.
	 */
	static boolean isArchiveFile( String fileName ) {
		String lowerFileName = fileName.toLowerCase();
		return lowerFileName.endsWith( ".jar" ) || lowerFileName.endsWith( ".zip" );
	}

	protected void configureFileChooser( DirectoryChooser fc ) {
		// An unsaved project has no file, so config is null and is passed on as such to the file
		// view and the shortcut.
		File config = (project.getFile() != null) ? project.getFile().getParentFile() : null;
		fc.setFileView( new FormFileView( config, FormGlobals
			.getContext().wrapProject( project ) ) );
		fc.addShortcut( ProjectMessages.getString( ProjectMessages.JAR_PROJECT_HOME_LABEL ), ResourceIcons.getIcon( ResourceIcons.PROJECT ), config, 0 );
	}

	/**
	 * Lays out a description text, the label, a scrolling list that takes the spare height, and a
	 * button row with the move buttons left and add, edit and remove pushed right.
	 */
	private void initComponents() {
		var textArea1 = new LabelTextArea();
		classpathLabel = new MnemonicLabel();
		var scrollPane1 = new JScrollPane();
		classpathList = new MandatoryList<>();
		var panel1 = new JPanel();
		moveUpButton = new MnemonicButton();
		moveDownButton = new MnemonicButton();
		addButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[300,grow,fill]",
			// rows
			"[center]unrel[center]" +
			"[150,grow,fill]" +
			"[center]" ) );

		//---- textArea1 ----
		textArea1.setText( "Specify the locations of your custom JavaBeans. These are used to load JavaBeans" +
			" for editing forms and for the component palette." );
		add( textArea1, "cell 0 0" );

		//---- classpathLabel ----
		classpathLabel.setTextWithMnemonic( "&Classpath:" );
		// Ties the label's mnemonic to the list, so pressing it moves focus to the list.
		classpathLabel.setLabelFor( classpathList );
		add( classpathLabel, "cell 0 1" );

		//======== scrollPane1 ========
		{
			scrollPane1.setViewportView( classpathList );
		}
		add( scrollPane1, "cell 0 2,growy" );

		//======== panel1 ========
		{
			panel1.setLayout( new MigLayout(
				"insets 0",
				// columns
				"[fill][fill]unrel:push[button,fill][button,fill][button,fill]",
				// rows
				"[center]" ) );

			//---- moveUpButton ----
			moveUpButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/move_up.png" ) );
			moveUpButton.setToolTipText( "Move Up" );
			moveUpButton.setSmallDisabledIcons( true );
			panel1.add( moveUpButton, "cell 0 0" );

			//---- moveDownButton ----
			moveDownButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/move_down.png" ) );
			moveDownButton.setSmallDisabledIcons( true );
			moveDownButton.setToolTipText( "Move Down" );
			panel1.add( moveDownButton, "cell 1 0" );

			//---- addButton ----
			addButton.setTextWithMnemonic( "&Add..." );
			panel1.add( addButton, "cell 2 0" );

			//---- editButton ----
			editButton.setTextWithMnemonic( "&Edit.." );
			panel1.add( editButton, "cell 3 0" );

			//---- removeButton ----
			removeButton.setTextWithMnemonic( "&Remove" );
			panel1.add( removeButton, "cell 4 0" );
		}
		add( panel1, "cell 0 3" );
	}

	private MnemonicLabel classpathLabel;
	MandatoryList<String> classpathList;
	private MnemonicButton moveUpButton;
	private MnemonicButton moveDownButton;
	private MnemonicButton addButton;
	private MnemonicButton editButton;
	private MnemonicButton removeButton;
}
