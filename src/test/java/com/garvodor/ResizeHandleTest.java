package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;
import org.junit.jupiter.api.Test;

/**
 * A drag on the right resize handle of the selected component widens it: in a null layout the
 * bounds grow (to the grid), in a MigLayout the component spans the next column. A drag in a null layout moves.
 */
class ResizeHandleTest
{
	private FormDesignerPanel designer;
	private FormContainer panel;
	/** The component's bounds before the last drag. */
	private Rectangle before;

	@Test
	void nullLayout() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> openForm( new FormLayoutManager( NullLayout.class ), null ) );
		try {
			SwingUtilities.invokeAndWait( () -> dragRightHandle( 40 ) );
			// the canvas lays the form out again after the change
			SwingUtilities.invokeAndWait( () -> {
				Rectangle after = designer.getBounds( panel.getComponent( 0 ) );
				assertEquals( before.x, after.x );
				// the right edge snaps to the grid of 5 (Snap to grid is on by default), the button lies at x 20
				assertEquals( 0, (20 + after.width) % 5 );
				assertTrue( Math.abs( before.width + 40 - after.width ) <= 2 );

				// a move by 13, 6 snaps to the grid too
				Point from = new Point( after.x + after.width / 2, after.y + after.height / 2 );
				DesignerForms.drag( designer.getOverlayInternal().getCanvas(), from, new Point( from.x + 5, from.y ), new Point( from.x + 13, from.y + 6 ) );
				assertEquals( 35, panel.getComponent( 0 ).getConstraints().getPropertyInt( "x", 0 ) );
				assertEquals( 25, panel.getComponent( 0 ).getConstraints().getPropertyInt( "y", 0 ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** In a null layout panel with a border, a drag moves the component by the distance dragged, and it lies where the generated code's setBounds puts it. */
	@Test
	void nullLayoutBorderMove() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setProperty( "border", new EmptyBorder( 10, 30, 10, 30 ) );
			openForm( new FormLayoutManager( NullLayout.class ), null );
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				before = designer.getBounds( panel.getComponent( 0 ) );
				Point from = new Point( before.x + before.width / 2, before.y + before.height / 2 );
				DesignerForms.drag( designer.getOverlayInternal().getCanvas(), from, new Point( from.x + 10, from.y ), new Point( from.x + 40, from.y ) );
				assertEquals( 60, panel.getComponent( 0 ).getConstraints().getPropertyInt( "x", 0 ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				Rectangle form = designer.getBounds( panel );
				assertEquals( new Point( form.x + 60, form.y + 20 ), designer.getBounds( panel.getComponent( 0 ) ).getLocation() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void migLayoutSpan() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormLayoutManager layout = new FormLayoutManager( MigLayout.class );
		layout.setPropertyString( "$layoutConstraints", "hidemode 3" );
		layout.setPropertyString( "$columnConstraints", "[fill][fill]" );
		layout.setPropertyString( "$rowConstraints", "[][]" );
		SwingUtilities.invokeAndWait( () -> openForm( layout, "cell 0 0" ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				dragRightHandle( designer.getBounds( panel.getComponent( 0 ) ).width + 20 );
				assertEquals( "cell 0 0 2 1", panel.getComponent( 0 ).getConstraints().getPropertyString( "value" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	private void openForm( FormLayoutManager layout, String cell ) {
		if( panel == null )
			panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( layout );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		button.setProperty( "text", "Button 1" );
		FormLayoutConstraints cc = new FormLayoutConstraints( cell != null ? CC.class : NullConstraints.class );
		if( cell != null )
			cc.setProperty( "value", cell );
		else {
			cc.setPropertyInt( "x", 20 );
			cc.setPropertyInt( "y", 20 );
		}
		panel.add( button, cc );
		designer = DesignerForms.showForm( panel );
		designer.setSelection( new FormSelectable[] { button } );
	}

	/** Drags the selected component's right handle (3) by dx as MigLayoutJobTest drags a component. */
	private void dragRightHandle( int dx ) {
		before = designer.getBounds( panel.getComponent( 0 ) );
		Point from = new Point( before.x + before.width - 2, before.y + before.height / 2 );
		DesignerForms.drag( designer.getOverlayInternal().getCanvas(), from, new Point( from.x + 10, from.y ), new Point( from.x + dx, from.y ) );
	}
}
