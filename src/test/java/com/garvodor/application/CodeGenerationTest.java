package com.garvodor.application;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.jdesktop.swingx.VerticalLayout;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The code that --generate writes for CodeGenerationForm.jfd, compiled, creates the form as the
 * runtime (FormCreator2) creates it: the BorderLayout's gaps, foreground colours (plain and of
 * the look and feel), a derived font, the opaque property (its setter is JComponent's, its getter
 * Component's), a combo box's selected index and the GroupLayout's gaps
 * (container gaps only at the edges of the container, a "separate" gap there too) and a
 * component's alignment in a growing parallel group; the gap of a VerticalLayout.
 */
class CodeGenerationTest
{
	@TempDir
	Path dir;

	@Test
	void generatedCodeCreatesTheFormAsTheRuntime() throws Exception {
		Path form = generate( "CodeGenerationForm" );

		FormModel model;
		try( InputStream in = Files.newInputStream( form ) ) {
			model = FormLoader.load( in, getClass().getClassLoader() );
		}
		try( URLClassLoader loader = new URLClassLoader( new URL[] { dir.resolve( "classes" ).toUri().toURL() }, getClass().getClassLoader() ) ) {
			Class<?> generatedClass = loader.loadClass( "CodeGenerationForm" );
			SwingUtilities.invokeAndWait( () -> {
				try {
					FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
					JPanel created = (JPanel) creator.createComponent( model.getFormComponent( "this" ) );
					for( Exception ex : creator.getExceptions() )
						fail( ex );
					JPanel generated = (JPanel) generatedClass.getConstructor().newInstance();

					// the values the form holds
					assertEquals( 7, ((BorderLayout) generated.getLayout()).getHgap() );
					assertEquals( 9, ((BorderLayout) generated.getLayout()).getVgap() );
					assertEquals( new Color( 10, 20, 30 ), generated.getComponent( 0 ).getForeground() );
					assertTrue( generated.getComponent( 0 ).isOpaque() );
					assertEquals( 2, ((JComboBox<?>) generated.getComponent( 2 )).getSelectedIndex() );
					assertEquals( 6, ((VerticalLayout) ((JPanel) generated.getComponent( 3 )).getLayout()).getGap() );

					// as the runtime creates and lays out the form
					assertEquals( created.getPreferredSize(), generated.getPreferredSize() );
					created.setSize( created.getPreferredSize() );
					generated.setSize( generated.getPreferredSize() );
					assertAlike( created, generated );
					// and enlarged
					created.setSize( created.getWidth() + 200, created.getHeight() + 150 );
					generated.setSize( created.getSize() );
					assertAlike( created, generated );
				} catch( ReflectiveOperationException ex ) {
					fail( ex );
				}
			} );
		}
	}

	/** A tab's foreground compiles: the code imports java.awt.Color for it. */
	@Test
	void tabColor() throws Exception {
		generate( "TabColorForm" );
		try( URLClassLoader loader = new URLClassLoader( new URL[] { dir.resolve( "classes" ).toUri().toURL() }, getClass().getClassLoader() ) ) {
			Class<?> generatedClass = loader.loadClass( "TabColorForm" );
			SwingUtilities.invokeAndWait( () -> {
				try {
					assertEquals( Color.blue, ((JTabbedPane) generatedClass.getConstructor().newInstance()).getForegroundAt( 0 ) );
				} catch( ReflectiveOperationException ex ) {
					fail( ex );
				}
			} );
		}
	}

	/** A table model with a date in a column of no type compiles: the code imports java.util.Date for it. */
	@Test
	void tableDate() throws Exception {
		generate( "TableDateForm" );
		try( URLClassLoader loader = new URLClassLoader( new URL[] { dir.resolve( "classes" ).toUri().toURL() }, getClass().getClassLoader() ) ) {
			Class<?> generatedClass = loader.loadClass( "TableDateForm" );
			SwingUtilities.invokeAndWait( () -> {
				try {
					JTable table = (JTable) ((JScrollPane) generatedClass.getConstructor().newInstance()).getViewport().getView();
					assertEquals( new Date( 0L ), table.getValueAt( 0, 0 ) );
				} catch( ReflectiveOperationException ex ) {
					fail( ex );
				}
			} );
		}
	}

	/** Generates the code for the test form of the name (as --generate does) and compiles it. */
	private Path generate( String name ) throws Exception {
		Path form = dir.resolve( name + ".jfd" );
		try( InputStream in = getClass().getResourceAsStream( name + ".jfd" ) ) {
			Files.copy( in, form );
		}

		// generate in a JVM of its own behind the licence check, as CommandLineMainTest does
		Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-Duser.home=" + dir, "-Djava.util.prefs.userRoot=" + dir.resolve( "prefs" ),
			"-cp", System.getProperty( "java.class.path" ),
			CommandLineMainTest.BehindCheck.class.getName(), "--generate", form.toString() )
			.redirectErrorStream( true ).redirectOutput( dir.resolve( "run.out" ).toFile() ).start();
		assertTrue( process.waitFor( 120, TimeUnit.SECONDS ) );
		File java = dir.resolve( name + ".java" ).toFile();
		assertTrue( java.exists(), Files.readString( dir.resolve( "run.out" ) ) );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = ToolProvider.getSystemJavaCompiler().run( null, out, out,
			"-d", dir.resolve( "classes" ).toString(), "-cp", System.getProperty( "java.class.path" ), java.getPath() );
		assertEquals( 0, status, out.toString() );
		return form;
	}

	/** The two component trees alike: classes, bounds (once laid out), colours, font, selected index. */
	private static void assertAlike( Component created, Component generated ) {
		String name = created.getName();
		assertTrue( created.getClass().isInstance( generated ), name );
		if( created instanceof Container ) {
			((Container) created).doLayout();
			((Container) generated).doLayout();
		}
		assertEquals( created.getBounds(), generated.getBounds(), name );
		assertEquals( created.getForeground(), generated.getForeground(), name );
		assertEquals( created.getFont(), generated.getFont(), name );
		if( created instanceof JComboBox )
			assertEquals( ((JComboBox<?>) created).getSelectedIndex(), ((JComboBox<?>) generated).getSelectedIndex(), name );
		if( created instanceof JPanel ) {
			Container c = (Container) created;
			Container g = (Container) generated;
			assertEquals( c.getComponentCount(), g.getComponentCount(), name );
			for( int i = 0; i < c.getComponentCount(); i++ )
				assertAlike( c.getComponent( i ), g.getComponent( i ) );
		}
	}
}
