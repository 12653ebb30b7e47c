/*
 * Holds resource path constants for icons. Two paths sit under one resource root, and the layout
 * icon names are built from LAYOUT_PATH. Each layout image has a private base path and public
 * names formed by appending "#" and an index, so several names point into one file.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ImageResources {
    /**
     * Resource folder of the object icons.
     */
    public final static String OBJECT_ICON_DIR = "com/formdev/toolkit/resources/objects/";
    
    /**
     * Resource path of the open file icon.
     */
    public final static String OPEN_FILE_ICON = "com/formdev/toolkit/resources/actions/open_file.png";

	/**
	 * Resource paths of the layout icons.
	 */
	public static final String LAYOUT_PATH = "com/garvodor/designer/resources/layout/";

	/**
	 * ALIGN_0 becomes "com/garvodor/designer/resources/layout/align.png#0". The eight names below
	 * use indices 0 to 7.
	 */
	private static final String ALIGN_ICON = LAYOUT_PATH + "align.png";

	public static final String ALIGN_0 = ALIGN_ICON + "#0";
	public static final String ALIGN_1 = ALIGN_ICON + "#1";
	public static final String ALIGN_2 = ALIGN_ICON + "#2";
	public static final String ALIGN_3 = ALIGN_ICON + "#3";
	public static final String ALIGN_4 = ALIGN_ICON + "#4";
	public static final String ALIGN_5 = ALIGN_ICON + "#5";
	public static final String ALIGN_6 = ALIGN_ICON + "#6";
	public static final String ALIGN_7 = ALIGN_ICON + "#7";

	/**
	 * Six names, indices 0 to 5, share this file.
	 */
	private static final String ALIGN_COLUMN_ROW_ICON = LAYOUT_PATH + "align_column_row.png";

	public static final String ALIGN_COLUMN_ROW_0 = ALIGN_COLUMN_ROW_ICON + "#0";
	public static final String ALIGN_COLUMN_ROW_1 = ALIGN_COLUMN_ROW_ICON + "#1";
	public static final String ALIGN_COLUMN_ROW_2 = ALIGN_COLUMN_ROW_ICON + "#2";
	public static final String ALIGN_COLUMN_ROW_3 = ALIGN_COLUMN_ROW_ICON + "#3";
	public static final String ALIGN_COLUMN_ROW_4 = ALIGN_COLUMN_ROW_ICON + "#4";
	public static final String ALIGN_COLUMN_ROW_5 = ALIGN_COLUMN_ROW_ICON + "#5";

	/**
	 * Five names, indices 0 to 4, share this file.
	 */
	private static final String ANCHOR_ICON = LAYOUT_PATH + "anchor.png";

	public static final String ANCHOR_0 = ANCHOR_ICON + "#0";
	public static final String ANCHOR_1 = ANCHOR_ICON + "#1";
	public static final String ANCHOR_2 = ANCHOR_ICON + "#2";
	public static final String ANCHOR_3 = ANCHOR_ICON + "#3";
	public static final String ANCHOR_4 = ANCHOR_ICON + "#4";

	/**
	 * Two names, indices 0 and 1.
	 */
	private static final String EQUALS_ICON = LAYOUT_PATH + "equals.png";

	public static final String EQUALS_0 = EQUALS_ICON + "#0";
	public static final String EQUALS_1 = EQUALS_ICON + "#1";

	/**
	 * Four names, indices 0 to 3, share this file.
	 */
	private static final String ORDER_ICON = LAYOUT_PATH + "order.png";

	public static final String ORDER_0 = ORDER_ICON + "#0";
	public static final String ORDER_1 = ORDER_ICON + "#1";
	public static final String ORDER_2 = ORDER_ICON + "#2";
	public static final String ORDER_3 = ORDER_ICON + "#3";

	/**
	 * Two names, indices 0 and 1, share this file.
	 */
	private static final String RESIZE_ICON = LAYOUT_PATH + "resize.png";

	public static final String RESIZE_0 = RESIZE_ICON + "#0";
	public static final String RESIZE_1 = RESIZE_ICON + "#1";
}
