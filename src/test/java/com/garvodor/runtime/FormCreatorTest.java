/*
 * Builds forms in memory, or saves and reloads them, then creates Swing components from them with
 * FormCreator2 and finds the results by name. Tests that create windows are skipped when there is
 * no display. They run the creation on the event dispatch thread through invokeAndWait and dispose
 * the window in a finally block. Failures during creation are collected by the creator and read
 * back through getExceptions, so each test checks that list as well as the components.
 */
package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * FormCreator2 creates the Swing components of a loaded form; they are found by name.
 */
class FormCreatorTest
{
	/** The resource bundle of the test form ("i18n.bundleName" = "TestForm"). */
	public static class Bundle
		extends ListResourceBundle
	{
		/**
		 * Maps only the key "nameLabel.text" to "Name:". The form names this class by its binary
		 * name, the outer class name plus "$Bundle", in createWindow.
		 */
		@Override
		protected Object[][] getContents() {
			return new Object[][] { { "nameLabel.text", "Name:" } };
		}
	}

	@Test
	void createWindow() throws Exception {
		// windows need a display (CI runs the tests under Xvfb)
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormModel source = FormSaverLoaderTest.createForm();
		source.setProperty( "i18n.bundleName", getClass().getName() + "$Bundle" );
		source.getFormComponent( "this" ).setPropertyInt( "$sizePolicy", 1 ); // design size
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( source, out );
		// The window is created from the reloaded model, so the title, properties, layout and
		// binding all have to survive saving and loading first.
		FormModel model = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );

		// invokeAndWait rethrows anything the lambda throws, assertion errors included, wrapped in
		// InvocationTargetException, so a failed assertion inside still fails the test.
		SwingUtilities.invokeAndWait( () -> {
			FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
			// Without this call label.getName() would not be checked as "nameLabel" below.
			creator.setSetComponentNames( true );
			Window window = creator.createWindow( (FormWindow) model.getFormComponent( "this" ), null );
			try {
				// Bindings are created after the window, once every component they connect exists;
				// the tool tip check below depends on it.
				creator.createBindings();

				JFrame frame = (JFrame) window;
				// The title must come back unchanged through save and load, embedded quotes and
				// non-ASCII characters included.
				assertEquals( "Test \"Form\" \u00e4\u20ac", frame.getTitle() );
				// Because size policy 1 was set above, the frame keeps its stored 400 x 300;
				// windowPreferredSize checks the default policy instead.
				assertEquals( new Dimension( 400, 300 ), frame.getSize() );

				JPanel panel = (JPanel) creator.getComponent( "panel" );
				// The panel is added to the frame's content pane, not to the frame itself.
				assertSame( frame.getContentPane(), panel.getParent() );
				assertEquals( BorderLayout.CENTER, ((BorderLayout)frame.getContentPane().getLayout()).getConstraints( panel ) );
				assertTrue( panel.getLayout() instanceof GridBagLayout );

				JLabel label = (JLabel) creator.getComponent( "nameLabel" );
				JTextField field = (JTextField) creator.getComponent( "nameField" );
				JButton button = (JButton) creator.getComponent( "okButton" );
				assertSame( panel, label.getParent() );
				assertSame( panel, field.getParent() );
				assertEquals( "nameLabel", label.getName() );
				assertEquals( "Name:", label.getText() );
				assertSame( field, label.getLabelFor() );
				assertEquals( 20, field.getColumns() );
				assertEquals( "first and last name", field.getClientProperty( "JTextField.placeholderText" ) );
				assertEquals( "OK", button.getText() );

				GridBagConstraints gbc = ((GridBagLayout)panel.getLayout()).getConstraints( field );
				assertEquals( 1, gbc.gridx );
				assertEquals( GridBagConstraints.BOTH, gbc.fill );
				assertEquals( 5, ((GridBagLayout)panel.getLayout()).getConstraints( label ).insets.right );

				// binding: the text field's text is the button's tool tip
				field.setText( "Jane Doe" );
				assertEquals( "Jane Doe", button.getToolTipText() );

				for( Exception ex : creator.getExceptions() )
					fail( ex );
				// An unknown name yields null rather than an exception.
				assertNull( creator.getComponent( "noSuchComponent" ) );
				Component[] children = panel.getComponents();
				// The panel holds only the label and the field, so okButton is placed elsewhere.
				assertEquals( 2, children.length );
			} catch( Exception ex ) {
				// This catch handles only Exception; assertion errors pass through to
				// invokeAndWait.
				fail( ex );
			} finally {
				// Disposing in finally keeps a failed assertion from leaving the window open.
				window.dispose();
			}
		} );
	}

	/** A popup menu beside the window (as the designer stores a component popup menu) is created with it. */
	@Test
	void topLevelPopupMenu() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormWindow frame = new FormWindow( "javax.swing.JFrame", new FormLayoutManager( BorderLayout.class ) );
		frame.setName( "this" );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		// The reference names a popup menu that is a sibling of the frame under the root, not a
		// descendant of it.
		button.setProperty( "componentPopupMenu", new FormReference( "popupMenu" ) );
		frame.add( button, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
		root.add( frame, new FormLayoutConstraints( null ) );
		// The popup menu is a container with no layout manager.
		FormContainer popup = new FormContainer( "javax.swing.JPopupMenu", null );
		popup.setName( "popupMenu" );
		FormComponent item = new FormComponent( "javax.swing.JMenuItem" );
		item.setName( "menuItem" );
		popup.add( item );
		root.add( popup, new FormLayoutConstraints( null ) );

		SwingUtilities.invokeAndWait( () -> {
			FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
			// Only the frame is created directly; the popup comes into being because the button's
			// reference to it is resolved.
			Window window = creator.createWindow( frame, null );
			try {
				JPopupMenu popupMenu = ((JButton)creator.getComponent( "button" )).getComponentPopupMenu();
				assertNotNull( popupMenu );
				// The popup's first child is the same object the creator finds as "menuItem".
				assertSame( creator.getComponent( "menuItem" ), popupMenu.getComponent( 0 ) );
				for( Exception ex : creator.getExceptions() )
					fail( ex );
			} finally {
				window.dispose();
			}
		} );
	}

	/** A window of the default size policy gets its preferred size, as in the Test Form, not the size it has in the designer. */
	@Test
	void windowPreferredSize() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormModel model = FormSaverLoaderTest.createForm();
		SwingUtilities.invokeAndWait( () -> {
			Window window = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() )
				.createWindow( (FormWindow) model.getFormComponent( "this" ), null );
			try {
				// With the default size policy the window's size equals its preferred size, not
				// the designer's stored size.
				assertEquals( window.getPreferredSize(), window.getSize() );
			} finally {
				window.dispose();
			}
		} );
	}

	/** A component whose class is not found is reported; the components beside it are still created. */
	@Test
	void unknownComponentClass() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel", new FormLayoutManager( BorderLayout.class ) );
		// This class is not on the class path.
		FormComponent unknown = new FormComponent( "com.example.NoSuchComponent" );
		unknown.setName( "unknown" );
		panel.add( unknown, new FormLayoutConstraints( String.class, BorderLayout.NORTH ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		model.getRoot().add( panel );

		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		// createComponent does not throw for the missing class and still returns the panel.
		JPanel created = (JPanel) creator.createComponent( panel );
		assertSame( created, creator.getComponent( "button" ).getParent() );
		// Exactly one exception is recorded, the one for the missing class.
		assertEquals( 1, creator.getExceptions().length );
	}

	/** The values of a table column are chosen in a combo box, as the generated code has it. */
	@Test
	void tableColumnValues() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingTableModel tableModel = new SwingTableModel( new Vector<>(), new Vector<>( Arrays.asList( "Kind" ) ),
			new Vector<>( Arrays.asList( String.class ) ), new Vector<>( Arrays.asList( true ) ) );
		// Column 0 is given the values "a" and "b".
		tableModel.getColumnInfos().set( 0, new SwingTableColumn( new Object[] { "a", "b" }, 0, 0, 0, true ) );
		FormComponent table = new FormComponent( "javax.swing.JTable" );
		table.setName( "table" );
		table.setProperty( "model", tableModel );
		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		model.getRoot().add( table );

		SwingUtilities.invokeAndWait( () -> {
			FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
			JTable created = (JTable) creator.createComponent( table );
			// The creator installs a DefaultCellEditor whose component is a combo box, holding one
			// item per value, 2 here.
			Component editor = ((DefaultCellEditor) created.getColumnModel().getColumn( 0 ).getCellEditor()).getComponent();
			assertEquals( 2, ((JComboBox<?>) editor).getItemCount() );
		} );
	}

	/** A layered pane is as large as its children, as the generated code sizes it. */
	@Test
	void layeredPaneSize() throws Exception {
		FormContainer layeredPane = new FormContainer( "javax.swing.JLayeredPane", new FormLayoutManager( JLayeredPane.class ) );
		layeredPane.setName( "layeredPane" );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		FormLayoutConstraints bounds = new FormLayoutConstraints( null );
		bounds.setProperty( "x", 10 );
		bounds.setProperty( "y", 20 );
		bounds.setProperty( "width", 100 );
		bounds.setProperty( "height", 30 );
		// The button's bounds are x 10, y 20, width 100, height 30.
		layeredPane.add( button, bounds );
		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		model.getRoot().add( layeredPane );

		Component created = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() ).createComponent( layeredPane );
		// The preferred size reaches the children's far edges: 10 + 100 = 110 wide and 20 + 30 =
		// 50 high.
		assertEquals( new Dimension( 110, 50 ), created.getPreferredSize() );
	}

	/** A dialog's preferredSize (its setter is Component's, its getter Container's) sizes the dialog, as the generated code does. */
	@Test
	void dialogPreferredSize() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		FormWindow dialog = new FormWindow( "javax.swing.JDialog", new FormLayoutManager( BorderLayout.class ) );
		dialog.setName( "this" );
		// Only the preferred size is given; the dialog has no stored size.
		dialog.setProperty( "preferredSize", new Dimension( 350, 250 ) );
		model.getRoot().add( dialog, new FormLayoutConstraints( null ) );

		SwingUtilities.invokeAndWait( () -> {
			FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
			Window window = creator.createWindow( dialog, null );
			try {
				for( Exception ex : creator.getExceptions() )
					fail( ex );
				// The created dialog takes its size from that preferred size, 350 x 250.
				assertEquals( new Dimension( 350, 250 ), window.getSize() );
			} finally {
				window.dispose();
			}
		} );
	}
}
