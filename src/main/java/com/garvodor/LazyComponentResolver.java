package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.HashMap;

import javax.swing.GroupLayout;

/**
 * Resolves components by name and uses placeholder components
 * for components that are missing.
 */
class LazyComponentResolver
	extends GroupLayoutModelBuilder
{
	private HashMap<String, Component> componentCache;

	final DesignSurface componentMapping;
	final FormModel formModel;
	final DesignView designer;

	LazyComponentResolver( DesignView designer, NodeEditor treeNode, Container jComponent, String elementName,
		DesignSurface mapping, FormModel formModel )
	{
		super( treeNode, jComponent, elementName );
		this.designer = designer;
		this.componentMapping = mapping;
		this.formModel = formModel;
	}

	  //---- overrid -----------------------------------------------------------

	@Override
	protected Component getComponent( String compName ) {
		// The real component, if the form has one under this name, takes precedence over any
		// placeholder.
		FormComponent formComp = formModel.getFormComponent( compName );
		Component comp = ComponentWrappers.unwrapComponent( componentMapping.getComponentNode( formComp ) );
		// A placeholder registered earlier (see applyLayout) stands for the name until the real
		// component exists; then it goes.
		Component placeholder = designer.surface.nodes.getNode( compName );
		if( comp != null && placeholder != null ) {
			designer.surface.nodes.removeNode( compName );
			container.remove( placeholder );
		}
		// A component of the form whose view is not built yet is left out; the layout is applied
		// again when the view exists (DesignView.paste, setLayoutProperty).
		if( comp == null && formComp != null )
			return null;
		if( comp == null )
			comp = placeholder;
		if( comp == null ) {
			if( componentCache == null )
				componentCache = new HashMap<String, Component>();

			// The cache makes each missing name get reported once and always resolve to the same
			// placeholder.
			comp = componentCache.get( compName );
			if( comp == null ) {
				// report missing component and use a placeholder
				FormDesignerPanel designerContext = designer.getListener().getSelectionContext();
				designerContext.logError( designer.getRootContainer().getName(), GroupLayoutStrings.formatString( GroupLayoutStrings.groupUnknownIdKey, new Object[] { compName } ), null );
				comp = (Component) designer.getListener().getSelectionContext().getToolkitSupport().getDefaultValue( compName );
				componentCache.put( compName, comp );
			}
		}
		return comp;
	}

	@Override
	public void applyLayout( GroupLayout lm ) {
		super.applyLayout( lm );

		// A cache exists only if at least one placeholder was created.
		if( componentCache != null ) {
			// Deferred to the event queue so it runs after the current layout pass: the model is
			// refreshed, the placeholders are registered under the missing names and the layout
			// runs again.
			EventQueue.invokeLater( () -> {
				designer.refresh();

				for( String compName : componentCache.keySet() )
					designer.surface.nodes.addNode( compName, componentCache.get( compName ) );

				designer.refreshLayout();
			} );
		}
	}
}
