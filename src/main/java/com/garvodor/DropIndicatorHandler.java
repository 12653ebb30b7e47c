package com.garvodor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Drop target of a component that shows where a drop would go. Subclasses find the drop
 * target (updateDropTarget), drop (performDrop) and paint the indicator (paintIndicator) on an
 * overlay that lies over the component during the drag.
 * <p>
 * The same steps also run without drag and drop, driven by the mouse: dispatch(node) when
 * the mouse enters, update(node) when it moves, dispatch(wrapper) to drop, exit() when it
 * leaves.
 */
public abstract class DropIndicatorHandler
	implements DropTargetListener
{
	private final JComponent component;
	private final int acceptedActions;
	private final boolean showIndicator;
	private JPanel indicator;

	protected DropIndicatorHandler( JComponent component, int acceptedActions, boolean showIndicator ) {
		this.component = component;
		this.acceptedActions = acceptedActions;
		this.showIndicator = showIndicator;
		new DropTarget( component, acceptedActions, this, true );
	}

	/**
	 * Finds the drop target at the node's drop point and shows the indicator; returns whether
	 * there is a drop target.
	 */
	protected abstract boolean updateDropTarget( int dropAction, ComponentTreeNode node );

	/** Drops; returns whether the drop was done. */
	protected abstract boolean performDrop( DropEventWrapper data );

	protected abstract void paintIndicator( JPanel indicatorComponent, Graphics g );

	protected boolean acceptsDropAction( int dropAction ) {
		return (dropAction & acceptedActions) != 0;
	}

	/** The overlay the indicator is painted on; null if none is shown. */
	protected JComponent getIndicatorComponent() {
		if( indicator == null && showIndicator ) {
			JRootPane rootPane = SwingUtilities.getRootPane( component );
			if( rootPane == null )
				return null;

			indicator = new JPanel( null ) {
				@Override
				protected void paintComponent( Graphics g ) {
					paintIndicator( this, g );
				}
			};
			indicator.setOpaque( false );
			JLayeredPane layeredPane = rootPane.getLayeredPane();
			Rectangle r = SwingUtilities.convertRectangle( component.getParent(), component.getBounds(), layeredPane );
			// a little wider than the component, so that the indicator's ends show
			r.grow( ScaleUtils.scale( 15 ), ScaleUtils.scale( 5 ) );
			indicator.setBounds( r );
			layeredPane.add( indicator, JLayeredPane.DRAG_LAYER );
		}
		return indicator;
	}

	/** Ends a drag or mouse interaction: removes the overlay. */
	protected void resetState() {
		if( indicator != null ) {
			JComponent parent = (JComponent) indicator.getParent();
			if( parent != null ) {
				Rectangle r = indicator.getBounds();
				parent.remove( indicator );
				parent.repaint( r );
			}
			indicator = null;
		}
	}

	//---- drag and drop ----

	private void dragUpdate( DropTargetDragEvent e ) {
		if( updateDropTarget( e.getDropAction(), new ComponentTreeNode( e ) ) )
			e.acceptDrag( e.getDropAction() );
		else
			e.rejectDrag();
	}

	@Override
	public void dragEnter( DropTargetDragEvent e ) {
		dragUpdate( e );
	}

	@Override
	public void dragOver( DropTargetDragEvent e ) {
		dragUpdate( e );
	}

	@Override
	public void dropActionChanged( DropTargetDragEvent e ) {
		dragUpdate( e );
	}

	@Override
	public void dragExit( DropTargetEvent e ) {
		resetState();
	}

	@Override
	public void drop( DropTargetDropEvent e ) {
		try {
			// the target is the one found by the last drag over
			if( !updateDropTarget( e.getDropAction(), null ) ) {
				e.rejectDrop();
				return;
			}

			e.acceptDrop( e.getDropAction() );
			e.dropComplete( performDrop( new DropEventWrapper( e ) ) );
		} finally {
			resetState();
		}
	}

	//---- mouse driven ----

	/** The mouse entered the component. */
	public void dispatch( ComponentTreeNode node ) {
		update( node );
	}

	/** The mouse moved over the component. */
	public void update( ComponentTreeNode node ) {
		updateDropTarget( DnDConstants.ACTION_COPY, node );
	}

	/** Drops the data at the last drop target. */
	public void dispatch( DropEventWrapper data ) {
		try {
			if( updateDropTarget( data.getDropAction(), null ) )
				performDrop( data );
		} finally {
			resetState();
		}
	}

	/** The mouse left the component. */
	public void exit() {
		resetState();
	}

	/** Stops listening to the component's drops and removes the overlay. */
	public void dispose() {
		resetState();
		DropTarget dropTarget = component.getDropTarget();
		if( dropTarget != null )
			dropTarget.removeDropTargetListener( this );
	}
}
