package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.JLayeredPane;

/**
 * Support for JLayeredPane: no layout manager; each component has its bounds (as in a null
 * layout) and its layer (the constraints "layer", "x", "y", "width", "height").
 */
public class LayeredPaneSupport
	extends NullLayoutSupport
{
	protected static final String PROP_LAYER = "layer";

	private static PropertyDescriptor[] layeredDescriptors;

	/** The container has no layout manager. */
	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	/** A null layout: it keeps the children at their bounds and the pane as large as they are (auto-size), as at run time. */
	@Override
	public LayoutAdapter createLayout( LayoutContainer container, FormLayoutManager layout ) {
		return ComponentWrappers.wrapLayout( new NullLayout() );
	}

	/** Adds the component to its layer at its bounds (the preferred size where width or height is -1). */
	@Override
	public void addChild( LayoutContainer container, ComponentView view, Object constraints, int index ) {
		Component comp = ComponentWrappers.unwrapComponent( view );
		FormLayoutConstraints c = (FormLayoutConstraints) constraints;
		JLayeredPane pane = (JLayeredPane) ComponentWrappers.unwrapContainer( container );
		NullConstraints bounds = null;
		Integer layer = JLayeredPane.DEFAULT_LAYER;
		if( c != null ) {
			Dimension size = comp.getPreferredSize();
			int width = c.getPropertyInt( PROP_WIDTH, -1 );
			int height = c.getPropertyInt( PROP_HEIGHT, -1 );
			comp.setBounds( c.getPropertyInt( PROP_X, 0 ), c.getPropertyInt( PROP_Y, 0 ),
				(width >= 0) ? width : size.width, (height >= 0) ? height : size.height );
			bounds = new NullConstraints( comp.getX(), comp.getY(), width, height );
			layer = c.getPropertyInt( PROP_LAYER, JLayeredPane.DEFAULT_LAYER );
		}
		pane.setLayer( comp, layer );
		pane.add( comp, bounds, index );
	}

	/** A changed constraint (the constraints have no class): the component is added again at its bounds and layer. */
	@Override
	public void setConstraintProperty( ComponentView view, String name, Object value ) {
		removeChild( getFormModel(), view );
		addChild( getFormModel(), view, getListener().getComponentOf( view ).getConstraints(), -1 );
	}

	/** The constraints have no class (as the form readers create them). */
	@Override
	public Class<?> getConstraintsClass() {
		return null;
	}

	/** The component's bounds, as null layout constraints. */
	@Override
	public Object getLayoutValue( ComponentView view ) {
		Component c = ComponentWrappers.unwrapComponent( view );
		return (c != null) ? new NullConstraints( c.getX(), c.getY(), c.getWidth(), c.getHeight() ) : null;
	}

	/** Like the null layout's, keeping the component's layer. */
	@Override
	public FormLayoutConstraints createConstraints( FormComponent comp, Point p, Dimension dim, Dimension change ) {
		FormLayoutConstraints old = comp.getConstraints();
		FormLayoutConstraints constraints = super.createConstraints( comp, p, dim, change );
		int layer = (old != null) ? old.getPropertyInt( PROP_LAYER, JLayeredPane.DEFAULT_LAYER ) : JLayeredPane.DEFAULT_LAYER;
		constraints.setPropertyInt( PROP_LAYER, layer, JLayeredPane.DEFAULT_LAYER );
		return constraints;
	}

	/** The layer, followed by the position and size. */
	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		if( layeredDescriptors != null )
			return layeredDescriptors;

		PropertyDescriptor[] bounds = super.getConstraintsProperties();
		try {
			BasePropertyDescriptor pdLayer = new BasePropertyDescriptor( PROP_LAYER );
			pdLayer.setPropertyType( int.class );
			pdLayer.setDisplayName( "layer" );
			pdLayer.setPropertyEditorClass( LayerPropertyEditor.class );
			pdLayer.setDefaultValue( JLayeredPane.DEFAULT_LAYER );

			layeredDescriptors = new PropertyDescriptor[bounds.length + 1];
			layeredDescriptors[0] = pdLayer;
			System.arraycopy( bounds, 0, layeredDescriptors, 1, bounds.length );
		} catch( IntrospectionException ex ) {
			layeredDescriptors = bounds;
		}
		return layeredDescriptors;
	}

	/** The layer for the add method (a JLayeredPane constant or an Integer); none for the default layer. */
	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String layoutName ) {
		int layer = constraints.getPropertyInt( PROP_LAYER, JLayeredPane.DEFAULT_LAYER );
		if( layer == JLayeredPane.DEFAULT_LAYER )
			return null;
		String code = BeanInfoUtils.findValueByLabel( layer, LayerTags.TAGS );
		return (code != null) ? code : "Integer.valueOf(" + layer + ")"; //NON-NLS
	}

	@Override
	public String serializeConstraints( FormLayoutConstraints constraints ) {
		int layer = constraints.getPropertyInt( PROP_LAYER, JLayeredPane.DEFAULT_LAYER );
		return BeanInfoUtils.findLabelByInt( layer, LayerTags.TAGS ) + ", " + super.serializeConstraints( constraints );
	}
}
