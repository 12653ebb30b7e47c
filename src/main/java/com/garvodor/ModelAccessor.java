/*
 * Static helpers that fetch a FormBindingSupport service and delegate binding work to it. Each
 * method looks the service up again per call and, when none is available, returns a fallback
 * instead of failing: null, an empty array, false, a default NoOpResolver, or nothing at all.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

public class ModelAccessor
{
    public static FormBindingSupport getModelService( FormDesignerPanel context )
    {
        // The service may be absent, so each caller here checks for null.
        return  context.getUIToolkit().createInstance( FormBindingSupport.class );
    }

    public static void initializeService( FormDesignerPanel context )
    {
        FormBindingSupport service = getModelService( context );
        if( service != null ) service.initialize();
    }

    public static ModelAccessHook getLayoutInfo(
        FormDesignerPanel context )
    {
        FormBindingSupport service = getModelService( context );
        return service != null ? service.createComponentInfo( context ) : null;
    }

    public static NoOpResolver getInfoOrDefault(
        FormDesignerPanel context )
    {
        FormBindingSupport service = getModelService( context );
        // Both a missing service and a service that returns null yield a fresh NoOpResolver, so
        // the result is never null.
        NoOpResolver info = service != null
            ?  service.createContainerInfo( context )
            : null;
        return info != null ? info : new NoOpResolver();
    }

    public static PropertyTableNode[] getBindings(
        FormDesignerPanel context,
        FormBindingGroup bindings )
    {
        FormBindingSupport service = getModelService( context );
        // An empty array rather than null lets callers iterate without a check.
        return service != null
            ? service.resolveBindings( context, bindings )
            : new PropertyTableNode[ 0 ];
    }

    public static PropertyTableNode[] getBindingsArray(
        FormDesignerPanel context,
        FormBindingGroup bindings[] )
    {
        FormBindingSupport service = getModelService( context );
        return service != null
            ? service.resolveBindingArray( context, bindings )
            : new PropertyTableNode[ 0 ];
    }

    public static PropertyDescriptor[] getPropertyDescriptors(
        FormDesignerPanel context )
    {
        FormBindingSupport service = getModelService( context );
        // Unlike the binding getters, this returns null when no service exists, and passes the
        // panel's toolkit support rather than the panel.
        return service != null ? service.getPropertyDescriptors(
            context.getToolkitSupport() ) : null;
    }

    public static ActionGroup createBindingSet(
        FormDesignerPanel context,
        PropertyTableNode bindings[] )
    {
        FormBindingSupport service = getModelService( context );
        return service != null ? service.createBindingModel( bindings ) : null;
    }

    public static boolean isSupportedComponent(
        DesignContext context,
        FormComponent comp )
    {
        // Looks the service up directly on the DesignContext, since no FormDesignerPanel is given.
        FormBindingSupport service =
            context.createInstance( FormBindingSupport.class );
        return service != null ? service.hasBindings( comp ): false;
    }

    public static void clearComponent(
        FormDesignerPanel context,
        FormComponent comp )
    {
        FormBindingSupport service = getModelService( context );
        // Does nothing without a service.
        if( service != null ) service.clearBindings( comp );
    }
}
