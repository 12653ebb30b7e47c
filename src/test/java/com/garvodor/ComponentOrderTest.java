/*
 * Drives the form designer's component ordering and alignment on a shown form that has a
 * null-layout panel and a GridBagLayout panel. The null-layout panel holds label1 at x 20 and
 * button1 at x 60. The grid panel holds label2 at the default cell and textField1 at gridx 1. Each
 * test first builds and shows the form in one event through openForm, then acts on the selection
 * in later events and checks the model's child order and constraints. The frame is disposed in a
 * finally block, so a failing assertion does not leave it open.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullLayout;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The order of the components: Bring to Front from the context menu of the null layout, and
 * Change Order in a GridBagLayout, move the component in the model (undoably) and keep its
 * constraints. The null layout's align key strokes align, as do the alignment rows of the context menu.
 */
class ComponentOrderTest
{
	/**
	 * Set by openForm at the start of each test and read by the later invokeAndWait steps of the
	 * same test.
	 */
	private FormDesignerPanel designer;
	private FormContainer nullPanel;
	private FormContainer gridPanel;

	@Test
	void changeOrder() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// Index 1 is button1, because addAt appended it after label1.
				FormComponent button = nullPanel.getComponent( 1 );
				designer.setSelection( new FormSelectable[] { button } );
				// The returned group can hold nested groups, so find searches it recursively for
				// the bring-to-front command.
				ActionGroup layoutMenu = designer.getLayoutController( nullPanel ).getComponentActions( new FormComponent[] { button }, 0 );
				find( layoutMenu, "bring-to-front" ).actionPerformed( new ActionEvent( this, 0, null ) );
				assertSame( button, nullPanel.getComponent( 0 ) );
				// Reordering keeps the button's NullConstraints, so x stays at the 60 that
				// openForm gave it.
				assertEquals( 60, button.getConstraints().getPropertyInt( "x", 0 ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				designer.getAction( "undo" ).actionPerformed( null );
				// undone as one edit, after the event that made it
				assertEquals( "button1", nullPanel.getComponent( 1 ).getName() );
				assertEquals( 60, nullPanel.getComponent( 1 ).getConstraints().getPropertyInt( "x", 0 ) );

				// Index 1 of gridPanel is textField1 with gridx 1. Moving it to index 0 must not
				// move it to another grid cell, so gridx is still 1 afterwards.
				FormComponent textField = gridPanel.getComponent( 1 );
				designer.setSelection( new FormSelectable[] { textField } );
				ComponentOrderAction order = new ComponentOrderAction( designer );
				order.actionPerformed( new ActionEvent( this, 0, null ) );
				assertSame( textField, gridPanel.getComponent( 0 ) );
				assertEquals( 1, textField.getConstraints().getPropertyInt( "gridx", 0 ) );
			} );
		} finally {
			// The window ancestor is the JFrame that showForm created around the designer.
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** Alt+Left, the key stroke the context menu shows for Align Left, aligns the selected components of the null layout. */
	@Test
	void alignKey() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// Both null-layout components are selected: label1 at x 20 and button1 at x 60.
				designer.setSelection( nullPanel.getComponents() );
				DesignCanvas canvas = designer.getOverlayInternal().getCanvas();
				// The key event goes straight to the canvas's KeyMouseAdapter handler, so keyboard
				// focus plays no part.
				canvas.getEventHandler().getHandlerOfType( KeyMouseAdapter.class ).keyPressed( new KeyEvent( canvas,
					KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED ) );
				// Align Left moves button1 to label1's x of 20.
				assertEquals( 20, nullPanel.getComponent( 1 ).getConstraints().getPropertyInt( "x", 0 ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * A click on RIGHT in the H align row of the context menu of a GridBagLayout component sets its
	 * alignment: the popup's mouse grabber passes the release to the menu selection manager.
	 */
	@Test
	void alignRowOfContextMenu() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> {
				FormComponent label = gridPanel.getComponent( 0 );
				designer.setSelection( new FormSelectable[] { label } );
				// The popup opened on the canvas becomes the first element of the default
				// manager's selected path, which the next lines read.
				designer.showContextMenu( designer.getOverlayInternal().getCanvas(), new Point( 10, 10 ), 0 );
				MenuSelectionManager manager = MenuSelectionManager.defaultManager();
				JPopupMenu popup = (JPopupMenu) manager.getSelectedPath()[0];
				SmallFontMenuItem right = null;
				// The scan takes only the first MenuItemPanel row that holds a SmallFontMenuItem
				// labelled RIGHT. The right == null check skips all later rows.
				for( Component row : popup.getComponents() ) {
					if( row instanceof MenuItemPanel && right == null ) {
						for( Component button : ((MenuItemPanel) row).getComponents() ) {
							if( button instanceof SmallFontMenuItem && "RIGHT".equals( ((SmallFontMenuItem) button).getText() ) )
								right = (SmallFontMenuItem) button;
						}
					}
				}
				right.dispatchEvent( new MouseEvent( right, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 5, 5, 0, false ) );
				// The release goes to the menu selection manager, as the popup's grabber passes
				// it, and is not dispatched to the item itself.
				manager.processMouseEvent( new MouseEvent( right, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					0, 5, 5, 1, false, MouseEvent.BUTTON1 ) );
				// The default of -1 makes an unset hAlign fail the check.
				assertEquals( 4, label.getConstraints().getPropertyInt( "hAlign", -1 ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				// Clearing the selected path closes the popup, so no menu selection is left behind
				// for later tests.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				SwingUtilities.getWindowAncestor( designer ).dispose();
			} );
		}
	}

	/**
	 * Depth-first search by ACTION_COMMAND_KEY through the group and its subgroups. It returns
	 * null when no action matches. A match inside a subgroup is searched twice, once to test for
	 * it and once to return it.
	 */
	private static Action find( ActionGroup group, String command ) {
		for( Action action : group.getActions() ) {
			if( command.equals( action.getValue( Action.ACTION_COMMAND_KEY ) ) )
				return action;
			if( action instanceof ActionGroup && find( (ActionGroup) action, command ) != null )
				return find( (ActionGroup) action, command );
		}
		return null;
	}

	private void openForm() {
		nullPanel = new FormContainer( JPanel.class.getName() );
		nullPanel.setName( "nullPanel" );
		nullPanel.setLayout( new FormLayoutManager( NullLayout.class ) );
		DesignerForms.addAt( nullPanel, JLabel.class, "label1", "Label 1", 20 );
		DesignerForms.addAt( nullPanel, JButton.class, "button1", "Button 1", 60 );
		gridPanel = new FormContainer( JPanel.class.getName() );
		gridPanel.setName( "gridPanel" );
		gridPanel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
		// label2 gets default GridBagConstraintsEx, so only textField1 carries an explicit gridx.
		add( gridPanel, JLabel.class, "label2", new FormLayoutConstraints( GridBagConstraintsEx.class ) );
		FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
		gbc.setPropertyInt( "gridx", 1 );
		add( gridPanel, JTextField.class, "textField1", gbc );
		// showForm places nullPanel west and gridPanel in the center of panel1, inside a shown 800
		// x 600 frame.
		designer = DesignerForms.showForm( nullPanel, gridPanel );
	}

	/**
	 * Appends a component with no text, unlike addAt, under the given constraints.
	 */
	private static void add( FormContainer parent, Class<?> type, String name, FormLayoutConstraints constraints ) {
		FormComponent comp = new FormComponent( type.getName() );
		comp.setName( name );
		parent.add( comp, constraints );
	}
}
