/*
 * Drives the designer's canvas with drags from DesignerForms.drag and, in the last test, with real
 * mouse and key events from a Robot. Each test then checks the resulting mode, selection or
 * null-layout position. Each test builds a panel with a null layout and shows it through
 * DesignerForms.showForm on the event dispatching thread. A finally block disposes the window
 * holding the designer. Arrays of one element carry the designer and palette out of the lambdas
 * that create them.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * After the marquee selection mode and back in the selection mode, a drag moves a component
 * again: the marquee tool leaves the canvas's handler chain with its mode. A marquee from the free
 * area returns to the selection mode. Escape ends the add mode of a palette item clicked in the palette.
 */
class MarqueeModeTest
{
	@Test
	void dragAfterMarqueeMode() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		// The label starts at 20. The drag below adds 100 and 50, so the asserted position is x
		// 120, y 70.
		FormComponent label = DesignerForms.addAt( panel, JLabel.class, "label1", "Label 1", 20 );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// The marquee mode is entered and left without any mouse event. The later drag
				// moves the label only if leaving the mode also took the marquee tool out.
				designer[0].setMode( FormDesignerPanel.MODE_MARQUEE );
				designer[0].setMode( FormDesignerPanel.MODE_SELECT );
				Rectangle r = designer[0].getBounds( label );
				// The press lands on the centre of the label, so the drag grabs the label itself.
				Point from = new Point( r.x + r.width / 2, r.y + r.height / 2 );
				// The middle point moves the mouse once before the end point. Only the offset of
				// the end from the start sets the new position.
				DesignerForms.drag( designer[0].getOverlayInternal().getCanvas(), from,
					new Point( from.x + 10, from.y + 10 ), new Point( from.x + 100, from.y + 50 ) );
				assertEquals( 120, label.getConstraints().getPropertyInt( "x", 0 ) );
				assertEquals( 70, label.getConstraints().getPropertyInt( "y", 0 ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/** A marquee dragged from the free area beside the form ends there: a click on a component then selects it. */
	@Test
	void marqueeFromFreeArea() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormComponent label = DesignerForms.addAt( panel, JLabel.class, "label1", "Label 1", 20 );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				Component canvas = designer[0].getOverlayInternal().getCanvas();
				// The marquee starts at 600, 400 of the canvas, in the free area, and is dragged
				// further out from there.
				DesignerForms.drag( canvas, new Point( 600, 400 ), new Point( 650, 420 ), new Point( 700, 450 ) );
				assertEquals( FormDesignerPanel.MODE_SELECT, designer[0].getMode() );
				Rectangle r = designer[0].getBounds( label );
				Point p = new Point( r.x + r.width / 2, r.y + r.height / 2 );
				// The same point three times gives a press and release without movement, so the
				// drag acts as a click on the label.
				DesignerForms.drag( canvas, p, p, p );
				assertTrue( designer[0].isSelectedItem( label ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/** The click on the palette item leaves the key focus on the design canvas, where Escape ends the add mode. */
	@Test
	void escapeEndsAddMode() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		PalettePanel[] palette = new PalettePanel[1];
		SwingUtilities.invokeAndWait( () -> {
			designer[0] = DesignerForms.showForm( panel );
			palette[0] = new PalettePanel( designer[0] );
			((JFrame) SwingUtilities.getWindowAncestor( designer[0] )).add( palette[0], BorderLayout.WEST );
			palette[0].revalidate();
		} );
		try {
			Robot robot = new Robot();
			robot.setAutoDelay( 20 );
			// This first click is on the canvas, before the palette item is clicked, so the
			// asserted key focus can come back to the canvas.
			click( robot, designer[0].getOverlayInternal().getCanvas(), 300, 250 );
			ComponentLabel[] item = new ComponentLabel[1];
			// Polls up to 100 times at 50 ms, about five seconds, since the palette's item may not
			// exist yet right after revalidate.
			for( int i = 0; i < 100 && item[0] == null; i++ ) {
				robot.delay( 50 );
				SwingUtilities.invokeAndWait( () -> item[0] = DesignerForms.find( palette[0], ComponentLabel.class ) );
			}
			click( robot, item[0], 10, 5 );
			assertEquals( FormDesignerPanel.MODE_ADD, designer[0].getMode() );
			// Escape is sent as real key events, so it reaches whichever component holds the
			// focus. The mode returns to select only if that component is the canvas.
			robot.keyPress( KeyEvent.VK_ESCAPE );
			robot.keyRelease( KeyEvent.VK_ESCAPE );
			robot.waitForIdle();
			assertEquals( FormDesignerPanel.MODE_SELECT, designer[0].getMode() );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				palette[0].dispose();
				SwingUtilities.getWindowAncestor( designer[0] ).dispose();
			} );
		}
	}

	/**
	 * The point x, y in c is converted to screen coordinates on the event dispatching thread.
	 * Waiting for idle before and after lets pending events finish, so the caller's next check
	 * sees the click's result.
	 */
	private static void click( Robot robot, Component c, int x, int y ) throws Exception {
		robot.waitForIdle();
		Point p = new Point( x, y );
		SwingUtilities.invokeAndWait( () -> SwingUtilities.convertPointToScreen( p, c ) );
		robot.mouseMove( p.x, p.y );
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		robot.waitForIdle();
	}
}
