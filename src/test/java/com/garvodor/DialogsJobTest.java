package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dialogs built on FormDialog: one button bar, whose OK runs the dialog's own OK (the licence key
 * dialog's too); a focus request keeps the dialog's content; New Project refuses an empty project
 * file at each OK; the import of a NetBeans or IntelliJ IDEA form; a JAR added to the project's class
 * path; the save dialog of a new form; New Form with a superclass of its own layout, chosen or
 * remembered, or one that no longer loads; the Palette Manager's Add Beans and Edit; and a form file
 * changed by another program.
 */
class DialogsJobTest
{
	/** Enter runs the dialog's own OK, which may refuse and keep it open; Escape cancels without it. */
	@Test
	void okRunsTheDialogsOwnOk() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		int[] oks = new int[1];
		JTextField field = new JTextField( 10 );
		Supplier<FormDialog> create = () -> new FormDialog( null ) {
			@Override
			protected JComponent createContent() {
				JPanel panel = new JPanel();
				panel.add( field );
				return panel;
			}

			@Override
			public void ok() {
				// refuses the first time
				if( ++oks[0] > 1 )
					super.ok();
			}
		};

		CompletableFuture<Integer> result = show( create );
		SwingUtilities.invokeAndWait( () -> {
			Window window = SwingUtilities.getWindowAncestor( field );
			assertEquals( 2, count( window, JButton.class ) ); // OK and Cancel, once
			key( field, KeyEvent.VK_ENTER );
			assertEquals( 1, oks[0] );
			assertTrue( window.isShowing() );
			key( field, KeyEvent.VK_ENTER );
		} );
		assertEquals( 0, result.get( 10, TimeUnit.SECONDS ) );
		assertEquals( 2, oks[0] );

		result = show( create );
		SwingUtilities.invokeAndWait( () -> key( field, KeyEvent.VK_ESCAPE ) );
		assertEquals( 1, result.get( 10, TimeUnit.SECONDS ) );
		assertEquals( 2, oks[0] );
	}

	/** FormLayout column > Properties...: the dialog keeps its panel, and its OK applies the chosen template to the column. */
	@Test
	void linePropertiesApplyToColumn() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		SwingUtilities.invokeAndWait( () -> {
			panel.setName( "panel1" );
			FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
			layout.setPropertyString( "$columnSpecs", "default, labelcompgap, default" );
			layout.setPropertyString( "$rowSpecs", "default" );
			panel.setLayout( layout );
			designer[0] = DesignerForms.showForm( panel );
		} );
		try {
			// as EditSpecAction shows it for column 1
			FormLayoutSupport handler = (FormLayoutSupport) designer[0].getLayoutController( panel );
			LinePropertiesPanel[] dialog = new LinePropertiesPanel[1];
			CompletableFuture<Integer> result = show( () -> {
				EditSpecAction action = new EditSpecAction( handler, true );
				dialog[0] = new LinePropertiesPanel( handler.getContainer(), handler.specFactory, true );
				action.editSpec( dialog[0], 1 );
				dialog[0].setListener( new EditSpecDialogListener( action, dialog[0] ) );
				return dialog[0];
			} );
			SwingUtilities.invokeAndWait( () -> {} ); // the dialog's focus request
			SwingUtilities.invokeAndWait( () -> {
				assertTrue( DesignerForms.find( dialog[0], FormSpecEditor.class ).isShowing() );
				FormSpecComboBox template = DesignerForms.find( dialog[0], FormSpecComboBox.class );
				assertTrue( template.isShowing() );
				template.setSelectedIndex( template.getItemCount() - 1 );
				String spec = dialog[0].getColumnSpec().toString();
				dialog[0].findButton( 0 ).doClick();
				assertEquals( spec, handler.getColumnSpec( 1 ).getValue().toString() );
			} );
			assertEquals( 0, result.get( 10, TimeUnit.SECONDS ) );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/**
	 * New Project with a description but no project file: each OK tells so, and the dialog stays open.
	 * The description area is as wide as the page.
	 */
	@Test
	void newProjectNeedsAFile() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		ProjectDialog[] dialog = new ProjectDialog[1];
		JTextArea[] description = new JTextArea[1];
		CompletableFuture<Integer> result = show( () -> {
			DesignerForms.startContext();
			dialog[0] = new ProjectDialog( null, new ProjectFile( null ) );
			description[0] = DesignerForms.find( dialog[0].createContent(), JTextArea.class );
			description[0].setText( "A project" );
			return dialog[0];
		} );
		SwingUtilities.invokeAndWait( () -> {
			Container page = SwingUtilities.getAncestorOfClass( GeneralPanel.class, description[0] );
			assertEquals( page.getWidth(), SwingUtilities.getAncestorOfClass( JScrollPane.class, description[0] ).getWidth() );
		} );
		for( int i = 0; i < 2; i++ ) {
			EventQueue.invokeLater( () -> dialog[0].findButton( 0 ).doClick() );
			MessageDialog message = waitForMessage();
			SwingUtilities.invokeAndWait( () -> {
				message.getDefaultButton().doClick();
				assertTrue( dialog[0].isShowing() );
			} );
		}
		SwingUtilities.invokeAndWait( () -> dialog[0].findButton( 1 ).doClick() );
		assertEquals( 1, result.get( 10, TimeUnit.SECONDS ) );
	}

	/**
	 * The licence key dialog's own OK (Enter) refuses a made-up key file, one that does not exist and
	 * a text file holding no key, and the dialog stays open; Cancel ends it.
	 */
	@Test
	void keyDialogRefusesMadeUpKey() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		Path text = Files.createTempFile( "key", ".txt" );
		Files.writeString( text, "no key in here" );
		text.toFile().deleteOnExit();
		FormFileOpenDialog[] dialog = new FormFileOpenDialog[1];
		CompletableFuture<Integer> result = show( () ->
			dialog[0] = new FormFileOpenDialog( null, FormEditorFacade.getInstance(), false ) );
		for( String path : new String[] { text + ".missing", text.toString() } ) {
			SwingUtilities.invokeAndWait( () -> dialog[0].fileField.setText( path ) );
			EventQueue.invokeLater( () -> key( dialog[0].fileField, KeyEvent.VK_ENTER ) );
			MessageDialog message = waitForMessage();
			SwingUtilities.invokeAndWait( () -> {
				message.getDefaultButton().doClick();
				assertTrue( dialog[0].isShowing() );
				assertNull( dialog[0].getLoadedFile() );
			} );
		}
		SwingUtilities.invokeAndWait( () -> dialog[0].findButton( 1 ).doClick() );
		assertEquals( 1, result.get( 10, TimeUnit.SECONDS ) );
	}

	/** File > Import... of a NetBeans form: a JPanel with BorderLayout, a label North and a button South. */
	@Test
	void importNetBeansForm() throws Exception {
		File file = new File( getClass().getResource( "ImportPanel.form" ).toURI() );
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			FormModel model = importForm( file );
			FormContainer form = (FormContainer) model.getRoot().getComponent( 0 );
			assertEquals( JPanel.class.getName(), form.getClassName() );
			assertEquals( BorderLayout.class, form.getLayout().getLayoutClass() );
			String[][] expected = { { "javax.swing.JLabel", "Name", "North" }, { "javax.swing.JButton", "OK", "South" } };
			assertEquals( expected.length, form.getComponentCount() );
			for( int i = 0; i < expected.length; i++ ) {
				FormComponent c = form.getComponent( i );
				assertEquals( expected[i][0], c.getClassName() );
				assertEquals( expected[i][1], c.getPropertyString( "text" ) );
				assertEquals( expected[i][2], form.getLayout().getConstraints( c ).getPropertyString( "value" ) );
			}
		} );
	}

	/**
	 * Import of a NetBeans form with application resources: its class's package (from the Java file beside it)
	 * names the bundle, and a colour is read from resources/ImportResources.properties; an icon's relative path
	 * is taken from the bundle's resources/ folder (and loads), a path starting with / stays.
	 */
	@Test
	void importNetBeansFormResources() throws Exception {
		File file = new File( getClass().getResource( "ImportResources.form" ).toURI() );
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			FormModel model = importForm( file );
			assertEquals( "com.garvodor.resources", model.getPropertyString( "i18n.bundlePackage" ) );
			assertEquals( "ImportResources", model.getPropertyString( "i18n.bundleName" ) );
			FormComponent label = ((FormContainer) model.getRoot().getComponent( 0 )).getComponent( 0 );
			assertEquals( Color.red, label.getProperty( "foreground" ) );
			SwingIcon icon = (SwingIcon) label.getProperty( "icon" );
			assertEquals( new SwingIcon( 0, "/com/garvodor/resources/icons/open.png" ), icon );
			assertNotNull( icon.createIcon( getClass().getClassLoader() ) );
			assertEquals( new SwingIcon( 0, "/icons/open.png" ), label.getProperty( "disabledIcon" ) );
		} );
	}

	/** Import of a NetBeans form with a JTable's selection model: its selection mode is a known JTable property and generated. */
	@Test
	void importNetBeansTableSelectionMode() throws Exception {
		File file = new File( getClass().getResource( "ImportTable.form" ).toURI() );
		SwingUtilities.invokeAndWait( () -> {
			try {
				DesignerForms.startContext();
				BeanInfoSetup.initialize();
				FormModel model = importForm( file );
				String source = generatedCode( model, "ImportTable" );
				assertTrue( source.contains( "jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);" ), source );
			} catch( Exception ex ) {
				fail( ex );
			}
		} );
	}

	/**
	 * Import of an IntelliJ IDEA form with FormLayout, at the root and nested in a GridLayoutManager root:
	 * columns, rows, a column group and a label's cell constraints; the generated code has the specs.
	 */
	@Test
	void importIntelliJFormLayout( @TempDir Path dir ) throws Exception {
		String panel = "<grid id='p' binding='panel' layout-manager='FormLayout'>"
			+ "<rowspec value='center:d:noGrow'/><rowspec value='top:3dlu:noGrow'/><rowspec value='center:max(d;4px):grow'/>"
			+ "<colspec value='fill:d:noGrow'/><colspec value='left:4dlu:noGrow'/><colspec value='fill:d:grow'/>"
			+ "<colgroup><member index='1'/><member index='3'/></colgroup>"
			+ "<constraints><xy x='0' y='0' width='300' height='200'/>" + cell( "0", "0", "1", "0" ) + "</constraints>"
			+ "<properties/><border type='none'/><children><component id='l' class='javax.swing.JLabel' binding='label'>"
			+ "<constraints>" + cell( "2", "1", "2", "4" ) + "<forms top='2' left='3' bottom='0' right='0' defaultalign-horz='false'/></constraints>"
			+ "<properties><text value='Name'/></properties></component></children></grid>";
		String[] forms = { panel, "<grid id='r' binding='root' layout-manager='GridLayoutManager' row-count='1' column-count='1'>"
			+ "<margin top='0' left='0' bottom='0' right='0'/><constraints><xy x='0' y='0' width='300' height='200'/></constraints>"
			+ "<properties/><border type='none'/><children>" + panel + "</children></grid>" };
		for( String form : forms ) {
			File file = Files.writeString( dir.resolve( "Imported.form" ), "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<form xmlns='http://www.intellij.com/uidesigner/form/' version='1'>" + form + "</form>" ).toFile();
			SwingUtilities.invokeAndWait( () -> {
				try {
					DesignerForms.startContext();
					BeanInfoSetup.initialize();
					FormModel model = importForm( file );
					FormContainer container = (FormContainer) model.getRoot().getComponent( 0 );
					if( form != panel )
						container = (FormContainer) container.getComponent( 0 );
					FormLayoutManager layout = container.getLayout();
					assertEquals( FormLayout.class, layout.getLayoutClass() );
					assertEquals( "default, left:4dlu, default:grow", layout.getPropertyString( "$columnSpecs" ) );
					assertEquals( "default, top:3dlu, max(4px;default):grow", layout.getPropertyString( "$rowSpecs" ) );
					assertEquals( "1, 0, 1", layout.getPropertyString( "$columnGroupIds" ) );
					FormLayoutConstraints cell = layout.getConstraints( container.getComponent( 0 ) );
					assertEquals( "2 3 2", cell.getPropertyInt( "gridX" ) + " " + cell.getPropertyInt( "gridY" ) + " "
						+ cell.getPropertyInt( "gridHeight" ) );
					assertEquals( CellConstraints.RIGHT, cell.getProperty( "hAlign" ) );
					assertEquals( new Insets( 2, 3, 0, 0 ), cell.getProperty( "insets" ) );
					String source = generatedCode( model, "Imported" );
					assertTrue( source.contains( "RowSpec.decode(\"max(4px;default):grow\")" )
						&& source.contains( "setColumnGroups(new int[][] {{1, 3}})" ), source );
				} catch( Exception ex ) {
					fail( ex );
				}
			} );
		}
	}

	/** The form as DesignWorkspace.importFormClass loads it. */
	private static FormModel importForm( File file ) {
		return ComponentConverters.convert( new FileResource( file ),
			FormGlobals.getContext().wrapProject( null ), ProjectClassLoaders.getClassLoader( null ) ).loadModel();
	}

	private String generatedCode( FormModel model, String className ) throws Exception {
		GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ),
			FormGlobals.getContext().wrapProject( new ProjectFile( null ) ) );
		FileCopier copier = new FileCopier( generator.generateFileSource( model, null, className ) );
		generator.generateCode( model, null, className, copier );
		return copier.getText();
	}

	private static String cell( String row, String column, String rowSpan, String anchor ) {
		return "<grid row='" + row + "' column='" + column + "' row-span='" + rowSpan + "' col-span='1' vsize-policy='0'"
			+ " hsize-policy='0' anchor='" + anchor + "' fill='0' indent='0' use-parent-layout='false'/>";
	}

	/** Project Properties > Classpath > Add...: the chooser shows a JAR of the project folder, and OK adds it. */
	@Test
	void classpathAddsJar( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		File jar = Files.createFile( dir.resolve( "beans.jar" ) ).toFile();
		ClasspathPanel[] page = new ClasspathPanel[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			ProjectDialog dialog = new ProjectDialog( null, new ProjectFile( dir.resolve( "P.jfdproj" ).toFile() ) );
			dialog.selectPage( "classpath" );
			page[0] = DesignerForms.find( dialog.createContent(), ClasspathPanel.class );
		} );
		EventQueue.invokeLater( () -> page[0].classpathList.getActionMap().get( "add" ).actionPerformed( null ) );
		DirectoryChooser chooser = waitFor( () -> DesignerForms.findShowing( DirectoryChooser.class ) );
		SwingUtilities.invokeAndWait( () -> {
			FileChooserPanel files = DesignerForms.find( chooser, FileChooserPanel.class );
			files.expandFile( dir.toFile() );
			files.selectFile( jar );
			chooser.findButton( 0 ).doClick();
		} );
		waitFor( () -> page[0].listModel.contains( "beans.jar" ) ? page[0] : null );
	}

	/** New Folder in the file chooser: a name typed with a trailing slash creates the folder and selects it. */
	@Test
	void newFolderWithTrailingSlash( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FileChooserPanel[] files = new FileChooserPanel[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			files[0] = new FileChooserPanel();
			files[0].expandFile( dir.toFile() );
			files[0].selectFile( dir.toFile() );
		} );
		EventQueue.invokeLater( () -> new NewFolderAction( files[0] ).actionPerformed( null ) );
		MessageDialog dialog = waitForMessage();
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.find( dialog, HintTextField.class ).setText( "docs/" );
			dialog.findButton( 0 ).doClick();
			assertFalse( dialog.isShowing() );
			assertArrayEquals( new File[] { dir.resolve( "docs" ).toFile() }, files[0].getSelectedFiles() );
		} );
	}

	/** File > Save of a new form: a name typed without extension is saved as a form file. */
	@Test
	void saveNewFormAddsExtension( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		DesignWorkspace[] workspace = new DesignWorkspace[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			workspace[0] = new DesignWorkspace();
			LayoutsDialog layouts = new LayoutsDialog( workspace[0], null, null );
			layouts.createContent();
			FormModel model = layouts.getFormModel().createModel();
			model.getRoot().auxiliary().setProperty( "JavaCodeGenerator.generateCode", false );
			workspace[0].newForm( null, model );
		} );
		EventQueue.invokeLater( () -> workspace[0].saveSelected() );
		JFileChooser chooser = waitFor( () -> DesignerForms.findShowing( JFileChooser.class ) );
		SwingUtilities.invokeAndWait( () -> {
			chooser.setSelectedFile( dir.resolve( "Login" ).toFile() );
			chooser.approveSelection();
		} );
		waitFor( () -> Files.exists( dir.resolve( "Login.jfd" ) ) ? dir : null );
	}

	/**
	 * New Form with a layout that has no options (GroupLayout) and the superclass other, a scroll pane:
	 * the layout and the button bar are disabled, and the form gets the scroll pane's own layout.
	 */
	@Test
	void newFormOtherSuperclassWithoutLayoutOptions() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			LayoutsDialog dialog = new LayoutsDialog( null, null, null );
			JComboBox<?> layouts = (JComboBox<?>) DesignerForms.field(
				DesignerForms.find( dialog.createContent(), LayoutPanel.class ), "layoutCombo" );
			for( int i = 0; i < layouts.getItemCount(); i++ ) {
				if( layouts.getItemAt( i ).equals( "org.jdesktop.layout.GroupLayout" ) )
					layouts.setSelectedIndex( i );
			}
			Object host = DesignerForms.field( DesignerForms.field( dialog, "panel" ), "currentToolkitPanel" );
			((JToggleButton) DesignerForms.field( host, "otherButton" )).doClick();
			((JComboBox<?>) DesignerForms.field( host, "superclassCombo" )).setSelectedItem( JScrollPane.class.getName() );
			assertFalse( layouts.isEnabled() );
			assertFalse( ((JToggleButton) DesignerForms.field( host, "okCancelButton" )).isEnabled() );
			assertEquals( JScrollPane.class, dialog.getLayoutManager().getLayoutClass() );
		} );
	}

	/**
	 * New Form opened again after a form with the superclass other, a scroll pane: the layout is
	 * disabled as when the class was chosen, and the form gets the scroll pane's own layout.
	 */
	@Test
	void newFormAgainWithRememberedOtherSuperclass() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			LayoutsDialog dialog = new LayoutsDialog( null, null, null );
			dialog.createContent();
			Object host = DesignerForms.field( DesignerForms.field( dialog, "panel" ), "currentToolkitPanel" );
			((JToggleButton) DesignerForms.field( host, "otherButton" )).doClick();
			((JComboBox<?>) DesignerForms.field( host, "superclassCombo" )).setSelectedItem( JScrollPane.class.getName() );
			dialog.ok();
			try {
				LayoutsDialog again = new LayoutsDialog( null, null, null );
				assertFalse( DesignerForms.find( again.createContent(), LayoutPanel.class ).isLayoutEnabled() );
				FormContainer form = (FormContainer) again.getFormModel().createModel().getRoot().getComponent( 0 );
				assertEquals( JScrollPane.class, form.getLayout().getLayoutClass() );
			} finally {
				PreferenceStore.getPrefs().remove( "newform.superclass" );
			}
		} );
	}

	/**
	 * New Form opened again after a form whose superclass was since rebuilt for a newer Java: the
	 * dialog opens, as for a remembered superclass that no longer exists.
	 */
	@Test
	void newFormAgainWithRememberedSuperclassTooNew( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		Files.writeString( dir.resolve( "Newer.java" ), "public class Newer extends javax.swing.JPanel {}" );
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, dir.resolve( "Newer.java" ).toString() ) );
		byte[] bytes = Files.readAllBytes( dir.resolve( "Newer.class" ) );
		bytes[6] = 1; // the major version 256 higher
		Files.write( dir.resolve( "Newer.class" ), bytes );
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			ProjectFile project = new ProjectFile( dir.resolve( "P.jfdproj" ).toFile() );
			project.setClasspath( new String[] { dir.toString() } );
			PreferenceStore.getPrefs().put( "newform.superclass", "Newer" );
			try {
				LayoutsDialog dialog = new LayoutsDialog( null, FormGlobals.getContext().wrapProject( project ), null );
				assertTrue( DesignerForms.find( dialog.createContent(), LayoutPanel.class ).isLayoutEnabled() );
			} finally {
				PreferenceStore.getPrefs().remove( "newform.superclass" );
			}
		} );
	}

	/** Choose Bean (and Morph Bean) lists a class chosen before, a JDK class too, for the typed part of its name. */
	@Test
	void chooseBeanHistory() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			BeanClassDialog first = new BeanClassDialog( null );
			((JTextField) DesignerForms.field( first, "classNameField" )).setText( JToggleButton.class.getName() );
			first.ok();
			BeanClassDialog second = new BeanClassDialog( null );
			((JTextField) DesignerForms.field( second, "classNameField" )).setText( "JToggle" );
			assertEquals( 1, ((ListPanel) DesignerForms.field( second, "listPanel" )).list.getModel().getSize() );
		} );
	}

	/** Choose Bean of the palette puts the chosen bean into the palette's Custom category, not into its first one. */
	@Test
	void chooseBeanAddsToCustom() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		PalettePanel[] palette = new PalettePanel[1];
		SwingUtilities.invokeAndWait( () -> {
			designer[0] = DesignerForms.showForm( panel );
			palette[0] = new PalettePanel( designer[0] );
		} );
		waitFor( palette[0]::getPalette ); // the palette the designer loads first
		PaletteModel model = new PaletteModel( "Swing" );
		ComponentGroup custom = new ComponentGroup( "custom", "Custom", null, null );
		try {
			SwingUtilities.invokeAndWait( () -> {
				model.addChild( new ComponentGroup( "containers", "Containers", null, null ), -1 );
				model.addChild( custom, -1 );
				palette[0].setPalette( model );
			} );
			EventQueue.invokeLater( () -> ((JToggleButton) DesignerForms.field( palette[0], "chooseBeanButton" )).doClick() );
			BeanClassDialog dialog = waitFor( () -> DesignerForms.findShowing( BeanClassDialog.class ) );
			SwingUtilities.invokeAndWait( () -> DesignerForms.find( dialog, JTextField.class ).setText( JButton.class.getName() ) );
			EventQueue.invokeLater( () -> dialog.findButton( 0 ).doClick() );
			waitFor( () -> (custom.getChildCount() > 0) ? custom : null );
			assertEquals( 0, model.getChild( 0 ).getChildCount() );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				palette[0].dispose();
				SwingUtilities.getWindowAncestor( designer[0] ).dispose();
			} );
		}
	}

	/**
	 * Palette Manager > Add Beans: a bean class of the project's class path goes into the chosen
	 * category; Edit... > Choose... of the bean finds another class of it; Edit... of the palette
	 * then edits its name in place.
	 */
	@Test
	void paletteManagerEdits( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		Path demo = Files.createDirectories( dir.resolve( "demo" ) );
		for( String bean : new String[] { "Bean1", "Bean2" } )
			Files.writeString( demo.resolve( bean + ".java" ), "package demo; public class " + bean + " extends javax.swing.JLabel {}" );
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", dir.resolve( "classes" ).toString(),
			demo.resolve( "Bean1.java" ).toString(), demo.resolve( "Bean2.java" ).toString() ) );

		PaletteManagerDialog[] manager = new PaletteManagerDialog[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			ProjectFile project = new ProjectFile( dir.resolve( "P.jfdproj" ).toFile() );
			project.setClasspath( new String[] { dir.resolve( "classes" ).toString() } );
			FormElement context = FormGlobals.getContext().wrapProject( project );
			FormModel model = new FormModel();
			model.setContentType( "form/swing" );
			model.setRoot( new FormRoot() );
			model.set_ClassLoader( ProjectClassLoaders.getClassLoader( context ) );
			FormDesignerPanel designer = new FormDesignerPanel( context );
			designer.setDesignerModel( new FormDesignerModel( context, null, model ) );
			PaletteModel palette = new PaletteModel( "Swing" );
			palette.addChild( new ComponentGroup( "id1" ), -1 );
			manager[0] = new PaletteManagerDialog( null, designer );
			manager[0].setPalette( palette );
		} );
		EventQueue.invokeLater( () -> manager[0].addBeansAction.actionPerformed( null ) );
		PaletteBeanClassDialog dialog = waitFor( () -> DesignerForms.findShowing( PaletteBeanClassDialog.class ) );
		SwingUtilities.invokeAndWait( () -> DesignerForms.find( dialog, JTextField.class ).setText( "demo.Bean1" ) );
		EventQueue.invokeLater( () -> dialog.findButton( 0 ).doClick() );
		PaletteItem item = waitFor( () -> {
			ComponentGroup category = manager[0].getPalette().getChild( 0 );
			return (category.getChildCount() > 0) ? category.getChild( 0 ) : null;
		} );
		assertEquals( "demo.Bean1", item.getClassName() );

		SwingUtilities.invokeAndWait( () -> manager[0].selectItems( new PaletteItem[] { item } ) );
		EventQueue.invokeLater( () -> manager[0].editAction.actionPerformed( null ) );
		BeanEditDialog edit = waitFor( () -> DesignerForms.findShowing( BeanEditDialog.class ) );
		EventQueue.invokeLater( () -> ((JButton) DesignerForms.field( edit, "chooseButton" )).doClick() );
		BeanClassDialog choose = waitFor( () -> DesignerForms.findShowing( BeanClassDialog.class ) );
		SwingUtilities.invokeAndWait( () -> DesignerForms.find( choose, JTextField.class ).setText( "demo.Bean2" ) );
		EventQueue.invokeLater( () -> choose.findButton( 0 ).doClick() );
		waitFor( () -> (DesignerForms.findShowing( BeanClassDialog.class ) == null) ? edit : null );
		EventQueue.invokeLater( () -> edit.findButton( 0 ).doClick() );
		waitFor( () -> "demo.Bean2".equals( item.getClassName() ) ? item : null );

		SwingUtilities.invokeAndWait( () -> {
			JTree tree = manager[0].tree;
			tree.setSelectionRow( 0 );
			manager[0].editAction.actionPerformed( null );
			assertTrue( tree.isEditing() );
			DesignerForms.find( tree, JTextField.class ).setText( "Mine" );
			tree.stopEditing();
			assertEquals( "Mine", manager[0].getPalette().getName() );
		} );
	}

	/** Shows the dialog that the supplier makes in the event dispatching thread, and waits until it shows. */
	private static CompletableFuture<Integer> show( Supplier<? extends FormDialog> create ) throws Exception {
		CompletableFuture<Integer> result = new CompletableFuture<>();
		FormDialog[] dialog = new FormDialog[1];
		EventQueue.invokeLater( () -> {
			dialog[0] = create.get();
			result.complete( dialog[0].showAndGetResult() );
		} );
		waitFor( () -> (dialog[0] != null && dialog[0].isShowing()) ? dialog[0] : null );
		return result;
	}

	private static MessageDialog waitForMessage() throws Exception {
		return waitFor( () -> DesignerForms.findShowing( MessageDialog.class ) );
	}

	private static <T> T waitFor( Supplier<T> supplier ) throws Exception {
		Object[] value = new Object[1];
		for( int i = 0; i < 100 && value[0] == null; i++ ) {
			Thread.sleep( 100 );
			SwingUtilities.invokeAndWait( () -> value[0] = supplier.get() );
		}
		assertNotNull( value[0] );
		@SuppressWarnings( "unchecked" )
		T t = (T) value[0];
		return t;
	}

	/** The key as Swing processes it in the focused component: its own bindings, its ancestors', its window's. */
	private static void key( Component c, int keyCode ) {
		SwingUtilities.processKeyBindings( new KeyEvent( c, KeyEvent.KEY_PRESSED,
			System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED ) );
	}

	private static int count( Component c, Class<?> type ) {
		int n = (type.isInstance( c ) && c.isShowing()) ? 1 : 0;
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() )
				n += count( child, type );
		}
		return n;
	}

	/**
	 * A form file changed by another program, as each activation of the main window checks: a form
	 * restored in the background and shown after the change is not taken for changed; a later change
	 * of the edited form is asked about once, and No keeps the edited form.
	 */
	@Test
	void formFileChangedOutside( @TempDir Path dir ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		File file = dir.resolve( "Form1.jfd" ).toFile();
		try( var in = getClass().getResourceAsStream( "/com/garvodor/application/CommandLineForm.jfd" ) ) {
			Files.copy( in, file.toPath() );
		}
		DesignWorkspace[] workspace = new DesignWorkspace[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			workspace[0] = new DesignWorkspace();
			// as the project's open forms are restored: loaded when the tab is shown, here after the change
			workspace[0].openFormTab( file, false, false );
			file.setLastModified( file.lastModified() - 10000 );
		} );
		SwingUtilities.invokeAndWait( () -> workspace[0].getSelectedDesigner().setModified( true ) );
		assertNull( checkFiles() );

		file.setLastModified( file.lastModified() + 5000 );
		assertNotNull( checkFiles() );
		SwingUtilities.invokeAndWait( () -> assertTrue( workspace[0].getSelectedDesigner().isModified() ) );
		assertNull( checkFiles() );
	}

	/** Runs the form file check of a window activation; returns the question it asked (answered No) or null. */
	private static MessageDialog checkFiles() throws Exception {
		EventQueue.invokeLater( () -> FormGlobals.getContext().update() );
		MessageDialog[] message = new MessageDialog[1];
		SwingUtilities.invokeAndWait( () -> {
			message[0] = DesignerForms.findShowing( MessageDialog.class );
			if( message[0] != null )
				message[0].findButton( 1 ).doClick();
		} );
		return message[0];
	}
}
