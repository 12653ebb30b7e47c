/*
 * Mouse and keyboard handler for selecting components on the design canvas. A left press finds and
 * unwraps the component under the cursor. It then starts a marquee on the form root, toggles the
 * component with the platform shortcut or Shift, climbs to a parent with Alt, or selects the
 * component alone. A press on an already selected component waits until release and selects it
 * only if the mouse did not move more than 3 pixels, so it can still be dragged. Arrow, page and
 * Home/End keys move the selection through the parent's ComponentNavigator. isFinished is always
 * false.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class SelectionInputHandler
    extends ClickableAdapter
{
	private final FormDesignerPanel designer;
	/**
	 * Set only when a press hit a component that was already selected; mouseReleased selects it
	 * alone unless a drag happened.
	 */
	private FormComponent pressedComponent;
	/**
	 * Where the current left press began; null outside a press.
	 */
	private Point pressPoint;
	/**
	 * Becomes true once the mouse moves more than 3 pixels from pressPoint.
	 */
	private boolean dragged;

	SelectionInputHandler( FormDesignerPanel designer, DesignCanvas canvas ) {
		super( canvas );
		this.designer = designer;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void reset() {
		pressedComponent = null;
		pressPoint = null;
	}

	/**
	 * Drops a pending selection (e.g. when the model changed).
	 */
	void cancel() {
		reset();
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Focus is requested for any button, so keyboard navigation works after any click.
		canvas.requestFocus();

		// ignore middle+right mouse button
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		// ignore popup trigger
		if( e.isPopupTrigger() )
			return;

		// The state is cleared before the early returns below, so an earlier press cannot leave a
		// pending component to be selected on this release.
		pressedComponent = null;
		pressPoint = e.getPoint();
		dragged = false;

		// ignore click on handle
		Figure figure = canvas.getHandleLayer().pick( e.getX(), e.getY() );
		// The instanceof test also covers null, so a press on a handle panel leaves the selection
		// unchanged.
		if( figure != null && figure instanceof AbstractFormPanel )
			return;

		// get component
		FormComponent component = designer.getOverlayInternal().findFormComponentAt( e.getPoint() );
		// While an overlay edit container is active, a press on empty space is ignored instead of
		// clearing the selection.
		if( component == null && designer.getOverlayEditContainer() != null )
			return;

		// unwrap component
		if( component != null )
			component = ComponentUtils.getWrappedComponent( component );

		// click on root -> clear selection and forward event
		if( component instanceof FormRoot ) {
			// In add mode the handler stops after clearing the selection. Otherwise it switches to
			// marquee mode and passes the same press to the EdgeTool with once set.
			designer.clearSelectionIfNotEmpty();

			// in add mode the click adds the chosen bean there (EditTool)
			if( designer.getMode() == FormDesignerPanel.MODE_ADD )
				return;
			designer.setMode( FormDesignerPanel.MODE_MARQUEE );

			EdgeTool clickEventHandler = (EdgeTool) designer.getOverlayInternal()
				.getCanvas().getEventHandler().getHandlerOfType( EdgeTool.class );
			if( clickEventHandler != null ) {
				// this marquee ends with its release, back in the selection mode
				clickEventHandler.once = true;
				clickEventHandler.mousePressed( e );
			}
			return;
		}

		// get flags
		boolean toggle = (VersionUtil.IS_MAC_OS_X)
			? e.isMetaDown()
			: e.isControlDown();
		boolean add = e.isShiftDown();
		boolean moveToParent = e.isAltDown();

		if( toggle || add ) {
			// toggle selection
			if( component != null ) {
				if( designer.isSelectedItem( component ) )
					designer.removeSelectionAndUpdate( component );
				else
					designer.addSelectionAndUpdate( component );
			}
		}

		// normal selection (and move to parent)
		else {
			// Walks up from the clicked component to the first selected one, itself included, and
			// picks that one's parent unless the parent is the form root. Example: a button in a
			// panel on the root. With the button selected, the panel is picked; with only the
			// panel selected, the button stays.
			if( moveToParent && component != null ) {
				FormComponent parentToSelect = component;
				for( FormComponent c = component; c != null && !(c instanceof FormRoot); c = c.getParent() ) {
					if( designer.isSelectedItem( c ) ) {
						FormComponent p = c.getParent();
						if( p instanceof FormRoot )
							p = null;
						if( p != null )
							parentToSelect = p;
						break;
					}
				}
				component = parentToSelect;
			}
			selectComponent( component );
		}

		// Reached by every press that was not ended by an early return.
		designer.resetSelectionFlag();
	}

	private void selectComponent( FormComponent component ) {
		// A null component clears the selection.
		if( component != null ) {
			if( !designer.isSelectedItem( component ) )
				designer.selectSingle( component );
			else {
				// do not select if component is selected because user may
				// want to drag component;
				// will select component in mouseReleased if user did not drag
				pressedComponent = component;
			}
		} else
			designer.clearSelectionIfNotEmpty();
	}

	@SuppressWarnings( "deprecation" )
	@Override
	public void mouseReleased( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		// A press on a selected component that was not dragged now reduces the selection to that
		// component.
		if( pressedComponent != null && !dragged ) {
			// select pressed component
			designer.selectSingle( pressedComponent );
		}

		pressedComponent = null;
		pressPoint = null;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		// A movement of exactly 3 pixels still counts as a click.
		if( pressPoint != null && pressPoint.distance( e.getPoint() ) > 3 )
			dragged = true;
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		// only on no-modifier
		if( e.getModifiers() != 0 )
			return;

		// get selected component and layout control
		int keyCode = e.getKeyCode();
		// The first switch only filters the navigation keys; the second maps each key to a
		// navigator call.
		switch( keyCode ) {
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
				break;

			default:
				return;
		}
		FormComponent component = designer.getSingleSelectedComponent();
		if( component == null )
			return;
		FormContainer parent = component.getParent();
		if( parent == null )
			return;
		LayoutController parentController = designer.getCanvasInternal().getContainerManager( parent );
		if( parentController == null )
			return;

		ComponentNavigator navigator = parentController.getComponentNavigator();
		// The shared default navigator is used when the parent's controller supplies none.
		if( navigator == null )
			navigator = ComponentNavigator.INSTANCE;
		FormComponent selectComponent = null;
		switch( keyCode ) {
			case KeyEvent.VK_UP:
				selectComponent = navigator.previousComponent( component );
				break;
			case KeyEvent.VK_DOWN:
				selectComponent = navigator.nextComponent( component );
				break;
			case KeyEvent.VK_LEFT:
				selectComponent = navigator.previousNeighbor( component );
				break;
			case KeyEvent.VK_RIGHT:
				selectComponent = navigator.nextNeighbor( component );
				break;
			case KeyEvent.VK_PAGE_UP:
				selectComponent = navigator.noComponentAbove( component );
				break;
			case KeyEvent.VK_PAGE_DOWN:
				selectComponent = navigator.noComponentBelow( component );
				break;
			case KeyEvent.VK_HOME:
				selectComponent = navigator.firstComponent( component );
				break;
			case KeyEvent.VK_END:
				selectComponent = navigator.lastComponent( component );
				break;
		}

		// The key is consumed even when the navigator returns no target.
		e.consume();

		// select next component
		if( selectComponent != null ) {
			designer.selectSingle( selectComponent );
			// The newly selected component is scrolled into view.
			designer.scrollToComponents( new FormComponent[] { selectComponent } );
		}
	}
}
