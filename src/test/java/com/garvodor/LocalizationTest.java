package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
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
			FormContainer panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			label = new FormComponent( JLabel.class.getName() );
			label.setName( "label1" );
			label.setProperty( "text", "Hello" );
			panel.add( label, new FormLayoutConstraints( null ) );
			designer = DesignerForms.openForm( panel, null );
			designer.setFile( new FileResource( new File( dir, "Form1.jfd" ) ) );

			// the settings of the Localize dialog, then the Externalize Strings dialog
			FormI18nManager i18n = designer.getI18nManager();
			i18n.setBundleName( "Strings" );
			i18n.setKeyPrefix( "Form1" );
			i18n.moveLocale( ValueUtils.EMPTY_LOCALE, null, true );
			new HistoryDialog( designer, designer ).ok();
			save();

			// New Locale, copied from the default locale
			i18n.moveLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			designer.setFormLocale( Locale.GERMAN );
		} );
		step( () -> {
			assertEquals( "Hello", shownText() );
			ComponentListPanel2 properties = new ComponentListPanel2( designer );
			properties.setSelection( new FormComponent[] { label } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			int row = 0;
			while( !model.getPropertyAt( row ).getName().equals( "text" ) || model.getPropertyAt( row ).isHidden() )
				row++;
			assertTrue( properties.table.editCellAt( row, DesignTableModel.COLUMN_VALUE ) );
			((JTextField) ((Container) properties.table.getEditorComponent()).getComponent( 0 )).setText( "Hallo" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			properties.dispose();
		} );
		step( () -> {
			assertEquals( "Hallo", shownText() );
			designer.setFormLocale( ValueUtils.EMPTY_LOCALE );
		} );
		step( () -> {
			assertEquals( "Hello", shownText() );
			save();
		} );
		assertEquals( "Hello", load( "Strings.properties" ).getProperty( "Form1.label1.text" ) );
		assertEquals( "Hallo", load( "Strings_de.properties" ).getProperty( "Form1.label1.text" ) );

		// Delete Locale removes its bundle file
		step( () -> designer.getI18nManager().removeLocale( Locale.GERMAN, true ) );
		assertFalse( new File( dir, "Strings_de.properties" ).exists() );
	}

	private String shownText() {
		return ((JLabel) designer.getComponentTarget( label )).getText();
	}

	private void save() {
		try {
			designer.getI18nManager().saveDirtyBundles();
		} catch( Exception ex ) {
			throw new AssertionError( ex );
		}
	}

	private Properties load( String name ) throws Exception {
		Properties bundle = new Properties();
		try( InputStream in = new FileInputStream( new File( dir, name ) ) ) {
			bundle.load( in );
		}
		return bundle;
	}

	/** Runs in the event dispatching thread, then lets the designer's deferred updates run. */
	private static void step( Runnable r ) throws Exception {
		SwingUtilities.invokeAndWait( r );
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {} );
	}
}
