package com.garvodor.application;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormLoader;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line's --convert-layout on a copy of the test form CommandLineForm.jfd.
 */
class LayoutConversionTest
{
	@TempDir
	Path dir;

	@Test
	void gridLayoutManagerKeepsFillAndGrow() throws Exception {
		// gridPanel: GridBagLayout with the column specs "0, 0:1.0" (fill, second column grows)
		FormModel model = convert( "java.awt.GridBagLayout", "com.intellij.uiDesigner.core.GridLayoutManager" );
		assertEquals( "com.intellij.uiDesigner.core.GridLayoutManager",
			((FormContainer) model.getFormComponent( "gridPanel" )).getLayout().getLayoutClass().getName() );

		// at run time the field fills its growing column
		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		Container panel = (Container) creator.createComponent( model.getFormComponent( "gridPanel" ) );
		for( Exception ex : creator.getExceptions() )
			fail( ex );
		panel.setSize( 600, panel.getPreferredSize().height );
		panel.doLayout();
		Component label = creator.getComponent( "nameLabel" );
		Component field = creator.getComponent( "nameField" );
		assertEquals( 600, field.getX() + field.getWidth(), field.toString() );
		assertEquals( label.getPreferredSize().width, label.getWidth() );
		assertEquals( panel.getHeight(), field.getHeight() );
	}

	@Test
	void gridFromComponentBounds() throws Exception {
		// "this": BorderLayout, gridPanel in the center, buttonPanel in the south
		FormModel model = convert( "java.awt.BorderLayout", "net.miginfocom.swing.MigLayout" );
		assertEquals( "cell 0 0", model.getFormComponent( "gridPanel" ).getConstraints().getPropertyString( "value" ) );
		assertEquals( "cell 0 1", model.getFormComponent( "buttonPanel" ).getConstraints().getPropertyString( "value" ) );
	}

	/** Runs --convert-layout behind the licence check (see CommandLineMainTest) and loads the result. */
	private FormModel convert( String oldLayout, String newLayout ) throws Exception {
		Path form = dir.resolve( "CommandLineForm.jfd" );
		try( InputStream in = getClass().getResourceAsStream( "CommandLineForm.jfd" ) ) {
			Files.copy( in, form );
		}
		Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-Duser.home=" + dir, "-Djava.util.prefs.userRoot=" + dir.resolve( "prefs" ),
			"-cp", System.getProperty( "java.class.path" ), CommandLineMainTest.BehindCheck.class.getName(),
			"--convert-layout", "--old-layout=" + oldLayout, "--new-layout=" + newLayout, form.toString() )
			.redirectOutput( dir.resolve( "run.out" ).toFile() ).redirectErrorStream( true ).start();
		assertTrue( process.waitFor( 120, TimeUnit.SECONDS ) );
		String output = Files.readString( dir.resolve( "run.out" ) );
		assertFalse( output.contains( "FAILED" ) || output.contains( "CRASHED" ) || output.contains( "Can not convert" ), output );

		try( InputStream in = new FileInputStream( form.toFile() ) ) {
			return FormLoader.load( in, getClass().getClassLoader() );
		}
	}
}
