package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A label's text externalized in the designer, a locale added and removed, the text edited in the
 * properties view for the new locale and shown in the locale the form is switched to.
 */
class LocalizationTest
{
	@TempDir
	File dir;

	private FormDesignerPanel designer;
	private FormComponent label;

	@Test
	void externalizeAndSwitchLocale() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		step( () -> {
			designer = DesignerForms.openLabelForm( dir );
			label = designer.getModel().getFormComponent( "label1" );
			DesignerForms.externalize( designer );
			DesignerForms.saveBundles( designer );

			// New Locale, copied from the default locale
			designer.getI18nManager().moveLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			designer.setFormLocale( Locale.GERMAN );
		} );
		step( () -> {
			assertEquals( "Hello", shownText() );
			ComponentListPanel2 properties = new ComponentListPanel2( designer );
			properties.setSelection( new FormComponent[] { label } );
			((JTextField) DesignerForms.startEditing( properties, DesignerForms.findRow( properties, "text" ) )).setText( "Hallo" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			properties.dispose();
		} );
		step( () -> {
			assertEquals( "Hallo", shownText() );
			designer.setFormLocale( ValueUtils.EMPTY_LOCALE );
		} );
		step( () -> {
			assertEquals( "Hello", shownText() );
			DesignerForms.saveBundles( designer );
		} );
		assertEquals( "Hello", DesignerForms.loadBundle( dir, "Strings.properties" ).getProperty( "Form1.label1.text" ) );
		assertEquals( "Hallo", DesignerForms.loadBundle( dir, "Strings_de.properties" ).getProperty( "Form1.label1.text" ) );

		// Delete Locale removes its bundle file
		step( () -> designer.getI18nManager().removeLocale( Locale.GERMAN, true ) );
		assertFalse( new File( dir, "Strings_de.properties" ).exists() );
	}

	private String shownText() {
		return ((JLabel) designer.getComponentTarget( label )).getText();
	}

	/** Runs in the event dispatching thread, then lets the designer's deferred updates run. */
	private static void step( Runnable r ) throws Exception {
		SwingUtilities.invokeAndWait( r );
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {} );
	}
}
