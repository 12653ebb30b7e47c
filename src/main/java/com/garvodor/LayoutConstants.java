package com.garvodor;

/**
 * Constants used by the layout support.
 */
public interface LayoutConstants
{
	/** Value represents no value. */
	int NONE = -1;

	/** Value represents the preferred size. */
	int USE_PREFERRED_SIZE = -2;

	/** Supported padding types. */
	PaddingType[] DEFAULT_SEPARATORS = { PaddingType.RELATED, PaddingType.UNRELATED, PaddingType.INDENT, PaddingType.SEPARATE };

	/** Related separator. */
	int SEPARATOR_RELATED = 101;

	/** Unrelated separator. */
	int SEPARATOR_UNRELATED = 102;

	/** Indent separator. */
	int SEPARATOR_INDENT = 103;

	/** Value represents a default alignment. */
	int DEFAULT = NONE;

	/** Alignment value for top alignment. */
	int TOP = 0;

	/** Alignment value for bottom alignment. */
	int BOTTOM = 1;

	/** Alignment value for center alignment. */
	int CENTER = 2;

	/** Alignment value for baseline alignment. */
	int BASELINE = 3;

	/** Alignment value for leading alignment. */
	int LEADING = 0;

	/** Alignment value for trailing alignment. */
	int TRAILING = 1;

	/** Alignment value for fill alignment. */
	int FILL = 2;

	/** Component property represents horizontal minimum size. */
	String HORIZONTAL_MIN_SIZE = "horizontalMinSize";

	/** Component property represents horizontal preferred size. */
	String HORIZONTAL_PREF_SIZE = "horizontalPrefSize";

	/** Component property represents horizontal maximum size. */
	String HORIZONTAL_MAX_SIZE = "horizontalMaxSize";

	/** Component property represents vertical minimum size. */
	String VERTICAL_MIN_SIZE = "verticalMinSize";

	/** Component property represents vertical preferred size. */
	String VERTICAL_PREF_SIZE = "verticalPrefSize";

	/** Component property represents vertical maximum size. */
	String VERTICAL_MAX_SIZE = "verticalMaxSize";

	/** Value represents that property is not set. */
	int NOT_SET = -1;

	/** Value represents minimum size. */
	int MIN = 0;

	/** Value represents preferred size. */
	int PREF = 1;
}
