package com.garvodor.application;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.IntelliJGridLayoutSupport;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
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
	void gridLayoutManagerFromShortSpecs() throws Exception {
		// gridPanel with a column spec for its first column only and no row specs
		FormModel model = convert( "java.awt.GridBagLayout", "com.intellij.uiDesigner.core.GridLayoutManager",
			"\"$columnSpecs\": \"0, 0:1.0\"", "\"$columnSpecs\": \"0\"", "\"$rowSpecs\": \"0\"", "" );
		FormLayoutManager layout = ((FormContainer) model.getFormComponent( "gridPanel" )).getLayout();
		assertEquals( 2, layout.getPropertyInt( "$columnCount", 0 ) );
		assertEquals( 1, layout.getPropertyInt( "$rowCount", 0 ) );
	}

	@Test
	void gridLayoutManagerKeepsMinimumSize() throws Exception {
		// gridPanel's first column at least 80 px wide (wider than the label)
		FormModel model = convert( "java.awt.GridBagLayout", "com.intellij.uiDesigner.core.GridLayoutManager",
			"\"$columnSpecs\": \"0, 0:1.0\"", "\"$columnSpecs\": \"80, 0:1.0\"" );
		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		Container panel = (Container) creator.createComponent( model.getFormComponent( "gridPanel" ) );
		panel.setSize( panel.getPreferredSize() );
		panel.doLayout();
		assertEquals( 80, creator.getComponent( "nameField" ).getX() );
		// and so does the generated code
		assertTrue( new IntelliJGridLayoutSupport().getConstraintsCode(
			model.getFormComponent( "nameLabel" ).getConstraints(), "GridLayoutManager" ).contains( "new Dimension(80, -1)" ) );
	}

	@Test
	void gridFromComponentBounds() throws Exception {
		// "this": BorderLayout, gridPanel in the center, buttonPanel in the south
		FormModel model = convert( "java.awt.BorderLayout", "net.miginfocom.swing.MigLayout" );
		assertEquals( "cell 0 0", model.getFormComponent( "gridPanel" ).getConstraints().getPropertyString( "value" ) );
		assertEquals( "cell 0 1", model.getFormComponent( "buttonPanel" ).getConstraints().getPropertyString( "value" ) );
	}

	/**
	 * Runs --convert-layout behind the licence check (see CommandLineMainTest) and loads the result.
	 * edits are pairs of a text of the form and its replacement.
	 */
	private FormModel convert( String oldLayout, String newLayout, String... edits ) throws Exception {
		Path form = dir.resolve( "CommandLineForm.jfd" );
		try( InputStream in = getClass().getResourceAsStream( "CommandLineForm.jfd" ) ) {
			Files.copy( in, form );
		}
		for( int i = 0; i < edits.length; i += 2 )
			Files.writeString( form, Files.readString( form ).replace( edits[i], edits[i + 1] ) );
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
