package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Chooses a class (or, with selection enabled, several): a class name field that searches the
 * recently chosen classes (ListPanel), filtered by the class kinds and predicates given with
 * addClassFilter. The class is loaded with the project class loader and, if set, checked by
 * the class verifier before the dialog closes. Optionally offers a palette category (classpath).
 */
public class BeanClassDialog
	extends BaseDialog
{
	private final DesignContext toolkit;
	private final ClassLoader classLoader;
	private final PaletteModel palette;
	private final ListPanel listPanel;
	private final JTextField classNameField = new JTextField( 30 );
	private final JComboBox<String> categoryBox = new JComboBox<>();
	private final ArrayList<ComponentKind> kinds = new ArrayList<>();
	private final ArrayList<Predicate<String>> selections = new ArrayList<>();
	private BiPredicate<PaletteItem, Class<?>> classVerifier;
	private boolean verifyBeans = true;
	private boolean checkExisting;
	private boolean categoryVisible;
	private ComponentGroup category;
	private String[] classNames = {};
	private PaletteItem selectedClass;
	private PaletteItem[] selectedClasses = {};
	private boolean updatingFromList;

	public BeanClassDialog( Component owner ) {
		this( owner, ToolkitRegistry.getSwingToolkit() );
	}

	public BeanClassDialog( Component owner, DesignContext toolkit ) {
		this( owner, toolkit, null );
	}

	public BeanClassDialog( Component owner, DesignContext toolkit, FormElement project ) {
		this( owner, toolkit, project, null, null );
	}

	public BeanClassDialog( Component owner, DesignContext toolkit, FormElement project,
		ClassLoader classLoader, PaletteModel palette )
	{
		super( owner );
		this.toolkit = toolkit;
		this.palette = palette;
		this.classLoader = (classLoader != null) ? classLoader
			: (project != null) ? ProjectClassLoaders.getClassLoader( project )
			: ProjectClassLoaders.getDefaultClassLoader();
		listPanel = new ListPanel( (toolkit != null) ? toolkit.getName() : null );
		listPanel.addActionListener( e -> onButtonAction( 0 ) );
		listPanel.list.addListSelectionListener( e -> {
			SerializedClassInfo item = listPanel.getSelectedItem();
			if( item != null && !classNameField.hasFocus() ) {
				updatingFromList = true;
				try {
					classNameField.setText( item.className );
				} finally {
					updatingFromList = false;
				}
			}
		} );
		classNameField.getDocument().addDocumentListener( new DocumentListener() {
			@Override public void insertUpdate( DocumentEvent e ) { updateList(); }
			@Override public void removeUpdate( DocumentEvent e ) { updateList(); }
			@Override public void changedUpdate( DocumentEvent e ) { updateList(); }
		} );
		if( palette != null ) {
			for( ComponentGroup group : palette.getChildren() )
				categoryBox.addItem( group.getDisplayName() );
			// a chosen bean goes into the "custom" category, if the palette has one
			if( palette.indexOfName( "custom" ) >= 0 ) //NON-NLS
				categoryBox.setSelectedIndex( palette.indexOfName( "custom" ) ); //NON-NLS
		}
		categoryBox.addActionListener( e -> updateOkButton() );
	}

	public void setHeaderTitle( String text ) {
		setTitleText( text );
	}

	public void setHeaderDescription( String text ) {
		setMessageText( text );
	}

	/** Offers only classes of the given kind. */
	public void addClassFilter( ComponentKind kind ) {
		kinds.add( kind );
	}

	/** Offers only classes the given selection accepts. */
	public void addClassFilter( Predicate<String> selection ) {
		selections.add( selection );
	}

	/** Checks the loaded class before the dialog closes; false keeps it open. */
	public void setClassVerifier( BiPredicate<PaletteItem, Class<?>> classVerifier ) {
		this.classVerifier = classVerifier;
	}

	/** Containers are told apart by their bean info (see ok), not by a check box; the flag is accepted for the callers' sake. */
	public void setContainerCheckVisible( boolean visible ) {
	}

	/** Whether the chosen class must be a JavaBean (public, non-abstract, public no-arg constructor). */
	public void setVerifyBeans( boolean verifyBeans ) {
		this.verifyBeans = verifyBeans;
	}

	/** Allows choosing several classes (see getClassNames). */
	public void setSelectionEnabled( boolean enabled ) {
		listPanel.list.setSelectionMode( enabled
			? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION );
	}

	/** Refuses classes the chosen palette category already holds. */
	public void setCheckExisting( boolean checkExisting ) {
		this.checkExisting = checkExisting;
	}

	public void setClasspathVisible( boolean visible ) {
		categoryVisible = visible && palette != null;
		categoryBox.setVisible( categoryVisible );
	}

	public boolean isClasspathShown() {
		return categoryVisible;
	}

	public void setClasspathPanelEnabled( boolean enabled ) {
		categoryBox.setEnabled( enabled );
	}

	/** The chosen palette category. */
	public ComponentGroup getClasspath() {
		int index = categoryBox.getSelectedIndex();
		return (categoryVisible && index >= 0) ? palette.getChild( index ) : category;
	}

	public void setClasspath( ComponentGroup category ) {
		this.category = category;
		if( palette != null && category != null )
			categoryBox.setSelectedIndex( palette.indexOfChild( category ) );
	}

	public String getClassName() {
		return (classNames.length > 0) ? classNames[0] : null;
	}

	public String[] getClassNames() {
		return classNames;
	}

	public PaletteItem getSelectedClass() {
		return selectedClass;
	}

	/** The chosen classes as palette items, in the order of getClassNames. */
	public PaletteItem[] getSelectedClasses() {
		return selectedClasses;
	}

	@Override
	protected JComponent createContent() {
		JPanel panel = new JPanel( new BorderLayout( 0, 6 ) );
		panel.add( classNameField, BorderLayout.NORTH );
		panel.add( listPanel, BorderLayout.CENTER );
		panel.add( categoryBox, BorderLayout.SOUTH );
		categoryBox.setVisible( categoryVisible );
		return panel;
	}

	@Override
	protected void afterInit() {
		updateList();
	}

	/** Shows the recently chosen classes that contain the typed text and pass the filters. */
	private void updateList() {
		if( updatingFromList ) {
			updateOkButton();
			return;
		}
		String text = classNameField.getText().trim();
		ArrayList<SerializedClassInfo> items = new ArrayList<>();
		for( String className : listPanel.history ) {
			if( !className.contains( text ) )
				continue;
			SerializedClassInfo info = readClassInfo( className );
			if( info != null && accepts( info ) )
				items.add( info );
		}
		listPanel.setItems( items.toArray( SerializedClassInfo.EMPTY ), null, null, null );
		updateOkButton();
	}

	private boolean accepts( SerializedClassInfo info ) {
		for( ComponentKind kind : kinds ) {
			if( !kind.accepts( info.flags, info.superName, info.modifiers ) )
				return false;
		}
		for( Predicate<String> selection : selections ) {
			if( !selection.test( info.className ) )
				return false;
		}
		return true;
	}

	private SerializedClassInfo readClassInfo( String className ) {
		try( InputStream in = classLoader.getResourceAsStream( className.replace( '.', '/' ) + ".class" ) ) { //NON-NLS
			return (in != null) ? new SerializedClassInfo( in, new ClassFileReader() ) : null;
		} catch( IOException | RuntimeException ex ) {
			return null;
		}
	}

	private String[] chosenNames() {
		ArrayList<String> names = new ArrayList<>();
		for( int index : listPanel.list.getSelectedIndices() ) {
			SerializedClassInfo item = ((ItemListModel) listPanel.list.getModel()).getItem( index );
			if( item != null )
				names.add( item.className );
		}
		String text = classNameField.getText().trim();
		if( names.size() <= 1 && !text.isEmpty() )
			return new String[] { text };
		return names.toArray( new String[names.size()] );
	}

	private void updateOkButton() {
		JButton okButton = findButton( 0 );
		if( okButton == null )
			return;
		String[] names = chosenNames();
		boolean enabled = names.length > 0;
		ComponentGroup group = getClasspath();
		if( checkExisting && group != null ) {
			for( PaletteItem item : group.getChildren() ) {
				for( String name : names )
					enabled &= !name.equals( item.getClassName() );
			}
		}
		okButton.setEnabled( enabled );
	}

	@Override
	public void ok() {
		String[] names = chosenNames();
		if( names.length == 0 )
			return;
		PaletteItem first = null;
		ArrayList<PaletteItem> items = new ArrayList<>();
		for( String name : names ) {
			Class<?> cls = loadClassOrReport( name, classLoader, toolkit, this, getTitle() );
			if( cls == null )
				return;
			// a class the toolkit does not show (a converter, a button group) is a non-visual bean;
			// one whose bean info says it is a container is a container
			PaletteItem item = new PaletteItem( StringUtil.simpleNameOf( name ), null, null,
				(toolkit != null && !toolkit.isSupportedClass( cls )) ? PaletteItem.TYPE_OTHER
				: BeanInfoUtils.isContainer( new ClassLoaderBase( classLoader ).getBeanInfo( cls ) ) ? PaletteItem.TYPE_CONTAINER : PaletteItem.TYPE_DEFAULT, name );
			if( verifyBeans && !isBean( cls ) ) {
				MessageDialog.showError( this, getTitle(), name );
				return;
			}
			if( classVerifier != null && !classVerifier.test( item, cls ) )
				return;
			if( first == null )
				first = item;
			items.add( item );
		}
		classNames = names;
		selectedClass = first;
		selectedClasses = items.toArray( new PaletteItem[items.size()] );
		for( int i = names.length - 1; i >= 0; i-- )
			listPanel.addToHistory( names[i] );
		super.ok();
	}

	private static boolean isBean( Class<?> cls ) {
		if( !Modifier.isPublic( cls.getModifiers() ) || Modifier.isAbstract( cls.getModifiers() ) )
			return false;
		try {
			return Modifier.isPublic( cls.getConstructor().getModifiers() );
		} catch( NoSuchMethodException ex ) {
			return false;
		}
	}

	/**
	 * Loads the class with the given class loader; if it can not be loaded, tells the user
	 * (parent, title) and returns null.
	 */
	public static Class<?> loadClassOrReport( String className, ClassLoader classLoader,
		DesignContext toolkit, Component parent, String title )
	{
		try {
			return Class.forName( className, false, classLoader );
		} catch( ClassNotFoundException ex ) {
			MessageDialog.showErrorWithException( parent, title, DesignerStrings.getFormattedString( DesignerStrings.loadFailedMessage, className )
				+ DesignerStrings.getString( DesignerStrings.classPathHint ), ex );
		} catch( NoClassDefFoundError ex ) {
			MessageDialog.showErrorWithException( parent, title, DesignerStrings.getFormattedString( DesignerStrings.loadFailedNotFound,
				className, String.valueOf( ex.getMessage() ).replace( '/', '.' ) ) + DesignerStrings.getString( DesignerStrings.classPathHint ), ex );
		} catch( LinkageError ex ) {
			MessageDialog.showErrorWithException( parent, title, DesignerStrings.getFormattedString( DesignerStrings.loadFailedProblem, className, ex ), ex );
		}
		return null;
	}
}
