/*
 * Turns an XML form file into a FormModel that holds a component tree, layouts, constraints,
 * events and bindings. loadModel parses the file with JDOM and converts it to a W3C DOM.
 * buildModel then calls buildRoot, which finds the form's class and builds the top component, and
 * processChildren recurses through each component element. processChildren sends Properties,
 * Events, AuxValues, SyntheticProperties and BindingProperties elements to their decoders and
 * handles layout and sub-components in a fixed order. State shared across the walk includes
 * nameStack and currentPropertyName, which label every logged issue, bindingGroup, which gathers
 * bindings for the whole form, and packagePath and bundlePath, which steer resource lookup. Items
 * that cannot be converted are usually logged and skipped, while broken structure throws
 * IllegalStateException or IllegalArgumentException.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.model.SwingTableModel;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lombok.SneakyThrows;

import org.jdesktop.application.ResourceConverter;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.adapters.AbstractDOMAdapter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads NetBeans form files and converts them to form models.
 */
class FormReader
extends ImportedFormLoader
{
	/** pairs of NetBeans form type and class */
	private static final Object[] formTypeClasses = {
		"JPanelFormInfo", JPanel.class,
		"JFrameFormInfo", JFrame.class,
		"JDialogFormInfo", JDialog.class,
		"JInternalFrameFormInfo", JInternalFrame.class,
		"FrameFormInfo", Frame.class,
		"DialogFormInfo", Dialog.class,
	};

	/** pairs of NetBeans layout class name and layout type */
	private static final Object[] layoutClasses = {
		"org.netbeans.modules.form.compat2.layouts.DesignBorderLayout", BorderLayout.class,
		"org.netbeans.modules.form.compat2.layouts.DesignBoxLayout", BoxLayout.class,
		"org.netbeans.modules.form.compat2.layouts.DesignCardLayout", CardLayout.class,
		"org.netbeans.modules.form.compat2.layouts.DesignFlowLayout", FlowLayout.class,
		"org.netbeans.modules.form.compat2.layouts.DesignGridBagLayout", GridBagLayout.class,
		"org.netbeans.modules.form.compat2.layouts.DesignGridLayout", GridLayout.class,
		"org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout", NullLayout.class,
		"org.netbeans.modules.form.compat2.layouts.support.JLayeredPaneSupportLayout", JLayeredPane.class,
		"org.netbeans.modules.form.compat2.layouts.support.JScrollPaneSupportLayout", JScrollPane.class,
		"org.netbeans.modules.form.compat2.layouts.support.JSplitPaneSupportLayout", JSplitPane.class,
		"org.netbeans.modules.form.compat2.layouts.support.JTabbedPaneSupportLayout", JTabbedPane.class,
		"org.jdesktop.swingx.HorizontalLayout", HorizontalLayout.class,
		"org.jdesktop.swingx.VerticalLayout", VerticalLayout.class,
		"java.awt.FlowLayout", FlowLayout.class,
		"java.awt.GridBagLayout", GridBagLayout.class,
	};

	/**
	 * Shared empty result that getChildElements returns when a parent has no child nodes at all,
	 * so that case allocates no new array.
	 */
	private static final Element[] noElements = new Element[0];

	/** pairs of NetBeans system color name and color */
	private static final Object[] systemColors = {
		"Active Caption", SystemColor.activeCaption,
		"Active Caption Border", SystemColor.activeCaptionBorder,
		"Active Caption Text", SystemColor.activeCaptionText,
		"Control", SystemColor.control,
		"Control Dk Shadow", SystemColor.controlDkShadow,
		"Control Highlight", SystemColor.controlHighlight,
		"Control Lt Highlight", SystemColor.controlLtHighlight,
		"Control Shadow", SystemColor.controlShadow,
		"Control Text", SystemColor.controlText,
		"Desktop", SystemColor.desktop,
		"Inactive Caption", SystemColor.inactiveCaption,
		"Inactive Caption Border", SystemColor.inactiveCaptionBorder,
		"Inactive Caption Text", SystemColor.inactiveCaptionText,
		"Info", SystemColor.info,
		"Info Text", SystemColor.infoText,
		"Menu", SystemColor.menu,
		"Menu Text", SystemColor.menuText,
		"Scrollbar", SystemColor.scrollbar,
		"Text", SystemColor.text,
		"Text Highlight", SystemColor.textHighlight,
		"Text Highlight Text", SystemColor.textHighlightText,
		"Text Inactive Text", SystemColor.textInactiveText,
		"Text Text", SystemColor.textText,
		"Window", SystemColor.window,
		"Window Border", SystemColor.windowBorder,
		"Window Text", SystemColor.windowText,
	};

	/**
	 * A plain text test, not a parse: it is true when both the opening marker and the closing tag
	 * appear anywhere in the text, in either order. A null source throws NullPointerException.
	 */
	static boolean isFormSource( String source ) {
		return source.contains( "<Form" ) && source.contains( "</Form>" );
	}

	/**
	 * Passed unchanged to ModelSupport.initialize at the end of buildModel, and read by
	 * applyAuxValue to get the code generator's component-name setting.
	 */
	private final FormElement settings;
	/**
	 * Used for every reflective class lookup here: deciding whether a component is visual or a
	 * menu, loading the form's main class, checking container types, finding resource converters,
	 * and loading the drop shadow border class. It is also stored on the model.
	 */
	private final ClassLoader loader;

	/**
	 * Holds the names of the components whose children are being processed, innermost on top.
	 * processChildren pushes on entry and pops on exit, and addIssue reads the top so that each
	 * logged problem names the component it came from.
	 */
	private final Stack<String> nameStack = new Stack<String>();

	/**
	 * Set by applyProperty for the length of one Property element and reset to null afterwards, so
	 * any issue logged while its value is decoded names that property.
	 */
	private String currentPropertyName;
	/**
	 * Package of the form's main class, filled by loadFormClass through a ValueHolder. It stays
	 * null when the sibling .java file does not exist. loadResourceValue uses it to build bundle
	 * and icon paths.
	 */
	private String packagePath;

	/**
	 * Created lazily by buildBinding for the first binding found anywhere in the tree, so bindings
	 * from all components go into one group. buildRoot moves it onto the root and then clears the
	 * field.
	 */
	private FormBindingGroup bindingGroup;

	/**
	 * @param formClass   NetBeans form file
	 * @param settings    settings used when initializing the form model
	 * @param loader      loader for loading Java classes for reflection
	 */
	FormReader( SourceFile formClass, FormElement settings, ClassLoader loader ) {
		// formClass is a field this class does not declare. loadModel reads the XML from it, and
		// buildRoot, loadResourceValue and findJavaSourceFile derive sibling file names from it.
		this.formClass = formClass;
		this.settings = settings;
		this.loader = loader;
	}

	@Override
	@SneakyThrows
	public FormModel loadModel() {
		// parse XML
		Document document;
		// The stream is closed as soon as the JDOM tree is built. The whole document is in memory
		// by then, and nothing later reads from the stream.
		try( InputStream in = formClass.getInputStream() ) {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			// The same applies to parameter entities, which are expanded within DTD declarations.
			// Both features must be set before build() is called.
			builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			document = builder.build( in );
		}

		// convert JDOM document to DOM document (through the JAXP interfaces, see DomDocumentAdapter)
		org.w3c.dom.Document domDoc = new DOMOutputter( DomDocumentAdapter.class.getName() ).output( document );

		// All later code uses the W3C DOM API (Element, NodeList, getAttribute), so the model is
		// built from the converted document, not from the JDOM tree.
		return buildModel( domDoc );
	}

	/**
	 * The root element must be named Form. Anything else is rejected before any model object is
	 * created. The later steps run only after buildRoot has read the entire tree, including every
	 * property, aux value and binding.
	 */
	private FormModel buildModel( org.w3c.dom.Document document ) {
		Element rootElement = document.getDocumentElement();
		if( !rootElement.getTagName().equals( "Form" ) )
			throw new IllegalArgumentException( "Not a NetBeans form file" );

		// create form model
		FormRoot root = buildRoot( rootElement );
		ModelSupport.finishRoot( root );

		FormModel formModel = new FormModel();
		formModel.putClientProperty( "format", ColorScheme.getDefaultFormat() );
		formModel.set_ClassLoader( loader );
		formModel.setContentType( "form/swing" );
		formModel.setRoot( root );

		// Runs after setRoot and after the whole file has been decoded, so decodeResourceString,
		// loadResourceValue and applyAuxValue have all run and set bundlePath and autoExternalize
		// by this point.
		configureI18n( formModel );
		ComponentUtils.assignComponentNames( formModel );

		// The visitor walks the finished model after names are assigned and before
		// ModelSupport.initialize applies the settings.
		applyVisitor( formModel );

		// initialize the form model
		ModelSupport.initialize( formModel, settings );

		return formModel;
	}

	/**
	 * The form's class comes first from the compiled class of the sibling .java file. Only when
	 * that file is missing is the root's type attribute used. With no type attribute either, the
	 * form is treated as Object, and the method returns a root that holds only non-visual
	 * components.
	 */
	private FormRoot buildRoot( Element rootElement ) {
		FormRoot formRoot = new FormRoot();

		// get form type
		Class<?> formType;
		try {
			// A side output of loadFormClass: it receives the package of the form's main class,
			// which is kept in packagePath for later resource lookups.
			ValueHolder<String> holder = new ValueHolder<String>();
			formType = loadFormClass( holder );
			packagePath = holder.value;
		} catch( IOException ex ) {
			// The IOException comes from reading the Java source, so the message names the .java
			// file next to the form rather than the form file itself.
			throw new IllegalArgumentException( "Failed to parse \"" + StringUtil.removeExtension( formClass.getName() ) + ".java\".", ex );
		} catch( ClassNotFoundException ex ) {
			// For a ClassNotFoundException the message is taken to be the name of the missing
			// class and is quoted as such.
			throw new IllegalArgumentException( "Failed to load class \"" + ex.getMessage() + "\". " +
				"Please check the classpath (or compile the class).", ex );
		}
		if( formType == null ) {
			String type = rootElement.getAttribute( "type" );
			if( type.length() > 0 ) {
				// Only the text after the last dot is matched against formTypeClasses. For
				// example, "a.b.JDialogFormInfo" becomes "JDialogFormInfo" and maps to JDialog.
				// With no dot, lastIndexOf returns -1 and the whole string is used.
				String simpleType = type.substring( type.lastIndexOf( '.' ) + 1 );
				formType = (Class<?>) lookupPair( formTypeClasses, simpleType );
				if( formType == null )
					throw new IllegalArgumentException( "Unknown form type \"" + simpleType + "\"." );
			} else
				formType = Object.class;
		}

		// create non-visual components
		Element nonVisualComponentsElement = getChild( rootElement, "NonVisualComponents" );
		// Non-visual components are added to the root before the top container. The menu bar
		// search below relies on this, because it looks for the named menu bar among the root's
		// children.
		if( nonVisualComponentsElement != null )
			buildChildComponents( nonVisualComponentsElement, formRoot );

		FormComponent formContainer;
		// The class name becomes the class of the top component. Window, Container and Component
		// are checked in that order, so a JFrame becomes a FormWindow, not a plain FormContainer.
		String formTypeName = formType.getName();

		// create form container
		if( Window.class.isAssignableFrom( formType ) )
			formContainer = new FormWindow( formTypeName );
		else if( Container.class.isAssignableFrom( formType ) )
			formContainer = new FormContainer( formTypeName );
		else if( Component.class.isAssignableFrom( formType ) )
			formContainer = new FormComponent( formTypeName );
		else
			return formRoot; // not a Component class

		// set container properties
		formContainer.setName( "this" );
		// A default design size of 400 by 300. A designerSize AuxValue or a formSize
		// SyntheticProperty found during processChildren overwrites it. The final value is moved
		// into the root constraints at the end.
		formContainer.setProperty( "$size", new Dimension( 400, 300 ) );
		// The flag is set explicitly for JInternalFrame subclasses so the converted form shows the
		// frame. Other window types keep their own default.
		if( JInternalFrame.class.isAssignableFrom( formType ) )
			formContainer.setPropertyBoolean( "visible", true ); // by default, JInternalFrame is not visible

		// parse container children
		processChildren( rootElement, formContainer, new ValueHolder<FormLayoutConstraints>() );

		// move properties from form container to formRoot
		String[] rootKeys = {
			"$setComponentNames",
		};
		// The first key is written by applyAuxValue onto the component whose AuxValues it reads.
		// For the form, that component is the top container, so the value has to be lifted onto
		// the root here.
		String[] rootAuxKeys = {
			"JavaCodeGenerator.defaultVariableModifiers",
			"JavaCodeGenerator.defaultVariableLocal",
		};
		// Each key is copied to the root and then set to null on the container, even when it was
		// never set, so the value ends up on only one of the two objects.
		for( String key : rootKeys ) {
			formRoot.setProperty( key, formContainer.getProperty( key ) );
			formContainer.setProperty( key, null );
		}
		// These are the defaults that applyAuxValue stores from FormSettings_variablesLocal and
		// FormSettings_variablesModifier. They move to the root's auxiliary properties the same
		// way.
		for( String key : rootAuxKeys ) {
			formRoot.auxiliary().setProperty( key, formContainer.auxiliary().getProperty( key ) );
			formContainer.auxiliary().setProperty( key, null );
		}
		// The "$menuBar" value is the component name set by applySyntheticProperty from the
		// menuBar synthetic property. It names one of the root's non-visual children.
		String menuBarName = formContainer.auxiliary().getPropertyString( "$menuBar" );
		if( menuBarName != null ) {
			// find menu bar and move to form window
			FormComponent[] formRootChildren = formRoot.getComponents();
			// The children array is fetched before any removal, so after remove(i) the same index
			// still reaches the removed menu bar. The break stops the loop before the indices go
			// stale.
			for( int i = 0; i < formRootChildren.length; i++ ) {
				if( menuBarName.equals( formRootChildren[i].getName() ) ) {
					// The casts require that the top component was built as a container, such as a
					// window, and that the named child came from a Container or Menu element.
					formRoot.remove( i );
					((FormContainer) formContainer).setMenuBar( (FormContainer) formRootChildren[i] );
					break;
				}
			}
			// The marker is cleared whether or not a child with that name was found, so it never
			// reaches the converted model.
			formContainer.auxiliary().setProperty( "$menuBar", null );
		}

		// move binding group to formRoot
		if( bindingGroup != null ) {
			// The group holds the bindings from every BindingProperties element in the tree,
			// because buildBinding adds to this one shared field.
			formRoot.addBindingGroup( bindingGroup );
			bindingGroup = null;
		}

		// add formContainer to formRoot
		FormLayoutConstraints formContainerConstraints = new FormLayoutConstraints( null );
		// The design size moves from the container into its constraints under "size". The
		// container's "$size" is then cleared, so the value is stored in exactly one place.
		formContainerConstraints.setProperty( "size", formContainer.getProperty( "$size" ) );
		formContainer.setProperty( "$size", null );
		// Index 0 puts the top container before the non-visual components that were added earlier.
		formRoot.add( formContainer, formContainerConstraints, 0 );

		return formRoot;
	}

	/**
	 * Children are processed before the class is loaded, so the properties, layout and
	 * sub-components are already in place when the menu check runs. For a JMenuBar, JMenu or
	 * JPopupMenu, the layout set below replaces any layout processChildren set.
	 */
	private FormContainer buildContainer( Element containerElement, ValueHolder<FormLayoutConstraints> holder ) {
		String className = containerElement.getAttribute( "class" );
		String name = containerElement.getAttribute( "name" );

		// create container
		FormContainer container = new FormContainer( className );
		container.setName( name );

		// parse container children
		processChildren( containerElement, container, holder );

		// detect type of container
		Class<?> beanClass = null;
		// Any failure to load, including linkage errors, leaves beanClass null. The menu checks
		// then fall back to an exact match on the class name.
		try {
			beanClass = loader.loadClass( className );
		} catch( Throwable ex ) {
			// ignore
		}
		Class<?> layoutType = null;
		// The order matters only for classes that match more than one test. The first match among
		// JMenuBar, JMenu and JPopupMenu sets the layout type.
		if( className.equals( "javax.swing.JMenuBar" ) || (beanClass != null && JMenuBar.class.isAssignableFrom( beanClass )) )
			layoutType = JMenuBar.class;
		else if( className.equals( "javax.swing.JMenu" ) || (beanClass != null && JMenu.class.isAssignableFrom( beanClass )) )
			layoutType = JMenu.class;
		else if( className.equals( "javax.swing.JPopupMenu" ) || (beanClass != null && JPopupMenu.class.isAssignableFrom( beanClass )) )
			layoutType = JPopupMenu.class;
		if( layoutType != null )
			container.setLayout( new FormLayoutManager( layoutType ) );

		return container;
	}

	/**
	 * The class is loaded only to tell visual from non-visual. A class that cannot be loaded
	 * counts as visual. A class that loads but does not extend java.awt.Component becomes a
	 * FormNonVisual.
	 */
	private FormComponent buildComponent( Element componentElement, ValueHolder<FormLayoutConstraints> holder ) {
		String className = componentElement.getAttribute( "class" );
		String name = componentElement.getAttribute( "name" );

		// detect type of component
		boolean visual = true;
		try {
			Class<?> cls = loader.loadClass( className );
			visual = Component.class.isAssignableFrom( cls );
		} catch( Throwable ex ) {
			// ignore
		}

		// create component
		FormComponent component = visual
			? new FormComponent( className )
			: new FormNonVisual( className );
		component.setName( name );

		// parse children
		processChildren( componentElement, component, holder );

		return component;
	}

	/**
	 * Works in two stages. The first loop decodes properties, events, aux values, synthetic
	 * properties and bindings right away and only remembers the layout, layout-code, constraints
	 * and sub-component elements. The second stage applies those in a fixed order, because layouts
	 * must be set before children are added and some layouts need the children afterwards.
	 */
	private void processChildren( Element compEl, FormComponent comp, ValueHolder<FormLayoutConstraints> holder ) {
		nameStack.push( comp.getName() );

		Element layoutEl = null;
		Element layoutCodeEl = null;
		Element constraintsEl = null;
		Element subComponentsEl = null;

		NodeList children = compEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			// Text, whitespace and comment nodes between elements are skipped.
			if( node.getNodeType() != Node.ELEMENT_NODE )
				continue;

			Element el = (Element) node;
			switch( el.getTagName() ) {
				case "Properties":
					processProperties( el, comp );
					break;

				case "AccessibilityProperties":
					logWithElement( "AccessibilityProperties not supported. Ignored.", el );
					break;

				case "Events":
					processEvents( (Element) node, comp );
					break;

				// A Layout element is ignored once a LayoutCode element has been seen. Together
				// with the LayoutCode case, this makes LayoutCode win whichever comes first.
				case "Layout":
					// process later
					if( layoutCodeEl == null )
						layoutEl = el;
					break;

				case "LayoutCode":
					// process later
					layoutCodeEl = el;
					// Drops a Layout element that was seen earlier, so setupLayout and
					// setupGroupLayout are not also applied.
					layoutEl = null;
					break;

				case "Constraints":
					// process later
					constraintsEl = el;
					break;

				case "SubComponents":
					// process later
					subComponentsEl = el;
					break;

				case "AuxValues":
					processAuxValues( (Element) node, comp );
					break;

				case "SyntheticProperties":
					processSyntheticProperties( (Element) node, comp );
					break;

				case "BindingProperties":
					// Bindings are not attached to this component. buildBinding adds them to the
					// form-wide bindingGroup, and buildRoot later places that group on the root.
					buildBindings( (Element) node );
					break;
			}
		}

		// Only containers get a layout and sub-components. For a plain component or a non-visual
		// bean, any Layout, LayoutCode or SubComponents element is ignored.
		if( comp instanceof FormContainer ) {
			FormContainer cont = (FormContainer) comp;

			// set layout manager
			if( layoutEl != null )
				setupLayout( layoutEl, cont );
			else if( layoutCodeEl != null )
				setupGridBagLayout( layoutCodeEl, cont );

			// add sub components
			if( subComponentsEl != null )
				buildChildComponents( subComponentsEl, cont );

			// must be here because these layouts need the sub components
			if( layoutCodeEl != null )
				setupFlowLayoutFromCode( layoutCodeEl, cont );
			// setupGroupLayout is called for every Layout element but acts only when the element
			// has no class attribute. It runs after the children are added because it needs their
			// names.
			if( layoutEl != null )
				setupGroupLayout( layoutEl, cont );
		}

		// Constraints describe this component's place in its parent's layout. They are returned
		// through the holder so that buildChildComponents can pass them to parent.add. For the top
		// container the holder is discarded.
		if( constraintsEl != null )
			holder.value = buildConstraints( constraintsEl );

		// Matches the push at the start. If an exception escapes before this point, the stack
		// keeps the stale entry.
		nameStack.pop();
	}

	//---- layout -------------------------------------------------------------

	private void setupLayout( Element layoutEl, FormContainer cont ) {
		// A Layout element without a class attribute is left to setupGroupLayout. getAttribute
		// returns an empty string for a missing attribute, which the length test catches.
		String layoutClassName = layoutEl.getAttribute( "class" );
		if( layoutClassName == null || layoutClassName.length() == 0 ) {
			// no layout class (handled by setupGroupLayout())
			return;
		}
		// The class name must exactly match an entry in layoutClasses, or the whole conversion is
		// aborted with IllegalStateException.
		Class<?> layoutType = (Class<?>) lookupPair( layoutClasses, layoutClassName );
		if( layoutType == null )
			throw new IllegalStateException( "Unknown layout manager \"" + layoutClassName + "\"." );

		// as an exception correct an obvious layout (container type mismatch)
		if( layoutType == BoxLayout.class && isAssignableTo( cont.getClassName(), JToolBar.class ) )
			layoutType = JToolBar.class;
		else if( layoutType == JLayeredPane.class && isAssignableTo( cont.getClassName(), JDesktopPane.class ) )
			layoutType = JDesktopPane.class;

		// At this point layoutType may be JToolBar or JDesktopPane after the corrections above.
		// Those types, like GridBagLayout, null layout and the other support layouts, get a
		// manager with no properties copied from the Layout element.
		FormLayoutManager layout = new FormLayoutManager( layoutType );

		// process layout properties
		if( layoutType == BorderLayout.class )
			setupBorderLayout( layoutEl, layout );
		else if( layoutType == BoxLayout.class )
			setupBoxLayout( layoutEl, layout );
		else if( layoutType == CardLayout.class )
			setupCardLayout( layoutEl, layout );
		else if( layoutType == FlowLayout.class )
			setupFlowLayout( layoutEl, layout );
		else if( layoutType == GridLayout.class )
			setupGridLayout( layoutEl, layout );

		cont.setLayout( layout );
	}

	private void setupGroupLayout( Element layoutEl, FormContainer cont ) {
		String layoutClassName = layoutEl.getAttribute( "class" );
		if( layoutClassName != null && layoutClassName.length() > 0 )
			return;
		Class<?> layoutType = GroupLayout.class;
		FormLayoutManager layout = new FormLayoutManager( layoutType );
		buildGroupLayout( layoutEl, cont, layout );
		cont.setLayout( layout );
	}

	/**
	 * Property children of the Layout element are decoded into the layout manager, and then the
	 * gap properties are renamed to hgap and vgap. The card, flow and grid variants below follow
	 * the same pattern.
	 */
	private void setupBorderLayout( Element layoutEl, FormLayoutManager layout ) {
		processProperties( layoutEl, layout );
		moveProperty( layout, "horizontalGap", "hgap" );
		moveProperty( layout, "verticalGap", "vgap" );
	}

	/**
	 * Box layout properties keep the names they were decoded under. No renaming is needed.
	 */
	private void setupBoxLayout( Element layoutEl, FormLayoutManager layout ) {
		processProperties( layoutEl, layout );
	}

	private void setupCardLayout( Element layoutEl, FormLayoutManager layout ) {
		processProperties( layoutEl, layout );
		moveProperty( layout, "horizontalGap", "hgap" );
		moveProperty( layout, "verticalGap", "vgap" );
	}

	private void setupFlowLayout( Element layoutEl, FormLayoutManager layout ) {
		processProperties( layoutEl, layout );
		moveProperty( layout, "horizontalGap", "hgap" );
		moveProperty( layout, "verticalGap", "vgap" );
	}

	private void setupGridLayout( Element layoutEl, FormLayoutManager layout ) {
		processProperties( layoutEl, layout );
		moveProperty( layout, "horizontalGap", "hgap" );
		moveProperty( layout, "verticalGap", "vgap" );
	}

	/**
	 * Maps the name of each child already added to the same name, so the map works as a set of
	 * known component names. Duplicate names collapse into one entry. The parser receives the
	 * container's name, the Layout element's child nodes and this map. The tree node returned for
	 * the container is turned into two group strings stored on the layout.
	 */
	private void buildGroupLayout(Element layoutEl, FormContainer cont, FormLayoutManager layout) {
		//collect component names.
		HashMap<String, String> componentNames = new HashMap<String, String>();
		for(int i = 0, count = cont.getComponentCount(); i < count; i++) {
			String ref = cont.getComponent(i).getName();
			componentNames.put(ref, ref);
		}
		//parse nodes
		NodeEditor parser = new NodeEditor();
		try {
			parser.parseNodes(cont.getName(), layoutEl.getChildNodes(), componentNames);
		}catch(IOException ex) {
			// Only the message of the IOException is kept. The new exception carries no cause.
			throw new IllegalStateException(ex.getMessage());
		}
		ComponentNode root = parser.getComponentNode(cont.getName());
		String horizGroup = GroupLayoutCode.getHorizontalGroup(root);
		String vertiGroup = GroupLayoutCode.getVerticalGroup(root);
		layout.setProperty("$horizontalGroup", horizGroup);
		layout.setProperty("$verticalGroup", vertiGroup);
	}

	//---- constraints --------------------------------------------------------

	private FormLayoutConstraints buildConstraints( Element constraintsEl ) {
		// Only the first Constraint child is used. A Constraints element without one returns null,
		// so the component is added to its parent with null constraints. An unknown layoutClass
		// aborts the conversion.
		Element constraintEl = getChild( constraintsEl, "Constraint" );
		if( constraintEl == null )
			return null; // no layout constraints
		String layoutClassName = constraintEl.getAttribute( "layoutClass" );
		if( layoutClassName.equals( "org.netbeans.modules.form.compat2.layouts.DesignBorderLayout" ) )
			return buildBorderConstraints( constraintEl );
		if( layoutClassName.equals( "org.netbeans.modules.form.compat2.layouts.DesignCardLayout" ) )
			return buildCardConstraints( constraintEl );
		if( layoutClassName.equals( "org.netbeans.modules.form.compat2.layouts.DesignGridBagLayout" ) )
			return buildGridBagConstraints( constraintEl );
		if( layoutClassName.equals( "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout" ) )
			return buildAbsoluteConstraints( constraintEl );
		if( layoutClassName.equals( "org.netbeans.modules.form.compat2.layouts.support.JLayeredPaneSupportLayout" ) )
			return buildLayeredConstraints( constraintEl );
		if( layoutClassName.equals( "org.netbeans.modules.form.compat2.layouts.support.JSplitPaneSupportLayout" ) )
			return buildSplitConstraints( constraintEl );
		if( layoutClassName.equals( "org.netbeans.modules.form.compat2.layouts.support.JTabbedPaneSupportLayout" ) )
			return buildTabbedConstraints( constraintEl );
		throw new IllegalStateException( "Unknown layout constraint \"" + layoutClassName + "\"." );
	}

	private FormLayoutConstraints buildBorderConstraints( Element constraintEl ) {
		Element el = getChild( constraintEl, "BorderConstraints" );
		if( el == null )
			throw new IllegalStateException( "<BorderConstraints> expected" );
		// The direction attribute is stored as given, as a String constraint.
		return new FormLayoutConstraints( String.class, el.getAttribute( "direction" ) );
	}

	private FormLayoutConstraints buildCardConstraints( Element constraintEl ) {
		Element el = getChild( constraintEl, "CardConstraints" );
		if( el == null )
			throw new IllegalStateException( "<CardConstraints> expected" );
		// The card name becomes the String constraint that identifies the card.
		return new FormLayoutConstraints( String.class, el.getAttribute( "cardName" ) );
	}

	private FormLayoutConstraints buildGridBagConstraints( Element constraintEl ) {
		Element el = getChild( constraintEl, "GridBagConstraints" );
		if( el == null )
			throw new IllegalStateException( "<GridBagConstraints> expected" );
		// Every numeric attribute is parsed directly, so each one must be present and well formed.
		// A missing one yields an empty string and a NumberFormatException.
		FormLayoutConstraints constraints = new FormLayoutConstraints( GridBagConstraintsEx.class );

		// grid
		constraints.setPropertyInt( "gridx", Integer.parseInt( el.getAttribute( "gridX" ) ), 0 );
		constraints.setPropertyInt( "gridy", Integer.parseInt( el.getAttribute( "gridY" ) ), 0 );
		constraints.setPropertyInt( "gridwidth", Integer.parseInt( el.getAttribute( "gridWidth" ) ), 1 );
		constraints.setPropertyInt( "gridheight", Integer.parseInt( el.getAttribute( "gridHeight" ) ), 1 );

		// anchor + fill
		int anchor = Integer.parseInt( el.getAttribute( "anchor" ) );
		int fill = Integer.parseInt( el.getAttribute( "fill" ) );
		// The two raw GridBagConstraints values are combined into separate horizontal and vertical
		// alignments by ModelSupport. Each alignment is computed from both the anchor and the
		// fill.
		constraints.setPropertyInt( "hAlign", ModelSupport.toHAlign( anchor, fill ), -1 );
		constraints.setPropertyInt( "vAlign", ModelSupport.toVAlign( anchor, fill ), -1 );

		// weight
		constraints.setPropertyDouble( "weightx", Double.parseDouble( el.getAttribute( "weightX" ) ), 0.0 );
		constraints.setPropertyDouble( "weighty", Double.parseDouble( el.getAttribute( "weightY" ) ), 0.0 );

		// insets
		int top = Integer.parseInt( el.getAttribute( "insetsTop" ) );
		int left = Integer.parseInt( el.getAttribute( "insetsLeft" ) );
		int bottom = Integer.parseInt( el.getAttribute( "insetsBottom" ) );
		int right = Integer.parseInt( el.getAttribute( "insetsRight" ) );
		// Insets are stored only when at least one side is non-zero. All-zero insets leave the
		// property unset.
		if( top != 0 || left != 0 || bottom != 0 || right != 0 )
			constraints.setProperty( "insets", new Insets( top, left, bottom, right ) );

		// internal padding
		constraints.setPropertyInt( "ipadx", Integer.parseInt( el.getAttribute( "ipadX" ) ), 0 );
		constraints.setPropertyInt( "ipady", Integer.parseInt( el.getAttribute( "ipadY" ) ), 0 );

		return constraints;
	}

	private FormLayoutConstraints buildAbsoluteConstraints( Element constraintEl ) {
		Element el = getChild( constraintEl, "AbsoluteConstraints" );
		if( el == null )
			throw new IllegalStateException( "<AbsoluteConstraints> expected" );

		// absolute -> null
		FormLayoutConstraints constraints = new FormLayoutConstraints( NullConstraints.class );

		// bounds
		constraints.setPropertyInt( "x", getIntAttribute( el, "x", 0 ), 0 );
		// Missing x and y default to 0, and missing width and height default to -1.
		constraints.setPropertyInt( "y", getIntAttribute( el, "y", 0 ), 0 );
		constraints.setPropertyInt( "width", getIntAttribute( el, "width", -1 ), -1 );
		constraints.setPropertyInt( "height", getIntAttribute( el, "height", -1 ), -1 );

		return constraints;
	}

	private FormLayoutConstraints buildLayeredConstraints( Element constraintEl ) {
		Element el = getChild( constraintEl, "JLayeredPaneConstraints" );
		if( el == null )
			throw new IllegalStateException( "<JLayeredPaneConstraints> expected" );

		FormLayoutConstraints constraints = new FormLayoutConstraints( null );

		// layer and bounds
		constraints.setPropertyInt( "layer", getIntAttribute( el, "layer", JLayeredPane.DEFAULT_LAYER.intValue() ), 0 );
		// The layer defaults to JLayeredPane.DEFAULT_LAYER, which is 0, when the attribute is
		// absent. The bounds use the same defaults as absolute constraints.
		constraints.setPropertyInt( "x", getIntAttribute( el, "x", 0 ), 0 );
		constraints.setPropertyInt( "y", getIntAttribute( el, "y", 0 ), 0 );
		constraints.setPropertyInt( "width", getIntAttribute( el, "width", -1 ), -1 );
		constraints.setPropertyInt( "height", getIntAttribute( el, "height", -1 ), -1 );

		return constraints;
	}

	private FormLayoutConstraints buildSplitConstraints( Element constraintEl ) {
		Element el = getChild( constraintEl, "JSplitPaneConstraints" );
		if( el == null )
			throw new IllegalStateException( "<JSplitPaneConstraints> expected" );
		// The split pane position, for example left or top, is kept as a String constraint.
		return new FormLayoutConstraints( String.class, el.getAttribute( "position" ) );
	}

	private FormLayoutConstraints buildTabbedConstraints( Element constraintEl ) {
		Element el = getChild( constraintEl, "JTabbedPaneConstraints" );
		if( el == null )
			throw new IllegalStateException( "<JTabbedPaneConstraints> expected" );

		// properties for tab title, icon and tool tip are stored in constraints object
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		// The tab properties are decoded into the constraints object and then renamed.
		// moveProperty writes the new key even when the source was absent, leaving it null.
		processProperties( el, constraints );
		moveProperty( constraints, "tabTitle", "title" );
		moveProperty( constraints, "tabIcon", "icon" );
		moveProperty( constraints, "tabToolTip", "toolTipText" );

		return constraints;
	}

	//---- convert grid bag layout --------------------------------------------

	/**
	 * Parse the following bean definitions:
	 *
	 * <pre>
	 * <LayoutCode>
	 *   <CodeStatement>
	 *     <CodeExpression>
	 *       <CodeVariable id="0" type="EXPRESSION" declaredType="java.awt.GridBagLayout"/>
	 *     </CodeExpression>
	 *   </CodeStatement>
	 *   <CodeStatement>
	 *     <StatementProvider>
	 *       <CodeField name="columnWidths" declaredType="int[]" class="java.awt.GridBagLayout"/>
	 *     </StatementProvider>
	 *     <Parameters>
	 *       <CodeExpression id="1">
	 *         <ExpressionOrigin>
	 *           <Value>
	 *             <PropertyValue value="new int[] {241, 84, 141}"/>
	 *           </Value>
	 *         </ExpressionOrigin>
	 *       </CodeExpression>
	 *     </Parameters>
	 *   </CodeStatement>
	 *   ...
	 * </LayoutCode>
	 * </pre>
	 * and extract grid bag column and row definitions
	 * ("$columnWidths", "$rowHeights", "$columnWeights" and "$rowWeights").
	 */
	private void setupGridBagLayout( Element layoutCodeEl, FormContainer cont ) {
		// Scans in two phases. Statements are skipped until one declares a variable of type
		// GridBagLayout. From then on, each statement is checked for a columnWidths, rowHeights,
		// columnWeights or rowWeights field of that class, and the array value is read. If no
		// declaration is found, the method returns without setting a layout, and
		// setupFlowLayoutFromCode then handles the element.
		String layoutClassName = null;
		int[] columnWidths = null;
		int[] rowHeights = null;
		double[] columnWeights = null;
		double[] rowWeights = null;

		NodeList statements = layoutCodeEl.getChildNodes();
		for( int i = 0; i < statements.getLength(); i++ ) {
			Node stmtNode = statements.item( i );
			// The node name is used rather than an instanceof test. Text nodes have a name like
			// "#text", so they fail the check and are skipped.
			if( !"CodeStatement".equals( stmtNode.getNodeName() ) )
				continue;

			if( layoutClassName == null ) {
				// layout assigned to variable
				//   CodeStatement > CodeExpression > CodeVariable (with declaredType="java.awt.GridBagLayout")
				Element expressionEl = getChild( (Element) stmtNode, "CodeExpression" );
				if( expressionEl == null )
					continue;

				Element variableEl = getChild( expressionEl, "CodeVariable" );
				if( variableEl == null )
					continue;

				String layoutType = variableEl.getAttribute( "declaredType" );
				if( !"java.awt.GridBagLayout".equals( layoutType ) )
					continue; // ignore all layouts except GridBagLayout

				layoutClassName = layoutType;
			} else {
				// grid bag layout code (column and row definitions)
				//   CodeStatement > StatementProvider > CodeField (with
				//     name="columnWidths|rowHeights|columnWeights|rowWeights" and
				//     class="java.awt.GridBagLayout")
				//                   > Parameters > CodeExpression > ExpressionOrigin > Value > PropertyValue (with value="new int[]|double[] {...}")
				Element providerEl = getChild( (Element) stmtNode, "StatementProvider" );
				Element fieldEl = (providerEl != null) ? getChild( providerEl, "CodeField" ) : null;
				String fieldName = (fieldEl != null) ? fieldEl.getAttribute( "name" ) : null;
				// A statement is used only when its provider is a CodeField with one of the four
				// array names and its class attribute equals the GridBagLayout class found
				// earlier.
				if( fieldEl == null ||
					(!"columnWidths".equals( fieldName ) &&
					 !"rowHeights".equals( fieldName ) &&
					 !"columnWeights".equals( fieldName ) &&
					 !"rowWeights".equals( fieldName )) ||
					!layoutClassName.equals( fieldEl.getAttribute( "class" ) ) )
					continue;

				Element parametersEl = getChild( (Element) stmtNode, "Parameters" );
				if( parametersEl == null )
					continue;

				Element parameterEl = getChild( parametersEl, "CodeExpression" );
				if( parameterEl == null )
					continue;

				Element originEl = getChild( parameterEl, "ExpressionOrigin" );
				if( originEl == null )
					continue;

				Element valueEl = getChild( originEl, "Value" );
				if( valueEl == null )
					continue;

				Element propValueEl = getChild( valueEl, "PropertyValue" );
				if( propValueEl == null )
					continue;

				String value = propValueEl.getAttribute( "value" );
				// Widths and heights are parsed with size -1, so the array is as long as the
				// number of numeric tokens. Weights are parsed as doubles the same way.
				if( "columnWidths".equals( fieldName ) )
					columnWidths = parseIntArray( value, -1 );
				else if( "rowHeights".equals( fieldName ) )
					rowHeights = parseIntArray( value, -1 );
				else if( "columnWeights".equals( fieldName ) )
					columnWeights = parseDoubleArray( value );
				else if( "rowWeights".equals( fieldName ) )
					rowWeights = parseDoubleArray( value );
			}
		}

		// No GridBagLayout declaration was found. The container keeps whatever layout it had, and
		// setupFlowLayoutFromCode, which runs after the children are added, gets a chance at the
		// same element.
		if( layoutClassName == null )
			return; // not found

		// create layout manager
		Class<?> layoutType = (Class<?>) lookupPair( layoutClasses, layoutClassName );
		if( layoutType == null )
			throw new IllegalStateException( "Unknown layout manager \"" + layoutClassName + "\"." );
		FormLayoutManager layout = new FormLayoutManager( layoutType );

		// store grid bag column and row definitions
		layout.setProperty( "$columnWidths", columnWidths );
		// Arrays that were never found stay null and are stored as null on the layout.
		layout.setProperty( "$rowHeights", rowHeights );
		layout.setProperty( "$columnWeights", columnWeights );
		layout.setProperty( "$rowWeights", rowWeights );

		cont.setLayout( layout );
	}

	//---- convert flow layout from layout code -------------------------------

	/**
	 * Parse the layout code (CodeStatement elements) of a FlowLayout,
	 * HorizontalLayout or VerticalLayout and extract the
	 * "alignOnBaseline" and "gap" values.
	 */
	private void setupFlowLayoutFromCode( Element layoutCodeEl, FormContainer cont ) {
		// Uses the same two-phase scan as setupGridBagLayout but accepts FlowLayout,
		// HorizontalLayout and VerticalLayout declarations. It returns at once on a GridBagLayout
		// declaration because setupGridBagLayout has already handled it. Only setAlignOnBaseline
		// and setGap calls on that class are read, and their value sits on the Value element
		// itself, not on a PropertyValue child.
		String layoutClassName = null;
		boolean alignOnBaseline = false;
		int gap = 0;

		NodeList statements = layoutCodeEl.getChildNodes();
		for( int i = 0; i < statements.getLength(); i++ ) {
			Node stmtNode = statements.item( i );
			if( !"CodeStatement".equals( stmtNode.getNodeName() ) )
				continue;

			if( layoutClassName == null ) {
				// layout assigned to variable
				//   CodeStatement > CodeExpression > CodeVariable (with declaredType of the layout class)
				Element expressionEl = getChild( (Element) stmtNode, "CodeExpression" );
				if( expressionEl == null )
					continue;

				Element variableEl = getChild( expressionEl, "CodeVariable" );
				if( variableEl == null )
					continue;

				String layoutType = variableEl.getAttribute( "declaredType" );
				if( "java.awt.GridBagLayout".equals( layoutType ) ) // grid bag layout -> do not handle here
					return;
				if( !"java.awt.FlowLayout".equals( layoutType ) &&
					!"org.jdesktop.swingx.HorizontalLayout".equals( layoutType ) &&
					!"org.jdesktop.swingx.VerticalLayout".equals( layoutType ) )
					continue; // ignore other layouts

				layoutClassName = layoutType;
			} else {
				// flow layout code (alignOnBaseline, gap)
				//   CodeStatement > StatementProvider > CodeMethod (with
				//     name="setAlignOnBaseline|setGap" and
				//     class of the layout)
				//                   > Parameters > CodeExpression > ExpressionOrigin > Value (with value="value")
				Element providerEl = getChild( (Element) stmtNode, "StatementProvider" );
				Element methodEl = (providerEl != null) ? getChild( providerEl, "CodeMethod" ) : null;
				String methodName = (methodEl != null) ? methodEl.getAttribute( "name" ) : null;
				if( methodEl == null ||
					(!"setAlignOnBaseline".equals( methodName ) && !"setGap".equals( methodName )) ||
					!layoutClassName.equals( methodEl.getAttribute( "class" ) ) )
					continue;

				Element parametersEl = getChild( (Element) stmtNode, "Parameters" );
				if( parametersEl == null )
					continue;

				Element parameterEl = getChild( parametersEl, "CodeExpression" );
				if( parameterEl == null )
					continue;

				Element originEl = getChild( parameterEl, "ExpressionOrigin" );
				if( originEl == null )
					continue;

				Element valueEl = getChild( originEl, "Value" );
				if( valueEl == null )
					continue;

				String value = valueEl.getAttribute( "value" );
				// Boolean.valueOf gives true only for "true" in any case. Any other text,
				// including an empty string, gives false.
				if( "setAlignOnBaseline".equals( methodName ) )
					alignOnBaseline = Boolean.valueOf( value );
				else if( "setGap".equals( methodName ) ) {
					try {
						// A gap that is not an integer keeps the previous value, which starts at
						// 0.
						gap = Integer.parseInt( value );
					} catch( NumberFormatException ex ) {
						// ignore non-numeric values
					}
				}
			}
		}

		// Reached when the LayoutCode held no layout declaration this method accepts. The element
		// is logged with its XML and no layout is set.
		if( layoutClassName == null ) {
			logWithElement( "LayoutCode not supported. Ignored.", layoutCodeEl );
			return; // not found
		}

		// create layout manager
		Class<?> layoutType = (Class<?>) lookupPair( layoutClasses, layoutClassName );
		if( layoutType == null )
			throw new IllegalStateException( "Unknown layout manager \"" + layoutClassName + "\"." );
		FormLayoutManager layout = new FormLayoutManager( layoutType );

		// store flow layout definitions
		layout.setPropertyBoolean( "alignOnBaseline", alignOnBaseline, false );
		// Both values are always written. Whatever the setter does with a value equal to the
		// default given here is up to FormLayoutManager.
		layout.setPropertyInt( "gap", gap, 0 );

		cont.setLayout( layout );
	}

	//---- sub components -----------------------------------------------------

	private void buildChildComponents( Element el, FormContainer parent ) {
		// Each child element gets its own holder. The builder fills it from the child's
		// Constraints element, and parent.add receives the value, which is null when there were no
		// constraints. Children are added in document order.
		NodeList children = el.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( !(node instanceof Element) )
				continue;

			Element compEl = (Element) node;
			ValueHolder<FormLayoutConstraints> holder = new ValueHolder<FormLayoutConstraints>();

			switch( compEl.getTagName() ) {
				case "Container":
				case "Menu":
					// Menu elements are built as containers so their menu items can be added as
					// children. Because buildContainer detects the menu class, they also get a
					// menu layout.
					parent.add( buildContainer( compEl, holder ), holder.value );
					break;

				case "Component":
				case "MenuItem":
					parent.add( buildComponent( compEl, holder ), holder.value );
					break;

				default:
					// Unknown element types are logged with their XML and skipped. The other
					// children are still added.
					logWithElement( "Unknown component element \"" + compEl.getTagName() + "\".", compEl );
			}
		}
	}

	//---- events -------------------------------------------------------------

	private void processEvents( Element eventsEl, FormComponent comp ) {
		// Only EventHandler children are used. Other elements and text nodes are skipped without a
		// message.
		NodeList children = eventsEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE &&
				((Element) node).getTagName().equals( "EventHandler" ) )
				addEventHandler( (Element) node, comp );
		}
	}

	private void addEventHandler( Element eventEl, FormComponent comp ) {
		String eventName = eventEl.getAttribute( "event" );
		String listenerType = eventEl.getAttribute( "listener" );
		String handlers = eventEl.getAttribute( "handler" );
		// The handler attribute may list several method names separated by commas, and each
		// becomes its own FormEvent for the same listener and event. For example,
		// "okAction,saveAction" gives two events. An empty attribute adds none.
		StringTokenizer tok = new StringTokenizer( handlers, "," );
		while( tok.hasMoreTokens() )
			comp.addEvent( new FormEvent( listenerType, eventName, tok.nextToken(), true ) );
	}

	//---- bindings -----------------------------------------------------------

	private void buildBindings( Element bindingPropertiesEl ) {
		// Each BindingProperty child becomes one binding in the shared binding group. The order of
		// the elements is kept.
		for( Element bindingPropertyEl : getChildElements( bindingPropertiesEl, "BindingProperty" ) )
			buildBinding( bindingPropertyEl );
	}

	private void buildBinding( Element binding ) {
		// getAttributeOrNull treats empty and missing attributes alike, so an empty source or
		// target counts as missing and the binding is dropped with a log entry.
		String source = getAttributeOrNull( binding, "source" );
		String sourcePath = getAttributeOrNull( binding, "sourcePath" );
		String target = getAttributeOrNull( binding, "target" );
		String targetPath = getAttributeOrNull( binding, "targetPath" );
		int updateStrategy = getIntAttribute( binding, "updateStrategy", 0 );
		boolean bindImmediately = getBooleanAttribute( binding, "immediately", false );
		if( source == null || target == null ) {
			logWithElement( "Missing binding property value. Ignored.", binding );
			return;
		}
		// "Form" refers to the form itself and becomes "this", the name buildRoot gives the top
		// container.
		if( source.equals( "Form" ) )
			source = "this";
		if( target.equals( "Form" ) )
			target = "this";

		AutoBinding.UpdateStrategy autoBindingStrategy = null;
		// An updateStrategy of 0, or a missing attribute, leaves the strategy null. A value of 1
		// gives READ and 2 gives READ_ONCE. Any other value logs a message and drops the whole
		// binding.
		if( updateStrategy != 0 ) {
			switch( updateStrategy ) {
				case 0:
					autoBindingStrategy = AutoBinding.UpdateStrategy.READ_WRITE;
					break;
				case 1:
					autoBindingStrategy = AutoBinding.UpdateStrategy.READ;
					break;
				case 2:
					autoBindingStrategy = AutoBinding.UpdateStrategy.READ_ONCE;
					break;
				default:
					logWithElement( "updateStrategy value " + updateStrategy + " not supported. Ignored.", binding );
					return;
			}
		}

		FormBinding formBinding = new FormBinding();
		formBinding.setProperty( "source", source );
		formBinding.setProperty( "sourcePath", sourcePath );
		formBinding.setProperty( "target", target );
		formBinding.setProperty( "targetPath", targetPath );
		formBinding.setProperty( "updateStrategy", autoBindingStrategy );
		formBinding.setPropertyBoolean( "bindImmediately", bindImmediately, false );
		// The order matters: applyBindingParameters reads formBinding.getTargetPath(), so
		// targetPath must already be set.
		applyBindingParameters( binding, formBinding );
		copyBindingOptions( binding, formBinding );
		buildSubBindings( binding, formBinding );

		// create binding group on demand
		if( bindingGroup == null )
			bindingGroup = new FormBindingGroup( BindingGroup.class );

		// Bindings are added in document order across all components, because bindingGroup is
		// shared by the whole walk.
		bindingGroup.addBinding( formBinding );
	}

	/**
	 * Parameters without a name or value are skipped. Each recognised parameter is checked against
	 * the binding's target path, so the same parameter can be kept for one binding and logged as
	 * unsupported for another.
	 */
	private void applyBindingParameters( Element binding, FormBinding formBinding ) {
		for( Element bindingParameter : getChildElements( binding, "BindingParameter" ) ) {
			String name = getAttributeOrNull( bindingParameter, "name" );
			String value = getAttributeOrNull( bindingParameter, "value" );
			if( name == null || value == null )
				continue;

			// The display parameter's value is kept as the detail path. The two strategy
			// parameters below store the DOM element itself, not just its value, under a "$" key.
			if( "DISPLAY".equals( name ) ) {
				// "DISPLAY" parameter is stored as detail path
				formBinding.setProperty( "detailPath", value );
			} else if( "javax.swing.binding.ParameterKeys.TEXT_CHANGE_STRATEGY".equals( name ) ||
				name.startsWith( "javax.swing.binding.SwingBindingSupport.TextChangeStrategyParameter" ) )
			{
				// only for target path "text"
				String targetPath = formBinding.getTargetPath();
				// A text change strategy is kept only for bindings whose target path is exactly
				// "text". Any other target path logs the parameter and ignores it.
				if( "text".equals( targetPath ) )
					formBinding.setProperty( "$textChangeStrategy", bindingParameter );
				else
					logWithElement( "Binding parameter \"" + name + "\" not supported for target path \"" + targetPath + "\". Ignored.", bindingParameter );
			} else if( "IGNORE_ADJUSTING".equals( name ) ) {
				// only for target paths "selectedElement", "selectedElements" and "value"
				String targetPath = formBinding.getTargetPath();
				// Ignore-adjusting is kept only for the three selection and value target paths
				// listed. Other paths are logged.
				if( "selectedElement".equals( targetPath ) || "selectedElements".equals( targetPath ) || "value".equals( targetPath ) )
					formBinding.setProperty( "$ignoreAdjusting", bindingParameter );
				else
					logWithElement( "Binding parameter \"" + name + "\" not supported for target path \"" + targetPath + "\". Ignored.", bindingParameter );
			} else
				logWithElement( "Binding parameter \"" + name + "\" not supported. Ignored.", bindingParameter );
		}
	}

	/**
	 * Copy the binding options from the NetBeans binding properties into the form binding.
	 */
	private void copyBindingOptions( Element binding, FormBinding formBinding ) {
		// read NetBeans options
		FormBinding tempBinding = new FormBinding();
		// The Property children of the binding element are decoded into a temporary binding.
		// Nothing is copied when there are none. Otherwise all five keys are written, with null
		// for any option that was absent.
		processProperties( binding, tempBinding );
		if( tempBinding.getPropertyCount() == 0 )
			return;

		// copy options into form binding
		formBinding.setProperty( "name", tempBinding.getProperty( "name" ) );
		// The option names change on copy: nullValue becomes sourceNullValue and
		// incompletePathValue becomes sourceUnreadableValue.
		formBinding.setProperty( "sourceNullValue", tempBinding.getProperty( "nullValue" ) );
		formBinding.setProperty( "sourceUnreadableValue", tempBinding.getProperty( "incompletePathValue" ) );
		formBinding.setProperty( "converter", tempBinding.getProperty( "converter" ) );
		formBinding.setProperty( "validator", tempBinding.getProperty( "validator" ) );
	}

	/**
	 * Parse <Subbinding> elements of a binding and setup a sub-binding property.
	 */
	private void buildSubBindings( Element binding, FormBinding formBinding ) {
		// read subbindings
		Element[] subbindingEls = getChildElements( binding, "Subbinding" );
		// With no Subbinding children the property is left unset, so it is absent rather than an
		// empty array.
		if( subbindingEls.length == 0 )
			return;

		// convert subbindings
		FormBinding[] formSubBindings = new FormBinding[subbindingEls.length];
		for( int i = 0; i < subbindingEls.length; i++ ) {
			Element subbindingEl = subbindingEls[i];
			String sourcePath = getAttributeOrNull( subbindingEl, "sourcePath" );
			FormBinding formSubBinding = new FormBinding();
			formSubBinding.setProperty( "sourcePath", sourcePath );
			// Column parameters are applied first. A NAME parameter therefore takes priority over
			// the column name derived below from the source path.
			applyColumnParameters( subbindingEl, formSubBinding );

			// ensure that each sub-binding has a column name
			if( formSubBinding.getProperty( "columnName" ) == null )
				formSubBinding.setProperty( "columnName", BindingUtils.getDisplayName( sourcePath ) );

			formSubBindings[i] = formSubBinding;
		}

		// set sub-binding property
		formBinding.setProperty( "subBindings", formSubBindings );
	}

	private void applyColumnParameters( Element subbindingEl, FormBinding formSubBinding ) {
		for( Element bindingParameter : getChildElements( subbindingEl, "BindingParameter" ) ) {
			String name = getAttributeOrNull( bindingParameter, "name" );
			String value = getAttributeOrNull( bindingParameter, "value" );
			if( name == null || value == null )
				continue;

			// COLUMN_CLASS values lose a trailing ".class" and simple wrapper names get
			// "java.lang." added. For example, "Integer.class" becomes "java.lang.Integer",
			// "foo.Bar.class" becomes "foo.Bar", and "int" is left as it is.
			if( "NAME".equals( name ) )
				formSubBinding.setProperty( "columnName", value );
			else if( "javax.swing.binding.ParameterKeys.COLUMN_CLASS".equals( name ) ) {
				// add package to class name if missing
				if( value.endsWith( ".class" ) )
					value = value.substring( 0, value.length() - ".class".length() );
				if( value.indexOf( '.' ) < 0 &&
					("Object".equals( value ) || "String".equals( value ) || "Boolean".equals( value ) || "Integer".equals( value ) ||
					 "Byte".equals( value ) || "Short".equals( value ) || "Long".equals( value ) || "Float".equals( value ) || "Double".equals( value )) )
					value = "java.lang." + value;

				formSubBinding.setProperty( "columnClass", value );
			} else if( "javax.swing.binding.ParameterKeys.EDITABLE".equals( name ) )
				formSubBinding.setPropertyBoolean( "editable", Boolean.valueOf( value ), true );
			else
				logWithElement( "Column binding parameter \"" + name + "\" not supported. Ignored.", bindingParameter );
		}
	}

	/**
	 * Visit all objects of the form model.
	 */
	private void applyVisitor( FormModel model ) {
		// The visitor receives this reader. Its non-private members, getAttributeOrNull,
		// logWithElement and isInstanceOfClass, are the ones another class can call back into.
		model.accept( new BindingParameterVisitor( this ) );
	}

	//---- aux values ---------------------------------------------------------

	private void processAuxValues( Element auxEl, FormComponent comp ) {
		// Only AuxValue children are applied, in document order. The order matters where one value
		// depends on another, such as the variable modifiers check in applyAuxValue.
		NodeList children = auxEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE &&
				((Element) node).getTagName().equals( "AuxValue" ) )
				applyAuxValue( (Element) node, comp );
		}
	}

	/**
	 * AuxValue elements without attributes are skipped silently.
	 */
	private void applyAuxValue( Element auxValueEl, FormComponent comp ) {
		if( !auxValueEl.hasAttributes() )
			return;

		String name = auxValueEl.getAttribute( "name" );
		String type = auxValueEl.getAttribute( "type" );
		String value = auxValueEl.getAttribute( "value" );
		if( name.equals( "autoScrollPane" ) ) {
			// ignore
			return;
		}
		// The declared type is tried first as a primitive, wrapper or String. If it is none of
		// those, the value is read as a serialized Java object. A failure there logs the name and
		// skips the value.
		Object decodedValue = convertPrimitive( type, value );
		if( decodedValue == unknownValue ) {
			try {
				decodedValue = deserializeValue( value );
			} catch( Exception ex ) {
				log( "Failed to decode value of AuxValue \"" + name + "\". Ignored." );
				return;
			}
		}

		// ignore some known values
		if( name.equals( "FormSettings_generateMnemonicsCode" ) &&
			decodedValue instanceof Boolean &&
			!((Boolean) decodedValue).booleanValue() )
		{
			return;
		}
		if( name.equals( "FormSettings_listenerGenerationStyle" ) &&
			decodedValue instanceof Integer &&
			((Integer) decodedValue).intValue() == 0 )
		{
			return;
		}

		// map NetBeans property names and values to JFormDesigner
		if( name.equals( "FormSettings_autoResourcing" ) && decodedValue instanceof Integer ) {
			// Style 3 only produces a warning. Nothing is stored for it, whatever the value.
			if( ((Integer) decodedValue).intValue() == 3 )
				log( "Warning: Conversion of injected resources not supported. " +
					"Please set the property \"Automatic Resource Management\" in NetBeans Form editor to \"All Resources\" before converting." );
		} else if( name.equals( "FormSettings_i18nAutoMode" ) && decodedValue instanceof Boolean ) {
			// This only sets the autoExternalize field. configureI18n runs after the whole file
			// has been read.
			autoExternalize = (Boolean) decodedValue;
		} else if( name.equals( "FormSettings_variablesLocal" ) && decodedValue instanceof Boolean ) {
			// The third argument carries the code generator's preference for the same setting
			// alongside the decoded value. buildRoot later moves this key from the top container
			// to the root.
			comp.auxiliary().setProperty( "JavaCodeGenerator.defaultVariableLocal", decodedValue,
				Boolean.valueOf( CodeGeneratorPrefs.isDefaultVariableLocal() ) );
		} else if( name.equals( "FormSettings_variablesModifier" ) && decodedValue instanceof Integer ) {
			comp.auxiliary().setProperty( "JavaCodeGenerator.defaultVariableModifiers", decodedValue,
				Integer.valueOf( Modifier.PRIVATE ) );
		} else if( name.equals( "FormSettings_autoSetComponentName" ) && decodedValue instanceof Boolean ) {
			comp.setProperty( "$setComponentNames", decodedValue,
				Boolean.valueOf( JavaCodeGeneratorSettings.get( settings ).isSetComponentNames() ) );
		} else if( name.equals( "FormSettings_layoutCodeTarget" ) && decodedValue instanceof Integer ) {
			// ignore
			return;
		} else if( name.equals( "FormSettings_generateFQN" ) ) {
			// ignore
			return;
		} else if( name.equals( "JavaCodeGenerator_VariableLocal" ) && decodedValue instanceof Boolean ) {
			comp.auxiliary().setProperty( "JavaCodeGenerator.variableLocal", decodedValue );
		} else if( name.equals( "JavaCodeGenerator_VariableModifier" ) && decodedValue instanceof Integer ) {
			// "final" is reported and removed. For example, private final is 2 | 16 = 18, which
			// leaves 2, private.
			int modifiers = ((Integer) decodedValue).intValue();
			if( Modifier.isFinal( modifiers ) )
				log( "Modifier \"final\" not supported. Ignored." );

			// check modifiers
			modifiers &= ~Modifier.FINAL;
			// If an earlier JavaCodeGenerator_VariableLocal AuxValue marked this component as
			// local, modifiers cannot apply. Any that remain are logged and nothing is stored. The
			// check only sees a VariableLocal value that came earlier in the document.
			if( comp.auxiliary().getPropertyBoolean( "JavaCodeGenerator.variableLocal" ) ) { // declare local
				if( modifiers != 0 )
					log( "Modifier \"" + Modifier.toString( modifiers ) + "\" not supported for local variable. Ignored." );
				return;
			}

			comp.auxiliary().setProperty( "JavaCodeGenerator.variableModifiers", Integer.valueOf( modifiers ) );
		} else if( name.equals( "JavaCodeGenerator_CreateCodeCustom" ) && decodedValue instanceof String ) {
			// A custom creation expression gets a trailing semicolon so it is stored as a complete
			// statement.
			comp.auxiliary().setProperty( "JavaCodeGenerator.customCreateCode", decodedValue + ";" );
		} else if( name.equals( "JavaCodeGenerator_CreateCodePre" ) && decodedValue instanceof String ) {
			comp.auxiliary().setProperty( "JavaCodeGenerator.preCreateCode", decodedValue );
		} else if( name.equals( "JavaCodeGenerator_CreateCodePost" ) && decodedValue instanceof String ) {
			comp.auxiliary().setProperty( "JavaCodeGenerator.postCreateCode", decodedValue );
		} else if( name.equals( "JavaCodeGenerator_InitCodePre" ) && decodedValue instanceof String ) {
			comp.auxiliary().setProperty( "JavaCodeGenerator.preInitCode", decodedValue );
		} else if( name.equals( "JavaCodeGenerator_InitCodePost" ) && decodedValue instanceof String ) {
			comp.auxiliary().setProperty( "JavaCodeGenerator.postInitCode", decodedValue );
		} else if( name.equals( "JavaCodeGenerator_TypeParameters" ) && decodedValue instanceof String ) {
			// Surrounding angle brackets are removed, so "<K, V>" becomes "K, V". Text that is
			// empty after trimming, including "<>", stores nothing.
			String typeParameters = ((String) decodedValue).trim();
			if( typeParameters.startsWith( "<" ) && typeParameters.endsWith( ">" ) )
				typeParameters = typeParameters.substring( 1, typeParameters.length() - 1 );
			if( typeParameters.length() > 0 ) // ignore empty property
				comp.auxiliary().setProperty( "JavaCodeGenerator.typeParameters", typeParameters );
		} else if( name.equals( "designerSize" ) && decodedValue instanceof Dimension )
			comp.setProperty( "$size", decodedValue );
		else
			log( "AuxValue \"" + name + "=" + value + "\" not supported. Ignored." );
	}

	//---- synthetic properties -----------------------------------------------

	private void processSyntheticProperties( Element synPropsEl, FormComponent comp ) {
		// Only SyntheticProperty children are applied. The other elements are ignored without a
		// message.
		NodeList children = synPropsEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE &&
				((Element) node).getTagName().equals( "SyntheticProperty" ) )
				applySyntheticProperty( (Element) node, comp );
		}
	}

	private void applySyntheticProperty( Element synPropEl, FormComponent comp ) {
		String name = synPropEl.getAttribute( "name" );
		if( name.equals( "menuBar" ) ) {
			// The menu bar name is stored for any component type. buildRoot reads and clears it
			// only on the top container.
			comp.auxiliary().setProperty( "$menuBar", synPropEl.getAttribute( "value" ) );
		} else if( name.equals( "formSizePolicy" ) && comp instanceof FormWindow ) {
			// A missing value gives 1, which maps to 0 below. The values 0 and 1 swap, 2 stays 2,
			// and anything else is logged and ignored.
			int value = getIntAttribute( synPropEl, "value", 1 );
			int bandSizePolicy;
			switch( value ) {
				case 0:
					bandSizePolicy = 1;
					break;
				case 1:
					bandSizePolicy = 0;
					break;
				case 2:
					bandSizePolicy = 2;
					break;
				default:
					logWithElement( "formSizePolicy value " + value + " not supported. Ignored.", synPropEl );
					return;
			}
			comp.setPropertyInt( "$sizePolicy", bandSizePolicy, 0 );
		} else if( name.equals( "formSize" ) && comp instanceof FormWindow ) {
			try {
				// The form size is stored only when it reads back as a Dimension. Any other object
				// is ignored without a message.
				Object value = deserializeValue( synPropEl.getAttribute( "value" ) );
				if( value instanceof Dimension )
					comp.setProperty( "$size", value );
			} catch( Exception ex ) {
				log( "Failed to decode value of AuxValue \"" + name + "\". Ignored." );
				return;
			}
		} else if( name.equals( "generateCenter" ) && comp instanceof FormWindow ){
			Object value = convertPrimitive( synPropEl.getAttribute( "type" ), synPropEl.getAttribute( "value" ) );
			// The location policy is 1 only when the value decodes to Boolean TRUE. Anything else,
			// including an unknown type, gives 0.
			comp.setPropertyInt( "$locationPolicy", Boolean.TRUE.equals( value ) ? 1 : 0, 0 );
		} else {
			logWithElement( "SyntheticProperty \"" + name + "\" not supported. Ignored.", synPropEl );
		}
	}

	//---- properties ---------------------------------------------------------

	private void processProperties( Element propsEl, FormObject comp ) {
		// Used for components, layout managers, constraints, temporary beans and bindings alike,
		// because all of them are FormObjects. Only direct Property children are applied.
		NodeList children = propsEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE &&
				((Element) node).getTagName().equals( "Property" ) )
				applyProperty( (Element) node, comp );
		}
	}

	/**
	 * Only properties with a type attribute are decoded. A null result means the value was skipped
	 * after a log entry, or, for connections, was applied another way. A missing required child
	 * surfaces as MissingElementException, whose message is the expected tag name.
	 */
	private void applyProperty( Element propertyEl, FormObject comp ) {
		String name = propertyEl.getAttribute( "name" );
		currentPropertyName = name;
		if( propertyEl.hasAttribute( "type" ) ) {
			// decode value
			Object value = null;
			try {
				value = decodePropertyValue( propertyEl, comp );
			} catch( MissingElementException ex ) {
				logWithElement( "<" + ex.getMessage() + "> expected. Property ignored.", propertyEl );
			}

			// set property
			if( value != null ) {
				// A ButtonGroup reference is renamed to "$buttonGroup". A table selection model
				// decoded by its editor is stored as "selectionMode", matching the Integer that
				// decodePropertyValue returns.
				if( name.equals( "buttonGroup" ) && propertyEl.getAttribute( "type" ).equals( "javax.swing.ButtonGroup" ) )
					name = "$buttonGroup";
				else if( name.equals( "selectionModel" ) && propertyEl.getAttribute( "editor" ).equals( "org.netbeans.modules.form.editors2.JTableSelectionModelEditor" ) ) {
					name = "selectionMode";
				}
				comp.setProperty( name, value );
			}
		}
		// Pre-code and post-code are not converted. Their code text is included in the log message
		// so it is not lost.
		if( propertyEl.hasAttribute( "preCode" ) )
			log( "Property \"preCode\" not supported. Code ignored.\n" + propertyEl.getAttribute( "preCode" ) );
		if( propertyEl.hasAttribute( "postCode" ) )
			log( "Property \"postCode\" not supported. Code ignored.\n" + propertyEl.getAttribute( "postCode" ) );
		currentPropertyName = null;
	}

	/**
	 * The order of the checks matters. Editor-based cases come first because they apply regardless
	 * of type, then resource references without an inline value, then serialized values, which are
	 * rejected, then primitive types, then PropertyBean and object types.
	 */
	private Object decodePropertyValue( Element propEl, FormObject comp ) {
		String type = propEl.getAttribute( "type" );
		String value = propEl.getAttribute( "value" );
		String editor = propEl.getAttribute( "editor" );
		String resourceKey = propEl.getAttribute( "resourceKey" );

		if( editor.equals( "org.netbeans.modules.form.ComponentChooserEditor" ) ) {
			// component reference
			Element refEl = getRequiredChild( propEl, "ComponentRef" );
			// A component chooser value refers to another component by name and is resolved later
			// through a FormReference.
			return new FormReference( refEl.getAttribute( "name" ) );
		}

		if( editor.equals( "org.netbeans.modules.form.RADConnectionPropertyEditor" ) ) {
			// form connections
			if( !applyConnection( propEl, comp ) )
				logWithElement( "\"Form Connection\" property values not supported. Property ignored.", propEl );
			// Always returns null, so applyProperty sets nothing. When applyConnection succeeds,
			// it writes a setter call into the pre-init code instead.
			return null;
		}

		if( editor.equals( "org.netbeans.modules.i18n.form.FormI18nStringEditor" ) ) {
			return decodeI18nString( propEl );
		}

		if( editor.equals( "org.netbeans.modules.i18n.form.FormI18nMnemonicEditor" ) ) {
			return decodeI18nString( propEl );
		}

		if( editor.equals( "org.netbeans.modules.i18n.form.FormI18nIntegerEditor" ) ) {
			return decodeI18nString( propEl );
		}

		// Only a resourceKey and no inline value: the value comes from a resource bundle next to
		// the form.
		if( !propEl.hasAttribute( "value" ) && propEl.hasAttribute( "resourceKey" ) ) {
			// resource value
			return loadResourceValue( type, resourceKey );
		}

		// A SerializedValue child is rejected with a log entry. Without one, value is the empty
		// string and decoding continues below.
		if( !propEl.hasAttribute( "value" ) ) {
			Element serializedValue = getChild( propEl, "SerializedValue" );
			if( serializedValue != null ) {
				log( "Serialized property values not supported. Property ignored." );
				return null;
			}
		}

		// Escaped text is decoded only when the element flags that it contains characters XML
		// cannot hold directly.
		if( value != null && "true".equals( propEl.getAttribute( "containsInvalidXMLChars" ) ) )
			value = unescapeUnicode( value );

		// decode value
		Object primitiveValue = convertPrimitive( type, value );
		// Compared by identity with the sentinel, so a real result is still returned when it is a
		// value such as false or 0.
		if( primitiveValue != unknownValue )
			return primitiveValue;

		// object types
		if( type.equals( "[Ljava.lang.String;" ) ) {
			Element stringArrayEl = getRequiredChild( propEl, "StringArray" );
			return decodeStringArray( stringArrayEl );
		}

		// A PropertyBean child takes priority over every type check below, whatever the declared
		// type.
		Element propBeanEl = getChild( propEl, "PropertyBean" );
		if( propBeanEl != null )
			return decodePropertyBean( propBeanEl );

		if( type.equals( "java.awt.Color" ) ) {
			Element colorEl = getRequiredChild( propEl, "Color" );
			return decodeColor( colorEl );
		}

		if( type.equals( "java.awt.Cursor" ) ) {
			// Cursor values are stored in a child element tagged Color. decodeCursor matches its
			// id attribute.
			Element colorEl = getRequiredChild( propEl, "Color" );
			return decodeCursor( colorEl );
		}

		if( type.equals( "java.awt.Dimension" ) ) {
			Element dimEl = getRequiredChild( propEl, "Dimension" );
			// A fixed size of 2 fills missing numbers with the last one, so "5" gives 5 by 5. An
			// empty value or "null" gives NULL_VALUE, an explicit null that is set, unlike a Java
			// null, which skips the property.
			int[] v = parseIntArray( dimEl.getAttribute( "value" ), 2 );
			if( v == null )
				return FormObject.NULL_VALUE;
			return new Dimension( v[0], v[1] );
		}

		if( type.equals( "java.awt.Font" ) ) {
			// <FontInfo> supports relative fonts
			Element fontInfoEl = getChild( propEl, "FontInfo" );
			// A FontInfo child can describe a font relative to the component's own font, so it is
			// preferred over a plain Font child.
			if( fontInfoEl != null )
				return decodeFontInfo( fontInfoEl );

			Element fontEl = getRequiredChild( propEl, "Font" );
			return decodeFont( fontEl );
		}

		if( type.equals( "java.awt.Insets" ) ) {
			Element insetsEl = getRequiredChild( propEl, "Insets" );
			int[] v = parseIntArray( insetsEl.getAttribute( "value" ), 4 );
			if( v == null )
				return FormObject.NULL_VALUE;
			return new Insets( v[0], v[1], v[2], v[3] );
		}

		if( type.equals( "java.awt.Point" ) ) {
			Element pointEl = getRequiredChild( propEl, "Point" );
			int[] v = parseIntArray( pointEl.getAttribute( "value" ), 2 );
			if( v == null )
				return FormObject.NULL_VALUE;
			return new Point( v[0], v[1] );
		}

		if( type.equals( "java.awt.Rectangle" ) ) {
			Element rectEl = getRequiredChild( propEl, "Rectangle" );
			int[] v = parseIntArray( rectEl.getAttribute( "value" ), 4 );
			if( v == null )
				return FormObject.NULL_VALUE;
			return new Rectangle( v[0], v[1], v[2], v[3] );
		}

		if( type.equals( "javax.swing.ButtonGroup" ) ) {
			Element refEl = getRequiredChild( propEl, "ComponentRef" );
			return new FormReference( refEl.getAttribute( "name" ) );
		}

		if( type.equals( "javax.swing.ComboBoxModel" ) ) {
			Element stringArrayEl = getRequiredChild( propEl, "StringArray" );
			return decodeComboBoxModel( stringArrayEl );
		}

		if( type.equals( "javax.swing.ListModel" ) ) {
			Element stringArrayEl = getRequiredChild( propEl, "StringArray" );
			return decodeListModel( stringArrayEl );
		}

		if( type.equals( "javax.swing.KeyStroke" ) ) {
			Element keyStrokeEl = getRequiredChild( propEl, "KeyStroke" );
			return decodeKeyStroke( keyStrokeEl );
		}

		if( type.equals( "javax.swing.Icon" ) ) {
			Element imageEl = getRequiredChild( propEl, "Image" );
			return decodeIcon( imageEl );
		}

		if( type.equals( "javax.swing.border.Border" ) ) {
			Element borderEl = getRequiredChild( propEl, "Border" );
			return decodeBorder( borderEl );
		}

		if( type.equals( "javax.swing.SpinnerModel" ) ) {
			Element spinnerModelEl = getRequiredChild( propEl, "SpinnerModel" );
			return decodeSpinnerModel( spinnerModelEl );
		}

		if( type.equals( "javax.swing.table.TableModel" ) ) {
			Element tableEl = getRequiredChild( propEl, "Table" );
			return decodeTableModel( tableEl );
		}

		if( editor.equals( "org.netbeans.modules.form.editors2.JTableSelectionModelEditor" ) ) {
			Element el = getRequiredChild( propEl, "JTableSelectionModel" );
			// The selection mode is parsed as an Integer. applyProperty stores it under
			// "selectionMode".
			return Integer.valueOf( el.getAttribute( "selectionMode" ) );
		}

		if( type.equals( "javax.swing.tree.TreeModel" ) ) {
			Element el = getRequiredChild( propEl, "TreeModel" );
			return decodeTreeModel( el );
		}

		// Unknown types are logged with the element's XML, and null makes applyProperty skip the
		// property.
		logWithElement( "Unknown property type \"" + type + "\". Property ignored.", propEl );
		return null;
	}

	private Object decodePropertyBean( Element propBeanEl ) {
		// The bean's properties are decoded into a temporary non-visual object so the typed values
		// can be read back with defaults. The drop shadow border is the only bean type converted.
		String beanType = propBeanEl.getAttribute( "type" );

		// create temporary component to decode the bean properties
		FormNonVisual tempBean = new FormNonVisual( beanType );
		tempBean.setName( "temp" );

		// decode bean properties
		processProperties( propBeanEl, tempBean );

		// create the bean value
		if( beanType.equals( "org.jdesktop.swingx.border.DropShadowBorder" ) )
			return createDropShadowBorder( tempBean );

		logWithElement( "Unknown property bean type \"" + beanType + "\". Property ignored.", propBeanEl );
		return null;
	}

	private Object createDropShadowBorder( FormObject temp ) {
		// Each option falls back to a fixed default when the bean did not set it: size 5, opacity
		// 0.5, corner size 12, and no sides shown.
		Color shadowColor = (Color) temp.getProperty( "shadowColor", DropShadowBorderInfo.DEFAULT_SHADOW_COLOR );
		int shadowSize = temp.getPropertyInt( "shadowSize", 5 );
		float shadowOpacity = ((Float)temp.getProperty( "shadowOpacity", new Float( 0.5F ) )).floatValue();
		int cornerSize = temp.getPropertyInt( "cornerSize", 12 );
		boolean showTopShadow = temp.getPropertyBoolean( "showTopShadow", false );
		boolean showLeftShadow = temp.getPropertyBoolean( "showLeftShadow", false );
		boolean showBottomShadow = temp.getPropertyBoolean( "showBottomShadow", false );
		boolean showRightShadow = temp.getPropertyBoolean( "showRightShadow", false );

		// The border class is loaded through the form's class loader, not the reader's own.
		return DropShadowBorderInfo.createBorder(
				DropShadowBorderInfo.loadBorderClass( loader ),
				shadowColor,
				shadowSize,
				shadowOpacity,
				cornerSize,
				showTopShadow,
				showLeftShadow,
				showBottomShadow,
				showRightShadow );
	}

	private Object decodeI18nString( Element propEl ) {
		// A ResourceString child takes priority over a PlainString child. With neither, the
		// exception names ResourceString, which shows up in applyProperty's log message.
		Element resEl = getChild( propEl, "ResourceString" );
		if( resEl != null )
			return decodeResourceString( resEl );

		Element plainEl = getChild( propEl, "PlainString" );
		if( plainEl != null )
			return plainEl.getAttribute( "value" );

		throw new MissingElementException( "ResourceString" );
	}

	private Object decodeResourceString( Element resEl ) {
		// The first bundle seen is stored in bundlePath. A later, different bundle only logs a
		// message. The returned message keeps the key but no bundle.
		String bundle = resEl.getAttribute( "bundle" );
		String key = resEl.getAttribute( "key" );
		if( bundlePath != null ) {
			if( !bundlePath.equals( bundle ) )
				log( "JFormDesigner supports only one resource bundle per form." );
		} else
			bundlePath = bundle;
		return new FormMessage( null, key );
	}

	/**
	 * String resources become FormMessage keys into a default bundle at package path +
	 * "/resources/" + form name + ".properties". For example, package com.example with a form
	 * named Main gives "com/example/resources/Main.properties". Other types are read from that
	 * properties file and converted into fixed values.
	 */
	private Object loadResourceValue( String type, String resourceKey ) {
		if( "java.lang.String".equals( type ) ) {
			String defaultBundlePath = (packagePath != null) ? packagePath.replace( '.', '/' ) + "/" : "";
			defaultBundlePath += "resources/" + StringUtil.removeExtension( formClass.getName() ) + ".properties";
			if( bundlePath != null ) {
				if( !bundlePath.equals( defaultBundlePath ) )
					log( "JFormDesigner supports only one resource bundle per form." );
			} else
				bundlePath = defaultBundlePath;
			return new FormMessage( null, resourceKey );
		}

		// Non-string resources are read from the properties file in the resources folder next to
		// the form file. A missing file logs the path and skips the property.
		SourceFile p = formClass.getParent().resolve( "resources/" + StringUtil.removeExtension( formClass.getName() ) + ".properties" );
		if( !p.exists() ) {
			log( "Resource bundle \"" + p.getPath() + "\" not found. Property ignored." );
			return null;
		}

		Properties bundle = new Properties();
		String externalizedString = null;
		try {
			try( InputStream in = p.getInputStream() ) {
				bundle.load( in );
			}
			externalizedString = bundle.getProperty( resourceKey );
			if( externalizedString == null ) {
				log( "Resource bundle \"" + p.getPath() + "\" does not contain a value for resource key \"" + resourceKey + "\". Property ignored." );
				// Icon values keep only the path. For example, "icons/save.png" in package
				// com.example becomes "/com/example/resources/icons/save.png", while a value that
				// already starts with "/" is used unchanged.
				return null;
			}

			// Icon resources keep the text as an icon name instead of being converted; as in the
			// framework's ResourceMap, a relative name is taken from the bundle's resources/ folder.
			if( "javax.swing.Icon".equals( type ) || "javax.swing.ImageIcon".equals( type ) )
				return new SwingIcon( SwingIcon.TYPE_RESOURCE, externalizedString.startsWith( "/" ) ? externalizedString
					: "/" + ((packagePath != null) ? packagePath.replace( '.', '/' ) + "/" : "") + "resources/" + externalizedString );

			// package of resources/<formClass>.properties
			String converterPackage = ((packagePath != null) ? packagePath + "." : "");

			// use ResourceMap to convert externalizedString for interpolating of ${"key"}
			ResourceMap resourceMap = new ResourceMap( null, loader, converterPackage + "resources." + StringUtil.removeExtension( formClass.getName() ) );

			// use ResourceConverter to convert externalizedString to value
			ResourceConverter converter = ResourceConverter.forType( loader.loadClass( type ) );
			// A type with no registered converter is logged and skipped. loadClass failures are
			// handled by the catch below.
			if( converter == null ) {
				log( "No ResourceConverter found for type \"" + type + "\". Property ignored." );
				return null;
			}
			// parseString is given the ResourceMap so that references to other keys inside the
			// text can be resolved. The result is copied into the form and the resource key is
			// dropped, which the warning below reports.
			Object value = converter.parseString( externalizedString, resourceMap );

			log( "Warning: Localization of property of type \"" + type + "\" not supported. " +
				"Value copied to form. The resource key \"" + resourceKey + "\" is no longer used." );
			return value;
		} catch( IOException ex ) {
			// Each failure is recorded with its exception and the property is skipped through the
			// shared return null below.
			addIssue( "Failed to load resource bundle \"" + p.getPath() + "\". Property ignored.", ex );
		} catch( ClassNotFoundException ex ) {
			addIssue( "Failed to load value class \"" + type + "\". Property ignored.", ex );
		} catch( ResourceConverter.ResourceConverterException ex ) {
			addIssue( "Failed to convert resource value \"" + externalizedString + "\" to type \"" + type + "\". Property ignored.", ex );
		}
		return null;
	}

	//---- border -------------------------------------------------------------

	private Object decodeBorder( Element borderEl ) {
		// The info text "null" means an explicit null border. Otherwise the first child element
		// holds the border's data, and info picks the builder.
		String info = borderEl.getAttribute( "info" );
		if( info.equals( "null" ) )
			return FormObject.NULL_VALUE;

		Element el = getFirstChildElement( borderEl );
		if( el == null ) {
			logWithElement( "Missing border data. Property ignored.", borderEl );
			return null;
		}

		// The bevel and soft bevel borders share one builder. The flag selects the class.
		if( info.equals( "org.netbeans.modules.form.compat2.border.BevelBorderInfo" ) )
			return createBevelBorder( el, false );
		if( info.equals( "org.netbeans.modules.form.compat2.border.CompoundBorderInfo" ) )
			return createCompoundBorder( el );
		if( info.equals( "org.netbeans.modules.form.compat2.border.EmptyBorderInfo" ) )
			return createEmptyBorder( el );
		if( info.equals( "org.netbeans.modules.form.compat2.border.EtchedBorderInfo" ) )
			return createEtchedBorder( el );
		if( info.equals( "org.netbeans.modules.form.compat2.border.LineBorderInfo" ) )
			return createLineBorder( el );
		if( info.equals( "org.netbeans.modules.form.compat2.border.MatteColorBorderInfo" ) )
			return createMatteColorBorder( el );
		if( info.equals( "org.netbeans.modules.form.compat2.border.MatteIconBorderInfo" ) )
			return createMatteIconBorder( el );
		if( info.equals( "org.netbeans.modules.form.compat2.border.SoftBevelBorderInfo" ) )
			return createBevelBorder( el, true );
		if( info.equals( "org.netbeans.modules.form.compat2.border.TitledBorderInfo" ) )
			return createTitledBorder( el );

		logWithElement( "Unknown border \"" + info + "\". Property ignored.", borderEl );
		return null;
	}

	private BevelBorder createBevelBorder( Element el, boolean soft ) {
		checkTagName( el, "BevelBorder" );
		int bevelType = getIntAttribute( el, "bevelType", 0 );
		Color highlightOuter = (Color) getChildProperty( el, "highlightOuter" );
		Color highlightInner = (Color) getChildProperty( el, "highlightInner" );
		Color shadowOuter = (Color) getChildProperty( el, "shadowOuter" );
		Color shadowInner = (Color) getChildProperty( el, "shadowInner" );
		// Colors whose child element is missing are passed as null.
		return soft
			? new SoftBevelBorder( bevelType, highlightOuter, highlightInner, shadowOuter, shadowInner )
			: new BevelBorder( bevelType, highlightOuter, highlightInner, shadowOuter, shadowInner );
	}

	private CompoundBorder createCompoundBorder( Element el ) {
		// Two spellings of the tag are accepted. The inner borders are decoded recursively through
		// getChildProperty and decodeBorder.
		checkTagNames( el, "CompoundBorder", "CompundBorder" ); // also accept misspelled tag name
		Border outside = (Border) getChildProperty( el, "outside" );
		Border inside = (Border) getChildProperty( el, "inside" );
		return new CompoundBorder( outside, inside );
	}

	private EmptyBorder createEmptyBorder( Element el ) {
		checkTagName( el, "EmptyBorder" );
		// Each side defaults to 1 when its attribute is missing.
		int top = getIntAttribute( el, "top", 1 );
		int left = getIntAttribute( el, "left", 1 );
		int bottom = getIntAttribute( el, "bottom", 1 );
		int right = getIntAttribute( el, "right", 1 );
		return new EmptyBorder( top, left, bottom, right );
	}

	private EtchedBorder createEtchedBorder( Element el ) {
		checkTagName( el, "EtchetBorder" );
		// bevelType defaults to 1, the value of EtchedBorder.LOWERED.
		int bevelType = getIntAttribute( el, "bevelType", 1 );
		Color highlight = (Color) getChildProperty( el, "highlight" );
		Color shadow = (Color) getChildProperty( el, "shadow" );
		return new EtchedBorder( bevelType, highlight, shadow );
	}

	private LineBorder createLineBorder( Element el ) {
		checkTagName( el, "LineBorder" );
		Color color = (Color) getChildPropertyOrDefault( el, "color", Color.black );
		int thickness = getIntAttribute( el, "thickness", 1 );
		// roundedCorners is true only for the text "true". A missing attribute gives false.
		boolean roundedCorners = Boolean.valueOf( el.getAttribute( "roundedCorners" ) );
		return new LineBorder( color, thickness, roundedCorners );
	}

	private MatteBorder createMatteColorBorder( Element el ) {
		checkTagName( el, "MatteColorBorder" );
		Color color = (Color) getChildPropertyOrDefault( el, "color", Color.black );
		int top = getIntAttribute( el, "top", 1 );
		int left = getIntAttribute( el, "left", 1 );
		int bottom = getIntAttribute( el, "bottom", 1 );
		int right = getIntAttribute( el, "right", 1 );
		return new MatteBorder( top, left, bottom, right, color );
	}

	private MatteBorder createMatteIconBorder( Element el ) {
		checkTagName( el, "MatteIconBorder" );
		Icon icon = (Icon) getChildProperty( el, "icon" );
		int top = getIntAttribute( el, "top", -1 );
		int left = getIntAttribute( el, "left", -1 );
		int bottom = getIntAttribute( el, "bottom", -1 );
		int right = getIntAttribute( el, "right", -1 );
		// When all four sides are missing (-1), the icon-only constructor is used and the insets
		// come from the icon's size. Otherwise the given sides are used, with -1 kept for any that
		// are missing.
		return (top == -1 && left == -1 && bottom == -1 && right == -1)
			? new MatteBorder( icon )
			: new MatteBorder( top, left, bottom, right, icon );
	}

	private TitledBorder createTitledBorder( Element el ) {
		checkTagName( el, "TitledBorder" );
		String title = el.getAttribute( "title" );
		Border border = (Border) getChildProperty( el, "innerBorder" );
		// A missing justification or position falls back to the RuntimeUtils defaults. A missing
		// inner border, font or color stays null.
		int justification = getIntAttribute( el, "justification", RuntimeUtils.defaultTitleJustification );
		int position = getIntAttribute( el, "position", RuntimeUtils.defaultTitlePosition );
		Font font = (Font) getChildProperty( el, "font" );
		Color color = (Color) getChildProperty( el, "color" );
		return new TitledBorder( border, title, justification, position, font, color );
	}

	private Object getChildProperty( Element parentEl, String propertyName ) {
		return getChildPropertyOrDefault( parentEl, propertyName, (Object) null );
	}

	/**
	 * Looks for the first direct child element whose PropertyName attribute equals the name, then
	 * decodes it according to its tag. A missing child, or a tag other than Border, Color, Font or
	 * Image, returns the default.
	 */
	private Object getChildPropertyOrDefault( Element parentEl, String propertyName, Object dflt ) {
		Element el = null;
		NodeList children = parentEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE &&
				propertyName.equals( ((Element) node).getAttribute( "PropertyName" ) ) ) {
				el = (Element) node;
				break;
			}
		}
		if( el == null )
			return dflt;

		String type = el.getTagName();
		if( type.equals( "Border" ) )
			return decodeBorder( el );
		if( type.equals( "Color" ) )
			return decodeColor( el );
		if( type.equals( "Font" ) )
			return decodeFont( el );
		if( type.equals( "Image" ) )
			return decodeIcon( el );
		return dflt;
	}

	//---- color --------------------------------------------------------------

	/* palette types */
	private final static String PALETTE_TYPE_COLOR = "1";
	/**
	 * The palette attribute values that decodeColor switches on. Any other value falls through to
	 * reading RGB.
	 */
	private final static String PALETTE_TYPE_SYSTEM_COLOR = "2";
	private final static String PALETTE_TYPE_SWING_COLOR = "3";

	/**
	 * Palette colors are looked up by id. A palette value outside the three known ones falls
	 * through to the red, green and blue attributes, which are read as hexadecimal, so red="ff"
	 * gives 255.
	 */
	private Color decodeColor( Element colorEl ) {
		checkTagName( colorEl, "Color" );

		// get palette and id
		if( colorEl.getAttribute( "type" ).equals( "palette" ) ) {
			String id = colorEl.getAttribute( "id" );
			String paletteType = colorEl.getAttribute( "palette" );
			switch( paletteType ) {
				case PALETTE_TYPE_COLOR: // awt color
					try {
						// The id is used as the name of a public static field of Color, for
						// example "red" gives Color.red. A name that does not exist is logged and
						// ignored.
						return (Color) Color.class.getField( id ).get( null );
					} catch( Exception ex ) {
						logWithElement( "Unknown AWT color \"" + id + "\". Property ignored.", colorEl );
						return null;
					}

				case PALETTE_TYPE_SYSTEM_COLOR: // system color
					// systemColors alternates display name and color, so the loop steps by 2 and
					// returns the entry after the name that matches.
					for( int i = 0; i < systemColors.length; i += 2 ) {
						if( id.equals( systemColors[i] ) )
							return (Color) systemColors[i + 1];
					}
					logWithElement( "Unknown system color \"" + id + "\". Property ignored.", colorEl );
					return null;

				case PALETTE_TYPE_SWING_COLOR: // swing color
					return new SwingColor( id );
			}
		}

		// else get components from RGB
		int r = Integer.parseInt( colorEl.getAttribute( "red" ), 16 );
		int g = Integer.parseInt( colorEl.getAttribute( "green" ), 16 );
		int b = Integer.parseInt( colorEl.getAttribute( "blue" ), 16 );
		return new Color( r, g, b );
	}

	/** indexed by cursor type */
	private final static String[] cursorNames = {
		"Default Cursor", "Crosshair Cursor", "Text Cursor", "Wait Cursor",
		"Southwest Resize Cursor", "Southeast Resize Cursor", "Northwest Resize Cursor", "Northeast Resize Cursor",
		"North Resize Cursor", "South Resize Cursor", "West Resize Cursor", "East Resize Cursor",
		"Hand Cursor", "Move Cursor" };

	private final static int waitCursorType = 3;

	/**
	 * The id is first compared with the names of the predefined cursors and then with the fixed
	 * English names. In both loops the index is the cursor type, for example "Hand Cursor" sits at
	 * index 12, which is Cursor.HAND_CURSOR.
	 */
	private Cursor decodeCursor( Element colorEl ) {
		checkTagName( colorEl, "Color" );

		String id = colorEl.getAttribute( "id" );
		for( int cursorType = Cursor.DEFAULT_CURSOR; cursorType <= Cursor.MOVE_CURSOR; cursorType++ ) {
			Cursor cursor = Cursor.getPredefinedCursor( cursorType );
			if( id.equals( cursor.getName() ) )
				return cursor;
		}

		// else check the fixed cursor names
		int count = cursorNames.length;
		// The table must have one name for each type from 0 to MOVE_CURSOR, which is 13, or the
		// lookup by index would not match. The assert checks this only when assertions are
		// enabled.
		assert count == Cursor.MOVE_CURSOR + 1;
		for( int cursorType = Cursor.DEFAULT_CURSOR; cursorType <= Cursor.MOVE_CURSOR; cursorType++ ) {
			if( id.equals( cursorNames[cursorType] ) )
				return Cursor.getPredefinedCursor( cursorType );
		}

		logWithElement( "Unknown cursor \"" + id + "\". Property ignored.", colorEl );
		return null;
	}
	//---- font ---------------------------------------------------------------

	private Font decodeFontInfo( Element fontInfoEl ) {
		// A relative font is stored as style flags and a size change instead of a concrete font. A
		// FontInfo without relative="true" is decoded as a plain font.
		checkTagName( fontInfoEl, "FontInfo" );

		boolean relative = Boolean.valueOf( fontInfoEl.getAttribute( "relative" ) );

		Element fontEl = getRequiredChild( fontInfoEl, "Font" );

		if( relative ) {
			checkTagName( fontEl, "Font" );
			int flags = 0;

			// A missing attribute sets no flag. For example, bold="true" with italic="false" gives
			// 1 | 0x20000 = 0x20001.
			String on = fontEl.getAttribute( "bold" );
			if( on.length() > 0 ) {
				if( Boolean.valueOf( on ) )
					flags |= 1; // bold
				else
					flags |= 0x10000; // not bold
			}

			on = fontEl.getAttribute( "italic" );
			if( on.length() > 0 ) {
				if( Boolean.valueOf( on ) )
					flags |= 2; // italic
				else
					flags |= 0x20000; // not italic
			}

			int sizeDiff = getIntAttribute( fontEl, "size", 0 );
			// The size is absolute unless relativeSize is "true". A missing size gives 0.
			boolean absoluteSize = !Boolean.valueOf( fontEl.getAttribute( "relativeSize" ) );

			return new SwingDerivedFont( null, flags, sizeDiff, absoluteSize );
		} else
			return decodeFont( fontEl );
	}

	private Font decodeFont( Element fontEl ) {
		checkTagName( fontEl, "Font" );

		String name = fontEl.getAttribute( "name" );
		// A missing style gives 0 (plain) and a missing size gives 10.
		int style = getIntAttribute( fontEl, "style", 0 );
		int size = getIntAttribute( fontEl, "size", 10 );

		return new Font( name, style, size );
	}

	//---- keystroke ----------------------------------------------------------

	private KeyStroke decodeKeyStroke( Element strokeEl ) {
		checkTagName( strokeEl, "KeyStroke" );

		String key = strokeEl.getAttribute( "key" );
		int modifiers = 0;
		int keyCode = 0;
		// Tokens are split on "+". Ctrl, Alt and Shift set modifier bits, and any other token is
		// looked up as a KeyEvent "VK_" field. For example, "Ctrl+Shift+S" gives VK_S with
		// modifiers 2 | 1 = 3. The last key token wins.
		StringTokenizer tok = new StringTokenizer( key, "+" );
		while( tok.hasMoreTokens() ) {
			String t = tok.nextToken();
			if( t.equalsIgnoreCase( "Ctrl" ) )
				modifiers |= InputEvent.CTRL_MASK;
			else if( t.equalsIgnoreCase( "Alt" ) )
				modifiers |= InputEvent.ALT_MASK;
			else if( t.equalsIgnoreCase( "Shift" ) )
				modifiers |= InputEvent.SHIFT_MASK;
			else {
				String vkName = "VK_" + t.toUpperCase();
				try {
					keyCode = KeyEvent.class.getField( vkName ).getInt( null );
				} catch( Exception ex ) {
					// ignore
				}
			}
		}

		// A key name with no matching VK_ constant leaves keyCode at 0. The result is then null
		// and the property is skipped.
		return (keyCode != 0)
			? KeyStroke.getKeyStroke( keyCode, modifiers )
			: null;
	}

	//---- icon ---------------------------------------------------------------

	private Icon decodeIcon( Element iconEl ) {
		checkTagName( iconEl, "Image" );

		// The iconType values are 1 for a URL, which is logged, 2 for a file path and 3 for a
		// resource path. The name attribute is passed on unchanged.
		String iconType = iconEl.getAttribute( "iconType" );
		String name = iconEl.getAttribute( "name" );
		if( iconType.equals( "1" ) ) { // 1=URL
			logWithElement( "Image source type URL not supported. Property ignored.", iconEl );
			return null;
		} else if( iconType.equals( "2" ) )
			return new SwingIcon( SwingIcon.TYPE_FILE, name );
		else if( iconType.equals( "3" ) )
			return new SwingIcon( SwingIcon.TYPE_RESOURCE, name );
		logWithElement( "Unknown image type \"" + iconType + "\". Property ignored.", iconEl );
		return null;
	}

	//---- spinner model ------------------------------------------------------

	private SpinnerModel decodeSpinnerModel( Element spinnerModelEl ) {
		checkTagName( spinnerModelEl, "SpinnerModel" );

		String modelType = spinnerModelEl.getAttribute( "type" );
		switch( modelType ) {
			case "number": {
				String numberType = spinnerModelEl.getAttribute( "numberType" );
				String initial = spinnerModelEl.getAttribute( "initial" );
				String minimum = spinnerModelEl.getAttribute( "minimum" );
				String maximum = spinnerModelEl.getAttribute( "maximum" );
				String stepSize = spinnerModelEl.getAttribute( "stepSize" );
				try {
					// All four values are made with the numberType class's String constructor. For
					// example, "java.lang.Integer" with initial "5" gives an Integer 5. An empty
					// minimum or maximum gives null, meaning no bound. Any failure is logged and
					// gives null.
					Constructor<?> constructor = Class.forName( numberType ).getConstructor( String.class );
					Number valueObj = (Number) constructor.newInstance( initial );
					Comparable<?> minimumObj = (minimum.length() > 0) ? (Comparable<?>) constructor.newInstance( minimum ) : null;
					Comparable<?> maximumObj = (maximum.length() > 0) ? (Comparable<?>) constructor.newInstance( maximum ) : null;
					Number stepSizeObj = (Number) constructor.newInstance( stepSize );
					return new SpinnerNumberModel( valueObj, minimumObj, maximumObj, stepSizeObj );
				} catch( Exception ex ) {
					ex.printStackTrace();
					logWithElement( "Failed to convert number spinner (" + ex.getMessage() + "). Property ignored.", spinnerModelEl );
				}
				return null;
			}

			case "list": {
				// modelEl contains <ListItem> elements
				NodeList children = spinnerModelEl.getChildNodes();
				// List items are kept as their value strings, in document order.
				ArrayList<Object> values = new ArrayList<Object>( children.getLength() );
				for( int i = 0; i < children.getLength(); i++ ) {
					Node node = children.item( i );
					if( node.getNodeType() == Node.ELEMENT_NODE &&
						((Element) node).getTagName().equals( "ListItem" ) )
						values.add( ((Element) node).getAttribute( "value" ) );
				}
				return new SpinnerListModel( values );
			}

			case "date": {
				String initial = spinnerModelEl.getAttribute( "initial" );
				String minimum = spinnerModelEl.getAttribute( "minimum" );
				String maximum = spinnerModelEl.getAttribute( "maximum" );
				String stepSize = spinnerModelEl.getAttribute( "stepSize" );
				// Values are read as milliseconds for new Date. The word "now" is replaced by a
				// Date built from Long.MIN_VALUE.
				Date initialDate = "now".equals( initial )
					? new Date( Long.MIN_VALUE )
					: new Date( Long.parseLong( initial ) );
				Date minimumDate = (minimum.length() > 0)
					? "now".equals( minimum )
						? new Date( Long.MIN_VALUE )
						: new Date( Long.parseLong( minimum ) )
					: null;
				Date maximumDate = (maximum.length() > 0)
					? "now".equals( maximum )
						? new Date( Long.MIN_VALUE )
						: new Date( Long.parseLong( maximum ) )
					: null;
				int stepSizeInt = Integer.parseInt( stepSize );
				// The bounds are set after construction. SpinnerDateModel's constructor rejects a
				// value outside the start and end, while its setters do not check.
				SpinnerDateModel model = new SpinnerDateModel( initialDate, null, null, stepSizeInt );
				model.setStart( minimumDate );
				model.setEnd( maximumDate );
				return model;
			}
		}

		logWithElement( "Unknown spinner type \"" + modelType + "\". Property ignored.", spinnerModelEl );
		return null;
	}

	//---- table model --------------------------------------------------------

	private TableModel decodeTableModel( Element tableEl ) {
		// The table data is stored column by column. Each Column gives a title, a class and an
		// editable flag, and its Data children fill that column from row 0 down.
		checkTagName( tableEl, "Table" );

		int columnCount = getIntAttribute( tableEl, "columnCount", -1 );
		int rowCount = getIntAttribute( tableEl, "rowCount", -1 );

		// data elements are stored in columns
		Vector<Vector<Object>> data = new Vector<Vector<Object>>( rowCount );
		// set() needs the cell to exist, so each row is pre-sized with setSize(columnCount) and
		// filled with nulls before any data is written.
		for( int i = 0; i < rowCount; i++ ) {
			Vector<Object> row = new Vector<Object>( columnCount );
			row.setSize( columnCount );
			data.add( row );
		}

		Vector<Object> columnNames = new Vector<Object>( columnCount );
		Vector<Class<?>> columnTypes = new Vector<Class<?>>( columnCount );
		Vector<Boolean> columnEditables = new Vector<Boolean>( columnCount );

		// parse columns and store data
		int columnNo = 0;
		NodeList children = tableEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() != Node.ELEMENT_NODE ||
				!((Element) node).getTagName().equals( "Column" ) )
				continue;

			Element columnEl = (Element) node;
			String title = columnEl.getAttribute( "title" );
			String columnType = columnEl.getAttribute( "type" );
			Boolean editable = Boolean.valueOf( columnEl.getAttribute( "editable" ) );
			Class<?> columnClass = null;
			if( columnType.length() > 0 ) {
				try {
					// A column type that cannot be loaded is logged once for the column and leaves
					// columnClass null. Each non-null value in that column is then logged as an
					// unknown type.
					columnClass = Class.forName( columnType );
				} catch( ClassNotFoundException ex ) {
					log( "Unknown data type \"" + columnType + "\" in column " + columnNo + "." );
				}
			}

			columnNames.add( title );
			columnTypes.add( columnClass );
			columnEditables.add( editable );

			// parse row data
			int rowNo = 0;
			NodeList dataChildren = columnEl.getChildNodes();
			for( int j = 0; j < dataChildren.getLength(); j++ ) {
				Node dataNode = dataChildren.item( j );
				if( dataNode.getNodeType() != Node.ELEMENT_NODE ||
					!((Element) dataNode).getTagName().equals( "Data" ) )
					continue;

				String dataValue = ((Element) dataNode).getAttribute( "value" );
				Object value = null;
				// The text "null" gives a null cell. Other text is converted by the column's
				// class, accepting wrapper and primitive forms alike. A char cell takes only the
				// first character.
				if( !dataValue.equals( "null" ) ) {
					// convert value string to Objects
					if( columnClass == Object.class || columnClass == String.class )
						value = dataValue;
					else if( columnClass == Integer.class || Integer.TYPE.equals( columnClass ) )
						value = Integer.valueOf( dataValue );
					else if( columnClass == Short.class || Short.TYPE.equals( columnClass ) )
						value = Short.valueOf( dataValue );
					else if( columnClass == Byte.class || Byte.TYPE.equals( columnClass ) )
						value = Byte.valueOf( dataValue );
					else if( columnClass == Long.class || Long.TYPE.equals( columnClass ) )
						value = Long.valueOf( dataValue );
					else if( columnClass == Float.class || Float.TYPE.equals( columnClass ) )
						value = Float.valueOf( dataValue );
					else if( columnClass == Double.class || Double.TYPE.equals( columnClass ) )
						value = Double.valueOf( dataValue );
					else if( columnClass == Boolean.class || Boolean.TYPE.equals( columnClass ) )
						value = Boolean.valueOf( dataValue );
					else if( columnClass == Character.class || Character.TYPE.equals( columnClass ) )
						value = new Character( dataValue.charAt( 0 ) );
					else
						logWithElement( "Unknown data type \"" + columnType + "\" in row " + rowNo + ", column "
							+ columnNo + ". Value ignored.", (Element) dataNode );
				}

				data.get( rowNo ).set( columnNo, value );
				rowNo++;
			}

			columnNo++;
		}

		return new SwingTableModel( data, columnNames, columnTypes, columnEditables );
	}

	//---- tree model ---------------------------------------------------------

	private TreeModel decodeTreeModel(Element treeModelEl) {
		// Builds a tree from indented lines in the code attribute. The number of leading spaces is
		// the depth, and each line's parent is the nearest earlier line with fewer spaces. For
		// example, "A", "  B", "  C", "D" makes A and D top-level with B and C under A.
		checkTagName(treeModelEl, "TreeModel");

		String code = treeModelEl.getAttribute("code");

		// parse code lines and store data in List
		StringTokenizer tok = new StringTokenizer(code, "\n");
		List<String> lines = new ArrayList<String>();
		IntList levels = new IntList(); // number of indent spaces
		while(tok.hasMoreTokens()) {
			String codeLine = tok.nextToken();
			String line = codeLine.trim();
			// Blank lines are skipped, which also ensures the space-counting loop stops at a
			// non-space character. Only spaces count toward depth.
			if(line.length() == 0)
				continue;

			int level = 0;
			while(codeLine.charAt(level) == ' ')
				level++;

			lines.add(line);
			levels.add(level);
		}

		// add lines as tree nodes
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");
		// Holds every node in line order, so its indices line up with lines and levels and the
		// parent search can use them.
		List<DefaultMutableTreeNode> parents = new ArrayList<DefaultMutableTreeNode>();
		for(int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int level = levels.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(line);
			parents.add(node);

			// search parent node
			int parentIndex = -1;
			for(int j = i - 1; j >= 0; j--) {
				if(level > levels.get(j)) {
					parentIndex = j;
					break;
				}
			}

			// add node to parent
			DefaultMutableTreeNode parent = (parentIndex >= 0) ? parents.get(parentIndex) : rootNode;
			// Lines with no shallower earlier line go under the synthetic root labelled "root".
			parent.add(node);
		}

		// if there is only one node in root, use that one as new root
		DefaultMutableTreeNode rootNode2 = (rootNode.getChildCount() == 1)
			? (DefaultMutableTreeNode) rootNode.getChildAt(0)
			: rootNode;

		// With exactly one top-level line, that node becomes the root and the synthetic root is
		// dropped. For example, "A" followed by "  B" gives A as the root with one child B.
		return new DefaultTreeModel(rootNode2);
	}

	//---- combo box/list model -----------------------------------------------

	private ComboBoxModel<?> decodeComboBoxModel( Element stringArrayEl ) {
		// The combo box model is built directly from the decoded array, so any slots left unfilled
		// appear as null entries.
		return new DefaultComboBoxModel<>( decodeStringArray( stringArrayEl ) );
	}

	private ListModel<?> decodeListModel( Element stringArrayEl ) {
		// Elements are added one by one in index order. Unfilled slots are added as null.
		String[] elements = decodeStringArray( stringArrayEl );
		DefaultListModel<String> listModel = new DefaultListModel<>();
		listModel.ensureCapacity( elements.length );
		for( String element : elements )
			listModel.addElement( element );
		return listModel;
	}

	private String[] decodeStringArray( Element stringArrayEl ) {
		checkTagName( stringArrayEl, "StringArray" );

		// The count attribute sets the array size, and items are placed by their index attribute.
		// For example, count 3 with items at indexes 0 and 2 gives [a, null, c]. Items with a
		// missing or out-of-range index are dropped, and a missing or zero count gives an empty
		// array.
		int size = getIntAttribute( stringArrayEl, "count", -1 );
		if( size <= 0 )
			return new String[0];
		String[] a = new String[size];
		NodeList children = stringArrayEl.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() != Node.ELEMENT_NODE ||
				!((Element) node).getTagName().equals( "StringItem" ) )
				continue;

			Element item = (Element) node;
			int index = getIntAttribute( item, "index", -1 );
			String value = item.getAttribute( "value" );
			if( index >= 0 && index < size )
				a[index] = value;
		}
		return a;
	}

	//---- form connection support --------------------------------------------

	/**
	 * Decode <Property><Connection code="value" type="code"/></Property> element
	 * and convert this NetBeans property to a preInitCode auxiliary property
	 * containing the setter call of the property.
	 *
	 * Returns true, if <Connection> element was decoded and property was applied.
	 */
	private boolean applyConnection( Element propEl, FormObject comp ) {
		// Only type "code" on a real component is converted. For example, property "text" with
		// code "getTitle()" becomes "${field}.setText(getTitle());". A missing Connection child
		// throws MissingElementException, which applyProperty logs.
		checkTagName( propEl, "Property" );

		Element connectionEl = getRequiredChild( propEl, "Connection" );
		String type = getAttributeOrNull( connectionEl, "type" );
		String code = getAttributeOrNull( connectionEl, "code" );

		if( !"code".equals( type ) || !(comp instanceof FormComponent) )
			return false; // not supported

		// get NetBeans property name of connection
		String propertyName = getAttributeOrNull( propEl, "name" );

		// create preInitCode for setter call
		String setterCode =
			"${field}.set" + StringUtil.capitalizeFirst( propertyName ) +
			"(" + code + ");";

		// append new code to preInitCode
		FormComponent c = (FormComponent) comp;
		// New setter code is added after any pre-init code already present, separated by a
		// newline, so several connections on one component keep their document order.
		String preInitCode = c.getAuxiliaryPropertyString( "JavaCodeGenerator.preInitCode", null );
		preInitCode = (preInitCode != null)
			? (preInitCode + '\n' + setterCode)
			: setterCode;
		c.auxiliary().setPropertyString( "JavaCodeGenerator.preInitCode", preInitCode );

		return true;
	}

	//---- utilities ----------------------------------------------------------

	private Element[] getChildElements( Element parent, String tagName ) {
		// Returns the direct element children with the given tag in document order, never deeper
		// descendants. A parent with child nodes but no matches gets a new empty array, not the
		// shared one.
		NodeList children = parent.getChildNodes();
		int count = children.getLength();
		if( count == 0 )
			return noElements;
		List<Node> result = new ArrayList<>( count );
		for( int i = 0; i < count; i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE &&
				((Element) node).getTagName().equals( tagName ) )
				result.add( node );
		}
		return result.toArray( new Element[result.size()] );
	}

	/**
	 * The exception carries only the tag name. applyProperty builds its "<tag> expected" message
	 * from that.
	 */
	private Element getRequiredChild( Element parent, String tagName ) {
		Element el = getChild( parent, tagName );
		if( el == null )
			throw new MissingElementException( tagName );
		return el;
	}

	/**
	 * Only direct children are searched, and the first match is returned. Later elements with the
	 * same tag are ignored by callers that use this method.
	 */
	private Element getChild( Element parent, String tagName ) {
		NodeList children = parent.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE &&
				tagName.equals( ((Element) node).getTagName() ) )
				return (Element) node;
		}
		return null;
	}

	private Element getFirstChildElement( Element el ) {
		NodeList children = el.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ ) {
			Node node = children.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE )
				return (Element) node;
		}
		return null;
	}

	private void checkTagName( Element el, String tagName ) {
		// A mismatch aborts the conversion, and the message names both the expected and the actual
		// tag.
		if( !el.getTagName().equals( tagName ) )
			throw new IllegalStateException( "Invalid format: <" + tagName + "> expected, but got <" + el.getTagName() + ">." );
	}

	private void checkTagNames( Element el, String tagName1, String tagName2 ) {
		String actualTagName = el.getTagName();
		if( !actualTagName.equals( tagName1 ) && !actualTagName.equals( tagName2 ) )
			throw new IllegalStateException( "Invalid format: <" + tagName1 + "> or <" + tagName2 + "> expected, but got <" + actualTagName + ">." );
	}

	/**
	 * The pairs array alternates key and value. The linear search compares keys with equals and
	 * returns the value after the first match, or null if none matches. The same value can appear
	 * under several keys, as FlowLayout does.
	 */
	private Object lookupPair( Object[] pairs, String first ) {
		for( int i = 0; i < pairs.length; i += 2 ) {
			if( first.equals( pairs[i] ) )
				return pairs[i + 1];
		}
		return null;
	}

	/**
	 * A private sentinel that can never equal a decoded value. convertPrimitive returns it for
	 * types it does not handle, and callers test it by identity.
	 */
	private final static Object unknownValue = new Object();

	/**
	 * Strings are returned unchanged. Numeric types throw NumberFormatException on malformed text.
	 * A char takes the first character, so it needs a non-empty value. Booleans are true only for
	 * "true" in any case.
	 */
	private Object convertPrimitive( String type, String value ) {
		if( type.equals( "java.lang.String" ) )
			return value;
		if( type.equals( "boolean" ) || type.equals( "java.lang.Boolean" ) )
			return Boolean.valueOf( value );
		if( type.equals( "int" ) || type.equals( "java.lang.Integer" ) )
			return Integer.valueOf( value );
		if( type.equals( "short" ) || type.equals( "java.lang.Short" ) )
			return Short.valueOf( value );
		if( type.equals( "byte" ) || type.equals( "java.lang.Byte" ) )
			return Byte.valueOf( value );
		if( type.equals( "long" ) || type.equals( "java.lang.Long" ) )
			return Long.valueOf( value );
		if( type.equals( "float" ) || type.equals( "java.lang.Float" ) )
			return Float.valueOf( value );
		if( type.equals( "double" ) || type.equals( "java.lang.Double" ) )
			return Double.valueOf( value );
		if( type.equals( "char" ) || type.equals( "java.lang.Character" ) )
			return new Character( value.charAt( 0 ) );
		return unknownValue;
	}

	/**
	 * Decode serialized value encoded to comma separated list of bytes.
	 */
	private Object deserializeValue( String s ) throws IOException, ClassNotFoundException {
		// decode serialized value string to byte array
		StringTokenizer tok = new StringTokenizer( s, "," );
		// The value is a comma-separated list of signed decimal bytes, for example "1,2,-3" gives
		// {1, 2, -3}. Each token must fit in -128 to 127.
		byte[] buf = new byte[tok.countTokens()];
		for( int i = 0; i < buf.length; i++ )
			buf[i] = Byte.parseByte( tok.nextToken() );

		// create object input stream
		ByteArrayInputStream in = new ByteArrayInputStream( buf );
		ObjectInputStream oin = new FormObjectInputStream( this, in );
		// The filter admits only Boolean, Integer, Number, String and Dimension. The trailing "!*"
		// rejects every other class in the stream, so readObject can only return those types.
		oin.setObjectInputFilter( ObjectInputFilter.Config.createFilter(
			"java.lang.Boolean;java.lang.Integer;java.lang.Number;java.lang.String;java.awt.Dimension;!*" ) );

		// deserialize object
		return oin.readObject();
	}

	/**
	 * Decode escaped backslashes and escaped Unicode characters.
	 */
	private String unescapeUnicode( String s ) {
		int length = s.length();
		StringBuilder buf = new StringBuilder( length );
		for( int i = 0; i < length; i++ ) {
			char ch = s.charAt( i );
			if( ch == '\\' ) {
				// check next character
				ch = s.charAt( ++i );
				if( ch == '\\' )
					buf.append( '\\' );
				else if( ch == 'u' ) {
					// decode code
					String code = s.substring( i + 1, i + 5 );
					i += 4;
					buf.append( (char) Integer.parseInt( code, 16 ) );
				} else
					throw new IllegalArgumentException();
			} else
				buf.append( ch );
		}
		return buf.toString();
	}

	final String getAttributeOrNull( Element el, String name ) {
		String value = el.getAttribute( name );
		// DOM getAttribute returns an empty string for a missing attribute, so missing and empty
		// are both reported as null.
		return (value.length() > 0) ? value : null;
	}

	private boolean getBooleanAttribute( Element el, String name, boolean dflt ) {
		String value = el.getAttribute( name );
		// An empty or missing attribute gives the default. Otherwise the result is true only for
		// "true" in any case.
		return (value.length() > 0) ? Boolean.valueOf( value ) : dflt;
	}

	private int getIntAttribute( Element el, String name, int dflt ) {
		String value = el.getAttribute( name );
		// An empty or missing attribute gives the default. Non-numeric text throws
		// NumberFormatException.
		return value.length() > 0 ? Integer.parseInt( value ) : dflt;
	}

	private int[] parseIntArray( String s, int size ) {
		// Returns null for "null" or empty text. Tokens are split on brackets, spaces, commas and
		// semicolons. A negative size takes the token count, and extra tokens beyond size are
		// ignored.
		if( s.equals( "null" ) || s.length() == 0 )
			return null;

		StringTokenizer tok = new StringTokenizer( s, "[] ,;" );
		int count = tok.countTokens();
		if( size < 0 )
			size = count;
		int[] a = new int[size];
		for( int i = 0; i < count && i < size; i++ )
			a[i] = Integer.parseInt( tok.nextToken() );

		// if fewer numbers were specified, fill the rest with the last number
		if( count < size && count > 0 ) {
			for( int i = count; i < size; i++ )
				a[i] = a[count - 1];
		}

		return a;
	}

	private double[] parseDoubleArray( String s ) {
		if( s.equals( "null" ) || s.length() == 0 )
			return null;
		// Uses the same delimiters as parseIntArray. For example, "[0.0, 1.0E-4]" gives {0.0,
		// 1.0E-4}. The length is always the token count.
		StringTokenizer tok = new StringTokenizer( s, "[] ,;" );
		double[] a = new double[tok.countTokens()];
		for( int i = 0; i < a.length; i++ )
			a[i] = Double.parseDouble( tok.nextToken() );
		return a;
	}

	private void moveProperty( FormObject comp, String fromKey, String toKey ) {
		// The target is written even when the source was absent, in which case it gets null. The
		// source is then set to null.
		comp.setProperty( toKey, comp.getProperty( fromKey ) );
		comp.setProperty( fromKey, null );
	}

	private boolean isAssignableTo( String className, Class<?> type ) {
		// An exact name match answers without loading the class. Otherwise any load failure,
		// including linkage errors, gives false.
		if( className.equals( type.getName() ) )
			return true;
		try {
			Class<?> cls = loader.loadClass( className );
			return type.isAssignableFrom( cls );
		} catch( Throwable ex ) {
			return false;
		}
	}

	/**
	 * Looks for the .java file next to the form. If it does not exist, the result is null and the
	 * package holder is left untouched. Otherwise ClassLoaderUtils loads the main class named
	 * after the file and fills in the package.
	 */
	private Class<?> loadFormClass( ValueHolder<String> packagePathHolder )
		throws IOException, ClassNotFoundException
	{
		SourceFile srcFile = findJavaSourceFile();
		if( !srcFile.exists() )
			return null;

		return ClassLoaderUtils.loadMainClass( StringUtil.removeExtension( srcFile.getName() ), srcFile.openReader(), loader, packagePathHolder );
	}

	private SourceFile findJavaSourceFile() {
		// The .java file has the form file's base name and sits in the same folder.
		SourceFile parentDir = formClass.getParent();
		return parentDir.getChild( StringUtil.removeExtension( formClass.getName() ).concat( ".java" ) );
	}

	//---- log/add issue ------------------------------------------------------

	private void log( String s ) {
		// Records an issue without an exception. The component and property names come from the
		// current walk state.
		addIssue( s, (Throwable) null );
	}

	private void addIssue( String message, Throwable throwable ) {
		// Outside any processChildren call the stack is empty and the component name is null. The
		// property name is null outside applyProperty.
		String componentName = nameStack.isEmpty() ? null : nameStack.peek();
		problems.add( new ComponentBinding( componentName, currentPropertyName, message, throwable ) );
	}

	void logWithElement( String s, Element el ) {
		// The element's XML is appended below the message so the log shows exactly which part of
		// the form was skipped.
		log( s + "\n" + describeElement( el ) );
	}

	/**
	 * Whether the named class, loaded with the form's class loader, is the given class or a
	 * subclass of it; false if it does not load.
	 */
	boolean isInstanceOfClass( String className, Class<?> c ) {
		// Unlike isAssignableTo, there is no shortcut for an exact name, so the class must load
		// for the result to be true.
		try {
			return c.isAssignableFrom( loader.loadClass( className ) );
		} catch( Throwable ex ) {
			return false;
		}
	}

	/**
	 * Build a String of the DOM element which caused the message.
	 */
	private static String describeElement( Element el ) {
		// Produces an indented, XML-like text of the element and all its element descendants.
		StringBuilder buf = new StringBuilder( 200 );
		appendElementXml( el, "", buf );
		return buf.toString();
	}

	/**
	 * Child elements are indented four more spaces. Text and comment children print nothing, but
	 * any child node at all switches to the open and close form. For example, an element holding
	 * only whitespace prints as an empty start and end tag pair.
	 */
	private static void appendElementXml( Element el, String indent, StringBuilder buf ) {
		// start
		buf.append( indent ).append( '<' ).append( el.getTagName() );

		// attributes
		NamedNodeMap attributes = el.getAttributes();
		int attrCount = attributes.getLength();
		for( int i = 0; i < attrCount; i++ ) {
			Node attrNode = attributes.item( i );
			buf.append( ' ' ).append( attrNode.getNodeName() ).append( "=\"" ).append( attrNode.getNodeValue() ).append( '"' );
		}

		NodeList children = el.getChildNodes();
		int childCount = children.getLength();
		if( childCount > 0 ) {
			// sub elements
			buf.append( ">\n" );
			for( int i = 0; i < childCount; i++ ) {
				Node child = children.item( i );
				if( child.getNodeType() == Node.ELEMENT_NODE )
					appendElementXml( (Element) child, indent + "    ", buf );
			}

			// end
			buf.append( indent ).append( "</" ).append( el.getTagName() ).append( ">\n" );
		} else {
			// simple end
			buf.append( "/>\n" );
		}
	}

	//---- class DomDocumentAdapter -------------------------------------------

	/**
	 * DOM documents for DOMOutputter, made through the JAXP interfaces. JDOM's own JAXP adapter
	 * calls the parser's implementation classes by reflection, which Java 9 and later refuse.
	 */
	public static class DomDocumentAdapter
		extends AbstractDOMAdapter
	{
		/**
		 * DOMOutputter is given this class by name and creates it itself, so the class must be
		 * public, static and constructible without arguments. Parsing uses the default JAXP
		 * factory with validation as requested, and parser errors are wrapped in JDOMException.
		 */
		@Override
		public org.w3c.dom.Document getDocument( InputStream in, boolean validate ) throws IOException, JDOMException {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setValidating( validate );
				return factory.newDocumentBuilder().parse( in );
			} catch( ParserConfigurationException | SAXException ex ) {
				throw new JDOMException( ex.getMessage(), ex );
			}
		}

		/**
		 * Returns an empty DOM document, which DOMOutputter fills from the JDOM tree in loadModel.
		 */
		@Override
		public org.w3c.dom.Document createDocument() throws JDOMException {
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch( ParserConfigurationException ex ) {
				throw new JDOMException( ex.getMessage(), ex );
			}
		}
	}
}
