package com.garvodor;

/**
 * Something edited in place whose edit is committed when its component loses the focus.
 */
interface EditTarget
{
	/** Whether an edit is still in progress elsewhere (e.g. in an open popup), so not to commit. */
	boolean hasPendingEdit();

	void commitEdit();
}
