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
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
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

	/** Whether convert() runs without a display. */
	private boolean headless = true;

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
		// (and a spacer column and row, as none grows)
		FormLayoutManager layout = ((FormContainer) model.getFormComponent( "gridPanel" )).getLayout();
		assertEquals( 3, layout.getPropertyInt( "$columnCount", 0 ) );
		assertEquals( 2, layout.getPropertyInt( "$rowCount", 0 ) );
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

	@Test
	void gridFromOnePixelHighComponent() throws Exception {
		// gridPanel 1 px high: buttonPanel below it in a row of its own
		FormModel model = convert( "java.awt.BorderLayout", "net.miginfocom.swing.MigLayout",
			"name: \"gridPanel\"", "name: \"gridPanel\"\n\"preferredSize\": new java.awt.Dimension() {\nwidth = 300\nheight = 1\n}" );
		assertEquals( "cell 0 0", model.getFormComponent( "gridPanel" ).getConstraints().getPropertyString( "value" ) );
		assertEquals( "cell 0 1", model.getFormComponent( "buttonPanel" ).getConstraints().getPropertyString( "value" ) );
	}

	@Test
	void conversionKeepsBorderLayoutGaps() throws Exception {
		// "this" with a vertical gap of 3 px between gridPanel and buttonPanel
		FormCreator2 creator = layout( convert( "java.awt.BorderLayout", "java.awt.GridBagLayout",
			"new FormLayoutManager( class java.awt.BorderLayout )", "new FormLayoutManager( class java.awt.BorderLayout ) {\n\"vgap\": 3\n}" ) );
		assertEquals( creator.getComponent( "gridPanel" ).getHeight() + 3, creator.getComponent( "buttonPanel" ).getY() );
	}

	@Test
	void conversionKeepsGrowth() throws Exception {
		// the weight of the field instead of its column's
		FormModel model = convert( "java.awt.GridBagLayout", "net.miginfocom.swing.MigLayout",
			"\"$columnSpecs\": \"0, 0:1.0\"", "\"$columnSpecs\": \"0, 0\"", "\"gridx\": 1", "\"gridx\": 1\n\"weightx\": 1.0" );
		assertEquals( new Dimension( 200, 0 ), growth( model, "gridPanel", "nameField" ) );

		// the center of "this"
		model = convert( "java.awt.BorderLayout", "net.miginfocom.swing.MigLayout" );
		assertEquals( new Dimension( 200, 150 ), growth( model, "this", "gridPanel" ) );

		// gridPanel's only row does not grow
		model = convert( "java.awt.GridBagLayout", "com.intellij.uiDesigner.core.GridLayoutManager" );
		assertEquals( new Dimension( 200, 0 ), growth( model, "gridPanel", "nameField" ) );
	}

	@Test
	void convertWindow() throws Exception {
		// "this" a JFrame, converted without a display
		FormModel model = convert( "java.awt.BorderLayout", "net.miginfocom.swing.MigLayout",
			"new FormContainer( \"javax.swing.JPanel\", new FormLayoutManager( class java.awt.BorderLayout ) )",
			"new FormWindow( \"javax.swing.JFrame\", new FormLayoutManager( class java.awt.BorderLayout ) )" );
		assertEquals( "cell 0 1", model.getFormComponent( "buttonPanel" ).getConstraints().getPropertyString( "value" ) );
	}

	@Test
	void convertWindowWithDisplay() throws Exception {
		// "this" a JFrame of its stored size (400 x 300), converted with a display
		headless = false;
		FormModel model = convert( "java.awt.BorderLayout", "net.miginfocom.swing.MigLayout",
			"new FormContainer( \"javax.swing.JPanel\", new FormLayoutManager( class java.awt.BorderLayout ) )",
			"new FormWindow( \"javax.swing.JFrame\", new FormLayoutManager( class java.awt.BorderLayout ) )" );
		assertEquals( "cell 0 1", model.getFormComponent( "buttonPanel" ).getConstraints().getPropertyString( "value" ) );
	}

	/** Creates "this" and lays it out at its preferred size. */
	private FormCreator2 layout( FormModel model ) {
		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		Container panel = (Container) creator.createComponent( model.getFormComponent( "this" ) );
		panel.setSize( panel.getPreferredSize() );
		panel.doLayout();
		return creator;
	}

	/** How much the component grows when the container (its parent) is laid out 200 x 150 larger than its preferred size. */
	private Dimension growth( FormModel model, String container, String component ) {
		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		Container panel = (Container) creator.createComponent( model.getFormComponent( container ) );
		Component c = creator.getComponent( component );
		panel.setSize( panel.getPreferredSize() );
		panel.doLayout();
		Dimension size = c.getSize();
		panel.setSize( panel.getWidth() + 200, panel.getHeight() + 150 );
		panel.doLayout();
		return new Dimension( c.getWidth() - size.width, c.getHeight() - size.height );
	}

	/**
	 * Runs --convert-layout behind the licence check (see CommandLineMainTest), without a display as
	 * on a build machine (unless headless is false), and loads the result.
	 * edits are pairs of a text of the form and its replacement.
	 */
	private FormModel convert( String oldLayout, String newLayout, String... edits ) throws Exception {
		Path form = dir.resolve( "CommandLineForm.jfd" );
		try( InputStream in = getClass().getResourceAsStream( "CommandLineForm.jfd" ) ) {
			Files.copy( in, form, StandardCopyOption.REPLACE_EXISTING );
		}
		for( int i = 0; i < edits.length; i += 2 )
			Files.writeString( form, Files.readString( form ).replace( edits[i], edits[i + 1] ) );
		Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-Djava.awt.headless=" + headless, "-Duser.home=" + dir, "-Djava.util.prefs.userRoot=" + dir.resolve( "prefs" ),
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
