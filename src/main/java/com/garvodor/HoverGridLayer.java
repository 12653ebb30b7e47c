package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Listens to mouse events and shows container frames of components.
 */
class HoverGridLayer
	extends ClickableAdapter
	implements ValuesListener
{
	private static final String HOVER_LAYER_NAME = "Hover Grid Layer";

	private final FormDesignerPanel designer;

	private boolean selectContainer = false;

	private FormComponent hoverComponent;
	private boolean hoverIsContainer;
	private Figure hoverBorderHandle;
	private Figure containerBorderHandle;
	private Figure[] handleArray;

	HoverGridLayer( FormDesignerPanel designer, DesignCanvas canvas ) {
		super( canvas );
		this.designer = designer;

		// The hover layer is inserted relative to "Grid Layer".
		canvas.getLayers().insertLayer( new LayerNames(), HOVER_LAYER_NAME, "Grid Layer" );

		designer.addValuesListener( this );
	}

	/**
	 * If set to <code>true</code>, the bounds handle is shown for the container
	 * of the hoverComponent instead of the hoverComponent itself (default).
	 */
	void setSelectContainer( boolean selectContainer ) {
		this.selectContainer = selectContainer;
	}

	/**
	 * The hover layer is never finished; it stays in the chain.
	 */
	@Override
	public boolean isFinished() {
		return false;
	}

	/**
	 * Updates hover after the mouse press has been processed.
	 */
	@Override
	public void mousePressed( MouseEvent e ) {
		// Deferred, so hover is computed after the press has been processed, which may have
		// changed the selection.
		EventQueue.invokeLater( () -> updateHover( e ) );
	}

	/**
	 * Clear hover when the mouse exits.
	 */
	@Override
	public void mouseExited( MouseEvent ev ) {
		setHoverComponent( null );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		updateHover( e );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		updateHover( e );
	}

	/**
	 * Set hoverComponent depending on mouse location.
	 */
	private void updateHover( MouseEvent e ) {
		// keep current hoverComponent if the mouse is over a part of its bounds handle
		if( hoverBorderHandle != null && !selectContainer ) {
			// Hover is kept when the mouse is over a child figure of the bounds handle, so moving
			// onto that figure does not switch the hover component.
			Figure fig = canvas.getFeedbackLayer().findAt( e.getX(), e.getY() );
			if( fig != null && fig != hoverBorderHandle && fig.isDescendantOf( hoverBorderHandle ) )
				return;
		}

		// get hoverComponent from model
		setHoverComponent( designer.getOverlayInternal().findFormComponentAt( e.getPoint() ) );
	}

	/**
	 * Returns the component that the mouse is currently pointing at.
	 */
	FormComponent getHoverComponent() {
		return hoverComponent;
	}

	/**
	 * Set component that the mouse is currently pointing at.
	 */
	void setHoverComponent( FormComponent hoverComponent ) {
		// A change in selection state fires even for the same component, because the container
		// frame colour depends on it.
		boolean newHoverIsContainer = isSelectedOrChildSelected( hoverComponent );
		if( this.hoverComponent == hoverComponent && hoverIsContainer == newHoverIsContainer )
			return;		// no change

		FormComponent oldHoverComponent = this.hoverComponent;
		this.hoverComponent = hoverComponent;
		hoverIsContainer = newHoverIsContainer;

		// Overlays are updated before listeners are notified.
		refreshHoverOverlays();

		// fire property change
		designer.firePropertyChangeDirect( "hoverComponent", oldHoverComponent, this.hoverComponent );
	}

	private boolean isSelectedOrChildSelected( FormComponent hoverComponent ) {
		if( designer.isSelectedItem( hoverComponent ) )
			return true;

		if( hoverComponent instanceof FormContainer ) {
			FormContainer container = (FormContainer) hoverComponent;
			int ncomps = container.getComponentCount();
			for( int i = 0; i < ncomps; i++ ) {
				if( designer.isSelectedItem( container.getComponent( i ) ) )
					return true;
			}
		}
		return false;
	}

	/**
	 * Change visual feedback when hover component or container changes.
	 */
	private void refreshHoverOverlays() {
		LayerNames feedbackLayer = canvas.getFeedbackLayer();
		LayerNames gridLayer = canvas.getLayers().getLayer( HOVER_LAYER_NAME );

		// remove old feedback
		if( hoverBorderHandle != null ) {
			feedbackLayer.remove2( hoverBorderHandle );
			hoverBorderHandle = null;
		}

		if( containerBorderHandle != null ) {
			gridLayer.remove2( containerBorderHandle );
			containerBorderHandle = null;
		}

		if( handleArray != null ) {
			for( Figure figure : handleArray )
				feedbackLayer.remove2( figure );
			handleArray = null;
		}

		// abort, if hover component is not available
		if( hoverComponent == null )
			return;

		FormCanvas formCanvas = designer.getOverlayInternal();

		// get container depending on hover component
		FormContainer container = (hoverComponent instanceof FormContainer)
			? (FormContainer) hoverComponent
			: hoverComponent.getParent();

		// add container frame
		if( ColorScheme.isShowContainerFrame() && container != null ) {
			containerBorderHandle = formCanvas.createContainerFeedback( container, true,
				(hoverIsContainer) ? ColorScheme.getSelectedContainerColor() : ColorScheme.getContainerColor() );
			if( containerBorderHandle != null )
				gridLayer.add( containerBorderHandle, 0 );
		}

		// add bounds handle
		FormComponent boundsComp = selectContainer ? container : hoverComponent;
		if( ColorScheme.isShowHoverFrame() && boundsComp != null ) {
			hoverBorderHandle = formCanvas.createSelectionFeedback( boundsComp, ColorScheme.getHoverColor() );
			if( hoverBorderHandle != null ) {
				hoverBorderHandle.setSensitive( false );
				if( hoverBorderHandle instanceof SelectionFrame )
					((SelectionFrame)hoverBorderHandle).resetHandleBackground();

				feedbackLayer.add( hoverBorderHandle, 0 );
			}
		}

		// add handles of the hover component
		handleArray = designer.getToolkitSupport().getConnectorFigures( hoverComponent );
		if( handleArray != null )
			feedbackLayer.add( handleArray );
	}

	@Override
	public void valuesChanged( ModelChange[] changes ) {
		Point lastPoint = canvas.getLastPoint();
		// Validate only when a hover lookup is needed.
		if( !designer.isValid() && (hoverComponent != null || lastPoint != null) ) {
			// validate before locating the hover component
			designer.validate();
		}
		refreshHover();
	}

	void refreshHover() {
		// update hover component at last mouse location, or only refresh overlays
		Point lastPoint = canvas.getLastPoint();
		FormComponent oldSelection;
		// If the same component is still under the last point, only its overlays are rebuilt,
		// since they may have moved.
		if( lastPoint == null || (oldSelection = designer.getOverlayInternal().findFormComponentAt( lastPoint )) == hoverComponent )
			refreshHoverOverlays();
		else
			setHoverComponent( oldSelection );
	}
}
