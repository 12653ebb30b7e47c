package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.tools.ToolProvider;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Preferences dialog's panel, built and applied as PreferencesAction builds and applies it:
 * what its pages store is what the designer reads.
 */
class PreferencesTest
{
	/** Code Style page: indent size 2 without tabs is how the code generator indents. */
	@Test
	void codeStyleInGeneratedCode() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		AppStartup context = new AppStartup();
		FormGlobals.setContext( context );
		context.start();
		BeanInfoSetup.initialize();
		if( PathTreeRegistry.getInstance().getRootNode().findChild( "javacodestyle" ) == null )
			PreferencePages.loadAll();

		SwingUtilities.invokeAndWait( () -> applyCodeStyle( 2, false ) );
		try {
			FormModel model = new FormModel();
			model.setContentType( "form/swing" );
			FormRoot root = new FormRoot();
			model.setRoot( root );
			FormContainer panel = new FormContainer( "javax.swing.JPanel", new FormLayoutManager( BorderLayout.class ) );
			panel.setName( "this" );
			root.add( panel );
			GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ),
				context.wrapProject( new ProjectFile( null ) ) );
			FileCopier copier = new FileCopier( generator.generateFileSource( model, null, "StyleForm" ) );
			generator.generateCode( model, null, "StyleForm", copier );
			String source = copier.getText();
			assertTrue( source.contains( "\n  private void initComponents() {\n    " ), source );
			assertFalse( source.contains( "\t" ), source );
		} finally {
			SwingUtilities.invokeAndWait( () ->
				applyCodeStyle( CodeStyleSettings.DEFAULT_INDENT_SIZE, CodeStyleSettings.DEFAULT_USE_TAB_CHAR ) );
		}
	}

	/**
	 * Project Properties > Code Style: switching off the project's own code style keeps the
	 * project's own code templates, which share its preferences node.
	 */
	@Test
	void projectCodeStyleOffKeepsTemplates( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		DesignerForms.startContext();
		if( PathTreeRegistry.getInstance().getRootNode().findChild( "javacodestyle" ) == null )
			PreferencePages.loadAll();

		ProjectFile project = new ProjectFile( dir.resolve( "P.jfdproj" ).toFile() );
		project.save();
		ChainedPreferencesHolder holder = (ChainedPreferencesHolder) FormGlobals.getContext().wrapProject( project );
		Preferences templates = project.getPreferences().node( "javacodegenerator/templates" );
		SwingUtilities.invokeAndWait( () -> {
			CodeStyleSettings.setEnabled( true, holder );
			TemplateSettings.setEnabled( true, holder );
			templates.put( "_header", "// header" );

			ProjectDialog dialog = new ProjectDialog( null, project );
			dialog.selectPage( "javacodestyle" );
			// as the code generator reads the project's templates
			TemplateSettings.getInstance( holder );
			((AbstractButton) find( dialog.createContent(), "Enable project specific settings" )).doClick();
			dialog.ok();
		} );
		assertFalse( CodeStyleSettings.isEnabled( holder ) );
		assertEquals( "// header", templates.get( "_header", null ) );
	}

	/**
	 * MigLayout page, the Layout "..." dialog: OK stores only what was set, and the gaps row
	 * edits as in the properties view.
	 */
	@Test
	void migLayoutConstraintsDialog() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			ComponentLayoutPanel panel = new ComponentLayoutPanel();
			panel.setLayoutConstraints( ConstraintParser.parseLayoutConstraint( "hidemode 3" ) );
			assertEquals( "hidemode 3", IDEUtil.getConstraintString( panel.getLayoutConstraints(), false ) );

			// displayable, as in its dialog, so that the typed tags are validated and taken
			JDialog dialog = new JDialog();
			dialog.add( panel );
			dialog.pack();
			try {
				TagTextPane gaps = DesignerForms.find( ((JLabel) find( panel, "Gaps:" )).getLabelFor(), TagTextPane.class );
				assertNotNull( gaps );
				gaps.setTagValues( new String[] { "7", "5" } );
				assertEquals( "hidemode 3,gap 7 5", IDEUtil.getConstraintString( panel.getLayoutConstraints(), false ) );
			} finally {
				dialog.dispose();
			}
		} );
	}

	/**
	 * FormLayout page: the stored column and row templates for new columns/rows show in their
	 * combo boxes, and OK after a change stores the page.
	 */
	@Test
	void formLayoutTemplates() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		DesignerForms.startContext();
		if( PathTreeRegistry.getInstance().getRootNode().findChild( "formlayout" ) == null )
			PreferencePages.loadAll();

		SwingUtilities.invokeAndWait( () -> {
			Preferences prefs = PreferenceStore.getPrefs();
			PreferencesPanel panel = new PreferencesPanel( PathTreeRegistry.getInstance(), prefs, prefs, false );
			panel.setSelectedPath( "formlayout" );
			Container page = (Container) panel.getSelectedPage();
			for( String label : new String[] { "Column:", "Row:" } )
				assertNotNull( ((JComboBox<?>) ((JLabel) find( page, label )).getLabelFor()).getSelectedItem(), label );
			AbstractButton autoInsert = (AbstractButton) find( page, "Automatically insert/remove gap columns/rows" );
			autoInsert.doClick();
			try {
				panel.applyAll();
				panel.resetAll();
			} finally {
				autoInsert.doClick();
				panel.applyAll();
			}
		} );
	}

	/**
	 * Native Library Paths page: a class folder added to its class path is loaded by the form class
	 * loader of a project at once.
	 */
	@Test
	void staticClasspathApplied( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		Path java = Files.createDirectories( dir.resolve( "demo" ) ).resolve( "Static1.java" );
		Files.writeString( java, "package demo; public class Static1 {}" );
		String classes = dir.resolve( "classes" ).toString();
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", classes, java.toString() ) );
		DesignerForms.startContext();
		if( PathTreeRegistry.getInstance().getRootNode().findChild( "nativelibrarypaths" ) == null )
			PreferencePages.loadAll();

		FormElement project = FormGlobals.getContext().wrapProject( new ProjectFile( dir.resolve( "P.jfdproj" ).toFile() ) );
		SwingUtilities.invokeAndWait( () -> {
			assertNull( ProjectClassLoaders.getClassLoader( project ).getResource( "demo/Static1.class" ) );
			applyStaticClasspath( classes );
		} );
		try {
			assertNotNull( ProjectClassLoaders.getClassLoader( project ).getResource( "demo/Static1.class" ) );
		} finally {
			SwingUtilities.invokeAndWait( () -> applyStaticClasspath() );
		}
	}

	/** Window > Preferences: the Restore Defaults button below the pages resets the selected page. */
	@Test
	void restoreDefaultsButton() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		DesignerForms.startContext();
		FormDialog dialog = DesignerForms.showPreferences( "general" );
		try {
			SwingUtilities.invokeAndWait( () -> {
				AbstractButton animate = (AbstractButton) find( dialog, "Animate layout changes in Design view" );
				animate.setSelected( true );
				animate.doClick(); // the user turns animation off
				ActionToolBar bar = DesignerForms.find( dialog, ActionToolBar.class );
				assertNotNull( bar );
				AbstractButton restore = (AbstractButton) bar.getComponent( bar.getComponentCount() - 1 );
				assertEquals( "Restore changes on current page to their default values.", restore.getToolTipText() );
				restore.doClick();
				assertTrue( animate.isSelected() );
				// the speed choice follows the restored animation
				assertTrue( find( dialog, "fast" ).isEnabled() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> dialog.cancel() );
		}
	}

	/**
	 * Window > Preferences, Export and Import of all preferences: the General page's undo history
	 * size is exported, and the import brings it back on the page and as the designer reads it.
	 */
	@Test
	void exportImportGeneralPage( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		DesignerForms.startContext();
		int undoLimit = ColorScheme.getUndoLimit();
		Supplier<FileDialogFactory> factory = FileDialogFactory.getFactory();
		File[] file = { dir.resolve( "prefs.xml" ).toFile() };
		FileDialogFactory.setFactory( () -> new FileDialogFactory() {
			@Override
			public File[] showOpenDialog( Component parent ) { return file; }
			@Override
			public File[] showSaveDialog( Component parent ) { return file; }
		} );
		ColorScheme.setUndoHistorySize( 250 );
		FormDialog dialog = DesignerForms.showPreferences( "general" );
		// OK in the export filter dialog and in the messages
		Timer timer = new Timer( 100, e -> {
			FilterDialog filter = DesignerForms.findShowing( FilterDialog.class );
			MessageDialog message = DesignerForms.findShowing( MessageDialog.class );
			if( filter != null )
				filter.ok();
			else if( message != null )
				message.findButton( 0 ).doClick();
		} );
		timer.start();
		try {
			SwingUtilities.invokeAndWait( () -> {
				ActionToolBar bar = DesignerForms.find( dialog, ActionToolBar.class );
				((AbstractButton) bar.getComponent( 1 )).doClick(); // Export
				ColorScheme.setUndoHistorySize( 777 );
				((AbstractButton) bar.getComponent( 0 )).doClick(); // Import
				assertEquals( 250, ((FormSpinner) ((JLabel) find( dialog, "Undo history size:" )).getLabelFor()).getIntValue() );
			} );
			assertEquals( 250, ColorScheme.getUndoLimit() );
		} finally {
			timer.stop();
			FileDialogFactory.setFactory( factory );
			SwingUtilities.invokeAndWait( () -> dialog.cancel() );
			ColorScheme.setUndoHistorySize( undoLimit );
		}
	}

	/**
	 * Look and Feels page: a look and feel added from its own class folder is chosen for the forms
	 * without errors (its defaults create a list cell renderer with its own label UI class).
	 */
	@Test
	void lookAndFeelFromClassFolder( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		Path src = Files.createDirectories( dir.resolve( "demo" ) );
		Files.writeString( src.resolve( "DemoLaf.java" ), "package demo; public class DemoLaf extends javax.swing.plaf.metal.MetalLookAndFeel {"
			+ " protected void initClassDefaults( javax.swing.UIDefaults table ) { super.initClassDefaults( table ); table.put( \"LabelUI\", \"demo.DemoLabelUI\" ); } }" );
		Files.writeString( src.resolve( "DemoLabelUI.java" ), "package demo; public class DemoLabelUI extends javax.swing.plaf.metal.MetalLabelUI {"
			+ " public static javax.swing.plaf.ComponentUI createUI( javax.swing.JComponent c ) { return new DemoLabelUI(); } }" );
		String classes = dir.resolve( "classes" ).toString();
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", classes,
			src.resolve( "DemoLaf.java" ).toString(), src.resolve( "DemoLabelUI.java" ).toString() ) );
		LafDescriptor demo = new LafDescriptor();
		demo.name = "Demo";
		demo.className = "demo.DemoLaf";
		demo.jarPath = classes;

		LafDescriptor[][] lafs = new LafDescriptor[1][];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			lafs[0] = LafSettings.getLookAndFeels();
			LafSettings.setLookAndFeels( new LafDescriptor[] { demo } );
			LookAndFeelManager.setLafByClassName( demo.className );
			PrintStream err = System.err;
			ByteArrayOutputStream errors = new ByteArrayOutputStream();
			System.setErr( new PrintStream( errors, true ) );
			try {
				LafThemeManager.applyLookAndFeel( LookAndFeelManager.getActiveLaf() );
			} finally {
				System.setErr( err );
				LafThemeManager.restoreLookAndFeel();
				LookAndFeelManager.setLafByClassName( UIManager.getLookAndFeel().getClass().getName() );
				LafSettings.setLookAndFeels( lafs[0] );
			}
			assertEquals( "", errors.toString() );
		} );
	}

	/** Sets the class path list of the Native Library Paths page, then the dialog's OK. */
	private static void applyStaticClasspath( String... paths ) {
		Preferences prefs = PreferenceStore.getPrefs();
		PreferencesPanel panel = new PreferencesPanel( PathTreeRegistry.getInstance(), prefs, prefs, false );
		panel.setSelectedPath( "nativelibrarypaths" );
		DesignerForms.find( (Component) panel.getSelectedPage(), DirectoryListEditor.class ).setPaths( paths );
		panel.applyAll();
		panel.resetAll();
		PreferenceStore.flush();
		PathTreeRegistry.getInstance().fireChangeEvent();
	}

	/** Sets the Code Style page's indent size and tab use, then the dialog's OK. */
	private static void applyCodeStyle( int indentSize, boolean useTabs ) {
		Preferences prefs = PreferenceStore.getPrefs();
		PreferencesPanel panel = new PreferencesPanel( PathTreeRegistry.getInstance(), prefs, prefs, false );
		panel.setSelectedPath( "javacodestyle" );
		Container page = (Container) panel.getSelectedPage();
		((JSpinner) ((JLabel) find( page, "Indent size:" )).getLabelFor()).setValue( indentSize );
		((AbstractButton) find( page, "Use tab character" )).setSelected( useTabs );

		panel.applyAll();
		panel.resetAll();
		PreferenceStore.flush();
		PathTreeRegistry.getInstance().fireChangeEvent();
	}

	/** The label or button showing the text. */
	private static Component find( Container c, String text ) {
		for( Component child : c.getComponents() ) {
			if( (child instanceof JLabel && text.equals( ((JLabel) child).getText() )) ||
				(child instanceof AbstractButton && text.equals( ((AbstractButton) child).getText() )) )
				return child;
			if( child instanceof Container ) {
				Component found = find( (Container) child, text );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
