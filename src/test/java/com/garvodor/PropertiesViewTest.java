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
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The properties view and the design canvas of a form opened as FormTab opens it: a panel with
 * GridBagLayout (without column and row specs, as an imported form has) in the center of a
 * BorderLayout, holding a button and a menu item.
 */
class PropertiesViewTest
{
	private FormDesignerPanel designer;
	private ComponentListPanel2 properties;
	private FormContainer panel;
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

	/** The designer's BeanInfo tables give the button's mnemonic its character editor. */
	@Test
	void beanInfoEditor() throws Exception {
		run( () -> {
			button.setProperty( "mnemonic", (int) 'O' );
			properties.setSelection( new FormComponent[] { button } );
			FocusHost table = properties.table;
			int row = findRow( "mnemonic" );
			BackgroundPainter renderer = (BackgroundPainter) table.prepareRenderer(
				table.getCellRenderer( row, DesignTableModel.COLUMN_VALUE ), row, DesignTableModel.COLUMN_VALUE );
			assertEquals( "O", ((JLabel) renderer.panel.getComponent( 0 )).getText() );
		} );
	}

	/** An enumeration shows the name of its value and offers its choices. */
	@Test
	void enumerationRow() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			FocusHost table = properties.table;
			int row = findRow( "horizontalAlignment" );
			BackgroundPainter renderer = (BackgroundPainter) table.prepareRenderer(
				table.getCellRenderer( row, DesignTableModel.COLUMN_VALUE ), row, DesignTableModel.COLUMN_VALUE );
			assertEquals( "CENTER", ((JLabel) renderer.panel.getComponent( 0 )).getText() );

			assertTrue( table.editCellAt( row, DesignTableModel.COLUMN_VALUE ) );
			// the editor panel holds the combo box first
			assertEquals( 5, ((JComboBox<?>) ((Container) table.getEditorComponent()).getComponent( 0 )).getItemCount() );
			table.getCellEditor().cancelCellEditing();
		} );
	}

	/** Hidden bean properties get no row; expert ones are in the collapsed expert group. */
	@Test
	void hiddenAndExpertRows() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			for( int row = 0; row < model.getRowCount(); row++ ) {
				String name = model.getPropertyAt( row ).getName();
				assertFalse( name.equals( "graphics" ) || name.endsWith( "Listeners" ), name );
			}
			int expertRow = findRow( "category.expert" );
			assertEquals( DesignTableModel.KIND_COLLAPSED_GROUP, model.getRowKind( expertRow ) );
			int rowCount = model.getRowCount();
			model.setRowExpanded( expertRow, true );
			assertEquals( expertRow, model.getParentRow( findRow( "autoscrolls" ) ) );
			model.setRowExpanded( expertRow, false );
			assertEquals( rowCount, model.getRowCount() );
		} );
	}

	/**
	 * A container shows its layout manager row and, as a BorderLayout child, its region; a
	 * GridBagLayout child shows its grid bag constraints.
	 */
	@Test
	void layoutAndConstraintsRows() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { panel } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			// the layout row shows the layout manager and offers the other ones
			ComponentHandles2 layout = null;
			for( ComponentHandles2 p : model.getProperties() ) {
				if( p instanceof LayoutProperty )
					layout = p;
			}
			PropertyEditor editor = model.createEditor( layout, panel );
			editor.setValue( layout.getValue() );
			assertTrue( editor.getAsText().startsWith( "GridBagLayout" ), editor.getAsText() );
			assertTrue( ((LayoutManagerPropertyEditor) editor).getOptions().length > 3 );

			// one region value; choosing another region moves it
			ComponentHandles2 constraints = model.getPropertyAt( findRow( "constraints" ) );
			assertEquals( BorderLayout.CENTER, constraints.getValue() );
			assertEquals( 5, constraints.getOptions().length / 3 );
			constraints.setValue( BorderLayout.SOUTH );
			assertEquals( BorderLayout.SOUTH, panel.getConstraints().getProperty( "value" ) );

			properties.setSelection( new FormComponent[] { button } );
			constraints = model.getPropertyAt( findRow( "constraints" ) );
			assertEquals( "0, 0, 1, 1, DEFAULT, DEFAULT, 1.0, 0.0, [0, 0, 0, 0], 0, 0", constraints.getValue() );
			ComponentHandles2 weightx = null;
			for( ComponentHandles2 child : constraints.getChildNodes() ) {
				if( child.getName().equals( "weightx" ) )
					weightx = child;
			}
			assertEquals( 1.0, weightx.getValue() );
		} );
	}

	/** The GroupLayout support gives the code generator the layout code of a container. */
	@Test
	void groupLayoutCode() throws Exception {
		run( () -> {
			panel.setLayout( new FormLayoutManager( org.jdesktop.layout.GroupLayout.class ) );
			LayoutCodeGenerator codeGen = LayoutRegistry.getInfo( org.jdesktop.layout.GroupLayout.class ).createCodeGenerator();
			codeGen.setFormElement( designer.getProject() );
			codeGen.setBeanInfoResolver( designer.getBeanInfoResolver() );
			codeGen.setVarNameProvider( c -> c.getName() );
			String code = codeGen.getContainerLayoutCode( panel.getLayout(), "panel1", false );
			assertNotNull( code );
			assertTrue( code.contains( "GroupLayout" ), code );
		} );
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
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "panel1" );
			panel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
			frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			FormLayoutConstraints buttonGbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			buttonGbc.setProperty( "weightx", 1.0 );
			panel.add( button, buttonGbc );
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
