/*
 * Maps a mouse event to the SelectableComponent it hits.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

public interface HitTester {
    public SelectableComponent hitTest( MouseEvent e );
}
