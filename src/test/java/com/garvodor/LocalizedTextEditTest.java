package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A localized text typed over in the shown properties view, where the text field validates each
 * change: the form keeps the key and the text goes into the bundle of the form's locale.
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
				FormContainer panel = new FormContainer( JPanel.class.getName() );
				panel.setName( "this" );
				panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
				label = new FormComponent( JLabel.class.getName() );
				label.setName( "label1" );
				label.setProperty( "text", "Hello" );
				panel.add( label, new FormLayoutConstraints( null ) );
				designer = DesignerForms.openForm( panel, null );
				designer.setFile( new FileResource( new File( dir, "Form1.jfd" ) ) );

				// Localize, Externalize Strings, New Locale German, the form switched to German
				FormI18nManager i18n = designer.getI18nManager();
				i18n.setBundleName( "Strings" );
				i18n.setKeyPrefix( "Form1" );
				i18n.moveLocale( ValueUtils.EMPTY_LOCALE, null, true );
				new HistoryDialog( designer, designer ).ok();
				i18n.moveLocale( Locale.GERMAN, null, true );
				designer.setFormLocale( Locale.GERMAN );

				ComponentListPanel2 properties = new ComponentListPanel2( designer );
				frame.add( properties );
				frame.setSize( 400, 600 );
				frame.setVisible( true );
				properties.setSelection( new FormComponent[] { label } );
				DesignTableModel model = (DesignTableModel) properties.table.getModel();
				int row = 0;
				while( !model.getPropertyAt( row ).getName().equals( "text" ) || model.getPropertyAt( row ).isHidden() )
					row++;
				assertTrue( properties.table.editCellAt( row, DesignTableModel.COLUMN_VALUE ) );
				// setText empties the field before it inserts the new text
				((JTextField) ((Container) properties.table.getEditorComponent()).getComponent( 0 )).setText( "Hallo" );
				assertTrue( properties.table.getCellEditor().stopCellEditing() );
				properties.dispose();

				assertEquals( new FormMessage( null, "Form1.label1.text" ), label.getProperty( "text" ) );
				designer.setFormLocale( ValueUtils.EMPTY_LOCALE );
				try {
					designer.getI18nManager().saveDirtyBundles();
				} catch( Exception ex ) {
					fail( ex );
				}
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
		assertEquals( "Hello", load( "Strings.properties" ).getProperty( "Form1.label1.text" ) );
		assertEquals( "Hallo", load( "Strings_de.properties" ).getProperty( "Form1.label1.text" ) );
	}

	private Properties load( String name ) throws Exception {
		Properties bundle = new Properties();
		try( InputStream in = new FileInputStream( new File( dir, name ) ) ) {
			bundle.load( in );
		}
		return bundle;
	}
}
