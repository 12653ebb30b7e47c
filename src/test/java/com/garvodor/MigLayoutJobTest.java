/*
 * Checks that a MigLayout panel in the designer places dropped and dragged components in the
 * expected grid cells. openForm builds a panel with one button per given cell constraint and opens
 * it in a designer window. drop simulates an EditTool palette drop at a canvas point, and value
 * reads a component's constraint string back from the model. Each test step runs as its own event
 * on the event dispatch thread. The window is disposed in finally, and the tests are skipped
 * without a display.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;
import org.junit.jupiter.api.Test;

/**
 * A MigLayout panel in the designer: a palette item dropped below a button (EditTool) goes into
 * the cell there, a drag of the selected component moves it to another cell, and the runtime
 * lays the saved form out with those cells.
 */
class MigLayoutJobTest
{
	/**
	 * Designer opened by openForm, whose window ancestor each test disposes when it finishes.
	 */
	private FormDesignerPanel designer;
	/**
	 * Model panel with button1 at index 0 and button2 at index 1; a dropped component is appended
	 * at index 2.
	 */
	private FormContainer panel;

	@Test
	void dropAndMove() throws Exception {
		// The designer needs real windows, so the test is skipped rather than failed on a headless
		// JVM.
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// button1 sits at cell 0 0 and button2 at cell 1 0, which leaves row 1 empty in both
		// columns.
		SwingUtilities.invokeAndWait( () -> openForm( "cell 0 0", "cell 1 0" ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				Rectangle button1 = designer.getBounds( panel.getComponent( 0 ) );
				// The point is 12 pixels below button1's bottom edge at its horizontal centre,
				// which falls into column 0 of row 1, so the new component is expected at cell 0
				// 1.
				drop( new Point( button1.x + button1.width / 2, button1.y + button1.height + 12 ) );
				assertEquals( 3, panel.getComponentCount() );
				assertEquals( "cell 0 1", value( panel.getComponent( 2 ) ) );
			} );
			// The drag below only moves the selected component, so the new one is selected in a
			// separate step before the drag.
			SwingUtilities.invokeAndWait( () -> designer.setSelection( new FormSelectable[] { panel.getComponent( 2 ) } ) );
			SwingUtilities.invokeAndWait( () -> {
				// drag the new component below button2
				Rectangle dropped = designer.getBounds( panel.getComponent( 2 ) );
				Rectangle button2 = designer.getBounds( panel.getComponent( 1 ) );
				Point from = new Point( dropped.x + dropped.width / 2, dropped.y + dropped.height / 2 );
				// Only x changes to button2's centre, which keeps row 1 and moves to column 1,
				// giving the expected cell 1 1.
				Point to = new Point( button2.x + button2.width / 2, from.y );
				// The drag goes through a point 10 pixels to the right before the target, so it
				// moves past its start before it ends.
				DesignerForms.drag( designer.getOverlayInternal().getCanvas(), from, new Point( from.x + 10, from.y ), to );
				assertEquals( "cell 1 1", value( panel.getComponent( 2 ) ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					FormSaver.save( designer.getModel(), out );
					// The round trip through bytes checks that the moved cell survives saving and
					// loading, not just the model in memory.
					FormModel model = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );
					FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
					JPanel created = (JPanel) creator.createComponent( model.getFormComponent( "panel1" ) );
					// The runtime component is looked up by the model component's name, because
					// the created panel holds new Swing instances.
					String name = panel.getComponent( 2 ).getName();
					assertEquals( "cell 1 1", ((MigLayout) created.getLayout()).getComponentConstraints( creator.getComponent( name ) ) );
				} catch( Exception ex ) {
					fail( ex );
				}
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A cell whose first component flows vertically: a drop on the lower part of the cell's last component goes behind it. */
	@Test
	void dropIntoFlowYCell() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// Both buttons share cell 0 0 and the first one carries flowy, so the cell stacks its
		// components vertically.
		SwingUtilities.invokeAndWait( () -> openForm( "cell 0 0,flowy", "cell 0 0" ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				Rectangle button2 = designer.getBounds( panel.getComponent( 1 ) );
				// The point is 2 pixels above button2's bottom edge, in the lower part of the
				// cell's last component.
				drop( new Point( button2.x + button2.width / 2, button2.y + button2.height - 2 ) );
				assertEquals( 3, panel.getComponentCount() );
				// button2 keeps index 1, so the new component was appended after it rather than
				// inserted before it.
				assertEquals( "button2", panel.getComponent( 1 ).getName() );
				assertEquals( "cell 0 0", value( panel.getComponent( 2 ) ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	private void openForm( String... cells ) {
		panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		FormLayoutManager layout = new FormLayoutManager( MigLayout.class );
		// hidemode 3 is set as a layout-wide constraint.
		layout.setPropertyString( "$layoutConstraints", "hidemode 3" );
		// Two fill columns and two rows give the four cells that the tests use.
		layout.setPropertyString( "$columnConstraints", "[fill][fill]" );
		layout.setPropertyString( "$rowConstraints", "[][]" );
		panel.setLayout( layout );
		for( int i = 0; i < cells.length; i++ ) {
			FormComponent button = new FormComponent( JButton.class.getName() );
			button.setName( "button" + (i + 1) );
			button.setProperty( "text", "Button " + (i + 1) );
			FormLayoutConstraints cc = new FormLayoutConstraints( CC.class );
			// Each button's MigLayout constraint is stored as the "value" property string, which
			// value() reads back.
			cc.setProperty( "value", cells[i] );
			panel.add( button, cc );
		}
		designer = DesignerForms.showForm( panel );
	}

	/** A palette item dropped as the canvas's add tool (EditTool) drops it. */
	private void drop( Point p ) {
		EditTool tool = new EditTool( designer, new PaletteItem( "JButton", null, null, PaletteItem.TYPE_DEFAULT, JButton.class.getName() ) );
		Component canvas = designer.getOverlayInternal().getCanvas();
		// The pointer moves to p before the release at p, as a real drop would arrive.
		tool.mouseMoved( new MouseEvent( canvas, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false ) );
		tool.mouseReleased( new MouseEvent( canvas, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK,
			p.x, p.y, 1, false, MouseEvent.BUTTON1 ) );
	}

	private static String value( FormComponent c ) {
		// This returns the constraint text, for example "cell 0 1" after the first drop.
		return c.getConstraints().getPropertyString( "value" );
	}
}
