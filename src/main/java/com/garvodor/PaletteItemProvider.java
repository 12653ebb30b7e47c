/*
 * Turns a palette item into what the form designer needs for it: a new form model object from
 * getPrimary, that model's class from getSecondary, the loaded component class, and a wrapped live
 * preview component. The item's type code selects the kind of model. Containers that have no
 * layout from bean info or a recognised Swing class, and all windows, prompt the user through
 * LayoutManagerDialog, and a cancelled dialog yields null. The loaded class and the preview are
 * cached per provider, but a null result is not remembered, so it is recomputed on the next call.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsLabel;
import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.designer.wrapper.JGoodiesFormsTitle;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.GenericIndexLayout;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.UIManager;

public class PaletteItemProvider
    implements FormItemProvider
{

    /**
     * Supplies the toolkit support, form class loader, look and feel, UI toolkit and project used
     * to build models and previews.
     */
    private final FormDesignerPanel context;
    private final PaletteItem item;


    // caches
    private Class<?> cachedClass;
    /**
     * Filled by getDefinition only for component and container items. It stays null for other
     * types or when creation fails.
     */
    private ComponentView cachedPreview;


    public PaletteItemProvider( FormDesignerPanel context, PaletteItem item )
    {
        this.context = context;
        this.item = item;
    }

    /**
     * Creates the form model for the item.
     *
     * @return the form model used for the item
     */
    @Override
    public Object getPrimary()
    {
        // Type codes: 0 is a component, 1 a container, 2 a window and 3 a non-visual bean. Any
        // other code yields null. These must stay in step with getSecondary.
        switch( item.getType() )
        {
            case PaletteItem.TYPE_DEFAULT:
                return createComponent2( item );

            case PaletteItem.TYPE_CONTAINER:
                return createContainer( item );

            case PaletteItem.TYPE_WINDOW:
                return createWindow( item );

            case PaletteItem.TYPE_OTHER:
                return createNonVisual( item );

            default:
                return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public Object getSecondary()
    {
        // Must map the same type codes as getPrimary, so the class returned here matches the
        // object getPrimary returns.
        switch( item.getType() )
        {
            case PaletteItem.TYPE_DEFAULT:
                return FormComponent.class;

            case PaletteItem.TYPE_CONTAINER:
                return FormContainer.class;

            case PaletteItem.TYPE_WINDOW:
                return FormWindow.class;

            case PaletteItem.TYPE_OTHER:
                return FormNonVisual.class;

            default:
                return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> getComponentClass()
    {
        if( cachedClass == null )
        {
            // loadClass can yield null, as createContainer checks, and such a result leads to
            // another lookup on the next call.
            cachedClass = context.getToolkitSupport().loadClass( item.getClassName() );
        }
        return cachedClass;
    }

    /** {@inheritDoc} */
    @Override
    public ComponentView getDefinition()
    {
        if( cachedPreview == null )
        {
            String className = item.getClassName();
            FormComponent model;
            switch( item.getType() )
            {
                case PaletteItem.TYPE_DEFAULT:
                    model = new FormComponent( className );
                    break;
                case PaletteItem.TYPE_CONTAINER:
                    model = new FormContainer( className );
                    break;
                // Window and non-visual items get no preview.
                default:
                    return null;
            }

            // The look and feel is switched only when the current one differs from the form's. The
            // finally block pairs each onStart with onStop, even when component creation throws.
            boolean changeLaf = (UIManager.getLookAndFeel() != context.getLookAndFeel());
            try
            {
                if( changeLaf )
                {
                    // change temporary to form LaF
                    context.getToolkitSupport().onStart();
                }

                // create component
                Object co = context.getToolkitSupport().createComponent( model );
                if( co instanceof Component )
                {
                    // Sample text goes through the first of setText, setTitle and
                    // setTextWithMnemonic that succeeds. A missing setter just moves on to the
                    // next one.
                    if( !trySetText( co, "setText" ) &&
                        !trySetText( co, "setTitle" ) )
                    {
                        trySetText( co, "setTextWithMnemonic" );
                    }

                    cachedPreview = ComponentWrappers.wrapComponent( (Component) co );
                }
            }
            catch( Exception ex )
            {
                // Any failure leaves the cache empty and returns null, so the next call tries
                // again.
                return null;
            }
            finally
            {
                if( changeLaf )
                {
                    // re-change to original LaF
                    context.getToolkitSupport().onStop();
                }
            }
        }
        return cachedPreview;
    }

    private boolean trySetText( Object comp, String methodName )
    {
        try
        {
            // Only a public method taking one String matches. Any exception, whether the method is
            // missing or the call itself throws, reports false.
            Method method = comp.getClass().getMethod( methodName, String.class );
            method.invoke( comp, "text" );
            return true;
        }
        catch( Exception ex )
        {
            return false;
        }
    }

    private FormComponent createComponent2( PaletteItem item )
    {
        String className = item.getClassName();
        FormComponent comp = new FormComponent( className );

        // set text property for some components
        try
        {
            // An unloadable class leaves the model without a text property rather than failing the
            // drop.
            Class<?> cl = context.getFormClassLoader().loadClass( className );
            // This mnemonic check comes before the plain label and button check. A class matching
            // both therefore gets "textWithMnemonic" rather than "text".
            if( MnemonicLabel.class.isAssignableFrom( cl ) ||
                MnemonicButton.class.isAssignableFrom( cl ) ||
                MnemonicCheckBox.class.isAssignableFrom( cl ) ||
                MnemonicRadioButton.class.isAssignableFrom( cl ) ||
                JGoodiesFormsLabel.class.isAssignableFrom( cl ) ||
                JGoodiesFormsTitle.class.isAssignableFrom( cl ) )
            {
                comp.setProperty( "textWithMnemonic", "text" );
            }
            else if( JLabel.class.isAssignableFrom( cl ) ||
                AbstractButton.class.isAssignableFrom( cl ) ||
                LabeledSeparator.class.isAssignableFrom( cl ) ||
                JGoodiesFormsSeparator.class.isAssignableFrom( cl ) )
            {
                comp.setProperty( "text", "text" );
            }
        }
        catch( ClassNotFoundException ex )
        {
            // ignore
        }

        return comp;
    }

    private FormContainer createContainer( PaletteItem item )
    {
        String className = item.getClassName();
        // clazz may be null. In that case the bean-info checks are skipped, and only the exact
        // class-name comparisons below can match.
        Class<?> clazz = context.getToolkitSupport().loadClass( className );

        // special support for containers whose bean info specifies the layout
        if( clazz != null )
        {
            BeanInfoEx beanInfo = context.getToolkitSupport().getBeanInfo( clazz );
            // A layout class named by the bean info's "layoutManager" value takes precedence over
            // every other rule.
            Class<?> lmClass = (Class<?>) BeanInfoUtils.getBeanValue( beanInfo, "layoutManager" );
            if( lmClass != null )
            {
                FormContainer cont = new FormContainer( className );
                cont.setLayout( new FormLayoutManager( lmClass ) );
                return cont;
            }

            Boolean generic = (Boolean) BeanInfoUtils.getBeanValue( beanInfo, "genericIndexLayout" );
            // JXTaskPaneContainer is matched by name, so it gets the generic index layout even
            // without a bean info entry.
            if( (generic != null && generic) || className.equals( "org.jdesktop.swingx.JXTaskPaneContainer" ) )
            {
                FormContainer cont = new FormContainer( className );
                cont.setLayout( new FormLayoutManager( GenericIndexLayout.class ) );
                return cont;
            }
        }

        // check for specific containers
        if( className.equals( "javax.swing.JDesktopPane" ) ||
            (clazz != null && JDesktopPane.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JDesktopPane.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JLayeredPane" ) ||
            (clazz != null && JLayeredPane.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JLayeredPane.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JMenu" ) ||
            (clazz != null && JMenu.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JMenu.class ) );
            // A new menu starts with sample text, unlike the other containers here.
            cont.setProperty( "text", "text" );
            return cont;
        }
        if( className.equals( "javax.swing.JMenuBar" ) ||
            (clazz != null && JMenuBar.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JMenuBar.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JPopupMenu" ) ||
            (clazz != null && JPopupMenu.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JPopupMenu.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JScrollPane" ) ||
            (clazz != null && JScrollPane.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JScrollPane.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JSplitPane" ) ||
            (clazz != null && JSplitPane.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JSplitPane.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JTabbedPane" ) ||
            (clazz != null && JTabbedPane.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JTabbedPane.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JToolBar" ) ||
            (clazz != null && JToolBar.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JToolBar.class ) );
            return cont;
        }
        if( className.equals( "javax.swing.JViewport" ) ||
            (clazz != null && JViewport.class.isAssignableFrom( clazz )) )
        {
            FormContainer cont = new FormContainer( className );
            cont.setLayout( new FormLayoutManager( JViewport.class ) );
            return cont;
        }

        // allow user to choose layout manager for this container
        LayoutManagerDialog dlg =
            new LayoutManagerDialog( context, context.getUIToolkit(), context.getProject(), className );
        // Any dialog result other than 0 returns null, which getPrimary passes on unchanged.
        if( dlg.showAndGetResult() != 0 )
        {
            return null;
        }

        FormContainer cont = new FormContainer( className );
        FormLayoutManager lm = dlg.getLayoutManager();
        // A null layout from the dialog leaves the container with no layout set on the model.
        if( lm != null )
        {
            cont.setLayout( lm );
        }

        if( clazz != null && JInternalFrame.class.isAssignableFrom( clazz ) )
        {
            cont.setPropertyBoolean( "visible", true );
        }

        if( clazz != null && SimpleInternalFrame.class.isAssignableFrom( clazz ) )
        {
            cont.setProperty( "title", "text" );
        }

        return cont;
    }

    private FormWindow createWindow( PaletteItem item )
    {
        String className = item.getClassName();

        // allow user to choose layout manager for this window
        LayoutManagerDialog dlg =
            new LayoutManagerDialog( context, context.getUIToolkit(), context.getProject(), className );
        // Windows always go through the dialog; there is no bean-info or class lookup for them.
        if( dlg.showAndGetResult() != 0 )
        {
            return null;
        }

        FormWindow win = new FormWindow( className );
        FormLayoutManager lm = dlg.getLayoutManager();
        if( lm != null )
        {
            win.setLayout( lm );
        }

        return win;
    }

    private FormNonVisual createNonVisual( PaletteItem item )
    {
        String className = item.getClassName();
        return new FormNonVisual( className );
    }
}
