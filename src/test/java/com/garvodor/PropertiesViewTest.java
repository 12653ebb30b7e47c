package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.GridBagConstraintsEx;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.beans.Beans;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The properties view and the design canvas of a form opened as FormTab opens it: a panel with
 * GridBagLayout (without column and row specs, as an imported form has) holding a button and a
 * menu item.
 */
class PropertiesViewTest
{
	private FormDesignerPanel designer;
	private ComponentListPanel2 properties;
	private FormComponent button;
	private FormComponent menuItem;

	/** The Name row renames the component through the table's cell editor. */
	@Test
	void nameRow() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			FocusHost table = properties.table;
			int row = findRow( "name" );
			assertEquals( "button1", table.getValueAt( row, DesignTableModel.COLUMN_VALUE ) );

			assertTrue( table.editCellAt( row, DesignTableModel.COLUMN_VALUE ) );
			// the editor panel holds the text field first
			((JTextField) ((Container) table.getEditorComponent()).getComponent( 0 )).setText( "okButton" );
			assertTrue( table.getCellEditor().stopCellEditing() );
			assertEquals( "okButton", button.getName() );
		} );
	}

	/** Rendering a null value whose editor shows the null text needs the row's value model. */
	@Test
	void renderNullValue() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { menuItem } );
			FocusHost table = properties.table;
			int row = findRow( "accelerator" );
			assertNull( table.getValueAt( row, DesignTableModel.COLUMN_VALUE ) );
			table.prepareRenderer( table.getCellRenderer( row, DesignTableModel.COLUMN_VALUE ), row, DesignTableModel.COLUMN_VALUE );
		} );
	}

	/** Selecting a child of a GridBagLayout without specs shows its cell on the canvas. */
	@Test
	void selectGridBagChild() throws Exception {
		Throwable[] failure = new Throwable[1];
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler( (t, ex) -> failure[0] = ex );
		try {
			run( () -> designer.setSelection( new FormSelectable[] { button } ) );
			// the canvas updates the selection later
			SwingUtilities.invokeAndWait( () -> {} );
		} finally {
			Thread.setDefaultUncaughtExceptionHandler( oldHandler );
		}
		assertNull( failure[0] );
	}

	private void run( Runnable check ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			Beans.setDesignTime( true );
			AppStartup startup = new AppStartup();
			FormGlobals.setContext( startup );
			startup.start();

			FormContainer frame = new FormContainer( JPanel.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			FormContainer panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "panel1" );
			panel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
			frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			panel.add( button, new FormLayoutConstraints( GridBagConstraintsEx.class ) );
			menuItem = new FormComponent( JMenuItem.class.getName() );
			menuItem.setName( "menuItem1" );
			FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			gbc.setProperty( "gridx", 1 );
			panel.add( menuItem, gbc );
			FormLayoutConstraints frameConstraints = new FormLayoutConstraints( null );
			frameConstraints.setProperty( "size", new Dimension( 400, 300 ) );
			FormRoot root = new FormRoot();
			root.add( frame, frameConstraints );
			FormModel formModel = new FormModel();
			formModel.setContentType( "form/swing" );
			formModel.setRoot( root );

			// as FormTab opens a form
			FormElement context = FormGlobals.getContext().findElement( null );
			formModel.set_ClassLoader( ProjectClassLoaders.getClassLoader( context ) );
			designer = new FormDesignerPanel( context );
			designer.setDesignerModel( new FormDesigner2( context, null, formModel ) );
			properties = new ComponentListPanel2( designer );
		} );
		try {
			SwingUtilities.invokeAndWait( check );
		} finally {
			SwingUtilities.invokeAndWait( () -> properties.dispose() );
		}
	}

	private int findRow( String name ) {
		DesignTableModel model = (DesignTableModel) properties.table.getModel();
		for( int row = 0; row < model.getRowCount(); row++ ) {
			if( model.getPropertyAt( row ).getName().equals( name ) )
				return row;
		}
		fail( name );
		return -1;
	}
}
