package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Converts the layout manager of form containers into another one, together with the
 * constraints of their children (used by the command line, which has no design view).
 */
public class LayoutManagerUtils
{
	/**
	 * Converts all containers of the form whose layout manager is oldLayout to newLayout.
	 * Both are class names or names of the layout manager list (e.g. "MigLayout", "FormLayout").
	 * Containers that can not be converted keep their layout and are reported to the listener.
	 *
	 * @return whether any container was converted
	 * @throws IllegalArgumentException if newLayout is unknown or no layout can be converted to it
	 */
	public static boolean applyLayoutByClass( DesignContext designContext, FormModel formModel,
		String oldLayout, String newLayout, LayoutConversionListener listener )
	{
		String oldClassName = resolveLayoutClassName( designContext, oldLayout );
		String newClassName = resolveLayoutClassName( designContext, newLayout );
		if( newClassName == null )
			throw new IllegalArgumentException( "Unknown layout manager \"" + newLayout + "\"." ); //NON-NLS
		if( !canConvertTo( newClassName ) )
			throw new IllegalArgumentException( "Converting to layout manager \"" + newClassName + "\" is not supported." ); //NON-NLS
		if( oldClassName == null )
			oldClassName = oldLayout;

		// collect containers to convert (innermost first)
		String oldName = oldClassName;
		ArrayList<FormContainer> containers = new ArrayList<>();
		formModel.accept( (FormComponentVisitor) comp -> {
			if( comp instanceof FormContainer && !(comp instanceof FormRoot) ) {
				FormLayoutManager layout = ((FormContainer)comp).getLayout();
				if( layout != null && layout.getLayoutClass() != null &&
					layout.getLayoutClass().getName().equals( oldName ) )
				  containers.add( 0, (FormContainer) comp );
			}
			return true;
		} );
		if( containers.isEmpty() )
			return false;

		// the conversions read the bounds of the laid out components
		LiveLayoutContext context = new LiveLayoutContext( formModel, listener.getFormContext() );

		boolean converted = false;
		for( FormContainer container : containers ) {
			try {
				if( newClassName.equals( NullLayout.class.getName() ) )
					NullLayoutSupport.convertLayout( container, container, NullLayout.class, NullConstraints.class, context );
				else
					applyGridModel( newClassName, toGridModel( oldClassName, container, context ), container, context );

				listener.containerConverted( container );
				converted = true;
			} catch( RuntimeException ex ) {
				listener.conversionFailed( container, ex.toString() );
			}
		}
		context.dispose();
		return converted;
	}

	/**
	 * Sets a layout manager of the given class to the container of the design view and converts
	 * the constraints of its children where the layout allows it. A failed conversion is shown
	 * in a dialog over parent.
	 */
	public static void setLayoutManager( FormContainer container, String className,
		FormDesignerPanel designer, Component parent )
	{
		FormLayoutManager oldLayout = container.getLayout();
		String oldClassName = (oldLayout != null && oldLayout.getLayoutClass() != null)
			? oldLayout.getLayoutClass().getName() : "";
		if( className.equals( oldClassName ) )
			return;

		try {
			LayoutContext context = new ContextWrapper( designer );
			if( className.equals( NullLayout.class.getName() ) )
				NullLayoutSupport.setNullLayout( container, context );
			else if( className.equals( CardLayout.class.getName() ) )
				CardLayoutSupport.convertToCardLayout( container );
			else if( className.equals( "org.jdesktop.layout.GroupLayout" ) ) //NON-NLS
				GroupLayoutBuilder.build( container, context );
			else if( canConvertTo( className ) )
				applyGridModel( className, toGridModel( oldClassName, container, context ), container, context );
			else {
				// no conversion: the children get the default constraints of the new layout
				Class<?> layoutClass = designer.getToolkitSupport().loadClass( className );
				if( layoutClass == null )
					throw new IllegalArgumentException( "Class \"" + className + "\" not found." ); //NON-NLS
				container.setLayout( new FormLayoutManager( layoutClass ) );
			}
		} catch( RuntimeException ex ) {
			MessageDialog.showException( parent, ex );
		}
	}

	/**
	 * Returns whether the layout manager of the container may be changed: the container is laid
	 * out by a java.awt.LayoutManager, not one of the special containers (scroll pane, tabbed pane,
	 * menus, ...) whose layout is given by their class.
	 */
	public static boolean isLayoutSupported( FormContainer container, FormDesignerPanel designer ) {
		FormLayoutManager layout = (container != null) ? container.getLayout() : null;
		return layout != null && layout.getLayoutClass() != null &&
			LayoutManager.class.isAssignableFrom( layout.getLayoutClass() );
	}

	/**
	 * Returns the layout class name of a class name or a name in the layout manager list
	 * (with or without the part in parentheses), or null.
	 */
	private static String resolveLayoutClassName( DesignContext designContext, String name ) {
		if( name.indexOf( '.' ) >= 0 )
			return name;

		for( NamedValue2 item : LayoutRegistry.getItemsFiltered( designContext, true ) ) {
			String className = String.valueOf( item.value );
			String displayName = item.name;
			int parenIndex = displayName.indexOf( " (" ); //NON-NLS
			if( name.equalsIgnoreCase( displayName ) ||
				(parenIndex > 0 && name.equalsIgnoreCase( displayName.substring( 0, parenIndex ) )) ||
				name.equals( className.substring( className.lastIndexOf( '.' ) + 1 ) ) )
			  return className;
		}
		return null;
	}

	private static boolean canConvertTo( String className ) {
		switch( className ) {
			case "net.miginfocom.swing.MigLayout": //NON-NLS
			case "com.jgoodies.forms.layout.FormLayout": //NON-NLS
			case "java.awt.GridBagLayout": //NON-NLS
			case "info.clearthought.layout.TableLayout": //NON-NLS
			case "com.intellij.uiDesigner.core.GridLayoutManager": //NON-NLS
			case "com.garvodor.runtime.NullLayout": //NON-NLS
				return true;
			default:
				return false;
		}
	}

	/**
	 * Reads the grid of the container's layout; layouts without a grid of their own get one
	 * from the bounds of the components.
	 */
	private static GridLayoutSpec toGridModel( String className, FormContainer container, LayoutContext context ) {
		switch( className ) {
			case "net.miginfocom.swing.MigLayout":						return FormLayoutConverter.toMigModel( container, context ); //NON-NLS
			case "com.jgoodies.forms.layout.FormLayout":				return FormLayoutSupport.createLayoutModel( container, context ); //NON-NLS
			case "java.awt.GridBagLayout":								return FormGridModel.readLayout( container ); //NON-NLS
			case "info.clearthought.layout.TableLayout":				return FormTableLayoutSupport.toLayoutModel( container ); //NON-NLS
			case "com.intellij.uiDesigner.core.GridLayoutManager":		return IntelliJGridLayoutSupport.buildGridSpec( container ); //NON-NLS
			case "java.awt.GridLayout":									return GridLayoutSupport.createGridModel( container ); //NON-NLS
			case "javax.swing.BoxLayout":								return LayoutSupport.createContainerHandle( container ); //NON-NLS
			case "java.awt.FlowLayout":									return FlowLayoutSupport.createFlowContainer( container ); //NON-NLS
			case "java.awt.CardLayout":									return CardLayoutSupport.createDefaultLayout( container ); //NON-NLS
			case "java.awt.BorderLayout":								return growCenter( container, GridBuilder.computeGrid( container.getComponents(), context ) ); //NON-NLS
			default:													return GridBuilder.computeGrid( container.getComponents(), context );
		}
	}

	/** The column and row of the BorderLayout's center (a component without constraints too) grow; the gaps are the BorderLayout's. */
	private static GridLayoutSpec growCenter( FormContainer container, GridLayoutSpec spec ) {
		spec.hGap = container.getLayout().getPropertyInt( "hgap", 0 ); //NON-NLS
		spec.vGap = container.getLayout().getPropertyInt( "vgap", 0 ); //NON-NLS
		for( int i = 0; i < spec.components.length; i++ ) {
			FormLayoutConstraints constraints = spec.components[i].getConstraints();
			if( constraints == null || BorderLayout.CENTER.equals( constraints.getProperty( "value" ) ) ) { //NON-NLS
				spec.columnSpecs[spec.cells[i].column].resizeWeight = 1;
				spec.rowSpecs[spec.cells[i].row].resizeWeight = 1;
			}
		}
		return spec;
	}

	private static void applyGridModel( String className, GridLayoutSpec model, FormContainer container, LayoutContext context ) {
		switch( className ) {
			case "net.miginfocom.swing.MigLayout":					FormLayoutConverter.applyMigModel( model, container ); break; //NON-NLS
			case "com.jgoodies.forms.layout.FormLayout":			FormLayoutSupport.applyLayoutModel( model, container, context ); break; //NON-NLS
			case "java.awt.GridBagLayout":							FormGridModel.writeLayout( model, container ); break; //NON-NLS
			case "info.clearthought.layout.TableLayout":			FormTableLayoutSupport.applyLayoutModel( model, container ); break; //NON-NLS
			case "com.intellij.uiDesigner.core.GridLayoutManager":	IntelliJGridLayoutSupport.applyGridSpec( model, container ); break; //NON-NLS
		}
	}

	//---- class LiveLayoutContext --------------------------------------------

	/**
	 * Layout context over Swing components created (and laid out) from the form, in place of a
	 * design view.
	 */
	private static class LiveLayoutContext
		implements LayoutContext
	{
		private final FormCreator2 creator;
		private final FormElement formContext;
		private final ArrayList<Window> windows = new ArrayList<>();

		LiveLayoutContext( FormModel formModel, FormElement formContext ) {
			this.formContext = formContext;

			creator = new FormCreator2( formModel, null, formModel.getClassLoader() ) {
				@Override
				public Object newComponentInstance( Class<?> cl, String name ) throws Exception {
					// without a display, a panel holds the window's components
					return (GraphicsEnvironment.isHeadless() && Window.class.isAssignableFrom( cl ))
						? new JPanel() : super.newComponentInstance( cl, name );
				}
			};
			for( FormComponent comp : formModel.getRoot().getComponents() ) {
				if( comp instanceof FormNonVisual )
					continue;
				if( comp instanceof FormWindow && !GraphicsEnvironment.isHeadless() ) {
					// packs the window, or gives it its stored size (then it is laid out here)
					Window window = creator.createWindow( (FormWindow) comp, null );
					windows.add( window );
					if( !window.isDisplayable() )
						window.addNotify();
					window.validate();
				} else {
					Component c = creator.createComponent( comp );
					// displayable, so that validate() lays it out (as pack() does for the window)
					c.addNotify();
					c.setSize( c.getPreferredSize() );
					if( c instanceof Container )
						((Container)c).validate();
				}
			}
		}

		void dispose() {
			for( Window window : windows )
				window.dispose();
		}

		@Override
		public FormElement getGridInfo() {
			return formContext;
		}

		@Override
		public FormDesignerPanel getCellInfo() {
			// no design view on the command line
			return null;
		}

		@Override
		public ComponentView getComponentSpec( FormComponent component ) {
			return ComponentWrappers.wrapComponent( creator.getComponent( component.getName() ) );
		}

		@Override
		public Rectangle getComponentBounds( FormComponent component ) {
			Component c = creator.getComponent( component.getName() );
			return (c != null) ? c.getBounds() : new Rectangle();
		}

		@Override
		public Insets getComponentInsets( FormComponent component ) {
			return null;
		}

		@Override
		public ComponentView resolveSpec( ComponentView spec ) {
			return spec;
		}
	}
}
