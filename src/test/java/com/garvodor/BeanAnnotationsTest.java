package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.BorderLayout;
import java.awt.Window;

import org.junit.jupiter.api.Test;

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
}
