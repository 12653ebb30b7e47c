package com.garvodor;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects a tag of a TagTextPane when it gains focus.
 */
class CaretFocusHandler extends MouseAdapter implements FocusListener {
	/**
	 * Reset to -1 after every focus change. Until the next press, -1 means the focus gain came
	 * without a recorded click.
	 */
	private int mouseDownX = -1;
	private int mouseDownY;
	final TagTextPane editor;

	CaretFocusHandler(TagTextPane editor) { this.editor = editor; }

	@Override
	public void mousePressed(MouseEvent e) {
		// remember mouse button click position to use them later in focusGained()
		mouseDownX = e.getX();
		mouseDownY = e.getY();
		super.mousePressed(e);
	}

	@Override
	public void focusGained(FocusEvent e) {
		String cause = FocusCauses.getCause(e);
		// ACTIVATION leaves the current selection unchanged.
		if ("TRAVERSAL_FORWARD".equals(cause))
			editor.selectTag(0); // select first tag
		else if ("TRAVERSAL_BACKWARD".equals(cause))
			editor.selectTag(-1); // select last tag
		else if (!"ACTIVATION".equals(cause)) {
			// no tab key press
			if (mouseDownX == -1 ||
				// if click was in empty area (below lines)
				editor.viewToModel(new Point(mouseDownX - 8, mouseDownY)) >= editor.getDocument().getLength())
			{
				editor.selectTag(0); // select first tag
			}
		}
		// Reset so that a later focus gain without a mouse press selects the first tag.
		mouseDownX = -1;
	}

	@Override
	public void focusLost(FocusEvent e) {
		mouseDownX = -1;
	}
}
