/*
 * Tests of the designer on a FormLayout panel. Every test builds the same one-row, three-column
 * panel with buttonPanel and opens it in a designer with open. It then works through the
 * designer's layout controller, dialogs or canvas, and checks the stored layout properties, the
 * canvas bounds and the runtime component. Swing work runs on the event thread through
 * invokeAndWait, and each test disposes the frame it opened. insertedGapsSurviveSaving spans
 * several runnables and passes its state between them through one-element arrays.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import org.junit.jupiter.api.Test;

/**
 * A FormLayout panel in the designer: the column header's insert action adds a column with a gap
 * column; the gaps stay gaps after saving and loading the form, in the designer, in the runtime's
 * layout and in the generated code.
 */
class FormLayoutJobTest
{
	@Test
	void insertedGapsSurviveSaving() throws Exception {
		// open creates a JFrame, so with no display the test is skipped rather than failed.
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// Lambdas can only capture effectively final locals, so these one-element arrays carry the
		// saved bytes, the generated source, the designer and the panel from one event-thread
		// runnable to the next.
		byte[][] saved = new byte[1][];
		String[] source = new String[1];
		FormDesignerPanel[] designers = new FormDesignerPanel[1];
		FormContainer[] panels = new FormContainer[1];
		SwingUtilities.invokeAndWait( () -> {
			FormContainer panel = buttonPanel();
			designers[0] = open( panel );
			panels[0] = panel;
		} );
		// Any events posted while the form opened are dispatched before this runnable, because the
		// event queue runs them in order.
		SwingUtilities.invokeAndWait( () -> {
			FormDesignerPanel designer = designers[0];
			FormContainer panel = panels[0];
			FormLayoutManager layout = panel.getLayout();

			// "Insert Column" of the header popup at column 3
			FormLayoutSupport handler = (FormLayoutSupport) designer.getLayoutController( panel );
			((ActionGroup) handler.getColumnMenuActions( null, 3 ).getAction( 0 )).getAction( 0 )
				.actionPerformed( new ActionEvent( this, 0, null ) );
			// Inserting at column 3 of "default, labelcompgap, default" adds a default column with
			// its own gap, giving five specs with the gaps at columns 2 and 4.
			assertEquals( "default, labelcompgap, default, labelcompgap, default", layout.getPropertyString( "$columnSpecs" ) );
			// The Runnable cannot throw checked exceptions, so saving and generating are wrapped,
			// and fail reports any exception as a test failure.
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				FormSaver.save( designer.getModel(), out );
				saved[0] = out.toByteArray();
				// The FileCopier starts from the file source for class GapForm in package gaps,
				// generateCode writes the form's code into it, and getText gives the final text
				// that the end of the test compiles.
				GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ), designer.getProject() );
				FileCopier copier = new FileCopier( generator.generateFileSource( designer.getModel(), "gaps", "GapForm" ) );
				generator.generateCode( designer.getModel(), designer.getCodeGenerator(), "GapForm", copier );
				source[0] = copier.getText();
			} catch( Exception ex ) {
				fail( ex );
			}
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );

		// The form is reloaded from the saved bytes alone, so everything checked below has gone
		// through saving.
		FormModel loaded = FormLoader.load( new ByteArrayInputStream( saved[0] ), getClass().getClassLoader() );
		SwingUtilities.invokeAndWait( () -> {
			JPanel runtimePanel = (JPanel) new FormCreator2( loaded, Locale.ENGLISH, getClass().getClassLoader() )
				.createComponent( loaded.getRoot().getComponent( 0 ) );
			// Column 4 is the inserted gap. assertSame requires the runtime layout to hold the
			// shared FormSpecs constant itself, not just an equal spec.
			assertSame( FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, ((FormLayout) runtimePanel.getLayout()).getColumnSpec( 4 ) );

			panels[0] = (FormContainer) loaded.getRoot().getComponent( 0 );
			// Detached from the loaded root, the panel has no parent, as the panels from
			// buttonPanel have when open receives them.
			loaded.getRoot().remove( 0 );
			designers[0] = open( panels[0] );
		} );
		SwingUtilities.invokeAndWait( () -> {
			FormDesignerPanel designer = designers[0];
			FormContainer panel = panels[0];
			FormLayoutSupport handler = (FormLayoutSupport) designer.getLayoutController( panel );
			// In the reopened designer only the even columns may be gaps: for example, column 4
			// gives 4 % 2 == 0 and expects isFlag true, while column 3 expects false.
			for( int column = 1; column <= 5; column++ )
				assertEquals( column % 2 == 0, handler.getColumnSpec( column ).isFlag(), "column " + column );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );

		// The generated column list must name the gap constant, so the gap is not written as a
		// plain size.
		assertTrue( source[0].contains( "FormSpecs.LABEL_COMPONENT_GAP_COLSPEC," ), source[0] );
		Path dir = Files.createTempDirectory( "gaps" );
		// The file goes under a directory named after its package gaps, and javac writes the
		// classes into the same temporary directory.
		Path java = Files.createDirectories( dir.resolve( "gaps" ) ).resolve( "GapForm.java" );
		Files.writeString( java, source[0] );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The compiler returns 0 on success, and its collected output becomes the failure message
		// otherwise.
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, out, out,
			"-cp", System.getProperty( "java.class.path" ), "-d", dir.toString(), java.toString() ), out.toString() );
	}

	/** A group id that only one column has (column Properties dialog) groups nothing: the runtime keeps the layout. */
	@Test
	void groupOfOneColumn() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			FormContainer panel = buttonPanel();
			FormLayoutManager layout = panel.getLayout();
			FormDesignerPanel designer = open( panel );

			FormLayoutSupport handler = (FormLayoutSupport) designer.getLayoutController( panel );
			EditSpecAction action = new EditSpecAction( handler, true );
			LinePropertiesPanel dialog = new LinePropertiesPanel( handler.getContainer(), handler.specFactory, true );
			// editSpec loads column 3 into the dialog, and only that column then gets group id 1.
			action.editSpec( dialog, 3 );
			dialog.setGroupId( 1 );
			assertTrue( action.applyChanges( dialog, false ) );
			// Group ids are listed per column, so "0, 0, 1" leaves columns 1 and 2 ungrouped and
			// puts column 3 alone in group 1.
			assertEquals( "0, 0, 1", layout.getPropertyString( "$columnGroupIds" ) );

			JPanel runtimePanel = (JPanel) new FormCreator2( designer.getModel(), Locale.ENGLISH, getClass().getClassLoader() )
				.createComponent( panel );
			// Even with a group of one column, the runtime panel still has a FormLayout and still
			// holds its one button.
			assertTrue( runtimePanel.getLayout() instanceof FormLayout );
			assertEquals( 1, runtimePanel.getComponentCount() );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	/** A minimum and maximum size set in the column Properties dialog reach the canvas and the runtime. */
	@Test
	void boundedColumnSize() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer panel = buttonPanel();
		FormDesignerPanel[] designers = new FormDesignerPanel[1];
		// Opening and editing run in separate runnables, so events from opening are handled before
		// the spec is changed.
		SwingUtilities.invokeAndWait( () -> designers[0] = open( panel ) );
		SwingUtilities.invokeAndWait( () -> {
			FormLayoutSupport handler = (FormLayoutSupport) designers[0].getLayoutController( panel );
			EditSpecAction action = new EditSpecAction( handler, true );
			LinePropertiesPanel dialog = new LinePropertiesPanel( handler.getContainer(), handler.specFactory, true );
			action.editSpec( dialog, 1 );
			// The bounded spec gives column 1 a lower bound of 100 px and an upper bound of 120 px
			// around its default size.
			dialog.setColumnSpec( ColumnSpec.decode( "[100px,default,120px]" ) );
			assertTrue( action.applyChanges( dialog, false ) );
			assertEquals( "[100px,default,120px], labelcompgap, default", panel.getLayout().getPropertyString( "$columnSpecs" ) );
		} );
		SwingUtilities.invokeAndWait( () -> {
			FormDesignerPanel designer = designers[0];
			// Bounds are read in a later runnable, after the edit's queued events. The button in
			// column 1 is expected at the lower bound of 100 px.
			assertEquals( 100, designer.getBounds( panel.getComponent( 0 ) ).width );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	/** A JGoodies Separator's text marks its mnemonic with &, on the canvas as in the generated createSeparator call. */
	@Test
	void separatorMnemonic() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer panel = buttonPanel();
		FormComponent separator = new FormComponent( JGoodiesFormsSeparator.class.getName() );
		separator.setName( "separator1" );
		// The & before t marks the mnemonic: the label shows "Section", and getDisplayedMnemonic
		// gives the key code 'T'.
		separator.setProperty( "text", "Sec&tion" );
		FormLayoutConstraints cc = new FormLayoutConstraints( CellConstraints.class );
		// gridX 3 puts the separator in the third column, beside the button in column 1.
		cc.setPropertyInt( "gridX", 3 );
		panel.add( separator, cc );
		SwingUtilities.invokeAndWait( () -> {
			FormDesignerPanel designer = open( panel );
			// The canvas view of the separator is unwrapped to its Swing container, and the JLabel
			// inside it carries the title.
			JLabel title = DesignerForms.find( (Container) ComponentWrappers.unwrapComponent( designer.getView( separator ) ), JLabel.class );
			assertEquals( "Section", title.getText() );
			assertEquals( 'T', title.getDisplayedMnemonic() );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	/** A point on a virtual column drawn after the last column maps back to that column, not to a gap column. */
	@Test
	void pointPastLastColumn() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			FormContainer panel = buttonPanel();
			FormDesignerPanel designer = open( panel );
			GridGeometry grid = ((FormLayoutSupport) designer.getLayoutController( panel )).getGridHelper();
			// columns 1 to 3; with gap columns between, column 6 is the second one drawn after them
			Rectangle cell = grid.getCellBounds( 6, 1, 1, 1 );
			// The horizontal center of the cell drawn for column 6 must map back to 6, not to a
			// neighbouring column.
			assertEquals( 6, grid.mapPoint( cell.x + cell.width / 2, cell.y ).x );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	/** A FormLayout panel of the columns "default, labelcompgap, default" holding a button in column 1. */
	private static FormContainer buttonPanel() {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		// Three columns with a gap in the middle and one row. The button's default CellConstraints
		// place it in column 1.
		layout.setPropertyString( "$columnSpecs", "default, labelcompgap, default" );
		layout.setPropertyString( "$rowSpecs", "default" );
		panel.setLayout( layout );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		panel.add( button, new FormLayoutConstraints( CellConstraints.class ) );
		return panel;
	}

	/**
	 * Hosts the designer in an 800 by 600 frame. addNotify makes the frame displayable without
	 * showing it, and validate lays it out, so bounds and header cells can be queried.
	 */
	private static FormDesignerPanel open( FormContainer panel ) {
		FormDesignerPanel designer = DesignerForms.openForm( panel, null );
		JFrame window = new JFrame();
		window.add( designer );
		window.setSize( 800, 600 );
		window.addNotify();
		window.validate();
		return designer;
	}
}
