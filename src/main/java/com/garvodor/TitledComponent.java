package com.garvodor;

import java.awt.Font;

/**
 * A component that paints a title text itself (not as its text), so the in-place editor can be
 * placed over the title.
 */
interface TitledComponent
{
	String getTitle();

	Font getTitleFont();

	/** SwingConstants alignment of the title. */
	int getTitleAlignment();

	/** X of the title text, relative to the component. */
	int getTitleX();

	/** Baseline y of the title text, relative to the component. */
	int getTitleY();
}
