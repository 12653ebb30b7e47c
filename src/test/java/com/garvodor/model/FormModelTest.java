/*
 * Builds small form trees in memory and checks three parts of the model: the property bag of a
 * component, deep cloning of a component tree, and the change notifications the model sends.
 * createModel supplies a fresh frame, panel, button and menu bar for each test that uses it, so no
 * test sees another's edits. The events test installs a reflective proxy as the event provider.
 * The proxy records each notification by method name, so the order of the mutations in that test
 * must match the order of the expected list.
 */
package com.garvodor.model;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * The form model: property bag, cloning and change events.
 */
class FormModelTest
{
	@Test
	void propertyBag() {
		FormComponent c = new FormComponent( JButton.class.getName() );
		c.setProperty( "text", "OK" );
		c.setPropertyInt( "mnemonic", 'O' );
		c.setProperty( "icon", FormObject.NULL_VALUE );
		// Four setter calls leave a count of 3 and no "enabled" entry in the names, so this call
		// stores nothing when the value equals the given default; the getter with the same default
		// still reads true.
		c.setPropertyBoolean( "enabled", true, true );

		assertEquals( 3, c.getPropertyCount() );
		ArrayList<String> names = new ArrayList<>();
		// properties() yields entries in the order they were first set, which is why the list is
		// compared as text, mnemonic, icon.
		for( Map.Entry<String, Object> e : c.properties() )
			names.add( e.getKey() );
		assertEquals( java.util.Arrays.asList( "text", "mnemonic", "icon" ), names );

		assertEquals( "OK", c.getPropertyString( "text" ) );
		// The char 'O' is widened to its int code on both sides, so the stored int and the char
		// compare equal.
		assertEquals( 'O', c.getPropertyInt( "mnemonic" ) );
		assertSame( FormObject.NULL_VALUE, c.getProperty( "icon" ) );
		// NULL_VALUE is a marker distinct from Java null: getProperty returns the marker itself,
		// yet getPropertyString on it gives null.
		assertEquals( "null", FormObject.NULL_VALUE.toString() );
		assertNull( c.getPropertyString( "icon" ) );
		assertTrue( c.getPropertyBoolean( "enabled", true ) );
		// A name that was never set falls back to the supplied default 7.
		assertEquals( 7, c.getPropertyInt( "missing", 7 ) );

		// Setting a property to null removes the entry, so the count drops from 3 to 2 rather than
		// keeping a null value.
		c.setProperty( "text", null );
		assertNull( c.getProperty( "text" ) );
		assertEquals( 2, c.getPropertyCount() );

		// References are counted separately from plain values, and removing the property with null
		// drops that count back to 0.
		c.setProperty( "labelFor", new FormReference( "label1" ) );
		assertEquals( 1, c.getReferenceCount() );
		c.setProperty( "labelFor", null );
		assertEquals( 0, c.getReferenceCount() );
	}

	@Test
	void cloneCopiesTree() {
		FormModel model = createModel();
		FormWindow frame = (FormWindow) model.getRoot().getComponent( 0 );
		// The clone is deep. The copy has no parent, its child panel is a new object whose parent
		// is the copy, the constraints and events are carried over, and the menu bar's owner
		// points at the copy, not the original.
		FormWindow copy = (FormWindow) frame.clone();

		assertNull( copy.getParent() );
		FormContainer panel = (FormContainer) copy.getComponent( 0 );
		assertNotSame( frame.getComponent( 0 ), panel );
		assertSame( copy, panel.getParent() );
		assertEquals( "South", panel.getComponent( 0 ).getConstraints().getPropertyString( "value" ) );
		// isEqual compares the constraints' contents, because the two objects are distinct.
		assertTrue( panel.getComponent( 0 ).getConstraints().isEqual( ((FormContainer)frame.getComponent( 0 )).getComponent( 0 ).getConstraints() ) );
		assertEquals( "okPressed", panel.getComponent( 0 ).getEvent( 0 ).getHandler() );
		assertSame( copy, copy.getMenuBar().getMenuBarOwner() );
	}

	@Test
	void events() {
		FormModel model = createModel();
		ArrayList<String> fired = new ArrayList<>();
		// The proxy appends ":" and the second argument only when there are at least two arguments
		// and the second is a String. The model-property notification appears without a suffix, so
		// its call does not meet that test.
		model.set_EventProvider( (FormModelEventProvider) java.lang.reflect.Proxy.newProxyInstance(
			FormModelEventProvider.class.getClassLoader(), new Class<?>[] { FormModelEventProvider.class },
			(proxy, method, args) -> fired.add( method.getName() + (args != null && args.length > 1 && args[1] instanceof String ? ":" + args[1] : "") ) ) );

		FormComponent button = model.getFormComponent( "okButton" );
		button.setProperty( "text", "Cancel" );
		button.setName( "cancelButton" );
		button.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableLocal", true );
		button.getConstraints().setProperty( "value", "North" );
		// Removing the button from its parent gives fireComponentRemoved with no suffix, since
		// that call has no String second argument.
		button.getParent().remove( button );
		model.setProperty( "i18n.bundleName", "Bundle" );

		assertEquals( java.util.Arrays.asList(
			"fireComponentPropertyChanged:text",
			"fireComponentFieldChanged:name",
			"fireAuxiliaryPropertyChanged:JavaCodeGenerator.variableLocal",
			"fireConstraintsPropertyChanged:value",
			"fireComponentRemoved",
			"fireModelPropertyChanged" ), fired );

		// Undo recording is on by default; runWithoutUndoRecording turns it off only while the
		// Runnable runs and restores it afterwards.
		assertTrue( model.isUndoRecording() );
		model.runWithoutUndoRecording( () -> assertFalse( model.isUndoRecording() ) );
		assertTrue( model.isUndoRecording() );
	}

	private static FormModel createModel() {
		FormWindow frame = new FormWindow( JFrame.class.getName() );
		frame.setName( "this" );
		frame.setLayout( new FormLayoutManager( BorderLayout.class ) );

		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );

		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "okButton" );
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true ) );
		panel.add( button, new FormLayoutConstraints( String.class, BorderLayout.SOUTH ) );

		FormContainer menuBar = new FormContainer( JMenuBar.class.getName() );
		menuBar.setName( "menuBar1" );
		frame.setMenuBar( menuBar );

		// Constraints without a layout class hold the frame's stored size 400 x 300 at the root
		// level.
		FormLayoutConstraints frameConstraints = new FormLayoutConstraints( null );
		frameConstraints.setProperty( "size", new Dimension( 400, 300 ) );
		FormRoot root = new FormRoot();
		root.add( frame, frameConstraints );

		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( root );
		return model;
	}
}
