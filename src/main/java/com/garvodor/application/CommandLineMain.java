/*
 * Runs batch operations over form files from the command line: code generation, externalization
 * into resource bundles, form format conversion, layout conversion and constraint re-encoding.
 * main hands the arguments to the event dispatch thread. There, the constructor sets up the global
 * context and a default project. parseArguments then walks the arguments in order: it sets
 * options, selects the command, switches project on a .jfdproj file, and processes each .jfd file
 * or directory as soon as it is reached. Each command loads the form, changes it, saves it through
 * saveForm and often regenerates Java code beside it. Any FormRuntimeException ends the whole run
 * with exit status 1.
 */
package com.garvodor.application;

import com.garvodor.DebugLog;
import com.garvodor.ResourceStrings;
import com.garvodor.FormFileLoader;
import com.garvodor.CommandLineMode;
import com.garvodor.CodeGenerationException;
import com.garvodor.ComponentUtils;
import com.garvodor.FormTextWriter;
import com.garvodor.FileResource;
import com.garvodor.BeanInfoSetup;
import com.garvodor.FormEditorFacade;
import com.garvodor.FormElement;
import com.garvodor.ServiceLocator;
import com.garvodor.LogLevel;
import com.garvodor.LayoutManagerUtils;
import com.garvodor.ProjectFile;
import com.garvodor.ProjectClassLoaders;
import com.garvodor.FormI18nManager;
import com.garvodor.FormRuntimeException;
import com.garvodor.FormGlobals;
import com.garvodor.DesignContext;
import com.garvodor.ContentTypeException;
import com.garvodor.FormCodeUtils;
import com.garvodor.LayoutSupport2;
import com.garvodor.AppStartup;
import com.garvodor.BoundSizeCodec;
import com.garvodor.ClassLoaderBase;
import com.garvodor.GeneratorContext;
import com.garvodor.StringUtil;
import com.garvodor.LicenseException;
import com.garvodor.FormDesignerModel;
import com.garvodor.SourceFile;
import com.garvodor.BeanInfoResolver;
import com.garvodor.ValueUtils;
import com.garvodor.LayoutConversionListener;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.UIManager;

/**
 * Main entry point for JFormDesigner command-line utilities.
 */
public class CommandLineMain
{
	/** The project. */
	private final ProjectFile project;

	/** The project context for loading forms. */
	private FormElement formContext;

	/** Whether to write files (false) or only to log what would be written (true). */
	private boolean dryRun = false;

	/** Whether to use verbose output. */
	private boolean verbose = false;

	/** Whether to process directories recursively. */
	private boolean recursive = false;

	/** Operation mode. */
	private CommandLineMode command;

	// parameter for --externalize

	/** The resource bundle name (may be a pattern). */
	private String bundleName = "{package}.Bundle";

	/** The resource key prefix (may be a pattern). */
	private String keyPrefix = "{basename}";

	/** Whether to automatically externalize (null=use project setting; true=overwrite setting). */
	private Boolean autoExternalize;

	// parameters for --convert-jfd

	/** Format of .jfd file. */
	private String format = "JFDML";

	/** Encoding of .jfd file. */
	private String encoding = "UTF-8";

	/** Header comment of .jfd file. */
	private String headerComment;

	// parameters for --convert-layout

	/** Old layout class name/alias. */
	private String oldLayout;

	/** New layout class name/alias. */
	private String newLayout;

	// parameters for all modes

	/** Look and feel class name. */
	private String lookAndFeel;

	/** Indicates whether look and feel was applied. */
	private boolean lookAndFeelApplied;

	/**
	 * Main entry point for JFormDesigner command-line utilities.
	 *
	 * @param args		the command line arguments
	 */
	public static void main( String[] args ) {
		// The whole run, including look and feel changes and form loading, happens on the event
		// dispatch thread rather than the calling thread.
		EventQueue.invokeLater( () -> runCommandLine( args ) );
	}

	/**
	 * Exit status is 0 once every argument is handled and 1 when any step throws
	 * FormRuntimeException. Those throwers log their own message first, so nothing is printed
	 * here.
	 */
	private static void runCommandLine( String[] args ) {
		try {
			CommandLineMain application = new CommandLineMain();
			application.parseArguments( args );
			System.exit( 0 );

		} catch( FormRuntimeException ex ) {
			System.exit( 1 );
		}
	}

	/**
	 * Constructor. Initializes the application context and the default project.
	 */
	private CommandLineMain() {
		// The context is registered globally before start(). parseArguments later casts
		// FormGlobals.getContext() back to AppStartup to announce an opened project.
		AppStartup context = new AppStartup();
		FormGlobals.setContext( context );
		context.start();

		BeanInfoSetup.initialize();
		DebugLog.setupLogging();
		initJavaFxPersistence();

		// create a project that is used to get all loaders
		project = new ProjectFile( null );
		formContext = FormGlobals.getContext().wrapProject( project );

		try {
			// If the facade reports it is not initialized, or the check throws LicenseException,
			// an error is logged and construction fails. runCommandLine turns that into exit
			// status 1 before any argument is read.
			if( !FormEditorFacade.isInitialized() ) {
				log( ResourceStrings.getDecodedString( 1280 ), LogLevel.ERROR );
				throw new FormRuntimeException();
			}
		} catch( LicenseException ex ) {
			logWithException( ResourceStrings.getDecodedString( 1281 ), ex, LogLevel.ERROR );
			throw new FormRuntimeException();
		}
	}

	/**
	 * The delegate class is loaded by name so this runs without it on the class path. A missing
	 * class, or one compiled for a newer Java, is ignored, while any other reflection or
	 * initialization failure aborts the run.
	 */
	private void initJavaFxPersistence() {
		try {
			//noinspection JavaReflectionMemberAccess
			Class<?> clazz = Class.forName( "com.garvodor.javafx.runtime.FXFormPersistenceDelegates" ); //NON-NLS
			Method method = clazz.getDeclaredMethod( "initialize" );
			method.setAccessible( true );
			method.invoke( null );

		} catch( ClassNotFoundException | UnsupportedClassVersionError ex ) {
			// JavaFX not available (that's is ok as JavaFX is optional)
		} catch( Exception ex ) {
			logWithException( "Failed to initialize JavaFX persistence delegates.", ex, LogLevel.ERROR ); //NON-NLS
			throw new FormRuntimeException();
		}
	}

	/**
	 * Arguments act strictly in order: an option or command affects only the paths after it,
	 * because each path is processed the moment it is reached. For example, in "... a.jfd
	 * --verbose b.jfd" only b.jfd is logged verbosely. Likewise, a .jfdproj argument changes the
	 * project only for later paths, and a later command replaces an earlier one.
	 */
	private void parseArguments( String[] args ) {
		for( String arg : args ) {
			if( arg.startsWith( "-" ) ) { //NON-NLS
				// options
				if( arg.equals( "--dry-run" ) ) { //NON-NLS
					// Dry run forces verbose output so the files that would be written are still
					// listed.
					dryRun = true;
					verbose = true;
				} else if( arg.equals( "--verbose" ) || arg.equals( "-v" ) ) { //NON-NLS
					verbose = true;
				} else if( arg.equals( "--recursive" ) || arg.equals( "-r" ) ) { //NON-NLS
					recursive = true;
				} else if( arg.startsWith( "--bundle-name=" ) ) { //NON-NLS
					// Unlike the other value options, an empty bundle name is rejected, since
					// externalizeFile always interpolates it.
					bundleName = StringUtil.emptyToNull( arg.substring( "--bundle-name=".length() ).trim() ); //NON-NLS
					if( bundleName == null ) {
						log( "Empty bundle name is not allowed.", LogLevel.ERROR ); //NON-NLS
						throw new FormRuntimeException();
					}
				} else if( arg.startsWith( "--key-prefix=" ) ) { //NON-NLS
					// An empty key prefix becomes null, which externalizeFile passes to the i18n
					// manager without interpolation.
					keyPrefix = StringUtil.emptyToNull( arg.substring( "--key-prefix=".length() ).trim() ); //NON-NLS
				} else if( arg.startsWith( "--auto-externalize=" ) ) { //NON-NLS
					String value = StringUtil.emptyToNull( arg.substring( "--auto-externalize=".length() ).trim() ); //NON-NLS
					// Boolean.valueOf yields true only for "true" in any letter case, so other
					// text such as "yes" gives false. An empty value resets the option to null and
					// leaves the choice to externalizeFile.
					autoExternalize = (value != null) ? Boolean.valueOf( value ) : null;
				} else if( arg.startsWith( "--format=" ) ) { //NON-NLS
					format = StringUtil.emptyToNull( arg.substring( "--format=".length() ).trim() ); //NON-NLS
				} else if( arg.startsWith( "--encoding=" ) ) { //NON-NLS
					encoding = StringUtil.emptyToNull( arg.substring( "--encoding=".length() ).trim() ); //NON-NLS
				} else if( arg.startsWith( "--header-comment=" ) ) { //NON-NLS
					// The header comment is not trimmed, and each literal backslash-n pair becomes
					// a newline. For example, "Line1\nLine2" typed in a shell yields a two-line
					// comment.
					headerComment = StringUtil.emptyToNull( arg.substring( "--header-comment=".length() ).replace( "\\n", "\n" ) ); //NON-NLS
				} else if( arg.startsWith( "--old-layout=" ) ) { //NON-NLS
					oldLayout = StringUtil.emptyToNull( arg.substring( "--old-layout=".length() ).trim() ); //NON-NLS
				} else if( arg.startsWith( "--new-layout=" ) ) { //NON-NLS
					newLayout = StringUtil.emptyToNull( arg.substring( "--new-layout=".length() ).trim() ); //NON-NLS
				} else if( arg.startsWith( "--lookandfeel=" ) ) { //NON-NLS
					lookAndFeel = StringUtil.emptyToNull( arg.substring( "--lookandfeel=".length() ).trim() ); //NON-NLS
				} else {
					// command
					boolean foundCommand = false;
					// Any other dash argument must be "--" plus a mode's commandLineName. The
					// first match wins, and anything unmatched, including a misspelt option, ends
					// the run.
					for( CommandLineMode c : CommandLineMode.values() ) {
						if( arg.equals( "--" + c.commandLineName ) ) { //NON-NLS
							command = c;
							foundCommand = true;

							log( "Command:      " + c.commandLineName, LogLevel.VERBOSE ); //NON-NLS
							break;
						}
					}
					if( !foundCommand ) {
						log( "Unknown option \"" + arg + "\".", LogLevel.ERROR ); //NON-NLS
						throw new FormRuntimeException();
					}
				}
			} else {
				// file or directory
				// check command
				if( command == null ) {
					// no command

					StringBuilder available = new StringBuilder( "No command specified. Available commands: " ); //NON-NLS
					// Lists every mode as "--" plus its name, separated by ", ", so the error
					// shows all valid commands.
					CommandLineMode[] commands = CommandLineMode.values();
					for( int i = 0; i < commands.length; i++ ) {
						if( i > 0 )
							available.append( ", " ); //NON-NLS
						available.append( "--" ).append( commands[i].commandLineName ); //NON-NLS
					}

					log( available.toString(), LogLevel.ERROR );
					throw new FormRuntimeException();
				}
				// These checks run again for every path argument, so --old-layout and --new-layout
				// must both come before the first path. The equality test compares the raw
				// strings, so an alias and a class name for the same layout are not caught here.
				if( command == CommandLineMode.CONVERT_LAYOUT ) {
					if( oldLayout == null ) {
						log( "Option --old-layout=<oldLayout> required for layout conversion.", LogLevel.ERROR ); //NON-NLS
						throw new FormRuntimeException();
					}
					if( newLayout == null ) {
						log( "Option --new-layout=<newLayout> required for layout conversion.", LogLevel.ERROR ); //NON-NLS
						throw new FormRuntimeException();
					}
					if( oldLayout.equals( newLayout ) ) {
						log( "Option --old-layout=<oldLayout> is equal to --new-layout=<newLayout>.", LogLevel.ERROR ); //NON-NLS
						throw new FormRuntimeException();
					}
				}

				// process file or directory
				File fileOrDir = new File( arg );
				// Relative paths are made absolute so that later getParentFile() calls, used for
				// the generated .java file and the bundle package, return a directory rather than
				// null for a bare file name.
				if( !fileOrDir.exists() ) {
					log( "File or directory \"" + arg + "\" does not exist.", LogLevel.ERROR ); //NON-NLS
					throw new FormRuntimeException();
				}

				if( !fileOrDir.isAbsolute() )
					fileOrDir = fileOrDir.getAbsoluteFile();
				if( fileOrDir.isDirectory() ) {
					log( "Directory:    " + fileOrDir, LogLevel.VERBOSE ); //NON-NLS
					processDirectory( fileOrDir );
				} else if( arg.endsWith( ".jfdproj" ) ) { //NON-NLS
					log( "Open project: " + fileOrDir, LogLevel.VERBOSE ); //NON-NLS
					ProjectFile projectToBeOpened = new ProjectFile( fileOrDir );
					try {
						// A project that fails to load aborts the run rather than falling back to
						// the previous project.
						projectToBeOpened.load();
					} catch( IOException ex ) {
						logWithException( "Failed to load project \"" + fileOrDir + "\".", ex, LogLevel.ERROR ); //NON-NLS
						throw new FormRuntimeException();
					}
					// the current project, whose settings the written files read (their encodings)
					((AppStartup) FormGlobals.getContext()).projectOpened( projectToBeOpened );
					// Forms named after this argument use this project's loaders and settings
					// until another .jfdproj argument replaces it.
					formContext = FormGlobals.getContext().wrapProject( projectToBeOpened );
				} else if( arg.endsWith( ".jfd" ) ) { //NON-NLS
					processFile( fileOrDir );
				}
			}
		}
	}

	private void processDirectory( File dir ) {
		// listFiles returns null when the directory cannot be listed, and such a directory is
		// skipped silently. Subdirectories are entered only with --recursive, and only .jfd files
		// are handled, so .jfdproj files found here are not opened.
		File[] files = dir.listFiles();
		if( files == null )
			return;

		for( File file : files ) {
			if( file.isDirectory() ) {
				if( recursive )
					processDirectory( file );
			} else if( file.getName().endsWith( ".jfd" ) ) { //NON-NLS
				processFile( file );
			}
		}
	}

	private void processFile( File file ) {
		// command is never null here, because parseArguments rejects any path that comes before a
		// command.
		switch( command ) {
			case GENERATE:						generateFile( file ); break;
			case EXTERNALIZE:					externalizeFile( file ); break;
			case CONVERT_JFD:					convertJfdFormat( file ); break;
			case CONVERT_LAYOUT:				convertLayoutFile( file ); break;
			case REENCODE_MIGLAYOUT_CONSTRAINTS:reencodeMigLayoutFile( file ); break;
		}
	}

	private void generateFile( File file ) {
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( formContext );

		// load form model
		FormModel formModel = loadForm( file, classLoader );
		// A null model means loadForm met a ContentTypeException and already logged a warning, so
		// the file is skipped.
		if( formModel == null )
			return;

		// check form model
		if( !FormCodeUtils.isGenerateCodeEnabledFor( formModel, true ) ) {
			log( "Ignored \"" + file + "\" because code generation is disabled in form.", LogLevel.VERBOSE ); //NON-NLS
			return;
		}

		// generate code
		log( "Generate:     " + file, LogLevel.VERBOSE ); //NON-NLS
		// A generation failure aborts the whole run, leaving later files unprocessed.
		if( !generateJavaCode( file, formModel, new ClassLoaderBase( classLoader ) ) )
			throw new FormRuntimeException();
	}

	private void externalizeFile( File file ) {
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( formContext );

		// load form model
		FormModel formModel = loadForm( file, classLoader );
		if( formModel == null )
			return;

		log( "Externalize:  " + file.toString(), LogLevel.VERBOSE ); //NON-NLS

		// get i18n manager
		FormDesignerModel formDesigner = new FormDesignerModel( formContext, new FileResource( file ), formModel );
		try {
			FormI18nManager i18nManager = formDesigner.getI18nManager();

			ClassLoaderBase loader = new ClassLoaderBase( classLoader );

			// Only a form whose i18n is not yet enabled gets the command-line bundle name and key
			// prefix; an already configured form keeps its own.
			boolean configured = i18nManager.isEnabled();
			if( !configured ) {
				// configure i18n manager
				HashMap<String, String> replacements = new HashMap<>();
				// {package} is the source class name derived from the form's directory, and
				// {basename} is the file name with its last segment dropped. For example, pattern
				// "{package}.Bundle" with package "com.example" gives "com.example.Bundle".
				replacements.put( "package", ComponentUtils.getSourceClassName( new FileResource( file.getParentFile() ), formContext, false ) );
				replacements.put( "basename", StringUtil.dropLastSegment( file.getName() ) );

				String bundleName = StringUtil.interpolateWith( this.bundleName, replacements, "{", "}" ); //NON-NLS
				// When {package} expands to nothing, the pattern leaves a leading dot, as in
				// ".Bundle", which is dropped to give "Bundle".
				if( bundleName.startsWith( "." ) ) //NON-NLS
					bundleName = bundleName.substring( 1 );
				String keyPrefix = this.keyPrefix;
				if( keyPrefix != null )
					keyPrefix = StringUtil.interpolateWith( keyPrefix, replacements, "{", "}" ); //NON-NLS

				i18nManager.setBundleName( bundleName );
				i18nManager.setKeyPrefix( keyPrefix );
			}

			// Auto-externalize is forced on during externalizeComponent. Afterwards it takes the
			// option value if one was given, or is restored when the form was already configured.
			// A form configured just now keeps it on; for example, with no option, a configured
			// form with false goes back to false.
			boolean oldAutoExt = i18nManager.isAutoExternalize();
			i18nManager.setAutoExternalize( true );

			// externalize
			i18nManager.externalizeComponent( formModel.getRoot(), ValueUtils.EMPTY_LOCALE, loader, formContext );

			if( autoExternalize != null )
				i18nManager.setAutoExternalize( autoExternalize );
			else if( configured )
				i18nManager.setAutoExternalize( oldAutoExt );

			// write results
			if( !saveForm( file, formModel ) )
				throw new FormRuntimeException();
			// Bundles are saved only after the form is written. A failure in either step aborts
			// the run, and a form already written is not reverted.
			if( !saveBundles( i18nManager ) )
				throw new FormRuntimeException();

			// re-generate code
			if( FormCodeUtils.isGenerateCodeEnabledInView( formDesigner ) &&
				!generateJavaCode( file, formModel, loader ) )
				throw new FormRuntimeException();

		} finally {
			// The designer model is disposed even when a step throws.
			formDesigner.dispose();
		}
	}

	private void convertJfdFormat( File file ) {
		FormModel formModel = loadForm( file, ProjectClassLoaders.getClassLoader( formContext ) );
		if( formModel == null )
			return;

		// A form already in the requested format and encoding is left untouched, even if
		// --header-comment differs from its current header.
		if( StringUtil.safeEquals( format, formModel.getClientProperty( "format" ) ) &&  //NON-NLS
			StringUtil.safeEquals( encoding, formModel.getClientProperty( "encoding" ) ) )  //NON-NLS
		  return;

		log( "Convert .jfd: " + file, LogLevel.VERBOSE ); //NON-NLS

		// set properties
		formModel.putClientProperty( "format", format ); //NON-NLS
		// The format is always stored, even null from an empty --format. Encoding and header
		// comment are stored only when given, so leaving them out keeps the form's existing
		// values.
		if( encoding != null )
			formModel.putClientProperty( "encoding", encoding ); //NON-NLS
		if( headerComment != null )
			formModel.putClientProperty( "headerComment", headerComment ); //NON-NLS

		// write results
		if( !saveForm( file, formModel ) )
			throw new FormRuntimeException();
	}

	private void convertLayoutFile( File file ) {
		// The look and feel is set only on this path, once per run, before the form is loaded.
		applyLookAndFeel();

		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( formContext );

		// load form model
		FormModel formModel = loadForm( file, classLoader );
		if( formModel == null )
			return;

		// Forms with no design context for their content type, or whose context yields no layout
		// support, are skipped silently.
		DesignContext designContext = ServiceLocator.getProviderOrDefault( formModel.getContentType() );
		if( designContext == null )
			return;

		// skip forms whose content type has no layout support
		LayoutSupport2 layoutSupport = designContext.createInstance( LayoutSupport2.class );
		if( layoutSupport == null )
			return;

		log( "Convert layout: " + file, LogLevel.VERBOSE ); //NON-NLS

		// convert layout
		LayoutConversionListener conversionListener = new LayoutConversionListener( CommandLineMain.this );
		try {
			// A false result means nothing was converted, so the file is neither saved nor
			// regenerated. A runtime exception during conversion aborts the run.
			if( !LayoutManagerUtils.applyLayoutByClass( designContext, formModel, oldLayout, newLayout, conversionListener ) )
				return;
		} catch( RuntimeException ex ) {
			logWithException( "Failed to convert layout to \"" + newLayout + "\".", ex, LogLevel.ERROR ); //NON-NLS
			throw new FormRuntimeException();
		}

		// write results
		if( !saveForm( file, formModel ) )
			throw new FormRuntimeException();

		// generate Java code
		if( FormCodeUtils.isGenerateCodeEnabledForModel( formContext, formModel ) &&
			!generateJavaCode( file, formModel, new ClassLoaderBase( classLoader ) ) )
			throw new FormRuntimeException();
	}

	private void reencodeMigLayoutFile( File file ) {
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( formContext );

		// load form model
		FormModel formModel = loadForm( file, classLoader );
		if( formModel == null )
			return;

		log( "Re-encode MigLayout constraints: " + file, LogLevel.VERBOSE ); //NON-NLS

		// A false result means no constraint changed, so the file is not rewritten and no code is
		// regenerated.
		if( !BoundSizeCodec.reencodeConstraints( formModel ) )
			return;

		// write results
		if( !saveForm( file, formModel ) )
			throw new FormRuntimeException();

		// generate Java code
		if( FormCodeUtils.isGenerateCodeEnabledForModel( formContext, formModel ) &&
			!generateJavaCode( file, formModel, new ClassLoaderBase( classLoader ) ) )
			throw new FormRuntimeException();
	}

	/**
	 * Returns null only for a ContentTypeException, logged as a warning so callers skip the file;
	 * an IOException aborts the run. Undo recording is turned off before the model is returned, so
	 * the commands' later edits are not recorded.
	 */
	private FormModel loadForm( File file, ClassLoader classLoader ) {
		try {
			FormModel formModel = FormFileLoader.loadFile( file, classLoader );
			formModel.setUndoRecording( false );
			return formModel;
		} catch( ContentTypeException ex ) {
			log( ex.getMessage(), LogLevel.WARNING );
		} catch( IOException ex ) {
			logWithException( "Failed to load form \"" + file + "\".", ex, LogLevel.ERROR ); //NON-NLS
			throw new FormRuntimeException();
		}
		return null;
	}

	/**
	 * The form is encoded into memory first, so an encoding failure never touches the file.
	 * Opening a FileOutputStream truncates the file, so it is opened only once a complete encoding
	 * exists. In a dry run, encoding still happens and its errors are still reported, but nothing
	 * is written.
	 */
	private boolean saveForm( File file, FormModel formModel ) {
		log( "  Save Form   " + file, LogLevel.VERBOSE ); //NON-NLS

		// save form (in memory)
		ByteArrayOutputStream bout = new ByteArrayOutputStream( 20*1024 );
		try {
			FormSaver.save( formModel, bout );
		} catch( MultiException ex ) {
			logWithException( "Failed to encode form \"" + file + "\".\n" + ex.getExceptionMessages(), ex, LogLevel.ERROR ); //NON-NLS
			return false;
		}

		// write file (unless dry run)
		if( dryRun )
			return true;

		try( FileOutputStream fout = new FileOutputStream( file ) ) {
			bout.writeTo( fout );
			return true;
		} catch( IOException ex ) {
			logWithException( "Failed to save form \"" + file + "\".", ex, LogLevel.ERROR ); //NON-NLS
			return false;
		}
	}

	private boolean saveBundles( FormI18nManager i18nManager ) {
		// Every dirty bundle is listed, even in a dry run. The first failing save stops the loop,
		// leaving later bundles unsaved, and the caller then aborts.
		for( SourceFile dirtyFile : i18nManager.getDirtyFiles() ) {
			log( "  Save Bundle " + dirtyFile, LogLevel.VERBOSE ); //NON-NLS

			if( !dryRun ) {
				try {
					i18nManager.saveBundle( dirtyFile );
				} catch( IOException ex ) {
					logWithException( "Failed to save resource bundle \"" + dirtyFile + "\".", ex, LogLevel.ERROR ); //NON-NLS
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The output file is the form's name with its last segment dropped plus ".java", in the same
	 * directory; for example, /src/a/MyForm.jfd gives /src/a/MyForm.java. dryRun is passed to the
	 * generator so a dry run writes no code.
	 */
	private boolean generateJavaCode( File file, FormModel formModel, BeanInfoResolver classLoader ) {
		// generate file name
		String fileName = StringUtil.dropLastSegment( file.getName() );
		File generatedFile = new File( file.getParentFile(), fileName + ".java" ); //NON-NLS
		log( "  Gen. Java   " + generatedFile, LogLevel.VERBOSE ); //NON-NLS

		// generate code
		GeneratorContext generatorContext = FormTextWriter.createWriter( classLoader, formContext );
		try {
			generatorContext.generateFileWithOptions( formModel, null, new FileResource( generatedFile ), true, dryRun );
			return true;
		} catch( CodeGenerationException ex ) {
			logWithException( "Failed to generate code for \"" + file + "\".", ex, LogLevel.ERROR ); //NON-NLS
			return false;
		}
	}

	private void applyLookAndFeel() {
		// apply look and feel only once
		if( lookAndFeelApplied )
			return;
		// The flag is set before the attempt, and a failure aborts the run anyway. Without
		// --lookandfeel, the platform's system look and feel is used.
		lookAndFeelApplied = true;

		String className = (lookAndFeel != null)
			? lookAndFeel
			: UIManager.getSystemLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel( className );
		} catch( Exception ex ) {
			logWithException( "Failed to set look and feel \"" + className + "\".", ex, LogLevel.ERROR ); //NON-NLS
			throw new FormRuntimeException();
		}
	}

	public void log( String message, LogLevel level ) {
		logWithException( message , null, level );
	}

	protected void logWithException( String message, Throwable ex, LogLevel level ) {
		PrintStream out = null;
		// ERROR and WARNING go to standard error and INFO to standard output. VERBOSE goes to
		// standard output only with --verbose or --dry-run. Any other level prints nothing, and a
		// given exception's stack trace follows on the same stream.
		switch( level ) {
			case ERROR:
			case WARNING:		out = System.err; break;
			case INFO:			out = System.out; break;
			case VERBOSE:		if( verbose ) out = System.out; break;
		}
		if( out == null )
			return;

		out.println( message );
		if( ex != null )
			ex.printStackTrace( out );
	}

	/**
	 * Static accessors hand the current project context and the --old-layout value to any holder
	 * of an instance.
	 */
	public static FormElement getFormContext( CommandLineMain main ) {
		return main.formContext;
	}

	public static String getOldLayout( CommandLineMain main ) {
		return main.oldLayout;
	}
}
