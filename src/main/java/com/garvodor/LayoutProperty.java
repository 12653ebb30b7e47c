package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.EventQueue;
import java.beans.PropertyEditor;

/**
 * The "layout" property of a container: its layout manager, whose properties are the
 * child nodes.
 */
public class LayoutProperty
	extends NamedValueBase
{
	protected final FormDesignerPanel designer;
	protected final FormContainer container;
	protected final LayoutContainer info;

	public LayoutProperty( FormDesignerPanel designer, FormContainer container, LayoutContainer info ) {
		super( "layout", "layout", String.class );
		setModified( true );

		this.designer = designer;
		this.container = container;
		this.info = info;
	}

	/** The layout manager (a FormLayoutManager). */
	@Override
	public Object getValue() {
		return container.getLayout();
	}

	/** Sets the layout manager of the given class name, later in the event dispatching thread. */
	@Override
	public void setValue( Object v ) {
		String className = (String) v;
		EventQueue.invokeLater( () -> {
			if( LibraryChecker.ensureLibrary( className, designer.getProject(), designer ) )
				LayoutManagerUtils.setLayoutManager( container, className, designer, designer );
		} );
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new LayoutManagerPropertyEditor( this );
	}

	@Override
	public PropertyTableNode[] getChildNodes() {
		return getHandles();
	}

	/**
	 * The nodes of the layout manager's properties, as the container's layout controller gives
	 * them (its handles, else its layout manager properties); null if there are none.
	 */
	public PropertyTableNode[] getHandles() {
		LayoutController support = designer.getLayoutController( container );
		PropertyTableNode[] handles = (support != null) ? support.createHandles( new FormContainer[] { container } ) : null;
		if( handles != null || support == null || support.getLayoutProperties() == null )
			return handles;
		// the values are those of the model (or the controller's defaults), as the layout gets them
		return BeanPropertyNode.createProperties( designer, container.getLayout(), null, support.getLayoutProperties() );
	}
}
