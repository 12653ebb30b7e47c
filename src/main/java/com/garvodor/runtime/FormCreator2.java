package com.garvodor.runtime;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * Creates the Swing components of a form model: the window or component tree with layout
 * managers, constraints, properties (messages from resource bundles, icons, look and feel
 * values), client properties, button groups, non-visual beans and bindings. Components are
 * handed out by name.
 * <pre>
 * FormModel model = FormLoader.load( in, classLoader );
 * FormCreator2 creator = new FormCreator2( model, Locale.getDefault(), classLoader );
 * JFrame frame = (JFrame) creator.createWindow( (FormWindow) model.getFormComponent( "this" ), null );
 * JButton okButton = (JButton) creator.getComponent( "okButton" );
 * </pre>
 * Event handlers of the form are not connected (they are methods of the form's class).
 * Errors in properties do not stop the creation; {@link #getExceptions()} returns them.
 */
public class FormCreator2
{
	private final FormModel model;
	private final Locale locale;
	private final ClassLoader classLoader;
	private boolean setComponentNames;

	private final HashMap<String, Object> beans = new HashMap<>();
	private final IdentityHashMap<Object, FormComponent> beanComponents = new IdentityHashMap<>();
	private final ArrayList<Runnable> pendingReferences = new ArrayList<>();
	private final ArrayList<Exception> exceptions = new ArrayList<>();
	private final HashMap<String, ResourceBundle> bundles = new HashMap<>();

	public FormCreator2( FormModel model, Locale locale, ClassLoader classLoader ) {
		this.model = model;
		this.locale = (locale != null) ? locale : Locale.getDefault();
		this.classLoader = (classLoader != null) ? classLoader : FormCreator2.class.getClassLoader();
	}

	public FormModel getModel() {
		return model;
	}

	/**
	 * Whether the name of each component is set to its name in the form (Component.setName).
	 */
	public void setSetComponentNames( boolean setComponentNames ) {
		this.setComponentNames = setComponentNames;
	}

	/**
	 * Returns the created component of the given name, or {@code null}.
	 */
	public Component getComponent( String name ) {
		Object bean = beans.get( name );
		return (bean instanceof Component) ? (Component) bean : null;
	}

	/**
	 * Returns the failures that occurred while creating components, properties and bindings.
	 */
	public Exception[] getExceptions() {
		return exceptions.toArray( new Exception[exceptions.size()] );
	}

	//---- overridable ----

	/**
	 * Creates an instance of a component class.
	 */
	public Object newComponentInstance( Class<?> cl, String name ) throws Exception {
		// an action's class is nested in the generated code only; here its action does nothing
		if( cl == AbstractAction.class )
			return new AbstractAction() { @Override public void actionPerformed( ActionEvent e ) {} };
		return cl.getDeclaredConstructor().newInstance();
	}

	/**
	 * Scales a size given in the form (e.g. the window size) for the screen.
	 */
	public Dimension scale( Dimension size ) {
		return size;
	}

	/**
	 * Returns the text of a message from its resource bundle (the model's bundle if the message
	 * names none).
	 */
	public String getString( FormMessage message ) {
		String baseName = message.getBaseName();
		if( baseName == null )
			baseName = getBundleName();
		try {
			if( baseName == null )
				throw new MissingResourceException( "No resource bundle for key " + message.getKey(), null, message.getKey() ); //NON-NLS

			ResourceBundle bundle = bundles.get( baseName );
			if( bundle == null ) {
				bundle = ResourceBundle.getBundle( baseName, locale, classLoader );
				bundles.put( baseName, bundle );
			}
			return bundle.getString( message.getKey() );
		} catch( MissingResourceException ex ) {
			exceptions.add( ex );
			return message.getKey();
		}
	}

	private String getBundleName() {
		String bundleName = model.getPropertyString( "i18n.bundleName" ); //NON-NLS
		if( bundleName == null )
			return null;
		String bundlePackage = model.getPropertyString( "i18n.bundlePackage" ); //NON-NLS
		return (bundlePackage != null) ? bundlePackage + '.' + bundleName : bundleName;
	}

	//---- create ----

	/**
	 * Creates a window with its components. The window gets the given owner if its class has
	 * a constructor for it, and its preferred size, or the size of the form if its size policy
	 * is the design size (as the Test Form sizes it).
	 */
	public Window createWindow( FormWindow formWindow, Window owner ) {
		Object instance = null;
		if( owner != null ) {
			try {
				Class<?> cls = loadClass( formWindow.getClassName() );
				Class<?> ownerType = (owner instanceof Frame) ? Frame.class : (owner instanceof Dialog) ? Dialog.class : Window.class;
				Constructor<?> constructor = cls.getConstructor( ownerType );
				instance = constructor.newInstance( owner );
			} catch( NoSuchMethodException ex ) {
				// without owner
			} catch( Exception ex ) {
				throw new IllegalStateException( "Failed to create window " + formWindow.getName(), ex ); //NON-NLS
			}
		}

		Window window = (Window) createBeanTree( formWindow, instance );
		resolvePendingReferences();

		FormLayoutConstraints rootConstraints = formWindow.getConstraints();
		Dimension size = (rootConstraints != null) ? (Dimension) rootConstraints.getProperty( "size" ) : null; //NON-NLS
		if( size != null && formWindow.getPropertyInt( "$sizePolicy" ) == 1 ) //NON-NLS
			window.setSize( scale( size ) );
		else
			window.pack();
		return window;
	}

	/**
	 * Creates a component with its children.
	 */
	public Component createComponent( FormComponent formComponent ) {
		Object bean = createBeanTree( formComponent, null );
		resolvePendingReferences();
		return (Component) bean;
	}

	/**
	 * Creates and binds the binding groups of the form (beans binding).
	 */
	public void createBindings() throws Exception {
		BeansBindingCreator bindingCreator = new BeansBindingCreator( this );
		ArrayList<Exception> bindingExceptions = new ArrayList<>();
		for( FormBindingGroup group : model.getRoot().getBindingGroups() ) {
			try {
				Object bindingGroup = bindingCreator.createBindingGroup( group );
				if( group.getName() != null )
					beans.put( group.getName(), bindingGroup );
			} catch( Exception ex ) {
				bindingExceptions.add( ex );
			}
		}
		exceptions.addAll( bindingExceptions );
		if( !bindingExceptions.isEmpty() )
			throw new MultiException( "Failed to create bindings.", bindingExceptions.toArray( new Exception[bindingExceptions.size()] ) ); //NON-NLS
	}

	/**
	 * Sets again the properties whose values come from the look and feel
	 * (e.g. after the look and feel changed).
	 */
	public void updateUIValues() {
		for( Map.Entry<Object, FormComponent> e : beanComponents.entrySet() ) {
			Object bean = e.getKey();
			FormComponent fc = e.getValue();
			for( Map.Entry<String, Object> p : fc.properties() ) {
				Object value = p.getValue();
				if( value instanceof SwingColor || value instanceof SwingFont ||
					value instanceof SwingBorder || value instanceof SwingDerivedFont ||
					(value instanceof SwingIcon && ((SwingIcon)value).getType() == SwingIcon.TYPE_SWING) )
				  setProperty( bean, fc, p.getKey(), value, new ArrayList<>() );
			}
		}
	}

	/**
	 * Returns the created bean of the given name (component, non-visual bean or binding group).
	 * A non-visual bean or a top-level component of the form (e.g. a popup menu beside the window)
	 * is created when it is first asked for.
	 */
	Object getBean( String name ) {
		if( name == null )
			return null;
		Object bean = beans.get( name );
		if( bean == null && !beans.containsKey( name ) ) {
			FormComponent fc = model.getFormComponent( name );
			if( fc instanceof FormNonVisual || (fc != null && fc.getParent() instanceof FormRoot) ) {
				bean = createBeanTree( fc, null );
				resolvePendingReferences();
			}
		}
		return bean;
	}

	private Object createBeanTree( FormComponent fc, Object instance ) {
		String name = fc.getName();
		Object bean = instance;
		if( bean == null ) {
			try {
				// the spacers of IntelliJ's GridLayoutManager are empty panels, as in the generated code
				bean = fc.getClassName().matches( "com\\.garvodor\\.designer\\.wrapper\\.[HV]Spacer" ) //NON-NLS
					? new JPanel( null )
					: newComponentInstance( loadClass( fc.getClassName() ), name );
			} catch( Exception ex ) {
				throw new IllegalStateException( "Failed to create component " + name + " (" + fc.getClassName() + ")", ex ); //NON-NLS
			}
		}

		if( name != null )
			beans.put( name, bean );
		beanComponents.put( bean, fc );
		if( setComponentNames && name != null && bean instanceof Component )
			((Component)bean).setName( name );

		ArrayList<Exception> compExceptions = new ArrayList<>();

		// children
		if( fc instanceof FormContainer && bean instanceof Container ) {
			FormContainer formContainer = (FormContainer) fc;
			Container container = getContentContainer( (Container) bean );
			try {
				FormLayoutManager layout = formContainer.getLayout();
				AbstractLayoutCreator layoutCreator = createLayoutCreator( (layout != null) ? layout.getLayoutClass() : null );
				layoutCreator.formCreator = this;
				LayoutManager layoutManager = layoutCreator.createLayoutManager( container, layout );
				if( layoutManager != null )
					container.setLayout( layoutManager );

				for( FormComponent child : formContainer.getComponents() ) {
					try {
						Object childBean = createBeanTree( child, null );
						if( childBean instanceof Component ) {
							Object constraints = layoutCreator.createLayoutConstraints( child.getConstraints() );
							layoutCreator.addComponent( container, (Component) childBean, constraints );
						}
					} catch( Exception ex ) {
						compExceptions.add( new Exception( "Failed to add component " + child.getName(), ex ) ); //NON-NLS
					}
				}
			} catch( Exception ex ) {
				compExceptions.add( new Exception( "Failed to create layout of " + name, ex ) ); //NON-NLS
			}

			FormContainer menuBar = formContainer.getMenuBar();
			if( menuBar != null ) {
				Object menuBarBean = createBeanTree( menuBar, null );
				if( bean instanceof RootPaneContainer && menuBarBean instanceof JMenuBar )
					((RootPaneContainer)bean).getRootPane().setJMenuBar( (JMenuBar) menuBarBean );
			}
		}

		// properties (after the children, so that e.g. a selected index is valid)
		for( Map.Entry<String, Object> p : fc.properties() )
			setProperty( bean, fc, p.getKey(), p.getValue(), compExceptions );

		if( !compExceptions.isEmpty() ) {
			exceptions.add( new SetPropertyException( name, "Failed to set properties of " + name, //NON-NLS
				compExceptions.toArray( new Exception[compExceptions.size()] ) ) );
		}
		return bean;
	}

	private Container getContentContainer( Container container ) {
		if( container instanceof RootPaneContainer )
			return ((RootPaneContainer)container).getContentPane();

		try {
			BeanDescriptor bd = IntrospectorEx.getBeanInfoEx( container.getClass() ).getBeanDescriptor();
			Object delegate = (bd != null) ? bd.getValue( "containerDelegate" ) : null; //NON-NLS
			if( delegate instanceof String && !((String)delegate).isEmpty() ) {
				Object result = container.getClass().getMethod( (String) delegate ).invoke( container );
				if( result instanceof Container )
					return (Container) result;
			}
		} catch( Exception ex ) {
			exceptions.add( ex );
		}
		return container;
	}

	private void resolvePendingReferences() {
		while( !pendingReferences.isEmpty() )
			pendingReferences.remove( 0 ).run();
	}

	Class<?> loadClass( String className ) throws ClassNotFoundException {
		try {
			return Class.forName( className, true, classLoader );
		} catch( ClassNotFoundException ex ) {
			return Class.forName( className, true, FormCreator2.class.getClassLoader() );
		}
	}

	//---- properties ----

	private void setProperty( Object bean, FormComponent fc, String name, Object value, ArrayList<Exception> errors ) {
		try {
			if( name.startsWith( "$client." ) ) { //NON-NLS
				if( bean instanceof JComponent )
					((JComponent)bean).putClientProperty( name.substring( "$client.".length() ), resolveValue( bean, name, value ) ); //NON-NLS
			} else if( name.startsWith( "$action." ) ) { //NON-NLS
				if( bean instanceof Action )
					((Action)bean).putValue( name.substring( "$action.".length() ), resolveValue( bean, name, value ) ); //NON-NLS
			} else if( name.equals( "$buttonGroup" ) ) { //NON-NLS
				if( value instanceof FormReference && bean instanceof AbstractButton ) {
					String groupName = ((FormReference)value).getName();
					pendingReferences.add( () -> {
						Object group = getBean( groupName );
						if( group instanceof ButtonGroup )
							((ButtonGroup)group).add( (AbstractButton) bean );
					} );
				}
			} else if( !name.startsWith( "$" ) ) {
				PropertyDescriptor pd = IntrospectorEx.getBeanInfoEx( bean.getClass() ).getPropertyDescriptor( name );
				// the introspector drops a setter whose getter a subclass overrides (a window's preferredSize)
				Method writeMethod = (pd == null) ? null : (pd.getWriteMethod() != null || pd.getPropertyType() == null) ? pd.getWriteMethod()
					: bean.getClass().getMethod( "set" + Character.toUpperCase( name.charAt( 0 ) ) + name.substring( 1 ), pd.getPropertyType() ); //NON-NLS
				if( writeMethod == null )
					throw new NoSuchMethodException( "No writable property \"" + name + "\" in " + bean.getClass().getName() ); //NON-NLS

				if( value instanceof FormReference ) {
					// the referenced component may not exist yet
					String refName = ((FormReference)value).getName();
					pendingReferences.add( () -> {
						try {
							writeMethod.invoke( bean, getBean( refName ) );
						} catch( Exception ex ) {
							exceptions.add( new SetPropertyException( fc.getName(), "Failed to set property " + name, new Exception[] { ex } ) ); //NON-NLS
						}
					} );
					return;
				}

				Object v = convertForProperty( name, resolveValue( bean, name, value ), pd.getPropertyType() );
				writeMethod.invoke( bean, v );

				if( bean instanceof JTable && v instanceof SwingTableModel )
					applyColumnInfos( (JTable) bean, (SwingTableModel) v );
			}
		} catch( Exception ex ) {
			errors.add( new Exception( "Failed to set property \"" + name + "\" of " + fc.getName(), ex ) ); //NON-NLS
		}
	}

	private static Object convertForProperty( String name, Object value, Class<?> type ) {
		if( value instanceof ImageIcon && type == Image.class )
			return ((ImageIcon)value).getImage();

		if( value instanceof String && (type == int.class || type == Integer.class) ) {
			// mnemonic given as text (e.g. from a resource bundle)
			String s = (String) value;
			if( name.endsWith( "Index" ) ) //NON-NLS
				return Integer.parseInt( s.trim() );
			return s.isEmpty() ? 0 : (int) Character.toUpperCase( s.charAt( 0 ) );
		}

		if( value instanceof Integer && (name.equals( "mnemonic" ) || name.equals( "displayedMnemonic" ) || //NON-NLS
			name.equals( "approveButtonMnemonic" )) ) //NON-NLS
		{
			int mnemonic = (Integer) value;
			if( mnemonic >= 'a' && mnemonic <= 'z' )
				return mnemonic - ('a' - 'A');
		}
		return value;
	}

	/**
	 * Converts a model value into the value a bean gets: messages are looked up, look and feel
	 * values and icons are resolved, mutable values are copied.
	 */
	Object resolveValue( Object bean, String name, Object value ) {
		if( value == null || value == FormObject.NULL_VALUE )
			return null;
		if( value instanceof FormMessage )
			return getString( (FormMessage) value );
		if( value instanceof FormMessageArray ) {
			FormMessageArray array = (FormMessageArray) value;
			String[] strings = new String[array.getLength()];
			for( int i = 0; i < strings.length; i++ )
				strings[i] = getString( array.getMessage( i ) );
			return strings;
		}
		if( value instanceof FormReference )
			return getBean( ((FormReference)value).getName() );
		if( value instanceof SwingColor )
			return UIManager.getColor( ((SwingColor)value).getKey() );
		if( value instanceof SwingFont )
			return UIManager.getFont( ((SwingFont)value).getKey() );
		if( value instanceof SwingBorder )
			return UIManager.getBorder( ((SwingBorder)value).getKey() );
		if( value instanceof SwingDerivedFont ) {
			Font base = (bean instanceof Component) ? ((Component)bean).getFont() : null;
			if( base == null )
				base = UIManager.getFont( "Label.font" ); //NON-NLS
			return ((SwingDerivedFont)value).derive( base );
		}
		if( value instanceof SwingIcon )
			return ((SwingIcon)value).createIcon( classLoader );
		if( value instanceof SwingTableModel )
			return new SwingTableModel( (SwingTableModel) value );
		if( value instanceof Border )
			return resolveBorder( (Border) value );
		if( value instanceof KeyStroke )
			return value;

		try {
			return ObjectCloner.cloneObject( value );
		} catch( IllegalArgumentException ex ) {
			return value;
		}
	}

	/**
	 * Resolves localized titles ("i18nKey=...") and icons within borders.
	 */
	private Border resolveBorder( Border border ) {
		if( border instanceof TitledBorder ) {
			TitledBorder titledBorder = (TitledBorder) border;
			String title = titledBorder.getTitle();
			if( title != null && title.startsWith( "i18nKey=" ) ) //NON-NLS
				return RuntimeUtils.cloneTitledBorder( titledBorder, getString( new FormMessage( null, title.substring( "i18nKey=".length() ) ) ) ); //NON-NLS
		} else if( border instanceof MatteBorder ) {
			MatteBorder matteBorder = (MatteBorder) border;
			Icon tileIcon = matteBorder.getTileIcon();
			if( tileIcon instanceof SwingIcon )
				return new MatteBorder( RuntimeUtils.getRawMatteBorderInsets( matteBorder ), ((SwingIcon)tileIcon).createIcon( classLoader ) );
		} else if( border instanceof CompoundBorder ) {
			CompoundBorder compoundBorder = (CompoundBorder) border;
			Border outside = resolveBorder( compoundBorder.getOutsideBorder() );
			Border inside = resolveBorder( compoundBorder.getInsideBorder() );
			if( outside != compoundBorder.getOutsideBorder() || inside != compoundBorder.getInsideBorder() )
				return new CompoundBorder( outside, inside );
		}
		return border;
	}

	/**
	 * Applies the column widths and resizability of a table model to the table's columns.
	 */
	private static void applyColumnInfos( JTable table, SwingTableModel model ) {
		int count = Math.min( model.getColumnCount(), table.getColumnModel().getColumnCount() );
		for( int i = 0; i < count; i++ ) {
			SwingTableColumn info = model.getColumnInfo( i );
			if( info == null )
				continue;
			TableColumn column = table.getColumnModel().getColumn( i );
			column.setResizable( info.getResizable() );
			if( info.getMinWidth() > 0 )
				column.setMinWidth( info.getMinWidth() );
			if( info.getMaxWidth() > 0 )
				column.setMaxWidth( info.getMaxWidth() );
			if( info.getPreferredWidth() > 0 )
				column.setPreferredWidth( info.getPreferredWidth() );
			// the values of an Object or String column are chosen in a combo box, as the generated code does it
			Object[] values = info.getValues();
			Class<?> columnClass = model.getColumnClass( i );
			if( values != null && values.length > 0 && (columnClass == Object.class || columnClass == String.class) )
				column.setCellEditor( new DefaultCellEditor( new JComboBox<>( new DefaultComboBoxModel<>( values ) ) ) );
		}
	}

	/**
	 * Creates an instance of a class and sets its properties from the model object
	 * (bean properties, or public fields).
	 */
	Object createBean( Class<?> cls, FormObject obj ) throws Exception {
		Object bean = cls.getDeclaredConstructor().newInstance();
		BeanInfoEx beanInfo = IntrospectorEx.getBeanInfoEx( cls );
		for( Map.Entry<String, Object> p : obj.properties() ) {
			String name = p.getKey();
			if( name.startsWith( "$" ) )
				continue;
			Object value = resolveValue( null, name, p.getValue() );
			PropertyDescriptor pd = beanInfo.getPropertyDescriptor( name );
			if( pd != null && pd.getWriteMethod() != null )
				pd.getWriteMethod().invoke( bean, value );
			else {
				Field field = cls.getField( name );
				field.set( bean, value );
			}
		}
		return bean;
	}

	//---- layout creators ----

	private static AbstractLayoutCreator createLayoutCreator( Class<?> layoutClass ) {
		if( layoutClass == null || !LayoutManager.class.isAssignableFrom( layoutClass ) )
			return new ContainerCreator();

		switch( layoutClass.getName() ) {
			case "java.awt.GridBagLayout":							return new GridBagLayoutCreator(); //NON-NLS
			case "info.clearthought.layout.TableLayout":			return new TableLayoutCreator(); //NON-NLS
			case "com.intellij.uiDesigner.core.GridLayoutManager":	return new IntelliJGridLayoutCreator(); //NON-NLS
			case "org.jdesktop.swingx.VerticalLayout":				return new VerticalLayoutCreator(); //NON-NLS
			case "com.jgoodies.forms.layout.FormLayout":			return new FormLayoutCreator(); //NON-NLS
			case "net.miginfocom.swing.MigLayout":					return new MigLayoutCreator(); //NON-NLS
			case "javax.swing.BoxLayout":							return new BoxLayoutCreator(); //NON-NLS
			case "java.awt.GridLayout":								return new GridLayoutCreator(); //NON-NLS
			case "org.jdesktop.layout.GroupLayout":					return new GroupLayoutCreator(); //NON-NLS
			default:												return new BeanLayoutCreator();
		}
	}

	/**
	 * Layout managers with a no-argument constructor and bean properties
	 * (BorderLayout, FlowLayout, CardLayout, NullLayout, ...).
	 */
	private static class BeanLayoutCreator
		extends AbstractLayoutCreator
	{
		@Override
		public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) throws Exception {
			return (LayoutManager) formCreator.createBean( layout.getLayoutClass(), layout );
		}
	}

	private static class GridLayoutCreator
		extends AbstractLayoutCreator
	{
		@Override
		public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
			return new GridLayout( layout.getPropertyInt( "rows", 1 ), layout.getPropertyInt( "columns", 0 ), //NON-NLS
				layout.getPropertyInt( "hgap", 0 ), layout.getPropertyInt( "vgap", 0 ) ); //NON-NLS
		}
	}

	private static class BoxLayoutCreator
		extends AbstractLayoutCreator
	{
		@Override
		public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
			return new BoxLayout( container, layout.getPropertyInt( "axis", BoxLayout.X_AXIS ) ); //NON-NLS
		}
	}

	private static class MigLayoutCreator
		extends AbstractLayoutCreator
	{
		@Override
		public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
			return new MigLayout(
				layout.getPropertyString( "$layoutConstraints", "" ), //NON-NLS
				layout.getPropertyString( "$columnConstraints", "" ), //NON-NLS
				layout.getPropertyString( "$rowConstraints", "" ) ); //NON-NLS
		}
	}

	/**
	 * JGoodies FormLayout: column and row specs, groups and CellConstraints (1-based).
	 */
	private static class FormLayoutCreator
		extends AbstractLayoutCreator
	{
		@Override
		public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
			FormLayout formLayout = new FormLayout(
				FormSpecCoder.decodeColumnSpecs( layout.getPropertyString( "$columnSpecs", "" ) ), //NON-NLS
				FormSpecCoder.decodeRowSpecs( layout.getPropertyString( "$rowSpecs", "" ) ) ); //NON-NLS
			int[][] columnGroups = FormSpecCoder.groupIds2Indices( FormSpecCoder.decodeIntArray( layout.getPropertyString( "$columnGroupIds" ) ) ); //NON-NLS
			if( columnGroups != null )
				formLayout.setColumnGroups( columnGroups );
			int[][] rowGroups = FormSpecCoder.groupIds2Indices( FormSpecCoder.decodeIntArray( layout.getPropertyString( "$rowGroupIds" ) ) ); //NON-NLS
			if( rowGroups != null )
				formLayout.setRowGroups( rowGroups );
			return formLayout;
		}

		@Override
		public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
			if( constraints == null )
				return new CellConstraints();
			Insets insets = (Insets) constraints.getProperty( "insets" ); //NON-NLS
			return new CellConstraints(
				constraints.getPropertyInt( "gridX", 1 ), constraints.getPropertyInt( "gridY", 1 ), //NON-NLS
				constraints.getPropertyInt( "gridWidth", 1 ), constraints.getPropertyInt( "gridHeight", 1 ), //NON-NLS
				(CellConstraints.Alignment) constraints.getProperty( "hAlign", CellConstraints.DEFAULT ), //NON-NLS
				(CellConstraints.Alignment) constraints.getProperty( "vAlign", CellConstraints.DEFAULT ), //NON-NLS
				(insets != null) ? (Insets) insets.clone() : new Insets( 0, 0, 0, 0 ) );
		}
	}

	/**
	 * Containers that place their children themselves (scroll pane, viewport, tabbed pane,
	 * split pane, layered and desktop pane, tool bar, menus, generic containers):
	 * their layout manager is kept.
	 */
	private static class ContainerCreator
		extends AbstractLayoutCreator
	{
		private boolean autoSize;

		@Override
		public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
			autoSize = layout != null && layout.getPropertyBoolean( "autoSize", true ); //NON-NLS
			return null;
		}

		@Override
		public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
			return constraints;
		}

		@Override
		public void addComponent( Container container, Component component, Object constraints ) {
			FormLayoutConstraints c = (FormLayoutConstraints) constraints;
			if( container instanceof JScrollPane )
				((JScrollPane)container).setViewportView( component );
			else if( container instanceof JViewport )
				((JViewport)container).setView( component );
			else if( container instanceof JTabbedPane )
				addTab( (JTabbedPane) container, component, c );
			else if( container instanceof JLayeredPane && c != null ) {
				Dimension size = component.getPreferredSize();
				int width = c.getPropertyInt( "width", -1 ); //NON-NLS
				int height = c.getPropertyInt( "height", -1 ); //NON-NLS
				component.setBounds( c.getPropertyInt( "x", 0 ), c.getPropertyInt( "y", 0 ), //NON-NLS
					(width >= 0) ? width : size.width, (height >= 0) ? height : size.height );
				container.add( component, Integer.valueOf( c.getPropertyInt( "layer", 0 ) ) ); //NON-NLS
				if( autoSize ) {
					// the preferred and minimum size is the extent of the children, as the generated code computes it
					Insets insets = container.getInsets();
					Dimension extent = container.isPreferredSizeSet() ? container.getPreferredSize() : new Dimension();
					extent.width = Math.max( extent.width, component.getX() + component.getWidth() + insets.right );
					extent.height = Math.max( extent.height, component.getY() + component.getHeight() + insets.bottom );
					container.setMinimumSize( extent );
					container.setPreferredSize( extent );
				}
			} else {
				// add(Component) is the method that menus override to add to their popup menu
				Object value = (c != null) ? formCreator.resolveValue( null, "value", c.getProperty( "value" ) ) : null; //NON-NLS
				if( value != null )
					container.add( component, value );
				else
					container.add( component );
			}
		}

		private void addTab( JTabbedPane tabbedPane, Component component, FormLayoutConstraints c ) {
			if( c == null ) {
				tabbedPane.addTab( null, component );
				return;
			}

			tabbedPane.addTab( (String) value( c, "title" ), (Icon) value( c, "icon" ), //NON-NLS
				component, (String) value( c, "toolTipText" ) ); //NON-NLS
			int index = tabbedPane.getTabCount() - 1;
			if( c.getProperty( "disabledIcon" ) != null ) //NON-NLS
				tabbedPane.setDisabledIconAt( index, (Icon) value( c, "disabledIcon" ) ); //NON-NLS
			if( c.getProperty( "enabled" ) != null ) //NON-NLS
				tabbedPane.setEnabledAt( index, c.getPropertyBoolean( "enabled", true ) ); //NON-NLS
			if( c.getProperty( "background" ) != null ) //NON-NLS
				tabbedPane.setBackgroundAt( index, (java.awt.Color) value( c, "background" ) ); //NON-NLS
			if( c.getProperty( "foreground" ) != null ) //NON-NLS
				tabbedPane.setForegroundAt( index, (java.awt.Color) value( c, "foreground" ) ); //NON-NLS
			Object mnemonic = convertForProperty( "mnemonic", value( c, "mnemonic" ), int.class ); //NON-NLS
			if( mnemonic instanceof Integer )
				tabbedPane.setMnemonicAt( index, (Integer) mnemonic );
			Object mnemonicIndex = convertForProperty( "mnemonicIndex", value( c, "mnemonicIndex" ), int.class ); //NON-NLS
			if( mnemonicIndex instanceof Integer )
				tabbedPane.setDisplayedMnemonicIndexAt( index, (Integer) mnemonicIndex );
		}

		private Object value( FormLayoutConstraints c, String name ) {
			return formCreator.resolveValue( null, name, c.getProperty( name ) );
		}
	}
}
