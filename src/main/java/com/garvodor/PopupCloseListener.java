/*
 * Clears the popupComponent reference on the handler's owner when a popup menu is about to hide;
 * the visible and canceled callbacks do nothing.
 */
package com.garvodor;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupCloseListener
    implements PopupMenuListener
{
    final EditorEventHandler owner;

    PopupCloseListener(EditorEventHandler handler)
    {
        owner = handler;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        owner.owner.popupComponent = null;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
    {
        
    }

    public void popupMenuCanceled(PopupMenuEvent evt)
    {
        
    }
}
