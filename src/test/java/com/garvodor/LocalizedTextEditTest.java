package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A localized text typed over in the shown properties view, where the text field validates each
 * change: the form keeps the key and the text goes into the bundle of the form's locale. A text
 * typed for a component without text goes into the bundle when new texts are externalized
 * automatically.
 */
class LocalizedTextEditTest
{
	@TempDir
	File dir;

	private FormDesignerPanel designer;
	private FormComponent label;

	@Test
	void editInOtherLocale() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer = DesignerForms.openLabelForm( dir );
				label = designer.getModel().getFormComponent( "label1" );
				// Localize, Externalize Strings, New Locale German, the form switched to German
				DesignerForms.externalize( designer );
				designer.getI18nManager().addNewLocale( Locale.GERMAN, null, true );
				designer.setFormLocale( Locale.GERMAN );

				typeText( frame, label, "Hallo" );

				assertEquals( new FormMessage( null, "Form1.label1.text" ), label.getProperty( "text" ) );
				designer.setFormLocale( ValueUtils.EMPTY_LOCALE );
				DesignerForms.saveBundles( designer );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
		assertEquals( "Hello", DesignerForms.loadBundle( dir, "Strings.properties" ).getProperty( "Form1.label1.text" ) );
		assertEquals( "Hallo", DesignerForms.loadBundle( dir, "Strings_de.properties" ).getProperty( "Form1.label1.text" ) );
	}

	@Test
	void autoExternalizeTypedText() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer = DesignerForms.openLabelForm( dir );
				// Localize with "Auto-externalize strings"
				DesignerForms.externalize( designer );
				designer.getI18nManager().setAutoExternalize( true );
				((FormContainer) designer.getModel().getFormComponent( "this" )).add( button );
			} );
			SwingUtilities.invokeAndWait( () -> {
				typeText( frame, button, "OK" );

				assertEquals( new FormMessage( null, "Form1.button1.text" ), button.getProperty( "text" ) );
				DesignerForms.saveBundles( designer );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
		assertEquals( "OK", DesignerForms.loadBundle( dir, "Strings.properties" ).getProperty( "Form1.button1.text" ) );
	}

	/** Types the text into the "text" row of the properties view, shown in the frame, and stops editing. */
	private void typeText( JFrame frame, FormComponent comp, String text ) {
		PropertiesViewPanel properties = new PropertiesViewPanel( designer );
		frame.add( properties );
		frame.setSize( 400, 600 );
		frame.setVisible( true );
		properties.setSelection( new FormComponent[] { comp } );
		// setText empties the field before it inserts the new text
		((JTextField) DesignerForms.startEditing( properties, DesignerForms.findRow( properties, "text" ) )).setText( text );
		assertTrue( properties.table.getCellEditor().stopCellEditing() );
		properties.dispose();
	}
}
