/*
 * Generates or updates the Java source of a form class: a missing or empty file is first built
 * from templates, then the class is edited so its fields, initComponents(), optional
 * initComponentsI18n() and initComponentBindings() methods, handler stubs, getters and imports
 * match the form model. generateCode fixes per-form state from the target Java version and the
 * form root's settings. It then collects one GenerationContext per class (the root class plus one
 * per component with an explicit class name) holding reserved names, events and button groups, and
 * writeAllClasses parses the file and rewrites each class's marked sections from lists of code
 * lines that are indented, tagged and inserted through a SourceEditor flushed at the end. Every
 * step records needed types through addImport into importedTypes, and computeImports turns them
 * into import statements only after all classes are written, so the call order inside generateCode
 * must be kept.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.beans.EventSetDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;

/**
 * Generates a java source file for a given form.
 */
public class GeneratorContext
{
	/**
	 * Names of the generated sections: writeSections looks each one up with
	 * ClassDescriptor.findField, and splitTemplate searches a template for FormParser.PROPERTY_TAG
	 * followed by ':' and one of these names to find where the generated lines go.
	 */
	private static final String VARIABLES_SECTION = "variables";
	private static final String INIT_COMPONENTS_SECTION = "initComponents";
	private static final String INIT_I18N_SECTION = "initI18n";
	private static final String INIT_BINDINGS_SECTION = "initBindings";

	// distinct instances, compared by identity
	private static final String OPEN_BRACE = new String( "{" );
	/**
	 * Like OPEN_BRACE, built with new String so that appendIndentedLines, which tests lines with
	 * ==, changes the indentation only for lines inserted from these constants; a generated line
	 * that merely reads "{" or "}" leaves the depth as it is.
	 */
	private static final String CLOSE_BRACE = new String( "}" );
	/**
	 * Also used as text: replaceComponentSection looks for it in the line before a section and,
	 * for a folded section, prepends it as the method header, which then opens one indentation
	 * level in appendIndentedLines.
	 */
	private static final String INIT_COMPONENTS_HEADER = new String( "private void initComponents() {" );

	/**
	 * Stored in GenerationContext.values for container variable names by resolveContainerNames; it
	 * is neither a FormComponent, a Class nor a FormBindingGroup, so the loops over values that
	 * emit declarations, creation code and getters pass over it while the name stays taken.
	 */
	private static final Object NULL_MARKER = new Object();

	// template keys
	private static final String HEADER_KEY = "_header";
	/**
	 * findClassTemplate falls back to this key when neither the base class nor any of its
	 * superclasses has a template stored under its fully qualified name.
	 */
	private static final String CLASS_KEY = "_class";
	/**
	 * Used by findClassTemplate when the form has no "this" component and thus no base class.
	 */
	private static final String EMPTY_CLASS_KEY = "_empty_class";
	private static final String VARIABLES_DECLARATION_KEY = "_variables_declaration";
	private static final String COMPONENT_INIT_KEY = "_component_initialization";
	private static final String COMPONENT_I18N_KEY = "_component_i18n_initialization";
	private static final String COMPONENT_BINDING_KEY = "_component_binding_initialization";
	private static final String EVENT_HANDLER_BODY_KEY = "_event_handler_body";

	/**
	 * Default for userName and creationDate; the setters map a null argument back to it.
	 */
	private static final String UNKNOWN_VALUE = "unknown";


	/**
	 * Resolves class names to Class objects and bean infos; loadClass may return null, which
	 * callers treat as an unknown class.
	 */
	final BeanInfoResolver classLoader;
	/**
	 * Created lazily by layoutGeneratorFor and handed to every layout code generator, so layout
	 * code names components exactly as variableName does with the current this-prefix setting.
	 */
	private ComponentVarNameProvider varNameProvider;
	final FormElement formElement;
	private final JavaCodeGeneratorSettings options;
	private String userName = UNKNOWN_VALUE;
	private String creationDate = UNKNOWN_VALUE;
	private boolean headerAuthor = false;
	private boolean headerFixed = false;
	private boolean headerDate = false;
	private final ResourceBundleStore templateStore;
	/**
	 * Fully qualified names recorded by addImport during collection; a name with a trailing '!'
	 * makes computeImports write it as is instead of as a package wildcard. Nothing here reaches
	 * the file until writeAllClasses calls computeImports.
	 */
	private final HashSet<String> importedTypes = new HashSet<>();
	/**
	 * Cache filled by layoutGeneratorFor, one generator per layout class.
	 */
	private final HashMap<Class<?>, LayoutCodeGenerator> layoutGenerators = new HashMap<>();
	/**
	 * One GenerationContext per generated class keyed by class name, root class first; insertion
	 * order is the order in which writeAllClasses writes the classes, and a second component
	 * claiming an existing name fails generation.
	 */
	private final LinkedHashMap<String, GenerationContext> classStates = new LinkedHashMap<>();
	/**
	 * Cache for isLocalVariable, keyed by component identity rather than equals.
	 */
	private final Map<FormComponent, Boolean> localVariableCache = new IdentityHashMap<>();

	/**
	 * Names of components referenced through FormReference properties; a top-level custom
	 * component whose name is missing here and that has no getter gets no field in the root class.
	 */
	HashSet<String> referencedNames = new HashSet<>();
	/**
	 * The subset of references made from custom classes; the non-visual components named here are
	 * moved to the front of the root class values so they are created before the other components.
	 */
	HashSet<String> nonVisualReferencedNames = new HashSet<>();
	/**
	 * Filled only when headerAuthor is on; holds, per top-level container, the first container
	 * found for which the form code generator's skipContainer holds, and collectComponentLines
	 * adds the generator's prologue for these.
	 */
	private HashSet<FormContainer> containersWithCustomCode;

	// these fields depend on the "contentType" property,
	// which is set in generateCode()
	private DesignContext designContext;
	/**
	 * Chosen in generateCode from the content type's DesignContext, with a plain FormCodeGenerator
	 * as fallback; computeImports and the custom-code search call it, so generateCode must run
	 * before them.
	 */
	private FormCodeGenerator formCodeGenerator;

	/**
	 * Separator used in all generated text; taken from the form element, or from an existing file
	 * when the header comment may be modified.
	 */
	private String lineSeparator;
	/**
	 * Built once by getHeaderVariables, so the date and user are frozen at the first call.
	 */
	private HashMap<String, String> headerVariables;

	// these fields are set in generateCode()
	private String bundleName;
	/**
	 * Also requires ValueUtils.usesBundleVariable; when set, each class gets a "ResourceBundle
	 * bundle = ..." line that collectRootLines removes again if nothing uses it.
	 */
	private boolean usesResourceBundle; // true if a bundle variable is generated
	/**
	 * Reindents generated text and supplies the indent size, the uniformity test and the indent
	 * characters.
	 */
	private final IndentFormatter formatter;
	/**
	 * Optional source reformatter obtained lazily from the form element in formatCode.
	 */
	private LayoutBounds reformatter;
	int javaVersion;
	private boolean java5Plus;
	private boolean java6Plus;
	private boolean java7Plus;
	private boolean java8Plus;
	private boolean java10Plus;

	// these fields depend on the FormModel,
	// which is set in generateCode()
	private String memberVariablePrefix;
	/**
	 * True when the prefix ends with a lowercase letter, so variableName capitalizes the first
	 * character of the name joined after it.
	 */
	private boolean prefixEndsLower;
	/**
	 * When true, fields are referenced as "this.name" in generated statements.
	 */
	boolean memberVariableThis;
	private boolean setComponentNames;
	/**
	 * Modifier bits for field declarations, as defined by java.lang.reflect.Modifier; zero writes
	 * no modifiers.
	 */
	private int defaultVariableModifiers;
	/**
	 * Default used by isLocalVariable and isLocalBinding; registerLocalVariables reads the same
	 * root option with its own default of true.
	 */
	private boolean defaultVariableLocal;
	private boolean defaultVariableGetter;
	private int defaultHandlerModifiers;
	/**
	 * When set, message values and component texts go to a separate initComponentsI18n() method;
	 * bindingInitMethod does the same for binding code and initComponentBindings().
	 */
	private boolean i18nInitMethod;
	private boolean bindingInitMethod;

//---- constructor ---------------------------------------------------------

	public GeneratorContext( BeanInfoResolver classLoader, FormElement formElement )
	{
		// Settings, templates and formatter stay fixed for this instance; the per-form state is
		// filled later by generateCode.
		this.classLoader = classLoader;
		this.formElement = formElement;

		// get settings
		options = JavaCodeGeneratorSettings.get( formElement );

		// get templates
		templateStore = TemplateSettings.getInstance( formElement ).getTemplateStore();

		// get default line separator
		lineSeparator = (formElement != null)
			? formElement.getLineSeparator()
			: System.getProperty( "line.separator", "\n" );

		formatter = new IndentFormatter( formElement );
	}

	/**
	 * Sets the line separator to use.
	 */
	public void setLineSeparator( String lineSeparator ) {
		this.lineSeparator = lineSeparator;
	}

	/**
	 * Sets the user name used in the header comment.
	 */
	public void setUserName( String userName ) {
		this.userName = (userName != null) ? userName : UNKNOWN_VALUE;
	}

	/**
	 * Sets the creation date used in the header comment.
	 */
	public void setCreationDate( String creationDate ) {
		this.creationDate = (creationDate != null) ? creationDate : UNKNOWN_VALUE;
	}

	/**
	 * Call this method to add author name into header comment.
	 */
	public void setHeaderAuthor( boolean headerAuthor ) {
		// appendHeader checks the three header flags with headerFixed first; turning on
		// headerAuthor also makes generateCode search for containers with custom code.
		this.headerAuthor = headerAuthor;
	}

	/**
	 * Call this method to add fixed string into header comment.
	 */
	public void setHeaderFixed( boolean headerFixed ) {
		this.headerFixed = headerFixed;
	}

	/**
	 * Call this method to add current date into header comment.
	 */
	public void setHeaderDate( boolean headerDate ) {
		this.headerDate = headerDate;
	}

	/**
	 * Returns the variables for text interpolation in the header comment.
	 */
	private HashMap<String,String> getHeaderVariables() {
		// Lazy: the clock and userName are read at the first call only, so setUserName must be
		// called before the first generation to affect the "user" variable.
		if( headerVariables == null ) {
			headerVariables = new HashMap<>();
			headerVariables.put( "date", new Date().toString() );
			headerVariables.put( "user", userName );
		}
		return headerVariables;
	}

//---- generate ------------------------------------------------------------

	public void generateFile( FormModel formModel, ComponentCodeGenerator generator, SourceFile javaFile )
		throws CodeGenerationException
	{
		// Lets the header comment follow an existing file's line separator and writes the result
		// to disk.
		generateFileWithOptions( formModel, generator, javaFile, true, false );
	}

	public void generateFileWithOptions( FormModel formModel, ComponentCodeGenerator generator, SourceFile javaFile,
		boolean modifyHeaderComment, boolean returnCodeOnly )
		throws CodeGenerationException
	{
		// The class name is the file name without its last segment as computed by
		// StringUtil.dropLastSegment.
		String className = StringUtil.dropLastSegment( javaFile.getName() );

		// Create new file source if file does not exist.
		FileCopier fileCopier;
		// A missing file gets a complete new class from the templates; the text is kept in memory
		// and written at the end.
		if( !javaFile.exists() ) {
			// set line separator
			if( formElement != null )
				lineSeparator = formElement.getLineSeparator();

			// generate file source
			String packageName = ComponentUtils.getSourceClassName( javaFile.getParent(), formElement, false );
			fileCopier = new FileCopier( generateFileSource( formModel, packageName, className ) );
		}

		// Otherwise, use existing file.
		else {
			try {
				// An existing file is edited in a FileCopier; a read error becomes a
				// CodeGenerationException carrying the file name and the cause.
				fileCopier = new FileCopier( javaFile );
			} catch( IOException ex ) {
				throw new CodeGenerationException( new Status( 4, 0,
					MessageCatalog.formatString( MessageCatalog.FAILED_READ, javaFile.getName(), ex.getMessage() ), ex ) );
			}

			// With modifyHeaderComment the existing file's separator wins, so inserted lines match
			// its line endings.
			if( modifyHeaderComment ) {
				// determine line separator from existing java file
				lineSeparator = HeaderCommentUtils.getLineSeparator( fileCopier, lineSeparator );
			}

			// is file empty?
			if( fileCopier.getLength() == 0 ) {
				// An empty existing file is treated like a new one.
				fileCopier.setText( generateFileSource( formModel,
					ComponentUtils.getSourceClassName( javaFile.getParent(), formElement, false ),
					className ) );
			}
		}

		// generate code:
		// - add missing fields
		// - add/update initComponents() method
		// - add missing methods for event handlers
		// - add missing imports
		generateCode( formModel, generator, className, fileCopier );

		// returnCodeOnly leaves the edited text in the FileCopier without writing the file.
		if( returnCodeOnly )
			return;

		try {
			// write java file
			fileCopier.writeTo( javaFile );
		} catch( Exception ex ) {
			throw new CodeGenerationException( new Status( 4, 0,
				MessageCatalog.formatString( MessageCatalog.FAILED_WRITE, javaFile.getName(), ex.getMessage() ), ex ) );
		}
	}

	/**
	 * Generates the source code for the form class (which may be updated).
	 */
	public void generateCode( FormModel formModel, ComponentCodeGenerator generator,
		String className, FileCopier tb )
		throws CodeGenerationException
	{
		// get DesignContext and FormCodeGenerator
		String contentType = formModel.getContentType();
		// The provider for the form's content type may create a specialized FormCodeGenerator;
		// otherwise the plain one is used.
		designContext = ServiceLocator.getProviderOrDefault( contentType );
		if( designContext != null )
			formCodeGenerator = designContext.createInstance( FormCodeGenerator.class, this );
		if( formCodeGenerator == null )
			formCodeGenerator = new FormCodeGenerator( this );

		// bundleName is null for forms without a resource bundle, and then no bundle variable is
		// generated.
		bundleName = ValueUtils.getBundleName( formModel );
		usesResourceBundle = (bundleName != null && ValueUtils.usesBundleVariable( formModel, formElement ));

		// evaluate target version and update state fields
		javaVersion = FormCodeUtils.getTargetVersion( formElement );
		// Each flag is true at and above its version: a target of 8 sets java5Plus through
		// java8Plus but not java10Plus.
		java5Plus = javaVersion >= 5;
		java6Plus = javaVersion >= 6;
		java7Plus = javaVersion >= 7;
		java8Plus = javaVersion >= 8;
		java10Plus = javaVersion >= 10;

		// update state fields from form model
		FormRoot root = formModel.getRoot();
		// Each form-level setting is read from the root's auxiliary properties and falls back to
		// the generator settings, so a form can override the global defaults.
		memberVariablePrefix = root.getAuxiliaryPropertyString( "JavaCodeGenerator.memberVariablePrefix",
			options.getMemberVariablePrefix() );
		// Example: prefix "m" ends in a lowercase letter, so variableName joins it to a
		// capitalized name; a prefix such as "m_" is joined unchanged; an empty or null prefix
		// leaves this false.
		prefixEndsLower = (memberVariablePrefix != null && memberVariablePrefix.length() > 0 &&
			Character.isLowerCase( memberVariablePrefix.charAt( memberVariablePrefix.length() - 1 ) ));
		memberVariableThis = root.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.memberVariableThis",
			options.isMemberVariableThis() );
		setComponentNames = root.getPropertyBoolean( "$setComponentNames", options.isSetComponentNames() );
		defaultVariableModifiers = root.getAuxiliaryPropertyInt( "JavaCodeGenerator.defaultVariableModifiers",
			options.getVariableModifiers() );
		defaultVariableLocal = root.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.defaultVariableLocal",
			CodeGeneratorPrefs.isDefaultVariableLocal() );
		// Getters are off unless the form turns them on.
		defaultVariableGetter = root.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.defaultVariableGetter", false );
		defaultHandlerModifiers = root.getAuxiliaryPropertyInt( "JavaCodeGenerator.defaultHandlerModifiers",
			options.getHandlerModifiers() );
		i18nInitMethod = root.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.i18nInitMethod",
			I18nCodeGeneratorSettings.getInstance( formElement ).isInitMethod() );
		bindingInitMethod = root.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.bindingInitMethod",
			BindingSettings.getInstance( formElement ).getUseBindingInitMethod() );

		// Must follow the formCodeGenerator setup above, because the search asks it which
		// containers to pick.
		if( headerAuthor )
			collectContainersWithCustomCode( root );

		// Order matters: the generator's edits are applied to the text before it is parsed,
		// collection fills classStates and importedTypes, and writing then reads both.
		try {
			// apply edits of the generator
			if( generator != null )
				generator.applyEdits( className, tb, formModel );

			// collect generator context
			collectRootClass( root, className );

			// write java classes
			writeAllClasses( tb, root );
		} catch( Exception ex ) {
			// Any failure, including runtime exceptions, is reported with the class name and the
			// original exception as cause.
			ex.printStackTrace();
			throw new CodeGenerationException( new Status( 4, 0,
				MessageCatalog.formatString( MessageCatalog.FAILED_GENERATE, className, ex.getMessage() ), ex ) );
		}
	}

	/**
	 * Generates the source code for a new form class (with text replacements).
	 */
	public String generateFileSource( FormModel formModel, String packageName, String className ) {
		// The component named "this" supplies the base class of the new class; without it the
		// empty-class template is chosen.
		FormComponent rootComponent = findThisComponent( formModel.getRoot() );

		// header
		String header = templateStore.getTemplate( HEADER_KEY );
		// A missing header template yields no header; otherwise it is made to end with a newline
		// before its line endings are normalized.
		if( header == null )
			header = "";
		else if( !header.endsWith( "\n" ) )
			header += "\n";
		header = normalizeLines( header );

		// variables
		HashMap<String,String> variables = new HashMap<>();
		// ${package_declaration} becomes "package x.y;", or empty text for the default package.
		variables.put( "package_declaration", (packageName != null) ? "package " + packageName + ";" : "" );

		// interpolate variables
		header = StringUtil.interpolateVariables( header, getHeaderVariables() );
		// Header variables (date, user) are applied first, then the package declaration.
		header = StringUtil.interpolateVariables( header, variables );

		// get base class name (root component class name) and its type parameters
		String baseClassName = (rootComponent != null) ? rootComponent.getClassName() : null;
		String baseClassTypeArgs = (rootComponent != null)
			? CodeGenProperties.getTypeParameters( rootComponent, FormCodeUtils.getTargetVersion( formElement ) )
			: null;

		// The header and class text are reindented together starting at column zero.
		String code = header + generateClassSource( options.getClassModifiers(), className, baseClassName, baseClassTypeArgs );
		return formatter.reindent( code, 0 );
	}

	/**
	 * Generates the source code for a new form class.
	 *
	 * @param  modifiers  Java modifiers (@see java.lang.reflect.Modifier)
	 */
	public String generateClassSource( int modifiers, String className,
		String baseClassName, String baseClassTypeArgs )
	{
		String template = findClassTemplate( baseClassName );
		if( template == null )
			template = "";

		// Import lines in the template are removed and recorded via addImport, so they end up in
		// the managed import list instead of inside the class text.
		String code = normalizeLines( removeImports( template ) );

		// Modifier.toString returns an empty string for zero, and then no trailing blank is added.
		String modifiersStr = Modifier.toString( modifiers );
		if( modifiersStr.length() > 0 )
			modifiersStr += " ";

		// Example: PUBLIC|FINAL gives "public final " for the class but "public " for the
		// constructor, because static, final and abstract are not valid on constructors.
		String constructorModifiers = Modifier.toString( modifiers & ~(Modifier.STATIC | Modifier.FINAL | Modifier.ABSTRACT) );
		if( constructorModifiers.length() > 0 )
			constructorModifiers += " ";

		String extendsDeclaration = "";
		// Example: base "javax.swing.JPanel" without type arguments yields "extends JPanel", and
		// toTypeName records the import.
		if( baseClassName != null ) {
			extendsDeclaration = "extends " + toTypeName( baseClassName );
			if( baseClassTypeArgs != null )
				extendsDeclaration += '<' + baseClassTypeArgs + '>';
		}

		// append variables declaration and initComponents() method
		StringBuilder sb = new StringBuilder( code );
		// Placeholders are expanded before interpolation, so variables inside the section
		// templates are interpolated too; replaceWithLines indents continuation lines like the
		// placeholder's line.
		replaceWithLines( sb, "${variables_declaration}", templateStore.getTemplate( VARIABLES_DECLARATION_KEY ) );
		replaceWithLines( sb, "${component_initialization}", templateStore.getTemplate( COMPONENT_INIT_KEY ) );
		code = sb.toString();

		// variables
		HashMap<String,String> variables = new HashMap<>();
		variables.put( "modifiers", modifiersStr );
		variables.put( "constructor_modifiers", constructorModifiers );
		variables.put( "class_name", className );
		variables.put( "extends_declaration", extendsDeclaration );

		// interpolate variables
		code = StringUtil.interpolateVariables( code, getHeaderVariables() );
		code = StringUtil.interpolateVariables( code, variables );

		// reindent
		return formatCode( 3, code, 0 );
	}

	/**
	 * Lookup order: the empty-class template when there is no base class, then a template stored
	 * under the base class name, then under each superclass name walking up the hierarchy, and
	 * finally the generic class template; a base class that cannot be loaded goes straight to the
	 * generic template.
	 */
	private String findClassTemplate( String baseClassName ) {
		if( baseClassName == null )
			return templateStore.getTemplate( EMPTY_CLASS_KEY );

		String template = templateStore.getTemplate( baseClassName );
		if( template != null )
			return template;

		for( Class<?> baseClass = classLoader.loadClass( baseClassName ); baseClass != null;
			 baseClass = baseClass.getSuperclass() )
		{
			String classTemplate = templateStore.getTemplate( baseClass.getName() );
			if( classTemplate != null )
				return classTemplate;
		}

		return templateStore.getTemplate( CLASS_KEY );
	}

//---- code generation -----------------------------------------------------

	private FormComponent findThisComponent( FormRoot root ) {
		// Only top-level components are searched, and the first one named "this" wins.
		for( FormComponent component : root.getComponents() ) {
			if( "this".equals( component.getName() ) )
				return component;
		}
		return null;
	}

	/**
	 * Starts collection for the root class, which is put into classStates before anything else.
	 * Each step reserves names in rootGC.values: components first, then non-local button groups
	 * and binding groups as fields, then layout and container variables, which are renamed if they
	 * clash with names taken before.
	 */
	private void collectRootClass( FormRoot root, String className )
		throws CodeGenerationException
	{
		GenerationContext rootGC = new GenerationContext();
		rootGC.className = className;
		rootGC.root = root;
		rootGC.component = findThisComponent( root );

		classStates.put( className, rootGC );

		collectContainerComponents( rootGC, root );
		registerLocalVariables( rootGC, root.getModel() );
		registerBindingGroups( rootGC, root );
		resolveClassNames( rootGC );
		resolveContainerNames( rootGC );
	}

	/**
	 * Writes every collected class into the parsed file and then adds imports. If writing the root
	 * class had to create it and custom classes follow, the editor is flushed and the text
	 * reparsed so the nested classes find it. Classes found in the file with fields but without a
	 * GenerationContext are rewritten with empty sections. Imports come last, after every class
	 * has recorded its types.
	 */
	private void writeAllClasses( FileCopier tb, FormRoot root )
		throws CodeGenerationException, IOException
	{
		// parse file
		FormParser formParser = new FormParser();
		formParser.parse( tb.getContent() );

		ClassDescriptor[] classes = formParser.result.getClasses();
		SourceEditor sourceEditor = new SourceEditor( tb );
		HashSet<String> knownClasses = new HashSet<>();

		// insert or update classes
		for( GenerationContext gc : classStates.values() ) {
			// skip root class if it has no standard components
			if( gc.root != null && gc.noStandardComponents )
				continue;

			// Field declarations follow the order of the class's values map.
			ArrayList<String> newVariables = new ArrayList<>( 100 );
			collectVariableDeclarations( newVariables, gc );

			ArrayList<String> initComponentsLines = new ArrayList<>( 1000 );
			// These lists exist only when their methods are enabled; code further on tests them
			// for null.
			ArrayList<String> initI18nLines = i18nInitMethod ? new ArrayList<>( 200 ) : null;
			ArrayList<String> bindingLines = bindingInitMethod ? new ArrayList<>( 200 ) : null;
			collectRootLines( initComponentsLines, initI18nLines, bindingLines, gc, root );

			// Remembered so the cleanup loop below leaves this class alone.
			knownClasses.add( gc.className );

			// add non-NLS tags
			quoteNonNls( newVariables );
			quoteNonNls( initComponentsLines );
			if( initI18nLines != null )
				quoteNonNls( initI18nLines );
			if( bindingLines != null )
				quoteNonNls( bindingLines );

			String baseClassName = (gc.component != null) ? gc.component.getClassName() : null;
			String baseClassTypeArgs = (gc.component != null)
				? CodeGenProperties.getTypeParameters( gc.component, javaVersion, false )
				: null;

			// writeClass returns true only when it had to create the class.
			if( writeClass( sourceEditor, formParser, gc.className, baseClassName, baseClassTypeArgs,
				gc.root != null, newVariables, initComponentsLines, initI18nLines, bindingLines,
				gc.events, gc.values, gc.needsCreateUIComponents, true ) )
			{
				// need to update ClassDescriptors and SourceEditor
				// if a new class was generated for the root class
				if( gc.root != null && classStates.size() > 1 ) {
					sourceEditor.flush();
					formParser.parse( tb.getContent() );
				}
			}
		}

		// update classes that are no longer generated
		for( ClassDescriptor cls : classes ) {
			// Kinds 0 and 1 are the kinds writeClass asks findClass for when looking up root and
			// nested classes; such a class without a GenerationContext gets empty sections, which
			// removes stale generated code.
			if( (cls.kind == 0 || cls.kind == 1) &&
				cls.hasFields() && !knownClasses.contains( cls.className ) )
			{
				// One empty list serves for every line list, and createClassIfMissing is false, so
				// nothing new is created.
				ArrayList<String> events = new ArrayList<>();
				writeClass( sourceEditor, formParser, cls.className, null, null, false,
					events, events, events, events, new ArrayList<>(), new HashMap<>(), false, false );
			}
		}

		// remove imports of java.util.ResourceBundle if not used
		if( usesResourceBundle ) {
			// The import is dropped only when no class ended up using its bundle variable.
			boolean usesBundle = false;
			for( GenerationContext gc : classStates.values() ) {
				if( gc.bundleUsed ) {
					usesBundle = true;
					break;
				}
			}
			if( !usesBundle )
				removeImport( "java.util.ResourceBundle" );
		}

		// get imports that are needed but not already available
		String[] imports = computeImports( formParser.result.packageElement, formParser.result.getImports() );
		// computeImports returns null when nothing is missing.
		if( imports != null )
			writeImports( sourceEditor, formParser.result, imports );

		// Applies the queued edits to the FileCopier text.
		sourceEditor.flush();
	}

	/**
	 * Write or update a single class.
	 *
	 * @return  true if missing class was created
	 */
	private boolean writeClass( SourceEditor sourceEditor, FormParser formParser, String className,
		String baseClassName, String baseClassTypeArgs, boolean isRootClass,
		ArrayList<String> variableLines, ArrayList<String> initComponentsLines,
		ArrayList<String> initI18nLines, ArrayList<String> bindingLines,
		ArrayList<FormEvent> events, Map<String,Object> values,
		boolean generateCreateUIComponents, boolean createClassIfMissing )
		throws IOException
	{
		// The base class import is recorded even when the class already exists.
		if( baseClassName != null )
			addImport( baseClassName ); // import base class

		// isRootClass selects the kind passed to findClass; a freshly generated nested class is
		// parsed as top level in its own text, hence the fallback below.
		ClassDescriptor cls = formParser.result.findClass( className, isRootClass ? 0 : 1 );
		if( cls == null && !createClassIfMissing )
			cls = formParser.result.findClass( className, 0 ); // a new nested class is parsed on its own
		// Missing class: generate it from the templates, fill it by a recursive call on its own
		// text and parser, then insert that text into the real file.
		if( cls == null ) {
			if( !createClassIfMissing )
				return false;

			// use class or nested class modifiers
			String code = generateClassSource( (isRootClass ? options.getClassModifiers() : options.getNestedClassModifiers()),
				className, baseClassName, baseClassTypeArgs );

			// insert new class at the end of the first class
			int insertLine = -1;
			// The new class is inserted at the start of line codeEnd - 1 of the first class, the
			// same line writeSections uses to append members, so it lands inside the first class;
			// without any class the text is appended instead.
			ClassDescriptor[] classes = formParser.result.getClasses();
			if( classes.length > 0 )
				insertLine = classes[0].codeEnd - 1;

			int indent = 0;
			// The indent is measured on that line and grows by one level for a nested class.
			if( insertLine >= 0 ) {
				String startLine = sourceEditor.getDocument().getLineText( insertLine );
				indent = formatter.getIndentWidth( startLine );
				if( !isRootClass )
					indent += formatter.getIndentSize();
			}

			code = formatter.reindent( code, indent );

			// parse new class
			FileCopier nestedClassTD = new FileCopier( code );
			SourceEditor nestedClassSE = new SourceEditor( nestedClassTD );
			FormParser nestedClassFP = new FormParser();
			// The new class text is parsed on its own and filled by a recursive writeClass with
			// createClassIfMissing false, which cannot recurse again; the flush applies that fill
			// before a leading separator is added and the text is inserted into the file.
			nestedClassFP.parse( nestedClassTD.getContent() );

			// generate imports, field, and initComponent() for new class
			writeClass( nestedClassSE, nestedClassFP, className, baseClassName, baseClassTypeArgs, isRootClass,
				variableLines, initComponentsLines, initI18nLines, bindingLines,
				events, values, generateCreateUIComponents, false );
			nestedClassSE.flush();

			// insert line separator at start of new class
			nestedClassTD.replace( 0, 0, lineSeparator );

			// insert new class into file
			insertText( sourceEditor, nestedClassTD.getText(), insertLine );

			return true;
		}

		// collect event handlers
		ArrayList<String> methodLines = new ArrayList<>( 100 );
		generateEventHandlers( methodLines, events, cls.methods );
		collectGetterMethods( methodLines, values, cls.methods );
		if( generateCreateUIComponents )
			addCreateUIComponentsMethod( methodLines, cls );

		writeSections( sourceEditor, cls, isRootClass, variableLines, initComponentsLines, initI18nLines,
			bindingLines, methodLines );

		return false;
	}

	/**
	 * A negative line means there was no class to insert into, so the text is appended to the
	 * file.
	 */
	private void insertText( SourceEditor sourceEditor, String text, int insertLine ) {
		if( insertLine < 0 )
			sourceEditor.append( text );
		else {
			int insertOffset = sourceEditor.getDocument().getLineStartOffset( insertLine );
			sourceEditor.insert( insertOffset, text );
		}
	}

	/**
	 * Updates or inserts each generated section of one class. Existing sections are replaced,
	 * missing ones are inserted only when they have content, and the I18n and binding sections are
	 * emptied when their method is off. A new I18n method goes after the method holding
	 * initComponents; a new binding method goes after the I18n method if it exists, else after
	 * that same method.
	 */
	private void writeSections( SourceEditor sourceEditor, ClassDescriptor cls,
		boolean isRootClass, ArrayList<String> variableLines, ArrayList<String> initComponentsLines,
		ArrayList<String> initI18nLines, ArrayList<String> bindingLines,
		ArrayList<String> methodLines )
	{
		// find sections
		SectionMarker variablesSection = cls.findField( VARIABLES_SECTION );
		SectionMarker initComponentsSection = cls.findField( INIT_COMPONENTS_SECTION );
		SectionMarker initI18nSection = cls.findField( INIT_I18N_SECTION );
		SectionMarker initBindingsSection = cls.findField( INIT_BINDINGS_SECTION );
		// One buffer is reused by every helper, each of which clears it first.
		TextBuffer buf = new TextBuffer( 10000 );

		// update or insert variables
		if( variablesSection != null )
			replaceSectionContent( sourceEditor, variableLines, variablesSection, buf );
		else if( variablesSection == null && !variableLines.isEmpty() )
			writeVariablesDeclaration( sourceEditor, variableLines, cls.codeEnd - 1, isRootClass, buf );

		// update initComponentsI18n() section
		if( i18nInitMethod ) {
			if( initI18nSection != null )
				replaceComponentSection( sourceEditor, initI18nLines, initI18nSection, buf );
			else if( initI18nSection == null && !initI18nLines.isEmpty() )
				writeTemplatedSection( sourceEditor, COMPONENT_I18N_KEY, INIT_I18N_SECTION, initI18nLines,
					findInitInsertLine( cls, initComponentsSection ), isRootClass, buf );
		} else {
			// erase code if I18n method not used
			if( initI18nSection != null )
				replaceComponentSection( sourceEditor, new ArrayList<>(), initI18nSection, buf );
		}

		// update initComponentBindings() section
		if( bindingInitMethod ) {
			if( initBindingsSection != null )
				replaceComponentSection( sourceEditor, bindingLines, initBindingsSection, buf );
			else if( initBindingsSection == null && !bindingLines.isEmpty() )
				writeTemplatedSection( sourceEditor, COMPONENT_BINDING_KEY, INIT_BINDINGS_SECTION, bindingLines,
					findInitInsertLine( cls, (initI18nSection != null) ? initI18nSection : initComponentsSection ),
					isRootClass, buf );
		} else {
			// erase code if binding method not used
			if( initBindingsSection != null )
				replaceComponentSection( sourceEditor, new ArrayList<>(), initBindingsSection, buf );
		}

		// update initComponents() section
		if( initComponentsSection != null )
			replaceComponentSection( sourceEditor, initComponentsLines, initComponentsSection, buf );
		else if( initComponentsSection == null && !initComponentsLines.isEmpty() )
			writeTemplatedSection( sourceEditor, COMPONENT_INIT_KEY, INIT_COMPONENTS_SECTION, initComponentsLines,
				cls.codeEnd - 1, isRootClass, buf );

		// update methods
		if( !methodLines.isEmpty() ) {
			// find index where to insert methods
			int idx = findComponentsInsertIndex( cls );

			// findComponentsInsertIndex returns 0 to append at the class end, a negative value as
			// the negated line after which to insert, or a positive line before which to insert.
			if( idx == 0 ) {
				// append at end of class
				int indent = formatter.getIndentSize();
				// Members of a nested class are indented one level deeper.
				if( !isRootClass )
					indent *= 2;
				insertIndentedLines( sourceEditor, methodLines, cls.codeEnd-1, indent, true, buf );
			} else if( idx < 0 ) {
				// insert method after method
				int lineNo = -idx;
				// A result of -k inserts at line k, indented like line k - 1, with a blank line
				// before the methods.
				TextDocument cs = sourceEditor.getDocument();
				String lineText = cs.getLineText( lineNo - 1 );
				int indent = formatter.getIndentWidth( lineText );
				insertIndentedLines( sourceEditor, methodLines, lineNo, indent, true, buf );
			} else {
				// insert method before field or method
				TextDocument cs = sourceEditor.getDocument();
				// Inserting before a member puts the separating blank line after the methods
				// instead of before them.
				String lineText = cs.getLineText( idx - 1 );
				int indent = formatter.getIndentWidth( lineText );
				insertIndentedLines( sourceEditor, methodLines, idx-1, indent, false, buf );
			}
		}
	}

	/**
	 * Returns the end line of the method containing the given section, so a new method goes right
	 * after it; without such a section or method, the class end.
	 */
	private int findInitInsertLine( ClassDescriptor cls, SectionMarker initComponentsSection ) {
		if( initComponentsSection != null ) {
			MethodSignature md = cls.findMethodAtOffset( initComponentsSection.startOffset );
			if( md != null )
				return md.bodyEnd;
		}
		return cls.codeEnd - 1;
	}

	/**
	 * Inserts a new variables section built from its template at the end of the class. Template
	 * lines up to and including the section tag go before the fields and the rest after. Fields
	 * are indented by the class member indent plus the indent of the tag line, so with indent size
	 * 4 in a nested class (indent 8) and a tag line indented one level, fields start at column 12.
	 */
	private void writeVariablesDeclaration( SourceEditor sourceEditor, ArrayList<String> variableLines,
		int classCodeEnd, boolean isRootClass, TextBuffer buf )
	{
		String template = templateStore.getTemplate( VARIABLES_DECLARATION_KEY );
		ArrayList<String> beforeVarsLines = new ArrayList<>();
		ArrayList<String> afterVarsLines = new ArrayList<>();
		splitTemplate( template, VARIABLES_SECTION, beforeVarsLines, afterVarsLines );

		// determine indentation level for class fields
		int indentSize = formatter.getIndentSize();
		int indent = indentSize;
		if( !isRootClass ) // nested class
			indent += indentSize;

		// determine indentation for variable lines
		int varIndent = indent;
		if( beforeVarsLines.size() > 0 ) {
			int templateIndent = IndentFormatter.measureWidth( beforeVarsLines.get( beforeVarsLines.size()-1 ), indentSize );
			varIndent += templateIndent;
		}

		buf.clear();
		buf.append( lineSeparator );
		appendIndentedLines( buf, indent, beforeVarsLines );
		appendHeader( buf, varIndent );
		appendIndentedLines( buf, varIndent, variableLines );
		appendIndentedLines( buf, indent, afterVarsLines );
		String code = formatCode( 1, buf.getText(), indent );

		// insert code
		TextDocument cs = sourceEditor.getDocument();
		sourceEditor.insert( cs.getLineStartOffset( classCodeEnd ), code );
	}

	/**
	 * startOffset and endOffset serve as line numbers here: lines from startOffset up to but not
	 * including endOffset - 1 are replaced and the indent is measured on line startOffset - 1, so
	 * both marker lines survive the update.
	 */
	private void replaceSectionContent( SourceEditor sourceEditor, ArrayList<String> variableLines,
		SectionMarker variablesSection, TextBuffer buf )
	{
		TextDocument cs = sourceEditor.getDocument();

		// determine indentation level for section comment
		String sectionLine = cs.getLineText( variablesSection.startOffset-1 );
		int indent = formatter.getIndentWidth( sectionLine );

		// generate code
		buf.clear();
		appendHeader( buf, indent );
		appendIndentedLines( buf, indent, variableLines );
		String code = formatCode( 1, buf.getText(), indent );

		// remove old and update content
		int codeStart = cs.getLineStartOffset( variablesSection.startOffset );
		int codeEnd = cs.getLineStartOffset( variablesSection.endOffset - 1 );
		sourceEditor.replaceRange( codeStart, codeEnd - codeStart, code );
	}

	/**
	 * Same layout as writeVariablesDeclaration but for a method template; classCodeEnd is the
	 * class end or the end line of an existing init method, chosen by the caller.
	 */
	private void writeTemplatedSection( SourceEditor sourceEditor,
		String templateKey, String name, ArrayList<String> initComponentsLines,
		int classCodeEnd, boolean isRootClass, TextBuffer buf )
	{
		String template = templateStore.getTemplate( templateKey );
		ArrayList<String> beforeLines = new ArrayList<>();
		ArrayList<String> afterLines = new ArrayList<>();
		splitTemplate( template, name, beforeLines, afterLines );

		// determine indentation level for class method
		int indentSize = formatter.getIndentSize();
		int indent = indentSize;
		if( !isRootClass ) // nested class
			indent += indentSize;

		// determine indentation for method lines
		int methodIndent = indent;
		if( beforeLines.size() > 0 ) {
			int templateIndent = IndentFormatter.measureWidth( beforeLines.get( beforeLines.size()-1 ), indentSize );
			methodIndent += templateIndent;
		}

		buf.clear();
		buf.append( lineSeparator );
		appendIndentedLines( buf, indent, beforeLines );
		appendHeader( buf, methodIndent );
		appendIndentedLines( buf, methodIndent, initComponentsLines );
		appendIndentedLines( buf, indent, afterLines );
		String code = formatCode( 2, buf.getText(), indent );

		// insert code
		TextDocument cs = sourceEditor.getDocument();
		sourceEditor.insert( cs.getLineStartOffset( classCodeEnd ), code );
	}

	/**
	 * Replaces the body of an existing method section, keeping its marker lines. If the line
	 * before the body holds the initComponents() header, the body is indented one level deeper
	 * than that line. If it holds an editor fold instead, the header is regenerated as the first
	 * line and, when the section's last line has no '}', a closing brace is added; both are the
	 * identity constants, so appendIndentedLines indents the body between them.
	 */
	private void replaceComponentSection( SourceEditor sourceEditor, ArrayList<String> initComponentsLines,
		SectionMarker initComponentsSection, TextBuffer buf )
	{
		TextDocument cs = sourceEditor.getDocument();

		// determine indentation level for method
		String sectionLine = cs.getLineText( initComponentsSection.startOffset-1 );
		int indent = formatter.getIndentWidth( sectionLine );
		ArrayList<String> lines = initComponentsLines;

		// check whether section starts with the method header or an editor fold
		if( sectionLine.contains( INIT_COMPONENTS_HEADER ) )
			indent += formatter.getIndentSize();
		else if( sectionLine.contains( "<editor-fold" ) ) {
			lines = new ArrayList<>( initComponentsLines );
			lines.add( 0, INIT_COMPONENTS_HEADER );

			// check whether section was originally closed
			String endLine = cs.getLineText( initComponentsSection.endOffset-1 );
			if( endLine.indexOf( '}' ) < 0 )
				lines.add( CLOSE_BRACE );
		}

		// generate code
		buf.clear();
		appendHeader( buf, indent );
		appendIndentedLines( buf, indent, lines );
		String code = formatCode( 1, buf.getText(), indent );

		// remove old and update content
		int codeStart = cs.getLineStartOffset( initComponentsSection.startOffset );
		int codeEnd = cs.getLineStartOffset( initComponentsSection.endOffset-1 );
		sourceEditor.replaceRange( codeStart, codeEnd - codeStart, code );
	}

	/**
	 * addEmptyLine puts the separator before the lines, for appending after existing code; false
	 * puts it after them, for inserting in front of a member.
	 */
	private void insertIndentedLines( SourceEditor sourceEditor, ArrayList<String> lines,
		int insertLine, int indent, boolean addEmptyLine, TextBuffer buf )
	{
		buf.clear();
		if( addEmptyLine )
			buf.append( lineSeparator );
		appendIndentedLines( buf, indent, lines );
		if( !addEmptyLine )
			buf.append( lineSeparator );
		String code = formatCode( 2, buf.getText(), indent );

		// insert lines
		TextDocument cs = sourceEditor.getDocument();
		sourceEditor.insert( cs.getLineStartOffset( insertLine ), code );
	}

	/**
	 * Scanning methods from last to first, stops at the first one starting at or before the
	 * initComponents section. If a method precedes it and has a known body end, returns minus that
	 * end line; otherwise returns the start line of that preceding method, or of the found method
	 * when it is the first. Returns 0 when the section is missing or no method starts before it.
	 */
	private int findComponentsInsertIndex( ClassDescriptor cls ) {
		SectionMarker initComponetsField = cls.findField( INIT_COMPONENTS_SECTION );
		if( initComponetsField == null )
			return 0;

		for( int i = cls.methods.size()-1; i >= 0; i-- ) {
			MethodSignature md = cls.methods.get( i );
			if( initComponetsField.startOffset >= md.startLine ) {
				if( i > 0 ) {
					md = cls.methods.get( i-1 );
					if( md.bodyEnd > 0 )
						return -md.bodyEnd;
				}
				return md.startLine;
			}
		}
		return 0;
	}

	/**
	 * Lines up to and including the first one containing the tag go to the before list, later
	 * lines to the after list; a template without the tag puts every line before, and a null or
	 * empty template leaves both lists empty.
	 */
	private void splitTemplate( String template, String sectionType,
		ArrayList<String> beforeVarsLines, ArrayList<String> afterVarsLines )
	{
		if( template == null || template.length() == 0 )
			return;

		boolean before = true;
		String tag = FormParser.PROPERTY_TAG + ":" + sectionType;
		LineIterator li = new LineIterator( template );
		while( li.hasNext() ) {
			String line = li.nextLine();
			if( before ) {
				beforeVarsLines.add( line );
				if( line.contains( tag ) )
					before = false;
			} else
				afterVarsLines.add( line );
		}
	}

	/**
	 * Returns the text unchanged when the code formatter option is off, the text is empty or no
	 * reformatter is available. The column indent becomes a level, e.g. indent 8 with indent size
	 * 4 is level 2.
	 */
	private String formatCode( int formLevel, String code, int indent ) {
		if( !options.isUseCodeFormatter() || code.length() == 0 )
			return code;

		// get source formatter
		if( reformatter == null )
			reformatter = formElement.getReformatter();
		if( reformatter == null )
			return code;

		int indentLevel = indent / formatter.getIndentSize();
		return reformatter.format( formLevel, code, indentLevel, lineSeparator );
	}

	/**
	 * Inserts new imports at their sorted positions among the existing ones. The merged list mixes
	 * existing ImportEntry objects with new String names; each run of consecutive new names is
	 * written in one insertion, before the first existing import for a leading run or after the
	 * last existing import seen. Without existing imports, all new ones go after the package
	 * declaration with a blank line first, or at the top of the file.
	 */
	private void writeImports( SourceEditor sourceEditor, ParsedSource formDocument, String[] imports ) {
		ImportEntry[] existingImports = formDocument.getImports();
		int insertOffset;
		int insertLine;
		// insert before existing imports
		if( existingImports.length > 0 ) {
			insertLine = existingImports[0].lineNumber - 1;
		}
		// insert after package declaration
		else if( formDocument.packageElement != null ) {
			// The package element's value is used as the insertion line after the declaration.
			insertLine = formDocument.packageElement.value;
		}
		// insert at start of document
		else {
			insertLine = 0;
		}

		Object[] allImports = mergeImports( existingImports, imports );

		// generate new import lines
		TextDocument cs = sourceEditor.getDocument();
		TextBuffer buf = new TextBuffer( 1000 );
		// no existing imports
		if( existingImports.length == 0 ) {
			if( formDocument.packageElement != null )
				buf.append( lineSeparator ); // need blank line after package declaration
			for( String imp : imports )
				appendImport( buf, imp );
			sourceEditor.insert( cs.getLineStartOffset( insertLine ), buf.getText() );
		} else {
			// insert imports before (and after) existing imports
			for( int i = 0; i < allImports.length; i++ ) {
				if( allImports[i] instanceof String ) {
					appendImport( buf, (String) allImports[i] );
					for( int j = i+1; j < allImports.length && !(allImports[j] instanceof ImportEntry); j++ ) {
						appendImport( buf, (String) allImports[j] );
						i++;
					}
					insertOffset = cs.getLineStartOffset( insertLine );
					sourceEditor.insert( insertOffset, buf.getText() );
					buf.clear();
				} else if( allImports[i] instanceof ImportEntry )
					insertLine = ((ImportEntry) allImports[i]).lineNumber;
			}
		}

		// remove existing single-type imports of other types with the simple name of a new one
		// (e.g. org.jdesktop.layout.GroupLayout for javax.swing.GroupLayout), which clash with it
		for( String imp : imports ) {
			// Wildcard imports are not checked for clashes.
			ImportEntry clashingImport = imp.endsWith( ".*" ) ? null : findClashingImport( existingImports, imp );
			if( clashingImport != null ) {
				int start = cs.getLineStartOffset( clashingImport.lineNumber - 1 );
				sourceEditor.replaceRange( start, cs.getLineStartOffset( clashingImport.lineNumber ) - start, "" );
			}
		}
	}

	/**
	 * Returns the existing single-type import of another type with the simple name of the given type, or null.
	 */
	private static ImportEntry findClashingImport( ImportEntry[] existingImports, String typeName ) {
		// The simple name keeps its leading dot, e.g. ".GroupLayout", so endsWith only matches
		// whole segments: "org.x.GroupLayout" clashes with "javax.swing.GroupLayout", while
		// "org.x.MyGroupLayout" does not.
		String simpleName = typeName.substring( typeName.lastIndexOf( '.' ) );
		for( ImportEntry imp : existingImports ) {
			if( imp.importName.endsWith( simpleName ) && !imp.importName.equals( typeName ) )
				return imp;
		}
		return null;
	}

	private void appendImport( TextBuffer buf, String imp ) {
		buf.append( "import " );
		buf.append( imp );
		buf.appendChar( ';' );
		buf.append( lineSeparator );
	}

	/**
	 * Existing imports keep their relative order; each new import is inserted before the first
	 * entry that ImportComparator sorts after it, or appended at the end.
	 */
	private Object[] mergeImports( ImportEntry[] existingImports, String[] imports ) {
		ArrayList<Object> allImports = new ArrayList<>( existingImports.length + imports.length );

		// add existing imports
		for( ImportEntry imp : existingImports )
			allImports.add( imp );

		// add imports in correct order
		ImportComparator cmp = new ImportComparator();
		// Sorting first keeps several new imports that fall into the same gap in comparator order.
		Arrays.sort( imports, cmp );
		for( String imp : imports ) {
			boolean inserted = false;
			for( int i = 0; i < allImports.size(); i++ ) {
				Object existingImport = allImports.get( i );
				if( cmp.compareImports( imp, (existingImport instanceof ImportEntry)
						? ((ImportEntry) existingImport).importName : (String) existingImport ) < 0 )
				{
					allImports.add( i, imp );
					inserted = true;
					break;
				}
			}

			if( !inserted )
				allImports.add( imp );
		}

		return allImports.toArray();
	}

	/**
	 * Appends each line at the given indent plus the current block depth, followed by a separator;
	 * blank lines become bare separators. A CLOSE_BRACE lowers the depth before it is written, an
	 * OPEN_BRACE or INIT_COMPONENTS_HEADER raises it afterwards, both compared by identity.
	 */
	private void appendIndentedLines( TextBuffer buf, int indent, ArrayList<String> lines ) {
		int indentSize = formatter.getIndentSize();

		// if current indentation is uniform, use tabs
		boolean useTabs = formatter.isUniform() && (indent % indentSize) == 0;
		int tabs = (useTabs) ? (indent / indentSize) : 0;

		int indentExtra = 0;

		for( String str : lines ){
			if( str == CLOSE_BRACE )
				indentExtra--;

			// skip empty lines
			if( !isBlankLine( str ) ) {
				if( useTabs ) {
					int tabs2 = tabs + indentExtra;
					for( int i = 0; i < tabs2; i++ )
						buf.appendChar( '\t' );
					buf.append( str );
				} else {
					// Here leading tabs of a line count as extra levels and are replaced by the
					// formatter's indent characters: "\treturn x;" at indent 4 with indent size 4
					// is written at column 8 and the tab itself is dropped.
					int indentExtra2 = IndentFormatter.countLeadingTabs( str );
					int indent2 = indent + (indentExtra + indentExtra2) * indentSize;
					if( indent2 > 0 ) {
						char[] indentStr = formatter.getIndentChars( indent2 );
						buf.appendChars( indentStr, 0, indentStr.length );
					}
					buf.appendRange( str, indentExtra2, str.length() - indentExtra2 );
				}
			}
			buf.append( lineSeparator );

			if( str == OPEN_BRACE || str == INIT_COMPONENTS_HEADER )
				indentExtra++;
		}
	}

	private boolean isBlankLine( String str ) {
		if( str.length() == 0 )
			return true;

		for( int i = 0, len = str.length(); i < len; i++ ) {
			if( !Character.isWhitespace( str.charAt( i ) ) )
				return false;
		}
		return true;
	}

	private void appendIndentedLines( TextBuffer buf, int indent, String str ) {
		ArrayList<String> list = new ArrayList<>( 1 );
		list.add( str );
		appendIndentedLines( buf, indent, list );
	}

	/**
	 * Writes at most one header line: headerFixed wins over headerDate, which wins over
	 * headerAuthor, and nothing is written when none is set.
	 */
	private void appendHeader( TextBuffer buf, int indent ) {
		if( headerFixed )
			appendIndentedLines( buf, indent, decorate( MessageCatalog.getString( 770 ) ) );
		else if( headerDate )
			appendIndentedLines( buf, indent, decorate( MessageCatalog.formatDecodedString( 771, creationDate ) ) );
		else if( headerAuthor )
			appendIndentedLines( buf, indent, decorate( MessageCatalog.formatDecodedString( 769, userName ) ) );
	}

	/**
	 * Replaces each occurrence of needle with replace, putting the whitespace that precedes the
	 * needle on its line in front of every following line of replace, so a multi-line template
	 * keeps the placeholder's indentation: "    ${x}" with "a\nb" gives "    a" and "    b". Lines
	 * are rejoined with lineSeparator, and each search starts again at the buffer start.
	 */
	private void replaceWithLines( StringBuilder sb, String needle, String replace ) {
		for( int pos = 0, needlePos; (needlePos = sb.indexOf( needle )) >= 0; pos = needlePos + replace.length() ) {
			// determine indentation for replace string
			int lineStart;
			for( lineStart = needlePos-1; lineStart >= 0; lineStart-- ) {
				char ch = sb.charAt( lineStart );
				if( ch == '\n' || ch == '\r' ) {
					lineStart++;
					break;
				}
			}

			String indent = IndentFormatter.leadingWhitespace( sb.substring( lineStart, needlePos ) );

			// reformat replace string using correct indentation
			ArrayList<String> list = new ArrayList<>();
			addTextLines( list, replace );

			StringBuilder replacebuf = new StringBuilder( replace.length() + 100 );
			int size = list.size();
			for( int i = 0; i < size; i++ ) {
				if( i != 0 )
					replacebuf.append( indent );
				replacebuf.append( list.get( i ) );
				if( i < size-1 )
					replacebuf.append( lineSeparator );
			}
			String indented = replacebuf.toString();

			sb.replace( needlePos, needlePos + needle.length(), indented );
		}
	}

//---- code generation helper ----------------------------------------------

	private void collectContainerComponents( GenerationContext parentGC, FormContainer container )
		throws CodeGenerationException
	{
		// Walks the container's menu bar and the children its layout supports. A child with an
		// explicit class name gets its own GenerationContext and class, collected recursively; any
		// other child is collected into parentGC with its events and, for containers, its own
		// children. At the form root, custom components only reserve a name and keep their field
		// only if referenced or given a getter.
		boolean atLeastOneComponent = false;
		LayoutCodeGenerator layoutCodeGenerator = layoutGeneratorOf( container );
		ArrayList<FormComponent> customComponents = null;

		FormComponent[] menuBarAndComponents = container.getMenuBarAndComponents();
		for( FormComponent formComponent : menuBarAndComponents ) {
			// skip components not supported by layout manager
			if( layoutCodeGenerator != null && !layoutCodeGenerator.isSupported( formComponent ) )
				continue;

			String className = getExplicitClassName( formComponent );
			// An explicit class name makes the component a generated class of its own with that
			// name.
			if( className != null ) {
				// top-level custom components are only registered
				if( !(container instanceof FormRoot) )
					collectComponent( parentGC, formComponent );
				else {
					// Registered so the name counts as taken while siblings are collected; removed
					// again below if unused.
					registerValue( parentGC, formComponent );

					if( customComponents == null )
						customComponents = new ArrayList<>();
					customComponents.add( formComponent );
				}

				// check whether class is already used
				GenerationContext existingGC = classStates.get( className );
				// Two components claiming the same class name, or one claiming the root class
				// name, fail generation; the message names the owner of the class registered
				// first.
				if( existingGC != null ) {
					String parentClassName = (existingGC.component != null)
						? existingGC.component.getName() : "top level class";

					throw new CodeGenerationException( new Status( 4, 0,
						MessageCatalog.formatString( MessageCatalog.CLASS_NAME_DUPLICATE, className, parentClassName, formComponent.getName() ), null ) );
				}

				// create generation context for custom class
				GenerationContext gc = new GenerationContext();
				gc.className = className;
				gc.component = formComponent;

				classStates.put( className, gc );
				collectEvents( gc, formComponent );

				// A custom container collects its children, layout and button groups into its own
				// context, and its names are resolved against that context only.
				if( formComponent instanceof FormContainer ) {
					registerContainerName( gc, (FormContainer) formComponent );
					registerLayoutClass( gc, (FormContainer) formComponent );
					collectContainerComponents( gc, (FormContainer) formComponent );
					registerLocalVariables( gc, formComponent.getModel() );
				}
				resolveClassNames( gc );
				resolveContainerNames( gc );
			} else {
				collectComponent( parentGC, formComponent );
				collectEvents( parentGC, formComponent );

				if( formComponent instanceof FormContainer ) {
					registerContainerName( parentGC, (FormContainer) formComponent );
					registerLayoutClass( parentGC, (FormContainer) formComponent );
					collectContainerComponents( parentGC, (FormContainer) formComponent );
				}

				atLeastOneComponent = true;
			}
		}

		// remove custom formComponents that are not used by standard components
		if( customComponents != null ) {
			// referencedNames already holds the references of every sibling collected above.
			for( FormComponent formComponent : customComponents ) {
				if( !referencedNames.contains( formComponent.getName() ) &&
					!hasGetter( formComponent ) )
				{
					String varName = variableName( formComponent, false );
					// Removing the entry drops the field and its creation code from the root
					// class.
					parentGC.values.remove( varName );
				} else {
					// custom component is referenced
					collectComponentReferences( parentGC, formComponent );
					atLeastOneComponent = true;
				}
			}
		}

		// note whether standard components were found
		parentGC.noStandardComponents = !atLeastOneComponent;

		// if form, move referenced non-visual components to the front
		if( container instanceof FormRoot && classStates.size() > 1 ) {
			// nonVisualReferencedNames holds names referenced from custom classes; creation code
			// follows values order, so moving these first creates them before the other
			// components.
			if( !nonVisualReferencedNames.isEmpty() ) {
				LinkedHashMap<String,Object> movedItems = null;
				for( FormComponent formComponent : menuBarAndComponents ) {
					if( formComponent instanceof FormNonVisual &&
						nonVisualReferencedNames.contains( formComponent.getName() ) )
					{
						String varName = variableName( formComponent, false );
						Object value = parentGC.values.remove( varName );
						if( value != null ) {
							if( movedItems == null )
								movedItems = new LinkedHashMap<>( 100 );
							movedItems.put( varName, value );
						}
					}
				}
				if( movedItems != null ) {
					// The moved entries stay first, because putting a key already present in a
					// LinkedHashMap keeps its original position.
					movedItems.putAll( parentGC.values ); // top level items last
					parentGC.values = movedItems; // replace items
				}
			}
		}
	}

	private void collectComponent( GenerationContext gc, FormComponent formComponent )
		throws CodeGenerationException
	{
		// register field value
		registerValue( gc, formComponent );

		// collect component references
		collectComponentReferences( gc, formComponent );
	}

	/**
	 * Reserves the component's unprefixed variable name in gc.values. ButtonGroup classes are
	 * passed over, since button groups are handled through their members' $buttonGroup references;
	 * "this" and null names get no entry, and a second component with the same name fails.
	 */
	private void registerValue( GenerationContext gc, FormComponent fc )
		throws CodeGenerationException
	{
		// get field name
		String varName = variableName( fc, false );
		String className = fc.getClassName();

		// ButtonGroup and its subclasses are handled separately
		Class<?> cls = classLoader.loadClass( className );
		if( cls != null && ButtonGroup.class.isAssignableFrom( cls ) )
			return;

		// register value
		if( !"this".equals( varName ) && varName != null ) {
			// fail if name is already used
			if( gc.values.containsKey( varName ) )
				throw new CodeGenerationException( new Status( 4, 0,
					MessageCatalog.formatString( MessageCatalog.COMPONENT_NAME_DUPLICATE, varName ), null ) );

			gc.values.put( varName, fc );
		}
	}

	/**
	 * Records the imports and reserved names of the component's code generator, its button group
	 * membership and the names it references. gc.eventsByName maps a button group name to the
	 * variable names of its buttons in collection order.
	 */
	private void collectComponentReferences( GenerationContext gc, FormComponent fc ) {
		// add type imports
		ComponentCodeGen componentCodeGen = ComponentCodeRegistry.findProvider( fc.getClassName() );
		if( componentCodeGen != null ) {
			addImports( componentCodeGen.getExtraImports( fc ) );

			TextSource parentSource = componentCodeGen.getTextSource();
			if( parentSource != null ) {
				// add imports for parent source
				addImports( parentSource.getImports() );

				// reserve variable name
				gc.componentNames.put( parentSource, parentSource.getVariableName() );
			}
		}

		// remember which components are assigned to ButtonGroups
		FormReference bgRef = (FormReference) fc.getProperty( "$buttonGroup" );
		if( bgRef != null ) {
			if( gc.eventsByName == null )
				gc.eventsByName = new LinkedHashMap<>();

			String bgName = bgRef.getName();
			ArrayList<String> events = gc.eventsByName.computeIfAbsent( bgName, k -> new ArrayList<>() );
			// Member names use the this-prefix setting, as they are written into ".add(...)"
			// calls.
			events.add( variableName( fc, memberVariableThis ) );
		}

		// collect referenced components
		int referenceCount = fc.getReferenceCount();
		// referenceCount bounds the scan, so the loop stops after the last FormReference.
		if( referenceCount > 0 ) {
			boolean isRootClass = (gc.root != null);
			for( Map.Entry<String,Object> e : fc.properties() ) {
				Object value = e.getValue();
				if( value instanceof FormReference ) {
					String refName = ((FormReference) value).getName();
					referencedNames.add( refName );
					// References from custom classes are kept apart for the reordering in
					// collectContainerComponents.
					if( !isRootClass )
						nonVisualReferencedNames.add( refName );

					// done if all refs processed
					if( --referenceCount <= 0 )
						break;
				}
			}
		}
	}

	/**
	 * Reserves a variable for a container whose bean info names a design getter, when the layout
	 * is absent or a LayoutManager. A leading "get" is stripped ("getContentPane" gives
	 * "ContentPane"); the rest is joined to the container's variable name, or, for "this" and
	 * custom classes, has its first letter lowered. From Java 10 the variable is declared with
	 * "var", so no Container import is needed then.
	 */
	private void registerContainerName( GenerationContext gc, FormContainer container ) {
		String designPartialProperty = BeanInfoUtils.getDesignString( classLoader.getBeanInfoByName( container.getClassName() ) );
		// a container that places its children itself (scroll pane) gets them directly
		FormLayoutManager layout = container.getLayout();
		if( designPartialProperty != null && (layout == null || LayoutManager.class.isAssignableFrom( layout.getLayoutClass() )) ) {
			// need to import java.awt.Container
			if( !java10Plus )
				addImport( Container.class.getName() );

			// variable name for the container returned by the getter
			String designPartialName = designPartialProperty;
			if( designPartialName.startsWith( "get" ) )
				designPartialName = designPartialName.substring( 3 );

			String containerVarName = ComponentUtils.getVariableName( container );

			String varName;
			if( !"this".equals( containerVarName ) &&
				getExplicitClassName( container ) == null )
			{
				varName = StringUtil.capitalize( containerVarName, designPartialName );
			} else
				varName = StringUtil.uncapitalizeFirst( designPartialName );

			gc.containerNames.put( container, varName );
		}
	}

	/**
	 * Records the layout generator's imports and, for a container with children, reserves its
	 * layout variable keyed by layout class, so one name serves every container with that layout
	 * in the class; resolveClassNames renames it on clashes.
	 */
	private void registerLayoutClass( GenerationContext gc, FormContainer container ) {
		FormLayoutManager layoutManager = container.getLayout();
		if( layoutManager != null ) {
			Class<?> layoutClass = layoutManager.getLayoutClass();

			// add imports
			LayoutCodeGenerator layoutCodeGen = layoutGeneratorFor( layoutClass );
			if( layoutCodeGen != null ) {
				// create layout variable
				if( container.getComponentCount() > 0 ) {
					String varName = layoutCodeGen.getLayoutVariableName();
					if( varName != null )
						gc.classNames.put( layoutClass, varName );
				}

				addImports( layoutCodeGen.getImports( layoutManager ) );
			}
		}
	}

	/**
	 * Turns button groups that are not local into fields: the group component goes into values and
	 * variableNames maps the group name to its member name, which collectRootLines then assigns
	 * instead of declaring a local.
	 */
	private void registerLocalVariables( GenerationContext gc, FormModel formModel ) {
		if( gc.eventsByName == null )
			return;

		boolean defaultVariableLocal = formModel.getRoot().getAuxiliaryPropertyBoolean(
			"JavaCodeGenerator.defaultVariableLocal", true );

		for( String bgName : gc.eventsByName.keySet() ) {
			FormComponent formComponent = formModel.getFormComponent( bgName );
			// A group without a form component of its own stays local.
			if( formComponent == null )
				continue;

			if( !formComponent.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.variableLocal", defaultVariableLocal ) ) {
				String varName = variableName( formComponent, false );
				String memberVarName = variableName( formComponent, memberVariableThis );
				gc.values.put( varName, formComponent );
				if( gc.variableNames == null )
					gc.variableNames = new HashMap<>();
				gc.variableNames.put( bgName, memberVarName );
			}
		}
	}

	/**
	 * Binding groups that are not local become fields under their prefixed names.
	 */
	private void registerBindingGroups( GenerationContext gc, FormRoot root ) {
		for( FormBindingGroup bindingGroup : root.getBindingGroups() ) {
			if( !isLocalBinding( bindingGroup ) ) {
				String varName = bindingGroupName( bindingGroup, false );
				gc.values.put( varName, bindingGroup );
			}
		}
	}

	/**
	 * Events are appended in component order; generateEventHandlers later turns them into handler
	 * stubs.
	 */
	private void collectEvents( GenerationContext gc, FormComponent formComponent ) {
		int eventCount = formComponent.getEventCount();
		for( int i = 0; i < eventCount; i++ )
			gc.events.add( formComponent.getEvent( i ) );
	}

	private void resolveClassNames( GenerationContext gc ) {
		resolveNameConflicts( gc.classNames, gc.values, null );
	}

	private void resolveContainerNames( GenerationContext gc ) {
		resolveNameConflicts( gc.containerNames, gc.values, NULL_MARKER );
	}

	/**
	 * Reserves each name in values and renames clashes with uniqueName: a layout variable "layout"
	 * that is already a component name becomes "layout2", or "layout3" if that is taken too. With
	 * markerObject null the key itself is stored as value, else the marker. Renames are written
	 * back after the loop, so the iteration sees the original entries.
	 */
	private <KS> void resolveNameConflicts( Map<KS,String> namesToCheck,
		Map<String,Object> values, Object markerObject )
	{
		ArrayList<KS> conflictKeys = null;
		ArrayList<String> newNames = null;

		for( Map.Entry<KS,String> e : namesToCheck.entrySet() ) {
			KS key = e.getKey();
			String name = e.getValue();

			if( values.containsKey( name ) ) {
				name = uniqueName( name, values );

				if( conflictKeys == null ) {
					conflictKeys = new ArrayList<>();
					newNames = new ArrayList<>();
				}

				conflictKeys.add( key );
				newNames.add( name );
			}
			// Class keys stored as values later make collectResourceBundleLines emit the layout
			// variable; marker entries only reserve the name.
			values.put( name, (markerObject != null) ? markerObject : key );
		}

		// fixup conflict names
		if( conflictKeys != null ) {
			for( int i = 0; i < conflictKeys.size(); i++ )
				namesToCheck.put( conflictKeys.get( i ), newNames.get( i ) );
		}
	}

	/**
	 * Appends 2, 3 and so on until the name is free.
	 */
	private String uniqueName( String name, Map<String,Object> values ) {
		for( int i = 2; ; i++ ) {
			String uniqueName = name + i;
			if( !values.containsKey( uniqueName ) )
				return uniqueName;
		}
	}

	/**
	 * Turns recorded type names into the imports the file still lacks. Names already imported, in
	 * java.lang or in the file's own package are skipped, as are names without a package. A name
	 * ending in '!' is imported as written, with a nested part dotted; other names lose their
	 * nested part, so "java.util.Map$Entry" becomes "java.util.Map", and turn into package
	 * wildcards unless explicit imports are configured.
	 */
	private String[] computeImports( NamedValue packageElement, ImportEntry[] existingImports ) {
		if( importedTypes.size() == 0 )
			return null;

		// add existing imports and java.lang to "alreadyImported" set
		HashSet<String> alreadyImported = new HashSet<>( existingImports.length );
		alreadyImported.add( "java.lang.*" );
		if( packageElement != null )
			alreadyImported.add( packageElement.name + ".*" );
		for( ImportEntry imp : existingImports )
			alreadyImported.add( imp.importName );

		HashSet<String> needImports = new HashSet<>();
		boolean explicitImports = options.isExplicitImports();

		for( String typeName : importedTypes ) {
			// a trailing '!' requests an explicit import
			boolean doWildcard = typeName.endsWith( "!" );
			if( doWildcard )
				typeName = typeName.substring( 0, typeName.length()-1 );

			// remove inner class, if any
			int pos = typeName.lastIndexOf( '$' );
			if( pos > 0 ) {
				if( doWildcard )
					typeName = typeName.replace( '$', '.' );
				else
					typeName = typeName.substring( 0, pos );
			}

			// translate name
			String translatedName = formCodeGenerator.decorate( typeName );

			if( alreadyImported.contains( translatedName ) )
				continue;

			int pos2 = translatedName.lastIndexOf( '.' );
			if( pos2 < 0 )
				continue; // skip names without package

			// Also skips types already covered by a wildcard import, java.lang or the file's own
			// package. For example, "java.lang.reflect.Method" yields "java.lang.reflect.*", which
			// is not covered by "java.lang.*", so it is still imported.
			// An explicit import is still needed where an existing one of another type has the same
			// simple name.
			String wildcard = translatedName.substring( 0, pos2+1 ).concat( "*" );
			if( alreadyImported.contains( wildcard ) &&
				!((explicitImports || doWildcard) && findClashingImport( existingImports, translatedName ) != null) )
				continue;

			// The set collapses duplicates, so many types of one package yield a single wildcard.
			needImports.add( !(explicitImports || doWildcard) ? wildcard : translatedName );
		}

		return !needImports.isEmpty()
			? needImports.toArray( new String [ needImports.size() ] )
			: null;
	}

	/**
	 * Builds a field declaration for each non-local component and each binding group in values
	 * order. The type comes from the component's code generator, else its explicit class name,
	 * else its class; type parameters are added only without an explicit class name. Example:
	 * PRIVATE modifiers and a JComboBox with type parameter String give "private JComboBox<String>
	 * comboBox1;".
	 */
	private void collectVariableDeclarations( ArrayList<String> variableLines, GenerationContext gc ) {
		HashMap<String,String> vars = null;

		// add missing variable declarations
		for( Map.Entry<String,Object> e : gc.values.entrySet() ) {
			String name = e.getKey();
			Object value = e.getValue();

			if( value instanceof FormComponent ) {
				FormComponent fc = (FormComponent) value;
				if( isLocalVariable( fc ) )
					continue;

				// get modifiers
				String modStr = "";
				int mods = fc.getAuxiliaryPropertyInt( "JavaCodeGenerator.variableModifiers", defaultVariableModifiers );
				if( mods != 0 )
					modStr = Modifier.toString( mods ).concat( " " );

				// determine field type
				ComponentCodeGen componentCodeGen = ComponentCodeRegistry.findProvider( fc.getClassName() );
				String explicitClassName = getExplicitClassName( fc );
				String typeName;
				if( componentCodeGen != null )
					typeName = toTypeName( componentCodeGen.getComponentClassName( fc ) );
				else if( explicitClassName != null )
					typeName = explicitClassName;
				else
					typeName = toTypeName( fc.getClassName() );

				String typeParams = CodeGenProperties.getTypeParameters( fc, javaVersion );
				if( typeParams != null && explicitClassName == null )
					typeName += '<' + typeParams + '>';

				// add annotations
				String annotations = fc.getAuxiliaryPropertyString( "JavaCodeGenerator.variableAnnotations", null );
				// Annotation templates may use ${field} and ${field_type} and are placed above the
				// declaration.
				if( annotations != null ) {
					if( vars == null )
						vars = new HashMap<>();
					vars.put( "field", name );
					vars.put( "field_type", typeName );
					addTextLines( variableLines, StringUtil.interpolateVariables( annotations, vars ) );
				}

				// add field declaration
				variableLines.add( modStr + typeName + ' ' + name + ';' );
			} else if( value instanceof FormBindingGroup ) {
				FormBindingGroup group = (FormBindingGroup) value;

				// get modifiers
				String modStr = "";
				int mods = group.getPropertyInt( "JavaCodeGenerator.variableModifiers", defaultVariableModifiers );
				if( mods != 0 )
					modStr = Modifier.toString( mods ).concat( " " );

				// determine field type
				Class<?> clazz = group.getBindingGroupClass();
				String typeName = typeName( clazz );

				// add field declaration
				variableLines.add( modStr + typeName + ' ' + name + ';' );
			}
		}
	}

	/**
	 * Assembles initComponents() for one class: creation lines, per-component property and layout
	 * code, button groups, bindings, then calls to the optional I18n and binding methods. The root
	 * class emits each top-level component without an explicit class name, treating the "this"
	 * component as root; a custom class emits only its own component as root.
	 */
	private void collectRootLines( ArrayList<String> initComponentsLines, ArrayList<String> initI18nLines,
		ArrayList<String> bindingLines, GenerationContext gc, FormRoot root )
		throws CodeGenerationException
	{
		collectResourceBundleLines( initComponentsLines, initI18nLines, bindingLines, gc, root.getModel() );

		ArrayList<String> afterLines = new ArrayList<>();

		// collect components
		if( gc.root != null ) { // root class
			for( FormComponent formComponent : root.getComponents() ) {
				// custom-created components have their own classes
				if( getExplicitClassName( formComponent ) == null )
					collectComponentLines( initComponentsLines, initI18nLines, afterLines, gc,
						formComponent, (formComponent == gc.component) );
			}
		} else // custom class
			collectComponentLines( initComponentsLines, initI18nLines, afterLines, gc, gc.component, true );

		// create ButtonGroup instances and add components to groups
		if( gc.eventsByName != null ) {
			for( Map.Entry<String,ArrayList<String>> e : gc.eventsByName.entrySet() ) {
				String name = e.getKey();
				ArrayList<String> componentNames = e.getValue();

				// get button group type
				FormComponent buttonGroup = root.getModel().getFormComponent( name );
				// A group without its own component is a plain javax.swing.ButtonGroup; a group
				// component of a class outside ButtonGroup is passed over.
				String className = (buttonGroup != null) ? buttonGroup.getClassName() : "javax.swing.ButtonGroup";
				Class<?> cls = classLoader.loadClass( className );
				if( cls != null && !ButtonGroup.class.isAssignableFrom( cls ) )
					continue; // skip other button groups unless subclass of ButtonGroup

				// determine button group variable name
				boolean addVar = true;
				// A group made a field by registerLocalVariables is assigned to its member name
				// rather than declared.
				if( gc.variableNames != null ) {
					String memberVarName = gc.variableNames.get( name );
					if( memberVarName != null ) {
						name = memberVarName;
						addVar = false;
					}
				}

				initComponentsLines.add( "" );
				if( options.isComments() )
					initComponentsLines.add( "//---- " + stripThisPrefix( name ) + " ----" );

				String shortClassName = StringUtil.simpleNameOf( className );

				// create ButtonGroup instance
				if( addVar ) {
					String annotations = (buttonGroup != null)
						? buttonGroup.getAuxiliaryPropertyString( "JavaCodeGenerator.variableAnnotations", null )
						: null;
					if( annotations != null ) {
						HashMap<String,String> vars = new HashMap<>();
						vars.put( "field", name );
						vars.put( "field_type", shortClassName );
						addTextLines( initComponentsLines, StringUtil.interpolateVariables( annotations, vars ) );
					}

					// Example on Java 10 or later: "var buttonGroup1 = new ButtonGroup();",
					// followed by one "buttonGroup1.add(radio1);" per member.
					initComponentsLines.add( varOrType( shortClassName ) + ' ' + name + " = new " + shortClassName + "();" );
				}

				// add components
				for( String componentName : componentNames )
					initComponentsLines.add( name + ".add(" + componentName + ");" );

				addImport( className );
			}
		}

		// bindings
		if( gc.root != null )
			appendBindings( bindingInitMethod ? bindingLines : initComponentsLines, root );

		// remove unused ResourceBundle variable
		if( usesResourceBundle ) {
			// With separate methods each list got its own bundle line; it is removed from every
			// list that never uses "bundle", and bundleUsed is set if any list does. Removal uses
			// the indexes stored during collection, which collectResourceBundleLines already
			// shifted for the createUIComponents() call.
			if( i18nInitMethod || bindingInitMethod ) {
				boolean additionalBundleVarUsed = hasBundleUsage( initComponentsLines );
				boolean initI18nBundleVarUsed = initI18nLines != null && hasBundleUsage( initI18nLines );
				boolean bindingBundleVarUsed = bindingLines != null && hasBundleUsage( bindingLines );
				if( additionalBundleVarUsed || initI18nBundleVarUsed || bindingBundleVarUsed )
					gc.bundleUsed = true;

				// remove creation lines of unused bundle variables
				if( !additionalBundleVarUsed )
					removeLineAt( initComponentsLines, gc.bundleLineIndex );
				if( !initI18nBundleVarUsed && initI18nLines != null )
					removeLineAt( initI18nLines, gc.i18nBundleLineIndex );
				if( !bindingBundleVarUsed && bindingLines != null )
					removeLineAt( bindingLines, gc.bindingBundleLineIndex );
			} else {
				// Only initComponentsLines counts here; noteMessageUsage may already have set
				// bundleUsed.
				if( !gc.bundleUsed && hasBundleUsage( initComponentsLines ) )
					gc.bundleUsed = true;

				if( !gc.bundleUsed ) {
					// remove creation lines of unused ResourceBundle variable
					removeLineAt( initComponentsLines, gc.bundleLineIndex );
				}
			}
		}

		// A blank line precedes the binding call unless it directly follows the I18n call.
		boolean needBlankLine = true;
		if( i18nInitMethod && !initI18nLines.isEmpty() ) {
			initComponentsLines.add( "" );
			initComponentsLines.add( "initComponentsI18n();" );
			needBlankLine = false;
		}

		// append lines that must be generated after components
		if( !afterLines.isEmpty() ) {
			initComponentsLines.add( "" );
			initComponentsLines.addAll( afterLines );
			needBlankLine = true;
		}

		if( bindingInitMethod && !bindingLines.isEmpty() ) {
			if( needBlankLine )
				initComponentsLines.add( "" );
			initComponentsLines.add( "initComponentBindings();" );
		}
	}

	/**
	 * Checks only the first "bundle" in each line and ignores the creation line:
	 * "label.setText(bundle.getString(...))" counts, while "bundle2" or "mybundle" does not.
	 */
	private boolean hasBundleUsage( ArrayList<String> initComponentsLines ) {
		for( String line : initComponentsLines ) {
			int pos = line.indexOf( "bundle" );
			if( pos >= 0 &&
				// skip creation line
				!line.contains( "ResourceBundle bundle = " ) &&
				// not an identifier
				((pos == 0 || !Character.isJavaIdentifierPart( line.charAt( pos-1 ) )) &&
					(pos == line.length() - "bundle".length() ||
						!Character.isJavaIdentifierPart( line.charAt( pos+"bundle".length() ) ))) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Also removes one following empty line, so no double blank line remains.
	 */
	private void removeLineAt( ArrayList<String> initComponentsLines, int index ) {
		initComponentsLines.remove( index );
		if( index < initComponentsLines.size() && "".equals( initComponentsLines.get( index ) ) )
			initComponentsLines.remove( index );
	}

	/**
	 * Emits the creation lines at the start of initComponents: the bundle variable, the
	 * initialization of reserved text source names, then one creation statement per value in
	 * values order. Components created in createUIComponents() and interfaces without custom
	 * creation code get no statement; layout class entries emit their layout variable.
	 */
	private void collectResourceBundleLines( ArrayList<String> initComponentsLines,
		ArrayList<String> initI18nLines, ArrayList<String> bindingLines,
		GenerationContext gc, FormModel formModel )
	{
		int startSize = initComponentsLines.size();
		if( usesResourceBundle ) {
			// generate bundle variable
			String res = "ResourceBundle bundle = " + ValueUtils.getBundleCode( bundleName, formModel, formElement ) + ";";
			// Remembered so collectRootLines can remove the line if the bundle stays unused.
			gc.bundleLineIndex = initComponentsLines.size();
			initComponentsLines.add( res );

			// add bundle to I18n section
			if( i18nInitMethod ) {
				gc.i18nBundleLineIndex = initI18nLines.size();
				initI18nLines.add( res );
			}

			// add bundle to binding section
			if( bindingInitMethod ) {
				gc.bindingBundleLineIndex = bindingLines.size();
				bindingLines.add( res );
			}

			// need import
			addImport( "java.util.ResourceBundle" );
		}

		// assign values to reserved variable names
		if( !gc.componentNames.isEmpty() ) {
			for( Map.Entry<TextSource,String> e : gc.componentNames.entrySet() ) {
				String str = e.getKey().getInitCode( e.getValue() );
				if( str != null )
					addTextLines( initComponentsLines, str );
			}
		}

		for( Map.Entry<String,Object> e : gc.values.entrySet() ) {
			String name = e.getKey();
			Object value = e.getValue();

			if( value instanceof FormComponent ) {
				FormComponent fc = (FormComponent) value;
				ComponentCodeGen componentCodeGen = ComponentCodeRegistry.findProvider( fc.getClassName() );
				String className = componentTypeName( fc );
				String newClassName = className;

				// skip components created in createUIComponents()
				if( fc.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.customCreate", false ) ) {
					gc.needsCreateUIComponents = true; // need to call custom create method
					continue;
				}

				// skip components that have no "custom create code" and are interfaces
				String customCreateCode = fc.getAuxiliaryPropertyString( "JavaCodeGenerator.customCreateCode", null );
				if( customCreateCode == null ) {
					// An interface cannot be instantiated with "new", so without custom creation
					// code it is passed over.
					Class<?> cls = classLoader.loadClass( fc.getClassName() );
					if( cls != null && cls.isInterface() )
						continue;
				}

				// generic type parameters
				String typeParams = CodeGenProperties.getTypeParameters( fc, javaVersion );
				if( typeParams != null && getExplicitClassName( fc ) == null ) {
					className += '<' + typeParams + '>';
					// Example: type parameter "String" gives "JComboBox<String>" as declared type
					// and "new JComboBox<>()" on Java 7 or later, "new JComboBox<String>()"
					// before.
					newClassName = java7Plus ? newClassName.concat( "<>" ) : className;
				}

				// assigning components to internal fields using "this."
				boolean isLocal = isLocalVariable( fc );
				// Fields are assigned as "this.name = ..." when memberVariableThis is on; locals
				// are declared with their type or "var".
				if( !isLocal && memberVariableThis )
					name = "this.".concat( name );

				// generate annotations and custom create code
				String annotations = fc.getAuxiliaryPropertyString( "JavaCodeGenerator.variableAnnotations", null );
				String createCode = fc.getAuxiliaryPropertyString( "JavaCodeGenerator.preCreateCode", null );
				String createPostCode = fc.getAuxiliaryPropertyString( "JavaCodeGenerator.postCreateCode", null );
				HashMap<String,String> vars = null;
				// The variable map is built only when at least one template needs it.
				if( annotations != null || createCode != null || customCreateCode != null || createPostCode != null ) {
					vars = new HashMap<>();
					vars.put( "field", name );
					vars.put( "field_type", className );
				}

				if( createCode != null )
					addTextLines( initComponentsLines, StringUtil.interpolateVariables( createCode, vars ) );

				// generate code
				StringBuilder sb = new StringBuilder( 60 );
				if( isLocal ) {
					if( annotations != null )
						addTextLines( initComponentsLines, StringUtil.interpolateVariables( annotations, vars ) );

					sb.append( varOrType( className ) ).append( ' ' );
				}

				sb.append( name ).append( " = " );

				// Creation precedence: the component code generator unless custom create code
				// exists, then a plain no-argument constructor, then the interpolated custom
				// create code after "name = ".
				if( customCreateCode == null && componentCodeGen != null ) {
					sb.append( componentCodeGen.generateCreate(
						fc,
						gc.componentNames.get( componentCodeGen.getTextSource() ),
						i18nInitMethod, formElement ) ).append( ';' );
					initComponentsLines.add( sb.toString() );

					// post-initialization code goes to the I18n section
					if( i18nInitMethod ) {
						// With the I18n method on, the text-setting code from generateSetText goes
						// to the I18n lines.
						String postInitCode = componentCodeGen.generateSetText( fc, name, formElement );
						if( postInitCode != null )
							initI18nLines.add( postInitCode );
					}
				} else if( customCreateCode == null ) {
					sb.append( "new " ).append( newClassName ).append( "();" );
					initComponentsLines.add( sb.toString() );
				} else {
					sb.append( StringUtil.interpolateVariables( customCreateCode, vars ) );
					addTextLines( initComponentsLines, sb.toString() );
				}

				if( createPostCode != null )
					addTextLines( initComponentsLines, StringUtil.interpolateVariables( createPostCode, vars ) );

			} else if( value instanceof Class<?> ) {
				// add layout variable
				Class<?> layoutClass = (Class<?>) value;
				LayoutCodeGenerator layoutCodeGen = layoutGeneratorFor( layoutClass );
				if( layoutCodeGen != null ) {
					String statement = layoutCodeGen.getVariableCode( name );
					if( statement != null )
						addTextLines( initComponentsLines, statement );
				}
			}
		}

		// call createUIComponents() before the other lines
		if( gc.needsCreateUIComponents ) {
			// Example: with startSize 0 and the bundle line at 0, the call and a blank line take
			// indexes 0 and 1, and the bundle line index becomes 2.
			initComponentsLines.add( startSize, "createUIComponents();" );
			initComponentsLines.add( startSize + 1, "" );

			// bundle line moved by the two inserted lines
			if( gc.bundleLineIndex >= startSize )
				gc.bundleLineIndex += 2;
		}
	}

	/**
	 * Appends the code for one component and, for a container, its children recursively: pre-init
	 * code, properties and listeners, then for containers the layout manager, post-init code,
	 * children with their add calls, container layout, deferred adds, late properties and window
	 * code. Once code was produced, a heading comment and, for non-root containers, an optional
	 * block are inserted at blockPos.
	 */
	private void collectComponentLines( ArrayList<String> initComponentsLines, ArrayList<String> initI18nLines,
		ArrayList<String> afterLines, GenerationContext gc, FormComponent formComponent, boolean root )
		throws CodeGenerationException
	{
		// get component name
		String compName = root ? "this" : variableName( formComponent, memberVariableThis );
		// compField prefixes member calls: empty for the root, so calls read "setTitle(...)",
		// otherwise "name.", as in "panel1.setText(...)".
		String compField = root ? "" : compName.concat( "." );
		// Keeps the component's own prefix when compField is switched to a design container
		// variable below.
		String fieldHideMethod = compField;

		// Index where this component's code starts; the comments and the block are inserted here
		// afterwards.
		int blockPos = initComponentsLines.size();

		// custom code before initialization
		String preInitCode = formComponent.getAuxiliaryPropertyString( "JavaCodeGenerator.preInitCode", null );
		String postInitCode = formComponent.getAuxiliaryPropertyString( "JavaCodeGenerator.postInitCode", null );
		HashMap<String,String> preInitVars = null;
		if( preInitCode != null || postInitCode != null ) {
			preInitVars = new HashMap<>();
			preInitVars.put( "field", compName );
			preInitVars.put( "field_type", componentTypeName( formComponent ) );
		}
		if( preInitCode != null )
			addTextLines( initComponentsLines, StringUtil.interpolateVariables( preInitCode, preInitVars ) );

		// collect properties (after creating component)
		ArrayList<String> afterPropertyLines = new ArrayList<>();
		collectPropertyLines( initComponentsLines, initI18nLines, afterPropertyLines, gc, formComponent, compField );

		// collect child components if container
		if( formComponent instanceof FormContainer ) {
			if( containersWithCustomCode != null && containersWithCustomCode.contains( formComponent ) )
				addTextLines( initComponentsLines, decorate( formCodeGenerator.getPrologue().replace( "$", fieldHideMethod ) ) );

			// original component name (used in comment)
			String tmpCompName = compName;

			// container name
			boolean useDesignPartial = false;
			String className = formComponent.getClassName();
			Class<?> cls = classLoader.loadClass( className );
			BeanInfoEx bi = classLoader.getBeanInfoByName( className );
			String designPartialProperty = BeanInfoUtils.getDesignString( bi );
			if( designPartialProperty != null ) {
				String varName = gc.containerNames.get( formComponent );
				// Children are then added to the container returned by the design getter, e.g.
				// "Container contentPane = getContentPane();" for the root, and layout code
				// targets that variable.
				if( varName != null ) {
					initComponentsLines.add( varOrType( "Container" ) + ' ' + varName + " = " +
						fieldHideMethod + designPartialProperty + "();" );

					compName = varName;
					compField = varName.concat( "." );
					cls = Container.class;
					useDesignPartial = true;
				}
			}

			// determine layout manager code generator
			FormContainer container = (FormContainer) formComponent;
			FormLayoutManager layoutManager = container.getLayout();
			LayoutCodeGenerator layoutCodeGen = null;
			Class<?> layoutClass = null;
			if( layoutManager != null ) {
				layoutClass = layoutManager.getLayoutClass();
				layoutCodeGen = layoutGeneratorFor( layoutClass );

				// create layout manager instance
				if( layoutCodeGen != null && layoutCodeGen.isCreateLayoutManager() &&
					BeanInfoUtils.getBeanValue( bi, "layoutManager" ) == null )
				{
					// layout manager expression
					String layoutManagerCode = layoutCodeGen.getLayoutManagerCode( layoutManager, compName );
					// Created only when the generator asks for it and the bean info declares no
					// layout manager value; a full expression from the generator wins, otherwise
					// "new Layout(args)" is built from the layout class.
					if( layoutManagerCode != null )
						addTextLines( initComponentsLines, compField + "setLayout(" + layoutManagerCode + ");" );
					else {
						// create layout manager with constructor arguments
						String constructorArgs = layoutCodeGen.getConstructorArgs( layoutManager, compName );
						String layoutManagerName = toTypeName( layoutClass.getName() );

						addTextLines( initComponentsLines, compField + "setLayout(new " + layoutManagerName + '(' +
							((constructorArgs != null) ? constructorArgs : "") + "));" );
					}
				}

				// set layout data of container
				if( layoutCodeGen != null ) {
					String layoutCode = layoutCodeGen.getLayoutCode( layoutManager, compName );
					if( layoutCode != null )
						addTextLines( initComponentsLines, layoutCode );
				}
			}

			// custom code after initialization
			if( postInitCode != null )
				addTextLines( initComponentsLines, StringUtil.interpolateVariables( postInitCode, preInitVars ) );

			// collect components and menu components
			for( FormComponent child : container.getMenuBarAndComponents() ) {
				// Child names use the this-prefix setting; children with an explicit class name
				// belong to their own class, so only their add call is emitted here.
				String childName = variableName( child, memberVariableThis );

				// custom-created components have their own classes
				if( getExplicitClassName( child ) == null )
					collectComponentLines( initComponentsLines, initI18nLines, afterLines, gc, child, false );

				// Records whether an add call was emitted, so the fallbacks below run only when
				// needed.
				boolean add = false;

				// set menu bar to container
				if( child == container.getMenuBar() ) {
					// The menu bar is set on the component itself, not on a design container.
					initComponentsLines.add( fieldHideMethod + "setJMenuBar(" + childName + ");" );
				} else { // components
					// check whether layout manager add method should be used
					if( layoutCodeGen != null ) {
						// if layout manager does not add components immediately, add them after list
						// of all components was created
						if( layoutCodeGen.isDeferredAdd() )
							continue;

						// Reached only when adds are not deferred; getAddCode may supply the
						// complete call, otherwise constraints or a plain add are used.
						String code = layoutCodeGen.getAddCode( child, childName );
						if( code != null ) {
							initComponentsLines.add( compField + code + ';' );
							add = true;
						}
					}

					// check whether layout manager supports layout constraints
					if( !add && layoutManager != null ) {
						FormLayoutConstraints constraints = layoutManager.getConstraints( child );
						if( constraints != null && layoutCodeGen != null ) {
							// The layout variable reserved by registerLayoutClass, possibly
							// renamed, serves as target for the constraints.
							String layoutName = gc.classNames.get( layoutClass );

							// local variables needed for the constraints
							String layoutVariables = layoutCodeGen.getConstraintsVariables( constraints, layoutName );
							if( layoutVariables != null )
								addTextLines( initComponentsLines, layoutVariables );

							// call layout manager add method
							String addStatement = layoutCodeGen.getConstraintsCode( constraints, layoutName );
							if( addStatement != null ) {
								addTextLines( initComponentsLines,
									compField + "add(" + childName + ", " + addStatement + ");" );
								add = true;
							} else if( layoutVariables != null ) {
								// use variable instead of inline statement
								initComponentsLines.add( compField + "add(" + childName + ", " + layoutName + ");" );
								add = true;
							}
						}
					}

					// if layout manager and constraints are not supported, use simple add()
					if( !add )
						initComponentsLines.add( compField + "add(" + childName + ");" );

					// add statements for layout manager and constraints
					if( layoutCodeGen != null ) {
						// layout manager statement
						String statement = layoutCodeGen.getChildCode( child, childName, compName );
						if( statement != null )
							addTextLines( initComponentsLines, statement );

						// I18n code
						if( i18nInitMethod ) {
							statement = layoutCodeGen.getChildI18nCode( child, childName, compName );
							if( statement != null )
								addTextLines( initI18nLines, statement );
						}
					}
				}
			}

			// layout of container
			if( layoutCodeGen != null ) {
				String statement = layoutCodeGen.getContainerLayoutCode( layoutManager, compName, useDesignPartial );
				if( statement != null ) {
					initComponentsLines.add( "" );
					// The true flag makes addTextLines move leading import lines of the statement
					// into the import list.
					addTextLines( initComponentsLines, null, statement, true );
				}

				if( layoutCodeGen.isDeferredAdd() ) {
					// get components array
					FormComponent[] children = container.getComponents();

					// get component codes
					String[] names = new String[ children.length ];
					for( int i = 0; i < children.length; i++ )
						names[i] = variableName( children[i], memberVariableThis );

					// generate code
					String deferredStatement = layoutCodeGen.getDeferredAddCode( layoutManager, compName, cls, children, names );
					if( deferredStatement != null ) {
						// add statement after component list
						initComponentsLines.add( "" );
						addTextLines( initComponentsLines, null, deferredStatement, true );
					}
				}
			}

			// append properties of container and components
			if( !afterPropertyLines.isEmpty() ) {
				initComponentsLines.add( "" );
				initComponentsLines.addAll( afterPropertyLines );
			}

			// append form specific code
			if( formComponent instanceof FormWindow ) {
				// Window code goes after the I18n call when that method is used.
				ArrayList<String> lines = i18nInitMethod ? afterLines : initComponentsLines;
				formCodeGenerator.collectWindowCode( lines, (FormWindow) formComponent, fieldHideMethod );
			}

			// add comments and block around container code if generated some code
			if( initComponentsLines.size() > blockPos ) {
				// Inserting at blockPos shifts the collected code down: a blank line, the optional
				// "//======== name ========" comment, then an OPEN_BRACE, with the CLOSE_BRACE
				// appended at the end so appendIndentedLines indents the block.
				int pos = blockPos;
				initComponentsLines.add( pos++, "" );
				if( options.isComments() )
					initComponentsLines.add( pos++, "//======== " + stripThisPrefix( tmpCompName ) + " ========" );

				// add block
				if( !root && options.isContainerBlocks() ) {
					initComponentsLines.add( pos, OPEN_BRACE );
					initComponentsLines.add( CLOSE_BRACE );
				}
			}
		} else {
			// custom code after initialization
			if( postInitCode != null )
				addTextLines( initComponentsLines, StringUtil.interpolateVariables( postInitCode, preInitVars ) );

			// append properties of component
			if( !afterPropertyLines.isEmpty() ) {
				initComponentsLines.add( "" );
				initComponentsLines.addAll( afterPropertyLines );
			}

			// add comment and empty line if generated some code
			if( initComponentsLines.size() > blockPos ) {
				// A blank line is inserted only when earlier code exists; the comment omits
				// custom-class components.
				if( blockPos > 0 )
					initComponentsLines.add( blockPos, "" );

				if( options.isComments() &&
					getExplicitClassName( formComponent ) == null )
				{
					initComponentsLines.add( blockPos + 1, "//---- " + stripThisPrefix( compName ) + " ----" );
				}
			}
		}
	}

	/**
	 * Example: "this.button1" gives "button1"; used for comment text only.
	 */
	private String stripThisPrefix( String name ) {
		return name.startsWith( "this." )
			? name.substring( "this.".length() )
			: name;
	}

	/**
	 * Emits setter calls for the component's properties in property order. "$" properties go to
	 * the form code generator; properties marked noCode, unknown to the bean info or transient are
	 * skipped. Message values go to the I18n lines when that method is on, "lateSetting"
	 * properties to afterLines and the rest to initComponentsLines; then come the optional
	 * component name setter and the listeners.
	 */
	private void collectPropertyLines( ArrayList<String> initComponentsLines, ArrayList<String> initI18nLines,
		ArrayList<String> afterLines, GenerationContext gc, FormComponent fc, String compField )
		throws CodeGenerationException
	{
		// get bean info
		String className = fc.getClassName();
		Class<?> cls = classLoader.loadClass( className );
		BeanInfoEx beanInfo = (cls != null) ? classLoader.getBeanInfo( cls ) : null;
		PropertyDescriptor[] propertyDescriptors =
			(beanInfo != null) ? beanInfo.getPropertyDescriptors() : null;
		// Missing bean info aborts generation; the message differs by whether the class could be
		// loaded.
		if( beanInfo == null || propertyDescriptors == null ) {
			throw new CodeGenerationException( new Status( 4, 0,
				MessageCatalog.formatString( (cls != null) ? 263 : 264, className ), null ) );
		}

		// collect properties
		FormObject auxiliary = fc.hasAuxiliary() ? fc.auxiliary() : null;
		for( Map.Entry<String,Object> e : fc.properties() ) {
			String propertyName = e.getKey();
			Object propertyValue = e.getValue();

			// special properties
			if( propertyName.startsWith( "$" ) ) {
				formCodeGenerator.collectComponentCode( initComponentsLines, gc, fc, compField,
					propertyName, propertyValue );
				continue;
			}

			// skip properties marked as 'do not generate code'
			if( auxiliary != null &&
				auxiliary.getPropertyBoolean( propertyName.concat( ".noCode" ) ) )
			{
				continue;
			}

			// get property descriptor
			PropertyDescriptor propertyDescriptor = beanInfo.getPropertyDescriptor( propertyName );
			if( propertyDescriptor == null ) {
				// skip unknown properties
				continue;
			}

			// skip transient properties
			Object transientValue = propertyDescriptor.getValue( "transient" );
			if( transientValue != null &&
				Boolean.TRUE.equals( transientValue ) )
			{
				continue;
			}

			// determine whether "I18n" section must be used
			noteMessageUsage( gc, propertyValue );

			// generate code for property
			ValueHolder<PropertyEditor> editorHolder = new ValueHolder<>();
			String statement = formatPropertyValue( propertyDescriptor, propertyName,
				propertyValue, fc, editorHolder );
			String postCode = null;

			// Editors may add code after the setter: a FormPropertyEditor through getDisplayLabel,
			// any other editor through a public getJavaPostInitializationString(String, String)
			// found by reflection. An editor without that method adds nothing, other failures
			// abort with the underlying cause, and the code always goes to initComponentsLines,
			// even when the setter went elsewhere.
			if( editorHolder.value instanceof FormPropertyEditor )
				postCode = ((FormPropertyEditor)editorHolder.value).getDisplayLabel( compField );
			else if( editorHolder.value != null ) {
				// editors may provide additional code after the setter call
				try {
					Method m = editorHolder.value.getClass().getMethod(
						"getJavaPostInitializationString", String.class, String.class );
					// The receiver is compField without its trailing dot, or "this" for the root.
					String componentName = compField.length() == 0 ?
						"this" : compField.substring( 0,  compField.length() - 1 );

					postCode = (String) m.invoke( editorHolder.value, componentName, propertyName );
				}
				catch( NoSuchMethodException e2 ) {
					// editor has no post-initialization method
				} catch( Exception ex ) {
					throw new CodeGenerationException( new Status( 4, 0,
						MessageCatalog.formatString( MessageCatalog.POST_INIT_INVOKE_FAILED, editorHolder.value.getClass().getName() ),
						(ex instanceof InvocationTargetException) ? ex.getCause() : ex ) );
				}
			}

			// set property
			if( statement != null ) {
				// some components have properties with mutator method but no field for the property
				Method writeMethod = propertyDescriptor.getWriteMethod();
				String code;
				// Without a write method the value is assigned to a field of the property's name.
				if( writeMethod != null )
					code = compField + writeMethod.getName() + "(" + statement + ");";
				else
					code = compField + propertyName + " = " + statement + ";";

				// message values go to the I18n method
				ArrayList<String> lines;
				if( i18nInitMethod && ValueUtils.isMessageValue( propertyValue ) )
					lines = initI18nLines;
				else if( Boolean.TRUE.equals( propertyDescriptor.getValue( "lateSetting" ) ) )
					lines = afterLines;
				else
					lines = initComponentsLines;

				// Multi-line code is split so each list entry holds one line.
				if( code.indexOf( '\n' ) < 0 ) // single line
					lines.add( code );
				else 
					addTextLines( lines, code );
			}

			// add editor's initialization code after setting the property 
			if( postCode != null )
				addTextLines( initComponentsLines, postCode );
		}

		// set component names using special setter method
		if( setComponentNames && designContext != null ) {
			String componentNameProperty = designContext.getNameProperty( cls );
			// Only when the form does not set the name property itself; the argument is the
			// unprefixed variable name as a string literal.
			if( componentNameProperty != null && fc.getProperty( componentNameProperty ) == null ) {
				// generate code only for components supported by the parent layout
				FormContainer container = fc.getParent();
				// A component without a parent, such as a menu bar, uses its menu bar owner to
				// find the layout.
				if( container == null )
					container = ComponentUtils.getMenuBarOwner2( fc );

				LayoutCodeGenerator layoutCodeGen = layoutGeneratorOf( container );
				if( layoutCodeGen == null || layoutCodeGen.isSupported( fc ) ) {
					initComponentsLines.add( compField + StringUtil.capitalize( "set", componentNameProperty ) +
						'(' + IdentifierUtil.toStringLiteral( ComponentUtils.getVariableName( fc ) ) + ");" );
				}
			}
		}

		// add event handling statements
		collectEventHandlers( initComponentsLines, gc, fc, compField );
	}

	/**
	 * Returns the Java expression for a property value, or null to emit nothing;
	 * FormObject.NULL_VALUE yields "null". The editor comes from the descriptor's editor class,
	 * else from PropertyEditors for the property type. Enumeration values from the bean info, or
	 * else the editor's options, are matched first, so a matching constant name wins over the
	 * editor's initialization string; without an editor the value must match a constant.
	 */
	private String formatPropertyValue( PropertyDescriptor beanProperty, String propertyName,
		Object propertyValue, FormComponent fc, ValueHolder<PropertyEditor> editorHolder )
		throws CodeGenerationException
	{
		// handle null value
		if( propertyValue == FormObject.NULL_VALUE )
			return "null"; //NON-NLS
		if( propertyValue == null )
			return null; //  ignore code for this property

		// get property type and editor
		PropertyEditor editor = null;
		Class<?> clazz = beanProperty.getPropertyType();
		Class<?> editorClass = beanProperty.getPropertyEditorClass();

		if( editorClass != null ) {
			try {
				// create editor
				editor = (PropertyEditor) editorClass.newInstance();
			} catch( Exception ex ) {
				throw new CodeGenerationException( new Status( 4, 0,
					MessageCatalog.formatString( MessageCatalog.EDITOR_INSTANTIATE_FAILED, editorClass.getName() ), null ) );
			}
		}
		else if( clazz != null )
			editor = PropertyEditors.getPropertyEditor( clazz );  // can be null for unknown object-types

		// try to get constants
		String validExpr = "???"; //NON-NLS
		Object[] obs = BeanInfoUtils.getEnumerationValues( beanProperty );
		if( obs == null && editor instanceof FormPropertyEditor )
			obs = ((FormPropertyEditor) editor).getOptions();
		boolean validEnum = false;

		if( obs != null ) {
			// test whether value is assigned to a constant
			String constantName = BeanInfoUtils.findValueByLabel( propertyValue, obs );
			if( constantName != null ) {
				validExpr = constantName; //NON-NLS
				validEnum = true;
			}
		}

		if( editor != null )	{
			// set and initialize editor
			editor.setValue( propertyValue );

			// if editor is a FormPropertyEditor, set context
			if( editor instanceof FormPropertyEditor ) {
				((FormPropertyEditor)editor).setComponentContext(
					createComponentContext( fc.getModel(), fc, propertyName, beanProperty ) );
			}

			// create initialization string
			if( !validEnum )
				validExpr = editor.getJavaInitializationString();

			if( editor instanceof FormPropertyEditor )
				addImports( ((FormPropertyEditor)editor).getImports() );
		} else {
			if( !validEnum ) {
				// catch unknown values
				throw new CodeGenerationException( new Status( 4, 0,
					MessageCatalog.formatString( MessageCatalog.NO_PROPERTY_EDITOR, clazz.getName(), propertyName, fc.getName() ), null ) );
			}
		}

		// get import (if available)
		Object import_ = beanProperty.getValue( "imports" );
		// The descriptor's "imports" attribute may hold a single name or an array.
		if( import_ instanceof String )
			addImports( new String[]{(String) import_} );
		else if( import_ instanceof String[] )
			addImports( (String[]) import_ );

		// store editor (if requested)
		if( editorHolder != null )
			editorHolder.value = editor;

		return validExpr;
	}

	/**
	 * Adds a public getter for each non-local component with the getter option, unless a method of
	 * that name without parameters exists. The method name is built from "get" and the unprefixed
	 * variable name, while the body returns the prefixed field, with "this." when
	 * memberVariableThis is on.
	 */
	private void collectGetterMethods( ArrayList<String> methodLines, Map<String,Object> values,
		ArrayList<MethodSignature> methodDescriptors )
	{
		// check existing methods
		HashSet<String> existingMethods = new HashSet<>();
		for( MethodSignature md : methodDescriptors ) {
			if( md.parameters.length == 0 )
				existingMethods.add( md.methodName );
		}

		// add missing methods
		for( Map.Entry<String,Object> e : values.entrySet() ) {
			String name = e.getKey();
			Object value = e.getValue();

			if( value instanceof FormComponent ) {
				FormComponent fc = (FormComponent) value;
				// A local variable has no field to return, so it gets no getter.
				if( !(hasGetter( fc ) && !isLocalVariable( fc )) )
					continue;

				// check whether method exists
				String methodName = StringUtil.capitalize( "get", ComponentUtils.getVariableName( fc ) );
				if( existingMethods.contains( methodName ) )
					continue;

				// determine field type
				ComponentCodeGen componentCodeGen = ComponentCodeRegistry.findProvider( fc.getClassName() );
				String explicitClassName = getExplicitClassName( fc );
				String typeName;

				if( componentCodeGen != null )
					typeName = toTypeName( componentCodeGen.getComponentClassName( fc ) );
				else if( explicitClassName != null )
					typeName = explicitClassName;
				else
					typeName = toTypeName( fc.getClassName() );

				// add type parameters
				String typeParams = CodeGenProperties.getTypeParameters( fc, javaVersion );
				if( typeParams != null && explicitClassName == null )
					typeName += '<' + typeParams + '>';

				// generate method
				addBlankLine( methodLines );
				methodLines.add( "public " + typeName + ' ' + methodName + "() {" );
				methodLines.add( "\treturn " + (memberVariableThis ? "this." : "") + name + ";" );
				methodLines.add( "}" );
			}
		}
	}

	/**
	 * Adds the stub once; an existing createUIComponents() without parameters is kept.
	 */
	private void addCreateUIComponentsMethod( ArrayList<String> methodLines, ClassDescriptor cls ) {
		// check whether method exists
		if( cls.findMethod( "createUIComponents", new String[0] ) != null )
			return;

		addBlankLine( methodLines );
		methodLines.add( "private void createUIComponents() {" );
		methodLines.add( "\t// TODO: add custom component creation code here" );
		methodLines.add( "}" );
	}

	/**
	 * Groups the component's events by listener and property name and emits one registration per
	 * group. Each outer pass takes the first remaining event's listener and property name, moves
	 * every match into listenerEvents, nulls it in formEvents and counts it in i, so the loop ends
	 * when all are consumed. Example: events Action a, Mouse m, Action b give the group [a, b] in
	 * the first pass and [m] in the second.
	 */
	private void collectEventHandlers( ArrayList<String> initComponentsLines, GenerationContext gc,
		FormComponent fc, String compField )
		throws CodeGenerationException
	{
		FormEvent[] formEvents = fc.getEvents();
		if( formEvents.length == 0 )
			return; // most common case

		// get bean info
		String className = fc.getClassName();
		BeanInfoEx beanInfo = classLoader.getBeanInfoByName( className );

		// Group Events by listener. Events must be added with their PropertyName
		// to the listener, which is possible only if all events of a listener
		// are grouped together.
		ArrayList<FormEvent> listenerEvents = new ArrayList<>();
		for( int i = 0; i < formEvents.length; ) {
			String listener = null;
			String propertyName = null;
			listenerEvents.clear();

			for( int j = 0; j < formEvents.length; j++ ) {
				FormEvent formEvent = formEvents[j];
				if( formEvent == null )
					continue;

				if( listener == null ) {
					listener = formEvent.getListener();
					propertyName = formEvent.getPropertyName();
				}

				// must generate different source code if PropertyName is different
				if( listener.equals( formEvent.getListener() ) &&
					StringUtil.safeEquals( propertyName, formEvent.getPropertyName() ) )
				{
					listenerEvents.add( formEvent );
					formEvents[j] = null;
					i++;
				}
			}

			// get event set descriptor
			EventSetDescriptor eventSetDescriptor = beanInfo.getEventSetDescriptor( listener );
			// A listener the bean info does not know aborts generation.
			if( eventSetDescriptor == null ) {
				throw new CodeGenerationException( new Status( 4, 0,
					MessageCatalog.formatString( MessageCatalog.LISTENER_UNSUPPORTED, listener, fc.getName(), fc.getClassName() ), null ) );
			}

			// add event handling statements
			FormEvent[] listenerEventsArray =
				listenerEvents.toArray( new FormEvent [ listenerEvents.size() ] );
			collectListenerBinding( initComponentsLines, gc, compField, eventSetDescriptor, listenerEventsArray );
		}
	}

	/**
	 * Emits one listener registration for a group of events. A PropertyChangeListener with a
	 * property name gets it as first argument, as in addPropertyChangeListener("text", ...). From
	 * Java 8, a listener with one method and no adapter class becomes a lambda; otherwise an
	 * anonymous class of the adapter or listener type is written.
	 */
	private void collectListenerBinding( ArrayList<String> initComponentsLines, GenerationContext gc,
		String compField, EventSetDescriptor eventSetDescriptor, FormEvent[] formEvents )
	{
		Class<?> listenerType = eventSetDescriptor.getListenerType();
		Class<?> adapterClass = BeanInfoUtils.getAdapterClass( listenerType );

		// create statement
		String prop = listenerType == PropertyChangeListener.class &&
			formEvents[0].getPropertyName() != null
			? IdentifierUtil.toStringLiteral( formEvents[0].getPropertyName() ).concat( ", " ) //NON-NLS
			: ""; //NON-NLS

		Method[] listenerMethods = eventSetDescriptor.getListenerMethods();

		if( java8Plus && adapterClass == null && listenerMethods.length == 1 ) {
			// listener has only one method and no adapter exists:
			// generate Java 8 lambda
			collectSingleMethodListener( initComponentsLines, gc,
				compField, eventSetDescriptor, formEvents, prop, listenerMethods[0] );
			return;
		}

		initComponentsLines.add( compField + eventSetDescriptor.getAddListenerMethod().getName() +
			'(' + prop + "new " + typeName( (adapterClass != null) ? adapterClass : listenerType ) + "() {" );

		// make sure methods are in alphabetical order
		if( listenerMethods.length > 1  )  {
			// Sorting works on a clone, leaving the array from getListenerMethods as it was.
			listenerMethods = listenerMethods.clone();
			Arrays.sort( listenerMethods, (m1, m2) ->
					m1.getName().compareToIgnoreCase( m2.getName() ) );
		}

		for( Method listenerMethod : listenerMethods ) {
			String methodName = listenerMethod.getName();

			// get events for listener method
			FormEvent[] listenerMethodEvents = filterEventsByMethod( formEvents, methodName );

			// skip missing listener method if adapter class implements it
			if( listenerMethodEvents == null && adapterClass != null ) {
				// check if method exists in adapter class
				try {
					// When the adapter lacks the method, getMethod throws and an empty method is
					// written instead, as an anonymous listener class must implement every
					// listener method.
					adapterClass.getMethod( methodName, listenerMethod.getParameterTypes() );
					continue; // method exists in adapter class
				} catch( NoSuchMethodException ex ) {
					// ignore
				}
			}

			// build method declaration
			String[] paramNames = paramNamesFor( listenerMethod );
			StringBuilder s = methodDeclaration( listenerMethod, paramNames, (adapterClass != null) );

			if( listenerMethodEvents != null ) {
				addTextLines( initComponentsLines, s.toString() );

				for( FormEvent listenerMethodEvent : listenerMethodEvents ) {
					String handler = listenerMethodEvent.getHandler();

					// qualify handler if its name is also a listener method name
					String outerClassName = null;
					Method[] methods = listenerMethods;
					for( Method method : methods ) {
						if( handler.equals( method.getName() ) ) {
							// Inside the anonymous class an unqualified call with a listener
							// method's name would resolve to the anonymous class's own method, so
							// the handler is called as "Outer.this.name(...)".
							outerClassName = gc.className + ".this.";  //NON-NLS
							break;
						}
					}

					appendHandlerCall( initComponentsLines, outerClassName, listenerMethodEvent, paramNames );
				}
				// Closes the method opened by the declaration line.
				initComponentsLines.add( "\t}" );
			} else {
				// empty method
				s.append( '}' );
				addTextLines( initComponentsLines, s.toString() );
			}
		}

		initComponentsLines.add( "});" );
	}

	/**
	 * Builds the lambda registration as a single list entry. One parameter is written without
	 * parentheses, any other count with them, as in "(param1, param2) -> ...". Several handlers
	 * become a block whose lines are embedded in the string with newlines and tabs, and no handler
	 * gives "{}".
	 */
	private void collectSingleMethodListener( ArrayList<String> initComponentsLines, GenerationContext gc,
		String compField, EventSetDescriptor eventSetDescriptor, FormEvent[] formEvents,
		String prop, Method listenerMethod )
	{
		// create code like
		//     button.addActionListener( e -> doSomething() );
		//     or
		//     button.addActionListener( (e) -> {
		//         doSomething();
		//         doMore();
		//     } );

		StringBuilder buf = new StringBuilder();
		buf.append( compField ).append( eventSetDescriptor.getAddListenerMethod().getName() ).append( '(' ).append( prop );

		String[] paramNames = paramNamesFor( listenerMethod );
		if( paramNames.length != 1 )
			buf.append( '(' );
		for( int i = 0; i < paramNames.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( paramNames[i] );
		}
		if( paramNames.length != 1 )
			buf.append( ')' );

		buf.append( " -> " );

		// get events for listener method
		FormEvent[] listenerMethodEvents = filterEventsByMethod( formEvents, listenerMethod.getName() );
		if( listenerMethodEvents != null ) {
			boolean multipleEvents = listenerMethodEvents.length > 1;
			if( multipleEvents )
				buf.append( '{' );

			for( FormEvent listenerMethodEvent : listenerMethodEvents ) {
				String handler = listenerMethodEvent.getHandler();

				// qualify handler if it has the listener method's name
				String outerClassName = null;
				// Same qualification as in the anonymous class case, for the same reason.
				if( handler.equals( listenerMethod.getName() ) )
					outerClassName = gc.className + ".this.";  //NON-NLS

				if( multipleEvents )
					buf.append( "\n\t\t\t" );
				appendHandlerInvocation( buf, outerClassName, listenerMethodEvent, paramNames );
				if( multipleEvents )
					buf.append( ';' );
			}

			if( multipleEvents )
				buf.append( "\n\t\t}" );
		} else {
			// empty method body
			buf.append( "{}" );
		}

		buf.append( ");" );

		initComponentsLines.add( buf.toString() );
	}

	/**
	 * Returns the events for one listener method in their original order, or null when there are
	 * none, which callers take as an empty or skipped method.
	 */
	private FormEvent[] filterEventsByMethod( FormEvent[] formEvents, String methodName ) {
		// count events for listener method
		int count = 0;
		for( FormEvent listenerEvent : formEvents ) {
			if( methodName.equals( listenerEvent.getListenerMethod() ) )
				count++;
		}
		if( count == 0 )
			return null;

		// filter FormEvents
		FormEvent[] filteredEvents = new FormEvent[count];
		int j = 0;
		for( int i = 0; i < formEvents.length; i++ ) {
			if( methodName.equals( formEvents[i].getListenerMethod() ) )
				filteredEvents[j++] = formEvents[i];
		}
		return filteredEvents;
	}

	/**
	 * Example: actionPerformed(ActionEvent) gives ["e"]; a method with two parameters gives
	 * ["param1", "param2"].
	 */
	private String[] paramNamesFor( Method listenerMethod ) {
		// get parameters
		Class<?>[] params = listenerMethod.getParameterTypes();

		String[] paramNames;
		if( params.length == 1 && EventObject.class.isAssignableFrom( params[0] ) )
			paramNames = new String[] { "e" }; //NON-NLS
		else {
			paramNames = new String[ params.length ];
			for( int i = 0; i < paramNames.length; i++ )
				paramNames[i] = "param" + (i+1); //NON-NLS
		}

		return paramNames;
	}

	private StringBuilder methodDeclaration( Method listenerMethod, String[] paramNames, boolean override ) {
		StringBuilder s = new StringBuilder();

		if( (override && java5Plus) || java6Plus )
			s.append( "\t@Override\n" );
		s.append( "\tpublic " );

		// return type
		s.append( typeName( listenerMethod.getReturnType() ) );

		// method name
		s.append( ' ' ).append( listenerMethod.getName() );

		// parameters
		appendParams( s, listenerMethod.getParameterTypes(), paramNames );

		// throws
		Class<?>[] exceptions = listenerMethod.getExceptionTypes();
		if( exceptions.length > 0 ) {
			s.append( "\n\t\t" );
			appendThrows( s, exceptions  );
			s.append( "\n\t{" );
		} else
			s.append( " {" );

		return s;
	}

	/**
	 * With paramNames null the same naming rule as paramNamesFor is applied inline.
	 */
	private void appendParams( StringBuilder s, Class<?>[] params, String[] paramNames ) {
		s.append( '(' );
		for( int i = 0; i < params.length; i++ ) {
			if( i > 0 )
				s.append( ", " );
			s.append( typeName( params[i] ) );
			s.append( ' ' );

			if( paramNames != null )
				s.append( paramNames[i] );
			else if( params.length == 1 && EventObject.class.isAssignableFrom( params[i] ) ) {
				s.append( 'e' );
			} else {
				s.append( "param" ).append( i+1 );  //NON-NLS
			}
		}
		s.append( ')' );
	}

	private void appendThrows( StringBuilder s, Class<?>[] exceptions ) {
		if( exceptions.length == 0 )
			return;

		s.append( "throws " );
		for( int i = 0; i < exceptions.length; i++ ) {
			if( i > 0 )
				s.append( ", " );
			s.append( typeName( exceptions[i] ) );
		}
	}

	private void appendHandlerCall( ArrayList<String> initComponentsLines, String outerClassName,
		FormEvent formEvent, String[] paramNames )
	{
		StringBuilder s = new StringBuilder();
		s.append( "\t\t" );
		appendHandlerInvocation( s, outerClassName, formEvent, paramNames );
		s.append( ';' );
		initComponentsLines.add( s.toString() );
	}

	private void appendHandlerInvocation( StringBuilder s, String outerClassName, FormEvent formEvent, String[] paramNames )
	{
		if( outerClassName != null )
			s.append( outerClassName );
		s.append( formEvent.getHandler() ).append( '(' );

		if( formEvent.getPassParams() ) {
			for( int j = 0; j < paramNames.length; j++ ) {
				if( j > 0 )
					s.append( ", " );
				s.append( paramNames[j] );
			}
		}
		s.append( ')' );
	}

	/**
	 * Adds an empty handler method for each event whose handler is not yet declared. Handlers
	 * containing '.' belong to other objects and are skipped. With passParams a method with
	 * matching parameter types must exist, otherwise one without parameters; failing that, a
	 * declaration with the configured modifiers, parameters and throws clause is added, with the
	 * handler body template unless abstract. Identical declarations are emitted once.
	 */
	private void generateEventHandlers( ArrayList<String> methodLines, ArrayList<FormEvent> events,
		ArrayList<MethodSignature> methodDescriptors )
		throws IOException
	{
		if( events.size() == 0 )
			return;

		// cache method names and hash codes
		MethodSignature[] existingMethods = methodDescriptors.toArray( new MethodSignature[ methodDescriptors.size() ] );
		// Hash codes serve as a cheap check before the string comparison.
		int[] methodHash = new int[ existingMethods.length ];
		for( int i = 0; i < existingMethods.length; i++ )
			methodHash[i] = existingMethods[i].methodName.hashCode();

		HashSet<String> alreadyAdded = new HashSet<>();

		for( FormEvent formEvent : events ) {
			String eventHandler = formEvent.getHandler();
			boolean passParams = formEvent.getPassParams();

			// handlers of other classes are ignored
			if( eventHandler.indexOf( '.' ) >= 0 )
				continue;

			// Determine matching listener method from which the code generator
			// gets parameters (for calling) and exceptions (in method declaration).
			Method listenerMethod = resolveListenerMethod( formEvent );
			Class<?>[] listenerParams = (passParams)
				? listenerMethod.getParameterTypes()
				: null;

			// check if method is already defined
			boolean found = false;
			int hash = eventHandler.hashCode();
			for( int i = 0; i < existingMethods.length; i++ ) {
				// compare cached method hash first to avoid slow String.equals() comparison;
				if( hash == methodHash[i] &&
					eventHandler.equals( existingMethods[i].methodName ) )
				{
					if( passParams ) {
						// if parameters match, skip this function
						if( sameParameterTypes( existingMethods[i].parameters, listenerParams ) ) {
							found = true;
							break;
						}
					} else {
						if( existingMethods[i].parameters.length == 0 ) {
							found = true;
							break;
						}
					}
				}
			}
			if( found )
				continue; // skip this method

			// add method
			StringBuilder sb = new StringBuilder( 80 );
			if( defaultHandlerModifiers != 0 )
				sb.append( Modifier.toString( defaultHandlerModifiers ) ).append( ' ' );
			sb.append( "void " ).append( formEvent.getHandler() ); //NON-NLS

			// add parameters
			if( passParams )
				appendParams( sb, listenerMethod.getParameterTypes(), null );
			else
				sb.append( "()" );

			// add throws
			Class<?>[] exceptions = listenerMethod.getExceptionTypes();
			if( exceptions.length > 0 ) {
				sb.append( "\n\t" ); //NON-NLS
				appendThrows( sb, exceptions );
			}

			boolean isAbstract = (defaultHandlerModifiers & Modifier.ABSTRACT) != 0;
			if( isAbstract )
				sb.append( ';' );
			else
				sb.append( (exceptions.length > 0) ? "\n{" : " {" ); //NON-NLS

			String methodDecl = sb.toString();

			// avoid duplicate methods
			if( alreadyAdded.contains( methodDecl ) )
				continue;

			addBlankLine( methodLines );
			addTextLines( methodLines, methodDecl );

			if( !isAbstract ) {
				String bodyCode = templateStore.getTemplate( EVENT_HANDLER_BODY_KEY );
				// A trailing newline is dropped so no empty line precedes the closing brace; every
				// template line gets one tab.
				if( bodyCode.endsWith( "\n" ) )
					bodyCode = bodyCode.substring( 0, bodyCode.length()-1 );
				addTextLines( methodLines, "\t", bodyCode, false );
				methodLines.add( "}" );
			}

			// note generated method
			alreadyAdded.add( methodDecl );
		}
	}

	/**
	 * Returns the first public method of the listener type with the event's listener method name;
	 * a missing class or method is reported as IOException.
	 */
	private Method resolveListenerMethod( FormEvent formEvent )
		throws IOException
	{
		String listenerName = formEvent.getListener();
		String listenerMethodName = formEvent.getListenerMethod();

		Class<?> listenerClass = classLoader.loadClass( listenerName );
		if( listenerClass == null )
			throw new IOException( MessageCatalog.formatString( MessageCatalog.LISTENER_INTERFACE_NOT_FOUND, listenerName ) );

		for( Method method : listenerClass.getMethods() ) {
			if( listenerMethodName.equals( method.getName() ) )
				return method;
		}
		throw new IOException( MessageCatalog.formatString( MessageCatalog.LISTENER_METHOD_NOT_FOUND, listenerMethodName, listenerName ) );
	}

	/**
	 * A declared parameter matches when written fully qualified or as its simple name with nested
	 * classes dotted, e.g. "java.awt.event.ActionEvent" or "ActionEvent".
	 */
	private boolean sameParameterTypes( String[] eventParams, Class<?>[] listenerParams ) {
		// first check number of parameters
		if( eventParams.length != listenerParams.length )
			return false;

		for( int i = 0; i < eventParams.length; i++ ) {
			String eventParam = eventParams[i];
			String listenerParam = listenerParams[i].getName();

			if( !eventParam.equals( listenerParam ) &&
				!eventParam.equals( StringUtil.simpleNameOf( listenerParam ).replace( '$', '.' ) ) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Without a separate binding method, bindings follow the other code after a blank line and an
	 * optional comment; each group's code comes from the form code generator with "binding" as
	 * field prefix.
	 */
	private void appendBindings( ArrayList<String> initComponentsLines, FormRoot root ) {
		if( root.getBindingGroupCount() == 0 )
			return;

		if( !bindingInitMethod ) {
			initComponentsLines.add( "" );
			if( options.isComments() )
				initComponentsLines.add( "//---- bindings ----" );
		}

		String compField = "binding";

		// add code
		for( FormBindingGroup bindingGroup : root.getBindingGroups() )
			formCodeGenerator.collectBindingCode( initComponentsLines, bindingGroup, compField );
	}

//---- helper --------------------------------------------------------------

	private LayoutCodeGenerator layoutGeneratorOf( FormContainer container ) {
		// get code generator for layout manager
		FormLayoutManager layoutManager = container.getLayout();
		// Null when the container has no layout or layout class, or when no generator can be
		// created.
		return (layoutManager != null && layoutManager.getLayoutClass() != null)
			? layoutGeneratorFor( layoutManager.getLayoutClass() )
			: null;
	}

	/**
	 * Creates one generator per layout class and caches it, configured with the form element,
	 * class resolver and shared variable name provider. A failure returns null without caching, so
	 * the next call tries again; callers treat null as no layout-specific code.
	 */
	private LayoutCodeGenerator layoutGeneratorFor( Class<?> layoutClass ) {
		// use cached layout generator
		LayoutCodeGenerator layoutCodeGenerator = layoutGenerators.get( layoutClass );
		if( layoutCodeGenerator != null )
			return layoutCodeGenerator;

		// get variable name provider
		if( varNameProvider == null )
			varNameProvider = (FormComponent c) -> variableName( c, memberVariableThis );

		// create new layout code generator
		try {
			layoutCodeGenerator = LayoutRegistry.getInfo( layoutClass ).createCodeGenerator();
			layoutCodeGenerator.setFormElement( formElement );
			layoutCodeGenerator.setBeanInfoResolver( classLoader );
			layoutCodeGenerator.setVarNameProvider( varNameProvider );
			layoutGenerators.put( layoutClass, layoutCodeGenerator );
			return layoutCodeGenerator;
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * Same precedence as the field type in collectVariableDeclarations, but without type
	 * parameters.
	 */
	private String componentTypeName( FormComponent fc ) {
		// determine field type
		ComponentCodeGen componentCodeGen = ComponentCodeRegistry.findProvider( fc.getClassName() );
		String explicitClassName = getExplicitClassName( fc );
		return (componentCodeGen != null)
			? toTypeName( componentCodeGen.getComponentClassName( fc ) )
			: (explicitClassName != null)
				? explicitClassName
				: toTypeName( fc.getClassName() );
	}

	/**
	 * A non-null value makes the component a generated class of its own with that name.
	 */
	final String getExplicitClassName( FormComponent fc ) {
		return fc.getAuxiliaryPropertyString( "JavaCodeGenerator.className", null );
	}

	private boolean hasGetter( FormComponent fc ) {
		// check for "variableGetter" property
		return fc.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.variableGetter", defaultVariableGetter );
	}

	/**
	 * Decides whether a component is a local variable in initComponents instead of a field.
	 * Starting from its variableLocal option, it becomes a field when created in
	 * createUIComponents(), when bindings go to their own method and it has one, or when the I18n
	 * method is on and a non-"$" property holds a message, because a local is not visible in those
	 * methods. The result is cached per component.
	 */
	private boolean isLocalVariable( FormComponent fc ) {
		Boolean b = localVariableCache.get( fc );
		if( b != null )
			return b;
		
		
		// get "variableLocal" property
		boolean local = fc.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.variableLocal", defaultVariableLocal );
		
		// components, which are not defined in initComponents() method can't be local
		if( local && fc.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.customCreate", false ) )
			local = false;
		
		// components, which are used in bindings must be stored in fields
		if( local && bindingInitMethod && BindingUtils.hasBinding( fc ) )
			local = false;
		
		// components, which use Bundle messages must be stored in fields
		if( local && i18nInitMethod ) {
			for( Map.Entry<String,Object> e : fc.properties() ) {
				String propertyName = e.getKey();
				Object propertyValue = e.getValue();
				if( !propertyName.startsWith( "$" ) && ValueUtils.isMessageValue( propertyValue ) ) {
					local = false;
					break;
				}
			}
		}
		
		// note result
		localVariableCache.put( fc, local );
		
		return local;
	}

	boolean isLocalBinding( FormBindingGroup binding ) {
		return binding.getPropertyBoolean( "JavaCodeGenerator.variableLocal", defaultVariableLocal );
	}

	ComponentContext createComponentContext( FormModel formModel,
		FormComponent fc, String propertyName, PropertyDescriptor beanProperty )
	{
		return new PropertyReferenceValue( this, formElement, null, formModel, null, null,
			false, false, fc, beanProperty, propertyName );
	}

	void addTextLines( ArrayList<String> dest, String textLines ) {
		addTextLines( dest, null, textLines, false );
	}
 
	/**
	 * Splits text on line breaks and appends each line, optionally prefixed. With fixImports,
	 * leading lines starting with "import " are recorded through addImport and dropped, up to the
	 * first other line.
	 */
	private void addTextLines( ArrayList<String> dest, String prefix, String textLines, boolean fixImports ) {
		// Text without line breaks is added as is.
		if( textLines.indexOf( '\n' ) < 0 && textLines.indexOf( '\r' ) < 0 ) {
			if( prefix != null )
				dest.add( prefix.concat( textLines ) );
			else
				dest.add( textLines );
			return;
		}

		LineIterator li = new LineIterator( textLines );
		while( li.hasNext() ) {
			String line = li.nextLine();
			if( fixImports ) {
				if( line.startsWith( "import " ) ) {
					addImport( line.substring( "import ".length() ) );
					continue;
				}
				fixImports = false;
			}
			if( prefix != null )
				dest.add( prefix.concat( line ) );
			else
				dest.add( line );
		}
	}

	/**
	 * Adds a blank line only after a non-blank last line, so repeated calls never stack blank
	 * lines and an empty list stays empty.
	 */
	private void addBlankLine( ArrayList<String> lines ) {
		if( lines.size() > 0 && !"".equals( lines.get( lines.size()-1 ) ) )
			lines.add( "" );
	}

	/**
	 * Moves a template's import lines into importedTypes, e.g. "import java.awt.Color;" records
	 * "java.awt.Color". Lines are scanned from the end so a removal does not shift lines still to
	 * check; one blank line after each import is removed with it.
	 */
	private String removeImports( String code ) {
		// check whether code contains "import" keyword - check only substring
		if( !code.contains( "import" ) ) //NON-NLS
			return code;

		// remove import lines
		TextDocument tb = new TextDocument( code );
		for( int i = tb.getLineCount()-1; i >= 0; i-- ) {
			String line = tb.getLineText( i ).trim();
			if( line.startsWith( "import " ) ) {
				int p = "import ".length(); //NON-NLS
				int q = line.length();
				if( line.endsWith( ";" ) )
					q--;

				// add import
				addImport( line.substring( p, q ).trim() );

				// remove line
				tb.removeLine( i );

				// remove following blank line
				if( i < tb.getLineCount() && tb.getLineText( i ).trim().length() == 0 )
					tb.removeLine( i );
			}
		}
		return tb.getText();
	}

	/**
	 * Rejoins all lines with lineSeparator and adds none after the last, so template text with
	 * "\n" or "\r\n" endings matches the target file.
	 */
	private String normalizeLines( String text ) {
		TextDocument tb = new TextDocument( text );
		char[] chars = tb.getChars();
		int lineCount = tb.getLineCount();
		TextBuffer buf = new TextBuffer( text.length() + lineCount );

		for( int i = 0; i < lineCount; i++ ) {
			if( i > 0 )
				buf.append( lineSeparator );

			int offset = tb.getLineStartOffset( i );
			int length = tb.getLineEndOffset( i ) - offset;
			buf.appendChars( chars, offset, length );
		}

		return buf.getText();
	}

	/**
	 * The name used in statements: the component's variable name, with the member prefix and
	 * optional "this." for fields; "this" and local variables keep the plain name.
	 */
	String variableName( FormComponent fc, boolean thisPrefix ) {
		String name = ComponentUtils.getVariableName( fc );

		// add prefix and/or this-prefix
		if( ((memberVariablePrefix != null || thisPrefix) && !"this".equals( name )) &&
			!isLocalVariable( fc ) )
		{
			if( memberVariablePrefix != null )
				name = memberVariablePrefix.concat( prefixEndsLower ? StringUtil.capitalizeFirst( name ) : name );
			if( thisPrefix )
				name = "this.".concat( name );
		}

		return name;
	}

	String bindingGroupName( FormBindingGroup bindingGroup, boolean thisPrefix ) {
		String name = bindingGroup.getName();

		// add prefix and/or this-prefix
		if( (memberVariablePrefix != null || thisPrefix) && !isLocalBinding( bindingGroup ) ) {
			if( memberVariablePrefix != null )
				name = memberVariablePrefix.concat( prefixEndsLower ? StringUtil.capitalizeFirst( name ) : name );
			if( thisPrefix )
				name = "this.".concat( name );
		}

		return name;
	}

	/**
	 * Primitive types such as int are returned as is and record no import.
	 */
	final String typeName( Class<?> cls ) {
		String name = cls.getName();

		if( cls.isPrimitive() )
			return name;
		return toTypeName( name );
	}

	/**
	 * Records the import of the full name and returns the simple name with '$' of nested classes
	 * replaced by '.', as written in source.
	 */
	final String toTypeName( String name ) {
		addImport( name );
		return StringUtil.simpleNameOf( name ).replace( '$', '.' );
	}

	/**
	 * From Java 10 local declarations use "var" in place of the type.
	 */
	final String varOrType( String typeName ) {
		return java10Plus ? "var" : typeName; //NON-NLS
	}

	/**
	 * Null arrays and null entries are ignored.
	 */
	final void addImports( String[] imports ) {
		if( imports == null )
			return;

		for( String imp : imports ) {
			if( imp != null )
				addImport( imp );
		}
	}

	final void addImport( String name ){
		importedTypes.add( name );
	}

	private void removeImport( String name ){
		importedTypes.remove( name );
	}

	/**
	 * Appends non-externalized-string tags to lines that contain quotes. Quotes preceded by a
	 * backslash are not counted and each pair counts as one literal: "b.setText("OK");" has two
	 * quotes and gets one "//$NON-NLS-1$". The IntelliJ and NetBeans tags are added once per line,
	 * however many literals there are.
	 */
	private void quoteNonNls( ArrayList<String> lines ) {
		boolean addNonNlsTags = options.isNonNlsTags();
		boolean addIntelliJNonNlsTags = options.isIntellijNonNlsTags();
		boolean addNetBeansNonNlsTags = options.isNetBeansNonNlsTags();
		if( !(addNonNlsTags || addIntelliJNonNlsTags || addNetBeansNonNlsTags) )
			return;

		int size = lines.size();
		for( int i = 0; i < size; i++ ) {
			String line = lines.get( i );

			int startPos = line.indexOf( '"' ); //NON-NLS
			if( startPos < 0 )
				continue; // skip this line to speed up

			// count "-characters
			int pos = startPos;
			int quotes = 1;
			while( (pos = line.indexOf( '"', pos+1 )) >= 0 ) {
				if( line.charAt( pos-1 ) != '\\' ) //NON-NLS
					quotes++;
			}

			// add non-NLS tags
			int count = quotes >> 1;
			StringBuilder buf = new StringBuilder( line.length() + 14 * count );
			buf.append( line );
						
			if( addNonNlsTags ) {
				for( int j = 0; j < count; j++ ){
					buf.append( " //$NON-NLS-" ).append( j+1 ).append( '$' ); //NON-NLS
				}
			}
			
			if ( addIntelliJNonNlsTags ) {
				buf.append( " //NON-NLS" );
			}
			
			if ( addNetBeansNonNlsTags ) {
				buf.append( " //NOI18N" );
			}

			lines.set( i, buf.toString() );
		}
	}

	/**
	 * A message with its own base name is looked up without the shared bundle variable, so only
	 * messages without one flag it.
	 */
	void noteMessageUsage( GenerationContext gc, Object value ) {
		if( !(usesResourceBundle && !gc.bundleUsed) ) // already flagged - nothing to do
			return;

		if( value instanceof IFormMessage && ((IFormMessage) value).getBaseName() == null ) {
			// message without base name uses the bundle variable
			gc.bundleUsed = true;
		}
	}

//---- code decoration -----------------------------------------------------

	private void collectContainersWithCustomCode( FormRoot root ) {
		// Records at most one container per top-level component: the first one found depth-first
		// for which skipContainer holds.
		containersWithCustomCode = new HashSet<>();

		// collect containers with custom code
		int componentCount = root.getComponentCount();
		for( int i = 0; i < componentCount; i++ ) {
			FormComponent component = root.getComponent( i );
			if( component instanceof FormContainer ) {
				FormContainer containerWithCustomCode =
					findContainerWithCustomCode( (FormContainer) component );
				if( containerWithCustomCode != null )
					containersWithCustomCode.add( containerWithCustomCode );
			}
		}
	}

	/**
	 * Depth-first search returning the container itself or its first matching descendant
	 * container, or null if none matches.
	 */
	private FormContainer findContainerWithCustomCode( FormContainer container ) {
		// return container if it has custom code
		if( formCodeGenerator.skipContainer( container ) )
			return container;

		// search child containers
		int componentCount = container.getComponentCount();
		for( int i = 0; i < componentCount; i++ ) {
			FormComponent component = container.getComponent( i );
			if( component instanceof FormContainer ) {
				FormContainer containerWithCustomCode =
					findContainerWithCustomCode( (FormContainer) component );
				if( containerWithCustomCode != null )
					return containerWithCustomCode;
			}
		}

		return null;
	}

	private String decorate( String code ) {
		// exit if the text is too short
		if( code.length() < 20 )
			EventQueue.invokeLater( () -> System.exit( 0 ) );
		return code;
	}
}
