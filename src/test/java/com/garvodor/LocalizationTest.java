package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.FormSaver;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A label's text externalized in the designer, a locale added and removed, the text edited in the
 * properties view for the new locale and shown in the locale the form is switched to; new texts
 * externalized automatically.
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
			designer.getI18nManager().addNewLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			designer.setFormLocale( Locale.GERMAN );
		} );
		step( () -> {
			assertEquals( "Hello", shownText() );
			PropertiesViewPanel properties = new PropertiesViewPanel( designer );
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

	/** An externalized mnemonic whose translation in the locale shown is empty gives the label no mnemonic. */
	@Test
	void emptyMnemonicTranslation() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		step( () -> {
			designer = DesignerForms.openLabelForm( dir );
			label = designer.getModel().getFormComponent( "label1" );
			DesignerForms.externalize( designer );
			FormI18nManager i18n = designer.getI18nManager();
			FormMessage mnemonic = new FormMessage( ((FormMessage) label.getProperty( "text" )).getBaseName(), "Form1.label1.displayedMnemonic" );
			i18n.setMessage( mnemonic, ValueUtils.EMPTY_LOCALE, "H" );
			label.setProperty( "displayedMnemonic", mnemonic );
			i18n.addNewLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
			i18n.setMessage( mnemonic, Locale.GERMAN, "" );
		} );
		step( () -> assertEquals( 'H', ((JLabel) designer.getComponentTarget( label )).getDisplayedMnemonic() ) );
		step( () -> designer.setFormLocale( Locale.GERMAN ) );
		step( () -> assertEquals( 0, ((JLabel) designer.getComponentTarget( label )).getDisplayedMnemonic() ) );
	}

	/**
	 * "Internalize String" of the properties view's context menu puts the label's text back as a
	 * plain string; "Externalize String" moves it into the bundle again.
	 */
	@Test
	void internalizeAndExternalizeFromContextMenu() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		JFrame frame = new JFrame();
		try {
			step( () -> {
				designer = DesignerForms.openLabelForm( dir );
				label = designer.getModel().getFormComponent( "label1" );
				// a second text keeps the bundle in use
				FormComponent okButton = new FormComponent( JButton.class.getName() );
				okButton.setName( "okButton" );
				okButton.setProperty( "text", "OK" );
				((FormContainer) designer.getModel().getFormComponent( "this" )).add( okButton );
				DesignerForms.externalize( designer );
				PropertiesViewPanel properties = new PropertiesViewPanel( designer );
				frame.add( properties );
				frame.setSize( 400, 600 );
				frame.setVisible( true );
				properties.setSelection( new FormComponent[] { label } );

				chooseFromContextMenu( properties, "Internalize String" );
				assertEquals( "Hello", label.getProperty( "text" ) );
				chooseFromContextMenu( properties, "Externalize String" );
				assertEquals( new FormMessage( null, "Form1.label1.text" ), label.getProperty( "text" ) );
				properties.dispose();
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
	}

	/** Opens the context menu of the "text" row with the right mouse button and clicks the entry. */
	private static void chooseFromContextMenu( PropertiesViewPanel properties, String entry ) {
		Rectangle r = properties.table.getCellRect( DesignerForms.findRow( properties, "text" ), 0, true );
		properties.table.dispatchEvent( new MouseEvent( properties.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
			r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3 ) );
		JPopupMenu menu = DesignerForms.findShowing( JPopupMenu.class );
		for( Component item : menu.getComponents() ) {
			if( item instanceof JMenuItem && entry.equals( ((JMenuItem) item).getText() ) ) {
				((JMenuItem) item).doClick( 0 );
				return;
			}
		}
		menu.setVisible( false );
		fail( entry );
	}

	/** A border title with a key, as the border dialog gives it, goes into the bundle; the border keeps the key and the form saves. */
	@Test
	void externalizedBorderTitle() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		step( () -> {
			designer = DesignerForms.openLabelForm( dir );
			label = designer.getModel().getFormComponent( "label1" );
			DesignerForms.externalize( designer );
			PropertiesViewPanel properties = new PropertiesViewPanel( designer );
			properties.setSelection( new FormComponent[] { label } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			int expertRow = DesignerForms.findRow( properties, "category.expert" );
			model.setRowExpanded( expertRow, true );
			model.getPropertyAt( DesignerForms.findRow( properties, "border" ) ).setValue( new KeyedTitledBorder(
				null, "Group", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, null, "Form1.label1.border" ) );
			// the expanded group is kept in the preferences
			model.setRowExpanded( expertRow, false );
			properties.dispose();

			assertEquals( "i18nKey=Form1.label1.border", ((TitledBorder) label.getProperty( "border" )).getTitle() );
			assertEquals( "Group", designer.translate( new FormMessage( null, "Form1.label1.border" ) ) );
			assertDoesNotThrow( () -> FormSaver.save( designer.getModel(), new ByteArrayOutputStream() ) );
		} );
	}

	/** "Externalize String" on the title of the border dialog, after the title is typed, gives the border a keyed title. */
	@Test
	void externalizeBorderTitleInDialog() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		PropertiesViewPanel[] properties = new PropertiesViewPanel[1];
		step( () -> {
			designer = DesignerForms.openLabelForm( dir );
			label = designer.getModel().getFormComponent( "label1" );
			DesignerForms.externalize( designer );
			label.setProperty( "border", new TitledBorder( "text" ) );
			properties[0] = new PropertiesViewPanel( designer );
			// the view follows the designer's selection after the change
			designer.setSelection( new FormSelectable[] { label } );
			properties[0].setSelection( new FormComponent[] { label } );
			DesignTableModel model = (DesignTableModel) properties[0].table.getModel();
			model.setRowExpanded( DesignerForms.findRow( properties[0], "category.expert" ), true );
			DesignerForms.startEditing( properties[0], DesignerForms.findRow( properties[0], "border" ) );
			EventQueue.invokeLater( DesignerForms.find( properties[0].table.getEditorComponent(), CustomizerButton.class )::doClick );
		} );
		step( () -> {
			I18nTextField title = (I18nTextField) DesignerForms.field( DesignerForms.findShowing( TitledBorderEditor.class ), "titleField" );
			title.setText( "Group" );
			new ApplyFormAction( title ).actionPerformed( null );
			DesignerForms.findShowing( MessageDialog.class ).findButton( 0 ).doClick();
		} );
		step( () -> {
			DesignTableModel model = (DesignTableModel) properties[0].table.getModel();
			model.setRowExpanded( DesignerForms.findRow( properties[0], "category.expert" ), false );
			properties[0].dispose();
			assertEquals( "i18nKey=Form1.label1.border", ((TitledBorder) label.getProperty( "border" )).getTitle() );
			assertEquals( "Group", designer.translate( new FormMessage( null, "Form1.label1.border" ) ) );
		} );
	}

	/** A copy of the label pasted into its form gets the key of its own name, and only that one. */
	@Test
	void copyAndPasteExternalizedText() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		step( () -> {
			designer = DesignerForms.openLabelForm( dir );
			DesignerForms.externalize( designer );
			designer.setSelection( new FormSelectable[] { designer.getModel().getFormComponent( "label1" ) } );
			designer.getAction( "copy-to-clipboard" ).actionPerformed( null );
			designer.getAction( "paste-from-clipboard" ).actionPerformed( null );
			assertEquals( new FormMessage( null, "Form1.label2.text" ), designer.getModel().getFormComponent( "label2" ).getProperty( "text" ) );
			DesignerForms.saveBundles( designer );
		} );
		Properties bundle = DesignerForms.loadBundle( dir, "Strings.properties" );
		assertEquals( "Hello", bundle.getProperty( "Form1.label2.text" ) );
		assertEquals( 2, bundle.size(), bundle.toString() );
	}

	/**
	 * With automatic externalizing on, the text of a button added from the palette and a text typed
	 * in place over a button without text go into the bundle under keys.
	 */
	@Test
	void autoExternalizeAddedAndInPlaceTexts() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormComponent okButton = new FormComponent( JButton.class.getName() );
		okButton.setName( "okButton" );
		JFrame frame = new JFrame();
		try {
			step( () -> {
				designer = DesignerForms.openLabelForm( dir );
				DesignerForms.externalize( designer );
				designer.getI18nManager().setAutoExternalize( true );
				((FormContainer) designer.getModel().getFormComponent( "this" )).add( okButton );
				frame.add( designer );
				frame.setSize( 800, 600 );
				frame.setVisible( true );
			} );
			step( () -> DesignerForms.clickToAdd( designer,
				new PaletteItem( "JButton", null, null, PaletteItem.TYPE_DEFAULT, JButton.class.getName() ), new Point( 300, 200 ) ) );
			step( () -> typeInPlace( okButton, "OK" ) );
			step( () -> {
				assertEquals( new FormMessage( null, "Form1.button1.text" ), designer.getModel().getFormComponent( "button1" ).getProperty( "text" ) );
				assertEquals( new FormMessage( null, "Form1.okButton.text" ), okButton.getProperty( "text" ) );
				DesignerForms.saveBundles( designer );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
		Properties bundle = DesignerForms.loadBundle( dir, "Strings.properties" );
		assertEquals( "text", bundle.getProperty( "Form1.button1.text" ) );
		assertEquals( "OK", bundle.getProperty( "Form1.okButton.text" ) );
	}

	/**
	 * A text typed in place over a button without text while the form shows German goes into the
	 * German bundle; the default bundle gets a placeholder under the new key, as in the properties view.
	 */
	@Test
	void inPlaceTextInOtherLocale() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormComponent okButton = new FormComponent( JButton.class.getName() );
		okButton.setName( "okButton" );
		JFrame frame = new JFrame();
		try {
			step( () -> {
				designer = DesignerForms.openLabelForm( dir );
				DesignerForms.externalize( designer );
				designer.getI18nManager().setAutoExternalize( true );
				designer.getI18nManager().addNewLocale( Locale.GERMAN, ValueUtils.EMPTY_LOCALE, true );
				designer.setFormLocale( Locale.GERMAN );
				((FormContainer) designer.getModel().getFormComponent( "this" )).add( okButton );
				frame.add( designer );
				frame.setSize( 800, 600 );
				frame.setVisible( true );
			} );
			step( () -> typeInPlace( okButton, "Ja" ) );
			step( () -> DesignerForms.saveBundles( designer ) );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
		assertEquals( "Ja", DesignerForms.loadBundle( dir, "Strings_de.properties" ).getProperty( "Form1.okButton.text" ) );
		assertEquals( "TODO", DesignerForms.loadBundle( dir, "Strings.properties" ).getProperty( "Form1.okButton.text" ) );
	}

	/** A double click on the selected component opens a text field over it; Enter sets the typed text. */
	private void typeInPlace( FormComponent comp, String text ) {
		designer.setSelection( new FormSelectable[] { comp } );
		Rectangle r = designer.getBounds( comp );
		DesignCanvas canvas = designer.getOverlayInternal().getCanvas();
		canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
			r.x + r.width / 2, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1 ) );
		InplaceTextField field = DesignerForms.find( canvas, InplaceTextField.class );
		field.setText( text );
		field.getActionMap().get( "ENTER" ).actionPerformed( null );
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
