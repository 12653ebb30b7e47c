package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.garvodor.application.JFormDesignerHelpMain;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.plaf.synth.SynthButtonUI;

import org.junit.jupiter.api.Test;

/**
 * The designer's main window, built as DesignerLauncher builds it, and the help viewer as
 * JFormDesignerHelpMain starts it. The main window is not shown: its licence check
 * (DialogLifecycle) runs when it opens. Its workspace is driven through the project and form jobs.
 */
class DesignerWindowTest
{
	@Test
	void mainWindow() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		DesignerWindow[] windows = new DesignerWindow[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerWindow window = windows[0] = window();
			JMenuBar menuBar = window.getJMenuBar();
			assertTrue( menuBar.getMenuCount() >= 5 );
			// each key stroke belongs to one item (Ctrl+Shift+W is Close All)
			HashSet<KeyStroke> keyStrokes = new HashSet<>();
			for( int i = 0; i < menuBar.getMenuCount(); i++ ) {
				JMenu menu = menuBar.getMenu( i );
				assertFalse( menu.getText().isEmpty() );
				assertTrue( menu.getItemCount() > 0, menu.getText() );
				for( int j = 0; j < menu.getItemCount(); j++ ) {
					JMenuItem item = menu.getItem( j );
					if( item != null && item.getAccelerator() != null )
						assertTrue( keyStrokes.add( item.getAccelerator() ), item.getText() );
				}
			}
			assertTrue( count( window.getContentPane(), AbstractButton.class ) > 10 );

			// the View menu's perspective entries show the workspace's perspective from the start
			DesignWorkspace workspace = window.getMainPanel();
			AbstractButton classic = (AbstractButton) menuBar.getMenu( 2 ).getMenuComponent( 2 );
			assertEquals( workspace.getPerspective() == LayoutStyle.CLASSIC, classic.isSelected() );
			// and choosing the active one again leaves it checked
			AbstractButton active = (AbstractButton) menuBar.getMenu( 2 ).getMenuComponent( classic.isSelected() ? 2 : 3 );
			active.doClick( 0 );
			assertTrue( active.isSelected() );
			// without a form, the Form menu's locale and code generation entries are off
			assertFalse( workspace.localizeAction.isEnabled() );
			assertFalse( workspace.generateJavaCodeAction.isEnabled() );
			assertSame( window.getContentPane(), workspace.getParent() );
			window.pack();
			assertTrue( workspace.getWidth() > 0 && workspace.getHeight() > 0 );
		} );
		try {
			// the palette is loaded in the background and shows one button a category
			int[] categories = new int[1];
			for( int i = 0; i < 50 && categories[0] == 0; i++ ) {
				Thread.sleep( 100 );
				SwingUtilities.invokeAndWait( () -> categories[0] = count( windows[0].getContentPane(), ToolbarButton.class ) );
			}
			assertTrue( categories[0] > 0 );
		} finally {
			SwingUtilities.invokeAndWait( () -> windows[0].dispose() );
		}
	}

	/** The help viewer shows its contents tree and, through its search, the page found for a word. */
	@Test
	void helpViewer() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		JFormDesignerHelpMain.main( new String[0] );
		Window[] help = new Window[1];
		JEditorPane[] pane = new JEditorPane[1];
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && DesignerForms.find( window, SearchPanel.class ) != null )
					help[0] = window;
			}
			assertNotNull( help[0] );
			assertNotNull( DesignerForms.find( help[0], JTree.class ) );
			pane[0] = DesignerForms.find( help[0], JEditorPane.class );
			assertNotNull( pane[0] );

			// a word only the "What's New" page holds
			SearchPanel search = DesignerForms.find( help[0], SearchPanel.class );
			search.searchField.setText( "release" );
			search.searchField.postActionEvent();
			JList<?> results = DesignerForms.find( search, JList.class );
			assertEquals( 1, results.getModel().getSize() );
			results.setSelectedIndex( 0 );
		} );
		try {
			DesignerForms.waitForPage( pane[0], "/whatsnew.html" );
		} finally {
			SwingUtilities.invokeAndWait( () -> help[0].dispose() );
		}
	}

	/** New project (project dialog, driven without showing it), new form in it, save, reopen. */
	@Test
	void newProjectAndForm() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			DesignWorkspace workspace = window().getMainPanel();
			// a new project must not overwrite an existing file: a folder of this run's own
			File projectFile = new File( System.getProperty( "user.home" ), "Demo" + System.nanoTime() + "/Demo.jfdproj" );
			projectFile.getParentFile().mkdirs();

			// as the "New Project" action does, the file given on the general page
			ProjectFile project = new ProjectFile( null );
			ProjectDialog dialog = new ProjectDialog( workspace, project );
			GeneralPanel general = DesignerForms.find( dialog.createContent(), GeneralPanel.class );
			DesignerForms.find( general, HintTextField.class ).setText( projectFile.getPath() );
			dialog.ok();
			assertTrue( projectFile.exists() );
			workspace.addRecentProject( project );
			assertEquals( projectFile, workspace.getProject().getFile() );
			assertEquals( 1, workspace.projectRecentAction.getActionCount() );

			// a new form, as the "New Form" action creates it, saved and reopened
			LayoutsDialog layouts = new LayoutsDialog( workspace,
				FormGlobals.getContext().findElement( workspace.getProject().getName() ), null );
			layouts.createContent();
			File formFile = new File( projectFile.getParentFile(), "Form1.jfd" );
			FormModel model = layouts.getFormModel().createModel();
			// no Java code for this form: code generation runs in a JVM of its own (CommandLineMainTest)
			model.getRoot().auxiliary().setProperty( "JavaCodeGenerator.generateCode", false );
			workspace.newForm( formFile, model );
			workspace.saveSelected(); // saves the selected form (FormTab.saveIfModified)
			assertTrue( formFile.length() > 0 );

			workspace.closeProject();
			assertNotEquals( projectFile, workspace.getProject().getFile() );
			assertTrue( workspace.openFile( projectFile ) );
			workspace.openForm( formFile, true );
			assertEquals( 1, count( workspace, FormTab.class ) );
		} );
	}

	/** A form given on the command line by a relative path (./...) while it is open selects its tab instead of opening another. */
	@Test
	void openFormAgainByRelativePath() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		File formFile = new File( System.getProperty( "user.home" ), "Again" + System.nanoTime() + "/Form1.jfd" );
		formFile.getParentFile().mkdirs();
		try( InputStream in = getClass().getResourceAsStream( "/com/garvodor/application/CommandLineForm.jfd" ) ) {
			Files.copy( in, formFile.toPath() );
		}
		DesignerWindow[] window = new DesignerWindow[1];
		SwingUtilities.invokeAndWait( () -> window[0] = window() );
		// the last project opens later (openActiveProjectLater)
		SwingUtilities.invokeAndWait( () -> {} );
		int[] tabs = new int[1];
		SwingUtilities.invokeAndWait( () -> {
			window[0].getMainPanel().openForm( formFile, true );
			tabs[0] = count( window[0].getMainPanel(), FormTab.class );
			window[0].openFiles( new String[] { "." + File.separator + Paths.get( "" ).toAbsolutePath().relativize( formFile.toPath() ) } );
		} );
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( tabs[0], count( window[0].getMainPanel(), FormTab.class ) );
			window[0].dispose();
		} );
	}

	/**
	 * A form created while Nimbus is the forms' look and feel (tool bar combo box) is drawn in Nimbus at once,
	 * and once only, with the components added to it; choosing CDE/Motif there draws it in CDE/Motif.
	 */
	@Test
	void formLookAndFeel() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		DesignWorkspace[] workspace = new DesignWorkspace[1];
		SwingUtilities.invokeAndWait( () -> workspace[0] = window().getMainPanel() );
		// the last project opens later (openActiveProjectLater), its selected form after that
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {} );
		assumeTrue( UIManager.getLookAndFeel() instanceof MetalLookAndFeel );
		assertTrue( LookAndFeelManager.isCustomLafAvailable() );
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		panel.add( button, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( new FormRoot() );
		model.getRoot().add( panel, new FormLayoutConstraints( null ) );
		FormComponent button2 = new FormComponent( JButton.class.getName() );
		button2.setName( "button2" );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		JButton[] view = new JButton[1];
		try {
			SwingUtilities.invokeAndWait( () -> {
				LookAndFeelManager.setLafByClassName( NimbusLookAndFeel.class.getName() );
				designer[0] = workspace[0].newForm( null, model );
				view[0] = (JButton) designer[0].canvas.getComponentTarget( button );
				assertInstanceOf( SynthButtonUI.class, view[0].getUI() );
				// and a button added to it
				panel.add( button2, new FormLayoutConstraints( null ) );
			} );
			// no refresh follows on the event queue
			ButtonUI ui = view[0].getUI();
			SwingUtilities.invokeAndWait( () -> {} );
			SwingUtilities.invokeAndWait( () -> {
				assertSame( ui, view[0].getUI() );
				assertInstanceOf( SynthButtonUI.class, ((JButton) designer[0].canvas.getComponentTarget( button2 )).getUI() );
			} );

			SwingUtilities.invokeAndWait( () -> {
				LookAndFeelManager.setLafByClassName( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" );
				assertEquals( "com.sun.java.swing.plaf.motif.MotifButtonUI", view[0].getUI().getClass().getName() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> LookAndFeelManager.setLafByClassName( MetalLookAndFeel.class.getName() ) );
		}
	}

	/**
	 * A look and feel removed on the Look and Feels preferences page while the forms are shown in it
	 * stays in the tool bar's combo box only until another one is chosen there.
	 */
	@Test
	void removedLookAndFeel() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		LafDescriptor plastic = new LafDescriptor();
		plastic.name = "Plastic";
		plastic.className = PlasticLookAndFeel.class.getName();
		plastic.jarPath = new File( PlasticLookAndFeel.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).getPath();
		LafDescriptor[][] lafs = new LafDescriptor[1][];
		LookAndFeelComboBox[] comboBox = new LookAndFeelComboBox[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			lafs[0] = LafSettings.getLookAndFeels();
			LafSettings.setLookAndFeels( new LafDescriptor[] { plastic } );
			comboBox[0] = new LookAndFeelComboBox();
			select( comboBox[0], plastic.className );
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				assertEquals( plastic.className, LookAndFeelManager.getActiveLafClassName() );
				LafSettings.setLookAndFeels( new LafDescriptor[0] );
				select( comboBox[0], MetalLookAndFeel.class.getName() );
			} );
			SwingUtilities.invokeAndWait( () -> {
				assertEquals( MetalLookAndFeel.class.getName(), LookAndFeelManager.getActiveLafClassName() );
				for( int i = 0; i < comboBox[0].getItemCount(); i++ )
					assertNotEquals( plastic.className, comboBox[0].getItemAt( i ).value );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				LookAndFeelManager.setLafByClassName( MetalLookAndFeel.class.getName() );
				LafSettings.setLookAndFeels( lafs[0] );
				comboBox[0].dispose();
			} );
		}
	}

	/** Chooses the look and feel of the class in the combo box, as the user does. */
	private static void select( LookAndFeelComboBox comboBox, String className ) {
		for( int i = 0; i < comboBox.getItemCount(); i++ ) {
			if( className.equals( comboBox.getItemAt( i ).value ) )
				comboBox.setSelectedIndex( i );
		}
	}

	private static boolean pagesInitialized;

	/** The start of DesignerLauncher, up to the window. */
	private static DesignerWindow window() {
		DesignerForms.startContext();
		LookAndFeelManager.applySystemLookAndFeel();
		LookAndFeelManager.initialize();
		DesignerState.setCurrentKey( ResourceStrings.getString( 0 ) );
		MessageSink.setCurrent( new ResourceRoot( ResourceStrings.getString( 0 ),
			"jformdesigner/", "jformdesigner.", PreferencesHolder.getPreferences() ) );
		// the default project under the test's home, not in the build's bin folder
		PreferencesHolder.getPreferences().node( "opened" ).put( "defaultproject",
			new File( System.getProperty( "user.home" ), "DefaultProject.jfdproj" ).getAbsolutePath() );
		// once a JVM, as the launcher does
		if( !pagesInitialized ) {
			PreferencePages.initialize();
			pagesInitialized = true;
		}
		PreferencePages.loadAll();
		DesignerState.setCurrentListener( new DefaultListener() );
		return new DesignerWindow();
	}

	private static int count( Component c, Class<?> type ) {
		int n = type.isInstance( c ) ? 1 : 0;
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() )
				n += count( child, type );
		}
		return n;
	}
}
