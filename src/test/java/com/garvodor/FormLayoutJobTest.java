package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import org.junit.jupiter.api.Test;

class FormLayoutJobTest
{
	@Test
	void probe() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer[] panel = new FormContainer[1];
		JFrame[] window = new JFrame[1];
		SwingUtilities.invokeAndWait( () -> {
			panel[0] = new FormContainer( JPanel.class.getName() );
			panel[0].setName( "panel1" );
			FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
			layout.setPropertyString( "$columnSpecs", "default, labelcompgap, default" );
			layout.setPropertyString( "$rowSpecs", "default, linegap, default" );
			panel[0].setLayout( layout );
			FormComponent button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			panel[0].add( button, new FormLayoutConstraints( CellConstraints.class ) );
			designer[0] = DesignerForms.openForm( panel[0], null );
			window[0] = new JFrame();
			window[0].add( designer[0] );
			window[0].setSize( 800, 600 );
			window[0].addNotify();
			window[0].validate();
		} );
		SwingUtilities.invokeAndWait( () -> {} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				FormLayoutSupport handler = (FormLayoutSupport) designer[0].getLayoutController( panel[0] );
				ActionGroup menu = handler.getColumnHandleAt( null, 3 );
				for( Action a : menu.getActions() ) System.out.println( "action " + a );
				Action insert = ((ActionGroup) menu.getAction( 0 )).getAction( 0 );
				System.out.println( "insert " + insert );
				insert.actionPerformed( new ActionEvent( this, 0, "x" ) );
				System.out.println( "cols: " + panel[0].getLayout().getPropertyString( "$columnSpecs" ) );
				handler = (FormLayoutSupport) designer[0].getLayoutController( panel[0] );
				((ActionGroup) handler.getColumnHandleAt( null, 3 ).getAction( 0 )).getAction( 0 ).actionPerformed( new ActionEvent( this, 0, "x" ) );
				System.out.println( "cols: " + panel[0].getLayout().getPropertyString( "$columnSpecs" ) );
				handler = (FormLayoutSupport) designer[0].getLayoutController( panel[0] );
				for( int i = 1; i <= handler.getColumnCount(); i++ )
					System.out.println( "col " + i + " flag " + handler.getColumnSpec( i ).isFlag() + " " + handler.getColumnSpec( i ).getValue() );
				menu = handler.getRowHandleAt( null, 3 );
				((ActionGroup) menu.getAction( 0 )).getAction( 0 ).actionPerformed( new ActionEvent( this, 0, "x" ) );
				System.out.println( "rows: " + panel[0].getLayout().getPropertyString( "$rowSpecs" ) );
				handler = (FormLayoutSupport) designer[0].getLayoutController( panel[0] );
				for( int i = 1; i <= handler.getRowCount(); i++ )
					System.out.println( "row " + i + " flag " + handler.getRowSpec( i ).isFlag() + " " + handler.getRowSpec( i ).getValue() );
				try {
					java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
					com.garvodor.runtime.FormSaver.save( designer[0].getModel(), out );
					System.out.println( out.toString() );
					com.garvodor.model.FormModel loaded = com.garvodor.runtime.FormLoader.load( new java.io.ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );
					FormContainer p2 = (FormContainer) loaded.getRoot().getComponent( 0 );
					loaded.getRoot().remove( 0 );
					FormDesignerPanel d2 = DesignerForms.openForm( p2, null );
					JFrame w2 = new JFrame();
					w2.add( d2 );
					w2.setSize( 800, 600 );
					w2.addNotify();
					w2.validate();
					FormLayoutSupport h2 = (FormLayoutSupport) d2.getLayoutController( p2 );
					for( int i = 1; i <= h2.getColumnCount(); i++ )
						System.out.println( "reloaded col " + i + " flag " + h2.getColumnSpec( i ).isFlag() );
					GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ), designer[0].getProject() );
					FileCopier copier = new FileCopier( generator.generateFileSource( designer[0].getModel(), "flj", "FLForm" ) );
					generator.generateCode( designer[0].getModel(), designer[0].getCodeGenerator(), "FLForm", copier );
					System.out.println( copier.getText() );
					com.garvodor.model.FormModel loaded2 = com.garvodor.runtime.FormLoader.load( new java.io.ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );
					com.garvodor.runtime.FormCreator2 creator = new com.garvodor.runtime.FormCreator2( loaded2, java.util.Locale.ENGLISH, getClass().getClassLoader() );
					JPanel jp = (JPanel) creator.createComponent( loaded2.getRoot().getComponent( 0 ) );
					System.out.println( "runtime " + (((FormLayout) jp.getLayout()).getColumnSpec( 2 ) == com.jgoodies.forms.layout.FormSpecs.LABEL_COMPONENT_GAP_COLSPEC) );
					// drop a palette item
					java.awt.Rectangle pb = designer[0].getBounds( panel[0] );
					System.out.println( "panel bounds " + pb );
					CreateRequest req = new CreateRequest();
					req.setCreationFactory( designer[0].getUIToolkit().createInstance( ComponentSource.class, designer[0],
						new PaletteItem( "JButton", null, null, 0, JButton.class.getName() ) ) );
					req.setLocation( new java.awt.Point( pb.x + pb.width - 5, pb.y + 3 ) );
					LayoutController controller = designer[0].getLayoutController( panel[0] ).deriveForContainer( req, panel[0] );
					ComponentChangeListener tool = controller.create( req );
					LayerNames layer = designer[0].getOverlayInternal().getCanvas().getFeedbackLayer();
					tool.componentAdded( req );
					tool.componentAddedAt( req, layer );
					tool.componentMoved( req, layer );
					tool.componentRemoved( req );
					tool.componentChanged( req );
					System.out.println( "after drop cols: " + panel[0].getLayout().getPropertyString( "$columnSpecs" ) );
					for( int i = 0; i < panel[0].getComponentCount(); i++ ) {
						FormLayoutConstraints c = panel[0].getLayout().getConstraints( panel[0].getComponent( i ) );
						System.out.println( panel[0].getComponent( i ).getName() + " " + c.getPropertyInt( "gridX", 1 ) + "," + c.getPropertyInt( "gridY", 1 ) );
					}
					// conversion from GridBagLayout
					FormContainer gb = new FormContainer( JPanel.class.getName() );
					gb.setName( "gb" );
					FormLayoutManager gbl = new FormLayoutManager( java.awt.GridBagLayout.class );
					gbl.setPropertyString( "$columnSpecs", "0, 0" );
					gbl.setPropertyString( "$rowSpecs", "0" );
					gbl.setPropertyInt( "$hGap", 5 );
					gb.setLayout( gbl );
					for( int i = 0; i < 2; i++ ) {
						FormComponent b = new FormComponent( JButton.class.getName() );
						b.setName( "gbb" + i );
						FormLayoutConstraints gbc = new FormLayoutConstraints( com.garvodor.runtime.GridBagConstraintsEx.class );
						gbc.setProperty( "gridx", i );
						gb.add( b, gbc );
					}
					designer[0].getModel().getRoot().add( gb, new FormLayoutConstraints( null ) );
					LayoutManagerUtils.setLayoutManager( gb, FormLayout.class.getName(), designer[0], null );
					System.out.println( "converted " + gb.getLayout().getLayoutClass() + " cols: " + gb.getLayout().getPropertyString( "$columnSpecs" ) + " rows: " + gb.getLayout().getPropertyString( "$rowSpecs" ) );
					w2.dispose();
				} catch( Exception ex ) { throw new RuntimeException( ex ); }
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> window[0].dispose() );
		}
	}
}
