package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Add mode (a palette item is chosen): the layout controller of the container under the mouse
 * shows where the new component would go; a click creates it there. With Shift held the tool
 * stays for the next component; Escape ends the add mode.
 */
class EditTool
	extends ClickableAdapter
{
	final FormDesignerPanel designer;
	private PaletteItem item;

	private CreateRequest request;
	/** The create listener of the controller under the mouse, and that controller. */
	private ComponentChangeListener tool;
	private LayoutController toolController;
	private boolean finished;

	EditTool( FormDesignerPanel designer, PaletteItem item ) {
		super( designer.getOverlayInternal().getCanvas() );
		this.designer = designer;
		this.item = item;
	}

	/** Another palette item was chosen. */
	void retarget( PaletteItem item ) {
		endTool();
		this.item = item;
		request = null;
		if( item == null )
			finished = true;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void reset() {
		endTool();
	}

	@Override
	public void dispose() {
		endTool();
	}

	private CreateRequest getRequest() {
		if( request == null ) {
			request = new CreateRequest();
			request.setCreationFactory( designer.getUIToolkit().createInstance( ComponentSource.class, designer, item ) );
		}
		return request;
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		if( item == null )
			return;
		updateFeedback( e );
		e.consume();
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		mouseMoved( e );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( item != null && SwingUtilities.isLeftMouseButton( e ) )
			e.consume();
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( item == null || !SwingUtilities.isLeftMouseButton( e ) )
			return;
		e.consume();

		updateFeedback( e );
		if( tool != null ) {
			CreateRequest req = request;
			ComponentChangeListener t = tool;
			t.eraseDragFeedback( req, canvas.getFeedbackLayer() );
			t.commitDrag( req );
			t.endDrag( req );
			tool = null;
			toolController = null;
		}
		request = null;

		// Shift keeps adding components of the same kind
		if( !e.isShiftDown() )
			endAddMode();
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		endTool();
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
			endTool();
			endAddMode();
			e.consume();
		}
	}

	private void endAddMode() {
		finished = true;
		designer.setPaletteItem( null );
		designer.setMode( FormDesignerPanel.MODE_SELECT );
	}

	private void updateFeedback( MouseEvent e ) {
		CreateRequest req = getRequest();
		req.setLocation( e.getPoint() );
		req.setFlags( e.getModifiers() );

		LayoutController controller = findController( req );
		if( controller != toolController ) {
			endTool();
			toolController = controller;
			tool = (controller != null) ? controller.create( req ) : null;
			if( tool != null )
				tool.beginDrag( req );
		}
		if( tool != null )
			tool.showDragFeedback( req, canvas.getFeedbackLayer() );
	}

	/** The controller of the container under the mouse (or of the parent of the component there). */
	private LayoutController findController( CreateRequest req ) {
		FormModelAccess access = designer.getCanvasInternal();
		FormComponent c = access.getFormComponentAt( req.getLocation() );
		if( c == null )
			c = designer.getModel().getRoot();
		return findController( access, req, c );
	}

	/** The controller of the nearest container of the component (itself, if a container) that has one. */
	static LayoutController findController( FormModelAccess access, DragEventBase ev, FormComponent c ) {
		FormContainer container = (c instanceof FormContainer) ? (FormContainer) c : c.getParent();
		LayoutController controller = null;
		for( ; container != null && controller == null; container = container.getParent() )
			controller = access.getContainerManager( container );
		if( controller == null || controller.isLocked() )
			return null;

		return controller.deriveForContainer( ev, c );
	}

	private void endTool() {
		if( tool != null ) {
			tool.eraseDragFeedback( request, canvas.getFeedbackLayer() );
			tool.endDrag( request );
		}
		tool = null;
		toolController = null;
	}
}
