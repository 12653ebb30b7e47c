package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

import javax.swing.JToolTip;

public class FormCanvas
	extends CanvasBase
{
	/**
	 * Shared by applyMode and setCursorType; any other value shows no designer cursor.
	 */
	final static int MODE_NONE         = 0;
	final static int MODE_EDGE_ONE     = 1;
	final static int MODE_ADD     = 2;
	final static int MODE_ADD_MULTIPLE   = 3;
	final static int MODE_REJECT    = 4;
	final static int MODE_CROSSHAIR    = 100;

	/** The form designer that I'm part of. */
	final FormDesignerPanel designer;

	/** The mouse handler passed to component handles and feedback. */
	private final ComponentDragHandler mouseHandler = new ComponentDragHandler( this );

	/** Current cursor. Used to remember the cursor to be shown globally.*/
	Cursor currentCursor;

	/** The event handler for selection. */
	private final SelectionInputHandler selectionTool;

	final HoverGridLayer moveTool;

	private final MouseDragTracker inlineTool;

	private JToolTip toolTip;

	/** Creates a design canvas. */
	FormCanvas( FormDesignerPanel designer ) {
		this.designer = designer;

		DesignCanvas canvas = getCanvas();

		selectionTool = new SelectionInputHandler( designer, canvas );
		moveTool = new HoverGridLayer( designer, canvas );
		inlineTool = new MouseDragTracker( canvas );

		EventListenerChain eventHandler = canvas.getEventHandler();
		ClickableAdapter[] tools = {
			selectionTool,
			new CustomizeMouseListener( designer, canvas ),
			new DoubleClickActionListener( designer, canvas ),
			moveTool,
			new MouseModeHandler( designer, canvas ),
			inlineTool,
			new PopupMouseHandler( designer, canvas ),
			new DesignerMouseHandler( designer, canvas ),
			new KeyMouseAdapter( designer, canvas )
		};
		eventHandler.setHandlers( tools );

		setFocusable( true );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// designer is final, so it is null only while the superclass constructor calls updateUI.
		if( designer != null ) {
			// rebuild the selection feedback for the new UI
			updateSelection( designer.getSelectedComponents() );
		}
	}

	/**
	 * Every switch first clears tools and container selection, so modes never stack. Modes other
	 * than the two handled only reset.
	 */
	void applyMode( int mode ) {
		selectionTool.reset();
		resetTools();

		// Has no visible effect while currentCursor is set, because the setCursor override prefers
		// it.
		setCursor( null );
		if( mode == MODE_EDGE_ONE )
			getCanvas().getEventHandler().insertHandler( new EdgeTool( designer, getCanvas() ), 0 );
		else if( mode == MODE_ADD ) {
			EventListenerChain dispatcher = getCanvas().getEventHandler();
			moveTool.setSelectContainer( true );
			// EditTool is positioned relative to moveTool, which now also selects containers.
			dispatcher.addBefore( new EditTool( designer, designer.getPaletteItem() ), moveTool );
		}
	}

	void dispatchToNav( PaletteItem componentClass ) {
		EditTool nav = ((EditTool) getCanvas().getEventHandler().getHandlerOfType( EditTool.class ) );
		// Null when no EditTool is installed; the call is then ignored.
		if( nav != null )
			nav.retarget( componentClass );
	}

	void onModelChanged( FormModel containingTarget ) {
		resetTools();
	}

	private void resetTools() {
		EventListenerChain dispatcher = getCanvas().getEventHandler();
		dispatcher.disposeHandlers();
		dispatcher.removeFinishedHandlers();
		moveTool.setSelectContainer( false );
	}

	void processEvents( ModelChange[] events ) {
		// Pending selection and inline drags are cancelled before handles are rebuilt, so they
		// cannot act on stale figures.
		selectionTool.cancel();
		inlineTool.cancel();

		// update selection; this is necessary for example to update the handles
		// location after a component has been changed
		updateSelection( designer.getSelectedComponents() );
	}

	/** Return the component under the mouse.
	 * The return value may be null.
	 */
	FormComponent getHoverComponent() {
		return moveTool.getHoverComponent();
	}

	/** Return a boolean to indicate if a drag is underway in the current canvas.
	 * @return true if a drag is underway. Returns false if no drag is in progress.
	 */
	boolean hasPendingInline() {
		return inlineTool.isDragging();
	}

	/** Finds the component at a given point.
	 * @param point the point to check
	 * @return the component at the specified point.
	 */
	FormComponent findFormComponentAt( Point point ) {
		// A feedback-layer hit beats a handle-layer hit, unless the handle's component lies inside
		// it. That candidate replaces the canvas hit only when nested in it; otherwise the canvas
		// hit is returned, possibly null.
		DesignCanvas canvas = getCanvas();
		SelectionFrame hit2 = canvas.getFeedbackLayer().pickFigure( point.x, point.y, SelectionFrame.class, true, false );
		SelectionFrame hitSel = canvas.getHandleLayer().pickFigure( point.x, point.y, SelectionFrame.class, true, false );

		FormComponent feedbackTarget = (hit2 != null && hit2.getUserData() instanceof FormComponent) ? (FormComponent) hit2.getUserData() : null;
		FormComponent handleTarget = (hitSel != null && hitSel.getUserData() instanceof FormComponent) ? (FormComponent) hitSel.getUserData() : null;

		FormComponent candidate = feedbackTarget != null ? feedbackTarget : handleTarget;

		if( feedbackTarget != null && handleTarget != null && ComponentUtils.isInside( handleTarget, feedbackTarget ) )
			candidate = handleTarget;

		FormComponent hit = designer.getCanvasInternal().getFormComponentAt( point );

		// prefer the candidate if it lies inside the component hit in the canvas
		if( candidate != null && candidate != hit && hit != null && ComponentUtils.isInside( candidate, hit ) )
			return candidate;

		return hit;
	}

	void onSelectionChanged( FormComponent[] selection ) {
	}

	/** Updates the feedback handles to the given set of components.
	 * @param components the newly selected components
	 */
	void updateSelection( FormComponent[] components ) {
		// update hover component
		moveTool.refreshHover();

		DesignCanvas c = getCanvas();
		SelectionModel cursorHandler = c.getCursorHandler();
		LayerNames handleLayer = c.getHandleLayer();
		LayerNames gridLayer = c.getGridLayer();

		cursorHandler.clearSelection();
		handleLayer.removeAll();
		gridLayer.removeAll();

		// An empty selection still gets the per-root-component feedbacks.
		if( components.length == 0 ) {
			addComponentFeedbacks( handleLayer );
			handleLayer.validate();
			return;
		}

		// add handle/feedback (draw handles)
		HashSet visitedContainers = new HashSet();
		for( int i= 0; i < components.length; i++ ) {
			FormComponent component = components[i];

			// update feedback
			SelectableComponent feedback = createSelectionFeedback( component, ColorScheme.getSelectionColor() );
			if( feedback != null ) {
				// Only the first selected component gets the handle background.
				if( i == 0 && feedback instanceof SelectionFrame )
					((SelectionFrame) feedback).applyHandleBackground();

				handleLayer.add( feedback );
				cursorHandler.addToSelection( feedback );
			}

			if( ColorScheme.showParentFeedback() || ColorScheme.showContainerFeedback() ) {
				FormContainer parentContainer = component.getParent();
				// visitedContainers keeps siblings with one parent from adding the same container
				// feedback twice. The overlay edit container gets no parent feedback.
				if( ColorScheme.showParentFeedback() && parentContainer != null && !visitedContainers.contains( parentContainer ) && component != designer.getOverlayEditContainer() ) {
					Figure parentFeedback = createContainerFeedback( parentContainer, false, ColorScheme.getParentFeedbackColor() );
					if( parentFeedback != null )
						gridLayer.add( parentFeedback );

					visitedContainers.add( parentContainer );
				}

				if( ColorScheme.showContainerFeedback() && (component instanceof FormContainer) && !visitedContainers.contains( component ) ) {
					Figure containerFeedback = createContainerFeedback( (FormContainer) component, false, ColorScheme.getContainerFeedbackColor() );
					if( containerFeedback != null )
						gridLayer.add( containerFeedback );

					visitedContainers.add( component );
				}
			}
		}
		addComponentFeedbacks( handleLayer );
		handleLayer.validate();
		gridLayer.validate();
	}

	/**
	 * Returns null for the form root or when the feedback is not valid. userObject holds the
	 * layout manager and userData the component; pruneVisibleFeedback relies on both.
	 */
	SelectableComponent createSelectionFeedback( FormComponent component, Color color ) {
		if( component instanceof FormRoot )
			return null; // no selection frame for form root

		FormComponent child = component;
		SelectableComponent feedback = null;
		LayoutController manager = null;

		FormContainer parent = component.getParent();
		if( parent != null ) {
			manager = designer.getCanvasInternal().getContainerManager( parent );

			if( child != designer.getOverlayEditContainer() ) {
				// When the parent's manager reports canUndo, the handle is made for the parent,
				// using the grandparent's manager.
				if( manager != null && manager.canUndo() && parent != designer.getOverlayEditContainer() ) {
					child = parent;
					FormContainer parentParent = child.getParent();
					manager = parentParent != null ? designer.getCanvasInternal().getContainerManager( parentParent ) : null;
				}

				if( manager != null )
					feedback = manager.getComponentHandle( child );
			}
		}

		if( feedback == null )
			feedback = new SelectionFrame();

		if( feedback instanceof SelectionFrame )
			((SelectionFrame) feedback).setTarget( mouseHandler );

		// A handle from the manager must not already carry a user object.
		assert(feedback.getUserObject() == null);

		feedback.setUserObject( manager ); // save layout manager

		feedback.setDropTarget( getCanvas() );

		// set user data (for mouse handlers)
		feedback.setUserData( child );

		// setup color
		feedback.setForeground( color );

		if( !isValidFeedback( feedback ) )
			return null;

		return feedback;
	}

	private boolean isValidFeedback( SelectableComponent feedback ) {
		// A null model means the component has left the form.
		if( ((FormComponent) feedback.getUserData()).getModel() == null )
			return false;

		// the manager may add to the handle (e.g. the outline of the grid cell); the bounds are
		// always the component's
		LayoutController manager = (LayoutController) feedback.getUserObject();
		if( manager != null )
			manager.isHandleVisible( feedback );

		return updateFeedbackBounds( feedback );
	}

	/**
	 * Returns false and leaves the bounds untouched when the canvas has no bounds for the
	 * component.
	 */
	private boolean updateFeedbackBounds( SelectableComponent feedback ) {
		FormComponent fc = (FormComponent) feedback.getUserData();

		// update bounds
		Rectangle bounds = designer.getCanvasInternal().getBounds( fc );
		if( bounds != null)
			feedback.setBounds2( bounds );
		return bounds != null;
	}

	Figure createContainerFeedback( FormContainer container, boolean delegate, Color color ) {
		Figure containerFeedback = null;
		FormModelAccess canvas = designer.getCanvasInternal();
		LayoutController manager = canvas.getContainerManager( container );
		// Same canUndo redirect to the parent's manager as in createSelectionFeedback.
		if( manager != null && manager.canUndo() )
			manager = canvas.getContainerManager( container.getParent() );

		if( manager != null ) {
			containerFeedback = manager.findDropTarget( canvas.convertToParent( manager.getFormModel(), 0, 0 ), delegate );

			if( containerFeedback != null ) {
				containerFeedback.setForeground( color );

				assert(containerFeedback.getUserObject() == null);

				containerFeedback.setUserObject( manager );
			}
		}

		return containerFeedback;
	}

	private void addComponentFeedbacks( LayerNames handleLayer ) {
		// Only top-level root components that are not FormNonVisual are shown, and only when their
		// bounds are known.
		for( FormComponent component : designer.getModel().getRoot().getComponents() ) {
			if( !(component instanceof FormNonVisual) ) {
				NonVisualFeedback feedbackFigure = new NonVisualFeedback();
				feedbackFigure.setTarget( mouseHandler );
				feedbackFigure.setDropTarget( getCanvas() );
				feedbackFigure.setUserData( component );
				if( updateFeedbackBounds( feedbackFigure ) )
					handleLayer.add( feedbackFigure );
			}
		}
	}

	void refreshFeedback() {
		pruneVisibleFeedback();
		pruneFeedbackBounds();
	}

	/** Remove feedback for any component that no longer exists. */
	void pruneVisibleFeedback() {
		moveTool.refreshHover();

		LayerNames handleLayer = getCanvas().getHandleLayer();

		// remove obsolete handle
		for( int i= handleLayer.getChildCount()-1; i >= 0; i-- ) {
			Figure feedback = handleLayer.getChild( i );
			if( !(feedback instanceof SelectableComponent) )
				continue;

			if( feedback instanceof NonVisualFeedback ) {
				if( !updateFeedbackBounds( (SelectableComponent) feedback ) )
					handleLayer.remove( i );
			} else {
				SelectableComponent handle = (SelectableComponent) feedback;

				LayoutController managerHandle = (LayoutController) handle.getUserObject();
				FormContainer parent = ((FormComponent) handle.getUserData()).getParent();
				LayoutController managerActual = designer.getCanvasInternal().getContainerManager( parent );
				// The parent's layout manager changed since the handle was built, so the handle is
				// stale.
				if( managerHandle != managerActual ) {
					handleLayer.remove( i );
					continue;
				}

				if( !isValidFeedback( handle ) )
					handleLayer.remove( i );
			}
		}
		handleLayer.validate();
	}

	void pruneFeedbackBounds() {
		LayerNames gridLayer = getCanvas().getGridLayer();
		for( int i= gridLayer.getChildCount()-1; i >= 0; i-- ) {
			Figure containerFeedback = gridLayer.getChild( i );
			LayoutController manager = (LayoutController) containerFeedback.getUserObject();
			// Locked layouts lose their feedback; otherwise it is kept only while canDropTo
			// accepts it.
			if( manager.isLocked() ) {
				// If layout is locked then always delete the feedback
				gridLayer.remove( i );
			} else {
				LayoutContainer parentActual = manager.getFormModel();
				if( manager.canDropTo( containerFeedback, designer.getCanvasInternal().convertToParent( parentActual, 0, 0 ) ) )
					containerFeedback.repaint();
				else
					gridLayer.remove( i );
			}
		}
		gridLayer.validate();
	}

	/**
	 * An unknown type clears the cursor. setCursor runs only when the cursor instance changes.
	 * MODE_NONE ends a drag: its feedback text goes too.
	 */
	void setCursorType( int cursorType ) {
		if( cursorType == MODE_NONE )
			hideToolTip();
		Cursor cursor = null;
		switch( cursorType ) {
			case FormCanvas.MODE_EDGE_ONE:
				cursor = DesignerCursors.getMoveCursor();
				break;

			case FormCanvas.MODE_ADD:
				cursor = DesignerCursors.getAddCursor();
				break;

			case FormCanvas.MODE_ADD_MULTIPLE:
				cursor = DesignerCursors.getAddMultiCursor();
				break;

			case FormCanvas.MODE_REJECT:
				cursor = DesignerCursors.getRejectCursor();
				break;

			case FormCanvas.MODE_CROSSHAIR:
				cursor = Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
				break;
		}

		if( cursor != currentCursor ) {
			currentCursor = cursor;
			setCursor( currentCursor );
		}
	}

	@Override
	public void setCursor( Cursor cursor ) {
		// While currentCursor is set it overrides every caller; otherwise the argument is used.
		super.setCursor( currentCursor != null ? currentCursor : cursor );
	}

	ComponentDragHandler getMouseHandler() {
		return mouseHandler;
	}

	/**
	 * Null text hides the tooltip.
	 */
	void showToolTip( String tipText, int mouseX, int mouseY ) {
		// hide current tooltip (if any)
		if( tipText == null ) {
			hideToolTip();
			return;
		}

		// create or update tooltip
		if( toolTip == null )
			toolTip = createToolTip();
		toolTip.setTipText( tipText );

		// add tooltip to this canvas
		if( toolTip.getParent() == null )
			add( toolTip );

		// compute location
		int xOffset = ScaleUtils.scale( 8 );
		int yOffset = ScaleUtils.scale( 16 );
		// Designer cursors get twice the offset, 16/32 instead of 8/16 before scaling.
		if( currentCursor != null &&
			(currentCursor == DesignerCursors.getMoveCursor() ||
			currentCursor == DesignerCursors.getAddCursor() ||
			currentCursor == DesignerCursors.getAddMultiCursor() ||
			currentCursor == DesignerCursors.getRejectCursor()) ) {
			xOffset = ScaleUtils.scale( 16 );
			yOffset = ScaleUtils.scale( 32 );
		}

		// compute tooltip location
		mouseX += xOffset;
		mouseY += yOffset;
		Dimension size = toolTip.getPreferredSize();
		Rectangle visible = getVisibleRect();

		// (limit location to visible area of this canvas)
		if( mouseX+size.width > visible.x+visible.width )
			mouseX = visible.x + visible.width - size.width;
		// Right and bottom are clamped before left and top, so a tooltip larger than the view pins
		// to the left and top edges. Example: view 0..200, width 150, mouse at 100 plus 8 gives
		// 108, moved to 50.
		if( mouseY+size.height > visible.y+visible.height )
			mouseY = visible.y + visible.height - size.height;

		if( mouseX < visible.x )
			mouseX = visible.x;
		if( mouseY < visible.y )
			mouseY = visible.y;

		// update tooltip location and size
		toolTip.setBounds( mouseX, mouseY, size.width, size.height );

		// be sure to repaint tooltip in case it changed
		toolTip.repaint();
	}

	void hideToolTip() {
		if( toolTip != null ) {
			// The old area is repainted before removal so it gets cleared; a later show creates a
			// new tooltip.
			repaint( toolTip.getBounds() );
			remove( toolTip );
		}
		toolTip = null;
	}
}
