package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Handler;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** A form opened in the designer as FormTab opens it, and the steps the tests take on it. */
final class DesignerForms
{
	private DesignerForms() {
	}

	/**
	 * Starts the designer's context and opens a 400 x 300 Swing form of the given top container.
	 * The log handler, if any, is set before the form is opened, as FormTab's error log sets it.
	 * Call in the event dispatching thread.
	 */
	static FormDesignerPanel openForm( FormContainer top, Handler logHandler ) {
		startContext();

		FormModel formModel = new FormModel();
		formModel.setContentType( "form/swing" );
		FormRoot root = new FormRoot();
		formModel.setRoot( root );
		FormLayoutConstraints topConstraints = new FormLayoutConstraints( null );
		topConstraints.setProperty( "size", new Dimension( 400, 300 ) );
		root.add( top, topConstraints );

		FormElement context = FormGlobals.getContext().findElement( null );
		formModel.set_ClassLoader( ProjectClassLoaders.getClassLoader( context ) );
		FormDesignerPanel designer = new FormDesignerPanel( context );
		designer.setLogHandler( logHandler );
		designer.setDesignerModel( new FormDesignerModel( context, null, formModel ) );
		return designer;
	}

	/** Opens the form as openForm does, without a log handler, in a shown 800 x 600 frame. */
	static FormDesignerPanel showForm( FormContainer top ) {
		FormDesignerPanel designer = openForm( top, null );
		JFrame window = new JFrame();
		window.add( designer );
		window.setSize( 800, 600 );
		window.setVisible( true );
		return designer;
	}

	/** Shows a BorderLayout panel "panel1" holding the two panels west and in the center, as showForm does. */
	static FormDesignerPanel showForm( FormContainer west, FormContainer center ) {
		FormContainer top = new FormContainer( JPanel.class.getName() );
		top.setName( "panel1" );
		top.setLayout( new FormLayoutManager( BorderLayout.class ) );
		top.add( west, new FormLayoutConstraints( String.class, BorderLayout.WEST ) );
		top.add( center, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
		return showForm( top );
	}

	/** The designer's context, as the designer starts it. */
	static void startContext() {
		Beans.setDesignTime( true );
		AppStartup startup = new AppStartup();
		FormGlobals.setContext( startup );
		startup.start();
	}

	/** Adds a component of the class, name and text to the null layout panel at x, 20. */
	static FormComponent addAt( FormContainer panel, Class<?> type, String name, String text, int x ) {
		FormComponent comp = new FormComponent( type.getName() );
		comp.setName( name );
		comp.setProperty( "text", text );
		FormLayoutConstraints xy = new FormLayoutConstraints( NullConstraints.class );
		xy.setPropertyInt( "x", x );
		xy.setPropertyInt( "y", 20 );
		panel.add( comp, xy );
		return comp;
	}

	/** A left-button drag on the component from one point over another to a third, where it is released. */
	static void drag( Component c, Point from, Point via, Point to ) {
		mouse( c, MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK, 1 );
		mouse( c, MouseEvent.MOUSE_DRAGGED, via, InputEvent.BUTTON1_DOWN_MASK, 0 );
		mouse( c, MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, 0 );
		mouse( c, MouseEvent.MOUSE_RELEASED, to, 0, 1 );
	}

	private static void mouse( Component c, int id, Point p, int modifiers, int clickCount ) {
		c.dispatchEvent( new MouseEvent( c, id, System.currentTimeMillis(), modifiers, p.x, p.y, clickCount, false, MouseEvent.BUTTON1 ) );
	}

	/** Chooses the palette item (add mode) and clicks with the left button at the point of the design canvas. */
	static void clickToAdd( FormDesignerPanel designer, PaletteItem item, Point p ) {
		designer.setPaletteItem( item );
		designer.setMode( FormDesignerPanel.MODE_ADD );
		DesignCanvas canvas = designer.getOverlayInternal().getCanvas();
		mouse( canvas, MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, 1 );
		mouse( canvas, MouseEvent.MOUSE_RELEASED, p, 0, 1 );
	}

	//---- localized forms ----

	/** Opens a FlowLayout panel holding the label "label1" with the text "Hello", as the form file Form1.jfd in the folder. */
	static FormDesignerPanel openLabelForm( File dir ) {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		label.setProperty( "text", "Hello" );
		panel.add( label, new FormLayoutConstraints( null ) );
		FormDesignerPanel designer = openForm( panel, null );
		designer.setFile( new FileResource( new File( dir, "Form1.jfd" ) ) );
		return designer;
	}

	/** The settings of the Localize dialog (bundle "Strings", key prefix "Form1"), then the Externalize Strings dialog. */
	static void externalize( FormDesignerPanel designer ) {
		FormI18nManager i18n = designer.getI18nManager();
		i18n.setBundleName( "Strings" );
		i18n.setKeyPrefix( "Form1" );
		i18n.addNewLocale( ValueUtils.EMPTY_LOCALE, null, true );
		new HistoryDialog( designer, designer ).ok();
	}

	/** The Java code generated for the designer's form: a new file of the class, or over the existing source. */
	static String generate( FormDesignerPanel designer, String existing, String packageName, String className ) {
		try {
			GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( DesignerForms.class.getClassLoader() ), designer.getProject() );
			FileCopier copier = new FileCopier( (existing != null) ? existing : generator.generateFileSource( designer.getModel(), packageName, className ) );
			generator.generateCode( designer.getModel(), designer.getCodeGenerator(), className, copier );
			return copier.getText();
		} catch( Exception ex ) {
			throw new AssertionError( ex );
		}
	}

	static void saveBundles( FormDesignerPanel designer ) {
		try {
			designer.getI18nManager().saveDirtyBundles();
		} catch( Exception ex ) {
			throw new AssertionError( ex );
		}
	}

	static Properties loadBundle( File dir, String name ) throws Exception {
		Properties bundle = new Properties();
		try( InputStream in = new FileInputStream( new File( dir, name ) ) ) {
			bundle.load( in );
		}
		return bundle;
	}

	//---- properties view ----

	/** Runs each check in an event of its own in the event dispatching thread, then disposes the properties view. */
	static void check( PropertiesViewPanel properties, Runnable... checks ) throws Exception {
		try {
			for( Runnable check : checks )
				SwingUtilities.invokeAndWait( check );
		} finally {
			SwingUtilities.invokeAndWait( () -> properties.dispose() );
		}
	}

	/** The first row of the named property that is not hidden (the container bean's own "layout" property is not the layout row). */
	static int findRow( PropertiesViewPanel properties, String name ) {
		DesignTableModel model = (DesignTableModel) properties.table.getModel();
		for( int row = 0; row < model.getRowCount(); row++ ) {
			if( model.getPropertyAt( row ).getName().equals( name ) && !model.getPropertyAt( row ).isHidden() )
				return row;
		}
		fail( name );
		return -1;
	}

	/** The row of the named layout or constraint row (the layout and constraints rows expanded). */
	static int findExpandedRow( PropertiesViewPanel properties, String name ) {
		DesignTableModel model = (DesignTableModel) properties.table.getModel();
		for( int row = model.getRowCount() - 1; row >= 0; row-- ) {
			PropertyTableNode p = model.getPropertyAt( row );
			if( p instanceof LayoutProperty || p instanceof ConstraintsProperty )
				model.setRowExpanded( row, true );
		}
		// the bean's own properties of the same names come first
		for( int row = model.getRowCount() - 1; row >= 0; row-- ) {
			if( model.getPropertyAt( row ).getName().equals( name ) )
				return row;
		}
		fail( name );
		return -1;
	}

	/** Starts editing the row's value; returns the editor panel's first component. */
	static Component startEditing( PropertiesViewPanel properties, int row ) {
		assertTrue( properties.table.editCellAt( row, DesignTableModel.COLUMN_VALUE ) );
		return ((Container) properties.table.getEditorComponent()).getComponent( 0 );
	}

	/** The text the row's value renderer shows. */
	static String renderedText( PropertiesViewPanel properties, int row ) {
		BackgroundPainter renderer = (BackgroundPainter) properties.table.prepareRenderer(
			properties.table.getCellRenderer( row, DesignTableModel.COLUMN_VALUE ), row, DesignTableModel.COLUMN_VALUE );
		return ((JLabel) renderer.panel.getComponent( 0 )).getText();
	}

	//---- windows and dialogs ----

	/** The component of the class: c or one inside it. */
	static <T> T find( Component c, Class<T> type ) {
		if( type.isInstance( c ) )
			return type.cast( c );
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				T found = find( child, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}

	/** The component of the class in a shown window, as a dialog that is up. */
	static <T> T findShowing( Class<T> type ) {
		for( Window window : Window.getWindows() ) {
			T found = window.isShowing() ? find( window, type ) : null;
			if( found != null )
				return found;
		}
		return null;
	}

	/** Window > Preferences on the page (its pages registered first); returns the dialog once it shows. */
	static FormDialog showPreferences( String page ) throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			if( PathTreeRegistry.getInstance().getRootNode().findChild( page ) == null )
				PreferencePages.loadAll();
		} );
		SwingUtilities.invokeLater( () -> PreferencesAction.showPreferences( null, page ) );
		FormDialog[] dialog = new FormDialog[1];
		for( int i = 0; i < 50 && dialog[0] == null; i++ ) {
			Thread.sleep( 100 );
			SwingUtilities.invokeAndWait( () -> dialog[0] = findShowing( FormDialog.class ) );
		}
		assertNotNull( dialog[0] );
		return dialog[0];
	}

	/** The value of the object's private field. */
	static Object field( Object object, String name ) {
		try {
			Field f = object.getClass().getDeclaredField( name );
			f.setAccessible( true );
			return f.get( object );
		} catch( ReflectiveOperationException ex ) {
			throw new AssertionError( ex );
		}
	}

	/** Waits until the pane shows the page whose path ends so (the pane loads it asynchronously). */
	static void waitForPage( JEditorPane pane, String path ) throws InterruptedException {
		URL page = null;
		for( int i = 0; i < 50 && (page == null || !page.getPath().endsWith( path )); i++ ) {
			Thread.sleep( 100 );
			page = pane.getPage();
		}
		assertNotNull( page );
		assertTrue( page.getPath().endsWith( path ), page.toString() );
	}
}
