/*
 * A BasicTreeUI subclass whose three mouse-handling overrides pass straight to the superclass; the
 * private constructor means only code inside this class can create an instance.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI whose mouse handling hooks only delegate to the superclass.
 */
class FormTreeUI extends BasicTreeUI {
	private FormTreeUI() {
	}

	@Override
	protected void selectPathForEvent(TreePath path, MouseEvent event) {
		super.selectPathForEvent(path, event);
	}

	@Override
	protected boolean startEditing(TreePath path, MouseEvent event) {
		return super.startEditing(path, event);
	}

	@Override
	protected void checkForClickInExpandControl(TreePath path, int mouseX, int mouseY) {
		super.checkForClickInExpandControl(path, mouseX, mouseY);
	}
}
