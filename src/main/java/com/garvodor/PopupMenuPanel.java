package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Hosts a popup menu as its only child and paints the menu in place of itself.
 */
class PopupMenuPanel
	extends JPanel
	implements TargetProvider
{
	private final JPopupMenu popupMenu;

	PopupMenuPanel( JPopupMenu popupMenu ) {
		super( new BorderLayout() );

		setOpaque( true );

		this.popupMenu = popupMenu;

		add( popupMenu );
	}

	/**
	 * Returns the popup menu that is hosted by this panel.
	 *
	 * @return the hosted popup menu
	 */
	JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	@Override
	public Object getTarget() {
		return popupMenu;
	}

	@Override
	public void paint( Graphics g ) {
		// paint the popup menu instead of this panel
		popupMenu.paint( g );
	}

	@Override
	public Component[] getComponents() {
		// Report no children when called from IntelliJ's
		// IdeGlassPaneImpl via UIUtil.findComponentOfType().
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		// Returns no children only when UIUtil.findComponentOfType was called from
		// IdeGlassPaneImpl.isContextMenu or from a method with a one-letter name in that class.
		// trace[i-1] is the callee of trace[i]. The whole stack is captured on every call.
		for( int i = 0 ; i < trace.length; i++ ) {
			if( "com.intellij.openapi.wm.impl.IdeGlassPaneImpl".equals( trace[i].getClassName() ) &&
				("isContextMenu".equals( trace[i].getMethodName() ) || trace[i].getMethodName().length() == 1) &&
				i > 0 &&
				"com.intellij.util.ui.UIUtil".equals( trace[i-1].getClassName() ) &&
				"findComponentOfType".equals( trace[i-1].getMethodName() ) )
			{
				return new Component[0];
			}
		}
		return super.getComponents();
	}
}
