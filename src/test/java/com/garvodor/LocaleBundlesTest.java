package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bundle files of a form: a new locale copies the unsaved strings of the locale it is copied
 * from, and Externalize Strings on a form without a bundle asks for the bundle first.
 */
class LocaleBundlesTest
{
	@TempDir
	File dir;

	private FormDesignerPanel designer;
	private FormComponent label;

	/** New Locale, copied from the default locale right after Externalize Strings, before a save. */
	@Test
	void newLocaleCopiesUnsavedStrings() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			openForm();
			FormI18nManager i18n = designer.getI18nManager();
			i18n.setBundleName( "Strings" );
			i18n.setKeyPrefix( "Form1" );
			i18n.moveLocale( ValueUtils.EMPTY_LOCALE, null, true );
			new HistoryDialog( designer, designer ).ok();

			i18n.moveLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			save();
		} );
		assertEquals( "Hello", load( "Strings_de.properties" ).getProperty( "Form1.label1.text" ) );
	}

	/** Externalize Strings on a form without a bundle: the Localize dialog names it, then the strings go into it. */
	@Test
	void externalizeAsksForBundle() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			openForm();
			// answers the dialogs as they come up: the Localize dialog gets a bundle name
			Timer timer = new Timer( 100, e -> {
				LocalizeDialog localize = find( LocalizeDialog.class );
				HistoryDialog externalize = find( HistoryDialog.class );
				if( localize != null ) {
					((JTextField) field( localize, "bundleNameField" )).setText( "Strings" );
					localize.ok();
				} else if( externalize != null )
					externalize.ok();
			} );
			timer.start();
			ToolbarAction action = new ToolbarAction();
			action.setDesigner( designer );
			action.actionPerformed( null );
			timer.stop();
			save();
		} );
		assertTrue( label.getProperty( "text" ) instanceof FormMessage );
		assertEquals( "Hello", load( "Strings.properties" ).getProperty( "Form1.label1.text" ) );
	}

	private void openForm() {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		label.setProperty( "text", "Hello" );
		panel.add( label, new FormLayoutConstraints( null ) );
		designer = DesignerForms.openForm( panel, null );
		designer.setFile( new FileResource( new File( dir, "Form1.jfd" ) ) );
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

	/** The dialog of the given class in a shown window. */
	private static <T> T find( Class<T> type ) {
		for( Window window : Window.getWindows() ) {
			if( window.isShowing() ) {
				T dialog = find( window, type );
				if( dialog != null )
					return dialog;
			}
		}
		return null;
	}

	private static <T> T find( Component c, Class<T> type ) {
		if( type.isInstance( c ) )
			return type.cast( c );
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				T dialog = find( child, type );
				if( dialog != null )
					return dialog;
			}
		}
		return null;
	}

	private static Object field( Object object, String name ) {
		try {
			Field f = object.getClass().getDeclaredField( name );
			f.setAccessible( true );
			return f.get( object );
		} catch( ReflectiveOperationException ex ) {
			throw new AssertionError( ex );
		}
	}
}
