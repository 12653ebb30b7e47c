package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormMessage;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellRenderer;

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

	/** New Locale, copied from the default locale right after Externalize Strings, before a save. */
	@Test
	void newLocaleCopiesUnsavedStrings() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );

			designer.getI18nManager().addNewLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			DesignerForms.saveBundles( designer );
		} );
		assertEquals( "Hello", DesignerForms.loadBundle( dir, "Strings_de.properties" ).getProperty( "Form1.label1.text" ) );
	}

	/**
	 * New Locale in the Localize dialog, copied from the default locale, a string typed for it and
	 * Apply: the new column keeps showing the typed string.
	 */
	@Test
	void localizeDialogAppliedNewLocaleShowsItsStrings() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			LocalizeDialog localize = new LocalizeDialog( designer, designer );
			// answers the New Locale dialog: Italian, strings copied from the default locale
			Timer timer = new Timer( 100, e -> {
				NewLocaleDialog newLocale = DesignerForms.findShowing( NewLocaleDialog.class );
				if( newLocale != null ) {
					select( (JComboBox<?>) DesignerForms.field( newLocale, "languageBox" ), Locale.ITALIAN );
					select( (JComboBox<?>) DesignerForms.field( newLocale, "copyBox" ), ValueUtils.EMPTY_LOCALE );
					newLocale.ok();
				}
			} );
			timer.start();
			localize.dispatchButton( 100 ); // New Locale...
			timer.stop();

			int column = Arrays.asList( localize.model.getLocales() ).indexOf( Locale.ITALIAN ) + 1;
			assertEquals( "Hello", localize.model.getValueAt( 0, column ) );
			localize.model.setValueAt( "Ciao", 0, column );
			localize.dispatchButton( 8 ); // Apply
			assertEquals( "Ciao", localize.model.getValueAt( 0, column ) );
			localize.close( 1 );
		} );
	}

	/** Delete Locale in the Localize dialog of the locale the form shows: the form shows the default locale. */
	@Test
	void localizeDialogDeletesShownLocale() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			designer.getI18nManager().addNewLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			designer.setFormLocale( Locale.GERMAN );
			LocalizeDialog localize = new LocalizeDialog( designer, designer );
			// answers the Delete Locale dialog (German) and its question
			Timer timer = new Timer( 100, e -> {
				MessageDialog question = DesignerForms.findShowing( MessageDialog.class );
				LocaleChooserDialog chooser = DesignerForms.findShowing( LocaleChooserDialog.class );
				if( question != null )
					question.findButton( 0 ).doClick();
				else if( chooser != null ) {
					select( (JComboBox<?>) DesignerForms.field( chooser, "localeBox" ), Locale.GERMAN );
					// the question waits in a later event, so the timer goes on
					EventQueue.invokeLater( chooser::ok );
				}
			} );
			timer.start();
			localize.dispatchButton( 101 ); // Delete Locale...
			timer.stop();
			localize.ok();
		} );
		assertEquals( ValueUtils.EMPTY_LOCALE, designer.getFormLocale() );
	}

	/** The Localize dialog's header renderer draws a locale's flag, then the key column without one. */
	@Test
	void localizeDialogKeyHeaderHasNoFlag() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			designer.getI18nManager().addNewLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			LocalizeDialog localize = new LocalizeDialog( designer, designer );
			JTable table = (JTable) DesignerForms.field( localize, "stringsTable" );
			TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
			assertNotNull( ((JLabel) renderer.getTableCellRendererComponent( table, "German", false, false, -1, 2 )).getIcon() );
			assertNull( ((JLabel) renderer.getTableCellRendererComponent( table, "Key", false, false, -1, 0 )).getIcon() );
			localize.close( 1 );
		} );
	}

	/** Selects the item of the value in the combo box. */
	private static void select( JComboBox<?> box, Locale locale ) {
		for( int i = 0; i < box.getItemCount(); i++ ) {
			if( locale.equals( ((NamedValue2) box.getItemAt( i )).value ) )
				box.setSelectedIndex( i );
		}
	}

	/** A string typed into the Localize dialog's table, then OK without Return: the string is kept. */
	@Test
	void localizeDialogOkKeepsTypedString() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			LocalizeDialog localize = new LocalizeDialog( designer, designer );
			JTable table = (JTable) DesignerForms.field( localize, "stringsTable" );
			assertTrue( table.editCellAt( 0, 1 ) );
			((JTextField) table.getEditorComponent()).setText( "Hi" );
			localize.ok();
			DesignerForms.saveBundles( designer );
		} );
		assertEquals( "Hi", DesignerForms.loadBundle( dir, "Strings.properties" ).getProperty( "Form1.label1.text" ) );
	}

	/** Delete Locale of a locale added since the last save: the next save does not write its bundle file again. */
	@Test
	void deletedNewLocaleStaysDeleted() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			DesignerForms.saveBundles( designer );

			designer.getI18nManager().addNewLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			designer.getI18nManager().removeLocale( Locale.GERMAN, true );
			DesignerForms.saveBundles( designer );
		} );
		assertFalse( new File( dir, "Strings_de.properties" ).exists() );
	}

	/** Delete String in the key chooser of a text: the next save removes the string from the bundle file. */
	@Test
	void keyChooserDeletedStringIsSaved() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			DesignerForms.saveBundles( designer );

			KeyChooserDialog chooser = new KeyChooserDialog( designer, designer );
			chooser.selectKey( "Form1.label1.text" );
			chooser.getActionMap().get( "remove" ).actionPerformed( null ); // Delete String
			chooser.close( 1 );
			DesignerForms.saveBundles( designer );
		} );
		assertNull( DesignerForms.loadBundle( dir, "Strings.properties" ).getProperty( "Form1.label1.text" ) );
	}

	/** The key chooser's table names its columns. */
	@Test
	void keyChooserColumnNames() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			KeyChooserDialog chooser = new KeyChooserDialog( designer, designer );
			assertEquals( "Key", chooser.matchTable.getColumnName( 0 ) );
			assertEquals( "Value", chooser.matchTable.getColumnName( 1 ) );
			chooser.close( 1 );
		} );
	}

	/** The key chooser's search string takes ? and * as wildcards, as its label tells. */
	@Test
	void keyChooserWildcardSearch() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			KeyChooserDialog chooser = new KeyChooserDialog( designer, designer );
			((JTextField) DesignerForms.field( chooser, "searchField" )).setText( "f*l?bel" );
			assertEquals( 1, chooser.matchTable.getRowCount() );
			chooser.close( 1 );
		} );
	}

	/** The Localize dialog on a form without a bundle, OK with only a key prefix typed: localization stays off, no bundle file is made. */
	@Test
	void localizeDialogWithoutBundleName() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			LocalizeDialog localize = new LocalizeDialog( designer, designer );
			((JTextField) DesignerForms.field( localize, "keyPrefixField" )).setText( "Dlg" );
			localize.ok();
		} );
		assertFalse( designer.getI18nManager().isEnabled() );
		assertEquals( 0, dir.list().length );
	}

	/** Externalize Strings on a form without a bundle: the Localize dialog names it, then the strings go into it. */
	@Test
	void externalizeAsksForBundle() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.openLabelForm( dir );
			// answers the dialogs as they come up: the Localize dialog gets a bundle name
			Timer timer = new Timer( 100, e -> {
				LocalizeDialog localize = DesignerForms.findShowing( LocalizeDialog.class );
				HistoryDialog externalize = DesignerForms.findShowing( HistoryDialog.class );
				if( localize != null ) {
					((JTextField) DesignerForms.field( localize, "bundleNameField" )).setText( "Strings" );
					localize.ok();
				} else if( externalize != null )
					externalize.ok();
			} );
			timer.start();
			ToolbarAction action = new ToolbarAction();
			action.setDesigner( designer );
			action.actionPerformed( null );
			timer.stop();
			DesignerForms.saveBundles( designer );
		} );
		assertTrue( designer.getModel().getFormComponent( "label1" ).getProperty( "text" ) instanceof FormMessage );
		assertEquals( "Hello", DesignerForms.loadBundle( dir, "Strings.properties" ).getProperty( "Form1.label1.text" ) );
	}
}
