/*
 * Holds resource keys for the column and row header icons, each in a normal and a large size.
 * Every public key joins a PNG path under HEADER_DIR with a suffix of the form "#N_WxH". For
 * example, COLUMNS_2 is HEADER_DIR + "columns.png#2_10x9". Each of the four sheets has eight keys,
 * numbered 0 to 7.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class HeaderImages
{
	/**
	 * A relative resource folder that ends with "/" so file names can be appended directly.
	 */
	public  static final  String HEADER_DIR               = "com/garvodor/designer/resources/header/";

	/**
	 * The sheet path stays private, and only the suffixed keys are public. Every entry in this
	 * sheet is 9 high.
	 */
	private static final  String COLUMNS_IMAGE            = HEADER_DIR + "columns.png";
	public  static final  String COLUMNS_0                = COLUMNS_IMAGE + "#0_7x9";
	public  static final  String COLUMNS_1                = COLUMNS_IMAGE + "#1_7x9";
	public  static final  String COLUMNS_2                = COLUMNS_IMAGE + "#2_10x9";
	public  static final  String COLUMNS_3                = COLUMNS_IMAGE + "#3_9x9";
	public  static final  String COLUMNS_4                = COLUMNS_IMAGE + "#4_8x9";
	public  static final  String COLUMNS_5                = COLUMNS_IMAGE + "#5_8x9";
	public  static final  String COLUMNS_6                = COLUMNS_IMAGE + "#6_8x9";
	public  static final  String COLUMNS_7                = COLUMNS_IMAGE + "#7_10x9";
	/**
	 * In the rows sheet the suffix dimensions are swapped, and every entry is 9 wide.
	 */
	private static final  String ROWS_IMAGE               = HEADER_DIR + "rows.png";
	public  static final  String ROWS_0                   = ROWS_IMAGE + "#0_9x7";
	public  static final  String ROWS_1                   = ROWS_IMAGE + "#1_9x7";
	public  static final  String ROWS_2                   = ROWS_IMAGE + "#2_9x10";
	public  static final  String ROWS_3                   = ROWS_IMAGE + "#3_9x9";
	public  static final  String ROWS_4                   = ROWS_IMAGE + "#4_9x8";
	public  static final  String ROWS_5                   = ROWS_IMAGE + "#5_9x7";
	public  static final  String ROWS_6                   = ROWS_IMAGE + "#6_9x7";
	public  static final  String ROWS_7                   = ROWS_IMAGE + "#7_9x8";
	/**
	 * The large column sheet, where every entry is 11 high.
	 */
	private static final  String COLUMNS_LARGE_IMAGE      = HEADER_DIR + "columns_large.png";
	public  static final  String COLUMNS_LARGE_0          = COLUMNS_LARGE_IMAGE + "#0_9x11";
	public  static final  String COLUMNS_LARGE_1          = COLUMNS_LARGE_IMAGE + "#1_9x11";
	public  static final  String COLUMNS_LARGE_2          = COLUMNS_LARGE_IMAGE + "#2_13x11";
	public  static final  String COLUMNS_LARGE_3          = COLUMNS_LARGE_IMAGE + "#3_12x11";
	public  static final  String COLUMNS_LARGE_4          = COLUMNS_LARGE_IMAGE + "#4_11x11";
	public  static final  String COLUMNS_LARGE_5          = COLUMNS_LARGE_IMAGE + "#5_10x11";
	public  static final  String COLUMNS_LARGE_6          = COLUMNS_LARGE_IMAGE + "#6_10x11";
	public  static final  String COLUMNS_LARGE_7          = COLUMNS_LARGE_IMAGE + "#7_12x11";
	/**
	 * The large row sheet, where every entry is 11 wide.
	 */
	private static final  String ROWS_LARGE_IMAGE         = HEADER_DIR + "rows_large.png";
	public  static final  String ROWS_LARGE_0             = ROWS_LARGE_IMAGE + "#0_11x9";
	public  static final  String ROWS_LARGE_1             = ROWS_LARGE_IMAGE + "#1_11x9";
	public  static final  String ROWS_LARGE_2             = ROWS_LARGE_IMAGE + "#2_11x13";
	public  static final  String ROWS_LARGE_3             = ROWS_LARGE_IMAGE + "#3_11x12";
	public  static final  String ROWS_LARGE_4             = ROWS_LARGE_IMAGE + "#4_11x11";
	public  static final  String ROWS_LARGE_5             = ROWS_LARGE_IMAGE + "#5_11x8";
	public  static final  String ROWS_LARGE_6             = ROWS_LARGE_IMAGE + "#6_11x9";
	public  static final  String ROWS_LARGE_7             = ROWS_LARGE_IMAGE + "#7_11x9";
}
