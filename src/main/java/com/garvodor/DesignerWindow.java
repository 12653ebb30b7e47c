/*
 * Main designer frame: it restores its state from preferences and builds the title, menu bar and
 * tool bar around one DesignWorkspace. Opened files and exit requests are routed through that
 * workspace. The workspace is created before the menus and tool bar because they are filled with
 * its actions and combo boxes. The title follows the workspace's "project" property. Exit runs
 * prepareExit, which lets the workspace refuse to close and otherwise writes workspace and window
 * preferences before System.exit.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

/**
 * Main window
 */
@SuppressWarnings("serial")
class DesignerWindow
	extends JFrame
{
	private final JMenuBar menuBar;
	private final ActionToolBar toolBar;
	final DesignWorkspace mainPanel;
	/**
	 * Application name and version; updateTitle appends the project name to it.
	 */
	private final String baseTitle;
	/**
	 * Holds the window state and bounds; loadPreferences applies saved values to it and
	 * savePreferences reads them back.
	 */
	private final FrameBoundsTracker windowState = new FrameBoundsTracker( this );

	//---- MainFrame --------------------------------------------------------

	DesignerWindow() {
		// load state from preferences
		loadPreferences( PreferencesHolder.getPreferences() );

		// set window icons
		setWindowIcons();

		// update title
		baseTitle = ResourceStrings.getString( 256 ) +
			" " + DebugLog.getVersionString();
		// Runs after loadPreferences, so stored bounds are already applied; with no project yet
		// the title uses the no-project string.
		updateTitle( null );

		// add main panel
		mainPanel = new DesignWorkspace();
		// Keeps the title in step with the workspace's project; a null new value yields the
		// no-project text.
		mainPanel.addPropertyChangeListener( "project",
			e -> updateTitle( (ProjectFile) e.getNewValue() ) );
		// A one-pixel line on the top edge only, between the tool bar and the workspace.
		mainPanel.setBorder( new MatteBorder( 1, 0, 0, 0,	// top
			new ThemeColor( UIManager.getColor( "controlShadow" ).getRGB(), 0xff282828 ) ) );
		// The menu bar and tool bar must come after mainPanel because they take its actions.
		menuBar = createMenuBar();
		setJMenuBar( menuBar );
		toolBar = createToolBar();
		ToolBarOverflowPanel toolBarPanel = new ToolBarOverflowPanel( toolBar );
		toolBarPanel.setBorder( new LabelBorder( 2, 2, 2, 2 ) );
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( toolBarPanel, BorderLayout.NORTH );
		contentPane.add( mainPanel, BorderLayout.CENTER );

		// install drag and drop
		FileDropListener.installDropTarget( this, false );

		// setup listeners
		addWindowListener( new DialogLifecycle( this ) );
		// The frame does not close itself; closing is left to the window listener and the close
		// handler installed in setupListeners.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		mainPanel.openActiveProjectLater();
		setupListeners();

		// repaint later
		EventQueue.invokeLater( () -> repaint() );

		// support automatic help capture
		if( StringUtil.HELP_CAPTURE )
			addComponentListener( new LayoutUpdateListener( this ) );
	}

	private void setWindowIcons() {
		setIconImages( Arrays.asList(
			IconLoader.load( "com/garvodor/common/resources/jformdesigner16.png" ).getImage(),
			IconLoader.load( "com/garvodor/common/resources/jformdesigner24.png" ).getImage(),
			IconLoader.load( "com/garvodor/common/resources/jformdesigner32.png" ).getImage(),
			IconLoader.load( "com/garvodor/common/resources/jformdesigner48.png" ).getImage(),
			IconLoader.load( "com/garvodor/common/resources/jformdesigner64.png" ).getImage(),
			IconLoader.load( "com/garvodor/common/resources/jformdesigner128.png" ).getImage()
		) );
	}

	/**
	 * The title has the form base title, " - ", project name, plus " - " and the running Java
	 * version when that option is on.
	 */
	private void updateTitle( ProjectFile project ) {
		String projectName = (project != null)
			? project.getName()  // project or empty project file
			: ResourceStrings.getString( 266 ); // no project

		String suffix = DebugLog.isJavaVersionShown()
			? (" - " + System.getProperty( "java.version" ))
			: "";

		setTitle( baseTitle + " - " + projectName + suffix );
	}

	void openFiles( String[] args ) {
		// Deferred to the event queue. Only the first argument gets selectFirst true; for a.jfd
		// and b.jfd, only a.jfd is selected.
		EventQueue.invokeLater( () -> {
			for( int i = 0; i < args.length; i++ )
				openFile( args[i], (i == 0) );
		} );
	}

	private void openFile( String path, boolean selectFirst ) {
		// Makes the path absolute and drops . and .. segments, but the suffix tests below use the
		// original path string.
		File file = new File( path ).toPath().toAbsolutePath().normalize().toFile();
		// Dispatch by suffix: project files first, then form files, then any file a converter
		// accepts; anything else is ignored.
		if( path.endsWith( ".jfdproj" ) )
			mainPanel.openFile( file );
		else if( path.endsWith( ".jfd" ) )
			mainPanel.openFormTab( file, selectFirst, false );
		else if( ComponentConverters.hasConverter( new FileResource( file ) ) )
			mainPanel.importFormClass( file, selectFirst );
	}

	DesignWorkspace getMainPanel() {
		return mainPanel;
	}

	//---- setup ------------------------------------------------------------

	private void setupListeners() {
		// platform integration
		WindowSupport.setAboutAction( this, SharedAction.getShared( AboutAction.class ) );
		WindowSupport.addKeyAction( this, mainPanel.preferencesAction );

		// The close handler goes through prepareExit, so the workspace can refuse to close and
		// preferences are saved.
		WindowSupport.setCloseHandler( this::prepareExit );
		// As with command-line files, only the first opened file is selected.
		WindowSupport.setOpenFileHandler( list -> {
			boolean selectFirst = true;
			for( File file : list ) {
				openFile( file.getAbsolutePath(), selectFirst );
				selectFirst = false;
			}
		} );
	}

	//---- MenuBar ----------------------------------------------------------

	private JMenuBar createMenuBar() {
		// Menus are filled in a fixed order from workspace actions; the recent-project and
		// recent-file lists are wrapped in ActionMenu.
		JMenuBar mb = new JMenuBar();

		// File
		MnemonicMenu m = new MnemonicMenu( ResourceStrings.getString( 257 ) );
		m.add( mainPanel.newProjectAction );
		m.add( mainPanel.openProjectAction );
		m.add( new ActionMenu( mainPanel.projectRecentAction ) );
		m.add( mainPanel.projectPropertiesAction );
		m.add( mainPanel.closeProjectAction );
		m.addSeparator();
		m.add( mainPanel.newFormAction );
		m.add( mainPanel.openFormAction );
		m.add( new ActionMenu( mainPanel.recentFilesMenu ) );
		m.addSeparator();
		m.add( mainPanel.closeFormAction );
		m.add( mainPanel.closeAllFormsAction );
		m.addSeparator();
		m.add( mainPanel.saveFormAction );
		m.add( mainPanel.saveFormAsAction );
		m.add( mainPanel.saveAllFormsAction );
		m.addSeparator();
		m.add( mainPanel.importFormsAction );
		// On macOS this action, exit and the AboutAction action are left out of the menus.
		if( !VersionUtil.IS_MAC_OS_X ) {
			m.addSeparator();
			m.add( SharedAction.getShared(ShowDesignerAction.class) );
		}
		mb.add( m );

		// Edit
		m = new MnemonicMenu( ResourceStrings.getString( 258 ) );
		m.add( mainPanel.undoAction );
		m.add( mainPanel.redoAction );
		m.addSeparator();
		m.add( mainPanel.cutAction );
		m.add( mainPanel.copyAction );
		m.add( mainPanel.pasteAction );
		m.addSeparator();
		m.add( mainPanel.renameAction );
		m.add( mainPanel.deleteAction );
		mb.add( m );

		// View
		m = new MnemonicMenu( ResourceStrings.getString( 259 ) );
		m.add( mainPanel.refreshAction );
		m.addSeparator();
		m.add( new SyncCheckBoxMenuItem( mainPanel.perspectiveClassicAction ) );
		m.add( new SyncCheckBoxMenuItem( mainPanel.perspectiveWideAction ) );
		mb.add( m );

		// Form
		m = new MnemonicMenu( ResourceStrings.getString( 260 ) );
		m.add( mainPanel.previewMenu );
		m.addSeparator();
		m.add( mainPanel.localizeAction );
		m.add( mainPanel.newLocaleAction );
		m.add( mainPanel.deleteLocaleAction );
		m.add( mainPanel.externalizeStringsAction );
		m.add( mainPanel.internalizeStringsAction );
		m.addSeparator();
		m.add( mainPanel.generateJavaCodeAction );
		mb.add( m );

		// Window
		m = new MnemonicMenu( ResourceStrings.getString( 262 ) );
		m.add( mainPanel.activateDesignerAction );
		m.add( mainPanel.activateStructureAction );
		m.add( mainPanel.activatePropertiesAction );
		m.add( mainPanel.activateBindingsAction );
		m.add( mainPanel.activateErrorLogAction );
		m.addSeparator();
		m.add( mainPanel.nextFormAction );
		m.add( mainPanel.previousFormAction );
		// On macOS, preferences is left out of this menu; setupListeners registers the action with
		// WindowSupport on every platform.
		if( !VersionUtil.IS_MAC_OS_X ) {
			m.addSeparator();
			m.add( mainPanel.preferencesAction );
		}
		mb.add( m );

		// Help
		m = new MnemonicMenu( ResourceStrings.getString( 263 ) );
		m.add( SharedAction.getShared(ShowHelpAction.class) );
		m.add( SharedAction.getShared(WhatsNewAction.class) );
		m.add( SharedAction.getShared(TipOfTheDayManager.class) );
		m.addSeparator();
		m.add( new CloseWindowAction( FormEditorFacade.getInstance() ) );
		m.add( new ShowInfoAction( FormEditorFacade.getInstance() ) );
		m.add( new ContactSupportAction() );
		// About is likewise in the menu only off macOS; setupListeners hands it to WindowSupport
		// on all platforms.
		if( !VersionUtil.IS_MAC_OS_X ) {
			m.addSeparator();
			m.add( SharedAction.getShared(AboutAction.class) );
		}
		mb.add( m );

		return mb;
	}

	//---- ToolBar ----------------------------------------------------------

	private ActionToolBar createToolBar() {
		// A narrow 3x1 gap, used between adjacent tool bar controls instead of a full separator.
		Dimension smallSep = new Dimension( 3, 1 );

		ActionToolBar tb = new ActionToolBar();
		tb.add( mainPanel.newProjectAction );
		// The component added for the recent-projects list is given open-project as its action;
		// the recent-files entry below works the same way with open-form.
		tb.add( mainPanel.projectRecentAction ).setAction( mainPanel.openProjectAction );
		tb.add( mainPanel.projectPropertiesAction );
		tb.addSeparator();
		tb.add( mainPanel.newFormAction );
		tb.add( mainPanel.recentFilesMenu ).setAction( mainPanel.openFormAction );
		tb.addSeparator();
		tb.add( mainPanel.saveFormAction );
		tb.add( mainPanel.saveAllFormsAction );
		tb.addSeparator();
		tb.add( mainPanel.undoAction );
		tb.add( mainPanel.redoAction );
		tb.addSeparator();
		tb.add( mainPanel.cutAction );
		tb.add( mainPanel.copyAction );
		tb.add( mainPanel.pasteAction );
		tb.addSeparator();
		tb.add( mainPanel.deleteAction );

		tb.addSeparator();
		tb.add( mainPanel.previewMenu );
		tb.addSeparator( smallSep );
		// The look-and-feel combo box and its gap are added only when a custom look and feel is
		// available.
		if( LookAndFeelManager.isCustomLafAvailable() ) {
			tb.add( mainPanel.lookAndFeelComboBox );
			tb.addSeparator( smallSep );
		}
		tb.add( mainPanel.refreshAction );
		tb.addSeparator( smallSep );
		tb.add( mainPanel.localeComboBox );
		tb.addSeparator( smallSep );

		// The five localization actions share one tool bar entry whose default action is localize.
		ActionGroup localizeGroup = new ActionGroup( new Action[] {
			mainPanel.localizeAction,
			mainPanel.newLocaleAction,
			mainPanel.deleteLocaleAction,
			mainPanel.externalizeStringsAction,
			mainPanel.internalizeStringsAction
		} );
		localizeGroup.setDefaultAction( mainPanel.localizeAction );
		tb.add( localizeGroup );
		tb.add( mainPanel.showBindingsViewAction );

		tb.addSeparator();
		mainPanel.generateJavaCodeButton = tb.add( mainPanel.generateJavaCodeAction );
		tb.addSeparator();
		tb.add( SharedAction.getShared(ShowHelpAction.class) );

		// The glue pushes the two perspective actions to the right end of the tool bar.
		tb.add( Box.createHorizontalGlue() );
		tb.addCustomAction( mainPanel.perspectiveClassicAction );
		tb.addCustomAction( mainPanel.perspectiveWideAction );

		return tb;
	}

	//---- preferences ------------------------------------------------------

	private void loadPreferences( Preferences prefs ) {
		// Defaults when nothing is stored: normal state and an 800x600 window at 100,100.
		int extd = prefs.getInt( "mainframe.state", Frame.NORMAL );
		Rectangle bounds = PreferencesUtil.getRectangle( prefs, "mainframe.bounds", new Rectangle( 100, 100, 800, 600 ) );

		windowState.applyBounds( extd, bounds );
	}

	private void savePreferences( Preferences prefs ) {
		// Frame.NORMAL is passed as the default for the state key; the bounds come from the
		// tracker's restore bounds.
		PreferencesUtil.putIntOrRemove( prefs, "mainframe.state", windowState.getExtendedState(), Frame.NORMAL );
		PreferencesUtil.putRectangle( prefs, "mainframe.bounds", windowState.getRestoreBounds() );
	}

	//---- Frame ------------------------------------------------------------

	@Override
	protected JRootPane createRootPane() {
		return new FixedMinHeightWindow( this, this );
	}

	@Override
	public Dimension getMinimumSize() {
		return MinimumSizeRootPane.scaleMinimumSize( super.getMinimumSize(), this );
	}

	//---- exit -------------------------------------------------------------

	boolean prepareExit() {
		// If the workspace refuses, this returns before anything is saved.
		if( !mainPanel.canClose() )
			return false;

		Preferences prefs = PreferencesHolder.getPreferences();
		// Workspace preferences are saved before the window's own, and both are flushed together.
		mainPanel.savePreferences();
		savePreferences( prefs );
		// A failed flush is only printed; the method still returns true and exit proceeds.
		try { prefs.flush(); } catch( BackingStoreException ex ) { ex.printStackTrace(); }

		return true;
	}

	void exit() {
		// System.exit runs only after prepareExit returns true.
		if( prepareExit() )
			exitApplication();
	}

	final void exitApplication() {
		System.exit( 0 );
	}
}
