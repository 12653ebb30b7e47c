package com.garvodor.application;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.AppStartup;
import com.garvodor.BeanInfoSetup;
import com.garvodor.FormGlobals;
import com.garvodor.FormRuntimeException;
import com.garvodor.ProjectFile;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/**
 * The command-line tool's commands on a copy of the test form CommandLineForm.jfd.
 * The licence check in CommandLineMain's constructor stays in force (see withoutLicence);
 * the other tests run the tool behind it (see BehindCheck).
 */
class CommandLineMainTest
{
	@TempDir
	Path dir;

	static void setUpContext() {
		AppStartup context = new AppStartup();
		FormGlobals.setContext( context );
		context.start();
		BeanInfoSetup.initialize();
	}

	@Test
	void withoutLicence() throws Exception {
		File form = copyForm();
		Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-Djava.awt.headless=true",
			"-Djava.util.prefs.userRoot=" + dir.resolve( "prefs" ),
			"-Duser.home=" + dir,
			"-cp", System.getProperty( "java.class.path" ),
			CommandLineMain.class.getName(), "--generate", form.getPath() )
			.redirectErrorStream( true ).start();
		assertTrue( process.waitFor( 60, TimeUnit.SECONDS ) );
		assertEquals( 1, process.exitValue() );
		assertFalse( new File( dir.toFile(), "CommandLineForm.java" ).exists() );
	}

	@Test
	void generate() throws Exception {
		// buttonPanel as a class of its own, nested in the form's class
		File form = copyForm();
		Files.writeString( form.toPath(), Files.readString( form.toPath() ).replace( "name: \"buttonPanel\"",
			"name: \"buttonPanel\"\nauxiliary: new FormAuxiliaryProperties() {\n\"JavaCodeGenerator.className\": \"ButtonPanel\"\n}" ) );
		assertNull( run( "--generate", form.getPath() ) );

		File java = new File( dir.toFile(), "CommandLineForm.java" );
		String source = Files.readString( java.toPath() );
		assertTrue( source.contains( "public class CommandLineForm" ), source );
		assertTrue( source.contains( "nameLabel" ), source );
		// BorderLayout constraints
		assertTrue( source.contains( "add(gridPanel, BorderLayout.CENTER);" ), source );
		assertTrue( source.contains( "add(buttonPanel, BorderLayout.SOUTH);" ), source );
		// the new nested class gets its sections filled in the first generation
		assertTrue( source.contains( "private class ButtonPanel extends JPanel" ), source );
		assertTrue( source.contains( "new MigLayout(" ), source );
		assertTrue( source.contains( "\t\t\tadd(okButton, \"cell 1 0, alignx right\");" ), source );
		assertTrue( source.contains( "\t\tprivate JButton okButton;" ), source );

		// the generated class compiles
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = ToolProvider.getSystemJavaCompiler().run( null, out, out,
			"-d", dir.resolve( "classes" ).toString(), "-cp", System.getProperty( "java.class.path" ), java.getPath() );
		assertEquals( 0, status, out.toString() );

		// generating again keeps the file as it is
		assertNull( run( "--generate", form.getPath() ) );
		assertEquals( source, Files.readString( java.toPath() ) );
	}

	@Test
	void generateAfterGroupLayoutSettingChanged() throws Exception {
		Path form = dir.resolve( "CodeGenerationForm.jfd" );
		try( InputStream in = getClass().getResourceAsStream( "CodeGenerationForm.jfd" ) ) {
			Files.copy( in, form );
		}
		assertNull( run( "--generate", form.toString() ) );

		// the imports as the "Swing Layout Library" setting wrote them, generating again for Java 6 code
		Path java = dir.resolve( "CodeGenerationForm.java" );
		Files.writeString( java, Files.readString( java ).replace( "import javax.swing.GroupLayout;", "import org.jdesktop.layout.GroupLayout;" ) );
		assertNull( run( "--generate", form.toString() ) );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = ToolProvider.getSystemJavaCompiler().run( null, out, out,
			"-d", dir.resolve( "classes" ).toString(), "-cp", System.getProperty( "java.class.path" ), java.toString() );
		assertEquals( 0, status, out.toString() );
	}

	@Test
	void externalize() throws Exception {
		File form = copyForm();
		assertNull( run( "--i18n-externalize", "--bundle-name=Strings", "--key-prefix={basename}", form.getPath() ) );

		Properties bundle = new Properties();
		try( InputStream in = new FileInputStream( new File( dir.toFile(), "Strings.properties" ) ) ) {
			bundle.load( in );
		}
		assertEquals( "Name:", bundle.getProperty( "CommandLineForm.nameLabel.text" ) );
		assertEquals( "OK", bundle.getProperty( "CommandLineForm.okButton.text" ) );

		FormModel model = load( form );
		assertEquals( "Strings", model.getProperty( "i18n.bundleName" ) );
		assertEquals( new FormMessage( null, "CommandLineForm.nameLabel.text" ),
			model.getFormComponent( "nameLabel" ).getProperty( "text" ) );
		assertTrue( new File( dir.toFile(), "CommandLineForm.java" ).exists() );
	}

	@Test
	void projectEncodings() throws Exception {
		// a project whose bundles and Java files are ISO-8859-1, given before the forms
		Path project = dir.resolve( "Test.jfdproj" );
		Files.writeString( project, "<project><node name=\"designer\"><map>"
			+ "<entry key=\"_i18nSettingsEnabled\" value=\"true\"/><entry key=\"i18n.propertiesencoding\" value=\"ISO-8859-1\"/>"
			+ "</map></node><node name=\"javacodegenerator\"><map>"
			+ "<entry key=\"_codeStyleSettingsEnabled\" value=\"true\"/><entry key=\"encoding\" value=\"ISO-8859-1\"/>"
			+ "</map></node></project>" );
		File form = copyForm();
		Files.writeString( form.toPath(), Files.readString( form.toPath() ).replace( "Name:", "N\u00e4m\u00e9:" ) );
		Path other = dir.resolve( "OtherForm.jfd" );
		Files.copy( form.toPath(), other );
		assertNull( run( "--i18n-externalize", "--bundle-name=Strings", project.toString(), form.getPath(),
			"--generate", other.toString() ) );

		String bundle = Files.readString( dir.resolve( "Strings.properties" ), StandardCharsets.ISO_8859_1 );
		assertTrue( bundle.contains( "N\\u00E4m\\u00E9" ), bundle );
		String source = Files.readString( dir.resolve( "OtherForm.java" ), StandardCharsets.ISO_8859_1 );
		assertTrue( source.contains( "setText(\"N\u00e4m\u00e9:\")" ), source );
	}

	@Test
	void convertJfd() throws Exception {
		File form = copyForm();
		String original = Files.readString( form.toPath() );

		assertNull( run( "--convert-jfd", "--format=XML", "--encoding=ISO-8859-1", "--header-comment=A\\nB", form.getPath() ) );
		String xml = Files.readString( form.toPath(), StandardCharsets.ISO_8859_1 );
		assertTrue( xml.startsWith( "<?xml" ), xml );
		assertTrue( xml.contains( "A\nB" ), xml );
		FormModel model = load( form );
		assertEquals( "XML", model.getClientProperty( "format" ) );
		assertEquals( "gridPanel", model.getFormComponent( "nameLabel" ).getParent().getName() );

		assertNull( run( "--convert-jfd", "--format=JFDML", "--encoding=UTF-8", form.getPath() ) );
		String back = Files.readString( form.toPath() );
		assertTrue( back.startsWith( "// A\n// B\nJFDML" ), back );
		assertEquals( original.substring( original.indexOf( "new FormModel" ) ), back.substring( back.indexOf( "new FormModel" ) ) );
	}

	@Test
	void convertLayout() throws Exception {
		File form = copyForm();
		assertNull( run( "--convert-layout", "--old-layout=java.awt.GridBagLayout", "--new-layout=net.miginfocom.swing.MigLayout",
			"--lookandfeel=javax.swing.plaf.metal.MetalLookAndFeel", form.getPath() ) );

		FormModel model = load( form );
		FormContainer panel = (FormContainer) model.getFormComponent( "gridPanel" );
		assertEquals( "net.miginfocom.swing.MigLayout", panel.getLayout().getLayoutClass().getName() );
		FormComponent field = model.getFormComponent( "nameField" );
		assertEquals( "net.miginfocom.layout.CC", field.getConstraints().getConstraintsClass().getName() );
		assertTrue( field.getConstraints().getPropertyString( "value" ).startsWith( "cell 1 0" ),
			field.getConstraints().getPropertyString( "value" ) );
	}

	@Test
	void commandsWhoseCodeFails() throws Exception {
		// gridPanel and buttonPanel both as the nested class ButtonPanel: the form converts, its code fails
		File form = copyForm();
		String className = "\nauxiliary: new FormAuxiliaryProperties() {\n\"JavaCodeGenerator.className\": \"ButtonPanel\"\n}";
		String text = Files.readString( form.toPath() )
			.replace( "name: \"gridPanel\"", "name: \"gridPanel\"" + className )
			.replace( "name: \"buttonPanel\"", "name: \"buttonPanel\"" + className );
		Files.writeString( form.toPath(), text );
		String errors = run( "--convert-layout", "--old-layout=java.awt.GridBagLayout", "--new-layout=net.miginfocom.swing.MigLayout",
			form.getPath() );
		assertTrue( errors != null && errors.contains( "Failed to generate code" ), errors );
		assertEquals( "net.miginfocom.swing.MigLayout",
			((FormContainer) load( form ).getFormComponent( "gridPanel" )).getLayout().getLayoutClass().getName() );

		// so do externalizing and re-encoding, which also save the form before its code
		Files.writeString( form.toPath(), text );
		errors = run( "--i18n-externalize", "--bundle-name=Strings", form.getPath() );
		assertTrue( errors != null && errors.contains( "Failed to generate code" ), errors );
		Files.writeString( form.toPath(), text );
		errors = run( "--reencode-miglayout-constraints", form.getPath() );
		assertTrue( errors != null && errors.contains( "Failed to generate code" ), errors );
	}

	/** A Java file that ends inside a method's parameter list: generating into it fails instead of hanging. */
	@Test
	void generateIntoUnfinishedParameterList() throws Exception {
		File form = copyForm();
		Files.writeString( dir.resolve( "CommandLineForm.java" ), "public class CommandLineForm {\n\tvoid init(int a" );
		String errors = run( "--generate", form.getPath() );
		assertTrue( errors != null && errors.contains( "Failed to generate code" ), errors );
	}

	@Test
	void reencodeMigLayoutConstraints() throws Exception {
		File form = copyForm();
		assertNull( run( "--reencode-miglayout-constraints", form.getPath() ) );

		FormModel model = load( form );
		FormContainer panel = (FormContainer) model.getFormComponent( "buttonPanel" );
		assertEquals( "insets 0 0 0 0,hidemode 3", panel.getLayout().getPropertyString( "$layoutConstraints" ) );
		assertEquals( "[fill][grow,fill]", panel.getLayout().getPropertyString( "$columnConstraints" ) );
		assertEquals( "cell 1 0,alignx right", model.getFormComponent( "okButton" ).getConstraints().getPropertyString( "value" ) );

		// canonical constraints leave the file as it is
		long modified = form.lastModified();
		form.setLastModified( modified - 10000 );
		assertNull( run( "--reencode-miglayout-constraints", form.getPath() ) );
		assertEquals( modified - 10000, form.lastModified() );
	}

	@Test
	void usageErrors() throws Exception {
		File form = copyForm();
		assertTrue( run( form.getPath() ).contains( "No command specified. Available commands: --generate, " ) );
		assertTrue( run( "--generate", "--unknown" ).contains( "Unknown option \"--unknown\"." ) );
		assertTrue( run( "--generate", new File( dir.toFile(), "Missing.jfd" ).getPath() ).contains( "does not exist" ) );
		assertTrue( run( "--convert-layout", "--new-layout=MigLayout", form.getPath() )
			.contains( "Option --old-layout=<oldLayout> required" ) );
		assertTrue( run( "--convert-layout", "--old-layout=MigLayout", "--new-layout=MigLayout", form.getPath() )
			.contains( "Option --old-layout=<oldLayout> is equal to" ) );
		assertTrue( run( "--generate", "--bundle-name=", form.getPath() ).contains( "Empty bundle name" ) );
		assertFalse( new File( dir.toFile(), "CommandLineForm.java" ).exists() );
	}

	private File copyForm() throws Exception {
		Path form = dir.resolve( "CommandLineForm.jfd" );
		try( InputStream in = getClass().getResourceAsStream( "CommandLineForm.jfd" ) ) {
			Files.copy( in, form );
		}
		return form.toFile();
	}

	private static FormModel load( File form ) throws Exception {
		try( InputStream in = new FileInputStream( form ) ) {
			return FormLoader.load( in, CommandLineMainTest.class.getClassLoader() );
		}
	}

	/**
	 * Runs the tool on the arguments behind its licence check, in a JVM of its own: the code
	 * generator ends the program once its header texts (hidden strings, empty here) are written.
	 * Returns null when the run ends well, else what it wrote to the error output.
	 */
	private String run( String... args ) throws Exception {
		File out = dir.resolve( "run.out" ).toFile();
		File err = dir.resolve( "run.err" ).toFile();
		String[] command = new String[args.length + 6];
		command[0] = new File( System.getProperty( "java.home" ), "bin/java" ).getPath();
		command[1] = "-Duser.home=" + dir;
		command[2] = "-Djava.util.prefs.userRoot=" + dir.resolve( "prefs" );
		command[3] = "-cp";
		command[4] = System.getProperty( "java.class.path" );
		command[5] = BehindCheck.class.getName();
		System.arraycopy( args, 0, command, 6, args.length );
		Process process = new ProcessBuilder( command ).redirectOutput( out ).redirectError( err ).start();
		assertTrue( process.waitFor( 120, TimeUnit.SECONDS ) );

		String result = Files.readString( out.toPath() );
		String errors = Files.readString( err.toPath() );
		if( result.contains( "CRASHED" ) )
			throw new AssertionError( errors );
		return result.contains( "FAILED" ) ? errors : null;
	}

	/**
	 * The tool set up as its constructor does after the licence check (the default project and
	 * its context), handed the arguments on the event dispatch thread as main does.
	 */
	public static class BehindCheck
	{
		public static void main( String[] args ) throws Exception {
			setUpContext();
			Constructor<?> behindCheck = ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization( CommandLineMain.class, Object.class.getDeclaredConstructor() );
			CommandLineMain main = (CommandLineMain) behindCheck.newInstance();
			ProjectFile project = new ProjectFile( null );
			setField( main, "project", project );
			setField( main, "formContext", FormGlobals.getContext().wrapProject( project ) );

			Method parseArguments = CommandLineMain.class.getDeclaredMethod( "parseArguments", String[].class );
			parseArguments.setAccessible( true );
			SwingUtilities.invokeAndWait( () -> {
				try {
					parseArguments.invoke( main, (Object) args );
				} catch( InvocationTargetException ex ) {
					if( ex.getCause() instanceof FormRuntimeException )
						System.out.println( "FAILED" );
					else {
						ex.getCause().printStackTrace();
						System.out.println( "CRASHED" );
					}
				} catch( IllegalAccessException ex ) {
					ex.printStackTrace();
					System.out.println( "CRASHED" );
				}
			} );
			System.exit( 0 );
		}
	}

	private static void setField( Object object, String name, Object value ) throws Exception {
		Field field = object.getClass().getDeclaredField( name );
		field.setAccessible( true );
		field.set( object, value );
	}
}
