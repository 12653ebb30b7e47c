/*
 * Builds one form model in code and writes it with FormSaver in both the JFDML and XML formats,
 * then reads it back with FormLoader and checks it matches. createForm covers many property value
 * types, event and binding kinds. assertComponentEquals walks the component tree recursively and
 * calls assertObjectEquals, which compares each object's properties in order. The first test also
 * saves the loaded model a second time and expects the same text, so the format must stay stable
 * from one save to the next.
 */
package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import com.jgoodies.forms.factories.Paddings;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * A form built in code is saved in each format and loaded back to an equal model.
 */
class FormSaverLoaderTest
{
	/**
	 * Runs once per format name. The name goes into the model as the "format" client property, and
	 * the loaded model must report the same name back.
	 */
	@ParameterizedTest
	@ValueSource( strings = { "JFDML", "XML" } )
	void saveAndLoad( String format ) throws Exception {
		FormModel model = createForm();
		model.putClientProperty( "format", format );
		// The frame title set in createForm holds a euro sign, which ISO-8859-1 cannot encode, so
		// it must come back some other way for the title to compare equal.
		model.putClientProperty( "encoding", "ISO-8859-1" );
		// The embedded newline checks that a header comment of more than one line survives the
		// round trip.
		model.putClientProperty( "headerComment", "Test form\nsecond line" );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		FormModel loaded = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );

		assertEquals( format, loaded.getClientProperty( "format" ) );
		assertEquals( "ISO-8859-1", loaded.getClientProperty( "encoding" ) );
		assertEquals( "Test form\nsecond line", loaded.getClientProperty( "headerComment" ) );
		assertEquals( "form/swing", loaded.getContentType() );
		// Model-level properties such as i18n.bundleName are compared here. The component tree is
		// compared on the next line.
		assertObjectEquals( model, loaded );
		assertComponentEquals( model.getRoot(), loaded.getRoot() );

		// createForm adds exactly one binding group with one binding, so index 0 covers all of it.
		FormBindingGroup group = loaded.getRoot().getBindingGroup( 0 );
		assertEquals( BindingGroup.class, group.getBindingGroupClass() );
		assertObjectEquals( model.getRoot().getBindingGroup( 0 ), group );
		assertObjectEquals( model.getRoot().getBindingGroup( 0 ).getBinding( 0 ), group.getBinding( 0 ) );

		// saving the loaded model gives the same file
		ByteArrayOutputStream out2 = new ByteArrayOutputStream();
		FormSaver.save( loaded, out2 );
		// Decoding both outputs with ISO-8859-1 maps each byte to one char, so this string
		// comparison amounts to comparing the bytes.
		assertEquals( out.toString( "ISO-8859-1" ), out2.toString( "ISO-8859-1" ) );
	}

	/** A header comment with a run of dashes still gives a well-formed XML file. */
	@Test
	void xmlHeaderCommentWithDashes() throws Exception {
		FormModel model = createForm();
		model.putClientProperty( "format", "XML" );
		model.putClientProperty( "headerComment", "----- Test form -----" );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		FormModel loaded = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );
		// XML comments must not contain "--", so the saver has to change a header comment like
		// this one. The test checks only that no "--" is left, not what replaced it.
		assertFalse( ((String) loaded.getClientProperty( "headerComment" )).contains( "--" ) );
		assertComponentEquals( model.getRoot(), loaded.getRoot() );
	}

	/** Values the designer sets from a property's choices or editors that have no no-argument constructor. */
	@ParameterizedTest
	@ValueSource( strings = { "JFDML", "XML" } )
	void constantsAndBigNumbers( String format ) throws Exception {
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		button.setProperty( "componentOrientation", ComponentOrientation.RIGHT_TO_LEFT );
		// BigDecimal.equals takes the scale into account, so "10.50" must keep both decimals: a
		// loaded 10.5 would fail the deepEquals check.
		button.setProperty( "amount", new BigDecimal( "10.50" ) );
		// This value is larger than Long.MAX_VALUE (9223372036854775807), so it cannot pass
		// through a long.
		button.setProperty( "count", new BigInteger( "12345678901234567890" ) );
		button.setProperty( "border", Paddings.DLU4 );
		// a JGoodies padding of other sizes than its constants
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "label" );
		// The label is checked through getBorderInsets below rather than through
		// assertComponentEquals.
		label.setProperty( "border", Paddings.createPadding( "4dlu, 7dlu, 0dlu, 0dlu" ) );
		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		model.getRoot().add( button );
		model.getRoot().add( label );
		model.putClientProperty( "format", format );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		FormModel loaded = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );
		assertComponentEquals( button, loaded.getFormComponent( "button" ) );
		// assertSame requires the loader to return the shared RIGHT_TO_LEFT constant itself, not
		// an equal copy.
		assertSame( ComponentOrientation.RIGHT_TO_LEFT, loaded.getFormComponent( "button" ).getProperty( "componentOrientation" ) );
		assertEquals( ((Paddings.Padding) label.getProperty( "border" )).getBorderInsets(),
			((Paddings.Padding) loaded.getFormComponent( "label" ).getProperty( "border" )).getBorderInsets() );
	}

	/**
	 * Builds root > JFrame (BorderLayout) > JPanel (GridBagLayout, CENTER) with a label at cell
	 * 0,0 and a field at cell 1,0, plus an OK button at SOUTH. It also adds one binding group that
	 * links the field's text to the button's tool tip.
	 */
	static FormModel createForm() {
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		FormRoot root = new FormRoot();
		model.setRoot( root );
		model.setProperty( "i18n.bundleName", "TestForm" );

		FormWindow frame = new FormWindow( "javax.swing.JFrame", new FormLayoutManager( BorderLayout.class ) );
		frame.setName( "this" );
		// Escaped quotes and non-ASCII characters test the saver's string escaping.
		frame.setProperty( "title", "Test \"Form\" \u00e4\u20ac" );

		FormLayoutManager gridBag = new FormLayoutManager( GridBagLayout.class );
		gridBag.setProperty( "$columnSpecs", "0, 0:1.0" );
		gridBag.setProperty( "$rowSpecs", "0, 0" );
		gridBag.setPropertyInt( "$hGap", 5 );
		FormContainer panel = new FormContainer( "javax.swing.JPanel", gridBag );
		panel.setName( "panel" );
		panel.setProperty( "background", new SwingColor( "Panel.background" ) );
		frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );

		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setProperty( "text", new FormMessage( null, "nameLabel.text" ) );
		// The label refers to the field by name, and that field is added further down.
		label.setProperty( "labelFor", new FormReference( "nameField" ) );
		label.setPropertyInt( "horizontalAlignment", SwingConstants.RIGHT );
		label.setProperty( "foreground", new Color( 10, 20, 30 ) );
		label.setProperty( "font", new Font( "Dialog", Font.BOLD, 14 ) );
		label.setProperty( "icon", new SwingIcon( SwingIcon.TYPE_RESOURCE, "/icons/name.png" ) );
		// The property is stored as FormObject.NULL_VALUE, so it is present, counted by
		// getPropertyCount and compared like any other value.
		label.setProperty( "toolTipText", FormObject.NULL_VALUE );
		// Auxiliary properties live in a separate object that assertComponentEquals compares only
		// when hasAuxiliary is true.
		label.auxiliary().setProperty( "JavaCodeGenerator.variableLocal", true );
		panel.add( label, gridBagConstraints( 0, 0 ) );

		FormComponent field = new FormComponent( "javax.swing.JTextField" );
		field.setName( "nameField" );
		field.setPropertyInt( "columns", 20 );
		field.setProperty( "margin", new Insets( 2, 4, 2, 4 ) );
		field.setProperty( "preferredSize", new Dimension( 200, 24 ) );
		// Autoboxed to Character. assertObjectEquals also compares value classes, so loading it
		// back as the String "n" would fail.
		field.setProperty( "focusAccelerator", 'n' );
		field.setProperty( "$client.JTextField.placeholderText", "first and last name" );
		field.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "nameFieldActionPerformed", true ) );
		panel.add( field, gridBagConstraints( 1, 0 ) );

		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		button.setProperty( "text", "OK" );
		// A String array is compared by content through Objects.deepEquals.
		button.setProperty( "$keys", new String[] { "ctrl ENTER", "ENTER" } );
		button.setProperty( "$client.shortcut", KeyStroke.getKeyStroke( "ctrl ENTER" ) );
		frame.add( button, new FormLayoutConstraints( String.class, BorderLayout.SOUTH ) );

		// The frame's constraints have no constraints class and hold only location and size.
		FormLayoutConstraints frameConstraints = new FormLayoutConstraints( null );
		frameConstraints.setProperty( "location", new Point( 0, 0 ) );
		frameConstraints.setProperty( "size", new Dimension( 400, 300 ) );
		root.add( frame, frameConstraints );

		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		group.setProperty( "name", "bindingGroup" );
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "nameField" );
		binding.setProperty( "sourcePath", "text" );
		binding.setProperty( "target", "okButton" );
		binding.setProperty( "targetPath", "toolTipText" );
		binding.setProperty( "updateStrategy", AutoBinding.UpdateStrategy.READ );
		group.addBinding( binding );
		root.addBindingGroup( group );
		return model;
	}

	/**
	 * Both cells used by createForm lie in row 0: the label at x 0 and the field at x 1.
	 */
	private static FormLayoutConstraints gridBagConstraints( int x, int y ) {
		FormLayoutConstraints c = new FormLayoutConstraints( GridBagConstraintsEx.class );
		c.setPropertyInt( "gridx", x, 0 );
		c.setPropertyInt( "gridy", y, 0 );
		return c;
	}

	/**
	 * Compares the Java class too, so a FormWindow loaded back as a plain FormContainer fails.
	 * Events, constraints, layout and children are checked in order, recursing into each child.
	 */
	static void assertComponentEquals( FormComponent expected, FormComponent actual ) {
		assertEquals( expected.getClass(), actual.getClass() );
		assertEquals( expected.getClassName(), actual.getClassName() );
		assertEquals( expected.getName(), actual.getName() );
		assertObjectEquals( expected, actual );
		assertEquals( expected.hasAuxiliary(), actual.hasAuxiliary() );
		if( expected.hasAuxiliary() )
			assertObjectEquals( expected.auxiliary(), actual.auxiliary() );

		assertEquals( expected.getEventCount(), actual.getEventCount() );
		for( int i = 0; i < expected.getEventCount(); i++ )
			assertTrue( expected.getEvent( i ).isEqual( actual.getEvent( i ) ), expected.getEvent( i ).toString() );

		FormLayoutConstraints ec = expected.getConstraints();
		FormLayoutConstraints ac = actual.getConstraints();
		// Either both components have constraints or neither does.
		assertEquals( ec == null, ac == null );
		if( ec != null ) {
			assertEquals( ec.getConstraintsClass(), ac.getConstraintsClass() );
			assertObjectEquals( ec, ac );
		}

		if( expected instanceof FormContainer ) {
			FormContainer e = (FormContainer) expected;
			FormContainer a = (FormContainer) actual;
			// FormRoot is built with no layout manager in these tests, so only the layouts of
			// other containers are compared.
			if( !(e instanceof FormRoot) ) {
				assertEquals( e.getLayout().getLayoutClass(), a.getLayout().getLayoutClass() );
				assertObjectEquals( e.getLayout(), a.getLayout() );
			}
			assertEquals( e.getComponentCount(), a.getComponentCount() );
			for( int i = 0; i < e.getComponentCount(); i++ )
				assertComponentEquals( e.getComponent( i ), a.getComponent( i ) );
		}
	}

	/**
	 * Same properties in the same order, with equal values (arrays by content).
	 */
	static void assertObjectEquals( FormObject expected, FormObject actual ) {
		// Equal counts guarantee it.next() below never runs past the end of the actual properties
		// while the expected ones are iterated in order.
		assertEquals( expected.getPropertyCount(), actual.getPropertyCount() );
		Iterator<Map.Entry<String, Object>> it = actual.properties().iterator();
		for( Map.Entry<String, Object> e : expected.properties() ) {
			Map.Entry<String, Object> a = it.next();
			assertEquals( e.getKey(), a.getKey() );
			assertTrue( Objects.deepEquals( e.getValue(), a.getValue() ),
				e.getKey() + ": " + e.getValue() + " != " + a.getValue() );
			// The class check is skipped for a null expected value, because getClass on null would
			// throw.
			if( e.getValue() != null )
				assertEquals( e.getValue().getClass(), a.getValue().getClass(), e.getKey() );
		}
	}
}
