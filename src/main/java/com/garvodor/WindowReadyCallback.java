/*
 * Single-method callback that is handed a Window to act on.
 */
package com.garvodor;

import java.awt.Window;

public interface WindowReadyCallback {
	void onWindowReady(Window window);
}
