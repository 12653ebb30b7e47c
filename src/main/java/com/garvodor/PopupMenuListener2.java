/*
 * Callbacks a popup menu owner implements: shown, canceled, pressed and released events, the last
 * three with coordinates, plus an enabled query.
 */
package com.garvodor;

import javax.swing.JPopupMenu;

/**
 * Callbacks for a popup menu.
 */
public interface PopupMenuListener2 {

  void onMenuShown( JPopupMenu window, int x, int y );

  void onMenuCanceled( JPopupMenu window );

  boolean isMenuEnabled( JPopupMenu window );

  void onMenuPressed( JPopupMenu window, int x, int y );

  void onMenuReleased( JPopupMenu window, int x, int y );

}
