package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Moves and resizes components of a GroupLayout container: at the drop, each component leaves
 * its groups and goes into the groups of the container at its new bounds (see
 * EditorContext.storeBounds), except one resized at its right or bottom edge, which keeps its
 * place and gets the new size; the groups are then stored in the form again.
 */
class GroupLayoutDragHandler
	extends MoveResizeBoundsHandler
{
	final DesignView owner;

	GroupLayoutDragHandler( DesignView owner ) {
		this.owner = owner;
	}

	@Override
	public void commitDrag( DragEventBase e ) {
		FormContainer container = owner.getRootContainer();
		Rectangle inner = owner.surface.nodes.getContentBounds( container.getName() );
		if( inner == null )
			return;

		// the new bounds relative to the container's inner area
		HashMap<String, Rectangle> bounds = new HashMap<>();
		boolean resized = false;
		for( int i = 0; i < formComponents.length; i++ ) {
			if( formComponents[i].getParent() != container )
				continue;
			Rectangle r = selectedFigures[i].getBounds();
			ComponentNode node = owner.surface.groupModel.getComponentNode( formComponents[i].getName() );
			// resized at the right or bottom edge: the component keeps its place in the groups, so
			// that the components behind it in a sequence move along
			if( node != null && r.getLocation().equals( selectedBounds[i].getLocation() ) ) {
				resize( node.getCell( 0 ), selectedBounds[i].width, r.width );
				resize( node.getCell( 1 ), selectedBounds[i].height, r.height );
				resized = true;
				continue;
			}
			r.translate( -inner.x, -inner.y );
			bounds.put( formComponents[i].getName(), r );

			if( node != null ) {
				removeFromGroups( owner, node.getCell( 0 ), selectedBounds[i].width );
				removeFromGroups( owner, node.getCell( 1 ), selectedBounds[i].height );
			}
		}
		if( bounds.isEmpty() && !resized )
			return;

		owner.surface.layoutAnimator.storeBounds( bounds, container.getName(), true );
		owner.refreshLayout();
	}

	private void resize( LayoutNode cell, int oldSize, int size ) {
		if( size != oldSize )
			owner.surface.groupModel.setSize( cell, LayoutConstants.USE_PREFERRED_SIZE, size, LayoutConstants.USE_PREFERRED_SIZE );
	}

	/**
	 * Takes the cell (of the given size) out of its group; a group left with gaps only goes as
	 * well. In a sequence, a gap takes its place, so that the components behind it stay where
	 * they are.
	 */
	static void removeFromGroups( DesignView owner, LayoutNode cell, int size ) {
		LayoutNode group = cell.getParent();
		if( group == null )
			return;
		int index = group.indexOf( cell );
		owner.surface.layoutAnimator.replaceNode( cell, null );
		if( group.getParent() != null && group.isSequential() && index < group.getChildCount() ) {
			LayoutNode gap = new LayoutNode( LayoutNode.SINGLE );
			gap.setSizes( LayoutConstants.USE_PREFERRED_SIZE, size, LayoutConstants.USE_PREFERRED_SIZE );
			owner.surface.groupModel.attach( gap, group, index );
		}
	}
}
