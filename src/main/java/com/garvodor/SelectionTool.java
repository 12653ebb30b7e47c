package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Selects form components with the mouse: a click selects the component under the mouse (none
 * on empty space); with Shift or the menu shortcut key the component is added to or removed
 * from the selection. Pressing on a component that is already selected keeps the selection (so
 * that the selection can be dragged) and selects only that component on release.
 */
class SelectionTool
	extends ClickableAdapter
{
	final FormDesignerPanel designer;

	/** The selected component pressed on, to be selected alone on release; null if none. */
	private FormComponent pending;

	SelectionTool( FormDesignerPanel designer, DesignCanvas canvas ) {
		super( canvas );
		this.designer = designer;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void reset() {
		pending = null;
	}

	/**
	 * Drops a pending selection (e.g. when the model changed).
	 */
	void cancel() {
		pending = null;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		pending = null;
		if( !SwingUtilities.isLeftMouseButton( e ) || e.isPopupTrigger() )
			return;

		FormComponent component = designer.getOverlayInternal().findFormComponentAt( e.getPoint() );
		ArrayList<FormComponent> selection = new ArrayList<>( Arrays.asList( designer.getSelectedComponents() ) );
		boolean toggle = e.isShiftDown() ||
			(e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;

		if( component == null ) {
			if( !toggle )
				designer.selectComponents( new FormComponent[0], false );
		} else if( toggle ) {
			if( !selection.remove( component ) )
				selection.add( component );
			designer.selectComponents( selection.toArray( new FormComponent[selection.size()] ), false );
		} else if( selection.contains( component ) )
			pending = component;
		else
			designer.selectComponents( new FormComponent[] { component }, false );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		// dragging keeps the selection
		pending = null;
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( pending != null && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 )
			designer.selectComponents( new FormComponent[] { pending }, false );
		pending = null;
	}
}
