/*
 * Checks the designer's in-place text editing and its handling of menus: a double click opens a
 * text field over a component, and the field's Enter and Escape bindings commit or discard the
 * typed text. Further tests build menu forms through showMenuFrame. They check where popup items
 * are placed on the canvas and exercise clicks, duplicate, Group Buttons and component popup
 * menus. The designer and canvas fields are set by the method that shows the form and are then
 * read by edit and field. Most tests dispose the window in a finally block.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.NullLayout;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A double click on a label or button opens a text field over it: Enter sets the typed text
 * (saved, and undoable), Escape leaves the text as it was. Menus show their popup below them.
 */
class InplaceEditTest
{
	private FormDesignerPanel designer;
	/**
	 * The canvas receives the synthetic mouse events and is where the in-place text field is added
	 * as a child.
	 */
	private DesignCanvas canvas;

	@Test
	void editText() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		// Both components are added before the form is shown, so they exist in its first layout.
		FormComponent label = DesignerForms.addAt( panel, JLabel.class, "label1", "Label 1", 20 );
		FormComponent button = DesignerForms.addAt( panel, JButton.class, "button1", "Button 1", 100 );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.showForm( panel );
			canvas = designer.getOverlayInternal().getCanvas();
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				edit( label, "Hello", KeyEvent.VK_ENTER );
				assertEquals( "Hello", label.getProperty( "text" ) );
				// After Enter the field is gone from the canvas, and field returns null.
				assertNull( field() );

				edit( button, "Hello", KeyEvent.VK_ESCAPE );
				// Escape discards "Hello", so the button keeps its original text.
				assertEquals( "Button 1", button.getProperty( "text" ) );
				assertNull( field() );
			} );
			// The model is saved outside the event thread, after the edits above have completed.
			// Only the committed label text "Hello" can be in the output.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FormSaver.save( designer.getModel(), out );
			assertTrue( out.toString( "UTF-8" ).contains( "Hello" ) );

			SwingUtilities.invokeAndWait( () -> {
				// The Escape edit changed nothing, so this single undo is expected to revert the
				// label edit.
				designer.getAction( "undo" ).actionPerformed( null );
				assertEquals( "Label 1", label.getProperty( "text" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void menuItemSelection() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer menu = new FormContainer( JMenu.class.getName() );
		FormComponent item = new FormComponent( JMenuItem.class.getName() );
		// The item itself is selected, which makes the designer show the menu's popup so the
		// item's handles can be placed.
		showMenuFrame( menu, item, item );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// the selected item is shown in the menu's popup, below the menu: its handles are there
				Component menuView = ComponentWrappers.unwrapComponent( designer.getView( menu ) );
				Component itemView = ComponentWrappers.unwrapComponent( designer.getView( item ) );
				assertTrue( itemView.isShowing() );
				// the popup lies right below the menu
				Rectangle menuBounds = designer.getBounds( menu );
				// The popup's origin converted into canvas coordinates must equal the menu's
				// bottom-left corner.
				assertEquals( new Point( menuBounds.x, menuBounds.y + menuBounds.height ), SwingUtilities.convertPoint( itemView.getParent(), 0, 0, canvas ) );
				// The expected bounds convert the item's bounds from its popup parent into the
				// menu view's coordinates. They are then shifted by the menu's position on the
				// canvas.
				Rectangle expected = SwingUtilities.convertRectangle( itemView.getParent(), itemView.getBounds(), menuView );
				expected.translate( designer.getBounds( menu ).x, designer.getBounds( menu ).y );
				assertEquals( expected, designer.getBounds( item ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A menu item of the palette clicked into the shown popup of a selected empty menu goes into the menu. */
	@Test
	void addItemToEmptyMenu() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer menu = new FormContainer( JMenu.class.getName() );
		// No item is passed, so the menu is empty. Selecting the menu itself shows its popup.
		showMenuFrame( menu, null, menu );
		try {
			SwingUtilities.invokeAndWait( () -> {
				Component popup = ((JMenu) ComponentWrappers.unwrapComponent( designer.getView( menu ) )).getPopupMenu();
				// The popup's centre is converted into canvas coordinates, where clickToAdd places
				// the new item.
				Point p = SwingUtilities.convertPoint( popup, popup.getWidth() / 2, popup.getHeight() / 2, canvas );
				DesignerForms.clickToAdd( designer, new PaletteItem( "JMenuItem", null, null, PaletteItem.TYPE_DEFAULT, JMenuItem.class.getName() ), p );
				assertEquals( 1, menu.getComponentCount() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void editMenuItemText() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer menu = new FormContainer( JMenu.class.getName() );
		FormComponent item = new FormComponent( JMenuItem.class.getName() );
		// the selected menu shows its popup; a click on an item there selects the item
		showMenuFrame( menu, item, menu );
		try {
			SwingUtilities.invokeAndWait( () -> {
				Rectangle r = designer.getBounds( item );
				Point p = new Point( r.x + r.width / 2, r.y + r.height / 2 );
				// A press and a release with button 1 at the item's centre form the click that
				// selects it.
				canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1 ) );
				canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					0, p.x, p.y, 1, false, MouseEvent.BUTTON1 ) );
				assertArrayEquals( new FormSelectable[] { item }, designer.getSelectedComponents() );

				edit( item, "Close", KeyEvent.VK_ENTER );
				assertEquals( "Close", item.getProperty( "text" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A popup menu at the form's top level holds its items in the menu that its panel paints. */
	@Test
	void topLevelPopupMenuItems() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// The popup is the form's root container, with its own JPopupMenu layout.
		FormContainer popup = new FormContainer( JPopupMenu.class.getName(), new FormLayoutManager( JPopupMenu.class ) );
		popup.setName( "popupMenu1" );
		FormComponent item = new FormComponent( JMenuItem.class.getName() );
		item.setName( "menuItem1" );
		item.setProperty( "text", "Open" );
		popup.add( item );
		SwingUtilities.invokeAndWait( () -> designer = DesignerForms.showForm( popup ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				PopupMenuPanel popupView = (PopupMenuPanel) ComponentWrappers.unwrapComponent( designer.getView( popup ) );
				// The item's view must be a child of the menu that the popup's panel holds, not of
				// some other container.
				assertSame( popupView.getPopupMenu(), ComponentWrappers.unwrapComponent( designer.getView( item ) ).getParent() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A button's component popup menu is the popup menu of the form itself, set without an error. */
	@Test
	void componentPopupMenu() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer popup = new FormContainer( JPopupMenu.class.getName(), new FormLayoutManager( JPopupMenu.class ) );
		popup.setName( "popupMenu1" );
		FormComponent item = new FormComponent( JMenuItem.class.getName() );
		item.setName( "menuItem1" );
		popup.add( item );
		FormContainer panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
		panel.setName( "panel1" );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		panel.add( button );
		ArrayList<LogRecord> log = new ArrayList<>();
		// The handler collects every record logged while opening the form and setting the
		// reference.
		SwingUtilities.invokeAndWait( () -> designer = DesignerForms.openForm( popup, new Handler() {
			@Override public void publish( LogRecord r ) { log.add( r ); }
			@Override public void flush() {}
			@Override public void close() {}
		} ) );
		SwingUtilities.invokeAndWait( () -> {
			// The panel is added to the model root next to the popup, with no constraint class.
			designer.getModel().getRoot().add( panel, new FormLayoutConstraints( null ) );
			// The reference names the popup by its component name, so it must match "popupMenu1"
			// set above.
			button.setProperty( "componentPopupMenu", new FormReference( "popupMenu1" ) );
		} );
		SwingUtilities.invokeAndWait( () -> {
			JButton view = (JButton) ComponentWrappers.unwrapComponent( designer.getView( button ) );
			// The button's view must use the very JPopupMenu that the popup form's panel shows.
			assertSame( ((PopupMenuPanel) ComponentWrappers.unwrapComponent( designer.getView( popup ) )).getPopupMenu(), view.getComponentPopupMenu() );
			assertEquals( List.of(), log );
		} );
	}

	/** Duplicate of a menu item adds a copy behind it in the menu; undo takes it away. */
	@Test
	void duplicateMenuItem() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer menu = new FormContainer( JMenu.class.getName() );
		FormComponent item = new FormComponent( JMenuItem.class.getName() );
		showMenuFrame( menu, item, item );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// Duplicate acts on the selected item set by showMenuFrame.
				designer.getAction( "duplicate" ).actionPerformed( null );
				assertEquals( 2, menu.getComponentCount() );
				// The copy is inserted right behind the original at index 1 and keeps its text
				// "Open".
				assertEquals( "Open", menu.getComponent( 1 ).getProperty( "text" ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				designer.getAction( "undo" ).actionPerformed( null );
				assertEquals( 1, menu.getComponentCount() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** Group Buttons on two radio button menu items puts the new button group into the form without an error. */
	@Test
	void groupRadioButtonMenuItems() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer menu = new FormContainer( JMenu.class.getName() );
		FormComponent item = new FormComponent( JRadioButtonMenuItem.class.getName() );
		FormComponent item2 = new FormComponent( JRadioButtonMenuItem.class.getName() );
		item2.setName( "menuItem2" );
		// item2 is added first, so after showMenuFrame appends item, item2 is at index 0 and item
		// at index 1.
		menu.add( item2 );
		showMenuFrame( menu, item, item );
		ArrayList<LogRecord> log = new ArrayList<>();
		try {
			SwingUtilities.invokeAndWait( () -> {
				// The handler is installed after the form is open, so only messages from the
				// grouping are collected.
				designer.setLogHandler( new Handler() {
					@Override public void publish( LogRecord r ) { log.add( r ); }
					@Override public void flush() {}
					@Override public void close() {}
				} );
				designer.setSelection( new FormSelectable[] { item, item2 } );
				designer.getAction( ButtonGroups.GROUP_BUTTONS_ACTION ).actionPerformed( null );
				// The action creates a new button group that can be found under the name
				// "buttonGroup1".
				assertNotNull( designer.getModel().getFormComponent( "buttonGroup1" ) );
			} );
			// The log is checked in a later task, so messages posted to the event queue by the
			// action are also seen.
			SwingUtilities.invokeAndWait( () -> assertEquals( List.of(), log ) );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** Shows a JFrame form whose menu bar holds the menu "File" with the item "Open" (if any); selects the given one. */
	private void showMenuFrame( FormContainer menu, FormComponent item, FormSelectable selected ) throws Exception {
		// The frame is named "this" and gets a FlowLayout. Its menu bar holds the single menu,
		// which uses a JMenu layout.
		FormWindow frame = new FormWindow( JFrame.class.getName() );
		frame.setName( "this" );
		frame.setLayout( new FormLayoutManager( FlowLayout.class ) );
		FormContainer menuBar = new FormContainer( JMenuBar.class.getName() );
		menuBar.setName( "menuBar1" );
		menuBar.setLayout( new FormLayoutManager( JMenuBar.class ) );
		menu.setName( "menu1" );
		menu.setLayout( new FormLayoutManager( JMenu.class ) );
		menu.setProperty( "text", "File" );
		// With a null item the menu stays empty. Otherwise the item is appended after any items
		// the caller already added.
		if( item != null ) {
			item.setName( "menuItem1" );
			item.setProperty( "text", "Open" );
			menu.add( item );
		}
		menuBar.add( menu );
		frame.setMenuBar( menuBar );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.showForm( frame );
			canvas = designer.getOverlayInternal().getCanvas();
			// The selection is set after the form is shown, so it applies to the displayed
			// designer.
			designer.setSelection( new FormSelectable[] { selected } );
		} );
	}

	/** Double-clicks the selected component, types the text into the field and presses the key. */
	private void edit( FormComponent comp, String text, int key ) {
		// Selecting the component first lets the double click that follows open the editor on it.
		designer.setSelection( new FormSelectable[] { comp } );
		Rectangle r = designer.getBounds( comp );
		// Click count 2 at the component's centre is the double click that opens the in-place
		// field.
		canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
			r.x + r.width / 2, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1 ) );
		InplaceTextField field = field();
		assertNotNull( field );
		field.setText( text );
		// the key as the focused field binds it
		Object binding = field.getInputMap().get( KeyStroke.getKeyStroke( key, 0 ) );
		field.getActionMap().get( binding ).actionPerformed( new ActionEvent( field, ActionEvent.ACTION_PERFORMED, null ) );
	}

	private InplaceTextField field() {
		// Returns the first InplaceTextField found among the canvas's children, or null when no
		// editor is open.
		for( Component c : canvas.getComponents() ) {
			if( c instanceof InplaceTextField )
				return (InplaceTextField) c;
		}
		return null;
	}
}
