package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import com.garvodor.runtime.GridBagConstraintsEx;
import java.awt.GridBagLayout;
import java.beans.Beans;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The properties view of a form opened as FormTab opens it: a selected component shows the
 * layout constraints row of its parent's layout.
 */
class JoinsPart1Test
{
	@Test
	void constraintsRow() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormComponent[] comps = new FormComponent[2];
		ComponentListPanel2[] properties = new ComponentListPanel2[1];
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
			frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.NORTH ) );
			FormComponent button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			gbc.setProperty( "weightx", 1.0 );
			panel.add( button, gbc );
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
			FormDesignerPanel designer = new FormDesignerPanel( context );
			designer.setDesignerModel( new FormDesigner2( context, null, formModel ) );
			properties[0] = new ComponentListPanel2( designer );
			comps[0] = button;
			comps[1] = panel;
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// GridBagLayout child: the constraints row holds the grid bag constraints
				properties[0].setSelection( new FormComponent[] { comps[0] } );
				ComponentHandles2 row = constraintsRow( properties[0] );
				assertEquals( "0, 0, 1, 1, DEFAULT, DEFAULT, 1.0, 0.0, [0, 0, 0, 0], 0, 0", row.getValue() );
				ComponentHandles2 weightx = null;
				for( ComponentHandles2 child : row.getChildNodes() ) {
					if( child.getName().equals( "weightx" ) )
						weightx = child;
				}
				assertEquals( 1.0, weightx.getValue() );

				// BorderLayout child: one region value; choosing another region moves it
				properties[0].setSelection( new FormComponent[] { comps[1] } );
				row = constraintsRow( properties[0] );
				assertEquals( BorderLayout.NORTH, row.getValue() );
				assertEquals( 5, row.getOptions().length / 3 );
				row.setValue( BorderLayout.SOUTH );
				assertEquals( BorderLayout.SOUTH, comps[1].getConstraints().getProperty( "value" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> properties[0].dispose() );
		}
	}

	private static ComponentHandles2 constraintsRow( ComponentListPanel2 properties ) {
		for( ComponentHandles2 p : ((DesignTableModel) properties.table.getModel()).getProperties() ) {
			if( p.getName().equals( "constraints" ) )
				return p;
		}
		return null;
	}
}
