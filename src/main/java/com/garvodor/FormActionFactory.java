/*
 * Builds the property table nodes for components dropped into the designer and ties listener
 * registration to the properties view settings. A single component gets bean class and events
 * nodes, plus client properties for a JComponent and a group members node for a ButtonGroup. A
 * multiple selection gets shared nodes, and client properties only when every instance is a
 * JComponent. getDropMode grades binding property changes.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * ComponentDropTarget for the form designer.
 */
public class FormActionFactory
	implements ComponentDropTarget
{
	/**
	 * The shared instance; the private constructor keeps it the only one.
	 */
	public static final FormActionFactory INSTANCE = new FormActionFactory();

	private FormActionFactory() {}

	/** {@inheritDoc} */
	@Override
	public void acceptTransfer( ObjectChangeListener listener ) {
		PropertiesViewSettings.addListener( listener );
	}

	/** {@inheritDoc} */
	@Override
	public void releaseTransfer( ObjectChangeListener listener ) {
		PropertiesViewSettings.removeListener( listener );
	}

	/** {@inheritDoc} */
	@Override
	public boolean isAcceptable( Object key ) {
		// Identity comparison, so only the settings key object itself is accepted.
		return key == PropertiesViewSettings.SETTINGS_KEY;
	}

	/** {@inheritDoc} */
	@Override
	public PropertyTableNode[] dropComponent( FormDesignerPanel source, FormComponent formComponent, Object instance ) {
		ArrayList<PropertyTableNode> handles = new ArrayList<>();

		handles.add( new BeanClassProperty( source, formComponent ) );
		handles.add( new EventsNode( source, formComponent ) );

		// client properties node
		if( instance instanceof JComponent ) {
			// Client property entries come from the project settings and are narrowed to those
			// that apply to the instance's class; the node is added only when some remain.
			PropertyEntry[] entries = PropertiesViewSettings.load( source.getProject() ).getClientProperties();
			entries = PropertyEntry.filterFor( entries, instance.getClass() );
			if( entries.length > 0 )
				handles.add( new ClientPropertiesNode( source, formComponent, entries ) );
		}

		// group members node for button groups
		if( instance instanceof ButtonGroup )
			handles.add( new GroupMembersProperty( formComponent ) );

		// Nodes keep the order they were added in: bean class, events, client properties, group
		// members.
		return handles.toArray( new PropertyTableNode[ handles.size() ] );
	}

	/** {@inheritDoc} */
	@Override
	public PropertyTableNode[] dropComponents( FormDesignerPanel source, FormComponent[] formComponents, Object[] instances ) {
		ArrayList<PropertyTableNode> handles = new ArrayList<>();

		handles.add( new MultiComponentAction( source, formComponents ) );
		handles.add( new ActionEntry( source, formComponents ) );

		// instances must hold at least one element, and at least as many as formComponents,
		// because classes are read from it by the same index.
		if( instances[0] instanceof JComponent ) {
			boolean allArJComponents = true;
			for( Object unit : instances ) {
				if( !(unit instanceof JComponent) ) {
					allArJComponents = false;
					break;
				}
			}

			if( allArJComponents ) {
				Class[] classes = new Class[formComponents.length];
				for( int i = 0; i < formComponents.length; i++ )
					classes[i] = instances[i].getClass();

				PropertyEntry[] entries = PropertiesViewSettings.load( source.getProject() ).getClientProperties();
				// Keeps only entries that apply to all selected classes, so a mixed selection
				// shows only the client properties they share.
				entries = PropertyEntry.filterForAll( entries, classes );

				if( entries.length > 0 )
					handles.add( new MultiClientPropertiesNode( source, formComponents, entries ) );
			}
		}

		return handles.toArray( new PropertyTableNode[ handles.size() ] );
	}

	/** {@inheritDoc} */
	@Override
	public int getDropMode( ModelChange event ) {
		switch( event.getType() ) {
			case ModelChange.BINDING_PROPERTY_CHANGED: {
				String property = event.getPropertyName();
				// Names are compared with ==, so they match only when the event uses these same
				// string instances. For BINDING_PROPERTY_CHANGED, these names give 2 and any other property gives
				// 1; every other type gives 0.
				return ( property == "source" ||
					property == "sourcePath" ||
					property == "detailPath" ||
					property == "target" ||
					property == "targetPath" )
					? 2
					: 1;
			}
		}

		return 0;
	}
}
