/*
 * Callbacks for a frame being opened and being closed.
 */
package com.garvodor;

public
interface ResourceSource
{
	void onFrameOpened();

	void onFrameClosed();
}
