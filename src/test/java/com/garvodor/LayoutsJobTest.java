package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Layout jobs in the designer: moves and palette drops with the mouse in a GridBagLayout panel,
 * a menu bar dropped onto a frame, windows, non-visual beans and popup menus kept out of panels,
 * a move into another container,
 * a layered pane's children at their bounds and layer, the pane as large as they are,
 * a tool bar's buttons in a row or a column,
 * code generated for containers that place their children themselves.
 */
class LayoutsJobTest
{
	@TempDir
	Path dir;

	private FormDesignerPanel designer;
	private FormContainer panel;

	@Test
	void dropAndMoveInGridBag() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "panel1" );
			panel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
			for( int x = 0; x < 2; x++ ) {
				FormComponent button = new FormComponent( JButton.class.getName() );
				button.setName( "button" + (x + 1) );
				FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
				gbc.setProperty( "gridx", x );
				panel.add( button, gbc );
			}
			designer = DesignerForms.showForm( panel );
		} );
		try {
			// button1 dragged onto button2's cell stays in its own
			FormComponent button1 = panel.getComponent( 0 );
			step( () -> designer.setSelection( new FormSelectable[] { button1 } ) );
			Rectangle from = bounds( button1 );
			Rectangle to = bounds( panel.getComponent( 1 ) );
			Point start = new Point( from.x + from.width / 2, from.y + from.height / 2 );
			mouse( MouseEvent.MOUSE_PRESSED, start, InputEvent.BUTTON1_DOWN_MASK );
			for( int i = 1; i <= 4; i++ ) {
				mouse( MouseEvent.MOUSE_DRAGGED, new Point( start.x + (to.x + to.width / 2 - start.x) * i / 4,
					start.y + (to.y + to.height / 2 - start.y) * i / 4 ), InputEvent.BUTTON1_DOWN_MASK );
			}
			mouse( MouseEvent.MOUSE_RELEASED, new Point( to.x + to.width / 2, to.y + to.height / 2 ), 0 );
			assertEquals( 0, panel.getLayout().getConstraints( button1 ).getPropertyInt( "gridx", 0 ) );

			// a palette item clicked into the empty part of the panel (the add tool, EditTool)
			step( () -> {
				designer.setPaletteItem( new PaletteItem( "JLabel", null, null, PaletteItem.TYPE_DEFAULT, JLabel.class.getName() ) );
				designer.setMode( FormDesignerPanel.MODE_ADD );
			} );
			Rectangle pb = bounds( panel );
			Point empty = new Point( pb.x + pb.width - 20, pb.y + pb.height - 20 );
			mouse( MouseEvent.MOUSE_MOVED, empty, 0 );
			mouse( MouseEvent.MOUSE_PRESSED, empty, InputEvent.BUTTON1_DOWN_MASK );
			mouse( MouseEvent.MOUSE_RELEASED, empty, 0 );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( JLabel.class.getName(), panel.getComponent( 2 ).getClassName() );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A menu bar clicked from the palette onto a frame that has none becomes the frame's menu bar; undo and redo. */
	@Test
	void menuBarOntoFrame() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormWindow frame = new FormWindow( JFrame.class.getName(), new FormLayoutManager( BorderLayout.class ) );
		frame.setName( "this" );
		SwingUtilities.invokeAndWait( () -> designer = DesignerForms.showForm( frame ) );
		try {
			Rectangle fb = bounds( frame );
			step( () -> DesignerForms.clickToAdd( designer, new PaletteItem( "JMenuBar", null, null, PaletteItem.TYPE_CONTAINER, JMenuBar.class.getName() ),
				new Point( fb.x + fb.width / 2, fb.y + fb.height / 2 ) ) );
			FormContainer bar = frame.getMenuBar();
			assertNotNull( bar );
			assertEquals( 0, frame.getComponentCount() );
			step( () -> designer.getAction( "undo" ).actionPerformed( null ) );
			assertNull( frame.getMenuBar() );
			step( () -> designer.getAction( "redo" ).actionPerformed( null ) );
			assertSame( bar, frame.getMenuBar() );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * Windows, non-visual beans and popup menus go into the form's root only, also for a FlowLayout panel,
	 * which takes any other component: a button group or a popup menu of the palette clicked into the panel
	 * is not added there, a button group, a frame or a popup menu of the root dragged onto the panel stays
	 * in the root.
	 */
	@Test
	void rootOnlyBeansNotIntoPanel() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormNonVisual group = new FormNonVisual( ButtonGroup.class.getName() );
		group.setName( "buttonGroup1" );
		FormWindow frame = new FormWindow( JFrame.class.getName(), new FormLayoutManager( BorderLayout.class ) );
		frame.setName( "frame1" );
		FormContainer popup = new FormContainer( JPopupMenu.class.getName(), new FormLayoutManager( JPopupMenu.class ) );
		popup.setName( "popupMenu1" );
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
			panel.setName( "panel1" );
			designer = DesignerForms.showForm( panel );
			for( FormComponent bean : new FormComponent[] { group, frame, popup } ) {
				FormLayoutConstraints location = new FormLayoutConstraints( null );
				location.setProperty( "location", new Point( 500, 100 + designer.getModel().getRoot().getComponentCount() * 100 ) );
				designer.getModel().getRoot().add( bean, location );
			}
		} );
		try {
			Rectangle pb = bounds( panel );
			Point inside = new Point( pb.x + 50, pb.y + 50 );
			step( () -> DesignerForms.clickToAdd( designer, new PaletteItem( "ButtonGroup", null, null, PaletteItem.TYPE_OTHER, ButtonGroup.class.getName() ), inside ) );
			step( () -> DesignerForms.clickToAdd( designer, new PaletteItem( "JPopupMenu", null, null, PaletteItem.TYPE_CONTAINER, JPopupMenu.class.getName() ), inside ) );
			for( FormComponent bean : new FormComponent[] { group, frame, popup } ) {
				step( () -> designer.setSelection( new FormSelectable[] { bean } ) );
				Rectangle from = bounds( bean );
				Point start = new Point( from.x + from.width / 2, from.y + from.height / 2 );
				step( () -> DesignerForms.drag( designer.getOverlayInternal().getCanvas(), start, new Point( start.x - 10, start.y ), inside ) );
				assertSame( designer.getModel().getRoot(), bean.getParent() );
			}
			assertEquals( 0, panel.getComponentCount() );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * In a FlowLayout panel that aligns on the baseline, a label with a large font sits higher than the
	 * text area beside it: a button clicked into the lower part of the text area's left half goes in front
	 * of the text area, not to the end of the line.
	 */
	@Test
	void dropBesideBaselineAlignedComponents() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormComponent textArea = new FormComponent( JTextArea.class.getName() );
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
			panel.setName( "this" );
			panel.getLayout().setPropertyBoolean( "alignOnBaseline", true );
			textArea.setName( "textArea1" );
			textArea.setPropertyInt( "rows", 6 );
			textArea.setPropertyInt( "columns", 10 );
			panel.add( textArea );
			FormComponent label = new FormComponent( JLabel.class.getName() );
			label.setName( "label1" );
			label.setProperty( "text", "Big" );
			label.setProperty( "font", new Font( Font.SANS_SERIF, Font.PLAIN, 48 ) );
			panel.add( label );
			designer = DesignerForms.showForm( panel );
		} );
		try {
			Rectangle tb = bounds( textArea );
			step( () -> DesignerForms.clickToAdd( designer, new PaletteItem( "JButton", null, null, PaletteItem.TYPE_DEFAULT, JButton.class.getName() ),
				new Point( tb.x + 5, tb.y + tb.height - 5 ) ) );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( JButton.class.getName(), panel.getComponent( 0 ).getClassName() );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * A button dragged from a null layout panel onto a scroll pane that shows a list stays where it was;
	 * dragged over a tabbed pane it moves into it as a new tab; undo puts it back.
	 */
	@Test
	void moveIntoOtherContainer() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer tabs = new FormContainer( JTabbedPane.class.getName(), new FormLayoutManager( JTabbedPane.class ) );
		tabs.setName( "tabbedPane1" );
		FormComponent[] button = new FormComponent[1];
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "panel1" );
			panel.setLayout( new FormLayoutManager( NullLayout.class ) );
			button[0] = DesignerForms.addAt( panel, JButton.class, "button1", "OK", 10 );
			FormContainer scrollPane = new FormContainer( JScrollPane.class.getName(), new FormLayoutManager( JScrollPane.class ) );
			scrollPane.add( new FormComponent( JTextArea.class.getName() ) );
			FormLayoutConstraints xy = new FormLayoutConstraints( NullConstraints.class );
			xy.setPropertyInt( "y", 60 );
			panel.add( scrollPane, xy );
			designer = DesignerForms.showForm( panel, tabs );
		} );
		try {
			for( int i = 0; i < 2; i++ ) {
				FormComponent target = (i == 0) ? panel.getComponent( 1 ) : tabs;
				step( () -> designer.setSelection( new FormSelectable[] { button[0] } ) );
				step( () -> {
					Rectangle from = designer.getBounds( button[0] );
					Rectangle to = designer.getBounds( target );
					Point start = new Point( from.x + 5, from.y + 5 );
					DesignerForms.drag( designer.getOverlayInternal().getCanvas(), start, new Point( start.x + 10, start.y ),
						new Point( to.x + to.width / 2, to.y + to.height / 2 ) );
				} );
				if( i == 0 )
					assertEquals( 10, button[0].getConstraints().getPropertyInt( "x", 0 ) );
			}
			assertSame( tabs, button[0].getParent() );
			assertEquals( "text", button[0].getConstraints().getProperty( "title" ) );
			step( () -> designer.getAction( "undo" ).actionPerformed( null ) );
			assertSame( panel, button[0].getParent() );
			assertEquals( 10, button[0].getConstraints().getPropertyInt( "x", 0 ) );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A tool bar whose orientation is set to vertical shows its buttons in a column on the canvas. */
	@Test
	void toolBarOrientation() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer toolBar = new FormContainer( JToolBar.class.getName(), new FormLayoutManager( JToolBar.class ) );
		toolBar.setName( "toolBar1" );
		for( int i = 0; i < 2; i++ ) {
			FormComponent button = new FormComponent( JButton.class.getName() );
			button.setName( "button" + i );
			toolBar.add( button );
		}
		SwingUtilities.invokeAndWait( () -> designer = DesignerForms.showForm( toolBar ) );
		try {
			step( () -> toolBar.setProperty( "orientation", JToolBar.VERTICAL ) );
			Rectangle button0 = bounds( toolBar.getComponent( 0 ) );
			Rectangle button1 = bounds( toolBar.getComponent( 1 ) );
			assertEquals( button0.x, button1.x );
			assertTrue( button1.y >= button0.y + button0.height, button0 + " " + button1 );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** An unset grid x and y are cell 0 0 on the canvas, as in the runtime: the gap lies behind the button. */
	@Test
	void unsetGridCellInGridBag() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "panel1" );
			FormLayoutManager layout = new FormLayoutManager( GridBagLayout.class );
			layout.setPropertyString( FormGridModel.PROP_COLUMN_SPECS, "0, 0" );
			layout.setPropertyInt( FormGridModel.PROP_HGAP, 5 );
			panel.setLayout( layout );
			for( int x = 1; x >= 0; x-- ) {
				FormComponent button = new FormComponent( JButton.class.getName() );
				button.setName( "button" + x );
				FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
				if( x > 0 )
					gbc.setProperty( "gridx", x );
				panel.add( button, gbc );
			}
			designer = DesignerForms.showForm( panel );
		} );
		try {
			Rectangle button1 = bounds( panel.getComponent( 0 ) );
			Rectangle button0 = bounds( panel.getComponent( 1 ) );
			assertEquals( button0.x + button0.width + 5, button1.x );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void layeredPaneChildrenAtTheirBounds() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		ArrayList<LogRecord> log = new ArrayList<>();
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JLayeredPane.class.getName(), new FormLayoutManager( JLayeredPane.class ) );
			panel.setName( "layeredPane1" );
			FormComponent button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			FormLayoutConstraints c = new FormLayoutConstraints( null );
			c.setPropertyInt( "x", 10 );
			c.setPropertyInt( "y", 20 );
			c.setPropertyInt( "layer", JLayeredPane.PALETTE_LAYER );
			panel.add( button, c );
			designer = DesignerForms.openForm( panel, new Handler() {
				@Override public void publish( LogRecord r ) { log.add( r ); }
				@Override public void flush() {}
				@Override public void close() {}
			} );
		} );
		assertEquals( List.of(), log );
		JButton button = DesignerForms.find( designer, JButton.class );
		assertEquals( new Point( 10, 20 ), button.getLocation() );
		assertEquals( JLayeredPane.PALETTE_LAYER, JLayeredPane.getLayer( button ) );

		// moved as the null layout moves it: the new location reaches the design view
		step( () -> panel.getComponent( 0 ).getConstraints().setPropertyInt( "x", 50 ) );
		assertEquals( new Point( 50, 20 ), button.getLocation() );
		assertEquals( List.of(), log );
	}

	/** In a FlowLayout panel a layered pane is as large as its children, as at run time, and follows a moved child. */
	@Test
	void layeredPaneAsLargeAsItsChildren() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer pane = new FormContainer( JLayeredPane.class.getName(), new FormLayoutManager( JLayeredPane.class ) );
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
			panel.setName( "panel1" );
			pane.setName( "layeredPane1" );
			panel.add( pane );
			Class<?>[] classes = { JLabel.class, JButton.class };
			for( int i = 0; i < classes.length; i++ ) {
				FormComponent child = new FormComponent( classes[i].getName() );
				child.setName( "child" + i );
				child.setProperty( "text", "text" );
				FormLayoutConstraints c = new FormLayoutConstraints( null );
				c.setPropertyInt( "x", 10 + 60 * i );
				c.setPropertyInt( "y", 10 + 30 * i );
				pane.add( child, c );
			}
			designer = DesignerForms.showForm( panel );
		} );
		try {
			JButton button = DesignerForms.find( designer, JButton.class );
			assertEquals( new Dimension( 70 + button.getWidth(), 40 + button.getHeight() ), bounds( pane ).getSize() );
			step( () -> pane.getComponent( 1 ).getConstraints().setPropertyInt( "x", 90 ) );
			assertEquals( 90 + button.getWidth(), bounds( pane ).width );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void containerCodeCompiles() throws Exception {
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer form = new FormContainer( JPanel.class.getName(), new FormLayoutManager( GridBagLayout.class ) );
		form.setName( "this" );
		root.add( form );
		// the containers as the palette creates them: their class is their layout
		Class<?>[] classes = { JSplitPane.class, JTabbedPane.class, JScrollPane.class, JLayeredPane.class };
		for( int i = 0; i < classes.length; i++ ) {
			FormContainer container = new FormContainer( classes[i].getName(), new FormLayoutManager( classes[i] ) );
			container.setName( "container" + i );
			FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			gbc.setProperty( "gridx", i );
			form.add( container, gbc );
			FormComponent child = new FormComponent( JTextArea.class.getName() );
			child.setName( "text" + i );
			FormLayoutConstraints c = new FormLayoutConstraints( null );
			if( i == 0 )
				c = new FormLayoutConstraints( String.class, "left" );
			else if( i == 1 )
				c.setProperty( "title", "Tab" );
			else if( i == 3 )
				c.setPropertyInt( "layer", JLayeredPane.PALETTE_LAYER );
			container.add( child, (i == 2) ? null : c );
		}
		File jfd = dir.resolve( "Containers.jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( jfd ) ) {
			FormSaver.save( model, out );
		}

		// generated by the command line's generator (behind its licence check), then compiled
		Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-Duser.home=" + dir, "-Djava.util.prefs.userRoot=" + dir.resolve( "prefs" ),
			"-cp", System.getProperty( "java.class.path" ), "com.garvodor.application.CommandLineMainTest$BehindCheck",
			"--generate", jfd.getPath() ).redirectErrorStream( true ).redirectOutput( dir.resolve( "run.out" ).toFile() ).start();
		assertTrue( process.waitFor( 120, TimeUnit.SECONDS ) );
		File java = dir.resolve( "Containers.java" ).toFile();
		assertTrue( java.exists(), Files.readString( dir.resolve( "run.out" ) ) );
		String source = Files.readString( java.toPath() );
		assertTrue( source.contains( "container2.setViewportView(text2);" ), source );
		assertTrue( source.contains( "container3.add(text3, JLayeredPane.PALETTE_LAYER);" ), source );
		assertCompiles( java.toPath(), source );
	}

	/** With explicit imports, the code of a null layout panel that computes its preferred size compiles. */
	@Test
	void nullLayoutCodeWithExplicitImportsCompiles() throws Exception {
		DesignerForms.startContext();
		ProjectFile project = new ProjectFile( dir.resolve( "P.jfdproj" ).toFile() );
		project.save();
		FormElement element = FormGlobals.getContext().wrapProject( project );
		JavaCodeGeneratorSettings.setGeneralEnabled( true, (ChainedPreferencesHolder) element );
		JavaCodeGeneratorSettings.get( (ChainedPreferencesHolder) element ).setExplicitImports( true );

		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer form = new FormContainer( JPanel.class.getName(), new FormLayoutManager( NullLayout.class ) );
		form.setName( "this" );
		root.add( form );
		DesignerForms.addAt( form, JButton.class, "button1", "OK", 10 );
		GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ), element );
		FileCopier copier = new FileCopier( generator.generateFileSource( model, null, "NullForm" ) );
		generator.generateCode( model, null, "NullForm", copier );
		String source = copier.getText();
		Path java = dir.resolve( "NullForm.java" );
		Files.writeString( java, source );
		assertCompiles( java, source );
	}

	/** javac compiles the generated source file against the class path of the tests. */
	private void assertCompiles( Path java, String source ) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = ToolProvider.getSystemJavaCompiler().run( null, out, out,
			"-d", dir.resolve( "classes" ).toString(), "-cp", System.getProperty( "java.class.path" ), java.toString() );
		assertEquals( 0, status, out + source );
	}

	/**
	 * A table clicked from the palette into a panel: No to the Add Scroll Pane question adds the table alone;
	 * Yes puts it into a new scroll pane, in one undo step.
	 */
	@Test
	void tableIntoScrollPane() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
			panel.setName( "this" );
			designer = DesignerForms.showForm( panel );
		} );
		try {
			for( int button : new int[] { 1, 0 } ) {
				Rectangle pb = bounds( panel );
				step( () -> {
					Timer timer = new Timer( 100, e -> DesignerForms.findShowing( MessageDialog.class ).findButton( button ).doClick() );
					timer.setRepeats( false );
					timer.start();
					DesignerForms.clickToAdd( designer, new PaletteItem( "JTable", null, null, PaletteItem.TYPE_DEFAULT, JTable.class.getName() ),
						new Point( pb.x + pb.width - 20, pb.y + pb.height - 20 ) );
				} );
			}
			assertEquals( JTable.class.getName(), panel.getComponent( 0 ).getClassName() );
			FormContainer scrollPane = (FormContainer) panel.getComponent( 1 );
			assertEquals( JScrollPane.class.getName(), scrollPane.getClassName() );
			assertEquals( "scrollPane1", scrollPane.getName() );
			assertEquals( "table2", scrollPane.getComponent( 0 ).getName() );
			step( () -> designer.getAction( "undo" ).actionPerformed( null ) );
			step( () -> designer.getAction( "undo" ).actionPerformed( null ) );
			assertEquals( 0, panel.getComponentCount() );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	private Rectangle bounds( FormComponent c ) throws Exception {
		Rectangle[] bounds = new Rectangle[1];
		step( () -> bounds[0] = designer.getBounds( c ) );
		return bounds[0];
	}

	/** A mouse event on the design canvas, then the events it queued. */
	private void mouse( int id, Point p, int modifiers ) throws Exception {
		step( () -> {
			JComponent canvas = designer.getOverlayInternal().getCanvas();
			canvas.dispatchEvent( new MouseEvent( canvas, id, System.currentTimeMillis(), modifiers,
				p.x, p.y, (id == MouseEvent.MOUSE_MOVED) ? 0 : 1, false, MouseEvent.BUTTON1 ) );
		} );
	}

	private static void step( Runnable r ) throws Exception {
		SwingUtilities.invokeAndWait( r );
		SwingUtilities.invokeAndWait( () -> {} );
	}
}
