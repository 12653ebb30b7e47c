/*
 * Supplies the palette's user-visible strings through integer keys. Bits 8 and up of a key select
 * a row of resourceTable, and the low 8 bits select an entry in that row. getString resolves one
 * key, and formatString fills MessageFormat placeholders such as {0}. applyActionTexts reads five
 * consecutive entries starting at an action group base and passes them to SharedAction.configure.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Resource strings.
 *
 * Keys have bits 0..7 for message index and bits 8.. for group
 */
class PaletteMessages
{
	/**
	 * Group 0 holds only the hidden suffix, at index 0.
	 */
	static final int hiddenGroupBase = 0x000;
	static final int hiddenKey = 0x00;
	private static final String[] hiddenSuffix = { " (hidden)" };


	// palette texts
	static final int paletteGroupBase = 0x100;
	/**
	 * paletteSaveFailedDetailKey is 0x103: row 1, index 3, which is the detail text with
	 * placeholders {0} and {1}.
	 */
	static final int paletteLoadFailedKey = paletteGroupBase + 0x00;
	static final int paletteLoadFailedDetailKey = paletteGroupBase + 0x01;
	static final int paletteSaveFailedKey = paletteGroupBase + 0x02;
	static final int paletteSaveFailedDetailKey = paletteGroupBase + 0x03;
	static final int customKey = paletteGroupBase + 0x04;
	static final int customBeansKey = paletteGroupBase + 0x05;

	private static final String[] paletteMessages = {
		"Loading palette failed",	//paletteLoadFailedKey
		"Failed to load palette from \"{0}\".\n\nReason: {1}\n\nUsing default palette.",	//paletteLoadFailedDetailKey
		"Saving palette failed",	//paletteSaveFailedKey
		"Failed to save palette to \"{0}\".\n\nReason: {1}",	//paletteSaveFailedDetailKey
		"Custom", //customKey
		"Beans that you selected in 'Choose Bean'.", //customBeansKey
	};


	// dialog "Edit Palette Category"
	static final int editCategoryGroupBase = 0x500;
	static final int editCategoryTitleKey = editCategoryGroupBase + 0x00;
	static final int editCategoryDescKey = editCategoryGroupBase + 0x01;
	static final int beforeKey = editCategoryGroupBase + 0x02;
	static final int atEndKey = editCategoryGroupBase + 0x03;

	private static final String[] editCategoryMessages = {
		"Edit Palette Category",	//editCategoryTitleKey
		"Edit a palette category",	//editCategoryDescKey
		"before \"{0}\"",			//beforeKey
		"(at the end)",				//atEndKey
	};


	// dialog "Add Beans"
	static final int addBeansGroupBase = 0x600;
	static final int addBeansTitleKey = addBeansGroupBase + 0x00;
	static final int addBeansDescKey = addBeansGroupBase + 0x01;
	static final int addBeansHelpKey = addBeansGroupBase + 0x02;

	private static final String[] addBeansMessages = {
		"Add Beans",	//addBeansTitleKey
		"Add beans to the palette",		//addBeansDescKey
		"Select the class names of a JavaBeans that you want to add.",	//addBeansHelpKey
	};


	// menu actions
	static final int newCategoryActionGroupBase = 0xa00;

	/**
	 * Action rows are read positionally by applyActionTexts: entry 0 is the menu text and entry 3
	 * an icon resource path; null entries are passed on as null.
	 */
	private static final String[] newCategoryActionTexts = {
		"New Category...",
		null, null, null, null, null,
	};

	static final int addBeanActionGroupBase = 0xb00;

	private static final String[] addBeanActionTexts = {
		"Add Bean...",
		null, null, "com/formdev/toolkit/resources/actions/add.png", null, null,
	};

	static final int editActionGroupBase = 0xc00;

	private static final String[] editActionTexts = {
		"Edit...",
		null, null, null, null, null,
	};

	static final int removeActionGroupBase = 0xd00;

	private static final String[] removeActionTexts = {
		"Remove",
		null, null, "com/formdev/toolkit/resources/actions/remove.png", null, null,
	};

	static final int hiddenActionGroupBase = 0xe00;

	private static final String[] hiddenActionTexts = {
		"Hidden",
		null, null, null, null, null,
	};


	// static lookup table
	private static final String[][] resourceTable = {
	hiddenSuffix,
	paletteMessages,
	null,
	null,
	null,
	editCategoryMessages,
	addBeansMessages,
	null,
	null,
	null,
	newCategoryActionTexts,
	addBeanActionTexts,
	editActionTexts,
	removeActionTexts,
	hiddenActionTexts,
	};

	static String getString( int key ) {
		// The row index is key >> 8 and the entry index is key & 0xff. For example, 0x502 reads
		// row 5, entry 2, giving "before \"{0}\"". Unknown rows or indices throw an exception.
		return resourceTable[key >> 8][key & 0xff];
	}

	static String formatString( int key, Object... args ) {
		// For example, formatString( beforeKey, "Buttons" ) gives before "Buttons".
		return MessageFormat.format( getString( key ), args );
	}

	//---- helpers --------------------------------------------------------------

	static void applyActionTexts( SharedAction action, int key ) {
		// The key must be a group base, since entries key through key + 4 are read; for 0xb00 the
		// fourth argument is the add icon path.
		action.configure(
			getString( key ),
			getString( key + 1 ),
			getString( key + 2 ),
			getString( key + 3 ),
			getString( key + 4 ) );
	}
}
