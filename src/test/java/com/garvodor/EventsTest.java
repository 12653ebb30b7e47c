package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.FormCreator2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

/**
 * Adding an event handler in the properties view: the button of the "Events" row shows the add
 * event handler menu; its item opens the event handler dialog; the generated code has the
 * listener and the handler method, and compiles. Editing a handler's name and whether it gets
 * the parameters renames the existing handler method and changes its parameters, keeping its body;
 * the edit dialog shows the listener method with its parameter types, as the add dialog does;
 * the event's row shows a property name changed there.
 */
class EventsTest
{
	private FormDesignerPanel designer;
	private PropertiesViewPanel properties;
	private FormComponent button;
	private JFrame frame;

	@Test
	void addActionHandler() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( this::showButtonProperties );
		String source;
		try {
			SwingUtilities.invokeAndWait( () -> {
				JMenuItem item = showEventsMenu();

				// the dialog proposes "button1ActionPerformed"; OK adds the handler
				okLater();
				item.doClick();
				assertEquals( 1, button.getEventCount() );
				assertEquals( "button1ActionPerformed", button.getEvent( 0 ).getHandler() );
			} );

			String[] text = new String[1];
			SwingUtilities.invokeAndWait( () -> {
				try {
					GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ), designer.getProject() );
					FileCopier copier = new FileCopier( generator.generateFileSource( designer.getModel(), "events", "EventForm" ) );
					generator.generateCode( designer.getModel(), designer.getCodeGenerator(), "EventForm", copier );
					text[0] = copier.getText();
				} catch( Exception ex ) {
					fail( ex );
				}
			} );
			source = text[0];
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				properties.dispose();
				frame.dispose();
			} );
		}
		assertTrue( source.contains( "button1.addActionListener(e -> button1ActionPerformed(e));" ), source );
		assertTrue( source.contains( "private void button1ActionPerformed(ActionEvent e) {" ), source );

		Path dir = Files.createTempDirectory( "events" );
		Path java = Files.createDirectories( dir.resolve( "events" ) ).resolve( "EventForm.java" );
		Files.writeString( java, source );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, out, out, "-d", dir.toString(), java.toString() ), out.toString() );
	}

	@Test
	void eventsMenuClosesOnChoice() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::showButtonProperties );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// choosing the item with the mouse closes the menu
				JMenuItem item = showEventsMenu();
				okLater();
				item.dispatchEvent( new MouseEvent( item, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1 ) );
				assertEquals( 1, button.getEventCount() );
				assertFalse( item.isShowing() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				properties.dispose();
				frame.dispose();
			} );
		}
	}

	@Test
	void listenerMethodSignature() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::showButtonProperties );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// the dialog shows the listener method with its parameter types
				String[] shown = new String[1];
				Timer read = new Timer( 200, e -> shown[0] = ((JTextField) DesignerForms.field(
					DesignerForms.findShowing( EventHandlerDialog.class ), "listenerMethodField" )).getText() );
				read.setRepeats( false );
				read.start();
				okLater();
				showEventsMenu().doClick();
				assertEquals( "actionPerformed (ActionEvent)", shown[0] );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				properties.dispose();
				frame.dispose();
			} );
		}
	}

	@Test
	void editHandlerKeepsItsBody() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "button1ActionPerformed", true ) );
		panel.add( button, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );

		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		String[] source = new String[1];
		String[] shown = new String[1];
		SwingUtilities.invokeAndWait( () -> {
			designer[0] = DesignerForms.openForm( panel, null );
			source[0] = generate( designer[0], null ).replace( "// add your code here", "System.out.println(e);" );

			// the edit dialog shows the listener method with its parameter types;
			// handler "okPressed", "Pass listener method parameters" unchecked, OK
			Timer uncheck = new Timer( 300, e -> {
				EventHandlerDialog dialog = DesignerForms.findShowing( EventHandlerDialog.class );
				shown[0] = ((JTextField) DesignerForms.field( dialog, "listenerMethodField" )).getText();
				((JComboBox<?>) DesignerForms.field( dialog, "handlerCombo" )).setSelectedItem( "okPressed" );
				((AbstractButton) DesignerForms.field( dialog, "passParamsCheckBox" )).doClick();
				dialog.getDefaultButton().doClick();
			} );
			uncheck.setRepeats( false );
			uncheck.start();
			JFrame owner = new JFrame();
			EventBindingMenu.bindEvent( owner, designer[0], new FormComponent[] { button }, button.getEvent( 0 ) );
			owner.dispose();
		} );
		assertEquals( "actionPerformed (ActionEvent)", shown[0] );
		// the next generation (after the changes have reached the code generator) renames the
		// method and drops its parameter, keeping the body
		SwingUtilities.invokeAndWait( () -> source[0] = generate( designer[0], source[0] ) );
		assertTrue( source[0].contains( "private void okPressed() {\n\t\tSystem.out.println(e);" ), source[0] );
	}

	@Test
	void editedPropertyNameShowsInRow() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::showButtonProperties );
		try {
			SwingUtilities.invokeAndWait( () -> {
				button.addEvent( new FormEvent( "java.beans.PropertyChangeListener", "propertyChange", "button1PropertyChange", true, "text" ) );
				designer.setSelection( new FormSelectable[0] );
				designer.setSelection( new FormSelectable[] { button } );

				// the edit dialog changes the property name to "enabled", OK
				Timer edit = new Timer( 300, e -> {
					EventHandlerDialog dialog = DesignerForms.findShowing( EventHandlerDialog.class );
					((JComboBox<?>) DesignerForms.field( dialog, "propertyNameCombo" )).setSelectedItem( "enabled" );
					dialog.getDefaultButton().doClick();
				} );
				edit.setRepeats( false );
				edit.start();
				EventBindingMenu.bindEvent( frame, designer, new FormComponent[] { button }, button.getEvent( 0 ) );
				assertEquals( "enabled", button.getEvent( 0 ).getPropertyName() );
			} );
			// the row of the event shows the new property name
			SwingUtilities.invokeAndWait( () -> {
				DesignTableModel model = (DesignTableModel) properties.table.getModel();
				String label = null;
				for( int i = 0; i < model.getRowCount(); i++ ) {
					if( model.getPropertyAt( i ) instanceof EventHandlerValidator )
						label = String.valueOf( model.getValueAt( i, DesignTableModel.COLUMN_NAME ) );
				}
				assertEquals( "propertyChange(enabled)", label );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				properties.dispose();
				frame.dispose();
			} );
		}
	}

	/** A button of an action the form holds (an AbstractAction of a nested class) gets the action's name at run time. */
	@Test
	void actionAtRunTime() {
		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		button.setProperty( "action", new FormReference( "action1" ) );
		panel.add( button, new FormLayoutConstraints( null ) );
		model.getRoot().add( panel, new FormLayoutConstraints( null ) );
		FormNonVisual action = new FormNonVisual( AbstractAction.class.getName() );
		action.setName( "action1" );
		action.setProperty( "$action.Name", "Save" );
		model.getRoot().add( action, new FormLayoutConstraints( null ) );

		FormCreator2 creator = new FormCreator2( model, null, null );
		JButton created = (JButton) ((Container) creator.createComponent( panel )).getComponent( 0 );
		assertEquals( 0, creator.getExceptions().length, () -> creator.getExceptions()[0].toString() );
		assertEquals( "Save", created.getText() );
	}

	private static String generate( FormDesignerPanel designer, String existing ) {
		return DesignerForms.generate( designer, existing, "events", "EventForm" );
	}

	/** Presses OK of the dialog that will be up in 300 ms. */
	private static void okLater() {
		Timer ok = new Timer( 300, e -> {
			for( Window w : Window.getWindows() ) {
				if( w instanceof JDialog && w.isShowing() )
					((JDialog) w).getRootPane().getDefaultButton().doClick();
			}
		} );
		ok.setRepeats( false );
		ok.start();
	}

	/** Shows the properties view of a panel's button "button1", the button selected. */
	private void showButtonProperties() {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		panel.add( button, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
		designer = DesignerForms.openForm( panel, null );
		properties = new PropertiesViewPanel( designer );
		frame = new JFrame();
		frame.add( properties );
		frame.setSize( 400, 600 );
		frame.setVisible( true );
		designer.setSelection( new FormSelectable[] { button } );
	}

	/** Clicks the button of the "Events" row; returns the item "ActionListener.actionPerformed" of the menu it shows. */
	private JMenuItem showEventsMenu() {
		DesignTableModel model = (DesignTableModel) properties.table.getModel();
		int row = -1;
		for( int i = 0; i < model.getRowCount(); i++ ) {
			if( model.getPropertyAt( i ) instanceof EventsNode )
				row = i;
		}
		assertTrue( properties.table.editCellAt( row, DesignTableModel.COLUMN_VALUE ) );
		Container editor = (Container) properties.table.getEditorComponent();
		properties.table.validate();
		((AbstractButton) editor.getComponent( editor.getComponentCount() - 1 )).doClick();

		JMenuItem item = null;
		for( Window w : Window.getWindows() ) {
			if( w.isShowing() && item == null )
				item = findItem( w, "ActionListener.actionPerformed" );
		}
		assertNotNull( item );
		return item;
	}

	private static JMenuItem findItem( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JMenuItem && text.equals( ((JMenuItem) c).getText() ) )
				return (JMenuItem) c;
			if( c instanceof Container ) {
				JMenuItem item = findItem( (Container) c, text );
				if( item != null )
					return item;
			}
		}
		return null;
	}
}
