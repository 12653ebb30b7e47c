package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The designer's bean infos (BeanInfoSetup installs BeanInfoHelper into IntrospectorEx) as the
 * code generator uses them: an enum property is written through its enumeration values.
 */
class BeanAnnotationsTest
{
	@Test
	void enumPropertyCode() throws Exception {
		AppStartup context = new AppStartup();
		FormGlobals.setContext( context );
		context.start();
		BeanInfoSetup.initialize();

		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormWindow frame = new FormWindow( "javax.swing.JFrame", new FormLayoutManager( BorderLayout.class ) );
		frame.setName( "this" );
		frame.setProperty( "type", Window.Type.UTILITY );
		root.add( frame );

		GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ),
			context.wrapProject( new ProjectFile( null ) ) );
		FileCopier copier = new FileCopier( generator.generateFileSource( model, null, "EnumForm" ) );
		generator.generateCode( model, null, "EnumForm", copier );
		String source = copier.getText();
		assertTrue( source.contains( "setType(Window.Type.UTILITY);" ), source );
	}

	/** A color property typed in the form its row shows ("r,g,b") takes that color. */
	@Test
	void colorTypedAsText() throws Exception {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		JFrame window = new JFrame();
		PropertiesViewPanel[] properties = new PropertiesViewPanel[1];
		SwingUtilities.invokeAndWait( () -> {
			properties[0] = new PropertiesViewPanel( DesignerForms.openForm( panel, null ) );
			window.add( properties[0] );
			window.pack();
		} );
		try {
			DesignerForms.check( properties[0], () -> {
				properties[0].setSelection( new FormComponent[] { panel } );
				int row = DesignerForms.findRow( properties[0], "background" );
				((JTextField) DesignerForms.startEditing( properties[0], row )).setText( "0,160,0" );
				assertTrue( properties[0].table.getCellEditor().stopCellEditing() );
				assertEquals( new Color( 0, 160, 0 ), panel.getProperty( "background" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( window::dispose );
		}
	}

	/** A bean class loaded from a jar of the class path: a rebuilt jar makes the project build a new class loader. */
	@Test
	void rebuiltBeanJar( @TempDir Path dir ) throws Exception {
		String entry = Bean.class.getName().replace( '.', '/' ) + ".class";
		File jar = new File( dir.toFile(), "beans.jar" );
		try( JarOutputStream out = new JarOutputStream( new FileOutputStream( jar ) );
			InputStream in = getClass().getClassLoader().getResourceAsStream( entry ) )
		{
			out.putNextEntry( new JarEntry( entry ) );
			in.transferTo( out );
		}
		try( DirClassLoader loader = new DirClassLoader( new String[] { jar.getPath() }, null, null, ClassLoader.getPlatformClassLoader() ) ) {
			assertSame( loader, loader.loadClass( Bean.class.getName() ).getClassLoader() );
			assertFalse( loader.isModified() );
			assertTrue( jar.setLastModified( jar.lastModified() + 10000 ) );
			assertTrue( loader.isModified() );
		}
	}

	/** Choose Bean with a bean whose annotation says it is a container: it is added as a container. */
	@Test
	void chosenContainerBean() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			BeanInfoSetup.initialize();
			BeanClassDialog chooseBean = new BeanClassDialog( null );
			((JTextField) DesignerForms.field( chooseBean, "classNameField" )).setText( Box.class.getName() );
			chooseBean.ok();
			assertEquals( PaletteItem.TYPE_CONTAINER, chooseBean.getSelectedClass().getType() );
		} );
	}

	/** Choose Bean with several classes allowed: two classes picked one after the other in the list of recent classes are both chosen. */
	@Test
	void chosenSeveralBeans() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			BeanInfoSetup.initialize();
			BeanClassDialog chooseBean = new BeanClassDialog( null );
			chooseBean.setSelectionEnabled( true );
			ListPanel recent = (ListPanel) DesignerForms.field( chooseBean, "listPanel" );
			recent.history = new String[] { Bean.class.getName(), Box.class.getName() };
			// typed text shows the recent classes that contain it
			((JTextField) DesignerForms.field( chooseBean, "classNameField" )).setText( BeanAnnotationsTest.class.getName() );
			assertEquals( 2, recent.list.getModel().getSize() );
			recent.list.setSelectedIndex( 0 );
			assertEquals( 2, recent.list.getModel().getSize() );
			recent.list.addSelectionInterval( 1, 1 );
			chooseBean.ok();
			assertArrayEquals( new String[] { Bean.class.getName(), Box.class.getName() }, chooseBean.getClassNames() );
		} );
	}

	/** A window bean whose only constructor takes an owner dialog shows on the design canvas, owned by a dialog. */
	@Test
	void windowBeanOwnedByDialog() throws Exception {
		FormWindow dialog = new FormWindow( OwnedDialog.class.getName(), new FormLayoutManager( BorderLayout.class ) );
		dialog.setName( "this" );
		ArrayList<LogRecord> log = new ArrayList<>();
		SwingUtilities.invokeAndWait( () -> {
			FormDesignerPanel designer = DesignerForms.openForm( dialog, new Handler() {
				@Override public void publish( LogRecord r ) { log.add( r ); }
				@Override public void flush() {}
				@Override public void close() {}
			} );
			assertEquals( List.of(), log );
			WindowDecorationPanel view = (WindowDecorationPanel) ComponentWrappers.unwrapComponent( designer.getView( dialog ) );
			assertInstanceOf( Dialog.class, view.getWindow().getOwner() );
			view.dispose();
		} );
	}

	public static class Bean
	{
	}

	public static class OwnedDialog
		extends JDialog
	{
		public OwnedDialog( Dialog owner ) {
			super( owner );
		}
	}

	@com.garvodor.annotations.BeanInfo( isContainer = true )
	public static class Box
		extends JComponent
	{
	}
}
