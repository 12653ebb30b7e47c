package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.beans.Beans;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The layout manager's properties are child rows of the "layout" row in the properties view
 * (built as PropertiesViewTest builds it): changing "hgap" there changes the FlowLayout of the
 * model and of the design view.
 */
class LayoutManagerRowsTest
{
	private FormDesignerPanel designer;
	private ComponentListPanel2 properties;
	private FormContainer panel1;
	private FormContainer panel2;

	/** One container: the layout row of the container. */
	@Test
	void oneContainer() throws Exception {
		changeHgap( false );
	}

	/** Two containers of the same layout: the layout row of the multiple selection. */
	@Test
	void twoContainers() throws Exception {
		changeHgap( true );
	}

	private void changeHgap( boolean two ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( this::openForm );
		FormContainer[] containers = two ? new FormContainer[] { panel1, panel2 } : new FormContainer[] { panel1 };
		try {
			SwingUtilities.invokeAndWait( () -> {
				properties.setSelection( containers );
				DesignTableModel model = (DesignTableModel) properties.table.getModel();
				model.setRowExpanded( findRow( "layout" ), true );
				int row = findRow( "hgap" );
				assertEquals( 5, model.getValueAt( row, DesignTableModel.COLUMN_VALUE ) );
				properties.table.setValueAt( 12, row, DesignTableModel.COLUMN_VALUE );
			} );
			// the design view gets the model changes later in the event dispatching thread
			SwingUtilities.invokeAndWait( () -> {
				for( FormContainer container : containers ) {
					assertEquals( 12, container.getLayout().getProperty( "hgap" ) );
					assertEquals( 12, ((FlowLayout) ((JPanel) designer.getComponentTarget( container )).getLayout()).getHgap() );
				}
				assertEquals( 12, properties.table.getModel().getValueAt( findRow( "hgap" ), DesignTableModel.COLUMN_VALUE ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> properties.dispose() );
		}
	}

	private void openForm() {
		Beans.setDesignTime( true );
		AppStartup startup = new AppStartup();
		FormGlobals.setContext( startup );
		startup.start();

		com.garvodor.model.FormWindow frame = new com.garvodor.model.FormWindow( javax.swing.JFrame.class.getName() );
		frame.setName( "this" );
		frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
		panel1 = new FormContainer( JPanel.class.getName() );
		panel1.setName( "panel1" );
		panel1.setLayout( new FormLayoutManager( FlowLayout.class ) );
		frame.add( panel1, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
		panel2 = new FormContainer( JPanel.class.getName() );
		panel2.setName( "panel2" );
		panel2.setLayout( new FormLayoutManager( FlowLayout.class ) );
		frame.add( panel2, new FormLayoutConstraints( String.class, BorderLayout.SOUTH ) );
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
	}

	private int findRow( String name ) {
		DesignTableModel model = (DesignTableModel) properties.table.getModel();
		for( int row = 0; row < model.getRowCount(); row++ ) {
			// the container bean's own (hidden) "layout" property is not the layout row
			if( model.getPropertyAt( row ).getName().equals( name ) && !model.getPropertyAt( row ).isHidden() )
				return row;
		}
		fail( name );
		return -1;
	}
}
