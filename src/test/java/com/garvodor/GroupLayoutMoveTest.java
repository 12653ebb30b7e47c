/*
 * Drives mouse drags, a properties-view edit and the delete action on a GroupLayout panel holding
 * button1 and button2 in one horizontal sequence. Each test checks the resulting bounds and the
 * group strings, and some also check the generated code and undo. Every test opens the form
 * through openForm, which fills the four shared fields. It then drains the event queue with an
 * empty invokeAndWait and performs each step and its checks in separate event-thread tasks, so
 * that layout triggered by one step has settled before the next reads bounds. The window is
 * disposed in a finally block even when an assertion fails.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormSelectable;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

/**
 * A drag of a component in a GroupLayout panel moves it, a drag of its right handle widens it:
 * the groups of the panel (and the generated code) change with it; a deleted one leaves them. Undo puts it back.
 */
class GroupLayoutMoveTest
{
	/**
	 * These fields are replaced by each call of openForm, so every test starts from a freshly
	 * built form.
	 */
	private FormDesignerPanel designer;
	private FormContainer panel;
	private FormComponent button;
	private FormComponent button2;

	@Test
	void moveAndResize() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		SwingUtilities.invokeAndWait( () -> {} );
		try {
			Rectangle[] before = new Rectangle[2];
			SwingUtilities.invokeAndWait( () -> {
				before[0] = designer.getBounds( button );
				before[1] = designer.getBounds( button2 );
				// The press lands 5 pixels inside button1, away from its edges, so the drag moves
				// the button instead of grabbing a resize handle.
				Point from = new Point( before[0].x + 5, before[0].y + 5 );
				drag( from, new Point( from.x + 100, from.y + 50 ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				Rectangle after = designer.getBounds( button );
				assertEquals( new Point( before[0].x + 100, before[0].y + 50 ), after.getLocation() );
				assertEquals( before[0].getSize(), after.getSize() );
				// the other button stays where it was
				assertEquals( before[1], designer.getBounds( button2 ) );
				// The leading gap grows by the horizontal move: 20 plus 100 gives pref=120.
				// button1 is expected to sit in a sequence of its own with that gap.
				assertTrue( horizontal().contains( "seq { space(min=-2,pref=120,max=-2) comp:button1 }" ), horizontal() );
				String vertical = panel.getLayout().getPropertyString( "$verticalGroup" );
				// Likewise, the vertical gap of 10 plus the 50-pixel move gives pref=60.
				assertTrue( vertical.contains( "seq { space(min=-2,pref=60,max=-2) comp:button1 }" ), vertical );

				// the right handle (3)
				Point from = new Point( after.x + after.width - 2, after.y + after.height / 2 );
				drag( from, new Point( from.x + 40, from.y ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				Rectangle after = designer.getBounds( button );
				// Widening by 40 changes only the width. The x stays at the moved position.
				assertEquals( before[0].width + 40, after.width );
				assertEquals( before[0].x + 100, after.x );
				// The explicit pref size on button1 in the group string must equal the width now
				// shown.
				assertTrue( horizontal().contains( "seq { space(min=-2,pref=120,max=-2) comp:button1(pref=" + after.width + ") }" ), horizontal() );
				LayoutCodeGenerator codeGen = LayoutRegistry.getInfo( GroupLayout.class ).createCodeGenerator();
				codeGen.setFormElement( designer.getProject() );
				codeGen.setBeanInfoResolver( designer.getBeanInfoResolver() );
				codeGen.setVarNameProvider( c -> c.getName() );
				String code = codeGen.getContainerLayoutCode( panel.getLayout(), "panel1", false );
				// The 120 gap becomes an addGap with equal min, pref and max. button1 is written
				// with its new width as the preferred size.
				assertTrue( code.contains( ".addGap(120, 120, 120)" ) && code.contains( "GroupLayout.PREFERRED_SIZE, " + after.width + "," ), code );

				// undo shows the restored bounds at once
				designer.getAction( "undo" ).actionPerformed( null );
			} );
			SwingUtilities.invokeAndWait( () -> {
				assertEquals( new Rectangle( before[0].x + 100, before[0].y + 50, before[0].width, before[0].height ), designer.getBounds( button ) );
				// The first undo reverted the resize and left the moved bounds. This second undo
				// is expected to revert the move.
				designer.getAction( "undo" ).actionPerformed( null );
			} );
			// After both undos button1 is back at exactly the bounds it had before the first drag.
			SwingUtilities.invokeAndWait( () -> assertEquals( before[0], designer.getBounds( button ) ) );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void widenPushesFollowingComponent() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		SwingUtilities.invokeAndWait( () -> {} );
		int[] width = new int[1];
		try {
			SwingUtilities.invokeAndWait( () -> {
				// the right handle of button1, towards button2
				Rectangle r = designer.getBounds( button );
				// The expected width is captured before the drag, because the drag changes the
				// bounds read here.
				width[0] = r.width + 40;
				Point from = new Point( r.x + r.width - 2, r.y + r.height / 2 );
				drag( from, new Point( from.x + 40, from.y ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				// button2 keeps its gap of 10 behind button1
				Rectangle r = designer.getBounds( button );
				assertEquals( width[0], r.width );
				// button2 follows button1 in the same horizontal sequence with a 10 gap, so
				// widening button1 shifts button2 right by the same 40.
				assertEquals( r.x + r.width + 10, designer.getBounds( button2 ).x, horizontal() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void gapSizeOfPropertiesView() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// This variant puts a gap with type=0 between the buttons instead of the fixed 10. The
		// properties view then reports that gap's size through the row checked below.
		SwingUtilities.invokeAndWait( () -> openForm( "par { seq { space(pref=20) comp:button1 space(type=0) comp:button2 } }" ) );
		SwingUtilities.invokeAndWait( () -> {} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// the "left gap" row of button2 in the properties view: the related gap becomes 30 wide
				for( PropertyTableNode row : designer.getLayoutController( panel ).getHandlesFor( new FormComponent[] { button2 } ) ) {
					if( row.getName().equals( "leftEmptySpaceSize" ) ) {
						assertTrue( (Integer) row.getValue() >= 0 ); // a related gap shows its size (Default Small)
						row.setValue( 30 );
					}
				}
			} );
			SwingUtilities.invokeAndWait( () -> {
				Rectangle r = designer.getBounds( button );
				// With the gap set to 30, button2 starts 30 pixels past button1's right edge.
				assertEquals( r.x + r.width + 30, designer.getBounds( button2 ).x, horizontal() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void deleteLeavesGroups() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		SwingUtilities.invokeAndWait( () -> {} );
		String[] before = new String[2];
		Rectangle[] bounds = new Rectangle[2];
		try {
			SwingUtilities.invokeAndWait( () -> {
				bounds[0] = designer.getBounds( button );
				bounds[1] = designer.getBounds( button2 );
				// The group strings and both bounds are saved before deleting, so that undo can be
				// checked for an exact restore.
				before[0] = horizontal();
				before[1] = panel.getLayout().getPropertyString( "$verticalGroup" );
				// The delete action acts on the selection, so button1 is selected first.
				designer.setSelection( new FormSelectable[] { button } );
				designer.getAction( "delete" ).actionPerformed( null );
			} );
			SwingUtilities.invokeAndWait( () -> {
				// the groups no longer name the deleted button, the other one stays in place
				assertEquals( bounds[1], designer.getBounds( button2 ) );
				assertFalse( horizontal().contains( "comp:button1" ), horizontal() );
				assertFalse( panel.getLayout().getPropertyString( "$verticalGroup" ).contains( "comp:button1" ) );
				LayoutCodeGenerator codeGen = LayoutRegistry.getInfo( GroupLayout.class ).createCodeGenerator();
				codeGen.setFormElement( designer.getProject() );
				codeGen.setBeanInfoResolver( designer.getBeanInfoResolver() );
				codeGen.setVarNameProvider( c -> c.getName() );
				// The generated code must still lay out the remaining button2.
				assertTrue( codeGen.getContainerLayoutCode( panel.getLayout(), "panel1", false ).contains( "button2" ) );

				// undo brings the button back into its place in the groups
				designer.getAction( "undo" ).actionPerformed( null );
			} );
			SwingUtilities.invokeAndWait( () -> {
				// Undo re-adds the same FormComponent instance, not a copy, which is why
				// assertSame on its parent holds.
				assertSame( panel, button.getParent() );
				assertEquals( bounds[0], designer.getBounds( button ) );
				// The groups must come back character for character, which puts button1 back in
				// its old position within them.
				assertEquals( before[0], horizontal() );
				assertEquals( before[1], panel.getLayout().getPropertyString( "$verticalGroup" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * The horizontal group string is read fresh from the model each time, so it always reflects
	 * the latest edit.
	 */
	private String horizontal() {
		return panel.getLayout().getPropertyString( "$horizontalGroup" );
	}

	private void drag( Point from, Point to ) {
		// Selecting button1 first makes the drag act on it and its handles, so a press on the
		// right handle resizes it instead of starting a new selection.
		designer.setSelection( new FormSelectable[] { button } );
		// The midpoint gives the drag an intermediate position between press and release. For the
		// drag of 100 by 50 it lies 50 by 25 along the way.
		DesignerForms.drag( designer.getOverlayInternal().getCanvas(), from,
			new Point( (from.x + to.x) / 2, (from.y + to.y) / 2 ), to );
	}

	private void openForm() {
		// Default form: in the horizontal group button2 sits 10 after button1. In the vertical
		// group both share one parallel group after a 10 gap.
		openForm( "par { seq { space(pref=20) comp:button1 space(pref=10) comp:button2 } }" );
	}

	private void openForm( String horizontal ) {
		panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		FormLayoutManager layout = new FormLayoutManager( GroupLayout.class );
		layout.setPropertyString( "$horizontalGroup", horizontal );
		// The vertical group is the same for every variant. Only the horizontal group string is
		// passed in.
		layout.setPropertyString( "$verticalGroup", "par { seq { space(pref=10) par { comp:button1 comp:button2 } } }" );
		panel.setLayout( layout );
		button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		// button1 is given text, so its preferred size differs from that of button2, which has
		// none.
		button.setProperty( "text", "Button 1" );
		panel.add( button );
		button2 = new FormComponent( JButton.class.getName() );
		button2.setName( "button2" );
		panel.add( button2 );
		// Must run on the event thread, because showForm builds the designer window.
		designer = DesignerForms.showForm( panel );
	}
}
