package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The group layout model of one form designer: the component nodes and layout node trees of all
 * GroupLayout containers, the sizes of their components, and the editing operations on them.
 * One instance is kept per designer (see getOrCreate).
 */
class GroupLayoutSynchronizer
{
	private static final Object KEY = GroupLayoutSynchronizer.class;

	/** Component nodes (by name) and their layout node trees. */
	final NodeEditor groupModel;
	/** Sizes, gaps and baselines of the components, by name. */
	final ComponentBoundsProvider nodes;
	/** Layout editing: storing bounds, moving and regrouping nodes. */
	final EditorContext layoutAnimator;
	/** Alignment of components. */
	final GroupAligner aligner;

	private final FormDesignerPanel host;

	/**
	 * Returns the model of the designer; creates it on first use and keeps it as a client property
	 * of the designer.
	 */
	static GroupLayoutSynchronizer getOrCreate( FormDesignerPanel host ) {
		GroupLayoutSynchronizer model = (GroupLayoutSynchronizer) host.getClientProperty( KEY );
		if( model == null ) {
			model = new GroupLayoutSynchronizer( host );
			host.putClientProperty( KEY, model );
		}
		return model;
	}

	private GroupLayoutSynchronizer( FormDesignerPanel host ) {
		this.host = host;

		groupModel = new NodeEditor();
		nodes = new ComponentBoundsProvider( host );
		layoutAnimator = new EditorContext( groupModel, nodes );
		aligner = new GroupAligner( layoutAnimator, groupModel, new LayoutNodeModifier( groupModel, nodes ) );
	}

	/**
	 * Returns the innermost component of the form whose bounds contain the location, or null.
	 */
	FormComponent findTarget( Point location ) {
		return findTarget( host.getModel().getRoot(), location );
	}

	private FormComponent findTarget( FormContainer container, Point location ) {
		for( FormComponent comp : container.getComponents() ) {
			Rectangle r = host.getBounds( comp );
			if( r == null || !r.contains( location ) )
				continue;

			// prefer a child of the component
			if( comp instanceof FormContainer ) {
				FormComponent child = findTarget( (FormContainer) comp, location );
				if( child != null )
					return child;
			}
			return comp;
		}
		return null;
	}
}
