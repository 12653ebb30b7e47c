package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.beans.Beans;
import java.beans.PropertyEditor;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The properties view of a selected container shows its layout manager row, and the GroupLayout
 * support gives the code generator its layout code.
 */
class JoinsPart3Test
{
	@Test
	void layoutRowAndGroupLayoutCode() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		ComponentListPanel2[] properties = new ComponentListPanel2[1];
		FormContainer[] panel = new FormContainer[1];
		SwingUtilities.invokeAndWait( () -> {
			Beans.setDesignTime( true );
			AppStartup startup = new AppStartup();
			FormGlobals.setContext( startup );
			startup.start();

			FormWindow frame = new FormWindow( JFrame.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			panel[0] = new FormContainer( JPanel.class.getName() );
			panel[0].setName( "panel1" );
			panel[0].setLayout( new FormLayoutManager( FlowLayout.class ) );
			frame.add( panel[0], new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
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
			designer[0] = new FormDesignerPanel( context );
			designer[0].setDesignerModel( new FormDesigner2( context, null, formModel ) );
			properties[0] = new ComponentListPanel2( designer[0] );
			designer[0].setSelection( new FormContainer[] { panel[0] } );
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// the layout row shows the layout manager and offers the other ones
				ComponentHandles2 row = null;
				for( ComponentHandles2 p : ((DesignTableModel) properties[0].table.getModel()).getProperties() ) {
					if( p.getName().equals( "layout" ) )
						row = p;
				}
				assertNotNull( row );
				PropertyEditor editor = ((DesignTableModel) properties[0].table.getModel()).createEditor( row, panel[0] );
				editor.setValue( row.getValue() );
				assertTrue( editor.getAsText().startsWith( "FlowLayout" ), editor.getAsText() );
				assertTrue( ((LayoutManagerPropertyEditor) editor).getOptions().length > 3 );

				// GroupLayout code as the code generator gets it for a container
				panel[0].setLayout( new FormLayoutManager( org.jdesktop.layout.GroupLayout.class ) );
				LayoutCodeGenerator codeGen = LayoutRegistry.getInfo( org.jdesktop.layout.GroupLayout.class ).createCodeGenerator();
				codeGen.setFormElement( designer[0].getProject() );
				codeGen.setBeanInfoResolver( designer[0].getBeanInfoResolver() );
				codeGen.setVarNameProvider( c -> c.getName() );
				String code = codeGen.getContainerLayoutCode( panel[0].getLayout(), "panel1", false );
				assertNotNull( code );
				assertTrue( code.contains( "GroupLayout" ), code );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> properties[0].dispose() );
		}
	}
}
