package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;
import org.junit.jupiter.api.Test;

/**
 * The property editors of the properties view: a JList's prototype cell value, the borders of the
 * cell editors, the MigLayout insets, gaps, hide mode and alignment rows, the dialogs of the string,
 * list model and border editors, and values typed in their shown form. A MigLayout panel holds a button at
 * cell 0 0 and a list at cell 1 0.
 */
class PropertiesViewEditorsTest
{
	private final List<LogRecord> log = new ArrayList<>();
	private FormDesignerPanel designer;
	private PropertiesViewPanel properties;
	private FormContainer migPanel;
	private FormComponent button;
	private FormComponent list;

	/** The JList's prototypeCellValue row edits its value as a text, without a logged error. */
	@Test
	void listPrototypeCellValue() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { list } );
			((JTextField) startEditing( findRow( "prototypeCellValue" ) )).setText( "XXXXXXXX" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( "XXXXXXXX", list.getProperty( "prototypeCellValue" ) );
			assertTrue( log.isEmpty(), () -> log.get( 0 ).getMessage() );
		}, () -> assertEquals( "XXXXXXXX", ((JList<?>) designer.getComponentTarget( list )).getPrototypeCellValue() ) );
	}

	/** The text, tag, combo and rendered value editors have no error border; a wrong text has it. */
	@Test
	void editorBorders() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			JTextField name = (JTextField) startEditing( findRow( "name" ) );
			assertNotSame( PropertyCellEditor.errorCellBorder, name.getBorder() );
			name.setText( "1 x" );
			assertSame( PropertyCellEditor.errorCellBorder, name.getBorder() );
			name.setText( "okButton" );
			assertNotSame( PropertyCellEditor.errorCellBorder, name.getBorder() );
			properties.table.getCellEditor().cancelCellEditing();

			// the tag pane's border holds its side buttons around the border set
			BorderWithSideComponents cell = (BorderWithSideComponents) ((TagTextPane) startEditing( findRow( "cell" ) )).getBorder();
			assertNotSame( PropertyCellEditor.errorCellBorder, cell.innerBorder );
			assertNotSame( PropertyCellEditor.errorBorder, ((JComponent) startEditing( findRow( "horizontalAlignment" ) )).getBorder() );
			Container font = (Container) startEditing( findRow( "font" ) );
			assertNotSame( PropertyCellEditor.errorCellBorder, ((JComponent) font.getComponent( 0 )).getBorder() );
			properties.table.getCellEditor().cancelCellEditing();
		} );
	}

	/** One insets value typed in the MigLayout insets row applies to all four sides; the row shows and edits it. */
	@Test
	void migLayoutInsets() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { migPanel } );
			((TagTextPane) startEditing( findRow( "insets" ) )).setTagValues( new String[] { "5" } );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( "insets 5 5 5 5", migPanel.getLayout().getProperty( "$layoutConstraints" ) );
			assertEquals( "5, 5, 5, 5", DesignerForms.renderedText( properties, findRow( "insets" ) ) );
			assertArrayEquals( new String[] { "5", "5", "5", "5" }, ((TagTextPane) startEditing( findRow( "insets" ) )).getTagValues() );
			properties.table.getCellEditor().cancelCellEditing();
		} );
	}

	/** The MigLayout gaps rows of the layout and of a component show the gaps set, an unset side blank, and edit them again. */
	@Test
	void migLayoutGaps() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { migPanel } );
			((TagTextPane) startEditing( findRow( "gaps" ) )).setTagValues( new String[] { "4" } );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( "gapx 4", migPanel.getLayout().getProperty( "$layoutConstraints" ) );
			assertEquals( "4, ", DesignerForms.renderedText( properties, findRow( "gaps" ) ) );
			((TagTextPane) startEditing( findRow( "gaps" ) )).setTagValues( new String[] { "4", "6" } );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( "gap 4 6", migPanel.getLayout().getProperty( "$layoutConstraints" ) );

			button.getConstraints().setProperty( "value", "cell 0 0,gapx 5 6" );
			properties.setSelection( new FormComponent[] { button } );
			assertEquals( ", 5, , 6", DesignerForms.renderedText( properties, findRow( "gaps" ) ) );
			((TagTextPane) startEditing( findRow( "gaps" ) )).setTagValues( new String[] { "7", "5", null, "6" } );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( "cell 0 0,gapx 5 6,gapy 7", button.getConstraints().getProperty( "value" ) );
			assertEquals( "7, 5, , 6", DesignerForms.renderedText( properties, findRow( "gaps" ) ) );
		} );
	}

	/** The key that starts editing the hide mode and the alignment picks its item: the number of the hide mode, the first letter of the alignment. */
	@Test
	void typeChoice() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { migPanel } );
			typeKey( findRow( "hideMode" ), KeyEvent.VK_2, '2' );
			assertEquals( "hidemode 2", migPanel.getLayout().getProperty( "$layoutConstraints" ) );
			properties.setSelection( new FormComponent[] { button } );
			typeKey( findRow( "alignX" ), KeyEvent.VK_R, 'r' );
			assertEquals( "cell 0 0,growx 0,alignx right", button.getConstraints().getProperty( "value" ) );
		} );
	}

	/** Starts editing the row and passes the key press on to the editor, as the table does when the key starts editing. */
	private void typeKey( int row, int keyCode, char keyChar ) {
		startEditing( row );
		KeyDelegatePanel editor = (KeyDelegatePanel) properties.table.getEditorComponent();
		KeyEvent e = new KeyEvent( editor, KeyEvent.KEY_PRESSED, 0, 0, keyCode, keyChar );
		editor.processKeyBinding( KeyStroke.getKeyStrokeForEvent( e ), e, JComponent.WHEN_FOCUSED, true );
	}

	/** The string editor and the list model dialog take what their fields show: Enter in the one, OK in the other. */
	@Test
	void dialogsKeepLastEdit() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			openDialog( findRow( "text" ) );
		}, () -> {
			JTextArea text = (JTextArea) DesignerForms.field( DesignerForms.findShowing( StringPropertyEditorPanel.class ), "textArea" );
			text.setText( "OK" );
			SwingUtilities.processKeyBindings( new KeyEvent( text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED ) );
		}, () -> {
			assertEquals( "OK", button.getProperty( "text" ) );
			properties.setSelection( new FormComponent[] { list } );
			openDialog( findRow( "model" ) );
		}, () -> {
			ListModelEditor editor = DesignerForms.findShowing( ListModelEditor.class );
			((JTextArea) DesignerForms.field( editor, "textArea" )).setText( "a\nb" );
			DesignerForms.findShowing( MessageDialog.class ).findButton( 0 ).doClick();
		}, () -> assertEquals( 2, ((ListModel<?>) list.getProperty( "model" )).getSize() ) );
	}

	/** An edit of the list model row (shown, not typed) that ends untouched, as when the table loses the focus, keeps the model unset. */
	@Test
	void untouchedModelRow() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { list } );
		}, () -> {
			startEditing( findRow( "model" ) );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertNull( list.getProperty( "model" ) );
			assertTrue( log.isEmpty(), () -> log.get( 0 ).getMessage() );
		} );
	}

	/** A JTable's model with a column's widths set shows on the canvas, without a logged error. */
	@Test
	void tableModelColumnWidths() throws Exception {
		FormComponent table = new FormComponent( JTable.class.getName() );
		SwingTableModel model = new SwingTableModel( new Vector<>(), new Vector<>( List.of( "Name" ) ) );
		model.getColumnInfos().set( 0, new SwingTableColumn( null, 120, 0, 0, true ) );
		run( () -> {
			table.setName( "table1" );
			table.setProperty( "model", model );
			migPanel.add( table, new FormLayoutConstraints( CC.class ) );
		}, () -> {
			assertTrue( log.isEmpty(), () -> log.get( 0 ).getMessage() );
			assertEquals( "Name", ((JTable) designer.getComponentTarget( table )).getColumnName( 0 ) );
		} );
	}

	/** The font dialog of a derived font opens on its derived tab (based on the default font); OK keeps the font. */
	@Test
	void derivedFontDialog() throws Exception {
		SwingDerivedFont derived = new SwingDerivedFont( null, Font.ITALIC, 2, false );
		run( () -> {
			button.setProperty( "font", derived );
			properties.setSelection( new FormComponent[] { button } );
			openDialog( findRow( "font" ) );
		}, () -> {
			FontEditorPanel panel = DesignerForms.findShowing( FontEditorPanel.class );
			assertSame( DesignerForms.field( panel, "derivedFontTab" ), ((JTabbedPane) DesignerForms.field( panel, "tabbedPane" )).getSelectedComponent() );
			DesignerForms.findShowing( MessageDialog.class ).findButton( 0 ).doClick();
		}, () -> assertEquals( derived, button.getProperty( "font" ) ) );
	}

	/** The border dialog closed with OK keeps the border it opened with: a line border's rounded corners, a matte border's tile icon. */
	@Test
	void borderDialogKeepsBorder() throws Exception {
		MatteBorder tiled = new MatteBorder( 3, 3, 3, 3, new SwingIcon( SwingIcon.TYPE_SWING, "Tree.leafIcon" ) );
		run( () -> {
			migPanel.setProperty( "border", new LineBorder( Color.red, 3, true ) );
			properties.setSelection( new FormComponent[] { migPanel } );
			openDialog( findRow( "border" ) );
		}, () -> DesignerForms.findShowing( MessageDialog.class ).findButton( 0 ).doClick(), () -> {
			assertTrue( ((LineBorder) migPanel.getProperty( "border" )).getRoundedCorners() );
			migPanel.setProperty( "border", tiled );
			openDialog( findRow( "border" ) );
		}, () -> DesignerForms.findShowing( MessageDialog.class ).findButton( 0 ).doClick(),
			() -> assertSame( tiled, migPanel.getProperty( "border" ) ) );
	}

	/**
	 * The shown form of an insets or a dimension typed in place sets the value: over all the
	 * placeholders of the insets, over the null text of the dimension where a click put the caret.
	 */
	@Test
	void typeShownForm() throws Exception {
		TagTextPane[] pane = new TagTextPane[1];
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			expandExpertRows( true );
			pane[0] = (TagTextPane) startEditing( findRow( "margin" ) );
			pane[0].selectAll();
			pane[0].replaceSelection( "1, 2, 3, 4" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( new Insets( 1, 2, 3, 4 ), button.getProperty( "margin" ) );
			button.setProperty( "minimumSize", FormObject.NULL_VALUE );
		}, () -> {
			pane[0] = (TagTextPane) startEditing( findRow( "minimumSize" ) );
			assertEquals( "null", pane[0].getText() );
			pane[0].setCaretPosition( 2 );
			pane[0].replaceSelection( "8" );
		}, () -> {
			pane[0].replaceSelection( "0, 30" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( new Dimension( 80, 30 ), button.getProperty( "minimumSize" ) );
			// the expanded group is kept in the preferences
			expandExpertRows( false );
		} );
	}

	private void expandExpertRows( boolean expanded ) {
		((DesignTableModel) properties.table.getModel()).setRowExpanded( DesignerForms.findRow( properties, "category.expert" ), expanded );
	}

	/** Starts editing the row and clicks its button that opens the custom editor in a dialog, after this event. */
	private void openDialog( int row ) {
		startEditing( row );
		EventQueue.invokeLater( DesignerForms.find( properties.table.getEditorComponent(), CustomizerButton.class )::doClick );
	}

	/** Opens the form with a log handler, the properties view in a packed frame, and runs each check in its own event. */
	private void run( Runnable... checks ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		JFrame window = new JFrame();
		SwingUtilities.invokeAndWait( () -> {
			FormContainer frame = new FormContainer( JPanel.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			migPanel = new FormContainer( JPanel.class.getName() );
			migPanel.setName( "panel1" );
			FormLayoutManager layout = new FormLayoutManager( MigLayout.class );
			layout.setPropertyString( "$columnConstraints", "[fill][fill]" );
			layout.setPropertyString( "$rowConstraints", "[]" );
			migPanel.setLayout( layout );
			frame.add( migPanel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			FormLayoutConstraints cc = new FormLayoutConstraints( CC.class );
			cc.setProperty( "value", "cell 0 0" );
			migPanel.add( button, cc );
			list = new FormComponent( JList.class.getName() );
			list.setName( "list1" );
			FormLayoutConstraints listCc = new FormLayoutConstraints( CC.class );
			listCc.setProperty( "value", "cell 1 0" );
			migPanel.add( list, listCc );
			designer = DesignerForms.openForm( frame, new Handler() {
				@Override public void publish( LogRecord record ) { log.add( record ); }
				@Override public void flush() {}
				@Override public void close() {}
			} );
			properties = new PropertiesViewPanel( designer );
			// a displayable text field validates its text
			window.add( properties );
			window.pack();
		} );
		try {
			DesignerForms.check( properties, checks );
		} finally {
			SwingUtilities.invokeAndWait( window::dispose );
		}
	}

	private Component startEditing( int row ) {
		return DesignerForms.startEditing( properties, row );
	}

	private int findRow( String name ) {
		return DesignerForms.findExpandedRow( properties, name );
	}
}
