package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;
import org.junit.jupiter.api.Test;

/**
 * The property editors of the properties view: a JList's prototype cell value, and the borders of
 * the cell editors. A MigLayout panel holds a button at cell 0 0 and a list at cell 1 0.
 */
class PropertiesViewEditorsTest
{
	private final List<LogRecord> log = new ArrayList<>();
	private FormDesignerPanel designer;
	private ComponentListPanel2 properties;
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

	/** Opens the form with a log handler, the properties view in a packed frame, and runs each check in its own event. */
	private void run( Runnable... checks ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		JFrame window = new JFrame();
		SwingUtilities.invokeAndWait( () -> {
			FormContainer frame = new FormContainer( JPanel.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			FormContainer migPanel = new FormContainer( JPanel.class.getName() );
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
			properties = new ComponentListPanel2( designer );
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
