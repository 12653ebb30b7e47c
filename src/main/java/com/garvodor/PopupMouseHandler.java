package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.MouseEvent;

/**
 * Show popup menu on popup trigger.
 *
 */
class PopupMouseHandler
	extends ClickableAdapter
{
	private final FormDesignerPanel designer;

	PopupMouseHandler(FormDesignerPanel designer, DesignCanvas canvas) {
		super(canvas);
		this.designer = designer;
	}

	/**
	 * This handler is never finished; it stays in the chain.
	 */
	@Override public boolean isFinished() {
		return false;
	}

	public void showPopupAt(MouseEvent e) {
		// get component at mouse location
		FormComponent formComponent = designer.getOverlayInternal().findFormComponentAt(e.getPoint());
		// On an empty spot no popup opens, but handlePopupTrigger still consumes the event.
		if(formComponent == null)
			return;

		// select the component under the mouse if it is not yet selected
		if(!designer.isSelectedItem(formComponent))
			designer.selectSingle(formComponent);

		// invoke popup menu
		designer.showContextMenu(designer.getOverlayInternal(), e.getPoint(), e.getModifiersEx() | 0x40000000);
	}

	@Override public void mousePressed(MouseEvent e) {
		handlePopupTrigger(e);
	}

	/**
	 * Press and release are both checked because platforms raise the popup trigger on one or the
	 * other.
	 */
	@Override public void mouseReleased(MouseEvent e) {
		handlePopupTrigger(e);
	}

	private void handlePopupTrigger(MouseEvent e) {
		if(e.isPopupTrigger()) {
			showPopupAt(e);
			e.consume();
		}
	}
}
