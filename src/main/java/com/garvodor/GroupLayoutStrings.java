package com.garvodor;

import java.text.MessageFormat;

/**
 * String table addressed by int keys: bits 8 and up pick a row of allStrings and the low 8 bits
 * pick a slot in that row.
 */
class GroupLayoutStrings
{
	/**
	 * Each base is a multiple of 0x100, and base >> 8 is its allStrings row. For example,
	 * sameWidthBase 0x1900 is row 25, sameWidthStrings. Rows 3, 4 and 17 to 19 are null, so keys
	 * 0x300-0x4ff and 0x1100-0x13ff cannot be looked up.
	 */
	static final int groupMessagesBase            = 0x000;  // $NON-NLS-1$
	static final int alignDescriptionsBase        = 0x100;  // $NON-NLS-1$
	/**
	 * 0x200 resolves to row 2, gapStrings, and the gap keys below add offsets 0 to 8 to it.
	 */
	static final int gapDialogBase                = 0x200;
	/**
	 * Resolved by position alone: 0x500 is row 5 of allStrings, alignColumnRowStrings.
	 */
	static final int alignColumnRowBase           = 0x500;  // $NON-NLS-1$
	static final int alignLeftColumnBase          = 0x600;  // $NON-NLS-1$
	static final int alignRightColumnBase         = 0x700; // $NON-NLS-1$
	static final int alignCenterColumnBase        = 0x800;  // $NON-NLS-1$
	static final int alignTopRowBase              = 0x900;  // $NON-NLS-1$
	static final int alignBottomRowBase           = 0xa00;  // $NON-NLS-1$
	static final int alignCenterRowBase           = 0xb00;  // $NON-NLS-1$
	static final int alignBase                    = 0xc00;  // $NON-NLS-1$
	static final int alignLeftBase                = 0xd00;  // $NON-NLS-1$
	static final int alignRightBase               = 0xe00;  // $NON-NLS-1$
	static final int alignTopBase                 = 0xf00;  // $NON-NLS-1$
	static final int alignBottomBase              = 0x1000; // $NON-NLS-1$
	/**
	 * 0x1400 is row 20. It follows the three null rows 17 to 19.
	 */
	static final int anchorBase                   = 0x1400; // $NON-NLS-1$
	static final int anchorLeftBase               = 0x1500; // $NON-NLS-1$
	static final int anchorRightBase              = 0x1600; // $NON-NLS-1$
	static final int anchorTopBase                = 0x1700; // $NON-NLS-1$
	static final int anchorBottomBase             = 0x1800; // $NON-NLS-1$
	static final int sameWidthBase                = 0x1900; // $NON-NLS-1$
	static final int sameHeightBase               = 0x1a00; // $NON-NLS-1$
	static final int autoResizeHorizontalBase     = 0x1b00; // $NON-NLS-1$
	static final int autoResizeVerticalBase       = 0x1c00; // $NON-NLS-1$
	static final int setDefaultSizeBase           = 0x1d00; // $NON-NLS-1$
	static final int editLayoutSpaceBase          = 0x1e00; // $NON-NLS-1$
	static final int showGapsBase                 = 0x1f00; // $NON-NLS-1$

	/**
	 * Row 0 keys. The text at slot 1 holds a {0} placeholder, so read it through formatString with
	 * the unknown ID as the argument.
	 */
	static final int groupUpdateKey        = groupMessagesBase + 0; // $NON-NLS-1$
	static final int groupUnknownIdKey     = groupMessagesBase + 1; // $NON-NLS-1$
	static final int groupCopiedHintKey    = groupMessagesBase + 2; // $NON-NLS-1$

	/**
	 * Slot numbers inside groupMessages. Because groupMessagesBase is 0 they also work directly as
	 * keys. Slots 9 and 14 are null separators, so these numbers skip them.
	 */
	static final int horizontalSizeIndex        = 5; // $NON-NLS-1$
	static final int verticalSizeIndex          = 6; // $NON-NLS-1$
	static final int horizontalResizableIndex   = 7; // $NON-NLS-1$
	static final int verticalResizableIndex     = 8; // $NON-NLS-1$
	static final int topGapIndex                = 10; // $NON-NLS-1$
	static final int leftGapIndex               = 11; // $NON-NLS-1$
	static final int bottomGapIndex             = 12; // $NON-NLS-1$
	static final int rightGapIndex              = 13; // $NON-NLS-1$
	static final int topGapResizableIndex       = 15; // $NON-NLS-1$
	static final int leftGapResizableIndex      = 16; // $NON-NLS-1$
	static final int bottomGapResizableIndex    = 17; // $NON-NLS-1$
	static final int rightGapResizableIndex     = 18; // $NON-NLS-1$

	/**
	 * Slot order must match the keys and index constants above. Slots 3, 4, 9 and 14 are null, and
	 * getString returns null for them.
	 */
	private static final String []groupMessages = {
		/* 0x000 */ "GroupLayoutSupport.updateLayout",
		/* 0x001 */ "Unknown component ID \"{0}\" used in GroupLayout specification.",
		/* 0x002 */ "<html>Copied or inserted component,<br>" + //$NON-NLS-1$
						"not yet placed in the layout.<br>" + //$NON-NLS-1$
						"Move the component with the<br>" + //$NON-NLS-1$
						"mouse to place it.</html>", //$NON-NLS-1$
		/* 0x003 */ null,
		/* 0x004 */ null,

		"horizontal size", "vertical size", "horizontal resizable", "vertical resizable", null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$
		"top gap", "left gap", "bottom gap", "right gap", null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$
		"top gap resizable", "left gap resizable", "bottom gap resizable", "right gap resizable",  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$
	};

	/**
	 * Pairs of identifier and description: key 0x100 + 2n gives the identifier and 0x101 + 2n its
	 * text. The 24 pairs end at key 0x12f. Inserting an entry shifts every later key.
	 */
	private static final String []alignDescriptions = {
		"alignHorizontalLeading", //NON-NLS
		"Align with the left side of another component.", //NON-NLS
		"alignHorizontalTrailing", //NON-NLS
		"Align with the right side of another component.", //NON-NLS
		"alignVerticalLeading", //NON-NLS
		"Align with the top side of another component.", //NON-NLS
		"alignVerticalTrailing", //NON-NLS
		"Align with the bottom side of another component.", //NON-NLS
		"alignVerticalBaseline", //NON-NLS
		"Align on the baseline with another component.", //NON-NLS
		"nextToContainerHorizontalLeading", //NON-NLS
		"Snap at the preferred distance from the container's left border.", //NON-NLS
		"nextToContainerHorizontalTrailing", //NON-NLS
		"Snap at the preferred distance from the container's right border.", //NON-NLS
		"nextToContainerVerticalLeading", //NON-NLS
		"Snap at the preferred distance from the container's upper border.", //NON-NLS
		"nextToContainerVerticalTrailing", //NON-NLS
		"Snap at the preferred distance from the container's bottom.", //NON-NLS
		"nextToRelatedHorizontalLeading", //NON-NLS
		"Snap at the small preferred distance from a component on the left.", //NON-NLS
		"nextToUnrelatedHorizontalLeading", //NON-NLS
		"Snap at the medium preferred distance from a component on the left.", //NON-NLS
		"nextToSeparateHorizontalLeading", //NON-NLS
		"Snap at the large preferred distance from a component on the left.", //NON-NLS
		"nextToRelatedHorizontalTrailing", //NON-NLS
		"Snap at the small preferred distance from a component on the right.", //NON-NLS
		"nextToUnrelatedHorizontalTrailing", //NON-NLS
		"Snap at the medium preferred distance from a component on the right.", //NON-NLS
		"nextToSeparateHorizontalTrailing", //NON-NLS
		"Snap at the large preferred distance from a component on the right.", //NON-NLS
		"nextToRelatedVerticalLeading", //NON-NLS
		"Snap at the small preferred distance from a component above.", //NON-NLS
		"nextToUnrelatedVerticalLeading", //NON-NLS
		"Snap at the medium preferred distance from a component above.", //NON-NLS
		"nextToSeparateVerticalLeading", //NON-NLS
		"Snap at the large preferred distance from a component above.", //NON-NLS
		"nextToRelatedVerticalTrailing", //NON-NLS
		"Snap at the small preferred distance from a component below.", //NON-NLS
		"nextToUnrelatedVerticalTrailing", //NON-NLS
		"Snap at the medium preferred distance from a component below.", //NON-NLS
		"nextToSeparateVerticalTrailing", //NON-NLS
		"Snap at the large preferred distance from a component below.", //NON-NLS
		"indent", //NON-NLS
		"Indent the component.", //NON-NLS
		"snappedToDefaultHorizontal", //NON-NLS
		"Set the default width of the component.", //NON-NLS
		"snappedToDefaultVertical", //NON-NLS
		"Set the default height of the component.", //NON-NLS
	};

	//---- gap stuff ----

	// key for "edit layout space title"
	static final int gapTitleKey = gapDialogBase + 0; // $NON-NLS-1$

	// keys for gap combobox entries
	static final int gapDefaultKey      = gapDialogBase + 1; // $NON-NLS-1$
	/**
	 * These offsets must follow the order of the gapStrings entries. Adding an entry in the middle
	 * renumbers every key after it.
	 */
	static final int gapSmallKey        = gapDialogBase + 2; // $NON-NLS-1$
	static final int gapMediumKey       = gapDialogBase + 3; // $NON-NLS-1$
	static final int gapLargeKey        = gapDialogBase + 4; // $NON-NLS-1$
	static final int gapNoneKey         = gapDialogBase + 5; // $NON-NLS-1$

	// keys for error messages if gap is invalid
	static final int gapNegativeKey     = gapDialogBase + 6; // $NON-NLS-1$
	/**
	 * Error message keys continue the same row: offsets 6, 7 and 8.
	 */
	static final int gapTooLargeKey     = gapDialogBase + 7; // $NON-NLS-1$
	static final int gapInvalidKey      = gapDialogBase + 8; // $NON-NLS-1$

	// gap strings
	private static final String []gapStrings = {
		/* gapTitleKey */ "Edit Layout Space",

		// gap combobox entries
		/* gapDefaultKey */ "Default",
		/* gapSmallKey */ "Default Small",
		/* gapMediumKey */ "Default Medium",
		/* gapLargeKey */ "Default Large",
		/* gapNoneKey */ "No Gap",

		// gap error messages
		/* gapNegativeKey */ "The size of the gap cannot be negative.",
		/* gapTooLargeKey */ "The size of the gap cannot exceed 32767.",
		/* gapInvalidKey */ "The size of the gap is invalid.",
	};

	//---- align strings ----

	private static final String []alignColumnRowStrings = {
		"Align in column/row", null, null, null, null, null,  // $NON-NLS-1$
	};

	/**
	 * Six-slot action group. addStrings reads slots 0 to 4 of it, and slot 3 here holds a resource
	 * path with a '#' suffix.
	 */
	private static final String []alignLeftColumnStrings = {
		"Left in Column", "Align left in column", null, "com/garvodor/designer/resources/layout/align_column_row.png#0", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []alignRightColumnStrings = {
		"Right in Column", "Align right in column", null, "com/garvodor/designer/resources/layout/align_column_row.png#2", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	private static final String []alignCenterColumnStrings = {
		"Center in Column", "Center horizontally in column", null, "com/garvodor/designer/resources/layout/align_column_row.png#1", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	private static final String []alignTopRowStrings = {
		"Top in Row", "Align top in row", null, "com/garvodor/designer/resources/layout/align_column_row.png#3", null, null, //NON-NLS
	};
	private static final String []alignBottomRowStrings = {
		"Bottom in Row", "Align bottom in row", null, "com/garvodor/designer/resources/layout/align_column_row.png#5", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	private static final String []alignCenterRowStrings = {
		"Center in Row", "Center vertically in row", null, "com/garvodor/designer/resources/layout/align_column_row.png#4", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	/**
	 * Heading-style groups like this fill slot 0 only. The remaining slots stay null but must
	 * exist, because addStrings reads five of them.
	 */
	private static final String []alignStrings = {
		"Align", null, null, null, null, null,  // $NON-NLS-1$
	};

	private static final String []alignLeftStrings = {
		"Left", "Align left", null, "com/garvodor/designer/resources/layout/align.png#0", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []alignRightStrings = {
		"Right", "Align right", null, "com/garvodor/designer/resources/layout/align.png#2", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []alignTopStrings = {
		"Top", "Align top", null, "com/garvodor/designer/resources/layout/align.png#3", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []alignBottomStrings = {
		"Bottom", "Align bottom", null, "com/garvodor/designer/resources/layout/align.png#5", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	//---- anchor stuff ----

	// anchor strings
	private static final String []anchorStrings = {
		"Anchor", null, null, null, null, null,  // $NON-NLS-1$
	};
	private static final String []anchorLeftStrings = {
		"Left", null, null, "com/garvodor/designer/resources/layout/anchor.png#0", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []anchorRightStrings = {
		"Right", null, null, "com/garvodor/designer/resources/layout/anchor.png#1", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []anchorTopStrings = {
		"Top", null, null, "com/garvodor/designer/resources/layout/anchor.png#2", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []anchorBottomStrings = {
		"Bottom", null, null, "com/garvodor/designer/resources/layout/anchor.png#3", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	//---- same width / same height stuff ----

	// "same width"/"same height" menu item strings
	static final int  linkedSizeFlag = 0x1906; // $NON-NLS-1$
	/**
	 * This group has a seventh slot, 6. The key linkedSizeFlag 0x1906 reaches it (row 25, slot 6),
	 * and getGroupSize(sameWidthBase) returns 7 instead of 6.
	 */
	private static final String []sameWidthStrings = {
		"Same Width", null, null, "com/garvodor/designer/resources/layout/align.png#6", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
		"Size of components cannot be linked because they are not in the same container.",
	};
	private static final String []sameHeightStrings = {
		"Same Height", null, null, "com/garvodor/designer/resources/layout/align.png#7", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	//---- auto resize stuff ----

	// "horizontal auto resize"/"vertical auto resize" menu item strings
	private static final String []horizontalAutoResizeStrings = {
		"Horizontal Auto Resizing", null, null, "com/garvodor/designer/resources/layout/resize.png#0", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};
	private static final String []verticalAutoResizeStrings = {
		"Vertical Auto Resizing", null, null, "com/garvodor/designer/resources/layout/resize.png#1", null, null,  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
	};

	//---- set to default size ----

	private static final String []setDefaultSizeStrings = {
		"Set to Default Size", null, null, null, null, null,  // $NON-NLS-1$
	};

	//---- edit layout space ----

	private static final String []editLayoutSpaceStrings = {
		"Edit Layout Space...", null, null, null, null, null,  // $NON-NLS-1$
	};

	//---- show gaps ----

	private static final String []showGapsStrings = {
		"Show Gaps", null, null, null, null, null,  // $NON-NLS-1$
	};

	//---------------------------------------------------------------------------

	private static final String [][]allStrings = {
		groupMessages,
		/* 0x100 */ alignDescriptions,
		/* 0x200 */ gapStrings,
		/* 0x300 */ null,
		/* 0x400 */ null,
		/* 0x500 */ alignColumnRowStrings,
		/* 0x600 */ alignLeftColumnStrings,
		/* 0x700 */ alignRightColumnStrings,
		/* 0x800 */ alignCenterColumnStrings,

		/* 0x900 */ alignTopRowStrings,
		/* 0xa00 */ alignBottomRowStrings,
		/* 0xb00 */ alignCenterRowStrings,

		/* 0xc00 */ alignStrings,
		/* 0xd00 */ alignLeftStrings,
		/* 0xe00 */ alignRightStrings,
		/* 0xf00 */ alignTopStrings,
		/* 0x1000 */ alignBottomStrings,

		/* 0x1100 */ null,
		/* 0x1200 */ null,
		/* 0x1300 */ null,

		/* 0x1400 */ anchorStrings,
		/* 0x1500 */ anchorLeftStrings,
		/* 0x1600 */ anchorRightStrings,
		/* 0x1700 */ anchorTopStrings,
		/* 0x1800 */ anchorBottomStrings,

		/* 0x1900 */ sameWidthStrings,
		/* 0x1a00 */ sameHeightStrings,

		/* 0x1b00 */ horizontalAutoResizeStrings,
		/* 0x1c00 */ verticalAutoResizeStrings,

		/* 0x1d00 */ setDefaultSizeStrings,
		/* 0x1e00 */ editLayoutSpaceStrings,
		/* 0x1f00 */ showGapsStrings,
	};

	//---------------------------------------------------------------------------

	static String getString( int keyIndex ) {
		// A negative key, a key of 0x2000 or more, or a key in a null row throws here instead of
		// returning null.
		String []group = allStrings[keyIndex >> 8];
		// Example: 0x1906 >> 8 = 25 and 0x1906 & 0xff = 6. A slot beyond the row's length throws
		// ArrayIndexOutOfBoundsException.
		return group[keyIndex & 0xff];
	}

	/**
	 * The text is a MessageFormat pattern, so a single quote starts a quoted section and braces
	 * are placeholders. A null slot cannot be formatted.
	 */
	static String formatString( int keyIndex, Object... arguments ) {
		return MessageFormat.format( getString( keyIndex ), arguments );
	}

	/**
	 * Passes five consecutive slots starting at stringIndex. The low byte of stringIndex plus 4
	 * must stay inside the row, or the lookup throws.
	 */
	static void addStrings( SharedAction action, int stringIndex ) {
			action.configure(
				getString( stringIndex ),
				getString( stringIndex + 1 ),
				getString( stringIndex + 2 ),
				getString( stringIndex + 3 ),
				getString( stringIndex + 4 ) );
	}

	/**
	 * The low 8 bits of groupKey are ignored. A null row throws NullPointerException instead of
	 * reporting 0.
	 */
	static int getGroupSize( int groupKey )
	{
		return allStrings[groupKey >> 8].length;
	}
}
